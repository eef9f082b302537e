/*
 * An UnderlineSpan subclass whose draw-state update turns underlining off rather than on.
 */
package app.content.fragments;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public final class NoUnderlineSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setUnderlineText(false);
    }
}
