package app.menu;

import com.simplestock.julian.aktienapp.R;

import app.certificate.AppFlavor;
import app.chapters.ChapterMenu;
import app.chapters.ContentChapter;

/**
 * Settings of this app flavor.
 */
public class AppConfig {
    public static final AppFlavor flavor = AppFlavor.simplestock;
    public static final ContentChapter swipeStartChapter = ContentChapter.Depot;
    /**
     * The chapter that unlocks the certificate.
     */
    public static final ChapterMenu certificateKey = ChapterMenu.Derivate;
    /**
     * The icons a glossary entry is shown with, one picked at random.
     */
    public static final int[] glossaryIcons = {
            R.drawable.icon_book,
            R.drawable.icon_loupe,
            R.drawable.icon_question_mark,
            R.drawable.icon_boerse
    };
}
