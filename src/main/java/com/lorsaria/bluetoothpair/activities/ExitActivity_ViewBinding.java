/*
 * Connects ExitActivity to its layout. The constructor looks up the two buttons and two containers
 * in the source view, stores them in the activity's fields and routes taps on both buttons to
 * onViewClicked. unbind undoes all of this. The button views are also kept here so their listeners
 * can be removed later.
 */
package com.lorsaria.bluetoothpair.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.bluetoothpair.R;

public class ExitActivity_ViewBinding implements Unbinder {
    private View btnYesView;
    private View btnNoView;
    private ExitActivity target;

    public ExitActivity_ViewBinding(final ExitActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and the quoted text names the
        // field and method in that error message.
        view = Utils.findRequiredView(source, R.id.btnYes, "field 'btnYes' and method 'onViewClicked'");
        target.btnYes = Utils.castView(view, R.id.btnYes, "field 'btnYes'", AppCompatButton.class);
        btnYesView = view;
        // The debouncing listener forwards the tap to onViewClicked, which tells Yes and No apart
        // by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNo, "field 'btnNo' and method 'onViewClicked'");
        target.btnNo = Utils.castView(view, R.id.btnNo, "field 'btnNo'", AppCompatButton.class);
        btnNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
        target.rlExitActivityRoot = Utils.findRequiredViewAsType(source, R.id.rlExitActivityRoot, "field 'rlExitActivityRoot'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ExitActivity target = this.target;
        // target doubles as the bound flag: it is cleared first, so a second unbind fails here
        // instead of reaching nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnYes = null;
        target.btnNo = null;
        target.rlContent = null;
        target.rlExitActivityRoot = null;

        // Each anonymous listener captures target, so detaching them drops the views' hold on the
        // activity.
        btnYesView.setOnClickListener(null);
        btnYesView = null;
        btnNoView.setOnClickListener(null);
        btnNoView = null;
    }
}
