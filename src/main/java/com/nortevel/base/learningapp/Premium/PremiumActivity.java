/*
 * Offers premium access on a dialog-styled screen, either by buying an in-app item or by watching
 * a rewarded video ad. onCreate reads the launching intent's extras to decide which options show,
 * then connects a BillingClient and, once setup succeeds, queries the premium SKU. The loaded
 * details come back through PurchaseHandler, which stores them and relabels the buy button. A buy
 * click launches the billing flow, and onPurchasesUpdated acknowledges a matching purchase,
 * records premium in shared preferences and finishes with result 2. A video click loads an ad
 * behind a progress dialog, the shared isWatchingVideo flag decides whether the loaded ad is
 * shown, and a reward sets result 1.
 */
package com.nortevel.base.learningapp.Premium;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.simplestock.julian.aktienapp.R;

import app.common.ToastHelper;
import premium.PremiumCallback;

import java.util.ArrayList;
import java.util.List;

public class PremiumActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener, PurchasesUpdatedListener {

    /** The billing state listener, which PremiumCallback also hands the loaded sku details. */
    public interface PurchaseHandler extends BillingClientStateListener {
        void onSkuDetailsLoaded(BillingResult billingResult, List<SkuDetails> skuDetailsList);
    }

    public String videoId;
    public RewardedVideoAd rewardedVideoAd;
    /**
     * Static, so it is shared by every instance; each video click replaces it, and
     * onRewardedVideoAdLoaded dismisses it only while a video is wanted.
     */
    public static ProgressDialog progressDialog;
    /**
     * True from a video click until abort, reward or close; an ad that finishes loading after an
     * abort is therefore not shown.
     */
    public boolean isWatchingVideo = false;
    public LinearLayout watchVideoLayout;
    public Button watchVideoButton;
    public Button buyButton;
    public TextView premiumText;
    public boolean showVideoUnlocker = false;
    public ToastHelper dialogHelper = new ToastHelper();

    public BillingClient billingClient;
    /**
     * Stays null until the SKU query answers; onClick ignores buy clicks while it is null.
     */
    public List<SkuDetails> skuDetailsList;
    /**
     * Passed to acknowledgePurchase, so acknowledgement results arrive in onPurchaseResult.
     */
    public AcknowledgePurchaseResponseListener purchaseListener = this::onPurchaseResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // window without title bar
        getDelegate().requestWindowFeature(1);

        // UI
        setContentView(R.layout.activity_premium);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String chapterKey = getIntent().getStringExtra("BASEKEY");
        videoId = getIntent().getStringExtra("VIDEOID");
        // The defaults are showVideoUnlocker true and isChapterUnlocker false. The video row stays
        // visible only when both are true; for example, isChapterUnlocker true with
        // showVideoUnlocker false still hides it.
        showVideoUnlocker = getIntent().getBooleanExtra("showVideoUnlocker",true);
        boolean isChapterUnlocker = getIntent().getBooleanExtra("isChapterUnlocker", false);
        buyButton = (Button) findViewById(R.id.buypremium);
        buyButton.setOnClickListener(this);
        // On a fresh instance the list is still null here, so the button reads as downloading
        // until onSkuDetailsLoaded relabels it.
        if (this.skuDetailsList == null) {
            buyButton.setText(getString(R.string.downloading));
        }
        ImageView premiumStar = (ImageView) findViewById(R.id.image_view_premium);
        premiumStar.setImageResource(R.drawable.icon_star);
        watchVideoButton = (Button) findViewById(R.id.watchvideo);
        watchVideoButton.setOnClickListener(this);
        watchVideoLayout = (LinearLayout) findViewById(R.id.watchvideoLayout);
        premiumText = (TextView) findViewById(R.id.premiumText);
        // Screens opened for anything other than a chapter also swap the explanatory text for the
        // general premium pitch.
        if (!isChapterUnlocker) {
            watchVideoLayout.setVisibility(View.GONE);
            premiumText.setText(getString(R.string.advertise_premium));
        }
        if (! showVideoUnlocker) {
          watchVideoLayout.setVisibility(View.GONE); 
        }

        // Purchase
        this.billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        this.billingClient.startConnection(new PurchaseHandler() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any other setup code skips the query, leaving the downloading label and an inert
                // buy button.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    ArrayList<String> skuIds = new ArrayList<>();
                    skuIds.add("com.example.simplestock.premium");
                    List<String> skuIdList = new ArrayList<>(skuIds);
                    BillingClient client = PremiumActivity.this.billingClient;
                    // The handler itself is handed over so that PremiumCallback can deliver the
                    // query result to onSkuDetailsLoaded below.
                    PremiumCallback skuDetailsCallback = new PremiumCallback(this);
                    SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                            .setSkusList(skuIdList).setType(BillingClient.SkuType.INAPP).build();
                    client.querySkuDetailsAsync(skuDetailsParams, skuDetailsCallback);
                }
            }

            @Override
            public void onSkuDetailsLoaded(BillingResult billingResult,List skuDetailsList) {
              buyButton.setText(R.string.buyfor);
              PremiumActivity.this.skuDetailsList = skuDetailsList;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection only shows the purchase error message; no reconnect is
                // attempted here.
                handleBillingDisconnected(PremiumActivity.this);
            }
        });

        //Ads
        // the request is only built here, nothing reads it afterwards
        new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        // The SDK's rewarded instance for this activity; registering this as listener sends all ad
        // events to the callbacks below.
        RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        this.rewardedVideoAd = rewardedVideoAd;
        rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    public static void handleBillingDisconnected(PremiumActivity premiumActivity) {
      premiumActivity.showIapErrorDialog();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Result 1 tells the caller a reward was earned; the activity itself finishes later, when
        // the ad is closed.
        this.isWatchingVideo = false;
        setResult(1);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Loading is asynchronous, so the user may have aborted meanwhile; only a still-wanted
        // load closes the dialog and plays the ad.
        if (this.isWatchingVideo) {
            progressDialog.dismiss();
            this.rewardedVideoAd.show();
            return;
        }
        Log.d("PremiumActivity", "Reward video canceled.");
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Finishes on close whether or not a reward came; without onRewarded the caller gets the
        // default result.
        this.isWatchingVideo = false;
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == this.buyButton) {
            if (this.skuDetailsList != null) {
                // Only one SKU is queried, so the first entry is the premium item.
                SkuDetails skuDetails = this.skuDetailsList.get(0);
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                this.billingClient.launchBillingFlow(this, flowParams);
                Log.d("PremiumActivity", "onClick: response code");
            }
        } else if (view == this.watchVideoButton) {
            String adUnitId = this.videoId;
            RewardedVideoAd rewardedAd = this.rewardedVideoAd;
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            AdRequest adRequest = requestBuilder.build();
            // The intent's VIDEOID serves as the ad unit id; the load completes later through
            // onRewardedVideoAdLoaded, which checks the flag set next.
            rewardedAd.loadAd(adUnitId, adRequest);
            this.isWatchingVideo = true;
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.alert_video));
            progressDialog.setCancelable(false);
            // Which -2 selects the negative button. Because the dialog is not cancelable, this
            // abort button is the user's only way out, and clearing the flag stops a later load
            // from being shown.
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
        // Every non-OK code, including a user cancelling the flow, shows the error message, as
        // does a null purchase list.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
            showIapErrorDialog();
            return;
        }
        for (Purchase purchase : list) {
            // purchased, not yet acknowledged premium item
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged() && purchase.getSku().equals("com.example.simplestock.premium")) {
                String purchaseToken = purchase.getPurchaseToken();
                AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                // Acknowledgement runs asynchronously; premium is stored and the activity finishes
                // without waiting for its result.
                this.billingClient.acknowledgePurchase(acknowledgeParams, this.purchaseListener);
                SharedPreferences.Editor edit = getSharedPreferences("APP_SETTINGS", MODE_PRIVATE).edit();
                edit.putBoolean("IS_PREMIUM_AVAIABLE", true);
                edit.apply();
                // Result 2 tells the caller a purchase succeeded, as distinct from result 1 for a
                // watched video.
                setResult(2);
                finish();
            }
        }
    }

    public final void showIapErrorDialog() {
      // Shows the generic purchase error string through ToastHelper, used both for billing
      // disconnects and failed purchase updates.
      dialogHelper.showToast(getApplicationContext(), this, getLayoutInflater(), getString(R.string.iap_error));
    }
}
