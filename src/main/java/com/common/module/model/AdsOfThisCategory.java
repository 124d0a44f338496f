/*
 * Gson model of one advertised app; each field comes from its SerializedName key and is null when
 * that key is absent. The getters return the strings exactly as the server sent them.
 */
package com.common.module.model;

import com.google.gson.annotations.SerializedName;

/**
 * One advertised app: its name, logo, description and store link.
 */
public class AdsOfThisCategory {
    @SerializedName("appName")
    private String appName;
    @SerializedName("appLogo")
    private String appLogo;
    @SerializedName("description")
    private String description;
    @SerializedName("playStoreUrl")
    private String playStoreUrl;

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getDescription() {
        return description;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}
