package app.content.builder;

import android.view.View;

import com.nortevel.base.learningapp.QuizActivity.QuizActivity;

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

    /**
     * The listener must be a QuizLoadCallback, or the cast throws ClassCastException.
     */
    @Override
    public void onResponse(JSONArray array) {
        ((QuizActivity.QuizLoadCallback)(listener)).onQuestionsLoaded(repository.parseQuestions(array));
    }

    /**
     * Shows the error text and action view and hides the loading view.
     */
    @Override
    public void onError(String error) {
        ((QuizActivity.QuizLoadCallback)(listener)).activity.errorText.setText(error);
        ((QuizActivity.QuizLoadCallback)(listener)).activity.errorText.setVisibility(View.VISIBLE);
        ((QuizActivity.QuizLoadCallback)(listener)).activity.loadingView.setVisibility(View.GONE);
        ((QuizActivity.QuizLoadCallback)(listener)).activity.errorActionView.setVisibility(View.VISIBLE);
    }
}
