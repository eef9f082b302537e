/*
 * Stores one downloaded chapter's slides for offline use; each instance belongs to one chapter and
 * the URL it was requested from. Completion is shared across instances through the activity's
 * counters: once stored plus skipped chapters equal the number of ContentChapter values,
 * chaptersReady is set and onDownloadComplete runs. A failure is counted, logged to Crashlytics
 * together with the URL and shown as the offline error.
 */
package app.offline;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nortevel.base.learningapp.OfflineContent.OfflineFeatureActivity;

import app.chapters.ContentChapter;
import app.network.json.JsonArrayCallback;

import org.json.JSONArray;

/**
 * Stores one chapter's slides in APP_SETTINGS under the chapter's name, where ContentActivity
 * reads them in offline mode.
 */
public final class OfflineTopicCallback implements JsonArrayCallback {
    public final OfflineFeatureActivity activity;
    public final ContentChapter chapter;
    public final String url;

    public OfflineTopicCallback(OfflineFeatureActivity activity, ContentChapter chapter, String url) {
        this.activity = activity;
        this.chapter = chapter;
        this.url = url;
    }

    @Override
    public void onResponse(JSONArray response) {
        SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).edit();
        // The key is the chapter's toString, so a chapter stored twice keeps only its latest
        // slides.
        editor.putString(chapter.toString(), response.toString());
        editor.apply();
        // The chapters are complete once every chapter is either stored or skipped.
        activity.finishedChapters++;
        // For example, with 10 chapters of which 2 are skipped, the eighth stored chapter
        // completes the set.
        if (activity.finishedChapters + activity.skippedChapters == ContentChapter.values().length) {
            activity.chaptersReady = true;
            activity.onDownloadComplete();
        }
    }

    @Override
    public void onError(String msg) {
        activity.failedDownloads++;
        FirebaseCrashlytics.getInstance().log("Offline download failed: " + msg + " URL: " + url);
        activity.showOfflineError();
    }
}
