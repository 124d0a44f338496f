/*
 * Binds the views, shows an empty list with a please-wait message and starts the ad load with
 * itself as listener. On success the cached JSON is parsed and the first category's ads fill the
 * list; on failure an error text replaces the message. An ad tap opens a dialog whose listener
 * launches the store URL, and the attribution row opens the privacy page from the last parsed
 * response.
 */
package com.lorsaria.bluetoothpair.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.model.AdDataResponse;
import com.common.module.model.AdsOfThisCategory;
import com.common.module.view.CustomRecyclerView;
import com.lorsaria.bluetoothpair.R;
import com.lorsaria.bluetoothpair.datalayers.serverad.OnAdLoaded;
import app.util.AdCache;
import com.lorsaria.bluetoothpair.utils.AdDialogHelper;
import com.google.gson.Gson;
import com.module.adapter.AdvertiseAdapter;

import java.util.ArrayList;
import java.util.List;

import interfaces.ActivityCallbacks;

/**
 * Screen that lists ads. The list is filled from adLoad(), the OnAdLoaded callback that
 * loadServerAds() triggers from onCreate.
 */
public class AdvertisementActivity extends BaseBillingActivity implements OnAdLoaded {

    @BindView(R.id.rvAdvertise)
    CustomRecyclerView rvAdvertise;
    @BindView(R.id.rlAdsbyAdtorque)
    RelativeLayout rlAdsbyAdtorque;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    AdvertiseAdapter adapter;
     List<AdsOfThisCategory> ads = new ArrayList<>();
    /**
     * Stays null until a successful adLoad, and openPrivacyPolicy does nothing while it is null.
     */
    AdDataResponse adResponse;

    @Override
     protected Integer getLayoutResId() {
        return R.layout.activity_advertisement;
    }

    @Override
    protected ActivityCallbacks getCompletionCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come first: setupRecyclerView reads rvAdvertise and llEmptyViewMain,
        // which are null before this call.
        ButterKnife.bind(this);
        setupRecyclerView();
        loadAds();
    }

    private void loadAds()
    {
        loadServerAds(this);
    }

    private void setupRecyclerView() {
        // The adapter starts empty, so the empty view with the please-wait text shows until ads
        // arrive.
        adapter = new AdvertiseAdapter(this, new ArrayList<>()) {
            @Override
            public void onClickOfAdvItem(int pos, AdsOfThisCategory adData) {
                AdDialogHelper.showAdDialog(AdvertisementActivity.this, adData, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openUrl(adData.getPlayStoreUrl());
                    }
                });
            }
        };
        rvAdvertise.setAdapter(adapter);
        rvAdvertise.setEmptyView(llEmptyViewMain);
        rvAdvertise.setEmptyData(getString(R.string.please_wait), true);
    }
    private void openUrl(String url) {
        // A null or empty URL is ignored, so an ad without a store link does nothing.
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // Any exception here, such as no app able to handle the view intent, is swallowed
                // and the tap has no effect.
                startActivity(i);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void adLoad(boolean isSuccess) {
        if(isSuccess)
        {
            if (rvAdvertise != null) {
                    // The callback carries only a success flag; the ad data is read back from the
                    // cache and parsed here.
                    String jsonString = AdCache.getCachedAdData(this);

                    adResponse = new Gson().fromJson(jsonString, AdDataResponse.class);
                    // Only the first entry of getData() is read. An empty data list throws
                    // here.
                    ads = adResponse.getData().get(0).getAdsOfThisCategory();
                    // With zero ads the adapter is left as it was, so for example an empty
                    // category keeps the please-wait text on screen.
                    if (ads.size() > 0) {
                        refreshAdList();
                    }
            }
        } else {
            if (rvAdvertise != null) {
                rvAdvertise.setEmptyView(llEmptyViewMain);
                rvAdvertise.setEmptyData("Store Error", false);
            }
        }
    }

    private void refreshAdList() {
        adapter.updateList(ads);
    }

    @OnClick(R.id.rlAdsbyAdtorque)
    public void onViewClicked() {
        openPrivacyPolicy();
    }

    private void openPrivacyPolicy()
    {
        // A tap before any successful load is ignored, since the privacy URL comes from the parsed
        // response.
        if(adResponse == null)
            return;
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("url",adResponse.getPrivacyUrl());
        launchIntent(intent);
    }
}
