/*
 * Connects the quiz network request to the screen. A successful array is parsed by QuizRepository
 * and handed to the QuizCallback, while a failure is shown on the repository's QuizActivity.
 */
package app.content.builder;

import android.view.View;

import app.network.json.JsonArrayCallback;

import org.json.JSONArray;

public final class QuizResponseHandler implements JsonArrayCallback {
    public final QuizRepository repository;
    public final QuizCallback listener;

    public QuizResponseHandler(QuizRepository repository, QuizCallback listener) {
        super();
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONArray array) {
        // A parse failure escapes as an unchecked JSONException, so onLoaded is not called.
        listener.onLoaded(repository.parseQuestions(array));
    }

    @Override
    public void onError(String error) {
        repository.parentActivity.errorMessageText.setText(error);
        repository.parentActivity.errorMessageText.setVisibility(View.VISIBLE);
        repository.parentActivity.loadProgressBar.setVisibility(View.GONE);
        repository.parentActivity.retryConnectionButton.setVisibility(View.VISIBLE);
    }
}
