package app.content.builder;

import java.util.List;

import quiz.QuizQuestion;

/**
 * Receives the parsed questions; QuizResponseHandler calls onLoaded once a quiz has loaded.
 */
public interface QuizCallback {
    void onLoaded(List<? extends QuizQuestion> result);
}
