/*
 * Closing screen of the type test. It marks the test as done in APP_SETTINGS and shows an ad view
 * for non-premium users. It then picks one of three header and description texts from the static
 * score that TypeTestActivity left in TypeTestRenderer. The score is cleared once read. The home
 * button opens the main screen, and back presses are ignored.
 */
package com.nortevel.base.learningapp.TypeTest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.nortevel.base.learningapp.MainActivity;
import com.nortevel.base.learningapp.Util.NorteVelApplication;
import com.simplestock.julian.aktienapp.R;

import app.certificate.PreferencesHelper;
import typetest.TypeTestRenderer;

public class ResultActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageButton homeButton;
    public NorteVelApplication application;

    public TextView headerText;
    public TextView descriptionText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The no-title feature has to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_typetest_result_activity);

        //Get the action bar.
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.hide();
        }

        // Stored every time this screen opens, whatever the score.
        SharedPreferences.Editor editor = getSharedPreferences("APP_SETTINGS", MODE_PRIVATE).edit();
        editor.putBoolean("TypeTestDone", true);
        editor.apply();

        if (!PreferencesHelper.isPremiumAvailable(getApplicationContext()))
        {
            RelativeLayout adcontainer = findViewById(R.id.typetest_container);
            application = (NorteVelApplication) this.getApplication();
            application.attachAdView(adcontainer);
        }

        homeButton = (ImageButton) findViewById(R.id.button_result_to_home);
        homeButton.setOnClickListener(this);

        headerText = findViewById(R.id.typetestresulttext);
        descriptionText = findViewById(R.id.typetestresulttextdescription);

        //Assign values to the result text views depending on the summed answer score
        if(TypeTestRenderer.totalScore > 20)
        {
            // Score buckets are: above 20 gives the first text, 11 to 20 the second, and 10 or
            // less the third. A total of 15 lands in the second.
            headerText.setText(R.string.result_header_1);
            descriptionText.setText(R.string.result_text_1);
        }
        else if (TypeTestRenderer.totalScore > 10)
        {
            headerText.setText(R.string.result_header_2);
            descriptionText.setText(R.string.result_text_2);
        }
        else
        {
            headerText.setText(R.string.result_header_3);
            descriptionText.setText(R.string.result_text_3);
        }

        // Cleared after reading, so the static field carries no leftover total into a later visit.
        TypeTestRenderer.totalScore = 0;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;

        // Opens the main screen without finishing this one; other views are ignored.
        if (v == homeButton)
        {
            intent = new Intent(getApplicationContext(), MainActivity.class);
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
}
