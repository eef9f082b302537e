package quiz;

import com.nortevel.base.learningapp.QuizActivity.QuizActivity;

import d.e.b.b.a.m;

public class QuizFinishCallback extends m {

    public final QuizActivity.FinishHandler quizActivity;

    public QuizFinishCallback(QuizActivity.FinishHandler activity) {
        quizActivity = activity;
    }

    /**
     * Opens the quiz result screen for the activity held by the handler.
     */
    @Override
    public void a() {
        QuizActivity.launchResult(quizActivity.activity);
    }
}
