/*
 * Runs the type test. Questions are loaded from cached offline data or fetched from the URL extra,
 * then shuffled and shown one at a time by a TypeTestRenderer. Each answer click stores that
 * answer's score at the static currentIndex in answerScores and moves forward, and the back button
 * moves one step back. An answer on the last question shows an interstitial when one has loaded,
 * otherwise showResult runs directly. showResult sums the scores into TypeTestRenderer's static
 * totalScore and opens ResultActivity.
 */
package com.nortevel.base.learningapp.TypeTest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.simplestock.julian.aktienapp.R;

import com.android.volley.Request;
import app.chapters.ChapterMenu;
import app.common.ToastHelper;
import app.certificate.PreferencesHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import typetest.TypeTestFinishCallback;
import typetest.TypeTestQuestion;
import typetest.TypeTestRenderer;
import app.network.json.JsonArrayCallback;
import app.network.json.RequestSender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/*
    ** TypeTestActivity **
    This activity shows the user the TypeTest as a quiz in random order.
    The scores of the chosen answers are summed up to determine the user's result.
*/

public class TypeTestActivity extends AppCompatActivity implements View.OnClickListener
{
    public TypeTestRenderer quiz;
    public List<TypeTestQuestion> questionList;
    public TypeTestQuestion[] questionArray;
    public Button answerButton1;
    public Button answerButton2;
    public Button answerButton3;
    public Button answerButton4;
    public Button retryButton;
    public ImageButton backButton;
    /**
     * Static, so its value outlives any single instance; onQuestionsLoaded resets it to 0 for each
     * run.
     */
    public static int currentIndex = 0;
    public RelativeLayout loadLayout;
    public ProgressBar loadingIndicator;
    public TextView errorMessage;
    /**
     * One score per question index, sized when the questions load. Revisiting a question after
     * going back overwrites its earlier score.
     */
    public int[] answerScores;

    public ProgressBar progressBar;
    public InterstitialAd interstitialAd;

    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is set closes
     * the test.
     */
    public boolean backPressedOnce = false;
    public ToastHelper exitToast = new ToastHelper();

    public AppCompatActivity self = this;
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        url = this.getIntent().getStringExtra("URL");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_type_test);

        //Get the action bar.
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.hide();
        }

        // The interstitial is loaded only for non-premium users. While it is null, the last answer
        // goes straight to showResult.
        if (!PreferencesHelper.isPremiumAvailable(getApplicationContext()))
        {
            AdRequest.Builder builderTemp = new AdRequest.Builder();

            InterstitialAd
                    .load(this, "YOUR_AD_UNIT_ID", builderTemp.build(), new InterstitialAdLoadCallback()
                    {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAdLoaded)
                        {
                            // The loaded ad gets a finish callback that holds this activity, and
                            // that callback handles what follows the ad.
                            interstitialAd = interstitialAdLoaded;
                            TypeTestFinishCallback fullScreenContentCallback = new TypeTestFinishCallback(TypeTestActivity.this);
                            interstitialAdLoaded.setFullScreenContentCallback(fullScreenContentCallback);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError)
                        {
                            interstitialAd = null;
                        }
                    });
        }

        errorMessage = (TextView) findViewById(R.id.errorMessageTypeTest);
        loadingIndicator = (ProgressBar) findViewById(R.id.progressIndicatorTypeTest);
        retryButton = (Button) findViewById(R.id.retryConnectionTypeTest);

        loadLayout = (RelativeLayout) findViewById(R.id.loadLayoutTypeTest);
        // The loading overlay stays up until the questions load; on a load error it also shows the
        // message and the retry button.
        loadLayout.setVisibility(View.VISIBLE);

        //Loads the questions.
        loadQuestions();

        // loadQuestions runs before these buttons are looked up. In offline mode it finishes
        // synchronously, so the first question is already rendered before these listeners are set.
        answerButton1 = (Button) findViewById(R.id.typeanswer1);
        answerButton1.setOnClickListener(this);

        answerButton2 = (Button) findViewById(R.id.typeanswer2);
        answerButton2.setOnClickListener(this);

        answerButton3 = (Button) findViewById(R.id.typeanswer3);
        answerButton3.setOnClickListener(this);

        answerButton4 = (Button) findViewById(R.id.typeanswer4);
        answerButton4.setOnClickListener(this);

        backButton = (ImageButton) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.INVISIBLE);
    }

    //This is for telling the user that he has completed this test.
    public final void showResult()
    {
        //Calculates the type of the user
        int total = 0;
        // Adds up every entry; for example, scores 3, 2 and 4 give 9, which ResultActivity places
        // in its lowest bucket.
        for(int i = 0; i< answerScores.length; i++)
        {
            total += answerScores[i];
        }

        // Handed over through the static field, which ResultActivity reads and then clears.
        TypeTestRenderer.totalScore = total;

        //Show result screen
        startActivity(new Intent(this, ResultActivity.class));
    }

    @Override
    public void onClick(View v)
    {
        //Records the score of the chosen answer for the current question.
        if(currentIndex <= quiz.questions.length -1)
        {
            // Only the four answer buttons record a score, and only while the index is within the
            // question array; the back button records nothing.
            if(v == answerButton1)
            {
                recordAnswer(questionArray[currentIndex].score1);
            }
            else if(v == answerButton2)
            {
                recordAnswer(questionArray[currentIndex].score2);
            }
            else if(v == answerButton3)
            {
                recordAnswer(questionArray[currentIndex].score3);
            }
            else if(v == answerButton4)
            {
                recordAnswer(questionArray[currentIndex].score4);
            }
        }

        //to check if there is a next question
        if (currentIndex < quiz.questions.length - 1 || v == backButton)
        {
            // An answer only advances before the last index. With 10 questions, an answer at
            // index 9 finishes the test instead of advancing; back always steps back.
            currentIndex = (v == backButton) ? currentIndex - 1: currentIndex + 1;
            // Back is hidden on the first question, which keeps the index from going below 0
            // through the UI.
            backButton.setVisibility(currentIndex == 0 ? View.INVISIBLE : View.VISIBLE);
        }
        else  //we are at the last question
        {
            // At the last question the method returns without advancing. The interstitial is shown
            // if one loaded, otherwise the result screen opens directly.
            if(interstitialAd !=null)
            {
                interstitialAd.show(self);
            }
            else
            {
                showResult();
            }

            return;
        }

        // Progress counts from one: index 0 shows 1 out of a maximum equal to the number of
        // questions.
        progressBar.setProgress(currentIndex + 1);

        //Questions are loaded one by one.
        quiz.showQuestion(this);
    }

    /**
     * Static entry point that runs showResult on the given activity.
     */
    public static void showResultFor(TypeTestActivity activity)
    {
        activity.showResult();
    }

    //Stores the score of the answer for the current question; going back overwrites it.
    public void recordAnswer(int score)
    {
        answerScores[currentIndex] = score;
    }

    //This function will be triggered once the questions have been loaded.
    public void onQuestionsLoaded()
    {
        // The order is shuffled on every load, so a reload after an error also gets a new order.
        Collections.shuffle(questionList); //Randomize the Order.
        questionArray = questionList.toArray(new TypeTestQuestion[questionList.size()]);

        loadLayout.setVisibility(View.GONE);

        // Scores, progress maximum and renderer are all sized from the shuffled array. The index
        // is reset because the static field may still hold a previous run's value.
        answerScores = new int[questionArray.length];
        progressBar = (ProgressBar) findViewById(R.id.progressBarTypeTest);
        progressBar.setMax(questionArray.length);

        quiz = new TypeTestRenderer(questionArray);
        currentIndex = 0;
        quiz.showQuestion(self);
    }

    /* This function parses the data we got into Questions.
     */
    public List<TypeTestQuestion> parseQuestions(JSONArray jsonArray)
    {
        List<TypeTestQuestion> questions = new ArrayList<TypeTestQuestion>();

        // Each entry needs question, answer1 to answer4 and integer isRight1 to isRight4. An entry
        // missing one of these throws JSONException, which is printed and the entry skipped, so
        // the list can be shorter than the array.
        for (int i = 0; i < jsonArray.length(); i++)
        {
            try
            {
                //Build a question object from the current JSON entry.
                questions.add(new TypeTestQuestion(
                        jsonArray.getJSONObject(i).getString("question"),
                        jsonArray.getJSONObject(i).getString("answer1"),
                        jsonArray.getJSONObject(i).getInt("isRight1"),
                        jsonArray.getJSONObject(i).getString("answer2"),
                        jsonArray.getJSONObject(i).getInt("isRight2"),
                        jsonArray.getJSONObject(i).getString("answer3"),
                        jsonArray.getJSONObject(i).getInt("isRight3"),
                        jsonArray.getJSONObject(i).getString("answer4"),
                        jsonArray.getJSONObject(i).getInt("isRight4")));
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }

        return questions;
    }

    //To display the loading indicator and handle the retry button
    public void loadQuestions()
    {
        // Puts the screen into its loading state; the retry path goes through here as well.
        loadingIndicator.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);

        // Offline mode parses the quiz data cached for the type-test menu and continues
        // synchronously. Otherwise the questions are fetched from url at high priority, and the
        // result arrives in the callback.
        if (PreferencesHelper.isOfflineActive(this))
        {
            questionList = parseQuestions(PreferencesHelper.getQuizData(this, ChapterMenu.getTypeTestSubmenu()));

            onQuestionsLoaded();
        }
        else
        {
            // Fetches the questions from the backend.
            RequestSender sender = new RequestSender();
            sender.fetchArray(url, this, Request.Priority.HIGH, new JsonArrayCallback()
            {
                @Override
                public void onResponse(JSONArray response)
                {
                    //Parse the response into questions and start the test.
                    questionList = parseQuestions(response);
                    onQuestionsLoaded();
                }

                @Override
                public void onError(String error)
                {
                    // On failure the spinner gives way to the error text and the retry button;
                    // onRetryClick then calls loadQuestions again.
                    errorMessage.setText(error);
                    errorMessage.setVisibility(View.VISIBLE);
                    loadingIndicator.setVisibility(View.GONE);
                    retryButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onBackPressed()
    {
        // First press only shows the exit hint.
        if (!backPressedOnce)
        {
            backPressedOnce = true;

            exitToast.showToast(getApplicationContext(), this, getLayoutInflater(), getString(R.string.pushbackquizalter));

            // A Handler made without a looper posts to the current thread's looper, here the main
            // thread, so the flag is reset there.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    backPressedOnce = false;
                }
            }, 2000L);
        }
        else
        {
            // Kill exit dialog.
            exitToast.toast.cancel();
            // Finish the activity.
            finish();
        }
    }

    public void onRetryClick(View view)
    {
        loadQuestions();
    }
}
