package com.google.android.gms.maps;

// Stand-in for Google Maps' SupportMapFragment: the real one needs Google Play services and never
// calls back here. This one shows a plain map-coloured view and calls back on the main looper.

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable deliverMap = new Runnable() {
        @Override
        public void run() {
            if (!map.hasView()) return;
            List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
            for (OnMapReadyCallback callback : callbacks) {
                callback.onMapReady(map);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = map.createView(inflater.getContext());
        mainHandler.post(deliverMap);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map.releaseView();
    }

    /** Calls back on the main looper, in call order, once the fragment's view has been made. */
    public void getMapAsync(OnMapReadyCallback callback) {
        pendingCallbacks.add(callback);
        mainHandler.post(deliverMap);
    }
}
