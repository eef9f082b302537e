/*
 * Tests of quiz rules on generated questions. launchOffline stores a quiz of Normal and MC
 * questions as the Derivate offline copy, turns OfflineActive on and starts it through
 * QuizTest.launch. The tests check the starting number of lives, that a multiple choice answer is
 * right only when exactly the right boxes are ticked, and the folders' URL-encoded keys and base
 * chapter list.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.context;
import static support.TestSupport.settings;

import android.app.Activity;
import android.widget.CheckBox;

import com.nortevel.base.learningapp.QuizActivity.QuizActivity;
import com.simplestock.julian.aktienapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

import app.certificate.PreferencesHelper;
import app.chapters.ChapterMenu;
import support.TestSupport;

/** The rules the quiz rests on: lives, multiple-choice scoring, the folders' quiz keys. */
@RunWith(RobolectricTestRunner.class)
public class QuizRulesTest {
    @Before
    public void setUp() {
        // Runs before each test, since every test here launches a quiz.
        TestSupport.registerSounds();
    }

    /** Question n of the given type; answers "R1", "R2" are right, "W1", "W2" wrong. */
    private static JSONObject question(String type, int n) throws Exception {
        // Each question has two right and two wrong answers; "image" is the string "null", not
        // JSON null.
        return new JSONObject().put("type", type).put("question", "Frage " + n).put("image", "null")
                .put("answer1", "R1").put("isRight1", 1).put("answer2", "R2").put("isRight2", 1)
                .put("answer3", "W1").put("isRight3", 0).put("answer4", "W2").put("isRight4", 0);
    }

    /** Starts the Derivate quiz from the stored offline copy of the given questions. */
    private static QuizActivity launchOffline(int normal, int multipleChoice) throws Exception {
        JSONArray quiz = new JSONArray();
        for (int i = 0; i < normal + multipleChoice; i++) {
            quiz.put(question(i < normal ? "Normal" : "MC", i));
        }
        // The stored key is the folder's encoded value followed by "Quiz".
        settings().edit().putBoolean("OfflineActive", true)
                .putString(ChapterMenu.Derivate.toValue() + "Quiz", quiz.toString()).commit();
        return QuizTest.launch(ChapterMenu.Derivate);
    }

    @Test
    public void livesAreOnePerThreeQuestionsPlusOneForSeveralMultipleChoiceAtMostThree() throws Exception {
        // Worked cases: six questions give 2, five Normal and one MC still give 2, four Normal and
        // two MC give 3, twelve give 3 at most, and two give 1.
        int[][] cases = {
            // {Normal, MC, lives}
            {6, 0, 2}, {5, 1, 2}, {4, 2, 3}, {12, 0, 3}, {2, 0, 1},
        };
        for (int[] c : cases) {
            QuizActivity quiz = launchOffline(c[0], c[1]);
            assertEquals(c[0] + " Normal, " + c[1] + " MC", String.valueOf(c[2]), QuizTest.text(quiz, R.id.hearttext));
        }
    }

    /** Ticks the boxes whose answers are named, then checks. */
    private static void tick(Activity quiz, String... answers) {
        for (int id : new int[] {R.id.checkboxA, R.id.checkboxB, R.id.checkboxC, R.id.checkboxD}) {
            CheckBox box = quiz.findViewById(id);
            // Boxes are matched by their shown text, not by position.
            if (java.util.Arrays.asList(answers).contains(box.getText().toString())) {
                box.performClick();
            }
        }
        quiz.findViewById(R.id.checkMultiple).performClick();
        // Continue moves on to the next question after the check.
        quiz.findViewById(R.id.continueButton).performClick();
    }

    @Test
    public void multipleChoiceIsRightOnlyWhenTheTickedSetEqualsTheRightSet() throws Exception {
        // A stored best score of 0.5, which this run's lower result must not replace.
        settings().edit().putFloat("PERCENT_RIGHT" + ChapterMenu.Derivate, 0.5f).commit();
        QuizActivity quiz = launchOffline(0, 3);
        // Three MC questions start with 2 lives, as the lives rule above gives.
        assertEquals("2", QuizTest.text(quiz, R.id.hearttext));
        tick(quiz, "R1", "R2");
        assertEquals("2", QuizTest.text(quiz, R.id.hearttext));
        // Ticking only one of the two right boxes counts as wrong and costs a life.
        tick(quiz, "R1");
        assertEquals("1", QuizTest.text(quiz, R.id.hearttext));
        // Ticking all the right boxes plus a wrong one is wrong too, and takes the last life.
        tick(quiz, "R1", "R2", "W2");
        assertEquals("0", QuizTest.text(quiz, R.id.hearttext));
        // the last answer took the last life: the folder stays locked, 1/3 does not replace the best 0.5
        assertEquals(1f / 3f, settings().getFloat("TEMP_RESULT", 0f), 1e-6);
        assertEquals(0.5f, PreferencesHelper.getPercentRight(context(), ChapterMenu.Derivate), 1e-6);
        assertFalse(PreferencesHelper.isChapterAvailable(context(), ChapterMenu.Derivate));
    }

    @Test
    public void folderKeysNameTheBackendQuizzesAndBaseChaptersLeaveOutTheIntroFolders() throws Exception {
        ChapterMenu[] base = ChapterMenu.getBaseChapters();
        // There are four more folders than base chapters.
        assertEquals(ChapterMenu.values().length - 4, base.length);
        assertEquals(ChapterMenu.TypeTest, base[0]);
        assertEquals(ChapterMenu.Grundlagen_II, base[base.length - 1]);
        // Decoded because toValue returns the percent-encoded form, as the checks below show.
        for (ChapterMenu folder : base) {
            // every base folder has a quiz on the backend under its decoded key
            assertTrue(folder.toString(), QuizTest.quizData(URLDecoder.decode(folder.toValue(), "UTF-8")).length() > 0);
        }
        // toValue gives the name percent-encoded as UTF-8; Kryptowaehrung maps to the umlaut
        // spelling.
        assertEquals("B%C3%B6rse", ChapterMenu.Börse.toValue());
        assertEquals("Kryptow%C3%A4hrung", ChapterMenu.Kryptowaehrung.toValue());
        assertEquals("Depot", ChapterMenu.Depot.toValue());
        // These three folders have no chapter name, so each yields the encoded placeholder, with +
        // for spaces.
        assertArrayEquals(new String[] {"Kein+Kapitelname+definiert", "Kein+Kapitelname+definiert", "Kein+Kapitelname+definiert"},
                new String[] {ChapterMenu.Motivation.toValue(), ChapterMenu.Chancen.toValue(), ChapterMenu.Risiken.toValue()});
    }
}
