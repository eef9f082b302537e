/*
 * Tests MainActivity's shell: the home fragment and title shown on start, switching
 * bottom-navigation tabs, the country-code lookup stored in settings, one request queue shared
 * across activities, the launches from the functions tab and the reminders set on resume. Each
 * test starts the stub backend and makes the billing stub report no purchase before building the
 * activity.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.idleUntil;
import static support.TestSupport.settings;

import android.app.AlarmManager;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.volley.NetworkDispatcher;
import com.nortevel.base.learningapp.MainActivity;
import com.nortevel.base.learningapp.OfflineContent.OfflineFeatureActivity;
import com.nortevel.base.learningapp.Premium.PremiumActivity;
import com.simplestock.julian.aktienapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import androidx.fragment.app.Fragment;

import app.feature.FeatureFragment;
import app.glossary.GlossaryFragment;
import app.menu.MenuFragment;
import app.settings.options.OptionsFragment;
import backend.BackendServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() {
        TestSupport.startBackend();
        // The billing stub answers unpaid, so no test sees premium state.
        BillingClient.answerPaidForTest(false);
    }

    /**
     * Idles the looper so pending fragment transactions commit, then returns whatever fills the
     * container.
     */
    private static Fragment shown(MainActivity main) {
        shadowOf(main.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Clicks a navigation item and checks both the fragment class and the activity title it sets.
     */
    private static void tab(MainActivity main, int id, Class<?> fragment, int title) {
        main.findViewById(id).performClick();
        assertEquals(fragment, shown(main).getClass());
        assertEquals(main.getString(title), main.getTitle().toString());
    }

    @Test
    public void showsHomeMenuTabsAndStoresCountryCode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MenuFragment.class, shown(main).getClass());
        assertEquals(main.getString(R.string.header_mainview), main.getTitle().toString());
        // The country-code lookup runs asynchronously; the test waits for the key, and the stub
        // answers DE.
        idleUntil(() -> settings().contains("COUNTRY_CODE"));
        assertEquals("DE", settings().getString("COUNTRY_CODE", null));

        tab(main, R.id.action_feature, FeatureFragment.class, R.string.functions);
        tab(main, R.id.action_option, OptionsFragment.class, R.string.options);
        tab(main, R.id.action_glossary, GlossaryFragment.class, R.string.glossary);
        tab(main, R.id.action_home, MenuFragment.class, R.string.header_mainview);
    }

    @Test
    public void refusedCountryCodeRequestReachesOnError() {
        // A 401 on the lookup path reaches the error callback, which logs under the COUNTRYCODE
        // tag; the test waits for that log, and no code is stored.
        BackendServer.failPathsContaining("iplist", 401);
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> !ShadowLog.getLogsForTag("COUNTRYCODE").isEmpty());
        assertFalse(settings().contains("COUNTRY_CODE"));
    }

    @Test
    public void countryCodeRequestsShareOneQueue() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Counts live Volley NetworkDispatcher threads; a second activity must not add any, so
        // both lookups go through one shared queue rather than a new queue for each activity.
        long dispatchers = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(dispatchers, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    @Test
    public void functionsTabOpensOfflineAndPremium() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.action_feature).performClick();
        shown(main);
        // Drops one earlier started intent, so the next reads belong to the two button clicks.
        TestSupport.nextStarted();
        main.findViewById(R.id.offlineButton).performClick();
        assertEquals(OfflineFeatureActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        main.findViewById(R.id.premiumButton).performClick();
        assertEquals(PremiumActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void resumeSetsTwoRemindersUnlessSwitchedOff() {
        AlarmManager alarms = (AlarmManager) TestSupport.context().getSystemService(Context.ALARM_SERVICE);
        // With NotificationON false, resume schedules no alarms.
        settings().edit().putBoolean("NotificationON", false).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        settings().edit().putBoolean("NotificationON", true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        List<ShadowAlarmManager.ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, set.size());
        // Trigger times are taken relative to now and rounded to whole hours. For example, a
        // trigger 86,400,000 ms ahead divided by 3,600,000 gives 24; the later alarm must give 72.
        long hour = 60L * 60 * 1000;
        long now = System.currentTimeMillis();
        long first = Math.min(set.get(0).getTriggerAtMs(), set.get(1).getTriggerAtMs()) - now;
        long last = Math.max(set.get(0).getTriggerAtMs(), set.get(1).getTriggerAtMs()) - now;
        assertEquals(24, Math.round(first / (double) hour));
        assertEquals(72, Math.round(last / (double) hour));
    }
}
