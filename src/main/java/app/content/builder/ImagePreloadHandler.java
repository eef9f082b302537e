/*
 * Preloads the images listed in a JSON array response and tells the ResultListener the outcome.
 * Both a failed request and a malformed array end in onError.
 */
package app.content.builder;

import android.content.Context;

import app.network.json.JsonArrayCallback;

import org.json.JSONArray;
import org.json.JSONException;

public final class ImagePreloadHandler implements JsonArrayCallback {
    public final Context context;
    public final ImagePreloader preloader;
    public final ResultListener listener;

    public ImagePreloadHandler(ImagePreloader preloader, Context context, ResultListener listener) {
        super();
        this.preloader = preloader;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONArray array) {
        try {
            ImagePreloader.preloadImages(preloader, array, context);
            listener.onSuccess();
        } catch (JSONException e) {
            // A JSONException with no message is reported as the string "null". Entries before the
            // bad one may already have queued their downloads.
            listener.onError(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onError(String error) {
        listener.onError(error);
    }
}
