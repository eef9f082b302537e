/*
 * Runs when the full-screen ad is dismissed and passes the QuizActivity stored at construction to
 * the static launchResultScreen, so the result screen follows the ad.
 */
package quiz;

import com.nortevel.base.learningapp.QuizActivity.QuizActivity;

import com.google.android.gms.ads.FullScreenContentCallback;

public class QuizFinishCallback extends FullScreenContentCallback {

    public final QuizActivity quizActivity;

    public QuizFinishCallback(QuizActivity activity) {
        quizActivity = activity;
    }

    /**
     * Opens the quiz result screen for the activity passed in.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        QuizActivity.launchResultScreen(quizActivity);
    }
}
