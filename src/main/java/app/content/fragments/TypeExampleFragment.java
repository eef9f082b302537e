/*
 * Shows an example page with an HTML header, optional HTML body text and one image. onCreate reads
 * the header, body and image URL from the arguments. onCreateView inflates the layout, starts the
 * image load from local storage or online depending on the offline preference, and sets both
 * texts. Both load callbacks only call notifyContentActivity, and onDestroyView clears the
 * loaders' listeners.
 */
package app.content.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.simplestock.julian.aktienapp.R;

import app.certificate.PreferencesHelper;
import app.common.BaseFragment;
import app.common.LinkClickMovementMethod;
import app.common.UrlHandler;
import app.offline.ImageLoader;
import app.offline.ImageLocalLoader;

public final class TypeExampleFragment extends BaseFragment {
    public TextView headerView;
    /**
     * headerText, contentText and imageUrl come from param1, param2 and param3, and they stay null
     * when there are no arguments.
     */
    public String headerText;
    public String contentText;

    public String imageUrl;

    public ImageView icon;
    public ImageLocalLoader localImageLoader;
    public ImageLoader onlineImageLoader;

    public TypeExampleFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.headerText = bundle.getString("param1");
            this.contentText = bundle.getString("param2");
            this.imageUrl = bundle.getString("param3");
        }
    }

    @Override
    public void onContentStart() { }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View linearLayout = layoutInflater.inflate(R.layout.fragment_type_icon, viewGroup, false);
        this.headerView = linearLayout.findViewById(R.id.header_type_example);
        TextView textView = linearLayout.findViewById(R.id.text_type_example);
        this.icon = linearLayout.findViewById(R.id.icon_affiliate);
        // The local loader reports through FragmentLoadCallback and the online loader through
        // FragmentReloadCallback. Both end in notifyContentActivity, whether the load succeeds or
        // fails.
        FragmentLoadCallback callback = new FragmentLoadCallback(this);
        localImageLoader = new ImageLocalLoader(callback);
        FragmentReloadCallback reloadCallback = new FragmentReloadCallback(this);
        onlineImageLoader = new ImageLoader(reloadCallback);
        // Only one of the two loaders is started, and the offline preference decides which one.
        if (PreferencesHelper.isOfflineActive(getContext())) {
            if (localImageLoader != null) {
                localImageLoader.loadLocalImage(imageUrl, icon, this.getActivity());
            }
        } else {
            if (onlineImageLoader != null) {
                Activity activity = this.getActivity();
                // This is the application context, or null if the fragment has no activity.
                Context appContext = activity != null ? activity.getApplicationContext() : null;
                onlineImageLoader.loadImage(appContext, icon, imageUrl);
            }
        }
        headerView.setText(Html.fromHtml(headerText, Html.FROM_HTML_MODE_LEGACY));
        // Body text is optional. When it is null, the view keeps whatever text the layout gave it.
        if (contentText != null) {
            textView.setText(Html.fromHtml(contentText, Html.FROM_HTML_MODE_LEGACY));
        }

        textView.setMovementMethod(new ScrollingMovementMethod());
        UrlHandler handler = new UrlHandler(requireContext());
        // The link movement method is built around a UrlHandler on this fragment's context, and it
        // is the method left on the view.
        textView.setMovementMethod(new LinkClickMovementMethod(handler));
        return linearLayout;
    }
    
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Clearing both listeners cuts the loaders' links to this fragment before its views are
        // torn down.
        if (this.onlineImageLoader != null) this.onlineImageLoader.listener = null;
        if (this.localImageLoader != null) this.localImageLoader.listener = null;
        super.onDestroyView();
    }
}
