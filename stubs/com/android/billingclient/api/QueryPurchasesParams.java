// Stand-in for Google Play Billing's QueryPurchasesParams: the product type to list purchases of
// (the stand-in's store holds one-time products only).
package com.android.billingclient.api;

public final class QueryPurchasesParams {

    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        /** @param productType one of {@link BillingClient.ProductType} */
        public Builder setProductType(String productType) {
            // The type is ignored in this stub, unlike Play Billing, which keeps it for the query.
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
