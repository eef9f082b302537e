/*
 * Button with the semibold font, mixed-case text, and a fixed 10-pixel padding on every side
 * except on low and medium density screens.
 */
package com.nortevel.base.learningapp.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import com.simplestock.julian.aktienapp.R;

public class ContentButton extends AppCompatButton {
    public ContentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.montserrat_semibold));
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        // For example, a 160 dpi (medium) screen keeps the padding from its layout, while a 480
        // dpi screen gets 10 raw pixels, not dp.
        if (densityDpi != DisplayMetrics.DENSITY_LOW && densityDpi != DisplayMetrics.DENSITY_MEDIUM) {
            setPadding(10, 10, 10, 10);
        }
        setAllCaps(false);
    }
}
