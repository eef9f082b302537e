// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which the registries
// do not serve in a usable form. Only the members the app calls: the messages go to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Writes the message to the log instead of a crash report. */
    public void log(String message) {
        Log.d("FirebaseCrashlytics", message);
    }
}
