/*
 * Robolectric tests of the options screen opened from the main activity's option action. options()
 * starts the backend, opens the list, fills its rows and drains every intent started so far. After
 * that, click(position) returns only the intent that one row click started, or null. The tests
 * check the row texts and their order, that the two toggles store their settings and keep them
 * after reopening, which rows start which intents, and that feedback starts nothing when no
 * activity can take it.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.settings;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.nortevel.base.learningapp.MainActivity;
import com.nortevel.base.learningapp.OnBoarding.OnBoardingActivity;
import com.simplestock.julian.aktienapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    /**
     * Set by options() and read by click(), so click must only run after options().
     */
    private ListView list;

    private ListView options() {
        TestSupport.startBackend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.action_option).performClick();
        // Idling the main looper lets the click's work run, so the option list exists before it is
        // looked up.
        shadowOf(main.getMainLooper()).idle();
        list = main.findViewById(R.id.optionList);
        // populateItems makes the list create its child rows; without it getChildAt finds nothing.
        shadowOf(list).populateItems();
        // Pulls every queued intent, so a later nextStarted() sees only what the next click
        // starts.
        while (TestSupport.nextStarted() != null) { }
        return list;
    }

    private Intent click(int position) {
        shadowOf(list).performItemClick(position);
        // Null when the clicked row started no activity, as rows 5 and 6 expect.
        return TestSupport.nextStarted();
    }

    @Test
    public void showsSectionsItemsAndTogglesThatStoreTheirSetting() {
        options();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row, section headers included, has this header view; row 0 is the "Allgemein"
            // section.
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.optionlistview_header)).getText().toString());
        }
        assertEquals("[Allgemein, Einführung ansehen, Feedback senden, App bewerten, App teilen, Benachrichtigungen,"
                + " Erinnerungen, Folge uns, Instagram, Mehr, Impressum, Haftungsausschluss, Datenschutzerklärung,"
                + " Datenschutz, Nutzungsstatistik senden]", rows.toString());
        // Row 0, a section header, is disabled.
        assertFalse(list.getChildAt(0).isEnabled());

        // By the list above, row 6 is "Erinnerungen" and row 14 "Nutzungsstatistik senden"; both
        // toggles start checked.
        Switch reminders = list.getChildAt(6).findViewById(R.id.toggle);
        Switch analytics = list.getChildAt(14).findViewById(R.id.toggle);
        assertTrue(reminders.isChecked() && analytics.isChecked());
        reminders.performClick();
        // Reading with a default of true means a missing key would fail, so the toggle must have
        // written false.
        assertFalse(settings().getBoolean("NotificationON", true));
        analytics.performClick();
        assertFalse(settings().getBoolean("AnalyticsOn", true));
        reminders.performClick();
        // A default of false here proves the second click wrote true.
        assertTrue(settings().getBoolean("NotificationON", false));

        // A fresh activity takes the toggles' state from the stored settings: analytics off,
        // reminders back on.
        options();
        assertFalse(((Switch) list.getChildAt(14).findViewById(R.id.toggle)).isChecked());
        assertTrue(((Switch) list.getChildAt(6).findViewById(R.id.toggle)).isChecked());
    }

    @Test
    public void itemsStartTheirIntents() {
        options();
        assertEquals(OnBoardingActivity.class.getName(), click(1).getComponent().getClassName());
        Intent mail = click(2);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals("market://details?id=com.simplestock.julian.aktienapp", click(3).getData().toString());
        Intent share = click(4);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals(list.getContext().getString(R.string.ShareText), text.getStringExtra(Intent.EXTRA_TEXT));
        // Row 5 is the "Benachrichtigungen" header and row 6 the reminders row; neither starts an
        // intent.
        assertEquals(null, click(5));
        assertEquals(null, click(6));
        // Rows 7 and 9 are the headers "Folge uns" and "Mehr", so they are skipped.
        assertEquals("https://instagram.example.com/simplestock", click(8).getData().toString());
        assertEquals("https://www.example.com/impressum", click(10).getData().toString());
        assertEquals("https://www.example.com/haftungsausschluss", click(11).getData().toString());
        assertEquals("https://www.example.com/datenschutz", click(12).getData().toString());
    }

    @Test
    public void feedbackWithoutMailAppOpensNothing() {
        options();
        // With activity checking on, the mail intent finds no handler, and click(2) must record no
        // started intent.
        shadowOf((Application) TestSupport.context()).checkActivities(true);
        assertEquals(null, click(2));
    }
}
