/*
 * Gson model of the replacement-app block in the ad reply; each field is read from its
 * SerializedName key and stays null when that key is missing. The getters return raw strings, so
 * splitting buttonText is left to the caller.
 */
package com.common.module.model;

import com.google.gson.annotations.SerializedName;

/**
 * The app offered instead of this one when the server marks the status as changed. buttonText
 * may hold "name##button label".
 */
public class ChangeStatus {
    @SerializedName("appLogo")
    private String appLogo;
    @SerializedName("description")
    private String description;
    @SerializedName("buttonText")
    private String buttonText;
    @SerializedName("playStoreUrl")
    private String playStoreUrl;

    public String getAppLogo() {
        return appLogo;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}
