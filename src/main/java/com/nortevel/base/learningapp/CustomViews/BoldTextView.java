/*
 * Text view that sets, in its constructor, the shared textsize dimension in pixels, the semibold
 * font and black text.
 */
package com.nortevel.base.learningapp.CustomViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.simplestock.julian.aktienapp.R;

public class BoldTextView extends AppCompatTextView {

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getDimension already returns pixels, so the pixel unit keeps the size from being scaled
        // a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.montserrat_semibold));
        setTextColor(Color.BLACK);
    }
}
