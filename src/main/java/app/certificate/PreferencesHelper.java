/*
 * Reads and writes the APP_SETTINGS file that CertificateManager also uses. ContentChapter and
 * ChapterMenu objects are stored as Gson JSON strings. It also keeps the language code, per-menu
 * flags and scores keyed by a prefix plus the menu's toString, and per-menu quiz JSON keyed by its
 * toValue. Setters use apply, which updates the in-memory value at once and writes to disk in the
 * background. Getters fall back to a default when a key is absent.
 */
package app.certificate;

import android.content.Context;
import android.content.SharedPreferences;

import app.chapters.ChapterMenu;
import app.chapters.ContentChapter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Static accessors for the APP_SETTINGS preferences file, opened as private to the app.
 */
public class PreferencesHelper {

    /**
     *
     * @param context Application context
     * @return The chapter stored as JSON under the "CHAPTER" setting
     */
    public static ContentChapter getChapter(Context context) {
        Gson g = new Gson();
        // A missing CHAPTER key yields "", for which Gson's fromJson returns null, so callers get
        // null rather than an exception.
        return g.fromJson(context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).getString("CHAPTER", ""), ContentChapter.class);
    }


    public static void setChapter(Context context, ContentChapter chapter) {
        Gson gson = new Gson();
        String gsonChapter = gson.toJson(chapter);
        SharedPreferences.Editor settings = context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).edit();
        settings.putString("CHAPTER", gsonChapter);
        settings.apply();
    }

    /**
     *
     * @param context Application context
     * @return The menu stored as JSON under the "FOLDER" setting
     */
    public static ChapterMenu getFolder(Context context) {
        Gson gson = new Gson();
        // As with getChapter, an absent FOLDER key makes this return null.
        return gson.fromJson(context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).getString("FOLDER", ""), ChapterMenu.class);
    }



    public static void setFolder(Context context, ChapterMenu menu) {
        Gson gson = new Gson();
        String gsonMenu = gson.toJson(menu);
        SharedPreferences.Editor settings = context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).edit();
        settings.putString("FOLDER", gsonMenu);
        settings.apply();
    }

    public static void setLanguage(Context context, String language) {
        SharedPreferences.Editor settings = context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).edit();
        settings.putString("LANGUAGE", language);
        settings.apply();
    }

    public static String getLanguage(Context context) {
        // When no LANGUAGE is stored, the device locale's language code is returned, for example
        // "de" on a German device; CertificateClickListener compares the result with "de" and
        // "es".
        String language = context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).getString("LANGUAGE", Locale.getDefault().getLanguage());
        return language;
    }

    public static boolean isOfflineActive(Context context) {
        return context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).getBoolean("OfflineActive", false);
    }

    public static void setChapterAvailable(Context context, ChapterMenu menu) {
        // The key depends on menu.toString(), so isChapterAvailable must build the same prefix and
        // string to see this flag.
        String key = "CHAPTER_AVAIABLE_" + menu.toString();
        SharedPreferences.Editor settings = context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).edit();
        settings.putBoolean(key, true);
        settings.apply();
    }

    public static boolean isChapterAvailable(Context context, ChapterMenu menu) {
        String key = "CHAPTER_AVAIABLE_" + menu.toString();
        return context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static boolean isChapterDone(Context context, ChapterMenu menu) {
        // This reads a CHAPTER_DONE_ flag keyed the same way; an absent key reads as false.
        String key = "CHAPTER_DONE_" + menu.toString();
        return context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static boolean isPremiumAvailable(Context context) {
        return context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).getBoolean("IS_PREMIUM_AVAIABLE", false);
    }

    public static float getPercentRight(Context context, ChapterMenu menu) {
        float percent = 0.0F;
        // A null menu returns 0 without opening the preferences. The PERCENT_RIGHT prefix is
        // joined to the menu string with no separator.
        if (menu != null) {
            String key = "PERCENT_RIGHT" + menu.toString();
            percent = context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).getFloat(key, 0.0F);
        }

        return percent;
    }

    public static JSONArray getQuizData(Context context, ChapterMenu menu) {
        SharedPreferences settings = context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE);
        // Unlike getPercentRight, this needs a non-null menu, because toValue is called on it
        // directly.
        String submenu = menu.toValue();
        // The default "0" is not a JSON array, so a missing key makes the JSONArray constructor
        // throw; the method then logs a message naming the submenu to Crashlytics and returns
        // null.
        String quizData = settings.getString(submenu + "Quiz", "0");

        try {
            JSONArray quizArray = new JSONArray(quizData);
            return quizArray;
        } catch (JSONException e) {
            FirebaseCrashlytics crashLogger = FirebaseCrashlytics.getInstance();
            String message = "Es ist ein Fehler beim Beziehen von Offline-Quiz-Daten aufgetreten. Submenu: " + menu.toValue();
            crashLogger.log(message);
            return null;
        }
    }
}
