/*
 * Application base class that hands WorkManager its configuration through Configuration.Provider.
 */
package support;

import android.app.Application;

import androidx.work.Configuration;

/**
 * Base application. It supplies WorkManager's configuration, so WorkManager initialises itself on
 * first use (WorkManager.getInstance) instead of through a start-up content provider.
 */
public class SupportApplication extends Application implements Configuration.Provider {

    @Override
    public Configuration getWorkManagerConfiguration() {
        // Builds a new default configuration on each call, with no custom worker factory or
        // executor, so stock WorkManager settings apply.
        return new Configuration.Builder().build();
    }
}
