// Stand-in for Play Billing (com.android.billingclient:billing, the 3/4 API), which needs the Play
// Store billing service. Only the members the app calls.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
