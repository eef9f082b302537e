/*
 * ViewPager that ignores touch input while pagingEnabled is false. Both touch handlers then return
 * false, so swipes do not change pages, though setCurrentItem still does.
 */
package com.nortevel.base.learningapp.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class OnBoardingViewPager extends ViewPager {
    public boolean pagingEnabled = true;


    public OnBoardingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    /**
     * Applies from the next touch event on; the current page is left as it is.
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
