/*
 * Result listener for a menu button's prefetch. On success it stores a true flag in the private
 * APP_SETTINGS preferences, under a key built from the button's submenu owner. On error it only
 * logs, so any stored flag stays as it was.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.content.builder.ResultListener;

import com.nortevel.base.learningapp.CustomViews.MainMenuButton;

public class PrefetchFlagListener implements ResultListener {
    public final MainMenuButton menuButton;

    public PrefetchFlagListener(MainMenuButton menuButton) {
        this.menuButton = menuButton;
    }

    @Override
    public void onSuccess() {

        // Store prefetch result in shared preferences (Set flag to true)
        Context context = menuButton.getContext();
        // A null owner makes toString throw, and no flag is written.
        Enum<?> submenuTag = menuButton.submenuInstance.owner;
        // e.g. the owner Grundlagen_I gives key "IS_PREFETCHED_Grundlagen_I".
        String sharedPreferencesKey = "IS_PREFETCHED_" + submenuTag.toString();
        SharedPreferences sharedPreferences = context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(sharedPreferencesKey, true);
        // apply writes in the background without blocking the caller.
        editor.apply();
    }

    @Override
    public void onError(String message) {
        String TAG = "PREFETCH";
        Log.d(TAG, "ERROR: Error occured during prefetch proecss. Message: " + message);
    }
}
