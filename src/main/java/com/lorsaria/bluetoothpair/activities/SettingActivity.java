/*
 * Builds the settings screen: a list of rows for rating, sharing, licenses, privacy, ad consent,
 * buying the ad-free product and checking for updates, plus a banner ad. All clicks go through
 * onViewClicked, which switches on the view id. Visibility of the consent and in-app rows is set
 * twice, once in init from stored preferences and again in onComplete after the base class reports
 * back. Both passes read the same REMOVE_ADS_KEY flag. Network-dependent rows check connectivity
 * first and show the no-internet dialog when offline.
 */
package com.lorsaria.bluetoothpair.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.R;
import com.module.utils.Utils;

import interfaces.ActivityCallbacks;

import app.util.AdHelper;
import app.util.DialogHelper;
import app.util.AppUtils;

public class SettingActivity extends BaseBillingActivity implements ActivityCallbacks {

    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.llRateApp)
    LinearLayout llRateApp;
    @BindView(R.id.llShareApp)
    LinearLayout llShareApp;
    @BindView(R.id.llLicenses)
    LinearLayout llLicenses;
    @BindView(R.id.llConsent)
    LinearLayout llConsent;
    @BindView(R.id.llInApp)
    LinearLayout llInApp;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.llPrivacy)
    LinearLayout llPrivacy;


    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_settings;
    }

    /**
     * Returning this lets the base class call onComplete on this activity, where the rows and
     * banner are refreshed from the latest purchase state.
     */
    @Override
    protected ActivityCallbacks getCompletionCallback() {
        return this;
    }

    /**
     * Each listed id is wired to this method by the binding class, so a row added here must also
     * have a view with that id in activity_settings.
     */
    @OnClick({R.id.ivBack, R.id.llRateApp, R.id.llConsent, R.id.llInApp, R.id.llShareApp, R.id.llLicenses, R.id.llPrivacy, R.id.llCheckUpdate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.llCheckUpdate:
                DialogHelper.showCheckUpdateDialog(this);
                break;
            case R.id.llRateApp:
                Utils.showRateAppDialog(this, this::onRateAppClicked);
                break;
            case R.id.llInApp:
                // The purchase dialog is only offered online; offline the no-internet dialog is
                // shown and no purchase is started.
                if (AppUtils.isNetworkConnected(this)) {
                    Utils.showDialogBuyAdFree(this, this::onBuyAdFreeClicked);
                } else {
                    DialogHelper.showNoInternetDialog(this);
                }
                break;
            case R.id.llConsent:
                onConsentClicked();
                break;
            case R.id.llPrivacy:
                onPrivacyClicked();
                break;
            case R.id.llShareApp:
                AppUtils.shareText(this, getString(R.string.share_app_message));
                break;
            case R.id.llLicenses:
                openLicenses();
                break;
        }
    }

    private void onRateAppClicked(View view) {
        AppUtils.openPlayStore(this);
    }

    private void onBuyAdFreeClicked(View view) {
        // The purchase itself is handed to queryAdFreeProduct in the base class.
        queryAdFreeProduct();
    }

    private void openLicenses() {
        Intent intent = new Intent(this, LicenseDetailActivity.class);
        launchIntent(intent);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("url", "http://policy.example:8081/consent/policy/APP");
        startActivity(intent);
    }


    private void onConsentClicked() {
        if (AppUtils.isNetworkConnected(this)) {
            // Once ads are removed the consent form has no purpose, so the row is hidden instead
            // of showing the form.
            if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                showConsentForm();
            } else {
                llConsent.setVisibility(View.GONE);
            }
        } else {
            DialogHelper.showNoInternetDialog(this);
        }
    }

    private void onPrivacyClicked() {
        if (AppUtils.isNetworkConnected(this)) {
            openPrivacyPolicy();
        } else {
            DialogHelper.showNoInternetDialog(this);
        }
    }

    private void init() {
        // Example: with ads removed, or when the app was not installed from the store, both the
        // consent and in-app rows are hidden. Otherwise the consent row is still hidden unless
        // EEA_USER is true.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false) ||
                !AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            llConsent.setVisibility(View.GONE);
            llInApp.setVisibility(View.GONE);
        }
        if (!AppPref.getInstance(this).getValue("EEA_USER", false)) {
            llConsent.setVisibility(View.GONE);
        }
        AdHelper.loadBannerAd(rlAds, this);
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested before the activity closes, so it appears on the way out.
        AdHelper.showInterstitialAd(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    @Override
    public void onComplete() {
        // onComplete can arrive after the activity has begun finishing, and views are not touched
        // then.
        if (!isFinishing()) {
            // A purchase that completed while the screen was open hides the banner and consent
            // row; otherwise the banner is loaded again.
            if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                rlAds.setVisibility(View.GONE);
                llConsent.setVisibility(View.GONE);
            } else {
                AdHelper.loadBannerAd(rlAds, this);
            }

            if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false))
                llInApp.setVisibility(View.GONE);

            // A pending purchase is reported with a dialog each time onComplete runs while the
            // flag stays set.
            if (AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false))
                DialogHelper.showPurchasePendingDialog(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button calls super.onBackPressed directly, so unlike the ivBack row it
        // does not go through this class's onBackPressed and shows no interstitial.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
