/*
 * Robolectric tests of the chapter reading screen, with native graphics so link taps land on real
 * text positions. open stores the folder and chapter in preferences and starts ContentActivity
 * with the chapter's swipe URL, and can wait until the pager shows. answerCard finds a
 * short-question card by its text, and tapLink taps a link by its URL. The tests read Aktien page
 * by page, follow links, give a wrong answer, use the action button to open Depot, and retry after
 * a server error. setUp clears the static ShortQuestionFragment.answerPending before each test.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.context;
import static support.TestSupport.idleUntil;
import static support.TestSupport.nextStarted;
import static support.TestSupport.settings;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.nortevel.base.learningapp.Content.ContentActivity;
import com.nortevel.base.learningapp.Content.GlossaryActivity;
import com.simplestock.julian.aktienapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.certificate.PreferencesHelper;
import app.chapters.ChapterMenu;
import app.chapters.ContentChapter;
import app.content.builder.UrlBuilder;
import app.content.fragments.ShortQuestionFragment;
import backend.BackendServer;
import support.TestSupport;

// Native graphics: the link tap needs real text metrics to hit its span.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingTest {
    @Before
    public void setUp() {
        TestSupport.startBackend();
        ShortQuestionFragment.answerPending = false;
    }

    /** Starts the chapter's content screen as SubmenuActivity does; optionally waits for its slides. */
    static ContentActivity open(ContentChapter chapter, boolean waitForSlides) {
        // The intent extras are read back from preferences, so the stored values and the sent
        // values are the same.
        PreferencesHelper.setFolder(context(), ChapterMenu.Grundlagen_I);
        PreferencesHelper.setChapter(context(), chapter);
        Intent intent = new Intent(context(), ContentActivity.class)
                .putExtra("CHAPTER", PreferencesHelper.getChapter(context()))
                .putExtra("SUBMENU", PreferencesHelper.getFolder(context()))
                .putExtra("URL", UrlBuilder.buildSwipeUrl(chapter.getEncoded(context()), context()));
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        if (waitForSlides) {
            // The pager turns visible once the slides load; the error test passes false because on
            // failure it never does.
            idleUntil(() -> activity.viewPager.getVisibility() == View.VISIBLE);
        }
        return activity;
    }

    /** The answer card of the short question whose text is the given one. */
    static CardView answerCard(ShortQuestionFragment question, String text) {
        TextView first = question.getView().findViewById(R.id.shortanswer1_text);
        // Only the first card's text is checked; if it differs, the second card is returned
        // unchecked.
        return text.equals(first.getText().toString()) ? question.answerCard1 : question.answerCard2;
    }

    static int colour(int id) {
        return ContextCompat.getColor(context(), id);
    }

    @Test
    public void readsChapterPageByPageAndFinishMarksItRead() {
        ContentActivity activity = open(ContentChapter.Aktien, true);
        List<String> types = new ArrayList<>();
        for (Object slide : activity.items) {
            types.add(slide.getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("TypeAFragment", "TypeBFragment", "TypeCFragment", "ShortQuestionFragment",
                "TypeExampleFragment", "TypeActionFragment", "AffiliateFragment", "AffiliateFragment",
                "AffiliateBFragment"), types);
        assertEquals("Was ist eine Aktie?", ((TextView) activity.items.get(0).getView().findViewById(R.id.header_type_a)).getText().toString());

        View overlay = activity.findViewById(R.id.onboarding_overlay);
        // The overlay shows on the first open; once dismissed it stays gone, as the reopen at the
        // end checks.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        activity.findViewById(R.id.dismiss_onboarding_button).performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        // Next leads to pages 1 to 3; page 3 is the short question.
        for (int page = 1; page <= 3; page++) {
            activity.nextButton.performClick();
            assertEquals(page, activity.viewPager.getCurrentItem());
        }
        // The short question holds the pager until it is answered.
        activity.nextButton.performClick();
        // While the question is unanswered, next stays on page 3 and shows a toast.
        assertEquals(3, activity.viewPager.getCurrentItem());
        TextView alert = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(activity.getString(R.string.first_answer_alert), alert.getText().toString());
        ShortQuestionFragment question = (ShortQuestionFragment) activity.items.get(3);
        CardView right = answerCard(question, "Ja");
        right.performClick();
        // The right card turns the done_button colour, and the pager then moves on through pages 4
        // to 8.
        assertEquals(colour(R.color.done_button), right.getCardBackgroundColor().getDefaultColor());
        for (int page = 4; page <= 8; page++) {
            activity.nextButton.performClick();
            assertEquals(page, activity.viewPager.getCurrentItem());
        }
        // The finish button shows on the last of the nine slides; pressing it stores
        // CHAPTER_READ_Aktien.
        assertEquals(View.VISIBLE, activity.finishButton.getVisibility());
        activity.finishButton.performClick();
        assertTrue(settings().getBoolean("CHAPTER_READ_Aktien", false));
        assertTrue(activity.isFinishing());

        // Dismissed once, the overlay stays away.
        ContentActivity again = open(ContentChapter.Aktien, true);
        assertEquals(View.GONE, again.findViewById(R.id.onboarding_overlay).getVisibility());
    }

    /** Taps the text view at the start of its link with the given URL. */
    static void tapLink(TextView text, String url) {
        Spanned spanned = (Spanned) text.getText();
        for (URLSpan span : spanned.getSpans(0, spanned.length(), URLSpan.class)) {
            if (span.getURL().equals(url)) {
                // +1 moves inside the span, so the tap hits the link's first character and not its
                // boundary with the text before it.
                int offset = spanned.getSpanStart(span) + 1;
                int line = text.getLayout().getLineForOffset(offset);
                // The horizontal position of that offset plus the left padding gives the x
                // coordinate in the view.
                float x = text.getLayout().getPrimaryHorizontal(offset) + text.getTotalPaddingLeft();
                // The middle of the line, shifted by the top padding and the scroll, gives y.
                float y = (text.getLayout().getLineTop(line) + text.getLayout().getLineBottom(line)) / 2f
                        + text.getTotalPaddingTop() - text.getScrollY();
                long now = SystemClock.uptimeMillis();
                // A down and an up at the same point make the tap that the text view's link
                // handling reacts to.
                text.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                text.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no link " + url);
    }

    @Test
    public void linksWrongAnswerAndDepotAction() {
        ContentActivity activity = open(ContentChapter.Aktien, true);
        TextView text = activity.items.get(0).getView().findViewById(R.id.text_type_a);
        // A keyword: link opens the glossary with the link as its URL; an https link opens a view
        // intent.
        tapLink(text, "keyword:{wikipedia:Aktie}");
        Intent glossary = nextStarted();
        assertEquals(GlossaryActivity.class.getName(), glossary.getComponent().getClassName());
        assertEquals("keyword:{wikipedia:Aktie}", glossary.getStringExtra("URL"));
        tapLink(text, "https://de.wikipedia.org/wiki/Aktie");
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://de.wikipedia.org/wiki/Aktie", browser.getDataString());

        CardView wrong = answerCard((ShortQuestionFragment) activity.items.get(3), "Nein");
        wrong.performClick();
        // The wrong card turns the quiz_button_false colour.
        assertEquals(colour(R.color.quiz_button_false), wrong.getCardBackgroundColor().getDefaultColor());

        // Slide 5 is TypeActionFragment; its button finishes this screen and starts the Depot
        // chapter.
        activity.items.get(5).getView().findViewById(R.id.btnAction).performClick();
        assertTrue(activity.isFinishing());
        Intent depot = nextStarted();
        assertEquals(ContentActivity.class.getName(), depot.getComponent().getClassName());
        assertEquals(ContentChapter.Depot, depot.getSerializableExtra("CHAPTER"));
        assertTrue(depot.getStringExtra("URL").contains("/swipe/app/Depot/"));
        ContentActivity depotScreen = Robolectric.buildActivity(ContentActivity.class, depot).setup().get();
        idleUntil(() -> depotScreen.viewPager.getVisibility() == View.VISIBLE);
        assertEquals(ContentChapter.Depot, depotScreen.chapter);
    }

    @Test
    public void loadErrorShowsMessageAndRetryLoads() {
        // Every request whose path contains this chapter's swipe path fails until null clears the
        // rule.
        BackendServer.failPathsContaining("/swipe/app/Aktien/");
        ContentActivity activity = open(ContentChapter.Aktien, false);
        idleUntil(() -> activity.errorMessage.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.error_server), activity.errorMessage.getText().toString());
        assertEquals(View.VISIBLE, activity.retryButton.getVisibility());

        BackendServer.failPathsContaining(null);
        activity.retryButton.performClick();
        // Retry hides the error at once, before the reload finishes.
        assertEquals(View.GONE, activity.errorMessage.getVisibility());
        idleUntil(() -> activity.viewPager.getVisibility() == View.VISIBLE);
        // After the retry, all nine slides load, the same as in the full read.
        assertEquals(9, activity.items.size());
    }
}
