/*
 * Downloads course content for offline use. A button tap shows a progress dialog, and half a
 * second later it queues array requests for each chapter, each base quiz menu, the image list and
 * the glossary. Each request hands its result to a callback that receives this activity. The four
 * ready flags are public and never set inside this class, so onDownloadComplete reaches its
 * success path only once they have all been set to true from outside. That path stores
 * OfflineActive in APP_SETTINGS. showOfflineError uses canShowError so that several failing
 * requests produce a single error dialog per run.
 */
package com.nortevel.base.learningapp.OfflineContent;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.nortevel.base.learningapp.CustomViews.UserActionButton;
import app.content.builder.UrlBuilder;
import app.common.ToastHelper;
import app.offline.GlossaryCallback;
import app.offline.OfflineImageCallback;
import app.offline.OfflineQuizCallback;
import app.offline.OfflineTopicCallback;
import app.chapters.ChapterMenu;
import app.chapters.ContentChapter;
import app.network.json.RequestSender;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.simplestock.julian.aktienapp.R;

public final class OfflineFeatureActivity extends AppCompatActivity implements View.OnClickListener {

    public UserActionButton requestButton;
    public ProgressDialog progressDialog;

    /**
     * All four flags must be true before onDownloadComplete does anything. Each starts false.
     */
    public boolean chaptersReady;
    public boolean imagesReady;
    public boolean baseChaptersReady;
    public boolean resourcesReady;

    /**
     * Incremented once per skipped chapter in onClick. The other three counters are not changed in
     * this class.
     */
    public int skippedChapters;
    public int failedDownloads;
    public int finishedChapters;
    public int finishedQuizzes;

    /**
     * Starts true and is set true again at the start of each download run. showOfflineError clears
     * it after showing its dialog.
     */
    public boolean canShowError = true;

    public final ToastHelper permissionNotifier = new ToastHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_offline_feature);

        requestButton = findViewById(R.id.btnRequest);
        requestButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The last argument makes the dialog indeterminate. It stays up until showOfflineError or
        // the delayed success runnable dismisses it.
        progressDialog = ProgressDialog.show(this,
                "",
                getString(R.string.downloading),
                true);
        // The Handler is created on the main thread inside a click callback, so the runnable runs
        // there 500 ms after the dialog appears.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                canShowError = true;

                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(OfflineFeatureActivity.this);
                Bundle bundle = new Bundle();
                firebaseAnalytics.logEvent("offline_feature_request", bundle);
                FirebaseAnalytics.getInstance(OfflineFeatureActivity.this).logEvent("OfflineFeature", new Bundle());

                // The button is not re-enabled in this class; both the error dialog and the
                // success dialog finish the activity.
                requestButton.setEnabled(false);

                for (final ContentChapter chapter : ContentChapter.values()) {

                    // These two chapters are not downloaded, only counted
                    if (chapter.toString().equals("Typetest") || chapter.toString().equals("certificate")) {
                        skippedChapters++;
                        continue;
                    }

                    // The callback gets this activity, the chapter and its URL, so each response
                    // can be tied back to the chapter that asked for it.
                    String encodedChapter = chapter.getEncoded(OfflineFeatureActivity.this);

                    final String url = UrlBuilder.buildSwipeUrl(encodedChapter, getApplicationContext());

                    RequestSender getRequest = new RequestSender();

                    getRequest.fetchArray(url, getApplicationContext(), Request.Priority.NORMAL,
                            new OfflineTopicCallback(OfflineFeatureActivity.this, chapter, url));

                }

                // One quiz request is sent per base chapter menu, each URL built from that menu's
                // toValue string.
                for (final ChapterMenu submenu : ChapterMenu.getBaseChapters()) {

                    String quizString = submenu.toValue();

                    final String url = UrlBuilder.buildQuizUrl(quizString, getApplicationContext());

                    RequestSender getRequest = new RequestSender();

                    getRequest.fetchArray(url, getApplicationContext(), Request.Priority.NORMAL,
                            new OfflineQuizCallback(OfflineFeatureActivity.this, submenu, url));
                }

                RequestSender getRequest = new RequestSender();
                // The image list uses a fixed address, while every other request here builds its
                // URL through UrlBuilder.
                getRequest.fetchArray("https://learning-api.example/webapi/" + "image/" + "simplestock", getApplicationContext(), Request.Priority.NORMAL,
                        new OfflineImageCallback(OfflineFeatureActivity.this));

                RequestSender getGlossaryRequest = new RequestSender();
                getGlossaryRequest.fetchArray(UrlBuilder.buildGlossaryUrl(getApplicationContext()), getApplicationContext(), Request.Priority.NORMAL,
                        new GlossaryCallback(OfflineFeatureActivity.this));
            }
        }, 500);
    }

    /**
     * The first call after a download starts logs a cancel event, closes the progress dialog and
     * shows a network error dialog whose Ok button closes the activity. Later calls do nothing
     * until onClick sets the flag again.
     */
    public final void showOfflineError() {

        if (canShowError) {

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            firebaseAnalytics.logEvent("offline_feature_canceled", bundle);

            canShowError = false;
            progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.error_network);
            builder.setTitle("Error");
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            };
            builder.setPositiveButton("Ok", onClickListener);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 100 is handled. If the first permission is denied, a toast is shown
        // and the activity closes. An empty grantResults, which Android returns when a request is
        // interrupted, counts as not denied.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                permissionNotifier.showToast(getApplicationContext(), this, getLayoutInflater(), getString(R.string.permission_denied_text));
                finish();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * If any flag is still false, the call returns without effect. This makes it harmless to call
     * after each part of the download finishes.
     */
    public final void onDownloadComplete() {

        if (chaptersReady && imagesReady && baseChaptersReady && resourcesReady) {

            // After a 1000 ms delay the progress dialog closes, OfflineActive is written with
            // apply, which saves asynchronously, and a done dialog appears whose Ok button
            // finishes the activity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    progressDialog.dismiss();
                    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("APP_SETTINGS", MODE_PRIVATE).edit();
                    editor.putBoolean("OfflineActive", true);
                    editor.apply();
                    AlertDialog.Builder builder = new AlertDialog.Builder(OfflineFeatureActivity.this);
                    builder.setMessage(R.string.offline_done);
                    builder.setTitle(R.string.download_done);
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    };
                    builder.setPositiveButton("Ok", onClickListener);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }, 1000);

        }

    }
}
