package app.content.builder;

/**
 * Empty marker type; ContentResponseHandler casts it to ContentActivity.SlidesCallback.
 */
public interface ContentMarker {
}
