package quiz;

import app.offline.LoadCallback;

public class RemoteImageCallback implements LoadCallback {

    public final QuizQuestion quiz;

    public RemoteImageCallback(QuizQuestion aQuiz) {
        quiz = aQuiz;
    }

    /**
     * Success and failure act alike: both show the quiz, but only for the first question.
     */
    @Override
    public void onReady() {
        if (quiz.isFirstQuestion) {
            quiz.activity.showQuiz();
        }
    }

    @Override
    public void onError() {
        if (quiz.isFirstQuestion) {
            quiz.activity.showQuiz();
        }
    }
}
