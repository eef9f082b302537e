package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.context;
import static support.TestSupport.idleUntil;
import static support.TestSupport.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.nortevel.base.learningapp.MainActivity;
import com.nortevel.base.learningapp.TypeTest.ResultActivity;
import com.nortevel.base.learningapp.TypeTest.TypeTestActivity;
import com.nortevel.base.learningapp.TypeTest.TypeTestExplanation;
import com.simplestock.julian.aktienapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.content.builder.UrlBuilder;
import support.TestSupport;
import typetest.TypeTestRenderer;

@RunWith(RobolectricTestRunner.class)
public class TypeTestTest {
    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /** Taps the answer of the shown question that scores the given points (by its text). */
    private static void choose(Activity test, JSONArray data, int score) throws Exception {
        String shown = QuizTest.text(test, R.id.typequestion);
        for (int i = 0; i < data.length(); i++) {
            JSONObject q = data.getJSONObject(i);
            if (q.getString("question").equals(shown)) {
                for (int n = 1; n <= 4; n++) {
                    if (q.getInt("isRight" + n) == score) {
                        for (int id : new int[] {R.id.typeanswer1, R.id.typeanswer2, R.id.typeanswer3, R.id.typeanswer4}) {
                            if (QuizTest.text(test, id).equals(q.getString("answer" + n))) {
                                test.findViewById(id).performClick();
                                return;
                            }
                        }
                    }
                }
            }
        }
        throw new AssertionError("no answer scoring " + score + " for " + shown);
    }

    @Test
    public void answersSumIntoTheirResultBackStepsAndHomeReturns() throws Exception {
        Intent start = new Intent(context(), TypeTestExplanation.class)
                .putExtra("URL", UrlBuilder.buildQuizUrl("TypeTest", context()));
        Activity explanation = Robolectric.buildActivity(TypeTestExplanation.class, start).setup().get();
        explanation.findViewById(R.id.continueButtonTypeTest).performClick();
        Intent opened = QuizTest.next();
        assertEquals(TypeTestActivity.class.getName(), opened.getComponent().getClassName());

        Activity test = Robolectric.buildActivity(TypeTestActivity.class, opened).setup().get();
        idleUntil(() -> test.findViewById(R.id.loadLayoutTypeTest).getVisibility() == View.GONE);
        JSONArray data = QuizTest.quizData("TypeTest");
        String first = QuizTest.text(test, R.id.typequestion);
        assertEquals(1, ((ProgressBar) test.findViewById(R.id.progressBarTypeTest)).getProgress());
        choose(test, data, 5);
        View back = test.findViewById(R.id.btnBack);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(first, QuizTest.text(test, R.id.typequestion));
        assertEquals(View.INVISIBLE, back.getVisibility());
        // the first answer is replaced: 1 + 5 + 5 + 3 + 3 = 17 gives the middle result (25 - 4 would not)
        for (int score : new int[] {1, 5, 5, 3, 3}) {
            choose(test, data, score);
        }

        Intent result = QuizTest.next();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals(context().getString(R.string.result_header_2), QuizTest.text(screen, R.id.typetestresulttext));
        assertEquals(context().getString(R.string.result_text_2), QuizTest.text(screen, R.id.typetestresulttextdescription));

        screen.findViewById(R.id.button_result_to_home).performClick();
        assertEquals(MainActivity.class.getName(), QuizTest.next().getComponent().getClassName());
    }

    @Test
    public void resultBoundariesAreAboveTwentyAndAboveTen() {
        int[][] cases = {{21, R.string.result_header_1}, {20, R.string.result_header_2}, {11, R.string.result_header_2},
            {10, R.string.result_header_3}};
        for (int[] c : cases) {
            TypeTestRenderer.totalScore = c[0];
            Activity screen = Robolectric.buildActivity(ResultActivity.class).setup().get();
            assertEquals("score " + c[0], context().getString(c[1]), QuizTest.text(screen, R.id.typetestresulttext));
            assertEquals(0, TypeTestRenderer.totalScore);
        }
        assertTrue(settings().getBoolean("TypeTestDone", false));
    }
}
