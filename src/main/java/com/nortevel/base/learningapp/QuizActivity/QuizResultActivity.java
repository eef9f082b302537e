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
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.simplestock.julian.aktienapp.R;

import app.chapters.ChapterMenu;
import app.certificate.PreferencesHelper;
import d.e.b.d.a.e.d_2;
import d.e.b.d.a.e.f_2;
import d.e.b.d.a.e.h;
import d.e.b.d.a.g.g_2;
import d.e.b.d.a.g.n;
import d.e.b.d.a.g.r;

import java.util.concurrent.Executor;

public class QuizResultActivity extends AppCompatActivity implements View.OnClickListener
{
    public NorteVelApplication application;

    public String url;
    public ChapterMenu submenu;

    public ImageButton resultButton;
    public ImageButton quizAgainButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quiz_result);

        // Both extras are kept so the retry button can restart the same quiz with the same values.
        url = getIntent().getStringExtra("URL");
        submenu = (ChapterMenu) getIntent().getSerializableExtra("SUBMENU");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.e();
        }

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

        // The static lives value left behind by QuizActivity decides the outcome. Any remaining
        // life counts as a pass.
        if(QuizActivity.lives > 0 )
        {
            resultImage.setImageResource(R.drawable.icon_medal);
            congratulationsText.setText(R.string.quiz_success);

            Context context = getApplicationContext();
            SharedPreferences.Editor editor = context.getSharedPreferences("APP_SETTINGS", 0).edit();
            // The counter counts passed quizzes only, because failed ones never reach this branch.
            editor.putInt("QUIZ_COUNTER",context.getSharedPreferences("APP_SETTINGS", 0).getInt("QUIZ_COUNTER", 0) +1);
            editor.apply();

            //Show rate dialog every second passed quiz.
            if(getSharedPreferences("APP_SETTINGS", 0).getInt("QUIZ_COUNTER", 0) % 2 == 0 && getSharedPreferences("APP_SETTINGS", 0).getInt("RATE_DIALOG_COUNTER", 0) < 2)
            {
                SharedPreferences.Editor editor2 = getSharedPreferences("APP_SETTINGS", 0).edit();
                // The prompt counter goes up before the request is made, so a failed request still
                // uses up one of the two prompts.
                editor2.putInt("RATE_DIALOG_COUNTER", getSharedPreferences("APP_SETTINGS", 0).getInt("RATE_DIALOG_COUNTER", 0) +1);
                editor2.apply();

                PlayCoreDialogWrapperActivity.a(this);

                Context appContext = getApplicationContext();
                // Falls back to the activity itself when no application context is available.
                Context context2 = appContext == null ? this : appContext;
                final d_2 manager = new d_2(new h(context2));

                //Request the review flow.
                h reviewService = manager.a;
                h.c.a(4, "requestInAppReview (%s)", new Object[]{reviewService.b});
                n completionSource = new n<>();
                reviewService.a.b(new f_2(reviewService, completionSource, completionSource));
                r request = completionSource.a;

                // True is logged only from the callback on the second call. False is logged only
                // if this block throws. When the check on the task is false, nothing is logged.
                d.e.b.d.a.g.a onRequestComplete = task ->
                {
                    try
                    {
                        if (task.f())
                        {
                            manager.a(this, (d.e.b.d.a.e.a) task.e()).c(gogle -> logReviewRequest(true));
                        }
                    }
                    catch (Exception e)
                    {
                        logReviewRequest(false);
                    }
                };

                Executor executor = d.e.b.d.a.g.e_2.a;
                request.b.a(new g_2<>(executor, onRequestComplete));
                request.d();
            }
        }
        else
        {
            // The retry button is made visible and enabled only here, on failure.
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
    }

    @Override
    public void onBackPressed()
    {
        // Do nothing
    }

    public final void logReviewRequest(boolean successful)
    {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putBoolean("sucessful", successful);
        mFirebaseAnalytics.logEvent("review_request", bundle);
    }
}
