/*
 * Button styled in its constructor with the regular font, 10-pixel padding on all sides,
 * mixed-case text and the contrast_color text color.
 */
package com.nortevel.base.learningapp.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import com.simplestock.julian.aktienapp.R;

public class QuizButton extends AppCompatButton {

    public QuizButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.montserrat_regular));
        setPadding(10,10,10,10);
        setAllCaps(false);
        setTextColor(getResources().getColor(R.color.contrast_color));
    }
}
