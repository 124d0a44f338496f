/*
 * Keeps the display size in static fields for the module; setWindowDimensions fills them, and they
 * stay 0 until it runs.
 */
package com.common.module.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Helpers of the shared module.
 */
public class CommonUtils {
    /** Window size in pixels, set by setWindowDimensions. */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Stores the display's current width and height in pixels in screenWidth and screenHeight.
     */
    public static void setWindowDimensions(Context context) {
        // The metrics reflect the orientation at the time of the call; after a rotation the fields
        // keep the old size until this runs again.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
