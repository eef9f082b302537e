/*
 * Tests the glossary tab of MainActivity against the stub backend: binding the loaded entry list,
 * narrowing it by search, opening an entry in GlossaryActivity, ordering a stored offline list,
 * and the error messages for a failing server, a refused request and an empty offline store.
 * glossaryTab selects the tab by clicking its bottom-navigation item and waits until the list view
 * exists, because the fragment's view appears only after the click's transaction runs. shownTitles
 * reads row texts through the adapter, so the checks do not depend on rows being laid out.
 * tearDown resets the failing flag for later tests.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.idleUntil;
import static support.TestSupport.settings;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.nortevel.base.learningapp.Content.GlossaryActivity;
import com.nortevel.base.learningapp.MainActivity;
import com.simplestock.julian.aktienapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.glossary.GlossaryFragment;
import backend.BackendServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class GlossaryTest {
    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        BackendServer.setFailing(false);
    }

    /** MainActivity with the glossary tab selected by a click on its bottom-navigation item. */
    private static View glossaryTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.action_glossary).performClick();
        // The fragment view is created when the posted transaction runs, so the test polls for the
        // list rather than reading it right after the click.
        idleUntil(() -> activity.findViewById(R.id.glossaryList) != null);
        return activity.getGlossaryFragment().getView();
    }

    private static List<String> shownTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Asks the adapter for each row's view and reads its text; with no adapter set yet the
        // result is an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listArrivingAfterTheTabWasLeftIsBoundOnReturn() {
        // The tab is left before the list arrives. The fragment still receives the data while
        // hidden, and it must bind it to the new list view when the tab is shown again; 6 is the
        // size of the stub's list, as in the next test.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.action_glossary).performClick();
        activity.findViewById(R.id.action_home).performClick();
        GlossaryFragment glossary = (GlossaryFragment) activity.getGlossaryFragment();
        idleUntil(() -> !glossary.getAllGlossary().isEmpty());
        activity.findViewById(R.id.action_glossary).performClick();
        idleUntil(() -> activity.findViewById(R.id.glossaryList) != null);
        assertEquals(6, ((ListView) activity.findViewById(R.id.glossaryList)).getAdapter().getCount());
    }

    @Test
    public void tabListsEntriesSearchNarrowsAndTapShowsSummary() {
        View tab = glossaryTab();
        ListView list = tab.findViewById(R.id.glossaryList);
        idleUntil(() -> list.getAdapter() != null);
        // The stub's six entries arrive in this order.
        assertEquals(Arrays.asList("Aktie", "Aktiengesellschaft", "Börse", "Depot", "Dividende", "ETF"), shownTitles(list));

        ((SearchView) tab.findViewById(R.id.searchBar)).setQuery("d", false);
        assertEquals(Arrays.asList("Depot", "Dividende"), shownTitles(list));

        // Position 0 of the filtered list is Depot, so the click opens that entry; the started
        // intent is then used to build the entry activity.
        list.performItemClick(null, 0, 0);
        Intent opened = TestSupport.nextStarted();
        assertEquals(GlossaryActivity.class.getName(), opened.getComponent().getClassName());
        GlossaryActivity entry = Robolectric.buildActivity(GlossaryActivity.class, opened).setup().get();
        TextView title = entry.findViewById(R.id.glossary_title);
        // The title stays hidden until the entry has loaded.
        idleUntil(() -> title.getVisibility() == View.VISIBLE);
        // "Depot (Bankwesen)" is shown without its parenthetical.
        assertEquals("Depot", title.getText().toString());
        assertTrue(((TextView) entry.findViewById(R.id.glossary_content)).getText().toString().startsWith("Ein Depot"));
    }

    @Test
    public void storedListIsSortedByKeyword() {
        // With OfflineActive on, the list comes from the stored GLOSSARYLIST JSON. Keywords B, C,
        // A give the order Rendite, Zins, Aktie, which shows the sort uses the keyword, not the
        // title.
        settings().edit().putBoolean("OfflineActive", true).putString("GLOSSARYLIST", "["
                + "{\"title\":\"Zins\",\"source\":\"wikipedia\",\"keyword\":\"B\"},"
                + "{\"title\":\"Aktie\",\"source\":\"wikipedia\",\"keyword\":\"C\"},"
                + "{\"title\":\"Rendite\",\"source\":\"wikipedia\",\"keyword\":\"A\"}]").commit();
        ListView list = glossaryTab().findViewById(R.id.glossaryList);
        assertEquals(Arrays.asList("Rendite", "Zins", "Aktie"), shownTitles(list));
    }

    @Test
    public void loadErrorShowsMessage() {
        // With every request failing, the server error text shows and the progress bar is hidden.
        BackendServer.setFailing(true);
        View tab = glossaryTab();
        TextView error = tab.findViewById(R.id.errorTextView);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(tab.getContext().getString(R.string.error_server), error.getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.progressBar).getVisibility());

        // A 401 on glossary paths yields error_unknown instead of error_server, so the message
        // depends on how the request failed.
        BackendServer.failPathsContaining("glossary", 401);
        TextView refused = glossaryTab().findViewById(R.id.errorTextView);
        idleUntil(() -> refused.getVisibility() == View.VISIBLE);
        assertEquals(tab.getContext().getString(R.string.error_unknown), refused.getText().toString());
    }

    @Test
    public void offlineWithNothingStoredShowsErrorInListAndEntry() {
        // Offline with nothing stored: the list reports a parse error, and an entry opened by
        // keyword URL shows its error label.
        settings().edit().putBoolean("OfflineActive", true).commit();
        TextView error = glossaryTab().findViewById(R.id.errorTextView);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(error.getContext().getString(R.string.error_parse), error.getText().toString());
        GlossaryActivity entry = Robolectric.buildActivity(GlossaryActivity.class,
                new Intent().putExtra("URL", "keyword:{wikipedia:Aktie}")).setup().get();
        assertEquals(View.VISIBLE, entry.findViewById(R.id.error_label).getVisibility());
    }
}
