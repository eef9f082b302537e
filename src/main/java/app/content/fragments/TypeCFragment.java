/*
 * Shows an HTML header above an image, loaded from local storage when offline mode is on and
 * online otherwise. onCreate reads the header and the image name from the arguments. onCreateView
 * wires PrimaryImageCallback to the local loader and SecondaryImageCallback to the online one, and
 * both end in notifyContentActivity whether loading succeeds or fails. onDestroyView nulls both
 * loaders' listeners, and onContentStart does nothing.
 */
package app.content.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.simplestock.julian.aktienapp.R;

import java.util.Objects;

import app.certificate.PreferencesHelper;
import app.common.BaseFragment;
import app.offline.ImageLoader;
import app.offline.ImageLocalLoader;

/**
 * Content fragment showing an HTML header together with an image.
 */
public final class TypeCFragment extends BaseFragment {
    public String headerText;
    public String imageName;
    public ImageLocalLoader localImageLoader;
    public ImageLoader onlineImageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            headerText = arguments.getString("param1");
            // param2 must be present; if it is missing, NullPointerException is thrown during
            // creation.
            imageName = Objects.requireNonNull(arguments.getString("param2"));

            // A bare image name gets the PNG extension
            if (!imageName.contains(".")) {
                // Example: "logo" is loaded as "logo.png".
                imageName = imageName + ".png";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_type_c, container, false);
        TextView textView = view.findViewById(R.id.header_type_c);
        ImageView imageView = view.findViewById(R.id.layout_type_c);
        // The header is parsed as legacy-mode HTML, so tags such as bold render as styling.
        textView.setText(Html.fromHtml(headerText, Html.FROM_HTML_MODE_LEGACY));

        // Local loading callback and referenced class
        PrimaryImageCallback imageCallbackLocalLoading = new PrimaryImageCallback(this);
        localImageLoader = new ImageLocalLoader(imageCallbackLocalLoading);

        // Online loading callback and referenced class
        SecondaryImageCallback imageCallbackOnlineLoading = new SecondaryImageCallback(this);
        onlineImageLoader = new ImageLoader(imageCallbackOnlineLoading);

        if (PreferencesHelper.isOfflineActive(getContext())) {
            localImageLoader.loadLocalImage(imageName, imageView, getActivity());
        }
        else {
            // Only the online path clears the background; the local path keeps whatever the layout
            // sets.
            imageView.setBackground(null);
            Activity activity = getActivity();
            // Without an attached activity the loader receives a null context.
            onlineImageLoader.loadImage(activity != null ? activity.getApplicationContext() : null, imageView, imageName);
        }
        // FIT_XY is set on both paths after loading starts, and it stretches the image to the
        // view's bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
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
