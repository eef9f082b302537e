package app.content.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.nortevel.base.learningapp.Content.ContentActivity;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final ContentActivity activity;

    public PageChangeListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The progress value is one-based, so the first page shows 1.
        activity.swipeProgress.setProgress(position + 1);
    }

    @Override
    public void onPageSelected(int position) {
        // On the page at index getCount() - 1, the finish button replaces the next button and the
        // progress bar is hidden. Every other page restores them.
        if (position == activity.adapter.getCount() - 1) { // Last page
            activity.nextButton.setVisibility(View.INVISIBLE);
            activity.finishButton.setVisibility(View.VISIBLE);
            activity.swipeProgress.setVisibility(View.INVISIBLE);
        } else {
            activity.nextButton.setVisibility(View.VISIBLE);
            activity.finishButton.setVisibility(View.INVISIBLE);
            activity.swipeProgress.setVisibility(View.VISIBLE);
        }
    }
}
