package com.appolica.interactiveinfowindow.fragment;

// Stand-in for Appolica's MapInfoWindowFragment (com.appolica:interactive-info-window), which is
// not served here: the (stand-in) map fragment with a layer on top for interactive info windows.

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.appolica.interactiveinfowindow.InfoWindowManager;
import com.google.android.gms.maps.SupportMapFragment;

public class MapInfoWindowFragment extends SupportMapFragment {
    private InfoWindowManager infoWindowManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(super.onCreateView(inflater, root, savedInstanceState),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        infoWindowManager = new InfoWindowManager(getChildFragmentManager(), root);
        getMapAsync(infoWindowManager);
        return root;
    }

    /** The manager of this fragment's view; null before the view is made. */
    public InfoWindowManager infoWindowManager() {
        return infoWindowManager;
    }
}
