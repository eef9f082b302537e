/*
 * Lists the chapters shown in the app's menu and turns each one into the key string used to look
 * that chapter up, URL-encoded as UTF-8. getBaseChapters returns the entries in declaration order
 * with four of them left out. getTypeTestSubmenu always returns TypeTest. toValue holds the table
 * from menu entries to keys.
 */
package app.chapters;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

/**
 * The constant order matters: values() follows it, so it sets the order that getBaseChapters
 * returns.
 */
public enum ChapterMenu implements Serializable {
    Depot,
    TypeTest,
    Kryptowaehrung,
    Börse,
    Motivation,
    Chancen,
    Risiken,
    Rechtliches,
    Pennyandblue,
    Investmentfonds,
    FundamentalI,
    FundamentalII,
    Chartanalyse_I,
    Chartanalyse_II,
    Chartanalyse_III,
    Derivate,
    Aktienkurse,
    Grundlagen_I,
    Grundlagen_II;

    /**
     * Streams values() and keeps declaration order, so the 19 constants give 15 entries, running
     * TypeTest, Kryptowaehrung, Börse, Rechtliches and so on through Grundlagen_II. A new constant
     * is included unless it is added to this filter.
     */
    public static ChapterMenu[] getBaseChapters() {
        return Arrays.stream(values()).filter((chapter) -> {
            if (chapter == Motivation || chapter == Chancen || chapter == Risiken) return false;
            if (chapter == Depot) return false;

            return true;
        }).toArray(ChapterMenu[]::new);
    }

    public static ChapterMenu getTypeTestSubmenu() {
        return ChapterMenu.TypeTest;
    }

    // Maps the menu entry to its URL-encoded chapter key
    public String toValue() {
        String encoded = null;
        try {
            // Keys often differ from the constant names. For example, Chartanalyse_II maps to
            // Trend and Investmentfonds maps to Fond, so each new constant needs its own case
            // here.
            switch (this) {
                case Grundlagen_I:
                    encoded = "Grundlagen1";
                    break;
                case Grundlagen_II:
                    encoded = "Grundlagen2";
                    break;
                case Aktienkurse:
                    encoded = "Aktienkurs";
                    break;
                case Chartanalyse_I:
                    encoded = "Chartanalyse";
                    break;
                case Chartanalyse_II:
                    encoded = "Trend";
                    break;
                case Chartanalyse_III:
                    encoded = "Formation";
                    break;
                case Pennyandblue:
                    encoded = "Bluechip_Pennystocks";
                    break;
                case Derivate:
                    encoded = "Derivate";
                    break;
                case Investmentfonds:
                    encoded = "Fond";
                    break;
                case FundamentalI:
                    encoded = "Fundamentalanalyse1";
                    break;
                case FundamentalII:
                    encoded = "Fundamentalanalyse2";
                    break;
                case Rechtliches:
                    encoded = "RechtePflichten";
                    break;
                case Börse:
                    encoded = "Börse";
                    break;
                case Kryptowaehrung:
                    encoded = "Kryptowährung";
                    break;
                case Depot:
                    encoded = "Depot";
                    break;
                case TypeTest:
                    encoded = "TypeTest";
                    break;
                default:
                    // Motivation, Chancen and Risiken have no case and land here, as will any
                    // constant added without one.
                    encoded = "Kein Kapitelname definiert";
            }
            // Spaces become plus signs and non-ASCII letters become percent-encoded UTF-8 bytes.
            // So Börse yields B%C3%B6rse, and the default yields Kein+Kapitelname+definiert.
            return URLEncoder.encode(encoded, "UTF-8");
        } catch (
                UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // This line is reached only when encoding throws, and the key is then returned unencoded.
        return encoded;
    }
}
