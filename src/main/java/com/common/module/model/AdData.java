/*
 * Gson model for one category in the ad reply; its list is null when the key is missing from the
 * JSON.
 */
package com.common.module.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One category of the ad server's reply with its ads.
 */
public class AdData {
    @SerializedName("adsOfThisCategory")
    private List<AdsOfThisCategory> adsOfThisCategory;

    public List<AdsOfThisCategory> getAdsOfThisCategory() {
        return adsOfThisCategory;
    }
}
