/*
 * Holds one quiz question with four answers, a correctness flag per answer, a type and an image
 * name, and renders it onto a quiz screen. populate first handles the image, either through a
 * local or an online loader depending on the offline preference, or by falling back to a
 * type-specific icon. It then shows only the answer controls that fit the type. When
 * isFirstQuestion is true, activity's showQuiz runs once the image step ends, so activity must be
 * set before populate is called.
 */
package quiz;

import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.nortevel.base.learningapp.QuizActivity.QuizActivity;
import com.simplestock.julian.aktienapp.R;

import app.certificate.PreferencesHelper;
import app.offline.ImageLocalLoader;
import app.offline.ImageLoader;

public class QuizQuestion {

    /**
     * Each flag starts false and is set by the constructor from its int argument.
     */
    public boolean correctA = false;
    public boolean correctB = false;
    public boolean correctC = false;
    public boolean correctD = false;
    public String question;
    public String answerA;
    public String answerB;
    public String answerC;
    public String answerD;
    public String imageName;
    /**
     * Boxed Boolean, so setting it to null would make the if-checks in populate and the image
     * callbacks throw on unboxing.
     */
    public Boolean isFirstQuestion = false;
    /**
     * populate handles "Normal", "MC" and "TF"; any other value changes no answer views and gets
     * the quiz icon when there is no image.
     */
    public String type;
    public QuizActivity activity;
    /**
     * Both loaders are created anew on each populate call that has an image, replacing the
     * previous ones.
     */
    public ImageLocalLoader localImageLoader;
    public ImageLoader onlineImageLoader;

    /**
     * A flag is true only when its int is exactly 1, so 1 gives true while 0, 2 or -1 give false.
     * aImageName must not be null because contains is called on it.
     */
    public QuizQuestion(String aType, String aQuestion, String aAnswerA, int aCorrectA, String aAnswerB, int aCorrectB, String aAnswerC, int aCorrectC,
                        String aAnswerD, int aCorrectD, String aImageName) {
        type = aType;
        question = aQuestion;
        answerA = aAnswerA;
        if (aCorrectA == 1) {
            correctA = true;
        } else {
            correctA = false;
        }
        answerB = aAnswerB;
        if (aCorrectB == 1) {
            correctB = true;
        } else {
            correctB = false;
        }
        answerC = aAnswerC;
        if (aCorrectC == 1) {
            correctC = true;
        } else {
            correctC = false;
        }
        answerD = aAnswerD;
        if (aCorrectD == 1) {
            correctD = true;
        } else {
            correctD = false;
        }
        // An image name without any dot gets ".png" appended, so "chart" becomes "chart.png" while
        // "chart.jpg" stays as given.
        if (!aImageName.contains(".")) {
            aImageName = aImageName + ".png";
        }
        imageName = aImageName;
    }

    public void populate(AppCompatActivity screen) {
        ImageView image = (ImageView) screen.findViewById(R.id.image_quiz);
        // A question built with the image name "null" becomes "null.png" in the constructor, so
        // this check is what selects the no-image branch.
        if (!imageName.equals("null.png")) {
            localImageLoader = new ImageLocalLoader(new RemoteImageCallback(this));
            onlineImageLoader = new ImageLoader(new LocalImageCallback(this));
            // Offline mode loads through localImageLoader, otherwise through onlineImageLoader; either
            // loader's callback then shows the quiz if this is the first question.
            if (PreferencesHelper.isOfflineActive(screen)) {
                localImageLoader.loadLocalImage(imageName, image, screen.getApplicationContext());
            } else {
                onlineImageLoader.loadImage(screen.getApplicationContext(), image, imageName);
            }
        } else {
            // "MC" questions get the multiple-choice icon, and every other type gets the general
            // quiz icon.
            if (type.equals("MC")) {
                image.setImageResource(R.drawable.icon_mc);
            } else {
                image.setImageResource(R.drawable.icon_quiz);
            }
            // No loader callback fires on this branch, so the first-question check runs directly here.
            // For the first question, activity must already be set.
            if (isFirstQuestion) {
                activity.showQuiz();
            }
        }
        Button buttonA = (Button) screen.findViewById(R.id.antwortA);
        Button buttonB = (Button) screen.findViewById(R.id.antwortB);
        Button buttonC = (Button) screen.findViewById(R.id.antwortC);
        Button buttonD = (Button) screen.findViewById(R.id.antwortD);
        Button trueButton = (Button) screen.findViewById(R.id.antwort1);
        Button falseButton = (Button) screen.findViewById(R.id.antwort2);
        CheckBox checkA = (CheckBox) screen.findViewById(R.id.checkboxA);
        CheckBox checkB = (CheckBox) screen.findViewById(R.id.checkboxB);
        CheckBox checkC = (CheckBox) screen.findViewById(R.id.checkboxC);
        CheckBox checkD = (CheckBox) screen.findViewById(R.id.checkboxD);
        TextView questionView = (TextView) screen.findViewById(R.id.frage);
        // Lets question text that is longer than the view scroll inside it.
        questionView.setMovementMethod(new ScrollingMovementMethod());

        // "Normal" shows the four answer buttons and hides the check boxes and both true/false
        // buttons.
        if (type.equals("Normal")) {
            //antworten
            questionView.setText(Html.fromHtml(question));
            buttonA.setText(answerA);
            buttonA.setBackground(ResourcesCompat.getDrawable(screen.getResources(), R.drawable.quiz_button_normal, null));
            setOptionVisible(buttonA, true);
            setOptionVisible(checkA, false);
            setOptionVisible(trueButton, false);
            buttonB.setText(answerB);
            buttonB.setBackground(screen.getResources().getDrawable(R.drawable.quiz_button_normal, null));
            setOptionVisible(buttonB, true);
            setOptionVisible(checkB, false);
            setOptionVisible(falseButton, false);

            buttonC.setText(answerC);
            buttonC.setBackground(screen.getResources().getDrawable(R.drawable.quiz_button_normal, null));
            setOptionVisible(buttonC, true);
            setOptionVisible(checkC, false);

            buttonD.setText(answerD);
            buttonD.setBackground(screen.getResources().getDrawable(R.drawable.quiz_button_normal, null));
            setOptionVisible(buttonD, true);
            setOptionVisible(checkD, false);

            // GONE removes the multiple-choice confirm view from the layout entirely, unlike the
            // INVISIBLE used for answer options.
            screen.findViewById(R.id.checkMultiple).setVisibility(View.GONE);
        } else if (type.equals("MC")) {
            // The multiple-choice prefix string and a space are joined to the question before HTML
            // parsing, so the prefix may also hold HTML.
            questionView.setText(Html.fromHtml(screen.getString(R.string.PrefixMultipleChoice) + " " + question));

            checkA.setText(answerA);
            checkA.setBackground(ResourcesCompat.getDrawable(screen.getResources(), R.drawable.quiz_button_normal, null));
            setOptionVisible(checkA, true);
            setOptionVisible(buttonA, false);
            setOptionVisible(trueButton, false);
            checkB.setText(answerB);
            checkB.setBackground(screen.getResources().getDrawable(R.drawable.quiz_button_normal, null));
            setOptionVisible(checkB, true);
            setOptionVisible(buttonB, false);
            setOptionVisible(falseButton, false);

            checkC.setText(answerC);
            checkC.setBackground(screen.getResources().getDrawable(R.drawable.quiz_button_normal, null));
            setOptionVisible(checkC, true);
            setOptionVisible(buttonC, false);

            checkD.setText(answerD);
            checkD.setBackground(screen.getResources().getDrawable(R.drawable.quiz_button_normal, null));
            setOptionVisible(checkD, true);
            setOptionVisible(buttonD, false);
            // The confirm view is made visible and enabled each time a multiple-choice question is
            // shown.
            screen.findViewById(R.id.checkMultiple).setVisibility(View.VISIBLE);
            screen.findViewById(R.id.checkMultiple).setEnabled(true);
        } else if (type.equals("TF")) {
            questionView.setText(Html.fromHtml(question));

            trueButton.setText(answerA);
            trueButton.setBackground(ResourcesCompat.getDrawable(screen.getResources(), R.drawable.quiz_button_normal, null));
            setOptionVisible(checkA, false);
            setOptionVisible(buttonA, false);
            setOptionVisible(trueButton, true);

            falseButton.setText(answerB);
            falseButton.setBackground(screen.getResources().getDrawable(R.drawable.quiz_button_normal, null));
            setOptionVisible(checkB, false);
            setOptionVisible(buttonB, false);
            setOptionVisible(falseButton, true);

            setOptionVisible(checkC, false);
            setOptionVisible(buttonC, false);
            setOptionVisible(checkD, false);
            setOptionVisible(buttonD, false);
        }
    }

    /**
     * Hidden options use INVISIBLE, which keeps their space in the layout so the remaining options
     * stay in place. Clickability is switched together with visibility so a hidden option cannot
     * take taps.
     */
    public final void setOptionVisible(View view, boolean isVisible) {
        if (isVisible) {
            view.setClickable(true);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setClickable(false);
            view.setVisibility(View.INVISIBLE);
        }
    }
}
