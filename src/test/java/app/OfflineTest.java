/*
 * Tests the offline download in OfflineFeatureActivity. After a full download, stored copies serve
 * a chapter, a quiz and a glossary entry while the backend is stopped. When every quiz download
 * fails, exactly one error dialog appears, and its button closes the activity. passTimeUntil moves
 * the looper clock forward while polling, so the activity's delayed steps come due. tearDown
 * restarts the backend because the first test stops it and the second sets failing paths.
 */
package app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.idleUntil;
import static support.TestSupport.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nortevel.base.learningapp.Content.ContentActivity;
import com.nortevel.base.learningapp.Content.GlossaryActivity;
import com.nortevel.base.learningapp.OfflineContent.OfflineFeatureActivity;
import com.nortevel.base.learningapp.QuizActivity.QuizActivity;
import com.simplestock.julian.aktienapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.chapters.ChapterMenu;
import app.chapters.ContentChapter;
import backend.BackendServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        TestSupport.startBackend();
    }

    /** Like idleUntil, but lets the activity's delayed handlers (500 ms, 1000 ms) come due. */
    private static void passTimeUntil(BooleanSupplier condition) {
        // Each poll advances the clock by 100 ms before checking, so a 1000 ms handler runs after
        // about ten polls.
        idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static OfflineFeatureActivity requestDownload() {
        OfflineFeatureActivity activity = Robolectric.buildActivity(OfflineFeatureActivity.class).setup().get();
        // The click starts the download; callers then advance time until it finishes or fails.
        activity.findViewById(R.id.btnRequest).performClick();
        return activity;
    }

    /**
     * Collects only alert dialogs still showing, so dialogs shown earlier and since dismissed are
     * not counted.
     */
    private static List<AlertDialog> alertDialogsShown() {
        List<AlertDialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                shown.add((AlertDialog) dialog);
            }
        }
        return shown;
    }

    @Test
    public void downloadedCopiesServeChapterQuizAndGlossaryWithBackendStopped() {
        OfflineFeatureActivity download = requestDownload();
        // OfflineActive is stored once the download completes; at that point one alert dialog is
        // showing and the quiz image file exists in filesDir.
        passTimeUntil(() -> settings().getBoolean("OfflineActive", false));
        assertEquals(1, alertDialogsShown().size());
        assertTrue(new File(download.getFilesDir(), "quiz_chart.png").exists());

        BackendServer.stop();
        // The URL uses a .invalid host, so any network load would fail; slides present right after
        // setup must come from the stored copy.
        Intent chapter = new Intent().putExtra("CHAPTER", ContentChapter.Aktien).putExtra("URL", "https://offline.invalid/");
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, chapter).setup().get();
        // The stored slides are there at once; a network load would still be pending (and fail).
        assertFalse(content.items.isEmpty());
        assertEquals(View.GONE, content.errorMessage.getVisibility());

        TestSupport.registerSounds();
        Intent quizIntent = new Intent().putExtra("SUBMENU", ChapterMenu.Grundlagen_I).putExtra("URL", "https://offline.invalid/");
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, quizIntent).setup().get();
        idleUntil(() -> quiz.quizLayout.getVisibility() == View.VISIBLE);
        // The stored Grundlagen_I quiz yields six questions.
        assertEquals(6, quiz.questions.size());

        // A keyword URL is resolved from the stored glossary, with the title shown without its
        // parenthetical.
        Intent entryIntent = new Intent().putExtra("URL", "keyword:{wikipedia:Depot (Bankwesen)}");
        GlossaryActivity entry = Robolectric.buildActivity(GlossaryActivity.class, entryIntent).setup().get();
        assertEquals("Depot", ((TextView) entry.findViewById(R.id.glossary_title)).getText().toString());
        assertTrue(((TextView) entry.findViewById(R.id.glossary_content)).getText().toString().startsWith("Ein Depot"));
    }

    @Test
    public void failedDownloadsShowOneErrorDialogThatCloses() {
        // Every path containing "/quiz/" fails, so each base chapter's quiz download fails, and
        // failedDownloads reaches the number of base chapters.
        BackendServer.failPathsContaining("/quiz/");
        OfflineFeatureActivity download = requestDownload();
        passTimeUntil(() -> download.failedDownloads == ChapterMenu.getBaseChapters().length);
        List<AlertDialog> shown = alertDialogsShown();
        // However many downloads fail, only one error dialog shows, the progress dialog is hidden
        // and OfflineActive stays false.
        assertEquals(1, shown.size());
        assertFalse(download.progressDialog.isShowing());
        assertFalse(settings().getBoolean("OfflineActive", false));

        // The positive button finishes the activity once the looper has run.
        shown.get(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(download.isFinishing());
    }
}
