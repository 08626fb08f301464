/*
 * Holds one intro slide whose drawable comes from its arguments. newInstance() puts the resource
 * id in the arguments bundle, and onCreateView() reads it back after binding the image view.
 * Because the id lives in the arguments, the slide keeps its image when the system recreates the
 * fragment.
 */
package com.valletix.namiboxtool.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valletix.namiboxtool.R;

/**
 * One intro slide showing a single drawable.
 */
public class IntroFragment extends Fragment {
    private static final String ARG_IMAGE = "image";
    ImageView image;

    public static IntroFragment newInstance(int drawableRes) {
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE, drawableRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        ButterKnife.bind(this, view);
        // This assumes the fragment came from newInstance(); without arguments, getArguments()
        // returns null here.
        image.setImageResource(getArguments().getInt(ARG_IMAGE));
        return view;
    }
}
