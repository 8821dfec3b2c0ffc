/*
 * Dialog that shows one drawable, whose resource id newInstance stores in the fragment arguments
 * and onCreateView puts into the layout's ImageView.
 */
package ru.calvirix.fourpictures.view.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ru.calvirix.fourpictures.R;

/**
 * Shows one picture of a level large.
 */
public class ImageExpand extends DialogFragment {

    /**
     * Key shared by newInstance and onCreateView.
     */
    private static final String ARG_IMAGE = "IMAGE";

    /**
     * imageRes must be a drawable resource id. It travels in the arguments, so a recreated dialog
     * shows the same picture.
     */
    public static ImageExpand newInstance(int imageRes) {
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE, imageRes);
        ImageExpand fragment = new ImageExpand();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_expand, container, false);
        ((ImageView) rootView.findViewById(R.id.image)).setImageResource(getArguments().getInt(ARG_IMAGE));
        return rootView;
    }
}
