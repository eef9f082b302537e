/*
 * Button styled with the semibold font, mixed-case text, the navigation_button background and the
 * colorPrimary text color. These constructor settings replace any given in the layout.
 */
package com.nortevel.base.learningapp.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import com.simplestock.julian.aktienapp.R;

public class UserActionButton extends AppCompatButton {

    public UserActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.montserrat_semibold));
        setAllCaps(false);
        setBackgroundResource(R.drawable.navigation_button);
        setTextColor(getResources().getColor(R.color.colorPrimary));

    }
}
