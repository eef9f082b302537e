/*
 * Tests the main menu buttons. Each button's QuizState comes from chapter availability and premium
 * status, and that state decides what a click does: open a submenu, show the locked toast, start
 * the type test, open a single chapter or go to PremiumActivity. The tests also check that
 * finishing a chapter unlocks the next menu and test getLatestState's rules directly. menu builds
 * MainActivity, idles it and drops one startup intent. PreferencesHelper writes availability to
 * the stored settings, so each setChapterAvailable call changes the states computed after it in
 * the same test.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.idleUntil;
import static support.TestSupport.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.nortevel.base.learningapp.Content.ContentActivity;
import com.nortevel.base.learningapp.CustomViews.MainMenuButton;
import com.nortevel.base.learningapp.MainActivity;
import com.nortevel.base.learningapp.Premium.PremiumActivity;
import com.nortevel.base.learningapp.Submenu.SubmenuActivity;
import com.nortevel.base.learningapp.TypeTest.TypeTestExplanation;
import com.simplestock.julian.aktienapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.certificate.PreferencesHelper;
import app.chapters.ChapterMenu;
import app.chapters.ContentChapter;
import app.common.QuizState;
import app.data.ItemBundle;
import app.data.ItemCount;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Before
    public void setUp() {
        TestSupport.startBackend();
        // The billing stub answers unpaid, so premium-only states come from premiumPending and
        // settings alone.
        BillingClient.answerPaidForTest(false);
    }

    private static MainActivity menu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getMainLooper()).idle();
        TestSupport.nextStarted();
        return main;
    }

    private static MainMenuButton button(Activity main, int id) {
        return (MainMenuButton) main.findViewById(id);
    }

    /**
     * Class name of the next started intent, or null when the click started nothing.
     */
    private static String started() {
        Intent next = TestSupport.nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void freshMenuShowsFirstChapterActiveAndSecondLocked() {
        MainActivity main = menu();
        // On a fresh install the first chapter is active, the second is locked and the Depot
        // comparison is special.
        assertEquals(QuizState.active, button(main, R.id.Aktie).getState());
        assertEquals(QuizState.inactive, button(main, R.id.Grundlagen2).getState());
        assertEquals(QuizState.special, button(main, R.id.Depotvergleich).getState());

        // a greyed button that turns finished loses its grey
        MainMenuButton basics2 = button(main, R.id.Grundlagen2);
        // A locked button is greyed with a colour filter; once its chapter becomes available,
        // refreshAppearance turns it finished and drops the filter.
        assertNotNull(basics2.getDrawable().getColorFilter());
        PreferencesHelper.setChapterAvailable(main, ChapterMenu.Grundlagen_II);
        basics2.refreshAppearance();
        assertEquals(QuizState.finished, basics2.getState());
        assertNull(basics2.getDrawable().getColorFilter());
    }

    @Test
    public void clicksOpenSubmenuTypeTestOrNothing() {
        MainActivity main = menu();
        button(main, R.id.Aktie).performClick();
        Intent submenu = TestSupport.nextStarted();
        assertEquals(SubmenuActivity.class.getName(), submenu.getComponent().getClassName());
        // The submenu gets five ItemCount entries, the first for Aktien, and the click also
        // records Grundlagen_I as the current folder.
        ItemCount[] entries = (ItemCount[]) submenu.getSerializableExtra("Subchapters");
        assertEquals(5, entries.length);
        assertEquals(ContentChapter.Aktien, entries[0].item);
        assertEquals(ChapterMenu.Grundlagen_I, PreferencesHelper.getFolder(main));

        button(main, R.id.Grundlagen2).performClick();
        // A locked button starts nothing and only shows the locked toast.
        assertNull(started());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(main.getString(R.string.toast_chapter_locked), toast.getText().toString());

        main.findViewById(R.id.Typtest).performClick();
        assertEquals(TypeTestExplanation.class.getName(), started());

        // The special Depot comparison opens its chapter, whose end unlocks nothing.
        button(main, R.id.Depotvergleich).performClick();
        Intent depot = TestSupport.nextStarted();
        assertEquals(ContentActivity.class.getName(), depot.getComponent().getClassName());
        assertEquals(ContentChapter.Depot, depot.getSerializableExtra("CHAPTER"));
        assertFalse(depot.getBooleanExtra("ISCHAPTER", true));
    }

    @Test
    public void singleChapterMenuOpensItsChapterWhoseEndUnlocksTheNextMenu() {
        // With Grundlagen_II available, Chancen stays inactive until the Motivation chapter has
        // been read.
        PreferencesHelper.setChapterAvailable(TestSupport.context(), ChapterMenu.Grundlagen_II);
        MainActivity main = menu();
        assertEquals(QuizState.inactive, button(main, R.id.Chancen).getState());
        button(main, R.id.Motivation).performClick();
        Intent chapter = TestSupport.nextStarted();
        assertEquals(ContentChapter.Motivation, chapter.getSerializableExtra("CHAPTER"));
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, chapter).setup().get();
        // The view pager turns visible once the slides have loaded; nextButton and then
        // finishButton end the chapter and return to MainActivity.
        idleUntil(() -> content.viewPager.getVisibility() == View.VISIBLE);
        content.nextButton.performClick();
        content.finishButton.performClick();
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(settings().getBoolean("CHAPTER_READ_Motivation", false));
        // The read flag is stored, so a freshly built menu shows Chancen active.
        assertEquals(QuizState.active, button(menu(), R.id.Chancen).getState());
    }

    @Test
    public void purchaseButtonIsPremiumUntilRewarded() {
        // With Rechtliches available, Kryptowaehrung is activePremium, and its click opens
        // PremiumActivity keyed by the chapter name.
        PreferencesHelper.setChapterAvailable(TestSupport.context(), ChapterMenu.Rechtliches);
        MainActivity main = menu();
        MainMenuButton crypto = button(main, R.id.Kryptowaehrung);
        assertEquals(QuizState.activePremium, crypto.getState());
        crypto.performClick();
        Intent premium = TestSupport.nextStarted();
        assertEquals(PremiumActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("Kryptowaehrung", premium.getStringExtra("BASEKEY"));

        // Feeding the premium intent's result back with code 1 stores CHAPTER_DONE_Kryptowaehrung
        // and turns the button active, so the next click opens its submenu.
        shadowOf(main).receiveResult(premium, 1, null);
        shadowOf(main.getMainLooper()).idle();
        assertEquals(true, settings().getBoolean("CHAPTER_DONE_Kryptowaehrung", false));
        assertEquals(QuizState.active, crypto.getState());
        crypto.performClick();
        assertEquals(SubmenuActivity.class.getName(), started());
    }

    /**
     * Builds a detached button with no attributes, sets its bundle and premiumPending, and reads
     * getLatestState without putting it into a layout.
     */
    private static QuizState state(ItemBundle bundle, boolean premium) {
        MainMenuButton button = new MainMenuButton(TestSupport.context(), null);
        button.setSubmenuInstance(bundle);
        button.premiumPending = premium;
        return button.getLatestState();
    }

    /**
     * A Motivation bundle whose members act as prerequisites: any one available member unlocks it
     * unless requiresAllPrerequisites is set.
     */
    private static ItemBundle after(ChapterMenu... members) {
        return new ItemBundle(ChapterMenu.Motivation, members, new ItemCount(ContentChapter.Motivation, 0));
    }

    @Test
    public void stateRules() {
        // No members, or a null member array, means the button starts active.
        assertEquals(QuizState.active, state(after(), false));
        assertEquals(QuizState.active, state(new ItemBundle(ChapterMenu.Motivation, null), false));
        assertEquals(QuizState.inactive, state(after(ChapterMenu.Chancen, ChapterMenu.Risiken), false));
        // The trailing true makes the bundle special whatever its members are.
        assertEquals(QuizState.special, state(new ItemBundle(ChapterMenu.Depot, null, new ItemCount[0], true), false));

        // Chancen alone unlocks the plain bundle but not one that requires all members.
        // premiumPending turns inactive into inactivePremium and active into activePremium.
        PreferencesHelper.setChapterAvailable(TestSupport.context(), ChapterMenu.Chancen);
        assertEquals(QuizState.active, state(after(ChapterMenu.Chancen, ChapterMenu.Risiken), false));
        ItemBundle hidden = after(ChapterMenu.Chancen, ChapterMenu.Risiken);
        hidden.requiresAllPrerequisites = true;
        assertEquals(QuizState.inactive, state(hidden, false));
        assertEquals(QuizState.inactivePremium, state(hidden, true));
        assertEquals(QuizState.activePremium, state(after(ChapterMenu.Chancen), true));

        // Once premium is stored as available, premiumPending no longer yields premium states: met
        // prerequisites give active, unmet ones inactive, and with Risiken also available the
        // all-members bundle turns active.
        settings().edit().putBoolean("IS_PREMIUM_AVAIABLE", true).commit();
        assertEquals(QuizState.active, state(after(ChapterMenu.Chancen), true));
        assertEquals(QuizState.inactive, state(after(ChapterMenu.Risiken), true));
        PreferencesHelper.setChapterAvailable(TestSupport.context(), ChapterMenu.Risiken);
        assertEquals(QuizState.active, state(hidden, true));

        // The button's own chapter being available makes it finished even with an unmet member,
        // while isNotAvailable forces inactive even with no members.
        PreferencesHelper.setChapterAvailable(TestSupport.context(), ChapterMenu.Motivation);
        assertEquals(QuizState.finished, state(after(ChapterMenu.Kryptowaehrung), false));
        MainMenuButton locked = new MainMenuButton(TestSupport.context(), null);
        locked.setSubmenuInstance(after());
        locked.isNotAvailable = true;
        assertEquals(QuizState.inactive, locked.getLatestState());
    }
}
