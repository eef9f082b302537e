/*
 * Shows one chapter's content as a series of swipeable slide fragments. onCreate reads the
 * chapter, submenu, URL and chapter flag from the launching Intent, hides the pager and buttons,
 * and calls loadContent. loadContent gets the slides either from JSON stored in the APP_SETTINGS
 * preferences or from a network request. Both paths use one ContentMarker callback: showItems
 * fills the pager and schedules showContent two seconds later, and showError offers a retry that
 * runs loadContent again. The next button moves forward one slide unless
 * ShortQuestionFragment.answerPending is set, and the finish button records the chapter as read
 * before leaving.
 */
package com.nortevel.base.learningapp.Content;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.chapters.ChapterMenu;
import app.chapters.ContentChapter;
import app.content.builder.ContentMarker;
import app.content.builder.ContentResponseHandler;
import app.content.builder.SlideParser;
import app.certificate.PreferencesHelper;
import app.common.BaseFragment;
import app.common.ContentPagerAdapter;
import app.common.ToastHelper;
import app.content.ui.OnboardingDismissListener;
import app.content.ui.PageChangeListener;
import app.content.fragments.ShortQuestionFragment;

import com.android.volley.Request;
import com.nortevel.base.learningapp.CustomViews.ContentViewPager;
import com.nortevel.base.learningapp.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.simplestock.julian.aktienapp.R;

import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class ContentActivity extends AppCompatActivity {

    /**
     * Slides shown by the pager; replaced whenever showItems receives a new list.
     */
    public List<BaseFragment> items = new ArrayList<>();
    public SlideParser slideParser;
    public ContentViewPager viewPager;
    public Button finishButton;
    public ImageButton nextButton;
    /**
     * Shows the answer-first toast; its current toast is cancelled on the next successful advance
     * and in onDestroy.
     */
    public ToastHelper alertHelper = new ToastHelper();
    public ContentPagerAdapter adapter;
    public ChapterMenu submenu;
    public String url;
    public ContentChapter chapter;
    /**
     * When true, finishing also unlocks submenu and opens MainActivity instead of just closing
     * this screen.
     */
    public boolean isChapter;
    public ConstraintLayout navigationBar;
    public ImageButton retryButton;
    public TextView errorMessage;
    public ProgressBar sliderProgress;
    public ProgressBar swipeProgress;
    /**
     * Created in showItems to delay showContent; null until the first list of slides arrives.
     */
    public java.util.Timer showTimer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chapter = (ContentChapter) getIntent().getSerializableExtra("CHAPTER");
        submenu = (ChapterMenu) getIntent().getSerializableExtra("SUBMENU");
        url = getIntent().getStringExtra("URL");
        isChapter = getIntent().getBooleanExtra("ISCHAPTER", false);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_slider);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        viewPager = findViewById(R.id.view_pager);
        swipeProgress = findViewById(R.id.progressBarSwipe);
        finishButton = findViewById(R.id.finishbtn);
        finishButton.setOnClickListener(this::onFinishClicked);
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this::onNextClicked);
        navigationBar = findViewById(R.id.navigationBar);
        retryButton = findViewById(R.id.retryConnection);
        retryButton.setOnClickListener(this::onRetryClicked);
        errorMessage = findViewById(R.id.errorMessage);
        sliderProgress = findViewById(R.id.progressBarSlider);
        // Navigation, finish button and pager stay hidden until showContent, so only the loading
        // spinner is seen while slides load.
        navigationBar.setVisibility(View.GONE);
        finishButton.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.INVISIBLE);
        slideParser = new SlideParser(viewPager, chapter,url, getApplicationContext(), this);
        loadContent();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle eventValue = new Bundle();
        // chapter must be present in the Intent, because its toString names this event and it is
        // handed to the SlideParser above.
        eventValue.putString("chapter", chapter.toString());
        mFirebaseAnalytics.logEvent("chapter_" + chapter, eventValue);
    }

    /**
     * Hides the error state and shows the spinner again before reloading, so a second failure
     * reuses the same views through showError.
     */
    public void onRetryClicked(View view) {
        retryButton.setVisibility(View.GONE);
        errorMessage.setVisibility(View.GONE);
        sliderProgress.setVisibility(View.VISIBLE);
        loadContent();
    }

    public final void loadContent() {
        ContentMarker callback = new ContentMarker() {
            @Override
            public void showItems(List<? extends BaseFragment> items) {
                ContentActivity.this.items = (List<BaseFragment>) items;
                ContentActivity.this.adapter = new ContentPagerAdapter(getSupportFragmentManager(), ContentActivity.this.items);
                ContentActivity.this.viewPager.setAdapter(ContentActivity.this.adapter);
                // Keeps every slide alive off screen, e.g. 12 slides give a limit of 12, so pages
                // are not destroyed and rebuilt while swiping.
                ContentActivity.this.viewPager.setOffscreenPageLimit(Objects.requireNonNull(viewPager.getAdapter()).getCount());
                // The swipe progress bar counts slides, so its maximum is the slide count.
                swipeProgress.setMax(ContentActivity.this.items.size());
                viewPager.addOnPageChangeListener(new PageChangeListener(ContentActivity.this));
                // A TimerTask runs on the timer's own thread, so showContent is posted back to the
                // UI thread, the only thread that may touch views.
                showTimer = new java.util.Timer();
                showTimer.schedule(
                        new java.util.TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(() -> showContent());
                            }
                        },
                        2000
                );

            }

            @Override
            public void showError(String error) {
                errorMessage.setText(error);
                errorMessage.setVisibility(View.VISIBLE);
                sliderProgress.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
            }
        };
        JSONArray array = null;
        // holds the parsed slides for the network response handler
        Ref.ObjectRef slides = new Ref.ObjectRef();
        if (PreferencesHelper.isOfflineActive(slideParser.context)) {
            // the content of this chapter is read from the stored JSON
            try {
                // Stored slides are kept under the chapter's name. A missing entry yields "0",
                // which is not a JSON array, so parsing fails, the failure is logged, and
                // parseSlides receives null.
                String content = slideParser.context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).getString(slideParser.chapter.toString(), "0");
                try {
                    array = new JSONArray(content);
                } catch (JSONException e) {
                    Log.e("JSON-Error", "JSON-Parse Error");
                }
                List<BaseFragment> list = slideParser.parseSlides(array);
                slides.element = list;
                // Offline slides are delivered synchronously on the calling thread, with no
                // network round trip.
                callback.showItems(list);
            } catch (Exception e) {
                // the parser may throw a JSONException without declaring it
                if (!(e instanceof JSONException)) {
                    throw e;
                }
                // String.valueOf turns a null exception message into the text "null" rather than
                // failing.
                callback.showError(String.valueOf(e.getMessage()));
            }
        } else {
            // The handler is given the same slides holder and callback that the offline path uses.
            slideParser.requestSender.fetchArray(slideParser.url, slideParser.context, Request.Priority.HIGH, new ContentResponseHandler(slideParser, slides, callback));
        }
    }

    /**
     * Called two seconds after the slides are set. Reveals the content and, unless
     * ContentOnBoardingDone is stored as true, also shows the onboarding overlay with its dismiss
     * listener.
     */
    public void showContent() {
        navigationBar.setVisibility(View.VISIBLE);
        sliderProgress.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        SharedPreferences preferences = getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE);
        boolean onboardingDone = preferences.getBoolean("ContentOnBoardingDone", false);
        if (!onboardingDone) {
            RelativeLayout overlay = findViewById(R.id.onboarding_overlay);
            Button dismissButton = findViewById(R.id.dismiss_onboarding_button);
            overlay.setVisibility(View.VISIBLE);
            dismissButton.setOnClickListener(new OnboardingDismissListener(this, overlay));
        }
    }

    public void onNextClicked(View view) {
        // answerPending is static, so it is shared across screens and fragments; while it is set,
        // the user must answer before moving on.
        if (ShortQuestionFragment.answerPending) {
            alertHelper.showToast(getApplicationContext(), this, getLayoutInflater(), getString(R.string.first_answer_alert));
        } else {
            // ViewPager clamps the index, so pressing next on the last slide keeps it there.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            if (alertHelper.toast != null) {
                alertHelper.toast.cancel();
            }
        }
    }

    public void onFinishClicked(View view) {
        // The assignment to Enum requires ContentChapter to be an enum; its toString is appended
        // to CHAPTER_READ_ to form the key.
        Enum enumchap = chapter;
        String readKey = "CHAPTER_READ_" + enumchap.toString();
        SharedPreferences settings = getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(readKey, true);
        // apply writes to disk asynchronously, but reads of these preferences in this process
        // already see the new value.
        editor.apply();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("chapter_done_" + chapter, bundle);
        // For a chapter, the submenu is unlocked and MainActivity opens on top without finishing
        // this screen; otherwise this screen simply closes.
        if (isChapter) {
            PreferencesHelper.setChapterAvailable(this, submenu);
            startActivity(new Intent(this, MainActivity.class));
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the static flag so that a question left unanswered here does not block the next
        // button on a later content screen.
        ShortQuestionFragment.answerPending = false;
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending showContent, so it never touches the views of a closed screen.
        if (showTimer != null) {
            showTimer.cancel();
        }
        // A toast can outlive its activity, so any toast still showing is cancelled as well.
        if (alertHelper.toast != null) {
            alertHelper.toast.cancel();
        }
    }

}
