/*
 * Shows an affiliate card: an HTML header, an HTML body with tappable links, an optional online
 * image and a button that opens the affiliate link. onCreate copies the arguments into public
 * fields. onCreateView colors the button from remote config, then either starts the image load or,
 * when there is no image URL, sizes the header, and finally fills in the text. The loader reports
 * back through AffiliateBCallback, which reads imageView and imageUrl from this fragment and
 * reapplies the scaling, so both must be set before loadImage is called. onDestroyView detaches
 * that callback from the loader before the view is released.
 */
package app.content.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.simplestock.julian.aktienapp.R;

import app.common.BaseFragment;
import app.common.LinkClickMovementMethod;
import app.common.UrlHandler;
import app.offline.ImageLoader;

/**
 * An affiliate fragment containing a header, a text, an image and a button.
 */
public final class AffiliateBFragment extends BaseFragment implements View.OnClickListener {

    public TextView headerView;
    public ConstraintLayout imageContainer;

    /**
     * Read by AffiliateBCallback, together with imageUrl, when the image load ends.
     */
    public ImageView imageView;
    public String header;
    public String content;
    public String affiliateUrl;

    public FirebaseRemoteConfig mFirebaseRemoteConfig;

    public String imageUrl;
    public String buttonText;

    public ImageLoader onlineImageLoader;

    public AffiliateBFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys: param1 header, param2 body, param3 affiliate link, param4 image URL, param5 button
        // label. The checks on param4 and param5 leave those fields untouched when the keys are
        // absent.
        if (getArguments() != null) {
            this.header = getArguments().getString("param1");
            this.content = getArguments().getString("param2");
            this.affiliateUrl = getArguments().getString("param3");
            if (getArguments().getString("param4") != null) {
                this.imageUrl = getArguments().getString("param4");
            }
            if (getArguments().getString("param5") != null) {
                this.buttonText = getArguments().getString("param5");
            }
        }
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Both strings go straight to Color.parseColor below, which throws
        // IllegalArgumentException for an empty or malformed value; accepted forms include #RRGGBB
        // and #AARRGGBB.
        String colorString = mFirebaseRemoteConfig.getString("affiliate_redirect_button_background_color");
        String textColor = mFirebaseRemoteConfig.getString("affiliate_redirect_button_text_color");


        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_type_affiliate_b, container, false);

        this.headerView = view.findViewById(R.id.header_type_affliliate);
        final TextView textViewContent = view.findViewById(R.id.text_type_affiliate);
        Button button = view.findViewById(R.id.btnAffiliate);
        button.setBackgroundColor(Color.parseColor(colorString));
        button.setTextColor(Color.parseColor(textColor));

        imageView = view.findViewById(R.id.image_view);
        imageContainer = view.findViewById(R.id.imageContainer);
        // The scale is set before loading starts and set again by AffiliateBCallback when loading
        // ends. onlineImageLoader is only created in this branch, so it stays null when there is no
        // image URL.
        if (imageUrl != null) {
            applyImageScale(imageView, imageUrl);

            onlineImageLoader = new ImageLoader(new AffiliateBCallback(this));

            if (onlineImageLoader != null) {
                // A fragment with no activity passes a null context to the loader.
                Activity activity = getActivity();
                onlineImageLoader.loadImage(activity != null ? activity.getApplicationContext() : null, imageView, imageUrl);
            }

        } else {
            // With no image URL, low, medium and high density screens give the image view and the
            // header the icon_size_swipe_icon dimension. Denser screens set only the header, to
            // the intrinsic height of the drawable the layout put in the image view, so that view
            // must hold one.
            ViewGroup.LayoutParams params;

            if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM ||
                    getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW ||
                    getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_HIGH) {
                params = imageView.getLayoutParams();
                // getDimension returns pixels as a float and the cast truncates them, so 47.9 px
                // becomes 47.
                params.height = (int) getResources().getDimension(R.dimen.icon_size_swipe_icon);
                params.width = (int) getResources().getDimension(R.dimen.icon_size_swipe_icon);
                imageView.setLayoutParams(params);
                params = headerView.getLayoutParams();
                params.height = (int) getResources().getDimension(R.dimen.icon_size_swipe_icon);
            } else {
                params = headerView.getLayoutParams();
                Drawable drawable = imageView.getDrawable();
                params.height = drawable.getIntrinsicHeight();

            }
            // Reached from both branches, so the header height is always applied.
            headerView.setLayoutParams(params);

        }

        // Without param5 the button keeps the label from the layout.
        if (buttonText != null) {
            button.setText(buttonText);
        }

        // The literal text "null" or no header at all leaves the header view as inflated.
        if (this.header != null && !this.header.equals("null")) {
            headerView.setText(Html.fromHtml(this.header, Html.FROM_HTML_MODE_LEGACY));
        }


        // Null content leaves the layout's text in place; otherwise HTML tags become styled spans.
        if (content != null) {
            textViewContent.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        }
        textViewContent.setMovementMethod(new ScrollingMovementMethod());
        UrlHandler urlHandler = new UrlHandler(requireContext());
        // Link taps in the body go to a UrlHandler; requireContext throws IllegalStateException if
        // the fragment is not attached.
        textViewContent.setMovementMethod(new LinkClickMovementMethod(urlHandler));
        button.setOnClickListener(this);


        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onContentStart() {

    }

    @Override
    public void onDestroyView() {

        if (onlineImageLoader != null) {
            // Clearing the listener drops the loader's reference to AffiliateBCallback, and
            // through it to this fragment, before the views go away.
            onlineImageLoader.listener = null;
        }
        super.onDestroyView();
    }

    /**
     * Apply imageScale
     * For Icons:   ImageView.ScaleType.FIT_CENTER and a Padding
     * if icon_, Padding 32 on all sides
     * if fit_, Padding 24 left and right
     * otherwise ImageView.ScaleType.FIT_XY
     *
     * @param imageView - the imageview
     * @param imageUrl  - the imageurl check for the image names
     */
    public void applyImageScale(final ImageView imageView, final String imageUrl) {
        // Called once before loading and again by AffiliateBCallback. It needs both arguments
        // non-null and an attached fragment for its resources. "icon_" is tested before "fit_", so
        // a name with both gets padding on all sides. At density 3.0, 32 dp is 96 px and 24 dp is
        // 72 px. FIT_XY keeps whatever padding the view already has.
        if (imageUrl != null && imageView != null) {
            ImageView.ScaleType scaleType;
            if (imageUrl.contains("icon_")) {
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        32,
                        getResources().getDisplayMetrics());
                imageView.setPadding(padding, padding, padding, padding);
                scaleType = ImageView.ScaleType.FIT_CENTER;
            } else if (imageUrl.contains("fit_")) {
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        24,
                        getResources().getDisplayMetrics());
                imageView.setPadding(padding, 0, padding, 0);
                scaleType = ImageView.ScaleType.FIT_CENTER;
            } else {
                scaleType = ImageView.ScaleType.FIT_XY;
            }
            imageView.setScaleType(scaleType);
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        // Logs affiliate_click with the link under "affiliate", then opens the link with
        // ACTION_VIEW. startActivity throws ActivityNotFoundException when no installed app
        // handles the URI.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        Bundle bundle = new Bundle();
        bundle.putString("affiliate", affiliateUrl);
        firebaseAnalytics.logEvent("affiliate_click", bundle);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(affiliateUrl)));
    }
}
