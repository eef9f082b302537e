package common.ui.text.html;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.widget.TextView;

import app.content.fragments.NoUnderlineSpan;

/**
 * Shows HTML text whose links stay clickable (through the view's movement method) and are drawn
 * without an underline.
 */
public final class HtmlTextHelper {
    public static void setHtmlTextLinkable(TextView textView, String html) {
        Spannable text = new SpannableString(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            text.setSpan(new NoUnderlineSpan(), text.getSpanStart(link), text.getSpanEnd(link), 0);
        }
        textView.setText(text);
    }
}
