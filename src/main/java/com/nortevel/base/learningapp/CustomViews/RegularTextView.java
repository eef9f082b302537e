/*
 * Text view given, in its constructor, the textsize dimension in pixels, the regular font, black
 * text and blue links, overriding any layout attributes.
 */
package com.nortevel.base.learningapp.CustomViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.simplestock.julian.aktienapp.R;

public class RegularTextView extends AppCompatTextView {

    public RegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.montserrat_regular));
        setTextColor(Color.BLACK);
        setLinkTextColor(Color.BLUE);
    }
}
