package com.lorsaria.bluetoothpair.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.bluetoothpair.R;

public class DemoActivity_ViewBinding implements Unbinder {
    private DemoActivity target;

    private View navigateView;

    private View skipView;

    public DemoActivity_ViewBinding(DemoActivity activity, View source) {
        this.target = activity;

        activity.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", AppCompatImageView.class);
        activity.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
        activity.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
        View view;
        // Required lookups throw if the id is missing from the layout. The description string only
        // names the field and methods in that error.
        view = Utils.findRequiredView(source, R.id.tvNavigate, "field 'tvNavigate', method 'onViewClicked', and method 'onViewClicked'");
        activity.tvNavigate = Utils.castView(view, R.id.tvNavigate, "field 'tvNavigate'", AppCompatTextView.class);
        this.navigateView = view;
        // This listener is debounced. A tap on tvNavigate runs the no-argument handler first, then
        // the View handler, which opens the store link.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked();
                activity.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.tvSkip, "method 'onViewClicked'");
        this.skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        DemoActivity target = this.target;
        // A second unbind fails at once instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLogo = null;
        target.tvName = null;
        target.tvDescription = null;
        target.tvNavigate = null;
        // Removing the listeners drops their references to the activity.
        this.navigateView.setOnClickListener(null);
        this.navigateView = null;
        this.skipView.setOnClickListener(null);
        this.skipView = null;
    }
}
