/*
 * Application class that stores itself in a static field, runs start-up helpers, records screen
 * dimensions, then observes the lifecycle of the whole process. On ON_STOP it sets
 * BaseBillingActivity.resumeRefresh to TRUE unless WidgetExtras.skipResumeRefresh is set.
 */
package com.lorsaria.bluetoothpair.application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.common.module.utils.CommonUtils;
import com.lorsaria.bluetoothpair.activities.BaseBillingActivity;

import java.util.Date;
import java.util.Random;

import support.AppInitializer;
import support.SupportApplication;

import app.util.WidgetExtras;
import app.util.AppUtils;

public class BaseApplication extends SupportApplication implements LifecycleEventObserver {
    public static boolean isForeground = true;
    public static BaseApplication instance;

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_STOP:
                if (!WidgetExtras.skipResumeRefresh) {
                    BaseBillingActivity.resumeRefresh = Boolean.TRUE;
                }
                break;
            default:
                break;
        }
    }

    public int generateId() {
        int generatedInt;
        try {
            // Seconds since the epoch, reduced modulo Integer.MAX_VALUE so the int cast cannot
            // overflow; for example 5,000,000 ms gives 5,000. Two calls within the same second
            // return the same value.
            generatedInt = (int) ((new Date().getTime() / 1000) % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            Random rand = new Random();
            generatedInt = rand.nextInt(9000 - 1) + 10;
        }
        return generatedInt;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppInitializer.initialize(this);
        AppUtils.storeScreenSize(this);
        CommonUtils.setWindowDimensions(this);
        // ProcessLifecycleOwner reports events for the whole app, so ON_STOP arrives when the app
        // goes to the background, not each time a single activity stops.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }
}
