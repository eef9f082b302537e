/*
 * Downloads the glossary for offline use: onResponse first stores the whole list, then requests
 * one Wikipedia summary per entry through the shared Volley queue. Each summary response is cut
 * down to its title and extract and stored under its own key, and a counter tracks how many were
 * stored. Only when that count reaches the list length, or at once for an empty list, are
 * resourcesReady set and onDownloadComplete called. Each failure goes through onError, which
 * counts it on the activity and shows the offline error.
 */
package app.offline;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nortevel.base.learningapp.OfflineContent.OfflineFeatureActivity;

import app.certificate.AppFlavor;
import app.certificate.PreferencesHelper;
import app.menu.AppConfig;
import app.network.json.JsonArrayCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the glossary list under GLOSSARYLIST (read by GlossaryFragment) and, for each entry, its
 * Wikipedia summary as JSON with "title" and "extract" under GLOSSARYENTRY plus the keyword (read
 * by GlossaryActivity).
 */
public final class GlossaryCallback implements JsonArrayCallback {
    public final OfflineFeatureActivity activity;
    /**
     * Counts the summaries stored so far; a summary that fails is never counted.
     */
    private int storedEntries;

    public GlossaryCallback(OfflineFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        final SharedPreferences settings = activity.getApplicationContext().getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE);
        // The list is stored before any summary is requested, so it is present even when the list
        // is empty.
        settings.edit().putString("GLOSSARYLIST", response.toString()).apply();
        if (response.length() == 0) {
            activity.resourcesReady = true;
            activity.onDownloadComplete();
            return;
        }
        // Same summary language as GlossaryActivity's online path.
        String language = PreferencesHelper.getLanguage(activity.getApplicationContext());
        // For example "de" gives de, "es" gives es only in the simplecrypto flavor, and any other
        // language gives en, so with the simplestock flavor set in AppConfig "es" gives en.
        String wikiLanguage = "de".equals(language) ? "de" : ("es".equals(language) && AppConfig.flavor == AppFlavor.simplecrypto ? "es" : "en");
        RequestQueue queue = ImageLoader.requestQueue(activity);
        try {
            for (int i = 0; i < response.length(); i++) {
                final String keyword = response.getJSONObject(i).getString("keyword");
                // total is the same for every entry and is captured by the response lambda to
                // compare against the counter.
                final int total = response.length();
                // Spaces become underscores in the URL, e.g. the keyword "Stock market" requests
                // the summary Stock_market.
                String url = "https://" + wikiLanguage + ".wikipedia.org/api/rest_v1/page/summary/" + keyword.replace(" ", "_");
                queue.add(new JsonObjectRequest(Request.Method.GET, url, null, summary -> {
                    try {
                        JSONObject entry = new JSONObject();
                        entry.put("title", summary.getString("title"));
                        entry.put("extract", summary.getString("extract"));
                        // The key uses the keyword as listed, with its spaces, not the underscored
                        // form used in the URL.
                        settings.edit().putString("GLOSSARYENTRY" + keyword, entry.toString()).apply();
                    } catch (JSONException e) {
                        // A summary without a title or extract is counted as a failed download and
                        // does not add to storedEntries.
                        onError(String.valueOf(e.getMessage()));
                        return;
                    }
                    storedEntries++;
                    if (storedEntries == total) {
                        activity.resourcesReady = true;
                        activity.onDownloadComplete();
                    }
                }, error -> onError(String.valueOf(error.getMessage()))));
            }
        } catch (JSONException e) {
            // An entry without a keyword ends the loop; requests already queued for earlier
            // entries still run.
            onError(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onError(String msg) {
        activity.failedDownloads++;
        activity.showOfflineError();
    }
}
