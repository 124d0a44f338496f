// Stand-in for Google Play Billing's BillingClient: no store on this machine; answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Connects at once (OK) and holds no purchase, so every query answers an empty list and a purchase
 * flow ends USER_CANCELED. Only a test may give it purchases ({@link #setTestPurchases}); then
 * queries return them, a flow delivers them and acknowledging marks them acknowledged. Every
 * answer is posted to the main looper.
 */
public class BillingClient {

    /** Response codes used by the app. */
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    /** The one product this app sells; the store knows it. */
    private static final String AD_FREE = "ad_free";
    private static final List<Purchase> testPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: the purchases the store holds from now on. */
    public static void setTestPurchases(List<Purchase> purchases) {
        synchronized (testPurchases) {
            testPurchases.clear();
            testPurchases.addAll(purchases);
        }
    }

    /** For tests only: back to a store holding no purchase. */
    public static void reset() {
        setTestPurchases(Collections.emptyList());
    }

    private static List<Purchase> purchasesOf(List<String> productIds) {
        List<Purchase> found = new ArrayList<>();
        synchronized (testPurchases) {
            for (Purchase p : testPurchases) {
                if (productIds == null || !Collections.disjoint(p.getProducts(), productIds)) {
                    found.add(p);
                }
            }
        }
        return found;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    /**
     * The params are ignored here, so every held purchase is returned; Play Billing returns only
     * purchases of the requested product type.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = purchasesOf(null);
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            if (AD_FREE.equals(product.productId)) {
                details.add(new ProductDetails(product.productId));
            }
        }
        main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /**
     * Nobody can pay here: without a test purchase for the product the flow ends USER_CANCELED. A
     * test purchase already bought and acknowledged answers ITEM_ALREADY_OWNED, as the store does
     * for an owned one-time product; any other is delivered with OK.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Neither isReady nor the activity is checked here, and the call always returns OK; Play
        // Billing answers SERVICE_DISCONNECTED when not connected.
        List<String> ids = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
            ids.add(p.productDetails.getProductId());
        }
        List<Purchase> purchases = purchasesOf(ids);
        int code = purchases.isEmpty() ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK;
        for (Purchase p : purchases) {
            if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED && p.isAcknowledged()) {
                code = BillingResponseCode.ITEM_ALREADY_OWNED;
            }
        }
        BillingResult result = new BillingResult(code);
        List<Purchase> delivered = code == BillingResponseCode.OK ? purchases : null;
        main.post(() -> listener.onPurchasesUpdated(result, delivered));
        return new BillingResult(BillingResponseCode.OK);
    }

    /** Marks the test purchases with this token acknowledged; answers OK. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        synchronized (testPurchases) {
            for (Purchase p : testPurchases) {
                if (p.getPurchaseToken().equals(params.getPurchaseToken())) {
                    p.acknowledged = true;
                }
            }
        }
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This is a no-op here; Play Billing's build throws unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * A missing listener is accepted here, while Play Billing's build throws
         * IllegalArgumentException without one.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
