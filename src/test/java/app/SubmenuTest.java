package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.settings;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortevel.base.learningapp.Content.ContentActivity;
import com.nortevel.base.learningapp.QuizActivity.QuizActivity;
import com.nortevel.base.learningapp.Submenu.SubmenuActivity;
import com.simplestock.julian.aktienapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.certificate.PreferencesHelper;
import app.chapters.ChapterMenu;
import app.chapters.ContentChapter;
import app.data.ItemCount;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SubmenuTest {
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.listview_header)).getText().toString();
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.listview_image)).getDrawable()).getCreatedFromResId();
    }

    private static boolean marked(View row) {
        return row.findViewById(R.id.check_layout_submenu).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsChaptersWithReadMarkAndQuizScoreAndOpensThem() {
        PreferencesHelper.setFolder(TestSupport.context(), ChapterMenu.Grundlagen_I);
        settings().edit().putBoolean("CHAPTER_READ_Dividende", true)
                .putFloat("PERCENT_RIGHTGrundlagen_I", 0.756f).commit();
        Intent intent = new Intent(TestSupport.context(), SubmenuActivity.class).putExtra("Subchapters", new ItemCount[] {
                new ItemCount(ContentChapter.Aktien, R.drawable.icon_boerse),
                new ItemCount(ContentChapter.Dividende, R.drawable.icon_dividende)});
        SubmenuActivity submenu = Robolectric.buildActivity(SubmenuActivity.class, intent).setup().get();
        assertEquals("Grundlagen I", submenu.getSupportActionBar().getTitle().toString());

        ListView list = submenu.findViewById(R.id.submenuListview);
        shadowOf(list).populateItems();
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        View quiz = list.getChildAt(2);
        assertEquals("Was ist eine Aktie?", text(first));
        assertEquals(R.drawable.icon_boerse, icon(first));
        assertTrue(!marked(first));
        assertEquals("Die Dividende", text(second));
        assertEquals(R.drawable.icon_dividende, icon(second));
        assertTrue(marked(second));
        assertEquals("Quiz 75 %", text(quiz));
        assertEquals(R.drawable.icon_quiz, icon(quiz));

        shadowOf(list).performItemClick(1);
        Intent content = TestSupport.nextStarted();
        assertEquals(ContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals(ContentChapter.Dividende, content.getSerializableExtra("CHAPTER"));
        assertTrue(content.getStringExtra("URL").endsWith("/swipe/app/Dividende/eng"));

        submenu = Robolectric.buildActivity(SubmenuActivity.class, intent).setup().get();
        list = submenu.findViewById(R.id.submenuListview);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(2);
        Intent quizStart = TestSupport.nextStarted();
        assertEquals(QuizActivity.class.getName(), quizStart.getComponent().getClassName());
        assertEquals(ChapterMenu.Grundlagen_I, quizStart.getSerializableExtra("SUBMENU"));
        assertTrue(quizStart.getStringExtra("URL").endsWith("/quiz/app/Grundlagen1/eng"));
    }
}
