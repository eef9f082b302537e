/*
 * Text view set up in its constructor with the textsize dimension in pixels, the semibold font,
 * and text in the quiz_button_false color.
 */
package com.nortevel.base.learningapp.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.simplestock.julian.aktienapp.R;

public class BoldTextViewRed extends AppCompatTextView {

    public BoldTextViewRed(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dimension is already converted to pixels, hence the pixel unit.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize));
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.montserrat_semibold));
        setTextColor(ContextCompat.getColor(getContext(), R.color.quiz_button_false));
    }
}
