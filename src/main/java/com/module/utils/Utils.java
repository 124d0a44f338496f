/*
 * Wraps DialogHelper.show with fixed texts for two prompts. Only the positive button carries a
 * caller action; the second label is passed with no listener of its own.
 */
package com.module.utils;

import android.app.Activity;
import android.view.View;

import app.util.DialogHelper;

/**
 * Dialogs of the shared module: rate the app and buy the ad-free version.
 */
public class Utils {

    /** Asks for a rating; "Rate now" calls onRate. */
    public static void showRateAppDialog(Activity activity, View.OnClickListener onRate) {
        DialogHelper.show(activity, "Rate this app",
                "If you enjoy this app, please take a moment to rate it. Thanks for your support!",
                "Rate now", onRate, "Later");
    }

    /** Offers the ad-free version; "Buy" calls onBuy. */
    public static void showDialogBuyAdFree(Activity activity, View.OnClickListener onBuy) {
        // Only the title, message, labels and action differ from the rating prompt.
        DialogHelper.show(activity, "Remove ads",
                "Buy the ad-free version once to remove all ads from this app.",
                "Buy", onBuy, "Cancel");
    }
}
