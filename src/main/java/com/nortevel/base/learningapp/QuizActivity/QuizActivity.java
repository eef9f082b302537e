/*
 * Runs one chapter's quiz. It loads the question list, steps through the questions one answer at a
 * time, counts right answers and remaining lives, and then hands off to QuizResultActivity.
 * onCreate reads the URL and SUBMENU extras, may start loading an interstitial ad, wires every
 * answer control to onClick and calls loadQuiz. loadQuiz fills questions from stored data or a
 * network request, derives lives and reveals the quiz after two seconds. Each answer passes
 * through checkAnswer, which colours the controls, updates rightAnswerCount or lives and advances
 * questionIndex; the continue button then shows the next question or ends the quiz by saving the
 * score, logging analytics and showing the ad or the result screen.
 */
package com.nortevel.base.learningapp.QuizActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.nortevel.base.learningapp.CustomViews.ContentCheckBox;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.simplestock.julian.aktienapp.R;

import com.android.volley.Request;
import app.chapters.ChapterMenu;
import app.common.ToastHelper;
import quiz.QuizQuestion;
import quiz.QuizFinishCallback;
import app.certificate.PreferencesHelper;
import app.content.builder.QuizCallback;
import app.content.builder.QuizResponseHandler;
import app.content.builder.QuizRepository;
import app.network.json.RequestSender;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * Acts as the click listener for all answer, check and continue controls, and onClick tells them
 * apart by comparing view references.
 */
public class QuizActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Index of the question to be answered; checkAnswer advances it after every answer, so while
     * continue is showing it already points at the next question. A byte, so it counts up to 127.
     */
    public byte questionIndex = 0;
    /**
     * Static, so one value is shared by every instance and readable without one; onLoaded sets it
     * afresh on each load, and checkAnswer lowers it by one per wrong answer.
     */
    public static int lives;
    /**
     * Incremented once per question judged fully correct; divided by questions.size() at the end
     * to give the score.
     */
    public byte rightAnswerCount = 0;
    public List<QuizQuestion> questions = new ArrayList<>();
    public String url;
    public ChapterMenu submenu;

    /**
     * Refers to the activity from inside anonymous classes and lambdas, where this would mean the
     * inner object; passed to QuizQuestion.populate.
     */
    public final AppCompatActivity self = this;
    /**
     * Set by the first back press and cleared two seconds later; a second press while it is set
     * leaves the quiz.
     */
    public boolean backPressedOnce = false;

    public ToastHelper exitToast = new ToastHelper();

    //  view references
    public ConstraintLayout loadLayout;
    public LinearLayout quizLayout;
    public ProgressBar loadProgressBar;
    public TextView errorMessageText;
    public ImageButton retryConnectionButton;
    public TextView heartText;
    public ProgressBar questionProgressBar;
    public ImageButton checkMultipleButton;
    public ImageButton continueButton;
    public Button answerButtonA;
    public Button answerButtonB;
    public Button answerButtonC;
    public Button answerButtonD;
    public ContentCheckBox answerCheckBoxA;
    public ContentCheckBox answerCheckBoxB;
    public ContentCheckBox answerCheckBoxC;
    public ContentCheckBox answerCheckBoxD;
    public Button trueButton;
    public Button falseButton;

    public InterstitialAd interstitialAd;

    public QuizRepository quizRepository;

    @Override
    public void onClick(View v) {
        if (v == checkMultipleButton) {
            // Multiple choice passes the four checkbox states together and button 0, because no
            // single pressed control identifies the choice.
            setAnswersEnabled(false);
            checkAnswer(this, answerCheckBoxA.isChecked(), answerCheckBoxB.isChecked(), answerCheckBoxC.isChecked(), answerCheckBoxD.isChecked(), 0);

            // Only enabled here; checkAnswer's MC branch makes continue visible and hides the
            // check button.
            continueButton.setEnabled(true);
            checkMultipleButton.setEnabled(false);
        } else if (v == continueButton) {

            // checkAnswer has already advanced questionIndex, so this asks whether any question
            // remains. With 10 questions, answering the tenth leaves questionIndex at 10, which
            // fails the test and goes to the scoring branch.
            if (questionIndex < questions.size()) {
                // Lives ran out while questions remain, so the else branch ends the quiz as a
                // failure without saving a score.
                if (lives > 0) {
                    // Re-enables only the controls for the next question's type; any type other
                    // than Normal or MC falls through to the true/false buttons.
                    if(questions.get(questionIndex).type.equals("Normal")) {
                        answerButtonA.setEnabled(true);
                        answerButtonB.setEnabled(true);
                        answerButtonC.setEnabled(true);
                        answerButtonD.setEnabled(true);
                    }
                    else if(questions.get(questionIndex).type.equals("MC")) {

                        // Checkboxes keep their state between questions, so they are cleared
                        // before the next MC question is shown.
                        answerCheckBoxA.setChecked(false);
                        answerCheckBoxB.setChecked(false);
                        answerCheckBoxC.setChecked(false);
                        answerCheckBoxD.setChecked(false);

                        answerCheckBoxA.setEnabled(true);
                        answerCheckBoxB.setEnabled(true);
                        answerCheckBoxC.setEnabled(true);
                        answerCheckBoxD.setEnabled(true);
                    }
                    else {
                        trueButton.setEnabled(true);
                        falseButton.setEnabled(true);
                    }

                    // The bar's maximum is questions.size(), set in onLoaded, so showing the
                    // second question (index 1) sets progress to 2.
                    questionProgressBar.setProgress(questionIndex + 1);

                    questions.get(questionIndex).populate(self);
                } else {
                    // questionIndex is still below questions.size() here, so questions.get on it
                    // is valid and names the question the player would have seen next.
                    byte rightAnswers = rightAnswerCount;
                    byte nextQuestionIndex = questionIndex;

                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

                    Bundle bundle = new Bundle();
                    bundle.putInt("CurrentQuestionIndex", nextQuestionIndex);
                    bundle.putInt("RightAnswerCount", rightAnswers);
                    bundle.putInt("QuestionCount", questions.size());
                    bundle.putString("CurrentQuestionText", questions.get(nextQuestionIndex).question);

                    mFirebaseAnalytics.logEvent("quiz_failure_" + submenu.toValue(), bundle);

                    // interstitialAd stays null when the player has premium or no ad has loaded
                    // yet; only then does this path open the result screen directly.
                    if(interstitialAd == null)
                    {
                        openResultScreen();
                    }
                    else
                    {
                        interstitialAd.show(this);
                    }
                }
            } else {

                // Both operands are cast to float to avoid integer division: 3 right out of 4
                // gives 0.75 rather than 0.
                float percentRight = (float) rightAnswerCount / (float) (questions.size());

                // TEMP_RESULT is written on every finished run, whatever the score and lives.
                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("APP_SETTINGS", MODE_PRIVATE).edit();
                editor.putFloat("TEMP_RESULT", percentRight);
                editor.apply();

                //  safe result if it is better
                if (percentRight > PreferencesHelper.getPercentRight(getApplicationContext(), submenu)) {
                    // Written only when this run beats the stored value for this submenu, so the
                    // saved result never goes down.
                    SharedPreferences.Editor resultEditor = getApplicationContext().getSharedPreferences("APP_SETTINGS", MODE_PRIVATE).edit();
                    resultEditor.putFloat("PERCENT_RIGHT" + submenu.toString(), percentRight);
                    resultEditor.apply();
                }

                // Reached even when the last question cost the final life; the score is then
                // saved, but the chapter is not marked available and no success event is logged.
                if (lives > 0) {
                    //  set next chapter available
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

                    Bundle bundle = new Bundle();
                    // Sent as a whole percentage: 0.75 becomes 75.
                    bundle.putInt("PercentageRight", (int) (percentRight * 100));

                    mFirebaseAnalytics.logEvent("quiz_success_" + submenu.toValue(), bundle);

                    PreferencesHelper.setChapterAvailable(getApplicationContext(), submenu);
                }

                if(interstitialAd == null)
                {
                    openResultScreen();
                }
                else
                {
                    interstitialAd.show(this);
                }
            }

            // Hidden on every continue path; the end branches leave the activity, and the next
            // answer shows it again.
            continueButton.setVisibility(View.INVISIBLE);
            continueButton.setEnabled(false);
        } else if (v == answerButtonA || v == answerButtonB || v == answerButtonC || v == answerButtonD) {
            boolean qA = false;
            boolean qB = false;
            boolean qC = false;
            boolean qD = false;
            int pressedButton = 0;

            if (v == answerButtonA) {
                qA = true;
                pressedButton = 1;
            } else if (v == answerButtonB) {
                qB = true;
                pressedButton = 2;
            } else if (v == answerButtonC) {
                qC = true;
                pressedButton = 3;
            } else if (v == answerButtonD) {
                qD = true;
                pressedButton = 4;
            }

            setAnswersEnabled(false);
            checkAnswer(this, qA, qB, qC, qD, pressedButton);

            continueButton.setVisibility(View.VISIBLE);
            continueButton.setEnabled(true);
        } else if (v == trueButton || v == falseButton) {
            boolean qA = false;
            boolean qB = false;
            int pressedButton = 0;

            if (v == trueButton) {
                qA = true;
                pressedButton = 1;
            } else if (v == falseButton) {
                qB = true;
                pressedButton = 2;
            }

            setAnswersEnabled(false);
            checkAnswer(this, qA, qB, false, false, pressedButton);

            continueButton.setVisibility(View.VISIBLE);
            continueButton.setEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // read the extras
        url = getIntent().getStringExtra("URL");

        // SUBMENU must be present, because submenu.toValue() is called further down in onCreate
        // and again when the quiz ends.
        submenu = (ChapterMenu) getIntent().getSerializableExtra("SUBMENU");

        // Window features have to be requested before setContentView adds content, so these two
        // calls must stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quiz);

        AppCompatActivity activity = this;
        ActionBar bar = activity.getSupportActionBar();
        if (bar != null)
            bar.hide();

        //  load ads
        if(!PreferencesHelper.isPremiumAvailable(getApplicationContext())) {

            AdRequest adRequest = new AdRequest.Builder().build();

            // Loading is asynchronous, so interstitialAd stays null until onAdLoaded runs; a quiz
            // finished before then goes straight to the result screen.
            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd loadedAd) {
                    interstitialAd = loadedAd;

                    // When an ad is loaded, the end-of-quiz paths call show() instead of
                    // openResultScreen, so what follows the ad depends on this callback, which is
                    // handed this activity.
                    QuizFinishCallback callback = new QuizFinishCallback(QuizActivity.this);

                    //  register the full screen callback on the loaded ad
                    loadedAd.setFullScreenContentCallback(callback);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Clearing the field sends the end-of-quiz paths to openResultScreen.
                    interstitialAd = null;
                }
            });
        }

        //  send analytics
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString("quiz", submenu.toValue());
        mFirebaseAnalytics.logEvent("quiz_" + submenu.toValue(), analyticsBundle);

        //  load views
        loadLayout = (ConstraintLayout) findViewById(R.id.loadLayoutQuiz);
        loadProgressBar = (ProgressBar) findViewById(R.id.progressBarQuiz);
        retryConnectionButton = (ImageButton) findViewById(R.id.retryConnectionQuiz);
        errorMessageText = (TextView) findViewById(R.id.errorMessageQuiz);
        quizLayout = (LinearLayout) findViewById(R.id.quizLayout);
        heartText = (TextView) findViewById(R.id.hearttext);
        questionProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        checkMultipleButton = (ImageButton) findViewById(R.id.checkMultiple);
        continueButton = (ImageButton) findViewById(R.id.continueButton);
        answerButtonA = (Button) findViewById(R.id.antwortA);
        answerButtonB = (Button) findViewById(R.id.antwortB);
        answerButtonC = (Button) findViewById(R.id.antwortC);
        answerButtonD = (Button) findViewById(R.id.antwortD);
        answerCheckBoxA = (ContentCheckBox) findViewById(R.id.checkboxA);
        answerCheckBoxB = (ContentCheckBox) findViewById(R.id.checkboxB);
        answerCheckBoxC = (ContentCheckBox) findViewById(R.id.checkboxC);
        answerCheckBoxD = (ContentCheckBox) findViewById(R.id.checkboxD);
        trueButton = (Button) findViewById(R.id.antwort1);
        falseButton = (Button) findViewById(R.id.antwort2);

        //  initially hide views
        loadLayout.setVisibility(View.VISIBLE);
        quizLayout.setVisibility(View.INVISIBLE);
        continueButton.setVisibility(View.INVISIBLE);
        checkMultipleButton.setVisibility(View.INVISIBLE);

        //  set callbacks
        checkMultipleButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        answerButtonA.setOnClickListener(this);
        answerButtonB.setOnClickListener(this);
        answerButtonC.setOnClickListener(this);
        answerButtonD.setOnClickListener(this);
        trueButton.setOnClickListener(this);
        falseButton.setOnClickListener(this);


        //  load data
        quizRepository = new QuizRepository(getApplicationContext(), submenu, url, this);
        loadQuiz();
    }

    /**
     * Compares the four selection flags with the current question's correct flags, then colours
     * the controls, plays a sound, and either counts a right answer or takes a life and updates
     * heartText. button is 1–4 for the pressed control and 0 for multiple choice. questionIndex
     * advances at the end even when the type matches none of the branches.
     */
    public final void checkAnswer(AppCompatActivity activity, boolean A, boolean B, boolean C, boolean D, int button) {
        // Used only to find the true/false buttons when a TF answer is wrong.
        RelativeLayout topLevelLayout = (RelativeLayout) activity.findViewById(R.id.toplevel);

        if (questions.get(questionIndex).type.equals("Normal")) {
            //  set quiz button background according to result
            if (questions.get(questionIndex).correctA == A && questions.get(questionIndex).correctB == B && questions.get(questionIndex).correctC == C && questions.get(questionIndex).correctD == D) {
                playSound(activity, R.raw.correctsound);

                rightAnswerCount++;

                if (button == 1) {
                    answerButtonA.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right, null));
                } else if (button == 2) {
                    answerButtonB.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right, null));
                } else if (button == 3) {
                    answerButtonC.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right, null));
                } else if (button == 4) {
                    answerButtonD.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right, null));
                }
            } else {
                playSound(activity, R.raw.wrongsound);

                lives--;

                String livesString = String.valueOf(lives);

                heartText.setText(livesString);

                if (button == 1) {
                    answerButtonA.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_false, null));
                } else if (button == 2) {
                    answerButtonB.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_false, null));
                } else if (button == 3) {
                    answerButtonC.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_false, null));
                } else if (button == 4) {
                    answerButtonD.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_false, null));
                }

                // Only one correct answer is highlighted: A if it is correct, otherwise the first
                // of B, C, D. Pressing C when B is correct turns C false and B right, and lives
                // drop from 3 to 2.
                if (!questions.get(questionIndex).correctA) {
                    if (questions.get(questionIndex).correctB) {
                        answerButtonB.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right, null));
                    } else if (questions.get(questionIndex).correctC) {
                        answerButtonC.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right, null));
                    } else if (questions.get(questionIndex).correctD) {
                        answerButtonD.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right, null));
                    }
                } else {
                    answerButtonA.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right, null));
                }
            }
        } else if(questions.get(questionIndex).type.equals("MC")) {
            // All four boxes must match exactly; partially right selections count as wrong and
            // cost a life.
            if (questions.get(questionIndex).correctA == A && questions.get(questionIndex).correctB == B && questions.get(questionIndex).correctC == C && questions.get(questionIndex).correctD == D) {
                if(A) answerCheckBoxA.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right, null));
                if(B) answerCheckBoxB.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right, null));
                if(C) answerCheckBoxC.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right, null));
                if(D) answerCheckBoxD.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right, null));

                playSound(activity, R.raw.correctsound);

                rightAnswerCount++;
            } else {
                playSound(activity, R.raw.wrongsound);

                // Each box is coloured on its own: chosen and wrong gets false, chosen and right
                // gets right, and unchosen but correct gets right_mc. With A and C correct and A
                // and B chosen, A is right, B false, C right_mc and D unchanged.
                if(A && A != questions.get(questionIndex).correctA)
                    answerCheckBoxA.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_false, null));
                else if(A && A == questions.get(questionIndex).correctA)
                    answerCheckBoxA.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right, null));
                else if(questions.get(questionIndex).correctA)
                    answerCheckBoxA.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right_mc, null));

                if(B && B != questions.get(questionIndex).correctB)
                    answerCheckBoxB.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_false, null));
                else if(B && B == questions.get(questionIndex).correctB)
                    answerCheckBoxB.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right, null));
                else if(questions.get(questionIndex).correctB)
                    answerCheckBoxB.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right_mc, null));

                if(C && C != questions.get(questionIndex).correctC)
                    answerCheckBoxC.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_false, null));
                else if(C && C == questions.get(questionIndex).correctC)
                    answerCheckBoxC.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right, null));
                else if(questions.get(questionIndex).correctC)
                    answerCheckBoxC.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right_mc, null));

                if(D && D != questions.get(questionIndex).correctD)
                    answerCheckBoxD.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_false, null));
                else if(D && D == questions.get(questionIndex).correctD)
                    answerCheckBoxD.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right, null));
                else if(questions.get(questionIndex).correctD)
                    answerCheckBoxD.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right_mc, null));

                lives--;

                String livesString = String.valueOf(lives);
                heartText.setText(livesString);
            }

            // The check button is removed once the selection is judged, and continue takes its
            // place.
            checkMultipleButton.setVisibility(View.GONE);
            continueButton.setVisibility(View.VISIBLE);
        } else if(questions.get(questionIndex).type.equals("TF")) {
            //  set quiz button background according to result
            if (questions.get(questionIndex).correctA == A && questions.get(questionIndex).correctB == B) {

                if (button == 1) {
                    trueButton.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right, null));
                } else if (button == 2) {
                    falseButton.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_right, null));
                }

                playSound(activity, R.raw.correctsound);

                rightAnswerCount++;
            } else {

                if (button == 1) {
                    ((Button) topLevelLayout.findViewById(R.id.antwort1)).setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_false, null));
                } else if (button == 2) {
                    ((Button) topLevelLayout.findViewById(R.id.antwort2)).setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.quiz_button_false, null));
                }

                playSound(activity, R.raw.wrongsound);

                lives--;

                String livesString = String.valueOf(lives);
                heartText.setText(livesString);
            }
        }

        // Moves on after scoring, which the continue branch in onClick depends on when it tests
        // and reads questionIndex.
        questionIndex++;
    }

    /**
     * Resets the loading screen to its in-progress state and fetches the questions; retry calls it
     * again.
     */
    public void loadQuiz() {
        loadProgressBar.setVisibility(View.VISIBLE);
        errorMessageText.setVisibility(View.GONE);
        retryConnectionButton.setVisibility(View.GONE);

        QuizRepository repository = this.quizRepository;

        QuizCallback callback = new QuizCallback() {
            @Override
            public void onLoaded(List<? extends QuizQuestion> result) {
                // The list of subtypes is stored as a plain QuizQuestion list through an unchecked
                // cast.
                questions = (List<QuizQuestion>)result;
                // Lives are one per three questions, plus one if more than one question is "MC",
                // capped at 3. Example: 10 questions with 2 MC gives 3 + 1 = 4, capped to 3. With
                // 6 questions and no MC there are 2 lives. With fewer than 3 questions and at most
                // one MC, the count of 0 is raised to 1, so a run with every answer right passes.
                lives = questions.size() / 3;

                int multipleChoiceQuestionCount = 0;

                for (QuizQuestion q : questions) {
                    if(q.type.equals("MC"))
                        multipleChoiceQuestionCount++;
                }

                if(multipleChoiceQuestionCount > 1)
                    lives++;

                if (lives > 3)
                    lives = 3;

                if (lives < 1)
                    lives = 1;

                String livesString = String.valueOf(lives);

                heartText.setText(livesString);
                questionProgressBar.setMax(questions.size());

                // Expects at least one question; get(0) on an empty list throws
                // IndexOutOfBoundsException.
                questions.get(0).populate(self);

                // Keeps the loading screen up for two seconds after the first question is filled
                // in. TimerTask runs on the timer's own thread, so showQuiz is posted to the UI
                // thread, and cancel ends that thread after the single run.
                Timer showQuizTimer = new Timer();
                showQuizTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        runOnUiThread(() -> {

                            showQuiz();

                        });
                        showQuizTimer.cancel();
                    }
                }, 2000);
            }
        };

        //  use the stored quiz if available, otherwise download it
        if (PreferencesHelper.isOfflineActive(repository.context)) {
            // Offline data is parsed synchronously, so onLoaded runs at once on the calling
            // thread.
            JSONArray quizJson = PreferencesHelper.getQuizData(repository.context, repository.menu);
            callback.onLoaded(repository.parseQuestions(quizJson));
        } else {
            // Otherwise the download runs at HIGH priority, and the repository and callback are
            // handed to QuizResponseHandler to deal with the response.
            new RequestSender().fetchArray(repository.url, repository.context, Request.Priority.HIGH, new QuizResponseHandler(repository, callback));
        }
    }

    /**
     * Static entry point that opens the result screen for a given instance, for code that holds a
     * QuizActivity but not its methods' context.
     */
    public static void launchResultScreen(QuizActivity caller)
    {
        caller.openResultScreen();
    }

    /**
     * Plays one answer sound; its player is released once the sound has finished.
     */
    public final void playSound(AppCompatActivity activity, int sound) {
        // Each call makes its own player, so sounds from answers given in quick succession can
        // overlap.
        MediaPlayer player = MediaPlayer.create(activity, sound);
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    /**
     * Switches all ten answer controls regardless of the question type, so nothing else can be
     * answered until continue re-enables the controls for the next type.
     */
    public final void setAnswersEnabled(Boolean enable) {
        answerButtonA.setEnabled(enable);
        answerButtonB.setEnabled(enable);
        answerButtonC.setEnabled(enable);
        answerButtonD.setEnabled(enable);

        answerCheckBoxA.setEnabled(enable);
        answerCheckBoxB.setEnabled(enable);
        answerCheckBoxC.setEnabled(enable);
        answerCheckBoxD.setEnabled(enable);

        trueButton.setEnabled(enable);
        falseButton.setEnabled(enable);
    }

    public void showQuiz() {
        // Swaps the loading view for the quiz view; the timer in onLoaded calls it after two
        // seconds.
        loadLayout.setVisibility(View.GONE);
        quizLayout.setVisibility(View.VISIBLE);
    }

    public final void openResultScreen() {
        //  initiate result screen
        Intent intent = new Intent(this, QuizResultActivity.class);

        // Passes on the same two extras that onCreate read.
        intent.putExtra("URL", url);
        intent.putExtra("SUBMENU", submenu);

        this.startActivity(intent);
        // finish takes the quiz out of the back stack, so leaving the result screen does not
        // return to a finished quiz.
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // Second press within two seconds: the pending toast is cancelled and the activity closes.
        if (backPressedOnce)
        {
            exitToast.toast.cancel();
            finish();
            return;
        }

        backPressedOnce = true;
        exitToast.showToast(getApplicationContext(), this, getLayoutInflater(), getString(R.string.pushbackquizalter));
        // new Handler() binds to the main thread's looper here, so the flag is reset on the UI
        // thread 2000 ms after the first press.
        new Handler().postDelayed(() -> backPressedOnce = false, 2000);
    }

    /**
     * Has the single View parameter that an android:onClick handler in a layout needs; it reruns
     * loadQuiz with the existing repository.
     */
    public void onRetryClick(View v)
    {
        loadQuiz();
    }
}
