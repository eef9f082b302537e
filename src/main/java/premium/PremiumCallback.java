package premium;

import com.nortevel.base.learningapp.Premium.PremiumActivity;

import d.a.a.a.g_2;
import d.a.a.a.k;

import java.util.List;

/**
 * Forwards every purchase result unchanged to the handler given at construction and keeps no state
 * of its own.
 */
public final class PremiumCallback implements k {
    public final PremiumActivity.PurchaseHandler listener;

    public PremiumCallback(PremiumActivity.PurchaseHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void a(g_2 billingResult, List purchases) {
        listener.onPurchaseResult(billingResult, purchases);
    }
}
