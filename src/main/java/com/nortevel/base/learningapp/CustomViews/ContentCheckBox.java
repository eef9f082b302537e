/*
 * Check box with the regular font, the contrast_color text color and a 10-pixel right padding, all
 * set in the constructor over any layout attributes.
 */
package com.nortevel.base.learningapp.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.res.ResourcesCompat;

import com.simplestock.julian.aktienapp.R;

public class ContentCheckBox extends AppCompatCheckBox {

    public ContentCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.montserrat_regular));
        setTextColor(getResources().getColor(R.color.contrast_color));
        setPadding(0,0,10,0);
    }
}
