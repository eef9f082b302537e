/*
 * Names the content pages that chapters are built from. getEncoded turns a constant's name into a
 * UTF-8 URL-encoded string, and if encoding throws it logs the error to Crashlytics and returns
 * null.
 */
package app.chapters;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public enum ContentChapter implements Serializable {
    Depot,
    Börse,
    Börsengeschichte,
    Weltmarkt,
    Faktencheck,
    Aktienkauf,
    Aktien,
    Publizitätspflicht,
    Motivation,
    Chancen,
    Risiken,
    Aktiengesellschaft,
    Aktienarten,
    Pennystocks,
    Bluechip,
    Rechte,
    Pflichten,
    Fond_Einführung,
    Fond_Arten,
    Fond_Modelle,
    Preisbildung,
    Kapitalerhöhung,
    Cashflow,
    Aktienkursbildung,
    Order,
    Limits,
    Aktienkursentstehung,
    Kursschwankungen,
    Fundamentalanalyse,
    Kennzahlen1,
    Kennzahlen2,
    Chartanalyseeinführung,
    Handelsvolumen,
    KaufVerkaufspanik,
    Trends1,
    Trends2,
    Keilformation,
    Flagge,
    KopfSchulterFormation,
    VFormation,
    WFormation,
    MFormation,
    Typetest,
    Aktienanleihen,
    Zertifikate,
    Arbitrage,
    Optionen,
    Put,
    Discount,
    Fond_Nachteile,
    ETF,
    Kryptowährung_Einführung,
    Kryptowährung_Allgemein,
    Bilanz,
    Nettomarge,
    Ebit,
    EbitDa,
    Rendite,
    Buchwert,
    Dividende;

    public String getEncoded(Context ctx) {
        try {
            // toString is not overridden, so it yields the constant name. Fond_Einführung becomes
            // Fond_Einf%C3%BChrung, while names made only of ASCII letters, digits and underscores
            // come back unchanged.
            return URLEncoder.encode(this.toString(), "UTF-8");
        }

        catch (NullPointerException exception) {
            FirebaseCrashlytics.getInstance().log("Error: " + exception.getMessage() + " --- Kapitel: ");
        }
        catch (UnsupportedEncodingException exception) {
            FirebaseCrashlytics.getInstance().log("Error: " + exception.getMessage() + " --- " + exception.getStackTrace());
        }
        // After either logged exception, callers get null and have to handle it.
        return null;
    }
}
