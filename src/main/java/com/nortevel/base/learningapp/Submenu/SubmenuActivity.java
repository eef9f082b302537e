/*
 * Lists the subchapters of the current folder, taken from the Subchapters intent extra. A tap on a
 * row inside that array saves the chapter to preferences and opens ContentActivity with its swipe
 * URL. A tap on any later position opens the folder's quiz instead. The action bar title is looked
 * up as a string resource named from the folder's text. The list is rebuilt on every resume, which
 * also undoes the disabled state set when a row is tapped.
 */
package com.nortevel.base.learningapp.Submenu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.nortevel.base.learningapp.Content.ContentActivity;
import com.nortevel.base.learningapp.QuizActivity.QuizActivity;
import com.simplestock.julian.aktienapp.R;

import app.chapters.ChapterMenu;
import app.data.ItemCount;
import app.certificate.PreferencesHelper;
import submenu.SubmenuAdapter;
import app.content.builder.UrlBuilder;

public class SubmenuActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
{
    public ActionBar actionBar;

    public SubmenuAdapter submenuAdapter;
    public ItemCount[] subchapters;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submenu);

        // Row positions index straight into this array when a row is tapped.
        subchapters = (ItemCount[])this.getIntent().getSerializableExtra("Subchapters");

        setupListView();

        // Get the action bar.
        actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.backgroundContent)));

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Tint the back arrow white.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        ActionBar actionBar2 = actionBar;

        ChapterMenu folder = PreferencesHelper.getFolder(this);
        // Capitalises the first character of the folder text, then spells out lowercase umlauts to
        // build a resource name. For example, märkte becomes Märkte, then Maerkte, giving
        // TitleMaerkte. Because capitalising happens first, an umlaut in the first position stays
        // as it is.
        String folderName = folder.toString().substring(0, 1).toUpperCase() + folder.toString().substring(1);

        String packageName = getPackageName();
        folderName = folderName.replace("ä","ae");
        folderName = folderName.replace("ü","ue");
        folderName = folderName.replace("ö","oe");

        String titleName = "Title" + folderName;
        int titleResourceID = getResources().getIdentifier(titleName, "string", packageName);

        // getIdentifier returns 0 when no string resource has that name, which selects the
        // fallback title.
        String titleText = titleResourceID != 0 ? this.getString(titleResourceID) : "No title defined";

        actionBar2.setTitle(titleText);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Disabling the list blocks repeat taps while the next screen opens; the rebuild in
        // onResume brings back an enabled list.
        adapterView.setEnabled(false);

        Intent intent;

        // Positions inside the array are subchapters; any position past its end opens the quiz for
        // the current folder.
        if(position < subchapters.length)
        {
            // The chapter is saved first, and the extras are then read back from preferences, so
            // the content screen receives the stored values.
            PreferencesHelper.setChapter(this, subchapters[position].item);

            intent = new Intent(this, ContentActivity.class);
            intent.putExtra("CHAPTER", PreferencesHelper.getChapter(getApplicationContext()));
            intent.putExtra("SUBMENU", PreferencesHelper.getFolder(getApplicationContext()));
            intent.putExtra("URL", UrlBuilder.buildSwipeUrl(PreferencesHelper.getChapter(this).getEncoded(this), getApplicationContext()));
        }
        else
        {
            intent = new Intent(getApplicationContext(), QuizActivity.class);
            // The quiz URL is built from the folder's value, and the folder itself is passed along
            // so the quiz can be restarted later.
            intent.putExtra("URL", UrlBuilder.buildQuizUrl(PreferencesHelper.getFolder(getApplicationContext()).toValue(), getApplicationContext()));
            intent.putExtra("SUBMENU", PreferencesHelper.getFolder(getApplicationContext()));
        }

        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Up in the support action bar goes through the normal back handling.
     */
    @Override public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Re-inflating the layout on each resume replaces the list view, so a fresh, enabled list
        // and adapter are bound.
        setContentView(R.layout.activity_submenu);
        setupListView();
    }

    /**
     * Binds a new adapter over the subchapter array using the row layout and makes this activity
     * the click listener; both onCreate and onResume rely on it.
     */
    public final void setupListView()
    {
        ListView subMenuListView = (ListView) findViewById(R.id.submenuListview);
        submenuAdapter = new SubmenuAdapter(this, R.layout.rowchapter, subchapters);

        submenuAdapter.setNotifyOnChange(true);
        subMenuListView.setAdapter(submenuAdapter);
        subMenuListView.setOnItemClickListener(this);
    }
}
