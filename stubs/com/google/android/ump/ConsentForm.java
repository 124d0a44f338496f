// Stand-in for the User Messaging Platform's ConsentForm: a form that dismisses at once.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentForm {

    ConsentForm() {
    }

    /** Nothing to ask here: reports dismissal without error on the main looper. */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    public interface OnConsentFormDismissedListener {
        /** @param formError null when the form closed normally */
        void onConsentFormDismissed(FormError formError);
    }
}
