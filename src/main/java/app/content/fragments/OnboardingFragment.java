package app.content.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.simplestock.julian.aktienapp.R;

import java.io.Serializable;

import app.common.BaseFragment;

/**
 * A simple [Fragment] subclass.
 * Use the [OnboardingFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
public final class OnboardingFragment extends BaseFragment implements Serializable {

    public String headerText;
    public String contentText;
    public int imageResId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            headerText = arguments.getString("param1");
            contentText = arguments.getString("param2");
            // A missing "param3" reads as 0.
            imageResId = arguments.getInt("param3");
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param header  Parameter 1.
     * @param content Parameter 2.
     * @param image   Parameter 3.
     * @return A new instance of fragment OnboardingFragment.
     */
    public static final OnboardingFragment newInstance(String header, String content, int image) {
        OnboardingFragment fragment = new OnboardingFragment();
        Bundle args = new Bundle();
        args.putString("param1", header);
        args.putString("param2", content);
        args.putInt("param3", image);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_onboarding, container, false);
        TextView headerOnBoarding = view.findViewById(R.id.onboarding_header);
        TextView contentOnBoarding = view.findViewById(R.id.text_type_a);
        ImageView contentImageView = view.findViewById(R.id.image_onboarding);

        // Apply header text
        headerOnBoarding.setText(headerText);

        // Apply content text
        contentOnBoarding.setText(contentText);

        // Set image according to Resource ID
        contentImageView.setImageResource(imageResId);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onContentStart() {
    }
}
