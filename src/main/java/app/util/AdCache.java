/*
 * Stores one JSON string in a private preferences file under a single key: saveAdData overwrites
 * it, getCachedAdData reads it back and clearAdData removes it. Writes use apply, which updates
 * the in-memory value at once and writes to disk later.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the ad server's last reply (its JSON) for the ad list and the demo screen.
 */
public final class AdCache {
    private static final String PREF_NAME = "ad_cache";
    private static final String KEY_AD_DATA = "ad_data";

    private AdCache() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveAdData(Context context, String json) {
        prefs(context).edit().putString(KEY_AD_DATA, json).apply();
    }

    /** The saved JSON, or null when nothing is cached. */
    public static String getCachedAdData(Context context) {
        return prefs(context).getString(KEY_AD_DATA, null);
    }

    public static void clearAdData(Context context) {
        prefs(context).edit().remove(KEY_AD_DATA).apply();
    }
}
