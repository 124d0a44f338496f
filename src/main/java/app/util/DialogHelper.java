/*
 * Builds simple AlertDialogs through one show method; the other methods only supply fixed English
 * texts and actions. show skips finishing activities and handles the positive button itself, so
 * the dialog closes first and the callback runs after.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's simple message dialogs.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * Shows an alert; the positive button dismisses it and then calls onPositive (may be null).
     * negative may be null for a single-button dialog.
     */
    public static void show(Activity activity, String title, String message, String positive,
                             View.OnClickListener onPositive, String negative) {
        // No dialog is built for an activity that is finishing, since its window is going away.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, null);
        if (negative != null) {
            builder.setNegativeButton(negative, (d, w) -> d.dismiss());
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // The button exists once the dialog is shown. Its listener replaces the builder's default
        // one, so the dismiss is done here explicitly before onPositive runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            if (onPositive != null) {
                onPositive.onClick(v);
            }
        });
    }

    /** Offers to open the app's store page to look for a newer version. */
    public static void showCheckUpdateDialog(Activity activity) {
        show(activity, "Check for update", "Look for a newer version of this app in the store?",
                "Update", v -> AppUtils.openPlayStore(activity), "Cancel");
    }

    public static void showNoInternetDialog(Activity activity) {
        // A single OK button that only closes the dialog.
        show(activity, "No internet connection",
                "Please check your internet connection and try again.", "OK", null, null);
    }

    /** Explains the display-over-other-apps permission; allow calls onAllow with the button. */
    public static void showOverlayPermissionDialog(Activity activity, View.OnClickListener onAllow) {
        show(activity, "Permission required",
                "Allow this app to display over other apps to show a device's details when it connects.",
                "Allow", onAllow, "Cancel");
    }

    public static void showPurchasePendingDialog(Activity activity) {
        show(activity, "Purchase pending",
                "Your purchase is pending. Ads will be removed once the payment is complete.",
                "OK", null, null);
    }
}
