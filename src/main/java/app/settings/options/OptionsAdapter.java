/*
 * Turns the mixed list of OptionItem, SwitchItem and other ListItem entries into rows, choosing a
 * layout for each entry by its runtime class. Toggle rows read their initial state from the
 * "APP_SETTINGS" preferences. On a change, they write the new value back and report it as a
 * Firebase Analytics event, and the analytics toggle also switches collection on or off. The items
 * list is the same object the fragment indexes in its click handler, so row positions and list
 * indexes match.
 */
package app.settings.options;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.simplestock.julian.aktienapp.R;

import java.util.ArrayList;

/**
 * The adapter showing the option list items
 */
public class OptionsAdapter extends ArrayAdapter {
    /**
     * Per adapter, so no finished Activity is held; getView reassigns it from the Activity on each
     * call.
     */
    public LayoutInflater inflater;
    /**
     * Must be an Activity, because getView casts it to get the layout inflater.
     */
    public Context context;
    /**
     * Read by position in getView; it holds mixed ListItem subclasses, so each entry's class
     * selects the row layout.
     */
    public ArrayList items;

    /**
     * Logs an event whose name ends in the Boolean's string form, so true gives
     * "google_analytics_toggled_true"; the Bundle is empty, so no parameters are sent.
     */
    public static void trackAnalyticsToggle(OptionsAdapter adapter, Boolean enabled) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(adapter.context);
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("google_analytics_toggled_" + enabled.toString(), bundle);
    }

    /**
     * Follows the same pattern as trackAnalyticsToggle and produces "notifications_toggled_true"
     * or "notifications_toggled_false".
     */
    public static void trackNotificationToggle(OptionsAdapter adapter, Boolean enabled) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(adapter.context);
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("notifications_toggled_" + enabled.toString(), bundle);
    }


    /**
     * Resource id 0 is passed because getView inflates every row itself and never uses
     * ArrayAdapter's default TextView binding.
     */
    public OptionsAdapter(Context context, ArrayList items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // No convertView is reused; each call inflates a fresh row, so listeners from earlier rows
        // never carry over.
        View vi = null;
        if (items.get(position) instanceof OptionItem) {
            inflater = ((Activity) context).getLayoutInflater();
            vi = inflater.inflate(R.layout.rowoption, parent, false);
            TextView textview = (TextView) vi.findViewById(R.id.optionlistview_header);
            textview.setText(((OptionItem) items.get(position)).getTitle());
        } else if (items.get(position) instanceof SwitchItem) {
            inflater = ((Activity) context).getLayoutInflater();
            vi = inflater.inflate(R.layout.rowoptiontoggle, parent, false);
            TextView textview = (TextView) vi.findViewById(R.id.optionlistview_header);
            SwitchItem switchItem = (SwitchItem) items.get(position);
            textview.setText(switchItem.getTitle());
            // Each case reads its stored state before attaching the listener, so setChecked does
            // not fire the listener and displaying a row causes no event or preference write.
            switch (switchItem.type) {
                case Analytics:
                    Switch toggleAnalytics = (Switch) vi.findViewById(R.id.toggle);
                    // A missing "AnalyticsOn" key reads as on.
                    toggleAnalytics.setChecked(getContext()
                            .getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE)
                            .getBoolean("AnalyticsOn", true));
                    // Enabling logs the event first and then turns collection on; disabling also
                    // logs first, while collection is still on, and then turns it off. Both paths
                    // store the new state under "AnalyticsOn" with apply, which writes
                    // asynchronously.
                    toggleAnalytics
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(
                                        CompoundButton buttonView,
                                        boolean isChecked) {
                                    SharedPreferences.Editor editor;
                                    if (isChecked) {
                                        trackAnalyticsToggle(OptionsAdapter.this, (Boolean.TRUE));
                                        FirebaseAnalytics.getInstance(
                                                OptionsAdapter.this.context).setAnalyticsCollectionEnabled(true);
                                        editor = OptionsAdapter.this.getContext()
                                                .getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE)
                                                .edit();
                                        editor.putBoolean("AnalyticsOn", true);
                                        editor.apply();
                                    } else {
                                        trackAnalyticsToggle(OptionsAdapter.this, (Boolean.FALSE));
                                        FirebaseAnalytics.getInstance(
                                                OptionsAdapter.this.context).setAnalyticsCollectionEnabled(false);
                                        editor = OptionsAdapter.this.getContext()
                                                .getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE)
                                                .edit();
                                        editor.putBoolean("AnalyticsOn", false);
                                        editor.apply();
                                    }
                                }
                            });
                    break;
                case Notifications:
                    Switch toggleNotification = (Switch) vi.findViewById(R.id.toggle);
                    // A missing "NotificationON" key also reads as on; this key differs in case
                    // from "AnalyticsOn", so both spellings must be kept exactly as they are.
                    toggleNotification.setChecked(
                            getContext()
                                    .getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE)
                                    .getBoolean("NotificationON", true));
                    toggleNotification
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(
                                        CompoundButton buttonView,
                                        boolean isChecked) {
                                    SharedPreferences.Editor editor;
                                    if (isChecked) {
                                        trackNotificationToggle(OptionsAdapter.this,
                                                Boolean.TRUE);
                                        // Mode 0 is the value of Context.MODE_PRIVATE, so this
                                        // opens the same preferences file the initial state was
                                        // read from.
                                        editor = OptionsAdapter.this.getContext()
                                                .getSharedPreferences(
                                                        "APP_SETTINGS", 0)
                                                .edit();
                                        editor.putBoolean("NotificationON", true);
                                        editor.apply();
                                    } else {
                                        // When switching off, the preference is written before the
                                        // event is logged, which is the reverse of the
                                        // switching-on order.
                                        editor = OptionsAdapter.this.getContext()
                                                .getSharedPreferences(
                                                        "APP_SETTINGS", 0)
                                                .edit();
                                        editor.putBoolean("NotificationON", false);
                                        editor.apply();
                                        trackNotificationToggle(OptionsAdapter.this,
                                                Boolean.FALSE);
                                    }
                                }
                            });
                    break;
            }
        } else {
            // Any other ListItem, such as SectionItem, is drawn as a header row with the
            // R.font.montserrat_regular typeface.
            inflater = ((Activity) context).getLayoutInflater();
            vi = inflater.inflate(R.layout.rowsection, parent, false);

            TextView textView = (TextView) vi.findViewById(R.id.optionlistview_header);
            Typeface font = ResourcesCompat.getFont(getContext(), R.font.montserrat_regular);
            textView.setTypeface(font);
            ListItem listItem = (ListItem) items.get(position);
            textView.setText(listItem.getTitle());
            // Disabling the view does not change ArrayAdapter.isEnabled, which is not overridden,
            // so the ListView can still report clicks here; OptionsFragment.onItemClick ignores
            // them because it only acts on OptionItem.
            vi.setEnabled(false);
            vi.setOnClickListener(null);
        }
        return vi;
    }

}
