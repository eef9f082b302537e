// Stand-in for Play Billing (com.android.billingclient:billing, the 3/4 API), which needs the Play
// Store billing service. Only the members the app calls.
// There is no Play Store behind it and it answers unpaid: the billing flow ends as if the user
// cancelled, and nothing is owned. Only a test's own call answerPaidForTest(true) makes the flow
// answer paid. Owned purchases are kept per process, as the Play Store keeps them per device.
// The listeners are answered on the main looper, as the library answers on the main thread (under
// Robolectric: idle the main looper to receive them).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** The price every sku gets. */
    private static final String PRICE = "2,99 €";

    private static boolean answerPaid = false;
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static int purchaseCount = 0;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * Test-only hook, never called by the app: with true, later billing flows answer paid (OK with
     * one purchased, unacknowledged purchase of the sku, which queryPurchases then lists); with
     * false they answer unpaid again (USER_CANCELED). Either way the purchases made so far in this
     * process are forgotten, so a test starts from a store where nothing is owned.
     */
    public static synchronized void answerPaidForTest(boolean paid) {
        answerPaid = paid;
        ownedPurchases.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, "");
    }

    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /** Answers one SkuDetails with a price for each requested sku. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> skuDetailsList = new ArrayList<>();
        for (String sku : params.skusList) {
            skuDetailsList.add(new SkuDetails(sku, PRICE));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK), skuDetailsList);
            }
        });
    }

    /** The owned in-app purchases: none, unless a paid flow (see answerPaidForTest) bought one. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (BillingClient.class) {
                purchases.addAll(ownedPurchases);
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), purchases);
    }

    /**
     * Unpaid (the default): answers the PurchasesUpdatedListener with USER_CANCELED and no
     * purchases. Paid: OK with one purchased, unacknowledged purchase of the sku, or
     * ITEM_ALREADY_OWNED when it is owned already.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult flowResult;
        final List<Purchase> purchases;
        synchronized (BillingClient.class) {
            String sku = params.skuDetails.getSku();
            if (!answerPaid) {
                flowResult = result(BillingResponseCode.USER_CANCELED);
                purchases = null;
            } else if (findOwned(sku, null) >= 0) {
                flowResult = result(BillingResponseCode.ITEM_ALREADY_OWNED);
                purchases = null;
            } else {
                purchaseCount++;
                Purchase purchase = new Purchase(sku, "purchase-token-" + purchaseCount, false);
                ownedPurchases.add(purchase);
                flowResult = result(BillingResponseCode.OK);
                purchases = Collections.singletonList(purchase);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(flowResult, purchases);
            }
        });
        return result(BillingResponseCode.OK);
    }

    /** Marks the owned purchase with that token acknowledged and answers OK. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        synchronized (BillingClient.class) {
            int index = findOwned(null, params.purchaseToken);
            if (index >= 0) {
                Purchase owned = ownedPurchases.get(index);
                ownedPurchases.set(index, new Purchase(owned.getSku(), owned.getPurchaseToken(), true));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
            }
        });
    }

    /** Index of the owned purchase with that sku or that token, -1 when there is none. */
    private static int findOwned(String sku, String purchaseToken) {
        for (int i = 0; i < ownedPurchases.size(); i++) {
            Purchase purchase = ownedPurchases.get(i);
            if (purchase.getSku().equals(sku) || purchase.getPurchaseToken().equals(purchaseToken)) {
                return i;
            }
        }
        return -1;
    }
}
