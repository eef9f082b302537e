package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.simplestock.julian.aktienapp.R;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared steps of the tests: the backend stand-in, the paused main looper, stored settings. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the backend stand-in (once per JVM) and points every URL of the app at it. */
    public static void startBackend() {
        try {
            BackendServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        BackendServer.setFailing(false);
        BackendServer.failPathsContaining(null);
    }

    /** Runs the main looper until the condition holds: Volley and timers answer on other threads. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences settings() {
        return context().getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE);
    }

    /** The activity that the app asked to start last, or null. */
    public static Intent nextStarted() {
        return shadowOf((android.app.Application) context()).getNextStartedActivity();
    }

    /** MediaPlayer.create gives null under Robolectric unless the sound is registered. */
    public static void registerSounds() {
        for (int id : new int[] {R.raw.correctsound, R.raw.wrongsound}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + context().getPackageName() + "/" + id), new ShadowMediaPlayer.MediaInfo(500, 0));
        }
    }
}
