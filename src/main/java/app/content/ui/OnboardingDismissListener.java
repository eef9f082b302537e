package app.content.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.nortevel.base.learningapp.Content.ContentActivity;

public class OnboardingDismissListener implements View.OnClickListener {

    public final ContentActivity activity;
    public final RelativeLayout layout;

    public OnboardingDismissListener(ContentActivity activity, RelativeLayout overlay) {
        this.activity = activity;
        this.layout = overlay;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 is MODE_PRIVATE. The done flag is queued with apply, which writes asynchronously,
        // and then the overlay is hidden.
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("APP_SETTINGS", 0);
        SharedPreferences.Editor sharedPreferencesEdit = sharedPreferences.edit();
        sharedPreferencesEdit.putBoolean("ContentOnBoardingDone", true);
        sharedPreferencesEdit.apply();
        layout.setVisibility(View.GONE);
    }
}
