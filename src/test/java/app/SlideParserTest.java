package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.context;

import android.os.Bundle;

import com.nortevel.base.learningapp.Content.ContentActivity;
import com.nortevel.base.learningapp.CustomViews.ContentViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.certificate.PreferencesHelper;
import app.chapters.ContentChapter;
import app.common.BaseFragment;
import app.content.builder.SlideParser;
import app.content.builder.UrlBuilder;

@RunWith(RobolectricTestRunner.class)
public class SlideParserTest {
    private final ContentActivity activity = Robolectric.buildActivity(ContentActivity.class).get();
    private final SlideParser parser = new SlideParser(new ContentViewPager(context(), null),
            ContentChapter.Aktien, "", context(), activity);

    /** One slide: the type, then key/value pairs. */
    private static JSONObject slide(String type, String... pairs) throws Exception {
        JSONObject slide = new JSONObject().put("type", type);
        for (int i = 0; i < pairs.length; i += 2) {
            slide.put(pairs[i], pairs[i + 1]);
        }
        return slide;
    }

    @Test
    public void eachTypeGivesItsFragmentAndAnUnknownOneThePlaceholder() throws Exception {
        JSONArray slides = new JSONArray()
                .put(slide("A", "header", "h", "context", "c", "imagePath", "chart.png"))
                .put(slide("B", "context", "c", "imagePath", "chart"))
                .put(slide("C", "header", "h", "imagePath", "chart.png"))
                .put(slide("SQ", "header", "q", "answer1", "Ja", "answer2", "Nein", "imagePath1", "bull.png",
                        "imagePath2", "bear.png").put("isFirstRight", true))
                .put(slide("Icon", "header", "h", "context", "c", "imagePath", "icon_idea.png"))
                .put(slide("Action", "header", "h", "buttonText", "b", "action", "Depotvergleich"))
                .put(slide("Affiliate", "header", "h", "context", "c", "link", "l", "image", "icon.png", "buttonText", "b"))
                .put(slide("Affiliate", "header", "h", "context", "c", "link", "l", "image", ""))
                .put(slide("AffiliateB", "header", "h", "context", "c", "link", "l", "image", "banner.png"))
                .put(slide("Video", "header", "h"));
        List<BaseFragment> fragments = parser.parseSlides(slides);
        List<String> types = new ArrayList<>();
        for (BaseFragment fragment : fragments) {
            types.add(fragment.getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("TypeAFragment", "TypeBFragment", "TypeCFragment", "ShortQuestionFragment",
                "TypeExampleFragment", "TypeActionFragment", "AffiliateFragment", "AffiliateFragment",
                "AffiliateBFragment", "TypeAFragment"), types);
        // Only the first slide reports to the activity.
        assertTrue(fragments.get(0).callbackEnabled);
        assertSame(activity, fragments.get(0).contentActivity);
        assertFalse(fragments.get(1).callbackEnabled);
        // Image and button text of an affiliate slide are optional.
        Bundle withImage = fragments.get(6).getArguments();
        Bundle withoutImage = fragments.get(7).getArguments();
        assertEquals("icon.png", withImage.getString("param4"));
        assertEquals("b", withImage.getString("param5"));
        assertFalse(withoutImage.containsKey("param4"));
        assertFalse(withoutImage.containsKey("param5"));
        assertEquals("Not a valid type", fragments.get(9).getArguments().getString("param1"));
    }

    @Test
    public void shuffledShortQuestionAnswersKeepTheirImageAndFlag() throws Exception {
        Set<String> firstShown = new HashSet<>();
        for (boolean firstRight : new boolean[] {true, false}) {
            JSONArray slides = new JSONArray().put(slide("SQ", "header", "q", "answer1", "Ja", "answer2", "Nein",
                    "imagePath1", "bull.png", "imagePath2", "bear.png").put("isFirstRight", firstRight));
            for (int run = 0; run < 30; run++) {
                Bundle args = parser.parseSlides(slides).get(0).getArguments();
                for (String[] keys : new String[][] {{"param2", "param4", "param6"}, {"param3", "param5", "param7"}}) {
                    boolean isJa = "Ja".equals(args.getString(keys[0]));
                    assertEquals(isJa ? "bull.png" : "bear.png", args.getString(keys[1]));
                    assertEquals(isJa == firstRight, args.getBoolean(keys[2]));
                }
                assertTrue(args.getBoolean("param6") != args.getBoolean("param7"));
                firstShown.add(args.getString("param2"));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("Ja", "Nein")), firstShown);
    }

    @Test
    public void languageSuffixFollowsStoredThenDeviceLanguage() {
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            assertTrue(UrlBuilder.buildSwipeUrl("Aktien", context()).endsWith("/swipe/app/Aktien/de"));
            Locale.setDefault(Locale.US);
            assertTrue(UrlBuilder.buildQuizUrl("Grundlagen1", context()).endsWith("/quiz/app/Grundlagen1/eng"));
            PreferencesHelper.setLanguage(context(), "de");
            assertTrue(UrlBuilder.buildGlossaryUrl(context()).endsWith("/app/glossary/de"));
            // Spanish only for the simplecrypto flavor; this is simplestock.
            PreferencesHelper.setLanguage(context(), "es");
            assertEquals("/eng", UrlBuilder.languageSuffix(context()));
        } finally {
            Locale.setDefault(device);
        }
    }
}
