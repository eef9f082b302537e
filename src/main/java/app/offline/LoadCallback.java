package app.offline;

/**
 * Told once when an image has reached its view, or once when it could not be shown.
 */
public interface LoadCallback {
    void onReady();

    void onError();
}
