/*
 * Splash screen that goes fullscreen and applies the language stored by PreferencesHelper to this
 * activity's resources. After 100 milliseconds it sends the user on. If the OnBoardingDone flag in
 * APP_SETTINGS is true, it opens MainActivity and finishes itself; otherwise it opens
 * OnBoardingActivity and stays in the back stack.
 */
package com.nortevel.base.learningapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.certificate.PreferencesHelper;

import com.nortevel.base.learningapp.OnBoarding.OnBoardingActivity;
import com.simplestock.julian.aktienapp.R;

import java.util.Locale;

public class Startscreen extends AppCompatActivity {

    /**
     * Inside the TimerTask, this refers to the task, so the outer activity is kept here for
     * building the Intent.
     */
    public final Startscreen activity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_startscreen);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }

        String lang = PreferencesHelper.getLanguage(getApplicationContext());
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // After updateConfiguration, later lookups through these Resources use the saved language.
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

        java.util.Timer timer = new java.util.Timer();
        timer.schedule(
                new java.util.TimerTask() {
                    @Override
                    public void run() {

                        SharedPreferences mPrefs = getApplicationContext().getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE);
                        boolean onboardingDone = mPrefs.getBoolean("OnBoardingDone", false);
                        if (onboardingDone) {
                            Intent myIntent = new Intent(activity, MainActivity.class);
                            startActivity(myIntent);
                            finish();
                        } else {
                            Intent myIntent = new Intent(getApplicationContext(), OnBoardingActivity.class);
                            startActivity(myIntent);
                        }
                        // Cancelling stops the timer's background thread once its single task has
                        // run.
                        timer.cancel();
                    }
                },
                100
        );

    }
}
