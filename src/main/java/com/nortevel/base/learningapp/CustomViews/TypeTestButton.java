/*
 * Button with the semibold font and mixed-case text instead of the default all caps.
 */
package com.nortevel.base.learningapp.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import com.simplestock.julian.aktienapp.R;

public class TypeTestButton extends AppCompatButton {

    public TypeTestButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.montserrat_semibold));
        setAllCaps(false);
    }

}
