package premium;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.nortevel.base.learningapp.Premium.PremiumActivity;

import java.util.List;

/**
 * Forwards every sku details result unchanged to the handler given at construction and keeps no
 * state of its own.
 */
public final class PremiumCallback implements SkuDetailsResponseListener {
    public final PremiumActivity.PurchaseHandler listener;

    public PremiumCallback(PremiumActivity.PurchaseHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        listener.onSkuDetailsLoaded(billingResult, skuDetailsList);
    }
}
