package app.content.builder;

import java.util.List;

import app.network.json.JsonArrayCallback;
import kotlin.jvm.internal.Ref;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Routes a slide-list response to the content screen's callback.
 */
public final class ContentResponseHandler implements JsonArrayCallback {
    public final SlideParser slideParser;
    public final Ref.ObjectRef slides;
    public final ContentMarker callback;

    public ContentResponseHandler(SlideParser slideParser, Ref.ObjectRef slides, ContentMarker callback) {
        super();
        this.slideParser = slideParser;
        this.slides = slides;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONArray array) {
        try {
            // The parsed list is kept in slides.element before the callback runs. A JSONException
            // with a null message is reported as the string "null".
            slides.element = slideParser.parseSlides(array);
            callback.showItems((List) slides.element);
        } catch (Exception e) {
            // the parser may throw a JSONException without declaring it
            if (!(e instanceof JSONException)) throw e;
            callback.showError(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onError(String error) {
        callback.showError(error);
    }
}
