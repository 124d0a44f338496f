package com.module.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Dialogs of the shared module: rate the app and buy the ad-free version.
 */
public class Utils {

    /** A two-button alert whose positive button dismisses it and then calls onPositive. */
    private static void show(Activity activity, String title, String message, String positive,
                             View.OnClickListener onPositive, String negative) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, null)
                .setNegativeButton(negative, (d, w) -> d.dismiss())
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            onPositive.onClick(v);
        });
    }

    /** Asks for a rating; "Rate now" calls onRate. */
    public static void showRateAppDialog(Activity activity, View.OnClickListener onRate) {
        show(activity, "Rate this app",
                "If you enjoy this app, please take a moment to rate it. Thanks for your support!",
                "Rate now", onRate, "Later");
    }

    /** Offers the ad-free version; "Buy" calls onBuy. */
    public static void showDialogBuyAdFree(Activity activity, View.OnClickListener onBuy) {
        show(activity, "Remove ads",
                "Buy the ad-free version once to remove all ads from this app.",
                "Buy", onBuy, "Cancel");
    }
}
