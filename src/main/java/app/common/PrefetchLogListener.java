/*
 * Result listener that only logs a prefetch outcome at debug level under the PREFETCH tag, adding
 * the message on failure; unlike PrefetchFlagListener it stores no flag.
 */
package app.common;

import android.util.Log;

import app.content.builder.ResultListener;

import com.nortevel.base.learningapp.CustomViews.MainMenuButton;

public class PrefetchLogListener implements ResultListener {
    public final MainMenuButton menuButton;

    public PrefetchLogListener(MainMenuButton menuButton) {
        this.menuButton = menuButton;
    }

    @Override
    public void onSuccess() {
        String TAG = "PREFETCH";
        Log.d(TAG, "SUCCESS: Quiz is loaded");
    }

    @Override
    public void onError(String message) {
        String TAG = "PREFETCH";
        Log.d(TAG, "ERROR: Error occured during prefetch proecss. Message: " + message);
    }
}
