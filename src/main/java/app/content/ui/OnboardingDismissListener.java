/*
 * Dismisses the content onboarding overlay on click. It stores ContentOnBoardingDone as true in
 * the private APP_SETTINGS preferences, reached through the activity's application context. It
 * then hides the overlay with GONE, so the overlay no longer takes up layout space.
 */
package app.content.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.nortevel.base.learningapp.Content.ContentActivity;

public class OnboardingDismissListener implements View.OnClickListener {

    public final ContentActivity activity;
    public final RelativeLayout overlay;

    public OnboardingDismissListener(ContentActivity activity, RelativeLayout overlay) {
        this.activity = activity;
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        // The done flag is queued with apply, which writes asynchronously, and then the overlay is
        // hidden.
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEdit = sharedPreferences.edit();
        // Once applied, this flag stays true in APP_SETTINGS, because nothing here sets it back to
        // false.
        sharedPreferencesEdit.putBoolean("ContentOnBoardingDone", true);
        sharedPreferencesEdit.apply();
        overlay.setVisibility(View.GONE);
    }
}
