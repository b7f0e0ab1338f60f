/*
 * Displays one FAQ image whose drawable name arrives through the fragment arguments. newInstance
 * stores the name, onCreate reads it into imageName, and onViewCreated resolves it to a resource
 * id and shows it in the inflated layout's ImageView.
 */
package com.jalrito.nikiskins.activity_faq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalrito.nikiskins.R;

public class FaqImageFragment extends Fragment {

    /**
     * Null until onCreate runs, and stays null if no arguments were set.
     */
    String imageName;

    public static FaqImageFragment newInstance (String imageName) {
        FaqImageFragment fragment = new FaqImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imageName", imageName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_faq, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skips the lookup while detached or while the host is closing, since the activity's
        // package name is needed below.
        if (getActivity() == null || getActivity().isFinishing()) return;
        ImageView faqImageView = view.findViewById(R.id.imgView);
        // the image is looked up as a drawable by its name
        int res = getResources().getIdentifier(imageName, "drawable", getActivity().getPackageName());
        faqImageView.setImageResource(res);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            imageName = getArguments().getString("imageName");
        }
    }
}
