/*
 * Shows a two-answer quiz page inside a ContentViewPager and keeps paging off until an answer is
 * chosen. onCreate reads the question, two answer texts, two image URLs and two correctness flags
 * from the arguments. onCreateView renders them, routes both answer cards to onClick, and loads
 * both images from local files or online, depending on the offline preference. The first visible
 * hint sets the static answerPending flag and disables paging. onClick colors the chosen card,
 * disables both cards and lifts the lock. While the flag is set, taps on the page root show an
 * alert toast.
 */
package app.content.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import androidx.core.content.ContextCompat;

import com.nortevel.base.learningapp.CustomViews.ContentViewPager;
import com.simplestock.julian.aktienapp.R;

import app.certificate.PreferencesHelper;
import app.common.BaseFragment;
import app.common.ToastHelper;
import app.offline.ImageLoader;
import app.offline.ImageLocalLoader;

public final class ShortQuestionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Owns the alert toast. onClick reads its toast field to cancel any toast still on screen.
     */
    public ToastHelper answerAlertHelper;
    public final ContentViewPager viewPager;
    /**
     * This field is static, so one flag is shared by every ShortQuestionFragment. It is set when a
     * page first becomes visible and cleared by an answer click on any instance.
     */
    public static boolean answerPending;
    public String question;
    public String answer1Text;
    public String answer2Text;
    public String imageUrl1;
    public String imageUrl2;
    /**
     * These flags are read from param6 and param7. A missing key reads as false, so with neither
     * key set, both answers count as wrong.
     */
    public boolean firstAnswerCorrect;
    public boolean secondAnswerCorrect;
    public CardView answerCard1;
    public CardView answerCard2;
    public FrameLayout imageContainer1;
    public FrameLayout imageContainer2;
    public ImageView imageView1;
    public ImageView imageView2;
    /**
     * The local loaders report to ImageOneCallback and ImageTwoCallback, and the online loaders
     * report to the retry callbacks. All four loaders are created in onCreateView and have their
     * listener cleared in onDestroyView.
     */
    public ImageLocalLoader localImageLoader1;
    public ImageLocalLoader localImageLoader2;
    public ImageLoader onlineImageLoader1;
    public ImageLoader onlineImageLoader2;
    /**
     * Set once the first visible hint has locked paging. Nothing here resets it, so the lock is
     * applied at most once per instance.
     */
    public boolean pagingLocked;

    /**
     * Chooses scaling from markers in the image URL. A URL containing icon_ is fitted with 16dp
     * padding on all sides; one containing fit_ is fitted with padding left and right only; any
     * other is stretched with FIT_XY. icon_ is tested first, so a URL holding both markers gets
     * full padding. A null URL or view leaves the view untouched.
     */
    public static final void applyImageScale(ShortQuestionFragment fragment, ImageView imageView, String imageUrl) {
        if (imageUrl == null || imageView == null) return;
        if (imageUrl.contains("icon_")) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Resources res = fragment.getResources();
            // 16dp. At density 2.0 that gives 32 px, and the cast truncates any fraction.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics());
            imageView.setPadding(padding, padding, padding, padding);
        } else if (imageUrl.contains("fit_")) {
            Resources res = fragment.getResources();
            // This uses the same 16dp value, but only on the left and right, while top and bottom
            // padding are set to zero.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(padding, 0, padding, 0);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * The pager is kept so that paging can be locked and unlocked later, and each instance gets
     * its own ToastHelper.
     */
    public ShortQuestionFragment(ContentViewPager viewPager) {
        this.viewPager = viewPager;
        this.answerAlertHelper = new ToastHelper();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys param1 to param7 hold, in order, the question, the first and second answer, the
        // first and second image URL, and the two correctness flags. Without arguments, the
        // strings stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.question = bundle.getString("param1");
            this.answer1Text = bundle.getString("param2");
            this.answer2Text = bundle.getString("param3");
            this.imageUrl1 = bundle.getString("param4");
            this.imageUrl2 = bundle.getString("param5");
            this.firstAnswerCorrect = bundle.getBoolean("param6");
            this.secondAnswerCorrect = bundle.getBoolean("param7");
        }
    }

    @Override
    public void onContentStart() { }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View linearLayout = layoutInflater.inflate(R.layout.fragment_short_question, viewGroup, false);
        // Consumes every touch on the page root. On release while an answer is pending, it shows
        // the first-answer alert.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_UP && answerPending && view != answerCard1 && view != answerCard2) {
                    answerAlertHelper.showToast(requireContext(), requireActivity(), getLayoutInflater(), getResources().getString(R.string.first_answer_alert));
                }

                return true;
            }
        });
        TextView shortQuestion = linearLayout.findViewById(R.id.shortquestion);
        // The question is wrapped in a leading break, a bold tag and a trailing break before
        // parsing. So Was ist X? is parsed as <br><b> Was ist X?<br>.
        CharSequence question_spanned = Html.fromHtml("<br><b> " + question + "<br>", Html.FROM_HTML_MODE_LEGACY);
        shortQuestion.setText(question_spanned);
        answerCard1 = (CardView) linearLayout.findViewById(R.id.shortanswer1_button);
        answerCard2 = (CardView) linearLayout.findViewById(R.id.shortanswer2_button);
        // Both cards send their clicks to onClick.
        answerCard1.setOnClickListener(this);
        answerCard2.setOnClickListener(this);
        TextView answer1View = linearLayout.findViewById(R.id.shortanswer1_text);

        CharSequence spanned2 = Html.fromHtml(answer1Text, Html.FROM_HTML_MODE_LEGACY);
        answer1View.setText(spanned2);
        answer1View.setTextColor(ContextCompat.getColor(requireContext(), R.color.contrast_color));
        TextView answer2View = linearLayout.findViewById(R.id.shortanswer2_text);

        CharSequence spanned = Html.fromHtml(answer2Text, Html.FROM_HTML_MODE_LEGACY);
        answer2View.setText(spanned);
        answer2View.setTextColor(ContextCompat.getColor(requireContext(), R.color.contrast_color));
        imageView1 = linearLayout.findViewById(R.id.image_view1);
        imageView2 = linearLayout.findViewById(R.id.image_view2);
        imageContainer1 = linearLayout.findViewById(R.id.imageContainer1);
        imageContainer2 = linearLayout.findViewById(R.id.imageContainer2);
        localImageLoader1 = new ImageLocalLoader(new ImageOneCallback(this));
        localImageLoader2 = new ImageLocalLoader(new ImageTwoCallback(this));
        onlineImageLoader1 = new ImageLoader(new ImageOneRetryCallback(this));
        onlineImageLoader2 = new ImageLoader(new ImageTwoRetryCallback(this));
        // The offline preference picks one pair of loaders per view creation. The other pair is
        // built but never started.
        boolean offline = PreferencesHelper.isOfflineActive(getContext());
        if (offline) {
            if (localImageLoader1 != null) {
                localImageLoader1.loadLocalImage(imageUrl1, imageView1, this.getActivity());
            }

            if (localImageLoader2 != null) {
                localImageLoader2.loadLocalImage(imageUrl2, imageView2, this.getActivity());
            }
        } else {
            if (onlineImageLoader1 != null) {
                Activity activity = this.getActivity();
                // Online loads get the application context, or null when the fragment has no
                // activity.
                Context context = activity != null ? activity.getApplicationContext() : null;
                onlineImageLoader1.loadImage(context, imageView1, imageUrl1);
            }

            if (onlineImageLoader2 != null) {
                Activity activity = this.getActivity();
                Context context = activity != null ? activity.getApplicationContext() : null;
                onlineImageLoader2.loadImage(context, imageView2, imageUrl2);
            }
        }

        return linearLayout;
    }

    @Override
    public void onDestroy() {
        // Turns paging back on, so the lock set in setUserVisibleHint is lifted here as well.
        viewPager.setPagingEnabled(true);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Nulling each listener cuts the loader's link to its callback, and through it the link to
        // this fragment, once the views are gone.
        if (this.localImageLoader1 != null) {
            this.localImageLoader1.listener = null;
        }
        if (this.localImageLoader2 != null) {
            this.localImageLoader2.listener = null;
        }

        if (onlineImageLoader1 != null) {
            onlineImageLoader1.listener = null;
        }

        if (onlineImageLoader2 != null) {
            onlineImageLoader2.listener = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Disabling both cards at once means only the first tap counts as the answer.
        answerCard1.setEnabled(false);
        answerCard2.setEnabled(false);
        CardView answerCard = null;
        int selectedColor = -1;
        // The first two branches catch a correct choice and color that card done_button; the last
        // two catch a wrong choice and color it quiz_button_false. For example, tapping
        // answerCard2 with secondAnswerCorrect false reaches the fourth branch. If the view is
        // neither card, selectedColor stays -1 and no color is set.
        if (v == answerCard1 && firstAnswerCorrect) {
            selectedColor = R.color.done_button;
            answerCard = answerCard1;
        } else if (v == answerCard2 && secondAnswerCorrect) {
            selectedColor = R.color.done_button;
            answerCard = answerCard2;
        } else if (v == answerCard1 && !firstAnswerCorrect) {
            selectedColor = R.color.quiz_button_false;
            answerCard = answerCard1;
        } else if (v == answerCard2 && !secondAnswerCorrect) {
            selectedColor = R.color.quiz_button_false;
            answerCard = answerCard2;
        }

        if (selectedColor != -1) {
            answerCard.setCardBackgroundColor(ContextCompat.getColor(requireContext(), selectedColor));
        }

        // Any first-answer alert still showing is canceled once an answer is given.
        Toast toast = answerAlertHelper.toast;

        if (toast != null) {
            toast.cancel();
        }

        // Clears the shared pending flag and turns paging back on, undoing what setUserVisibleHint
        // set.
        ShortQuestionFragment.answerPending = false;
        this.viewPager.setPagingEnabled(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only the first visible hint locks paging, because pagingLocked stays true afterwards and
        // later hints skip this block.
        if (isVisibleToUser) {
            if (!pagingLocked) {
                ShortQuestionFragment.answerPending = true;
                this.viewPager.setPagingEnabled(false);
                pagingLocked = true;
            }
        }
    }
}
