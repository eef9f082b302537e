/*
 * Shows a short custom toast. Each call inflates custom_toast, sets the given text in the
 * Montserrat font, hides the layout's image and replaces the toast kept in the field.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.simplestock.julian.aktienapp.R;

public class ToastHelper {
    public Toast toast;

    // Define custom toast layout
    public void showToast(Context applicationContext, Activity currentActivity, LayoutInflater layoutInflater, String toastString) {
        View layout = layoutInflater.inflate(R.layout.custom_toast, (ViewGroup) currentActivity.findViewById(R.id.toast_layout_root));
        TextView text = layout.findViewById(R.id.text);
        text.setText(toastString);
        text.setTypeface(ResourcesCompat.getFont(applicationContext, R.font.montserrat_regular));
        ImageView image = layout.findViewById(R.id.image);
        image.setVisibility(View.GONE);
        // Cancelling the previous toast first makes a quick second message replace the first
        // instead of waiting behind it.
        if (toast != null) toast.cancel();
        toast = new Toast(applicationContext);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
