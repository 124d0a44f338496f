/*
 * Base activity that inflates a subclass's layout, binds its views, and runs the ad-free purchase
 * and ad-consent logic that every screen shares. While the activity is started, a connectivity
 * receiver connects the billing client if ads are neither removed nor enabled yet. A successful
 * connection queries owned purchases, which either marks the app ad-free in AppPref and AdHelper
 * or moves on to the consent request. Results from the purchase flow and from queryInAppPurchases
 * go through processPurchases, which acknowledges new purchases before recording them. Each
 * finished path calls the subclass's completion callback on the UI thread through
 * notifyOnUiThread.
 */
package com.lorsaria.bluetoothpair.activities;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.common.module.model.AdData;
import com.common.module.model.AdDataResponse;
import com.common.module.model.AdsOfThisCategory;
import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.R;
import com.lorsaria.bluetoothpair.application.BaseApplication;
import com.lorsaria.bluetoothpair.datalayers.retrofit.ApiInterface;
import com.lorsaria.bluetoothpair.datalayers.retrofit.RetrofitProvider;
import com.lorsaria.bluetoothpair.datalayers.serverad.OnAdLoaded;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import app.util.AdCache;
import app.util.AdDisplayManager;
import app.util.AdHelper;
import app.util.AppUtils;

import interfaces.ActivityCallbacks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * common activity contains basic functionality
 */
public abstract class BaseBillingActivity extends AppCompatActivity implements PurchasesUpdatedListener, PurchasesResponseListener {
    public static ArrayList<String> recentStrings = new ArrayList<>();
    /**
     * Static, so every subclass shares one Handler; the no-argument constructor binds it to the
     * looper of the thread that first loads this class.
     */
    public static Handler mainHandler = new Handler();
    /**
     * Static flag that onResume reads and clears, so after it is set true only the next resumed
     * activity of any subclass passes it to AdDisplayManager.
     */
    public static Boolean resumeRefresh = false;
    /**
     * Last toast from showToast, kept so the next call can cancel it first; showToastIf never
     * stores its toasts here.
     */
    public Toast toast;
    /**
     * Set in onCreate only when a layout is inflated; it stays null otherwise, which is why
     * onDestroy checks it.
     */
    Unbinder unbinder;
    String[] permissions = new String[0];
    /**
     * Request code that requestBluetoothPermissions passes along with the permissions array.
     */
    final int permissionRequestCode = 1210;
    protected final String[] requiredPermissions =
            new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
    protected final int otherRequestCode = 1234;
    /**
     * Registered in onStart and unregistered in onStop, so it reacts to connectivity and Wi-Fi
     * state broadcasts only while the activity is visible. It acts only while the stored
     * REMOVE_ADS_KEY flag is false and adsEnabled is false, meaning the ad state is still
     * undecided. It then creates the billing client if needed and connects it.
     */
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!AppPref.getInstance(BaseBillingActivity.this).getValue("REMOVE_ADS_KEY", false) && !AdHelper.adsEnabled) {
                // Lazily builds the shared client with this activity as its
                // PurchasesUpdatedListener, so purchase results land in onPurchasesUpdated.
                if (billingClient == null) {
                    // Initialize the Google Play Billing Library
                    billingClient = BillingClient.newBuilder(BaseBillingActivity.this)
                            .setListener(BaseBillingActivity.this)
                            .enablePendingPurchases()
                            .build();
                }
                // A connected client is not reconnected, so repeated broadcasts do not start a
                // second connection.
                if (!billingClient.isReady()) {
                    // Start Billing Connection
                    billingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                            // Only a successful setup leads to queryPurchases; any other result
                            // leaves the ad state undecided and the completion callback is not
                            // called from here.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                queryPurchases();
                            }
                        }

                        // A dropped connection is not retried here; a later broadcast reconnects
                        // because isReady then returns false.
                        @Override
                        public void onBillingServiceDisconnected() {
                            // Handle disconnection if needed
                        }
                    });
                }
            }
        }
    };
    /**
     * Handed to acknowledgePurchase in processPurchases; it forwards each result to
     * onAcknowledged.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener =
            this::onAcknowledged;
    /**
     * Abstract method get layout res id
     *
     * @return integer
     */
    protected abstract Integer getLayoutResId();
    /**
     * Shared by the receiver, initBillingClient and queryAdFreeProduct; whichever runs first
     * creates it, while initBillingClient always builds and stores a new one.
     */
    private BillingClient billingClient;

    /**
     * Final step of every billing and consent path; getCompletionCallback is asked on each call,
     * and a null result means no notification.
     */
    private void notifyComplete() {
        if (getCompletionCallback() != null) {
            getCompletionCallback().onComplete();
        }
    }

    /**
     * Decides the ad state from purchases already owned when billing connects. One ad_free
     * purchase in PURCHASED state makes the app ad-free and ends the flow; otherwise the consent
     * request decides whether ads may be shown. Unlike processPurchases, it acknowledges nothing
     * and does not read the billing result code, so an error result with an empty list goes
     * straight to requestConsent.
     */
    private void handlePurchaseQuery(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
        boolean isAdFree = false;

        for (Purchase purchase : purchases) {
            // A PENDING ad_free purchase does not count here, so that user still goes through
            // consent until the purchase completes.
            if (purchase.getProducts().contains("ad_free")
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                isAdFree = true;
                break;
            }
        }

        if (isAdFree) {
            // Set ads as disabled
            AppPref.getInstance(BaseBillingActivity.this).setValue("REMOVE_ADS_KEY", true);
            AdHelper.adsEnabled = false;
            // Runs after REMOVE_ADS_KEY is stored as true, so the check inside
            // resetPushTokenIfAdFree passes and the push token is deleted.
            resetPushTokenIfAdFree();
            notifyOnUiThread();
        } else {
            // Proceed with UMP request
            requestConsent();
        }
    }

    /**
     * Called by the billing library after acknowledgePurchase for a new ad_free purchase. Only an
     * OK result records the purchase and clears the pending flag. On failure nothing is stored,
     * IS_PURCHASE_PENDING keeps its value, and the completion callback is not called.
     */
    private void onAcknowledged(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Acknowledgement successful, update preferences and disable ads
            AppPref.getInstance(BaseBillingActivity.this).setValue("EEA_USER", false);  // Set EEA_USER to false
            AppPref.getInstance(BaseBillingActivity.this).setValue("REMOVE_ADS_KEY", true);  // Remove ads
            AdHelper.adsEnabled = false; // Disable other ads if necessary
            AppPref.getInstance(BaseBillingActivity.this).setValue("IS_PURCHASE_PENDING", false); // Set Is PP Key
            resetPushTokenIfAdFree();
            notifyOnUiThread();
        }
    }

    /**
     * Opens the purchase screen for one product; the outcome arrives later in onPurchasesUpdated,
     * not as a return value. It needs a ready billingClient, which queryAdFreeProduct ensures
     * before calling it.
     */
    private void launchPurchaseFlow(ProductDetails productDetails) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /**
     * Listens for both network connectivity and Wi-Fi state changes; each onStart registers it and
     * the matching onStop removes it.
     */
    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * Runs the consent step only when IS_FROM_PLAY_STORE is stored as true; otherwise it completes
     * at once and leaves adsEnabled unchanged. After a successful info update the form is shown
     * only if it is required, but the dismiss listener runs either way. So EEA_USER and adsEnabled
     * are both refreshed before completion.
     */
    private void requestConsent() {
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            ConsentRequestParameters parameters = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();

            final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
            consentInformation.requestConsentInfoUpdate(
                    this,
                    parameters,
                    new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                        @Override
                        public void onConsentInfoUpdateSuccess() {
                            // If the consent information is loaded and a form is required, display it.
                            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                    BaseBillingActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(@Nullable FormError loadAndShowError) {
                                            // EEA_USER becomes true for any status other than
                                            // NOT_REQUIRED; for example, a user whose status is
                                            // OBTAINED still has true stored.
                                            AppPref.getInstance(getApplicationContext()).setValue("EEA_USER", consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.NOT_REQUIRED);
                                            // adsEnabled follows the platform's canRequestAds
                                            // answer; loadAndShowError is not inspected, so a form
                                            // error does not by itself block ads.
                                            AdHelper.adsEnabled = consentInformation.canRequestAds();
                                            notifyOnUiThread();
                                        }
                                    }
                            );
                        }
                    },
                    new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        // A failed info update leaves adsEnabled and EEA_USER unchanged but still
                        // completes, so the subclass is not left waiting.
                        @Override
                        public void onConsentInfoUpdateFailure(FormError formError) {
                            // Handle the error.
                            notifyOnUiThread();
                        }
                    });
        } else {
            notifyOnUiThread();
        }

    }

    /**
     * Startup check of owned in-app products, routed to handlePurchaseQuery instead of
     * processPurchases, so owned purchases are read but not acknowledged here. Without a ready
     * client it completes at once and keeps the stored ad state.
     */
    private void queryPurchases() {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    (billingResult, list) -> handlePurchaseQuery(billingResult, list)
            );
        } else {
            // Handle potential problems
            notifyOnUiThread();
        }
    }

    /**
     * Deletes the Firebase messaging token only when the stored REMOVE_ADS_KEY flag is true; every
     * caller stores that flag first.
     */
    private void resetPushTokenIfAdFree() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            FirebaseMessaging.getInstance().deleteToken();
        }
    }

    /**
     * Handles purchases from the purchase flow and from queryInAppPurchases, looking only at
     * ad_free. PURCHASED and unacknowledged is acknowledged first and recorded in onAcknowledged.
     * PURCHASED and acknowledged is recorded at once. UNSPECIFIED_STATE clears REMOVE_ADS_KEY and
     * IS_PURCHASE_PENDING, and PENDING sets IS_PURCHASE_PENDING. A null or empty list does
     * nothing, including no completion call.
     */
    private void processPurchases(List<Purchase> purchases) {
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getProducts().contains("ad_free")
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Acknowledgement is asynchronous, so ads stay enabled until onAcknowledged
                    // receives an OK result.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                    } else {
                        // Already acknowledged, update preferences as needed
                        AppPref.getInstance(this).setValue("EEA_USER", false);  // Set EEA_USER to false
                        AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", true);
                        AdHelper.adsEnabled = false;  // Disable ads if necessary
                        resetPushTokenIfAdFree();
                        notifyOnUiThread();
                    }
                } else if (purchase.getProducts().contains("ad_free") && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                    AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", false);
                    AppPref.getInstance(this).setValue("IS_PURCHASE_PENDING", false);
                } else if (purchase.getProducts().contains("ad_free") && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    AppPref.getInstance(this).setValue("IS_PURCHASE_PENDING", true);
                }
            }
        }
    }

    public void launchIntent(Intent intent) {
        // With no view, no transition, no ad and no finish, this is a plain startActivity; the
        // empty transition name is never read.
        launchIntentWithTransition(intent, null, "", false, false, false, 0, 0);
    }

    /**
     * With a shared view, it starts a scene transition to the named element and ignores
     * transition, isAdShow and the animation ids. Without a view, it starts normally, may apply
     * enterValue and exitValue through overridePendingTransition, may show an interstitial through
     * AdHelper, and may finish. Any exception, such as ActivityNotFoundException from
     * startActivity, is printed and swallowed.
     */
    public void launchIntentWithTransition(Intent intent, View view, String transName, boolean transition, boolean isFinish, boolean isAdShow, int enterValue, int exitValue) {
        try {
            if (view != null) {
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, transName).toBundle());
                if (isFinish) {
                    finish();
                }
            } else {
                startActivity(intent);
                if (transition) {
                    overridePendingTransition(enterValue, exitValue);
                }
                if (isAdShow) {
                    AdHelper.showInterstitialAd(this);
                }
                if (isFinish) {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends owned in-app purchases to onQueryPurchasesResponse and from there to processPurchases,
     * so unacknowledged ones get acknowledged. It uses billingClient without a null or readiness
     * check, so callers run it after a successful setup or on ITEM_ALREADY_OWNED.
     */
    void queryInAppPurchases() {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                this);
    }

    /**
     * load server ads
     */
    public void loadServerAds(OnAdLoaded listener) {
        // Without a network connection nothing is requested and the listener is never called.
        if (AppUtils.isNetworkConnected(this)) {
            ApiInterface apiInterface = RetrofitProvider.createAdService(ApiInterface.class);
            Call<AdDataResponse> call = apiInterface.getServerAdsUsingAppKey("YOUR_APP_KEY");
            // Every outcome other than a successful cache write reports adLoad(false): no body, an
            // error flag, null data, an empty category list, a thrown exception or a network
            // failure.
            call.enqueue(new Callback<AdDataResponse>() {
                @Override
                public void onResponse(@NonNull Call<AdDataResponse> call, @NonNull Response<AdDataResponse> response) {

                    if (response.body() != null) {
                        try {
                            AdDataResponse adDataResponse = response.body();
                            if (adDataResponse != null && !adDataResponse.getIsError() && adDataResponse.getData() != null) {
                                // Only the first AdData entry is read; an empty data list throws
                                // here, and the catch below turns that into adLoad(false).
                                AdData adData = adDataResponse.getData().get(0);

                                List<AdsOfThisCategory> adsOfThisCategories = adData.getAdsOfThisCategory();

                                // isStatusChanged records only whether the response carried a
                                // change status at all, not what that status is.
                                if (adDataResponse.getChangeStatus() != null) {
                                    AppPref.getInstance(BaseBillingActivity.this).setValue("isStatusChanged", true);
                                } else {
                                    AppPref.getInstance(BaseBillingActivity.this).setValue("isStatusChanged", false);
                                }

                                // The whole response replaces the cache only when this category
                                // has at least one ad, so an empty answer keeps the ads cached
                                // before.
                                if (adsOfThisCategories.size() > 0) {

                                    // Clearing before saving leaves the cache holding exactly this
                                    // response.
                                    AdCache.clearAdData(BaseBillingActivity.this);

                                    Gson gson = new GsonBuilder().create();
                                    String adDataJson = gson.toJson(adDataResponse);
                                    AdCache.saveAdData(BaseBillingActivity.this, adDataJson);

                                    if (listener != null) {
                                        listener.adLoad(true);
                                    }
                                } else {

                                    if (listener != null) {
                                        listener.adLoad(false);
                                    }
                                }
                            } else {
                                if (listener != null) {
                                    listener.adLoad(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.adLoad(false);
                            }
                        }
                    } else {

                        if (listener != null) {
                            listener.adLoad(false);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AdDataResponse> call, @NonNull Throwable t) {
                    if (listener != null) {
                        listener.adLoad(false);
                    }
                }
            });
        }
    }

    /**
     * Sets or clears only the given bits and leaves the other window flags intact. For example,
     * on=false with FLAG_TRANSLUCENT_STATUS ANDs the flags with the complement of that bit. The
     * change applies only once the attributes are written back with setAttributes.
     */
    public void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Lets content draw behind the status bar and makes the bar itself transparent. The
     * translucent flag is cleared first because a window with FLAG_TRANSLUCENT_STATUS does not use
     * the color set by setStatusBarColor.
     */
    public void makeStatusBarTransparent() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Requests the entries of the permissions field under permissionRequestCode; the result goes
     * to the running activity's onRequestPermissionsResult.
     */
    public void requestBluetoothPermissions() {
        ActivityCompat.requestPermissions(
                this,
                permissions,
                permissionRequestCode
        );
    }

    /**
     * Loads and shows the consent form whether or not it is required, unlike requestConsent. After
     * dismissal adsEnabled follows canRequestAds, while EEA_USER is left as stored. A load failure
     * still completes.
     */
    public void showConsentForm() {
        UserMessagingPlatform.loadConsentForm(this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        consentForm.show(BaseBillingActivity.this,
                                new ConsentForm.OnConsentFormDismissedListener() {
                                    @Override
                                    public void onConsentFormDismissed(@Nullable FormError formError) {
                                        AdHelper.adsEnabled = UserMessagingPlatform.getConsentInformation(BaseBillingActivity.this).canRequestAds();
                                        notifyOnUiThread();
                                    }
                                }
                        );
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        notifyOnUiThread();
                    }
                }
        );
    }

    /**
     * Cancels the previous toast from this method, so rapid calls replace the message instead of
     * queuing it; shown short with a y offset of 17.
     */
    public void showToast(String message) {
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.NO_GRAVITY, 0, 17);
        toast.show();
    }

    /**
     * Shows a fresh toast only when condition is true; these toasts are not kept in the toast
     * field, so showToast cannot cancel them.
     */
    public void showToastIf(String message, boolean condition, int duration, int gravity) {
        if (condition) {
            Toast toast = Toast.makeText(this, message, duration);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }
    }

    /**
     * Long, centered variant of showToastIf; showShortToastIf below differs only in duration.
     */
    public void showLongToastIf(String message, boolean condition) {
        showToastIf(message, condition, Toast.LENGTH_LONG, Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
    }

    public void showShortToastIf(String message, boolean condition) {
        showToastIf(message, condition, Toast.LENGTH_SHORT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color is set before the layout check, so subclasses that return no layout
        // still get it.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_gradient_1));
        // A null layout id skips inflation and view binding, which leaves unbinder null.
        if (getLayoutResId() == null) {
            return;
        }
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            processPurchases(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Item already owned, restore purchase
            queryInAppPurchases();
        } else {
            // Handle error or user cancellation
            notifyOnUiThread();
        }
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
        processPurchases(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is cleared before showing, so one request produces one ad even if
        // several activities resume. The last argument is true only when the app is not ad-free
        // and adsEnabled is set.
        if (resumeRefresh) {
            resumeRefresh = false;
            AdDisplayManager.getInstance(BaseApplication.instance).
                    show(AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)
                            , true, !AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)
                                    && AdHelper.adsEnabled);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregisterReceiver in onStop, so each visible period holds exactly one
        // registration.
        registerConnectivityReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Callers may be on any thread, so completion is posted to the UI thread; runOnUiThread runs
     * it at once when already there.
     */
    void notifyOnUiThread() {
        runOnUiThread(this::notifyComplete);
    }

    /**
     * Always builds and stores a new client, then connects it. A successful setup sends owned
     * purchases through queryInAppPurchases to processPurchases, so leftover unacknowledged
     * purchases get acknowledged. A failed setup or a disconnect does nothing, and no completion
     * is reported.
     */
    public void initBillingClient() {
        billingClient = BillingClient
                .newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryInAppPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }

        });
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
     * when getIdentifier finds no such resource and returns 0.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    /**
     * Receiver of onComplete at the end of each billing and consent path; it may return null, and
     * notifyComplete then skips the call.
     */
    protected abstract ActivityCallbacks getCompletionCallback();

    /**
     * Starts buying the ad_free product. With a ready client it fetches the product details and
     * launches the purchase flow for the match. Otherwise it connects and, after a successful
     * setup, calls itself again so the second pass takes the ready branch. A failed setup ends the
     * attempt without notifying completion.
     */
    public void queryAdFreeProduct() {
        if (billingClient == null) {
            billingClient = BillingClient
                    .newBuilder(this)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        // billingClient is always non-null here after the block above; readiness alone decides
        // between querying and reconnecting.
        if (billingClient != null && billingClient.isReady()) {
            QueryProductDetailsParams.Builder queryProductDetailsParamsBuilder = QueryProductDetailsParams.newBuilder();

            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

            QueryProductDetailsParams.Product adFreeProduct = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("ad_free")
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();

            productList.add(adFreeProduct);

            queryProductDetailsParamsBuilder.setProductList(productList);

            QueryProductDetailsParams queryProductDetailsParams = queryProductDetailsParamsBuilder.build();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                            // A non-OK result, or a list without ad_free, shows no purchase screen
                            // and calls no completion.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                for (ProductDetails productDetails : list) {
                                    if ("ad_free".equals(productDetails.getProductId())) {
                                        launchPurchaseFlow(productDetails);
                                    }
                                }
                            }
                        }
                    });
        } else {
            // Reconnect to Billing Service
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Retry query after successful connection setup
                        queryAdFreeProduct();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Handle disconnection if needed
                }
            });
        }
    }
}
