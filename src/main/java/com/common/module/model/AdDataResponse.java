/*
 * Gson model of the ad server's whole reply. Each field is filled from the JSON key named in its
 * SerializedName. A missing key leaves the field null, or false for isError.
 */
package com.common.module.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ad server's reply to /app/getAds.
 */
public class AdDataResponse {
    @SerializedName("isError")
    private boolean isError;
    @SerializedName("data")
    private List<AdData> data;
    @SerializedName("changeStatus")
    private ChangeStatus changeStatus;
    @SerializedName("privacyUrl")
    private String privacyUrl;

    public boolean getIsError() {
        return isError;
    }

    public List<AdData> getData() {
        return data;
    }

    /** The app that replaces this one, or null when the status has not changed. */
    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
