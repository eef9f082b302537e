/*
 * Shows an image above an HTML text whose link taps go to UrlHandler. onCreate reads the text and
 * the image name from the arguments, so they must be set before creation. onCreateView then builds
 * both loaders, each with a callback bound to this fragment, and uses the local one when offline
 * mode is on and the online one otherwise. onDestroyView nulls both loaders' listeners, and
 * onContentStart, run by BaseFragment.onStart, does nothing here.
 */
package app.content.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.simplestock.julian.aktienapp.R;

import java.util.Objects;

import app.certificate.PreferencesHelper;
import app.common.BaseFragment;
import app.common.LinkClickMovementMethod;
import app.common.UrlHandler;
import app.offline.ImageLoader;
import app.offline.ImageLocalLoader;
import common.ui.text.html.HtmlTextHelper;

/**
 * Content fragment showing an image together with a scrollable, linkable text.
 */
public final class TypeBFragment extends BaseFragment {
    public String content;
    public String imageName;

    public ConstraintLayout imageContainer;
    public ImageView imageView;
    public ImageLocalLoader localImageLoader;
    public ImageLoader onlineImageLoader;

    /**
     * Adjusts the view by image name: "icon_" gets 32dp padding on all sides and "fit_" gets 24dp
     * on the left and right only, both fit-centred, while any other name is stretched with FIT_XY.
     * "icon_" is tested first, so a name with both uses it. Example: at density 2.0, 32dp gives
     * 64px of padding. A null view or name does nothing.
     */
    public static final void applyImageScale(TypeBFragment fragment, ImageView imageView, String image) {
        if (imageView != null && image != null) {
            if (image.contains("icon_")) {
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32F, fragment.getResources().getDisplayMetrics());
                imageView.setPadding(padding, padding, padding, padding);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            else if (image.contains("fit_")) {
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24F, fragment.getResources().getDisplayMetrics());
                imageView.setPadding(padding, 0, padding, 0);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            else {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            content = arguments.getString("param1");
            // A missing param2 throws NullPointerException and fails creation.
            imageName = Objects.requireNonNull(arguments.getString("param2"));

            // A bare image name gets the PNG extension
            if (!imageName.contains(".")) {
                // Example: "chart" becomes "chart.png", while "chart.jpg" stays, as does any name
                // with a dot anywhere.
                imageName = imageName + ".png";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_type_b, container, false);

        imageView = view.findViewById(R.id.image_view);
        imageContainer = view.findViewById(R.id.imageContainer);

        // Local loading callback and referenced class
        TypeCCallbackA imageCallbackLocalLoading = new TypeCCallbackA(this);
        // A new local loader is created on every view creation and replaces any earlier one.
        localImageLoader = new ImageLocalLoader(imageCallbackLocalLoading);

        // Online loading callback and referenced class
        TypeCCallbackB imageCallbackOnlineLoading = new TypeCCallbackB(this);
        onlineImageLoader = new ImageLoader(imageCallbackOnlineLoading);

        // Loading image depending on setting
        if (PreferencesHelper.isOfflineActive(getContext())) {
            localImageLoader.loadLocalImage(imageName, imageView, getActivity());
        }
        else {
            Activity activity = getActivity();
            // A detached fragment passes a null context to the online loader.
            onlineImageLoader.loadImage(activity != null ? activity.getApplicationContext() : null, imageView, imageName);
        }

        // UrlHandler
        UrlHandler linkClickCallback = new UrlHandler(requireContext());

        TextView textViewContent = view.findViewById(R.id.text_type_b);
        // Without content the view keeps its layout text but still gets the link handler below.
        if (content != null) HtmlTextHelper.setHtmlTextLinkable(textViewContent, content);
        // Only the last movement method stays set; LinkClickMovementMethod, being a
        // LinkMovementMethod, still scrolls the text as well as handling link taps.
        textViewContent.setMovementMethod(new ScrollingMovementMethod());
        LinkClickMovementMethod movementMethod = new LinkClickMovementMethod(linkClickCallback);
        textViewContent.setMovementMethod(movementMethod);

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
        // Remove circular reference on image loading callbacks
        if (onlineImageLoader != null) {
            onlineImageLoader.listener = null;
        }
        if (localImageLoader != null) {
            localImageLoader.listener = null;
        }

        super.onDestroyView();
    }
}
