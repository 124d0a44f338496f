package com.lorsaria.bluetoothpair.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.model.AdDataResponse;
import com.common.module.model.ChangeStatus;
import com.lorsaria.bluetoothpair.R;
import com.google.gson.Gson;

import interfaces.ActivityCallbacks;
import com.bumptech.glide.Glide;
import app.util.AdCache;

public class DemoActivity extends BaseBillingActivity {
    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(R.id.tvNavigate)
    AppCompatTextView tvNavigate;
    AdDataResponse adDataResponse;

    @Override
    protected ActivityCallbacks getCompletionCallback() {
        return null;
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_demo;
    }

    /**
     * Does nothing for a null or empty link. Any failure to start a viewer, such as no app
     * handling the URI, is swallowed so this screen stays open.
     */
    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception ignore) {
            }

        }
    }

    /**
     * Finishing keeps this screen off the back stack. The "comeFromDemo" extra marks where
     * MainActivity was opened from.
     */
    private void openMainActivity() {
        Intent intent = new Intent(DemoActivity.this, MainActivity.class);
        intent.putExtra("comeFromDemo", true);
        startActivity(intent);
        finish();
    }

    private void init() {
        String inputText = AdCache.getCachedAdData(this);
        //Covert string to object type
        Gson gson = new Gson();
        adDataResponse = gson.fromJson(inputText, AdDataResponse.class);
        ChangeStatus changeStatus = adDataResponse.getChangeStatus();

        // A failed logo load is only logged, so the text views below still get filled.
        try {
            Glide.with(this)
                    .load(changeStatus.getAppLogo())
                    .into(ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvDescription.setText(changeStatus.getDescription());
        // "##" can split the text into a name and a label: "Pair##Install" puts "Pair" in tvName
        // and "Install" in tvNavigate. Any other part count shows the whole text as the label and
        // leaves tvName unchanged.
        if (changeStatus.getButtonText().split("##").length == 2) {
            String[] buttonTxt = changeStatus.getButtonText().split("##");
            tvName.setText(buttonTxt[0]);
            tvNavigate.setText(buttonTxt[1]);
        } else
            tvNavigate.setText(changeStatus.getButtonText());

    }

    /**
     * Closes every activity in this task instead of going back to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @OnClick({R.id.tvNavigate, R.id.tvSkip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSkip:
                openMainActivity();
                break;
            case R.id.tvNavigate:
                openUrl(adDataResponse.getChangeStatus().getPlayStoreUrl());
                break;
        }
    }

    @OnClick(R.id.tvNavigate)
    public void onViewClicked() {
    }
}
