/*
 * Runs when the full-screen ad is dismissed and passes the TypeTestActivity stored at construction
 * to the static showResultFor, so the result screen follows the ad.
 */
package typetest;

import com.nortevel.base.learningapp.TypeTest.TypeTestActivity;

import com.google.android.gms.ads.FullScreenContentCallback;

public class TypeTestFinishCallback extends FullScreenContentCallback {

    public final TypeTestActivity typeTestActivity;

    public TypeTestFinishCallback(TypeTestActivity activity) {
        typeTestActivity = activity;
    }

    /**
     * Opens the result screen for the activity passed in.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        TypeTestActivity.showResultFor(typeTestActivity);
    }
}
