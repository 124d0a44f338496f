// Stand-in for Google Play Billing's PurchasesUpdatedListener: told how a purchase flow ended.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** @param purchases the purchases made, or null when the flow did not end OK */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
