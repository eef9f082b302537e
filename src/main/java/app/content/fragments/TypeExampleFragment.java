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
    public TextView gedankenbeispiel;
    public String headerTxt;
    public String textViewContentText;

    public String bildURL;

    public ImageView icon;
    public ImageLocalLoader lokalbilderHelper;
    public ImageLoader instantLoader;

    public TypeExampleFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.headerTxt = bundle.getString("param1");
            Bundle bundle2 = getArguments();
            this.textViewContentText = bundle2.getString("param2");
            Bundle bundle3 = getArguments();
            String str3 = bundle3.getString("param3");
            this.bildURL = str3;
        }
    }

    @Override
    public void onContentStart() { }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View linearLayout = layoutInflater.inflate(R.layout.fragment_type_icon, viewGroup, (boolean) false);
        this.gedankenbeispiel = linearLayout.findViewById(R.id.header_type_example);
        TextView textView = linearLayout.findViewById(R.id.text_type_example);
        this.icon = linearLayout.findViewById(R.id.icon_affiliate);
        FragmentLoadCallback callback = new FragmentLoadCallback(this);
        lokalbilderHelper = new ImageLocalLoader(callback);
        FragmentReloadCallback reloadCallback = new FragmentReloadCallback(this);
        instantLoader = new ImageLoader(reloadCallback);
        // In offline mode the local loader receives the activity. Otherwise the remote loader
        // receives the application context, or null when no activity is attached.
        if (PreferencesHelper.isOfflineActive(getContext())) {
            ImageLocalLoader imageLocalLoader = lokalbilderHelper;
            if (imageLocalLoader != null) {
                imageLocalLoader.loadLocalImage(bildURL, icon, this.getActivity());
            }
        } else {
            ImageLoader imageLoader = instantLoader;
            if (imageLoader != null) {
                Activity context = this.getActivity();
                Context appContext = context != null ? context.getApplicationContext() : null;
                imageLoader.loadImage(appContext, icon, bildURL);
            }
        }
        TextView headerView = this.gedankenbeispiel;
        // The header and body are parsed as HTML, so tags and links in the arguments are rendered.
        // A null body leaves the layout's text unchanged.
        headerView.setText(Html.fromHtml(headerTxt, 0));
        String txt = this.textViewContentText;
        if (txt != null) {
            textView.setText(Html.fromHtml(txt, 0));
        }

        textView.setMovementMethod(new ScrollingMovementMethod());
        Context ctx = this.requireContext();
        UrlHandler handler = new UrlHandler(ctx);
        textView.setMovementMethod(new LinkClickMovementMethod(handler));
        return linearLayout;
    }
    
    @Override
    public void onAttach(Context ctx) {
        super.onAttach((Context) ctx);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Clears the loader listeners so a load that finishes after this point does not call back
        // into the fragment.
        if (this.instantLoader != null) this.instantLoader.listener = null;
        if (this.lokalbilderHelper != null) this.lokalbilderHelper.listener = null;
        super.onDestroyView();
    }
}
