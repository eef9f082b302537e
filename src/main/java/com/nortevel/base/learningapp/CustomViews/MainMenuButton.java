/*
 * Image button for a menu entry whose look follows a QuizState, worked out from a submenu's
 * ItemBundle and stored progress flags. setSubmenuInstance must run first, since it supplies the
 * bundle and resets premiumPending to false. refreshAppearance then calls getLatestState, caches
 * the result in state, and picks the background, grayscale image and check mark for that state.
 * getLatestState reads chapter availability, completion and premium flags through
 * PreferencesHelper, so calling refreshAppearance again after those change brings the button up to
 * date.
 */
package com.nortevel.base.learningapp.CustomViews;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import app.chapters.ChapterMenu;
import app.content.builder.ImagePreloader;
import app.certificate.PreferencesHelper;
import app.certificate.ResultHolder;
import app.common.QuizState;
import app.data.ItemBundle;

import com.nortevel.base.learningapp.Util.NorteVelApplication;
import com.simplestock.julian.aktienapp.R;

public class MainMenuButton extends AppCompatImageButton {

    /**
     * When true, this takes priority over every other check and makes the button inactive.
     */
    public Boolean isNotAvailable = false;
    /**
     * Set to false by setSubmenuInstance; when true, a locked owner chapter without premium gets
     * the premium variant of the state.
     */
    public Boolean premiumPending;
    public ItemBundle submenuInstance;
    public Boolean preconditionWithoutQuiz = false;
    /**
     * Cached result of the last getLatestState call made by refreshAppearance; getState returns it
     * without recomputing.
     */
    public QuizState state;
    public int stateCount;
    /**
     * Optional check mark container, shown only in the finished state.
     */
    public FrameLayout checkFrame;
    public ImagePreloader imagePreloader;
    public boolean purchase;
    public int purchasedImage;

    public MainMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // NorteVelApplication.appHelper must be set before this view is inflated, otherwise
        // construction throws.
        ResultHolder resultHolder = NorteVelApplication.appHelper;
        if (resultHolder == null) {
            throw new IllegalStateException("Required value was null.");
        }
        // The preloader comes from the application-wide ResultHolder.
        this.imagePreloader = resultHolder.imagePreloader;
    }

    public final Drawable grayscaleDrawable() {
        // mutate gives this button its own drawable state, so the color filter does not gray out
        // other views that share the same image.
        Drawable drawable = getDrawable().mutate();
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 turns every color into its gray value.
        matrix.setSaturation(0);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
        drawable.setColorFilter(colorFilter);
        return drawable;
    }

    public final void refreshAppearance() {
        // The state is recomputed on every call rather than taken from an earlier one.
        state = getLatestState();
        switch (getState()) {
            case active:
            case activePremium:
                setBackgroundResource(R.drawable.main_buttons);
                getDrawable().setColorFilter(null);
                break;
            // Only this case also clears the activated state; inactivePremium keeps whatever it
            // had.
            case inactive:
                setBackgroundResource(R.drawable.round_button_deactivated);
                setActivated(false);
                setImageDrawable(grayscaleDrawable());
                break;
            case inactivePremium:
                setBackgroundResource(R.drawable.round_button_deactivated);
                setImageDrawable(grayscaleDrawable());
                break;
            // Uses the normal background, removes any gray filter, and shows the check frame when
            // one has been set.
            case finished:
                setBackgroundResource(R.drawable.main_buttons);
                getDrawable().setColorFilter(null);
                if (null != this.checkFrame) {
                    this.checkFrame.setVisibility(View.VISIBLE);
                }
                break;
            case special:
                setBackgroundResource(R.drawable.main_buttons_special);
                getDrawable().setColorFilter(null);
                break;
        }
    }

    /**
     * The checks run in priority order: unavailable, expanded, owner chapter available, no
     * prerequisites, then the prerequisites' availability.
     */
    public QuizState getLatestState() {
        Boolean allPrerequisitesAvailable;
        Boolean anyPrerequisiteAvailable;

        if (isNotAvailable) {
            return QuizState.inactive;
        } else if (getSubmenuInstance().expanded) {
            return QuizState.special;
        } else if (PreferencesHelper.isChapterAvailable(this.getContext(), submenuInstance.owner)) {
            return QuizState.finished;
        } else {
            // A null prerequisite list and an empty one both mean nothing blocks the button.
            if ((getSubmenuInstance().prerequisites == null) || getSubmenuInstance().prerequisites.length == 0) {
                return QuizState.active;
            } else {
                // When all prerequisites are required, each must be available to be active. For
                // example, with prerequisites A and B where only A is available, it is inactive.
                if (submenuInstance.requiresAllPrerequisites) {
                    allPrerequisitesAvailable = true;
                    for (ChapterMenu item : getSubmenuInstance().prerequisites) {
                        if (!PreferencesHelper.isChapterAvailable(getContext(), item)) {
                            allPrerequisitesAvailable = false;
                            break;
                        }
                    }
                    if (allPrerequisitesAvailable) {
                        // The premium variant applies only while premiumPending is true, premium
                        // is not available and the owner chapter is not done; otherwise the plain
                        // state is returned.
                        if (premiumPending && !PreferencesHelper.isPremiumAvailable(getContext()) && !PreferencesHelper.isChapterDone(getContext(), submenuInstance.owner)) {
                            return QuizState.activePremium;
                        }
                        return QuizState.active;
                    }
                    if (premiumPending && !PreferencesHelper.isPremiumAvailable(getContext()) && !PreferencesHelper.isChapterDone(getContext(), submenuInstance.owner)) {
                        return QuizState.inactivePremium;
                    }
                    return QuizState.inactive;
                }
                // When not all prerequisites are required, one available prerequisite is enough
                // to make it active.
                anyPrerequisiteAvailable = false;
                // The loop keeps going after a match; the result is the same either way.
                for (ChapterMenu item : getSubmenuInstance().prerequisites) {
                    if (PreferencesHelper.isChapterAvailable(getContext(), item)) {
                        anyPrerequisiteAvailable = true;
                    }
                }
                // For example, with prerequisites A and B where neither is available, the result
                // is inactive, or inactivePremium when the premium condition holds.
                if (anyPrerequisiteAvailable) {
                    if (premiumPending && !PreferencesHelper.isPremiumAvailable(getContext()) && !PreferencesHelper.isChapterDone(getContext(), submenuInstance.owner)) {
                        return QuizState.activePremium;
                    }
                    return QuizState.active;
                }
                if (premiumPending && !PreferencesHelper.isPremiumAvailable(getContext()) && !PreferencesHelper.isChapterDone(getContext(), submenuInstance.owner)) {
                    return QuizState.inactivePremium;
                }
                return QuizState.inactive;
            }
        }
    }

    public QuizState getState() {
        return this.state;
    }

    public ItemBundle getSubmenuInstance() {
        return submenuInstance;
    }


    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
    }

    public Boolean getIsNotAvailable() {
        return isNotAvailable;
    }

    public Boolean getPreconditionWithoutQuiz() {
        return preconditionWithoutQuiz;
    }

    public void setCheckFrame(FrameLayout frame) {
        this.checkFrame = frame;
    }

    public void setSubmenuInstance(ItemBundle submenuInstance) {
        this.submenuInstance = submenuInstance;
        // Every new bundle starts with premiumPending false, so a premium state appears only if
        // the field is set to true afterwards.
        this.premiumPending = false;
    }
}
