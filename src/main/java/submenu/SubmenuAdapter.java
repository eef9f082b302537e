/*
 * Adapts an ItemCount array to submenu rows, with one extra last row for the quiz. Chapter rows
 * take their title from a string resource found by a name built from the entry's enum, show the
 * entry's icon, and show a check mark when a preference marks the chapter as read. The quiz row
 * shows the stored share of right answers as a percentage. Rows at positions 0 to 8 get one shade
 * each, and later rows keep the layout's own background.
 */
package submenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.simplestock.julian.aktienapp.R;

import app.certificate.PreferencesHelper;
import app.data.ItemCount;

public class SubmenuAdapter extends ArrayAdapter {
    public LayoutInflater inflater = null;
    public Context context;
    public int rowLayout;
    public ItemCount[] items;

    /**
     * Inflates a new row on each call and does not reuse convertView. context must be an Activity
     * because of the cast.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        inflater = ((Activity) context).getLayoutInflater();
        rowView = inflater.inflate(rowLayout, parent, false);
        final TextView text = (TextView) rowView.findViewById(R.id.listview_header);
        final ImageView image = (ImageView) rowView.findViewById(R.id.listview_image);
        final ConstraintLayout rowContainer = (ConstraintLayout) rowView.findViewById(R.id.rowlayout);
        final FrameLayout checkLayout = (FrameLayout) rowView.findViewById(R.id.check_layout_submenu);

        // the extra last row is the quiz entry
        if (getCount() - 1 == position) {
            String quiz = getContext().getResources().getString(R.string.SubmenuQuiz);
            // The stored value is a fraction. For example, 0.75 becomes (int) 75.0, so the row
            // reads "<quiz title> 75 %". The cast truncates, so 0.999 shows 99. A value of exactly
            // 0 adds no suffix.
            if (PreferencesHelper.getPercentRight(getContext(), PreferencesHelper.getFolder(getContext())) != 0) {
                quiz += " " + Integer.toString((int) (PreferencesHelper.getPercentRight(getContext(), PreferencesHelper.getFolder(getContext())) * 100)) + " %";
            }
            text.setText(quiz);
            text.setTextColor(Color.BLACK);
            image.setImageResource(R.drawable.icon_quiz);
        } else {
            ItemCount entry = this.items[position];
            Enum item = entry.item;
            String pkg = getContext().getPackageName();
            // Upper-cases the first letter and replaces lowercase umlauts only. For example,
            // "börse" becomes "Börse" and then "SubmenuBoerse". A leading umlaut is already
            // upper-case by then, so it is kept.
            String name = item.toString().substring(0, 1).toUpperCase() + item.toString().substring(1);
            String resourceName = "Submenu" + name
                    .replace("ä", "ae")
                    .replace("ü", "ue")
                    .replace("ö", "oe");
            // getIdentifier returns 0 when no string has that name, which leads to the fallback
            // title.
            int resId = getContext().getResources().getIdentifier(resourceName, "string", pkg);
            text.setText((resId != 0) ? getContext().getString(resId) : "No title defined");
            text.setTextColor(Color.BLACK);
            // iconId is a drawable resource id.
            image.setImageResource(entry.iconId);
            Context context = getContext();
            String key = "CHAPTER_READ_" + entry.item.toString();
            // The read flag is stored under "CHAPTER_READ_" plus the enum name in the private
            // "APP_SETTINGS" preferences and defaults to false. This code only ever shows the
            // check mark, so an unread row keeps the visibility set in the row layout.
            boolean isRead = context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).getBoolean(key, false);
            if(isRead) {
                checkLayout.setVisibility(View.VISIBLE);
            }
        }
        // The quiz row is shaded too when its position is 8 or lower.
        if (position == 0)
            rowContainer.setBackgroundColor(this.context.getResources().getColor(R.color.shade1));
        else if (position == 1)
            rowContainer.setBackgroundColor(this.context.getResources().getColor(R.color.shade2));
        else if (position == 2)
            rowContainer.setBackgroundColor(this.context.getResources().getColor(R.color.shade3));
        else if (position == 3)
            rowContainer.setBackgroundColor(this.context.getResources().getColor(R.color.shade4));
        else if (position == 4)
            rowContainer.setBackgroundColor(this.context.getResources().getColor(R.color.shade5));
        else if (position == 5)
            rowContainer.setBackgroundColor(this.context.getResources().getColor(R.color.shade6));
        else if (position == 6)
            rowContainer.setBackgroundColor(this.context.getResources().getColor(R.color.shade7));
        else if (position == 7)
            rowContainer.setBackgroundColor(this.context.getResources().getColor(R.color.shade8));
        else if (position == 8)
            rowContainer.setBackgroundColor(this.context.getResources().getColor(R.color.shade9));
        return rowView;
    }

    public SubmenuAdapter(Context context, int rowLayout, ItemCount[] items) {
        super(context, rowLayout, items);
        this.context = context;
        this.rowLayout = rowLayout;
        this.items = items;
        // getView overwrites this field with the Activity's inflater on every call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * One more than the item count. With 3 items the count is 4, position 3 is the quiz row, and
     * items is only indexed at positions 0 to 2.
     */
    @Override
    public int getCount() {
        return super.getCount() + 1;
    }
}
