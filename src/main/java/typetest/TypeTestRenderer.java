/*
 * Holds a type test's questions and writes the one selected by the shared
 * TypeTestActivity.currentIndex into the question text and the four answer buttons of the
 * typelayout view. currentIndex must lie within the array's bounds before showQuestion is called.
 */
package typetest;

import android.text.Html;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nortevel.base.learningapp.TypeTest.TypeTestActivity;
import com.simplestock.julian.aktienapp.R;

public class TypeTestRenderer {

    /**
     * Static, so one value is shared by all instances. It is neither read nor written in this
     * class.
     */
    public static int totalScore;
    public TypeTestQuestion[] questions;

    public void showQuestion(final AppCompatActivity screen) {
        final TypeTestQuestion question = questions[TypeTestActivity.currentIndex];
        final LinearLayout layout = (LinearLayout) screen.findViewById(R.id.typelayout);
        final TextView typequestion = (TextView) layout.findViewById(R.id.typequestion);
        final Button answer1 = (Button) layout.findViewById(R.id.typeanswer1);
        final Button answer2 = (Button) layout.findViewById(R.id.typeanswer2);
        final Button answer3 = (Button) layout.findViewById(R.id.typeanswer3);
        final Button answer4 = (Button) layout.findViewById(R.id.typeanswer4);

        // Only the question text is parsed as HTML, in legacy mode. The answers are set as plain
        // text.
        typequestion.setText(Html.fromHtml(question.question, Html.FROM_HTML_MODE_LEGACY));
        answer1.setText(question.answerA);
        answer2.setText(question.answerB);
        answer3.setText(question.answerC);
        answer4.setText(question.answerD);
    }

    public TypeTestRenderer(TypeTestQuestion[] aQuestions) {
        questions = aQuestions;
    }
}
