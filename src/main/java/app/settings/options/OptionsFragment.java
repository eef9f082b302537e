/*
 * Shows the settings screen: onCreateView builds a fixed list of section headers, action rows and
 * toggles, hands it to OptionsAdapter and registers itself as the click listener. Taps go to
 * onItemClick, which looks up the same items list by position. For action rows, it starts an
 * activity, opens a link, shows a language picker or builds a share chooser. Choosing a language
 * stores the code, updates the resource configuration, and detaches and reattaches the fragment so
 * onCreateView runs again with strings in the new language.
 */
package app.settings.options;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nortevel.base.learningapp.OnBoarding.OnBoardingActivity;
import com.simplestock.julian.aktienapp.R;

import app.certificate.PreferencesHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class OptionsFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The view of the options fragment
     */
    public View optionView;
    public ListAdapter listAdapter;
    /**
     * The list of all items which should be displayed
     */
    public ArrayList<ListItem> items;
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        optionView = inflater.inflate(R.layout.fragment_option, null);

        listView = (ListView) optionView.findViewById(R.id.optionList);

        Context context = getContext();
        // This order is both the display order and the click position order: index 0 is the first
        // section header, and the analytics toggle is last at index 14. Adding or moving entries
        // only needs a change here, because clicks are resolved by item class and action, not by
        // index.
        List list = Arrays.asList(
                new SectionItem(context.getString(R.string.section_misc)),
                new OptionItem(context.getString(R.string.option_introduction), OptionAction.onBoarding),
                new OptionItem(context.getString(R.string.option_feedback), OptionAction.feedback),
                new OptionItem(context.getString(R.string.option_rateapp), OptionAction.rate),
                new OptionItem(context.getString(R.string.option_share_app), OptionAction.share),
                new SectionItem(context.getString(R.string.section_notification)),
                new SwitchItem(context.getString(R.string.option_notification), SwitchType.Notifications),
                new SectionItem(context.getString(R.string.section_follow)),
                new OptionItem(context.getString(R.string.option_instagram), OptionAction.instagram),
                new SectionItem(context.getString(R.string.section_more)),
                new OptionItem(context.getString(R.string.option_impressum), OptionAction.imprint),
                new OptionItem(context.getString(R.string.option_disclaimer), OptionAction.dislaimer),
                new OptionItem(context.getString(R.string.option_privacy), OptionAction.privacy),
                new SectionItem(context.getString(R.string.section_privacy)),
                new SwitchItem(context.getString(R.string.option_google_analytics), SwitchType.Analytics)
        );

        // Copied into a mutable ArrayList because Arrays.asList is fixed-size; this same list is
        // shared with the adapter and read by onItemClick.
        items = new ArrayList<>(list);

        listAdapter = new OptionsAdapter(getContext(), items);
        listView.setAdapter(listAdapter);
        // Clicks on every row, including headers and toggles, arrive at onItemClick.
        listView.setOnItemClickListener(this);
        return optionView;
    }

    /**
     * Opens a link in an intent
     *
     * @param linkResource the string resource of the link which should be opened
     */
    public final void openLink(int linkResource) {
        // The resource must hold a full URI; ACTION_VIEW lets the system pick a handler, typically
        // a browser for http links.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(getResources().
                        getString(linkResource)));
        startActivity(intent);
    }


    /**
     * Changes the language of the app
     *
     * @param language the language string which determines the language
     */
    public final void changeLanguage(String language) {

        // Locale(language) takes a bare language code such as "de", which matches what the
        // language dialog passes.
        Locale locale = new Locale(language);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        Configuration configuration = resources.getConfiguration();

        // Writing the public locale field and calling updateConfiguration changes the app's
        // Resources in place, so later getString calls, including those in the rebuilt list,
        // resolve in the new language.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);

        // Detach and re-attach the fragment so it is redrawn in the new language
        FragmentManager manager = getParentFragmentManager();
        // Detaching destroys the view and attaching creates it again, so onCreateView rebuilds
        // items and a new adapter with translated titles; commit schedules this asynchronously.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.detach(this);
        transaction.attach(this);
        transaction.commit();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only OptionItem rows act; section headers and SwitchItem rows fall through, since
        // toggles handle their own changes in OptionsAdapter.
        if (items.get(position) instanceof OptionItem) {
            switch (((OptionItem) items.get(position)).action) {
                case onBoarding:
                    Intent intent = new Intent(getContext(), OnBoardingActivity.class);
                    startActivity(intent);
                    break;
                // Shows a list dialog of three language names; the tapped index, not the label,
                // picks the language code.
                case language:
                    String[] languages = {
                            getString(R.string.option_language3),
                            getString(R.string.option_language4),
                            getString(R.string.option_language5),
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(getString(R.string.option_language2));
                    // Index 0 maps to "en", 1 to "de" and 2 to "es", and any other index does
                    // nothing. The code is stored through PreferencesHelper before changeLanguage
                    // applies it. The order of the labels in languages must match this mapping.
                    DialogInterface.OnClickListener languageListener = (dialog, which) -> {
                        String language;
                        if (which == 0) {
                            language = "en";
                            PreferencesHelper.setLanguage(getContext(), language);
                            changeLanguage(language);
                        } else if (which == 1) {
                            language = "de";
                            PreferencesHelper.setLanguage(getContext(), language);
                            changeLanguage(language);
                        } else if (which == 2) {
                            language = "es";
                            PreferencesHelper.setLanguage(getContext(), language);
                            changeLanguage(language);
                        }
                    };
                    builder.setItems(languages, languageListener);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    break;
                case feedback:
                    // SENDTO with a mailto URI limits handlers to email apps; the address comes
                    // from R.string.SupportMail.
                    // Without a mail app the exception is only logged and nothing opens, as for rate.
                    Intent intentFeedback = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts(
                                    "mailto", getString(R.string.SupportMail), null
                            ));
                    // The subject and body come from string resources, so they follow the current
                    // app language.
                    intentFeedback.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_subject));
                    intentFeedback.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_greeting));
                    try {
                        startActivity(intentFeedback);
                    } catch (ActivityNotFoundException e) {
                        Log.d("Feedback", "No mail app for the feedback mail");
                    }
                    break;
                case rate:
                    Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Log.d("Rate", "Rate redirect didn't worked");
                    }
                    break;
                case share:
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ShareText));
                    shareIntent.setType("text/plain");

                    String[] shareApp = {
                            "org.telegram.messenger", "org.thoughtcrime.securesms",
                            "com.whatsapp", "com.instagram.android",
                            "ch.threema.app", "com.linkedin.android",
                            "com.mywickr.wickr2", "com.wire", "com.facebook.katana",
                            "com.whatsapp.w4b", "com.facebook.orca",
                            "com.facebook.mlite", "com.zhiliaoapp.musically"};
                    // Each package is checked with getPackageInfo, which throws if it is not
                    // installed. Each installed package calls setPackage again, so the intent ends
                    // up bound to the last installed package in this array's order, or stays
                    // unbound if none is installed.
                    for (String item : shareApp) {
                        PackageManager packageManager = getContext().getPackageManager();
                        boolean installed = false;
                        try {
                            packageManager.getPackageInfo(item, PackageManager.GET_ACTIVITIES);
                            installed = true;
                        } catch (Exception ignored) {
                        }
                        if (installed) {
                            shareIntent.setPackage(item);
                        }
                    }
                    // The chooser title reuses the share option's label, and the chooser offers
                    // only handlers allowed by the package set above.
                    Intent share = Intent.createChooser(shareIntent, getString(R.string.option_share_app));
                    startActivity(share);
                    break;
                case imprint:
                    // Imprint, disclaimer and privacy open their URIs exactly as openLink does,
                    // reading the resource through getString.
                    Intent intentImprint = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.LinkImprint)));
                    startActivity(intentImprint);
                    break;
                case dislaimer:
                    Intent intentDisclaimer = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.LinkDisclaimer)));
                    startActivity(intentDisclaimer);
                    break;
                case privacy:
                    Intent intentPrivacy = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.LinkPrivacy)));
                    startActivity(intentPrivacy);
                    break;
                case instagram:
                    openLink(R.string.LinkInstagram);
                    break;
                case twitter:
                    openLink(R.string.LinkTwitter);
                    break;
                case telegram:
                    openLink(R.string.LinkTelegram);
                    break;
                // Actions without a case here, such as facebook, do nothing when tapped.
                default:
                    break;
            }
        }
    }
}
