package com.nortevel.base.learningapp.Premium;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.b.k.e_2;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.simplestock.julian.aktienapp.R;

import app.common.ToastHelper;
import premium.PremiumCallback;

import d.a.a.a.b0;
import d.a.a.a.c0;
import d.a.a.a.f0;
import d.a.a.a.g0;
import d.a.a.a.l;
import d.a.a.a.o;
import d.a.a.a.t;
import d.a.a.a.v;
import d.a.a.a.y;
import d.e.b.a.j.r.a.c_2;
import d.e.b.b.a.g0.b_2;
import d.e.b.b.g.a.gl2;
import d.e.b.b.g.a.kl2;
import d.e.b.b.g.a.nh;
import d.e.b.b.g.a.uh;
import d.e.b.b.g.a.uo2;
import d.e.b.b.g.a.vo2;
import d.e.b.b.g.a.wh;
import d.e.b.b.g.a.yh;
import d.e.b.b.g.a.yo2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class PremiumActivity extends e_2 implements View.OnClickListener, b_2, PurchasesUpdatedListener {

    public String videoId;
    public yh rewardedVideoAd;
    public static ProgressDialog progressDialog;
    public boolean isWatchingVideo = false;
    public LinearLayout watchVideoLayout;
    public Button watchVideoButton;
    public Button buyButton;
    public TextView premiumText;
    public boolean showVideoUnlocker = false;
    public ToastHelper dialogHelper = new ToastHelper();

    public BillingClient billingClient;
    public List<SkuDetails> skuDetailsList;
    public AcknowledgePurchaseResponseListener purchaseListener = this::onPurchaseResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // window without title bar
        r().l(1);

        // UI
        setContentView(R.layout.activity_premium);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String chapterKey = getIntent().getStringExtra("BASEKEY");
        videoId = getIntent().getStringExtra("VIDEOID");
        showVideoUnlocker = getIntent().getBooleanExtra("showVideoUnlocker",true);
        boolean isChapterUnlocker = getIntent().getBooleanExtra("isChapterUnlocker", false);
        buyButton = (Button) findViewById(R.id.buypremium);
        buyButton.setOnClickListener(this);
        if (this.skuDetailsList == null) {
            buyButton.setText(getString(R.string.downloading));
        }
        ImageView premiumStar = (ImageView) findViewById(R.id.image_view_premium);
        premiumStar.setImageResource(R.drawable.icon_star);
        watchVideoButton = (Button) findViewById(R.id.watchvideo);
        watchVideoButton.setOnClickListener(this);
        watchVideoLayout = (LinearLayout) findViewById(R.id.watchvideoLayout);
        premiumText = (TextView) findViewById(R.id.premiumText);
        if (!isChapterUnlocker) {
            watchVideoLayout.setVisibility(View.GONE);
            premiumText.setText(getString(R.string.advertise_premium));
        }
        if (! showVideoUnlocker) {
          watchVideoLayout.setVisibility(View.GONE); 
        }

        // Purchase
        this.billingClient = new BillingClientImpl(null, this, this);
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.a == 0) {
                    ArrayList<String> skuIds = new ArrayList<>();
                    skuIds.add("com.example.simplestock.premium");
                    List<String> skuIdList = new ArrayList<>(skuIds);
                    BillingClient client = PremiumActivity.this.billingClient;
                    PremiumCallback skuDetailsCallback = new PremiumCallback(this);
                    BillingClientImpl clientImpl = (BillingClientImpl) client;
                    BillingResult result;
                    if (!clientImpl.b()) {
                        result = t.l;
                    } else if (TextUtils.isEmpty("inapp")) {
                        d.e.b.b.g.h.a.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
                        result = t.f;
                    } else {
                        ArrayList skuParams = new ArrayList();
                        for (String skuId : skuIdList) {
                            if (TextUtils.isEmpty(skuId)) {
                                throw new IllegalArgumentException("SKU must be set.");
                            }
                            skuParams.add(new v(skuId));
                        }
                        Future future = clientImpl.e(new o(clientImpl, "inapp", skuParams, skuDetailsCallback), 30000, new y(skuDetailsCallback));
                        if (future != null) {
                            return;
                        }
                        result = clientImpl.c();
                    }
                    skuDetailsCallback.a(result, null);
                }
            }

            public void onSkuDetailsLoaded(BillingResult billingResult,List skuDetailsList) {
              buyButton.setText(R.string.buyfor);
              PremiumActivity.this.skuDetailsList = skuDetailsList;
            }

            @Override
            public void onBillingServiceDisconnected() {
                handleBillingDisconnected(PremiumActivity.this);
            }
        });

        //Ads
        // request collections are only built here, nothing reads them afterwards
        HashSet<String> firstSet = new HashSet<>();
        new Bundle();
        HashMap<Object, Object> extrasMap = new HashMap<>();
        HashSet<String> deviceIds = new HashSet<>();
        new Bundle();
        HashSet<String> secondSet = new HashSet<>();
        new ArrayList<>();
        deviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        deviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        Collections.unmodifiableSet(firstSet);
        Collections.unmodifiableMap(extrasMap);
        Collections.unmodifiableSet(deviceIds);
        Collections.unmodifiableSet(secondSet);

        yh rewardedVideoAd = yo2.d().a(this);
        this.rewardedVideoAd = rewardedVideoAd;
        synchronized (rewardedVideoAd.c) {
            rewardedVideoAd.d.l = this;
            if (rewardedVideoAd.a != null) {
                try {
                    rewardedVideoAd.a.Q0(rewardedVideoAd.d);
                } catch (RemoteException e) {
                    c_2.x1("#007 Could not call remote method.", e);
                }
            }
        }
    }

    public static void handleBillingDisconnected(PremiumActivity premiumActivity) {
      premiumActivity.showIapErrorDialog();
    }

    @Override
    public void L0(uh rewardItem) {
        this.isWatchingVideo = false;
        setResult(1);
    }

    @Override
    public void M() {
    }

    @Override
    public void B0() {
    }

    @Override
    public void s0(int errorCode) {
    }

    @Override
    public void C0() {
    }

    @Override
    public void K0() {
        if (this.isWatchingVideo) {
            progressDialog.dismiss();
            yh rewardedAd = this.rewardedVideoAd;
            synchronized (rewardedAd.c) {
                if (rewardedAd.a != null) {
                    try {
                        rewardedAd.a.show();
                    } catch (RemoteException e) {
                        c_2.x1("#007 Could not call remote method.", e);
                    }
                }
            }
            return;
        }
        Log.d("PremiumActivity", "Reward video canceled.");
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void A0() {
        this.isWatchingVideo = false;
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == this.buyButton) {
            if (this.skuDetailsList != null) {
                SkuDetails skuDetails = this.skuDetailsList.get(0);
                ArrayList<SkuDetails> skuList = new ArrayList<>();
                skuList.add(skuDetails);
                if (skuList.isEmpty()) {
                    throw new IllegalArgumentException("SkuDetails must be provided.");
                }
                for (int i = 0; i < skuList.size(); i++) {
                    if (skuList.get(i) == null) {
                        throw new IllegalArgumentException("SKU cannot be null.");
                    }
                }
                if (skuList.size() > 1) {
                    SkuDetails firstSku = skuList.get(0);
                    String firstType = firstSku.b();
                    for (int i = 0; i < skuList.size(); i++) {
                        if (!firstType.equals(skuList.get(i).b())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }
                    String firstPackage = firstSku.c();
                    for (int i = 0; i < skuList.size(); i++) {
                        if (!firstPackage.equals(skuList.get(i).c())) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }
                BillingFlowParams flowParams = new BillingFlowParams();
                flowParams.a = !skuList.get(0).c().isEmpty();
                flowParams.b = null;
                flowParams.e = null;
                flowParams.c = null;
                flowParams.d = null;
                flowParams.f = 0;
                flowParams.g = skuList;
                flowParams.h = false;
                BillingClientImpl client = (BillingClientImpl) this.billingClient;
                // every failure is reported to the purchases listener and ends the launch
                launchFlow:
                {
                    if (!client.b()) {
                        client.d_5.b.a_5.onPurchasesUpdated(t.l, null);
                        break launchFlow;
                    }
                    ArrayList<SkuDetails> flowSkus = new ArrayList<>();
                    flowSkus.addAll(flowParams.g);
                    SkuDetails firstSku = flowSkus.get(0);
                    String skuType = firstSku.b();
                    if (skuType.equals("subs") && !client.i) {
                        d.e.b.b.g.h.a.b("BillingClient", "Current client doesn't support subscriptions.");
                        client.d_5.b.a_5.onPurchasesUpdated(t.n, null);
                        break launchFlow;
                    }
                    String skuToReplace = flowParams.c;
                    if (skuToReplace != null && !client.j) {
                        d.e.b.b.g.h.a.b("BillingClient", "Current client doesn't support subscriptions update.");
                        client.d_5.b.a_5.onPurchasesUpdated(t.o, null);
                        break launchFlow;
                    }
                    if ((flowParams.h || flowParams.b != null || flowParams.e != null || flowParams.f != 0 || flowParams.a) && !client.l) {
                        d.e.b.b.g.h.a.b("BillingClient", "Current client doesn't support extra params for buy intent.");
                        client.d_5.b.a_5.onPurchasesUpdated(t.g, null);
                        break launchFlow;
                    }
                    if (flowSkus.size() > 1 && !client.o) {
                        d.e.b.b.g.h.a.b("BillingClient", "Current client doesn't support multi-item purchases.");
                        client.d_5.b.a_5.onPurchasesUpdated(t.p, null);
                        break launchFlow;
                    }
                    String skuDescription = "";
                    for (int i = 0; i < flowSkus.size(); i++) {
                        skuDescription = String.valueOf(skuDescription).concat(String.valueOf(flowSkus.get(i)));
                        if (i < flowSkus.size() - 1) {
                            skuDescription = String.valueOf(skuDescription).concat(", ");
                        }
                    }
                    StringBuilder logBuilder = new StringBuilder(String.valueOf(skuDescription).length() + 41 + String.valueOf(skuType).length());
                    logBuilder.append("Constructing buy intent for ");
                    logBuilder.append(skuDescription);
                    logBuilder.append(", item type: ");
                    logBuilder.append(skuType);
                    d.e.b.b.g.h.a.a("BillingClient", logBuilder.toString());
                    Callable callable;
                    if (client.l) {
                        boolean pendingSupported = client.m;
                        boolean pendingEnabled = client.q;
                        String libraryVersion = client.b;
                        Bundle extras = new Bundle();
                        extras.putString("playBillingLibraryVersion", libraryVersion);
                        int prorationMode = flowParams.f;
                        if (prorationMode != 0) {
                            extras.putInt("prorationMode", prorationMode);
                        }
                        if (!TextUtils.isEmpty(flowParams.b)) {
                            extras.putString("accountId", flowParams.b);
                        }
                        if (!TextUtils.isEmpty(flowParams.e)) {
                            extras.putString("obfuscatedProfileId", flowParams.e);
                        }
                        if (flowParams.h) {
                            extras.putBoolean("vr", true);
                        }
                        if (!TextUtils.isEmpty(flowParams.c)) {
                            extras.putStringArrayList("skusToReplace",
                                    new ArrayList<>(Arrays.asList(new String[]{flowParams.c})));
                        }
                        if (!TextUtils.isEmpty(flowParams.d)) {
                            extras.putString("oldSkuPurchaseToken", flowParams.d);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            extras.putString("oldSkuPurchaseId", null);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            extras.putString("paymentsSessionData", null);
                        }
                        if (pendingSupported && pendingEnabled) {
                            extras.putBoolean("enablePendingPurchases", true);
                        }
                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                        ArrayList<String> offerIdTokens = new ArrayList<>();
                        ArrayList<String> offerIds = new ArrayList<>();
                        ArrayList<Integer> offerTypes = new ArrayList<>();
                        boolean hasOfferIdToken = false;
                        boolean hasOfferId = false;
                        boolean hasOfferType = false;
                        for (int i = 0; i < flowSkus.size(); i++) {
                            SkuDetails sku = flowSkus.get(i);
                            if (!sku.b.optString("skuDetailsToken").isEmpty()) {
                                skuDetailsTokens.add(sku.b.optString("skuDetailsToken"));
                            }
                            String offerIdToken = "";
                            try {
                                offerIdToken = new JSONObject(sku.a).optString("offer_id_token");
                            } catch (JSONException e) {
                                // unparsable details keep an empty token
                            }
                            String offerId = sku.b.optString("offer_id");
                            int offerType = sku.b.optInt("offer_type");
                            offerIdTokens.add(offerIdToken);
                            hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                            offerIds.add(offerId);
                            hasOfferId |= !TextUtils.isEmpty(offerId);
                            offerTypes.add(Integer.valueOf(offerType));
                            hasOfferType |= offerType != 0;
                        }
                        if (!skuDetailsTokens.isEmpty()) {
                            extras.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                        }
                        if (hasOfferIdToken) {
                            if (!client.o) {
                                client.d_5.b.a_5.onPurchasesUpdated(t.h, null);
                                break launchFlow;
                            }
                            extras.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                        }
                        if (hasOfferId) {
                            extras.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                        }
                        if (hasOfferType) {
                            extras.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                        }
                        boolean hasSkuPackage;
                        if (!TextUtils.isEmpty(firstSku.c())) {
                            extras.putString("skuPackageName", firstSku.c());
                            hasSkuPackage = true;
                        } else {
                            hasSkuPackage = false;
                        }
                        if (!TextUtils.isEmpty(null)) {
                            extras.putString("accountName", null);
                        }
                        if (flowSkus.size() > 1) {
                            ArrayList<String> additionalSkus = new ArrayList<>(flowSkus.size() - 1);
                            for (int i = 1; i < flowSkus.size(); i++) {
                                additionalSkus.add(flowSkus.get(i).a());
                            }
                            extras.putStringArrayList("additionalSkus", additionalSkus);
                        }
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("PROXY_PACKAGE"))) {
                            String proxyPackage = getIntent().getStringExtra("PROXY_PACKAGE");
                            extras.putString("proxyPackage", proxyPackage);
                            try {
                                extras.putString("proxyPackageVersion",
                                        client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                            } catch (PackageManager.NameNotFoundException e) {
                                extras.putString("proxyPackageVersion", "package not found");
                            }
                        }
                        // billing API version used for the buy intent
                        int apiVersion = client.p && hasSkuPackage ? 15 : client.m ? 9 : flowParams.h ? 7 : 6;
                        callable = new f0(client, apiVersion, firstSku, skuType, flowParams, extras);
                    } else {
                        callable = skuToReplace != null ? new g0(client, flowParams, firstSku) : new l(client, firstSku, skuType);
                    }
                    Future future = client.e(callable, 5000, null);
                    try {
                        Bundle response = (Bundle) future.get(5000, TimeUnit.MILLISECONDS);
                        int responseCode = d.e.b.b.g.h.a.d(response, "BillingClient");
                        d.e.b.b.g.h.a.e(response, "BillingClient");
                        if (responseCode != 0) {
                            StringBuilder errorBuilder = new StringBuilder(52);
                            errorBuilder.append("Unable to buy item, Error response code: ");
                            errorBuilder.append(responseCode);
                            d.e.b.b.g.h.a.b("BillingClient", errorBuilder.toString());
                            BillingResult errorResult = new BillingResult();
                            errorResult.a = responseCode;
                            client.d_5.b.a_5.onPurchasesUpdated(errorResult, null);
                            break launchFlow;
                        }
                        Intent intent = new Intent(this, ProxyBillingActivity.class);
                        intent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                        startActivity(intent);
                    } catch (CancellationException | TimeoutException e) {
                        StringBuilder timeoutBuilder = new StringBuilder(String.valueOf(skuDescription).length() + 68);
                        timeoutBuilder.append("Time out while launching billing flow: ; for sku: ");
                        timeoutBuilder.append(skuDescription);
                        timeoutBuilder.append("; try to reconnect");
                        d.e.b.b.g.h.a.b("BillingClient", timeoutBuilder.toString());
                        client.d_5.b.a_5.onPurchasesUpdated(t.m, null);
                        break launchFlow;
                    } catch (Exception e) {
                        StringBuilder exceptionBuilder = new StringBuilder(String.valueOf(skuDescription).length() + 69);
                        exceptionBuilder.append("Exception while launching billing flow: ; for sku: ");
                        exceptionBuilder.append(skuDescription);
                        exceptionBuilder.append("; try to reconnect");
                        d.e.b.b.g.h.a.b("BillingClient", exceptionBuilder.toString());
                        client.d_5.b.a_5.onPurchasesUpdated(t.l, null);
                        break launchFlow;
                    }
                    BillingResult okResult = t.k;
                }
                Log.d("PremiumActivity", "onClick: response code");
            }
        } else if (view == this.watchVideoButton) {
            String adUnitId = this.videoId;
            yh rewardedAd = this.rewardedVideoAd;
            uo2 requestBuilder = new uo2();
            requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            vo2 adRequest = new vo2(requestBuilder);
            synchronized (rewardedAd.c) {
                if (rewardedAd.a != null) {
                    try {
                        nh adDelegate = rewardedAd.a;
                        gl2 requestParcel = kl2.a(rewardedAd.b, adRequest);
                        adDelegate.p4(new wh(requestParcel, adUnitId));
                    } catch (RemoteException e) {
                        c_2.x1("#007 Could not call remote method.", e);
                    }
                }
            }
            this.isWatchingVideo = true;
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.alert_video));
            progressDialog.setCancelable(false);
            progressDialog.setButton(-2, getString(R.string.alert_abort), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,int which) {
                    PremiumActivity.this.isWatchingVideo = false;
                    dialog.dismiss();
                }
            });
            progressDialog.show();
        }
    }

    public void onPurchaseResult(BillingResult billingResult) {
        Log.d("PremiumActivity", "Hello: ");
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.a != 0 || list == null) {
            showIapErrorDialog();
            return;
        }
        for (Purchase purchase : list) {
            // purchased, not yet acknowledged premium item
            if (purchase.c.optInt("purchaseState", 1) != 4 && !purchase.c.optBoolean("acknowledged", true) && purchase.c.optString("productId").equals("com.example.simplestock.premium")) {
                JSONObject purchaseJson = purchase.c;
                String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                if (purchaseToken != null) {
                    AcknowledgePurchaseParams acknowledgeParams = new AcknowledgePurchaseParams();
                    acknowledgeParams.a = purchaseToken;
                    BillingClient client = this.billingClient;
                    AcknowledgePurchaseResponseListener listener = this.purchaseListener;
                    BillingClientImpl clientImpl = (BillingClientImpl) client;
                    BillingResult result;
                    if (!clientImpl.b()) {
                        result = t.l;
                        listener.onAcknowledgePurchaseResponse(result);
                    } else if (TextUtils.isEmpty(acknowledgeParams.a)) {
                        d.e.b.b.g.h.a.b("BillingClient", "Please provide a valid purchase token.");
                        listener.onAcknowledgePurchaseResponse(t.i);
                    } else if (!clientImpl.m) {
                        result = t.b;
                        listener.onAcknowledgePurchaseResponse(result);
                    } else if (clientImpl.e(new b0(clientImpl, acknowledgeParams, listener), 30000, new c0(listener)) == null) {
                        result = clientImpl.c();
                        listener.onAcknowledgePurchaseResponse(result);
                    }
                    SharedPreferences.Editor edit = getSharedPreferences("APP_SETTINGS", 0).edit();
                    edit.putBoolean("IS_PREMIUM_AVAIABLE", true);
                    edit.apply();
                    setResult(2);
                    finish();
                } else {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
            }
        }
    }

    public final void showIapErrorDialog() {
      dialogHelper.showToast(getApplicationContext(), this, getLayoutInflater(), getString(R.string.iap_error));
    }
}
