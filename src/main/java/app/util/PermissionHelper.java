/*
 * Wraps ContextCompat and ActivityCompat permission calls and shows one rationale dialog at a
 * time, kept in a static field. showPermissionDialog first dismisses any earlier dialog. Both of
 * its buttons clear the field before calling back, so the field names the dialog on screen or is
 * null.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests, and the rationale dialog shown before asking again.
 */
public final class PermissionHelper {
    /**
     * Bound to the activity it was shown on; dismissPermissionDialog releases it.
     */
    private static AlertDialog permissionDialog;

    private PermissionHelper() {
    }

    /** True when every permission is granted. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty array returns true, since no permission is missing.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The result arrives in the activity's onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** True when the system would still show its prompt for one of the permissions (not "never ask again"). */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        // True as soon as one permission qualifies; an empty array gives false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the rationale message with an allow button (allowText, or "Allow" when empty) and a
     * cancel button; each dismisses the dialog and then calls its listener with the button.
     */
    public static void showPermissionDialog(Activity activity, String message, String allowText,
                                            View.OnClickListener onAllow, View.OnClickListener onCancel) {
        // Closes a dialog left from an earlier call, so two never stack.
        dismissPermissionDialog();
        if (activity.isFinishing()) {
            return;
        }
        // Not cancelable, so back or an outside touch cannot close it; it closes only through a
        // button or dismissPermissionDialog.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Permission required")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(TextUtils.isEmpty(allowText) ? "Allow" : allowText, null)
                .setNegativeButton("Cancel", null)
                .create();
        permissionDialog = dialog;
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dismissPermissionDialog();
            // onAllow and onCancel are called without a null check, so both must be given.
            onAllow.onClick(v);
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            dismissPermissionDialog();
            onCancel.onClick(v);
        });
    }

    /** Dismisses the rationale dialog if one is showing. */
    public static void dismissPermissionDialog() {
        if (permissionDialog != null) {
            try {
                permissionDialog.dismiss();
            } catch (Exception ignored) {
                // its window may already be gone with a finished activity
            }
            // Cleared even when dismiss throws, so the next call starts from no dialog.
            permissionDialog = null;
        }
    }
}
