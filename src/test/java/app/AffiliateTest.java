/*
 * Robolectric tests of the affiliate slides. The first test opens the Aktien chapter through
 * ReadingTest.open and, for three slides in a row, checks the button's Remote Config colours, its
 * label and the ACTION_VIEW intent its click starts. The second test hosts each affiliate fragment
 * type without arguments in a bare activity and checks that the layout's header text stays empty.
 * The stub backend is started before each test so chapter content can load.
 */
package app;

import static org.junit.Assert.assertEquals;
import static support.TestSupport.nextStarted;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.nortevel.base.learningapp.Content.ContentActivity;
import com.simplestock.julian.aktienapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.chapters.ContentChapter;
import app.content.fragments.AffiliateBFragment;
import app.content.fragments.AffiliateFragment;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AffiliateTest {
    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /** Slides 6-8 of Aktien: Affiliate with image, Affiliate without image or button text, AffiliateB. */
    @Test
    public void affiliateButtonsTakeRemoteConfigColoursAndOpenTheirLink() {
        ContentActivity activity = ReadingTest.open(ContentChapter.Aktien, true);
        // The middle slide has no button text of its own, so its expected label is the string
        // resource the fragment falls back to.
        String[] labels = {"Zum Broker", activity.getString(R.string.affiliate_button), "Jetzt ansehen"};
        String[] links = {"https://broker.example/a", "https://broker.example/b", "https://broker.example/c"};
        for (int i = 0; i < 3; i++) {
            // The affiliate slides sit at items 6, 7 and 8, so i from 0 to 2 maps to 6 + i; each
            // slide's view must already exist for findViewById to reach the button.
            Button button = activity.items.get(6 + i).getView().findViewById(R.id.btnAffiliate);
            // The values of res/xml/remote_config_default.xml.
            assertEquals(Color.parseColor("#2E7D32"), ((ColorDrawable) button.getBackground()).getColor());
            assertEquals(Color.WHITE, button.getCurrentTextColor());
            assertEquals(labels[i], button.getText().toString());
            // Each click must start exactly one intent, because nextStarted consumes one per
            // iteration and the next slide's check reads the following one.
            button.performClick();
            Intent link = nextStarted();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(links[i], link.getDataString());
        }
    }

    @Test
    public void affiliateSlidesWithoutArgumentsKeepTheLayoutHeader() {
        // Each fragment gets a fresh activity, so the two never share the content container.
        for (Fragment slide : new Fragment[] {new AffiliateFragment(), new AffiliateBFragment()}) {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // commitNow attaches the fragment synchronously, so getView is non-null on the next
            // line without idling the looper.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, slide).commitNow();
            assertEquals("", ((TextView) slide.getView().findViewById(R.id.header_type_affliliate)).getText().toString());
        }
    }
}
