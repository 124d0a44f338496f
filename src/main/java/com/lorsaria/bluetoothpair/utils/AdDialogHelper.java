/*
 * Builds the dialog content in code rather than from a layout: a vertical, centred column of logo,
 * name and description, padded in dp units. The column is wrapped in an AlertDialog with Install
 * and Cancel buttons, and Glide loads the logo asynchronously.
 */
package com.lorsaria.bluetoothpair.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.module.model.AdsOfThisCategory;

import com.bumptech.glide.Glide;

/**
 * The dialog of one advertised app: logo, name and description, with an install button.
 */
public final class AdDialogHelper {

    private AdDialogHelper() {
    }

    /** Shows ad; "Install" dismisses the dialog and then calls onInstall with the button. */
    public static void showAdDialog(Activity activity, AdsOfThisCategory ad, View.OnClickListener onInstall) {
        // A finishing activity cannot host a new dialog window, so nothing is shown.
        if (activity.isFinishing()) {
            return;
        }
        // Sizes are given in dp and converted to pixels by the screen density. At density 2.0, for
        // example, the padding is 48 px and the logo is 144 px.
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (24 * density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // No bottom padding is added, because the dialog's button bar follows the content.
        content.setPadding(padding, padding, padding, 0);

        ImageView logo = new ImageView(activity);
        int logoSize = (int) (72 * density);
        content.addView(logo, new LinearLayout.LayoutParams(logoSize, logoSize));
        Glide.with(activity).load(ad.getAppLogo()).into(logo);

        TextView name = new TextView(activity);
        name.setText(ad.getAppName());
        name.setTextSize(18);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        name.setGravity(Gravity.CENTER);
        // The space above the name is half the padding and the space below is a third. At 48 px
        // that is 24 px and 16 px, using integer division.
        name.setPadding(0, padding / 2, 0, padding / 3);
        content.addView(name);

        TextView description = new TextView(activity);
        description.setText(ad.getDescription());
        description.setGravity(Gravity.CENTER);
        content.addView(description);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setPositiveButton("Install", null)
                .setNegativeButton("Cancel", (d, w) -> d.dismiss())
                .create();
        dialog.show();
        // getButton yields the button only once the dialog has been shown, which is why this
        // follows show(). Because the dialog is dismissed first, onInstall runs with it already
        // closed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            onInstall.onClick(v);
        });
    }
}
