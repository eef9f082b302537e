/*
 * Response callback that preloads every image named in the returned JSON array through
 * ImagePreloader and then reports success to the ResultListener. A failed request passes straight
 * through to the listener's onError.
 */
package app.content.builder;

import android.content.Context;

import app.network.json.JsonArrayCallback;

import org.json.JSONArray;
import org.json.JSONException;

public final class ImageCacheHandler implements JsonArrayCallback {
    public final Context context;
    public final ImagePreloader preloader;
    public final ResultListener listener;

    public ImageCacheHandler(ImagePreloader preloader, Context context, ResultListener listener) {
        super();
        this.preloader = preloader;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONArray array) {
        try {
            // onSuccess fires once the downloads are queued, not when they finish. Unlike
            // ImagePreloadHandler, a malformed entry rethrows its JSONException unchecked instead
            // of reaching onError.
            ImagePreloader.preloadImages(preloader,array,context);
            listener.onSuccess();
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onError(String error) {
        listener.onError(error);
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
