package com.lorsaria.bluetoothpair.datalayers.retrofit;

import com.common.module.model.AdDataResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Interface is created for retrofit handling
 */
public interface ApiInterface {

    /**
     * To get server ads
     *
     * @param appKey the app key sent with the request
     * @return the call for the ad data response
     */
    @GET("/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String appKey);
}
