package app.common;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A custom text view movement method, which allows for conditional url redirection/handling.
 */
public class LinkClickMovementMethod extends LinkMovementMethod {
    public UrlClickListener listener;

    public LinkClickMovementMethod(UrlClickListener listener) {
        this.listener = listener;
    }

    // Interface which handles any url, presumably used as delegate.
    public interface UrlClickListener {
        boolean handleUrl(String url);
    }

    // Executes action in case of link wrapped in text view is clicked.
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only finger lift triggers link handling. Other events keep default scroll and selection
        // behaviour.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Touch coordinates are view-relative. Subtracting padding and adding scroll gives
            // text-layout coordinates, e.g. y=100, top padding 20, scrollY 300 gives 380.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            URLSpan[] links = buffer.getSpans(off, off, URLSpan.class);
            if (links.length != 0) {
                // With overlapping spans only the first is used.
                String url = links[0].getURL();
                boolean handled = listener.handleUrl(url);
                if (handled) {
                    return true;
                }
            }
        }
        // Reached when no link was hit or the listener declined it.
        return super.onTouchEvent(widget, buffer, event);
    }
}
