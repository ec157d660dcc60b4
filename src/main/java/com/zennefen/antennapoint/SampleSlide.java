/*
 * Builds a fragment whose whole view is one layout resource, chosen by an id passed in its
 * arguments bundle. The id is set through newInstance, read back in onCreate, and inflated in
 * onCreateView. Because the id travels in the arguments, it is still there when the system
 * recreates the fragment.
 */
package com.zennefen.antennapoint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SampleSlide extends Fragment {

private static final String ARG_LAYOUT_RES_ID = "layoutResId";

        /**
         * Stays 0 when the arguments lack the key, and 0 names no layout to inflate.
         */
        private int layoutResId;

/**
 * Declared on an instance, yet it returns a new fragment and leaves this one unchanged.
 */
public SampleSlide newInstance(int layoutResId) {
        SampleSlide sampleSlide = new SampleSlide();

        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        sampleSlide.setArguments(args);

        return sampleSlide;
        }

@Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checking both the bundle and the key keeps a missing argument from overwriting the field
        // with getInt's default.
        if (getArguments() != null && getArguments().containsKey(ARG_LAYOUT_RES_ID)) {
        layoutResId = getArguments().getInt(ARG_LAYOUT_RES_ID);
        }
        }

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(layoutResId, container, false);

        return view;
        }
}
