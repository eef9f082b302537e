/*
 * Completion callback for image preloading: onSuccess, or onError with a message.
 */
package app.content.builder;

public interface ResultListener {
    void onSuccess();

    void onError(String message);
}
