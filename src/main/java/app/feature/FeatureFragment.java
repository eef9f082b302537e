/*
 * Provides the Functions tab, whose two buttons each start another screen: the offline download or
 * the premium screen. onCreateView inflates the layout, keeps both buttons in fields and registers
 * the fragment itself as their click listener. onClick then tells the buttons apart by comparing
 * the clicked view with those fields.
 */
package app.feature;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.nortevel.base.learningapp.OfflineContent.OfflineFeatureActivity;
import com.nortevel.base.learningapp.Premium.PremiumActivity;
import com.simplestock.julian.aktienapp.R;

/**
 * The Functions tab: opens the offline download and the premium screen.
 */
public class FeatureFragment extends Fragment implements View.OnClickListener {
    public Button offlineButton;
    public Button premiumButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View featureView = inflater.inflate(R.layout.fragment_feature, container, false);
        offlineButton = (Button) featureView.findViewById(R.id.offlineButton);
        offlineButton.setOnClickListener(this);
        premiumButton = (Button) featureView.findViewById(R.id.premiumButton);
        premiumButton.setOnClickListener(this);
        return featureView;
    }

    @Override
    public void onClick(View v) {
        // The comparison is by identity and works because the same Button objects were stored in
        // onCreateView; a click from any other view starts nothing.
        if (v == offlineButton) {
            startActivity(new Intent(getContext(), OfflineFeatureActivity.class));
        } else if (v == premiumButton) {
            startActivity(new Intent(getContext(), PremiumActivity.class));
        }
    }
}
