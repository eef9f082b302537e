/*
 * Robolectric tests of the quiz screen. quizData reads the same JSON file the backend serves, so a
 * test can look up each question's right answers. launch starts QuizActivity with a quiz URL and
 * folder as the submenu does. shown waits for the questions, shownQuestion finds the one on screen
 * by its text, and answer clicks right or wrong answers by matching button texts to that data.
 * next waits for the next started intent. The tests cover a passed quiz, a failed quiz and its
 * retry, and when the result screen asks for a review.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.context;
import static support.TestSupport.idleUntil;
import static support.TestSupport.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortevel.base.learningapp.CustomViews.MainMenuButton;
import com.nortevel.base.learningapp.QuizActivity.QuizActivity;
import com.nortevel.base.learningapp.QuizActivity.QuizResultActivity;
import com.simplestock.julian.aktienapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import app.certificate.PreferencesHelper;
import app.chapters.ChapterMenu;
import app.common.QuizState;
import app.content.builder.UrlBuilder;
import app.data.ItemBundle;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    @Before
    public void setUp() {
        TestSupport.startBackend();
        TestSupport.registerSounds();
    }

    /** The backend stand-in's questions of one quiz key. */
    static JSONArray quizData(String key) throws Exception {
        // Reads the whole file on each call; a missing key makes getJSONArray throw, failing the
        // caller.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data/de/quiz.json")),
                StandardCharsets.UTF_8)).getJSONArray(key);
    }

    /** Starts the quiz the way the submenu's quiz row does. */
    static QuizActivity launch(ChapterMenu folder) {
        // The URL is built from the folder's encoded value; the data file uses the decoded form as
        // its key.
        Intent intent = new Intent(context(), QuizActivity.class)
                .putExtra("URL", UrlBuilder.buildQuizUrl(folder.toValue(), context()))
                .putExtra("SUBMENU", folder);
        return Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The data of the question on screen, found by its text. */
    static JSONObject shownQuestion(Activity a, JSONArray data) throws Exception {
        for (int i = 0; i < data.length(); i++) {
            // Matched by suffix, so text shown before the question does not block a match; the
            // first match wins.
            if (text(a, R.id.frage).endsWith(data.getJSONObject(i).getString("question"))) {
                return data.getJSONObject(i);
            }
        }
        throw new AssertionError("unknown question " + text(a, R.id.frage));
    }

    /** Answers the shown question right or wrong by the answers' texts. */
    static void answer(Activity a, JSONArray data, boolean right) throws Exception {
        JSONObject q = shownQuestion(a, data);
        String type = q.getString("type");
        // Normal questions use four answer buttons and MC four checkboxes; any other type, TF in
        // this data, uses two buttons.
        int[] ids = type.equals("Normal") ? new int[] {R.id.antwortA, R.id.antwortB, R.id.antwortC, R.id.antwortD}
                : type.equals("MC") ? new int[] {R.id.checkboxA, R.id.checkboxB, R.id.checkboxC, R.id.checkboxD}
                : new int[] {R.id.antwort1, R.id.antwort2};
        for (int id : ids) {
            boolean isRight = false;
            // A view is right when a data answer with the same text is marked 1; a view with no
            // matching text counts as wrong.
            for (int n = 1; n <= 4; n++) {
                if (q.getString("answer" + n).equals(text(a, id))) {
                    isRight = q.getInt("isRight" + n) == 1;
                }
            }
            // Single-answer types click the first fitting view and stop. MC ticks every fitting
            // box and then submits with checkMultiple; with right=true and R1, R2 right, both get
            // ticked.
            if (isRight == right) {
                a.findViewById(id).performClick();
                if (!type.equals("MC")) {
                    break;
                }
            }
        }
        if (type.equals("MC")) {
            a.findViewById(R.id.checkMultiple).performClick();
        }
    }

    static void shown(QuizActivity quiz) {
        // The quiz layout turns visible only once the questions have loaded.
        idleUntil(() -> quiz.quizLayout.getVisibility() == View.VISIBLE);
    }

    static Intent next() {
        // A one-element array lets the lambda keep the intent it polled, since locals used in a
        // lambda must be effectively final.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = TestSupport.nextStarted()) != null);
        return next[0];
    }

    @Test
    public void passingScoresEachTypeStoresBestScoreUnlocksNextButtonAndShowsSuccess() throws Exception {
        // This button's state is read before and after the quiz, so the test can see passing
        // Grundlagen_I turn it from inactive to active.
        MainMenuButton nextButton = new MainMenuButton(context(), null);
        nextButton.setSubmenuInstance(new ItemBundle(ChapterMenu.Grundlagen_II,
                new ChapterMenu[] {ChapterMenu.Grundlagen_I, ChapterMenu.Börse}));
        assertEquals(QuizState.inactive, nextButton.getLatestState());

        QuizActivity quiz = launch(ChapterMenu.Grundlagen_I);
        shown(quiz);
        JSONArray data = quizData("Grundlagen1");
        // Six questions start with 3 lives; progress counts the current question from 1.
        assertEquals("3", text(quiz, R.id.hearttext));
        ProgressBar progress = quiz.findViewById(R.id.progressBar);
        assertEquals(6, progress.getMax());
        assertEquals(1, progress.getProgress());

        // the first Normal and the first TF question are answered wrong, everything else right
        Set<String> wrongOnce = new HashSet<>(java.util.Arrays.asList("Normal", "TF"));
        // Expected lives are tracked beside the screen: each wrong answer costs one, so 3 becomes
        // 1 after the two wrong answers.
        int lives = 3;
        Set<String> typesRight = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            String type = shownQuestion(quiz, data).getString("type");
            // remove returns true only for the first question of that type, so Normal and TF are
            // each answered wrong once.
            boolean wrong = wrongOnce.remove(type);
            answer(quiz, data, !wrong);
            if (wrong) {
                lives--;
            } else {
                typesRight.add(type);
            }
            assertEquals(String.valueOf(lives), text(quiz, R.id.hearttext));
            quiz.findViewById(R.id.continueButton).performClick();
            // After the sixth answer the quiz is over, so progress is only checked for the first
            // five.
            if (i < 5) {
                assertEquals(i + 2, progress.getProgress());
            }
        }
        // Each of the three question types was answered right at least once.
        assertEquals(3, typesRight.size());

        Intent result = next();
        assertEquals(QuizResultActivity.class.getName(), result.getComponent().getClassName());
        // 4 right out of 6 is stored as a best score of 4/6.
        assertEquals(4f / 6f, PreferencesHelper.getPercentRight(context(), ChapterMenu.Grundlagen_I), 1e-6);
        assertEquals(QuizState.active, nextButton.getLatestState());

        Activity screen = Robolectric.buildActivity(QuizResultActivity.class, result).setup().get();
        assertEquals(context().getString(R.string.quiz_success), text(screen, R.id.result_congrats));
        // On a pass the retry button is hidden, QUIZ_COUNTER goes up by one, and the quiz screen
        // is finished.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.quiz_again).getVisibility());
        assertEquals(1, settings().getInt("QUIZ_COUNTER", 0));
        assertTrue(quiz.isFinishing());
        screen.findViewById(R.id.button_result).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void runningOutOfLivesShowsFailureWhoseRetryRestartsTheQuiz() throws Exception {
        QuizActivity quiz = launch(ChapterMenu.Börse);
        shown(quiz);
        // Börse starts with one life, so a single wrong answer ends the quiz.
        assertEquals("1", text(quiz, R.id.hearttext));
        answer(quiz, quizData("Börse"), false);
        assertEquals("0", text(quiz, R.id.hearttext));
        quiz.findViewById(R.id.continueButton).performClick();

        Intent result = next();
        Activity screen = Robolectric.buildActivity(QuizResultActivity.class, result).setup().get();
        assertEquals(context().getString(R.string.quiz_failure), text(screen, R.id.result_congrats));
        // A failed run stores no score, leaves the folder locked and does not count toward
        // QUIZ_COUNTER.
        assertFalse(settings().contains("PERCENT_RIGHTBörse"));
        assertFalse(PreferencesHelper.isChapterAvailable(context(), ChapterMenu.Börse));
        assertEquals(0, settings().getInt("QUIZ_COUNTER", 0));

        View retry = screen.findViewById(R.id.quiz_again);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertTrue(screen.isFinishing());
        Intent again = next();
        assertEquals(QuizActivity.class.getName(), again.getComponent().getClassName());
        QuizActivity second = Robolectric.buildActivity(QuizActivity.class, again).setup().get();
        shown(second);
        // The retry starts a fresh quiz with full lives and progress back at 1.
        assertEquals("1", text(second, R.id.hearttext));
        assertEquals(1, ((ProgressBar) second.findViewById(R.id.progressBar)).getProgress());
        // Throws if the shown question is not one of the Börse questions.
        shownQuestion(second, quizData("Börse"));
    }

    @Test
    public void everySecondPassedQuizAsksForReviewAtMostTwice() {
        // Trace: the counter goes 0→1 (no ask), 1→2 (ask, 0→1), 2→3 (no ask), a failed run stays
        // at 3, 3→4 (ask, 1→2), and 5→6 (no ask, already asked twice).
        int[][] steps = {
            // {lives, QUIZ_COUNTER before, RATE_DIALOG_COUNTER before, RATE_DIALOG_COUNTER after}
            {1, 0, 0, 0}, {1, 1, 0, 1}, {1, 2, 1, 1}, {0, 3, 1, 1}, {1, 3, 1, 2}, {1, 5, 2, 2},
        };
        for (int[] s : steps) {
            settings().edit().putInt("QUIZ_COUNTER", s[1]).putInt("RATE_DIALOG_COUNTER", s[2]).commit();
            // lives is a static field the result screen reads; setting it directly replaces
            // playing a quiz.
            QuizActivity.lives = s[0];
            Intent intent = new Intent(context(), QuizResultActivity.class).putExtra("SUBMENU", ChapterMenu.Börse);
            Robolectric.buildActivity(QuizResultActivity.class, intent).setup();
            idleUntil(() -> true);
            assertEquals(s[3], settings().getInt("RATE_DIALOG_COUNTER", -1));
            // QUIZ_COUNTER grows by lives, which here is always 0 or 1, so it counts passed
            // quizzes.
            assertEquals(s[1] + s[0], settings().getInt("QUIZ_COUNTER", -1));
        }
    }
}
