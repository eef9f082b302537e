/*
 * Stores one downloaded quiz for offline use and counts it on the activity; each instance belongs
 * to one submenu and the URL its quiz was requested from. The activity's shared finishedQuizzes
 * counter decides completion: once it equals the number of base chapters, baseChaptersReady is set
 * and onDownloadComplete runs. A failure is counted, logged to Crashlytics together with the URL
 * and shown as the offline error.
 */
package app.offline;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nortevel.base.learningapp.OfflineContent.OfflineFeatureActivity;

import app.chapters.ChapterMenu;
import app.network.json.JsonArrayCallback;

import org.json.JSONArray;

/**
 * Stores one quiz in APP_SETTINGS under the submenu's toValue() plus "Quiz", where
 * PreferencesHelper.getQuizData reads it in offline mode.
 */
public final class OfflineQuizCallback implements JsonArrayCallback {
    public final OfflineFeatureActivity activity;
    public final ChapterMenu submenu;
    public final String url;

    public OfflineQuizCallback(OfflineFeatureActivity activity, ChapterMenu submenu, String url) {
        this.activity = activity;
        this.submenu = submenu;
        this.url = url;
    }

    @Override
    public void onResponse(JSONArray response) {
        SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).edit();
        // If toValue() of the submenu gives X, the quiz is stored under XQuiz; a second download
        // of the same submenu overwrites it.
        editor.putString(submenu.toValue() + "Quiz", response.toString());
        editor.apply();
        // One quiz is requested per base chapter.
        activity.finishedQuizzes++;
        // Only stored quizzes raise finishedQuizzes; failures are counted in failedDownloads
        // instead, so they never bring this count to the base chapter total.
        if (activity.finishedQuizzes == ChapterMenu.getBaseChapters().length) {
            activity.baseChaptersReady = true;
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
