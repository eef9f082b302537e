/*
 * Builds backend endpoint strings by appending the chapter and a language segment to fixed swipe,
 * quiz and glossary paths.
 */
package app.content.builder;

import android.content.Context;

import app.certificate.AppFlavor;
import app.certificate.PreferencesHelper;
import app.menu.AppConfig;

/**
 * Helper for building a string
 */
public class UrlBuilder {


    public static final String buildSwipeUrl(String chapter,Context context) {
        return "https://api.learning-backend.example/webapi/swipe/app/" + chapter + languageSuffix(context);
    }

    public static final String buildGlossaryUrl(Context context){
        return "https://api.learning-backend.example/webapi/app/glossary" + languageSuffix(context);
    }

    /**
     * German gives /de, and Spanish gives /es only for the simplecrypto flavor. Any other
     * language, including Spanish on other flavors, falls back to /eng.
     */
    public static final String languageSuffix(Context context){
        if("de".equals(PreferencesHelper.getLanguage(context))) {
            return "/de";
        }else if("es".equals(PreferencesHelper.getLanguage(context)) && AppConfig.flavor == AppFlavor.simplecrypto){
            return  "/es";
        }else{
            return "/eng";
        }
    }

    /**
     * Chapter "5" with German selected yields a path ending in /quiz/app/5/de.
     */
    public static final String buildQuizUrl(String chapter,Context context){
        return "https://api.learning-backend.example/webapi/quiz/app/" + chapter + languageSuffix(context);
    }
}
