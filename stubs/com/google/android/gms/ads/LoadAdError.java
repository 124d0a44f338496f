// Stand-in for Google Mobile Ads' LoadAdError: why an ad failed to load (here always no fill).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {

    private LoadAdError(int code, String message) {
        super(code, message);
    }

    /** Stand-in only: posts the no-fill answer every ad load gets here to the main looper. */
    public static void postNoFill(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(noFill()));
    }

    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.");
    }
}
