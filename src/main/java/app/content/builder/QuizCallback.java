package app.content.builder;

/**
 * Empty marker type; QuizResponseHandler casts it to QuizActivity.QuizLoadCallback.
 */
public interface QuizCallback {

}
