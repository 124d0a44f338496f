/*
 * Holds intent extra keys and mutable static flags that are read and written across the app. The
 * flags live in the process and return to their defaults when it restarts.
 */
package app.util;

/**
 * Intent extra keys and app-wide flags shared between screens, services and the widget.
 */
public final class WidgetExtras {
    /** Boolean extra on intents opened from a notification. */
    public static final String EXTRA_NOTIFICATION = "extra_notification";
    /** Int extra: the widget id WidgetActivity's update broadcast is for. */
    public static final String WIDGET_ID_EXTRA = "widget_id_extra";

    /** True while a full-screen ad is showing. */
    public static boolean isAdOpen = false;
    /** When set, the app going to the background does not mark a refresh for the next resume. */
    public static boolean skipResumeRefresh = false;
    /** Display size in pixels, stored at app start by AppUtils.storeScreenSize. */
    public static int screenWidth;
    /**
     * Height in pixels, 0 until it is stored.
     */
    public static int screenHeight;

    private WidgetExtras() {
    }
}
