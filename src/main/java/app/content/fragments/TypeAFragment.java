/*
 * Shows a card with an image above an HTML header and an HTML body with tappable links.
 * newInstance stores the header, body and image name as arguments, and onCreate reads them back,
 * adding a .png suffix to a name without a dot. onCreateView builds both a local and an online
 * loader, each reporting through its own retry callback, but starts only one, chosen by the
 * offline preference. The static applyImageScale sets padding and scale type from the image name,
 * and onDestroyView detaches the callbacks of both loaders.
 */
package app.content.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.simplestock.julian.aktienapp.R;

import app.certificate.PreferencesHelper;
import app.common.BaseFragment;
import app.common.LinkClickMovementMethod;
import app.common.UrlHandler;
import app.offline.ImageLoader;
import app.offline.ImageLocalLoader;

/**
 * A typeA fragment containing an image cardView and a header and text.
 */
public final class TypeAFragment extends BaseFragment {
    public String header;
    public String content;
    /**
     * Image name or URL, ending in .png when onCreate found no dot in it.
     */
    public String imageUrl;
    public CardView cardView;
    public ImageView imageView;
    public ConstraintLayout imageContainer;

    /**
     * Both loaders are created in onCreateView; only the one matching the offline preference is
     * asked to load.
     */
    public ImageLocalLoader localImageLoader;
    public ImageLoader onlineImageLoader;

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
    public static void applyImageScale(TypeAFragment fragment, final ImageView imageView, final String imageUrl) {
        // The checks run in order, so a name holding both "icon_" and "fit_" gets the icon
        // padding. Padding is given in dp and converted to pixels: at density 2.0, 32 dp is 64 px
        // and 24 dp is 48 px. The FIT_XY branch leaves the view's current padding as it is.
        // fragment must be attached, because its resources supply the display metrics.
        if (imageView != null && imageUrl != null) {
            ImageView.ScaleType scaleType;
            if (imageUrl.contains("icon_")) {
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        32,
                        fragment.getResources().getDisplayMetrics());
                imageView.setPadding(padding, padding, padding, padding);
                scaleType = ImageView.ScaleType.FIT_CENTER;
            } else if (imageUrl.contains("fit_")) {
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        24,
                        fragment.getResources().getDisplayMetrics());
                imageView.setPadding(padding, 0, padding, 0);
                scaleType = ImageView.ScaleType.FIT_CENTER;
            } else {
                scaleType = ImageView.ScaleType.FIT_XY;
            }
            imageView.setScaleType(scaleType);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.header = getArguments().getString("param1");
            this.content = getArguments().getString("param2");
            // param3 must be present. With Java assertions disabled the asserts do nothing, and a
            // null name then fails with NullPointerException at contains.
            String imageUrl = getArguments().getString("param3");
            assert imageUrl != null;
            this.imageUrl = imageUrl;
            assert this.imageUrl != null;
            // Any dot counts as an extension: "chart" becomes "chart.png", while "chart.jpg" and
            // "v1.2_chart" stay as they are.
            if (!this.imageUrl.contains(".")) {
                this.imageUrl = this.imageUrl + ".png";
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_type_a, container, false);
        imageView = view.findViewById(R.id.image_view);
        cardView = view.findViewById(R.id.card_view);
        imageContainer = view.findViewById(R.id.imageContainer);
        localImageLoader = new ImageLocalLoader(new ImageRetryCallbackOne(this));
        onlineImageLoader = new ImageLoader(new ImageRetryCallbackTwo(this));
        // In offline mode the image is loaded by name through the local loader with the activity.
        // Otherwise it is fetched online with the application context, or with a null context when
        // no activity is attached.
        if (PreferencesHelper.isOfflineActive(getContext())) {
            if (localImageLoader != null) {
                localImageLoader.loadLocalImage(imageUrl, imageView, getActivity());
            }
        } else {
            if (onlineImageLoader != null) {
                Activity activity = getActivity();
                onlineImageLoader.loadImage(activity != null ? activity.getApplicationContext() : null, imageView, imageUrl);
            }
        }

        final TextView textViewHeader = view.findViewById(R.id.header_type_a);
        final TextView textViewContent = view.findViewById(R.id.text_type_a);
        // Unlike content, header has no null check here, so param1 is expected to be set.
        textViewHeader.setText(Html.fromHtml(header, Html.FROM_HTML_MODE_LEGACY));
        if (content != null) {
            textViewContent.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        }
        textViewContent.setMovementMethod(new ScrollingMovementMethod());

        UrlHandler urlHandler = new UrlHandler(requireContext());
        // Link taps in the body go to a UrlHandler; requireContext throws IllegalStateException if
        // the fragment is not attached.
        textViewContent.setMovementMethod(new LinkClickMovementMethod(urlHandler));
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Both loaders were given a callback holding this fragment, so both are detached even
        // though only one was used.
        if (onlineImageLoader != null) {
            onlineImageLoader.listener = null;
        }
        if (localImageLoader != null) {
            localImageLoader.listener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onContentStart() {

    }

    /**
     * Stores the values under the keys onCreate reads; the system hands the same arguments back
     * when it recreates the fragment.
     */
    public static TypeAFragment newInstance(final String header, final String content, final String imageURL) {
        TypeAFragment fragment = new TypeAFragment();
        Bundle args = new Bundle();
        args.putString("param1", header);
        args.putString("param2", content);
        args.putString("param3", imageURL);
        fragment.setArguments(args);
        return fragment;
    }
}
