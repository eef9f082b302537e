/*
 * Text view with the semibold font and fully transparent text, so it takes up layout space without
 * showing its characters.
 */
package com.nortevel.base.learningapp.CustomViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.simplestock.julian.aktienapp.R;

public class TransparentTextView extends AppCompatTextView {

    public TransparentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.montserrat_semibold));
        setTextColor(Color.TRANSPARENT);
    }
}
