/*
 * Shows a four-page introduction pager with a dot indicator, a next button and a skip button. On
 * completion it records OnBoardingDone in APP_SETTINGS and opens MainActivity. A page change
 * listener relabels the next button and hides skip on the last page. onClick either advances one
 * page or finishes onboarding. The null checks throw IllegalStateException when a view the layout
 * should provide is missing.
 */
package com.nortevel.base.learningapp.OnBoarding;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.nortevel.base.learningapp.CustomViews.OnBoardingViewPager;
import com.nortevel.base.learningapp.MainActivity;
import app.common.ContentPagerAdapter;
import app.content.fragments.OnboardingFragment;
import com.simplestock.julian.aktienapp.R;

import java.util.ArrayList;
import java.util.Arrays;

import me.relex.circleindicator.CircleIndicator;

public final class OnBoardingActivity extends AppCompatActivity implements View.OnClickListener {

    public Button nextButton;
    public Button skipButton;

    /**
     * Holds the four onboarding pages. Its count drives the last-page test in both the page
     * listener and onClick.
     */
    public ContentPagerAdapter adapter;
    /**
     * Each instance keeps its own pager, set in onCreate.
     */
    public OnBoardingViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds the content,
        // so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_on_boarding_activity);

        // The action bar is hidden only when one exists, so a theme without an action bar also
        // works.
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.hide();
        }
        viewPager = findViewById(R.id.onBoardingPager);
        CircleIndicator circleIndicator = findViewById(R.id.onBoardingIndicator);

        // Pages run from header2 to header5, each with its own drawable. getCount is therefore 4
        // and the last index is 3.
        adapter = new ContentPagerAdapter(getSupportFragmentManager(), new ArrayList<>(Arrays.asList(
                OnboardingFragment.newInstance(getBaseContext().getString(R.string.onboarding_header2), getBaseContext().getString(R.string.onboarding_text2), R.drawable.icon_island),
                OnboardingFragment.newInstance(getBaseContext().getString(R.string.onboarding_header3), getBaseContext().getString(R.string.onboarding_text3), R.drawable.icon_shield),
                OnboardingFragment.newInstance(getBaseContext().getString(R.string.onboarding_header4), getBaseContext().getString(R.string.onboarding_text4), R.drawable.icon_weltmarkt),
                OnboardingFragment.newInstance(getBaseContext().getString(R.string.onboarding_header5), getBaseContext().getString(R.string.onboarding_text5), R.drawable.icon_medal)
        )));

        if (viewPager == null) {
            throw new IllegalStateException("Required value was null.");
        }
        viewPager.setAdapter(adapter);
        circleIndicator.setViewPager(viewPager);

        nextButton = findViewById(R.id.onBoardingButton);
        if (nextButton == null) {
            throw new IllegalStateException("Required value was null.");
        }
        nextButton.setOnClickListener(this);
        skipButton = findViewById(R.id.onBoardingSkip);
        if (skipButton == null) {
            throw new IllegalStateException("Required value was null.");
        }
        skipButton.setOnClickListener(this);

        if (viewPager == null) {
            throw new IllegalStateException("Required value was null.");
        }
        // Only onPageSelected reacts. The two scroll callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // With four pages, position 3 sets the label to btn_go and hides skip. Positions 0
                // to 2 set btn_next and show skip.
                int skipVisibility;
                Button button;
                // On the last page the button finishes and skipping is hidden
                if (position == adapter.getCount() - 1) {
                    if (nextButton != null) {
                        nextButton.setText(R.string.btn_go);
                        button = skipButton;
                        if (button == null) {
                            throw new IllegalStateException("Required value was null.");
                        }
                        // Hides the skip button on the last page.
                        skipVisibility = View.GONE;
                    } else {
                        throw new IllegalStateException("Required value was null.");
                    }
                } else {
                    if (nextButton != null) {
                        nextButton.setText(R.string.btn_next);
                        button = skipButton;
                        if (button == null) {
                            throw new IllegalStateException("Required value was null.");
                        }
                        // Shows skip again when the user swipes back from the last page.
                        skipVisibility = View.VISIBLE;
                    } else {
                        throw new IllegalStateException("Required value was null.");
                    }
                }
                // Both branches pick the same skip button and only differ in the visibility value,
                // which is applied here once.
                button.setVisibility(skipVisibility);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * apply stores the flag asynchronously. finish removes this activity, so going back from
     * MainActivity does not return to onboarding.
     */
    public final void finishOnboarding() {
        SharedPreferences.Editor editor = getSharedPreferences("APP_SETTINGS", MODE_PRIVATE).edit();
        editor.putBoolean("OnBoardingDone", true);
        editor.apply();

        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Next on page 1 moves to page 2 and returns. Next on page 3, or a tap on any other view
        // such as the skip button, falls through to finishOnboarding.
        if (v == nextButton) {
            if (viewPager.getCurrentItem() != adapter.getCount() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                return;
            }
        }
        finishOnboarding();
    }

}
