// Stand-in for Play Billing (com.android.billingclient:billing, the 3/4 API), which needs the Play
// Store billing service. Only the members the app calls.
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    /** The formatted price, e.g. "2,99 €". */
    public String getPrice() {
        return price;
    }
}
