package app.content.builder;

import com.nortevel.base.learningapp.Content.ContentActivity;

import java.util.List;

import app.network.json.JsonArrayCallback;
import f.j.b.f_2;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Routes a slide-list response to the content screen's callback.
 */
public final class ContentResponseHandler implements JsonArrayCallback {
    public final SlideParser store;
    public final f_2 loader;
    public final ContentMarker callback;

    public ContentResponseHandler(SlideParser store, f_2 loader, ContentMarker callback) {
        super();
        this.store = store;
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONArray array) {
        try {
            // The parsed list is kept in loader.l before the callback runs. A JSONException with a
            // null message is reported as the string "null".
            loader.l = store.parseSlides(array);
            ((ContentActivity.SlidesCallback) callback).onSlidesLoaded((List) loader.l);
        } catch (JSONException e) {
            ((ContentActivity.SlidesCallback) callback).onLoadError(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onError(String error) {
        ((ContentActivity.SlidesCallback) callback).onLoadError(error);
    }
}
