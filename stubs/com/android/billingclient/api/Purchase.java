// Stand-in for Google Play Billing's Purchase: a purchase the billing stand-in holds (tests only).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String product;
    private final int purchaseState;
    private final String purchaseToken;
    boolean acknowledged;

    /**
     * For tests only: a purchase of one product, to hand to {@link BillingClient#setTestPurchases}.
     *
     * @param purchaseState one of {@link PurchaseState}
     */
    public Purchase(String product, int purchaseState, boolean acknowledged, String purchaseToken) {
        // Play Billing builds a Purchase from its JSON and signature; this stub takes the fields
        // directly.
        this.product = product;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(product);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
