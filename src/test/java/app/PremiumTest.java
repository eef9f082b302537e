/*
 * Robolectric tests of the premium screen: unlocking a premium chapter with a rewarded video,
 * buying premium from the functions tab, and a video that gets no fill or is aborted. Before and
 * after each test the backend starts and the billing and ad classes are set to unpaid and no
 * reward, so each test turns on success only where it needs it. launch waits until the screen's
 * sku details list is set. Results reach the main activity as result codes: 1 after a video
 * reward, 2 after a purchase.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.idleUntil;
import static support.TestSupport.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.nortevel.base.learningapp.CustomViews.MainMenuButton;
import com.nortevel.base.learningapp.MainActivity;
import com.nortevel.base.learningapp.Premium.PremiumActivity;
import com.nortevel.base.learningapp.Submenu.SubmenuActivity;
import com.simplestock.julian.aktienapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.QuizState;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /**
     * Running both before and after each test keeps a success switch set in one test out of the
     * next.
     */
    @Before
    @After
    public void resetStandIns() {
        TestSupport.startBackend();
        // With false, purchases fail and video loads give no reward.
        BillingClient.answerPaidForTest(false);
        RewardedVideoAd.rewardNextLoadForTest(false);
    }

    private static PremiumActivity launch(Intent intent) {
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
        // A set skuDetailsList means billing has answered, so the buy button no longer shows its
        // loading text.
        idleUntil(() -> premium.skuDetailsList != null);
        return premium;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Presses the negative button of the latest dialog, the one shown while a video loads, which
     * aborts the load.
     */
    private static void abortLoadingDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void rewardedVideoUnlocksPremiumChapterInMenu() {
        // The test stores this flag before expecting the crypto button to report activePremium.
        settings().edit().putBoolean("CHAPTER_AVAIABLE_Rechtliches", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainMenuButton crypto = main.findViewById(R.id.Kryptowaehrung);
        assertEquals(QuizState.activePremium, crypto.getLatestState());
        crypto.performClick();
        // The premium chapter opens PremiumActivity for a result, with the chapter key in BASEKEY.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("Kryptowaehrung", request.getStringExtra("BASEKEY"));

        PremiumActivity premium = launch(request);
        // With a chapter key the video option is shown; in the functions tab test, which passes no
        // key, it is gone.
        assertEquals(View.VISIBLE, premium.findViewById(R.id.watchvideoLayout).getVisibility());
        RewardedVideoAd.rewardNextLoadForTest(true);
        premium.findViewById(R.id.watchvideo).performClick();
        idleUntil(premium::isFinishing);
        // Result code 1 marks a video reward, and the same code is passed on to the main activity
        // next.
        assertEquals(1, shadowOf(premium).getResultCode());

        // Hands the premium screen's result to the main activity by hand; the chapter is then
        // stored as done and the button turns active.
        shadowOf(main).receiveResult(request, 1, null);
        assertTrue(settings().getBoolean("CHAPTER_DONE_Kryptowaehrung", false));
        assertEquals(QuizState.active, crypto.getState());
        crypto.performClick();
        Intent submenu = TestSupport.nextStarted();
        assertEquals(SubmenuActivity.class.getName(), submenu.getComponent().getClassName());
        // The unlocked chapter now opens its submenu, which has two subchapters for
        // Kryptowaehrung.
        assertEquals(2, ((Object[]) submenu.getSerializableExtra("Subchapters")).length);
    }

    @Test
    public void buyingFromFunctionsTabFailsUnpaidAndStoresPremiumWhenPaid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.action_feature).performClick();
        // The premium button is found only once the tab's work has run on the looper, so wait
        // until it exists.
        idleUntil(() -> main.findViewById(R.id.premiumButton) != null);
        main.findViewById(R.id.premiumButton).performClick();
        Intent plain = TestSupport.nextStarted();
        assertEquals(PremiumActivity.class.getName(), plain.getComponent().getClassName());

        PremiumActivity premium = launch(plain);
        View buy = premium.findViewById(R.id.buypremium);
        // onCreate shows "downloading" until billing answers the sku details
        assertEquals(premium.getString(R.string.buyfor), text(buy));
        assertEquals(View.GONE, premium.findViewById(R.id.watchvideoLayout).getVisibility());
        assertEquals(premium.getString(R.string.advertise_premium), text(premium.findViewById(R.id.premiumText)));

        buy.performClick();
        // An unpaid purchase ends in an error toast; the premium flag stays false and the screen
        // stays open.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(premium.getString(R.string.iap_error), text(ShadowToast.getLatestToast().getView().findViewById(R.id.text)));
        assertFalse(settings().getBoolean("IS_PREMIUM_AVAIABLE", false));
        assertFalse(premium.isFinishing());

        // Now billing reports a purchase as paid, so the same button stores IS_PREMIUM_AVAIABLE
        // and finishes with result code 2.
        BillingClient.answerPaidForTest(true);
        buy.performClick();
        idleUntil(premium::isFinishing);
        assertTrue(settings().getBoolean("IS_PREMIUM_AVAIABLE", false));
        assertEquals(2, shadowOf(premium).getResultCode());
    }

    @Test
    public void videoWithoutFillOrAbortedGivesNoReward() {
        // The intent carries the chapter key, the unlocker flag and a video id, which is enough to
        // show the video option.
        Intent intent = new Intent(TestSupport.context(), PremiumActivity.class)
                .putExtra("BASEKEY", "Derivate").putExtra("isChapterUnlocker", true).putExtra("VIDEOID", "id");
        PremiumActivity premium = launch(intent);
        View watch = premium.findViewById(R.id.watchvideo);
        // no fill: the loading dialog stays, nothing is rewarded
        watch.performClick();
        // Idling lets the load attempt run; with no fill the dialog is still open.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        abortLoadingDialog();
        // aborted before the filled video loaded: it is not shown
        RewardedVideoAd.rewardNextLoadForTest(true);
        // This load would give a reward, but the dialog is aborted before the looper idles, so the
        // loaded video never plays.
        watch.performClick();
        abortLoadingDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(premium.isFinishing());
        // Result code 0 means no result was set, and the screen is still open.
        assertEquals(0, shadowOf(premium).getResultCode());
    }
}
