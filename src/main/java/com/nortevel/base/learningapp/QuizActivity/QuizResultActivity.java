/*
 * Shows the outcome of a finished quiz, judged by the static lives count left in QuizActivity. On
 * a pass it raises a passed-quiz counter in the APP_SETTINGS preferences. On some passes it also
 * starts the Play in-app review flow and logs the request outcome to Firebase Analytics. On a
 * failure it offers a retry that restarts QuizActivity with the same URL and SUBMENU extras this
 * screen received. Back presses are ignored, so the screen is left only through its two buttons.
 */
package com.nortevel.base.learningapp.QuizActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.nortevel.base.learningapp.MainActivity;
import com.nortevel.base.learningapp.Util.NorteVelApplication;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.simplestock.julian.aktienapp.R;

import app.chapters.ChapterMenu;
import app.certificate.PreferencesHelper;

public class QuizResultActivity extends AppCompatActivity implements View.OnClickListener
{
    public NorteVelApplication application;

    /**
     * Kept from the incoming intent so the retry button can restart the same quiz with the same
     * chapter menu.
     */
    public String url;
    public ChapterMenu submenu;

    public ImageButton resultButton;
    public ImageButton quizAgainButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quiz_result);

        url = getIntent().getStringExtra("URL");
        submenu = (ChapterMenu) getIntent().getSerializableExtra("SUBMENU");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.hide();
        }

        // Non-premium users get an ad view, which the application object attaches into the result
        // container.
        if (!PreferencesHelper.isPremiumAvailable(getApplicationContext()))
        {
            RelativeLayout adcontainer = findViewById(R.id.quizres_container);
            application = (NorteVelApplication) this.getApplication();
            application.attachAdView(adcontainer);
        }

        resultButton = (ImageButton) findViewById(R.id.button_result);
        resultButton.setOnClickListener(this);

        quizAgainButton = findViewById(R.id.quiz_again);
        quizAgainButton.setOnClickListener(this);

        TextView congratulationsText = findViewById(R.id.result_congrats);
        ImageView resultImage = findViewById(R.id.result_image);

        // A pass is any positive remaining-lives count; zero or below takes the failure branch.
        if(QuizActivity.lives > 0 )
        {
            resultImage.setImageResource(R.drawable.icon_medal);
            congratulationsText.setText(R.string.quiz_success);

            Context context = getApplicationContext();
            SharedPreferences.Editor editor = context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).edit();
            // Reads the stored count and writes it back plus one, for example 3 becomes 4. Because
            // apply updates the in-memory preferences at once, the check below already sees the
            // new value.
            editor.putInt("QUIZ_COUNTER",context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).getInt("QUIZ_COUNTER", 0) +1);
            editor.apply();

            //Show rate dialog every second passed quiz.
            if(getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).getInt("QUIZ_COUNTER", 0) % 2 == 0 && getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).getInt("RATE_DIALOG_COUNTER", 0) < 2)
            {
                // Reached when the new count is even and fewer than two review requests were made.
                // A count of 4 with a rate counter of 0 enters here and leaves the rate counter at
                // 1. Since this block is the only place here that raises that counter, requests
                // stop after two.
                SharedPreferences.Editor editor2 = getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).edit();
                editor2.putInt("RATE_DIALOG_COUNTER", getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).getInt("RATE_DIALOG_COUNTER", 0) +1);
                editor2.apply();

                // The review is a two-step call: first request a ReviewInfo, then launch the flow
                // with it from this activity.
                final ReviewManager manager = ReviewManagerFactory.create(this);

                //Request the review flow.
                Task<ReviewInfo> request = manager.requestReviewFlow();

                // True is logged once the launched review flow completes. False is logged when the
                // request fails or this block throws.
                request.addOnCompleteListener(task ->
                {
                    try
                    {
                        if (task.isSuccessful())
                        {
                            // Logs true whenever the launch task completes, without looking at
                            // that task's result.
                            manager.launchReviewFlow(this, task.getResult()).addOnCompleteListener(reviewTask -> logReviewRequest(true));
                        }
                        else
                        {
                            logReviewRequest(false);
                        }
                    }
                    catch (Exception e)
                    {
                        logReviewRequest(false);
                    }
                });
            }
        }
        else
        {
            // Only the failure path shows and enables the retry button here; on a pass it keeps
            // whatever state the layout gives it.
            quizAgainButton.setVisibility(View.VISIBLE);
            quizAgainButton.setEnabled(true);

            resultImage.setImageResource(R.drawable.icon_book);
            congratulationsText.setText(R.string.quiz_failure);
        }
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;

        // Both buttons replace this screen, because it is finished right after the next activity
        // starts. Clicks from any other view return early and change nothing.
        if (v == resultButton)
        {
            intent = new Intent(getApplicationContext(), MainActivity.class);
        }
        else if (v == quizAgainButton)
        {
            intent = new Intent(getApplicationContext(), QuizActivity.class);
            intent.putExtra("URL", this.url);
            intent.putExtra("SUBMENU", this.submenu);
        }
        else
        {
            return;
        }

        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // Do nothing
    }

    /**
     * Sends a review_request analytics event carrying the outcome as a boolean under the parameter
     * key written below.
     */
    public final void logReviewRequest(boolean successful)
    {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putBoolean("sucessful", successful);
        mFirebaseAnalytics.logEvent("review_request", bundle);
    }
}
