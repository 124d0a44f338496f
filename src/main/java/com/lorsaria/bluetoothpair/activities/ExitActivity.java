/*
 * Shows a full-screen exit confirmation. The Yes button closes this screen together with the
 * activities beneath it that share its affinity. No and the Back key close only this screen. The
 * buttons and layout fields are filled in by ExitActivity_ViewBinding, and adLoad takes no action
 * on an ad result.
 */
package com.lorsaria.bluetoothpair.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.bluetoothpair.R;
import com.lorsaria.bluetoothpair.datalayers.serverad.OnAdLoaded;

import interfaces.ActivityCallbacks;

public class ExitActivity extends BaseBillingActivity implements OnAdLoaded {
    @BindView(R.id.btnYes)
    AppCompatButton btnYes;
    @BindView(R.id.btnNo)
    AppCompatButton btnNo;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    @BindView(R.id.rlExitActivityRoot)
    RelativeLayout rlExitActivityRoot;

    @Override
    public void adLoad(boolean success) {

    }

    @Override
    public void onBackPressed() {
        // Back behaves like the No button, so only this screen finishes.
        finish();
    }

    @Override
    protected ActivityCallbacks getCompletionCallback() {
        return null;
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android accepts window features only before content is set, so this call must come ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Once the base setup has run, the window is stretched to full width and height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.btnYes, R.id.btnNo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnYes:
                // finishAffinity closes this activity and every activity below it in the current
                // task that shares its affinity.
                finishAffinity();
                break;
            case R.id.btnNo:
                finish();
                break;
        }
    }
}
