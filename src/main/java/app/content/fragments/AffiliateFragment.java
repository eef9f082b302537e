/*
 * Shows an affiliate card with an HTML header, an HTML body with tappable links, an icon and a
 * button that opens the affiliate link. onCreate copies the arguments into public fields.
 * onCreateView colors the button from remote config, then starts the icon load when an icon URL
 * was given or otherwise sizes the header, and finally fills in the text. The loader reports to
 * AffiliateCallback, which only notifies the content activity; no scaling is applied to the icon.
 * onDestroyView detaches that callback before the view is released.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.simplestock.julian.aktienapp.R;

import app.common.BaseFragment;
import app.common.LinkClickMovementMethod;
import app.common.UrlHandler;
import app.offline.ImageLoader;

/**
 * An affiliate fragment containing a header, a text, an icon and a button.
 */
public final class AffiliateFragment extends BaseFragment implements View.OnClickListener {
    public TextView headerView;

    /**
     * Target of the icon load; when there is no URL, its size or its drawable sets the header
     * height.
     */
    public ImageView iconView;

    public String header;
    public String content;
    public String affiliateUrl;
    public String imageUrl;
    public String buttonText;

    public FirebaseRemoteConfig mFirebaseRemoteConfig;


    public ImageLoader onlineImageLoader;

    public AffiliateFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keys: param1 header, param2 body, param3 affiliate link, param4 icon URL, param5 button
        // label. An absent param4 or param5 leaves that field null.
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

        // Color.parseColor throws IllegalArgumentException if either remote value is empty or is
        // not a color string such as #RRGGBB.
        String colorString = mFirebaseRemoteConfig.getString("affiliate_redirect_button_background_color");
        String textColor = mFirebaseRemoteConfig.getString("affiliate_redirect_button_text_color");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_type_affilate, container, false);

        this.headerView = view.findViewById(R.id.header_type_affliliate);
        final TextView textViewContent = view.findViewById(R.id.text_type_affiliate);
        Button button = view.findViewById(R.id.btnAffiliate);
        button.setBackgroundColor(Color.parseColor(colorString));
        button.setTextColor(Color.parseColor(textColor));

        iconView = view.findViewById(R.id.icon_affiliate);

        // Created even without an icon URL, so onDestroyView always has a loader to detach.
        onlineImageLoader = new ImageLoader(new AffiliateCallback(this));

        if (imageUrl != null) {
            if (onlineImageLoader != null) {
                Activity activity = getActivity();
                // A detached fragment hands the loader a null context.
                onlineImageLoader.loadImage(activity != null ? activity.getApplicationContext() : null, iconView, imageUrl);
            }
        } else {
            // With no icon URL, low, medium and high density screens give the icon view and the
            // header the icon_size_swipe_icon size. Denser screens set the header to the intrinsic
            // height of the drawable the layout put in the icon view.
            ViewGroup.LayoutParams params;

            if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM ||
                    getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW ||
                    getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_HIGH) {
                params = iconView.getLayoutParams();
                params.height = (int) getResources().getDimension(R.dimen.icon_size_swipe_icon);
                params.width = (int) getResources().getDimension(R.dimen.icon_size_swipe_icon);
                iconView.setLayoutParams(params);
                params = headerView.getLayoutParams();
                params.height = (int) getResources().getDimension(R.dimen.icon_size_swipe_icon);
            } else {
                params = headerView.getLayoutParams();
                Drawable drawable = iconView.getDrawable();
                params.height = drawable.getIntrinsicHeight();

            }
            headerView.setLayoutParams(params);

        }

        if (buttonText != null) {
            button.setText(buttonText);
        }

        // Any non-null header is rendered, including the literal text "null".
        if (header != null) {
            headerView.setText(Html.fromHtml(header, Html.FROM_HTML_MODE_LEGACY));
        }


        if (content != null) {
            textViewContent.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        }
        textViewContent.setMovementMethod(new ScrollingMovementMethod());
        UrlHandler urlHandler = new UrlHandler(requireContext());
        textViewContent.setMovementMethod(new LinkClickMovementMethod(urlHandler));

        // Button taps reach onClick, which logs the click and opens the link.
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
            onlineImageLoader.listener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(@NonNull View view) {
        // The event carries the link under "affiliate". If no installed app can open the URI,
        // startActivity throws ActivityNotFoundException.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        Bundle bundle = new Bundle();
        bundle.putString("affiliate", affiliateUrl);
        firebaseAnalytics.logEvent("affiliate_click", bundle);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(affiliateUrl)));
    }
}
