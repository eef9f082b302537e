/*
 * Intro screen for the type test. It hides the action bar, shows the explanation layout and keeps
 * the URL extra it was started with. A tap on the continue button opens TypeTestActivity with that
 * URL unchanged. This screen is not finished, so backing out of the test returns here.
 */
package com.nortevel.base.learningapp.TypeTest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.simplestock.julian.aktienapp.R;

public class TypeTestExplanation extends AppCompatActivity implements View.OnClickListener
{
    public ImageButton continueButton;
    public String url;

    public TextView headerText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        url = this.getIntent().getStringExtra("URL");

        // The title feature is requested before the content view is set, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_type_test_explanation);

        //Get the action bar.
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.hide();
        }

        continueButton = (ImageButton) findViewById(R.id.continueButtonTypeTest);
        continueButton.setOnClickListener(this);

        headerText = findViewById(R.id.headerTypeTest);
    }

    @Override
    public void onClick(View v)
    {
        // Clicks from any other view are ignored.
        if (v == continueButton)
        {
            Intent intent = new Intent(this, TypeTestActivity.class);
            intent.putExtra("URL", this.url);
            startActivity(intent);
        }
    }
}
