package com.appolica.interactiveinfowindow;

// Stand-in for Appolica's InfoWindowManager (interactive-info-window, not served here): shows one
// InfoWindow's fragment at a time in a layer over the map, above its marker as the camera moves.

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public class InfoWindowManager implements OnMapReadyCallback {
    /** A fixed id, so that a window fragment can find its container again after a restore. */
    private static final int CONTAINER_ID = 0x00ff1e01;

    private final FragmentManager fragmentManager;
    private final FrameLayout layer;
    private GoogleMap map;
    private InfoWindow openWindow;

    /**
     * Made by MapInfoWindowFragment: adds the window layer to the fragment's view and shows window
     * fragments through its child FragmentManager. The map arrives through onMapReady.
     */
    public InfoWindowManager(FragmentManager fragmentManager, ViewGroup parent) {
        this.fragmentManager = fragmentManager;
        layer = new WindowLayer(parent.getContext());
        layer.setId(CONTAINER_ID);
        parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
    }

    /** Shows the window, or hides it when it (or another window on the same marker) is open. */
    public void toggle(InfoWindow window) {
        toggle(window, true);
    }

    /** As toggle(InfoWindow); nothing is animated here. */
    public void toggle(InfoWindow window, boolean animated) {
        if (openWindow != null && (openWindow == window || openWindow.getMarker() == window.getMarker())) {
            hide();
        } else {
            show(window);
        }
    }

    private void show(InfoWindow window) {
        fragmentManager.beginTransaction()
                .replace(CONTAINER_ID, window.getWindowFragment())
                .commitNowAllowingStateLoss();
        openWindow = window;
    }

    private void hide() {
        fragmentManager.beginTransaction()
                .remove(openWindow.getWindowFragment())
                .commitNowAllowingStateLoss();
        openWindow = null;
    }

    /** Puts the window's view centred above its marker's point on the map. */
    private void placeWindow() {
        if (openWindow == null || map == null || layer.getChildCount() == 0) return;
        View view = layer.getChildAt(0);
        Point point = map.getProjection().toScreenLocation(openWindow.getPosition());
        float left = point.x - view.getWidth() / 2f;
        float top = point.y - openWindow.getMarkerSpec().getOffsetY() - view.getHeight();
        if (view.getTranslationX() != left - view.getLeft()) view.setTranslationX(left - view.getLeft());
        if (view.getTranslationY() != top - view.getTop()) view.setTranslationY(top - view.getTop());
    }

    /** The layer over the map; it places the window before each frame is drawn. */
    private final class WindowLayer extends FrameLayout implements ViewTreeObserver.OnPreDrawListener {
        WindowLayer(Context context) {
            super(context);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            getViewTreeObserver().addOnPreDrawListener(this);
        }

        @Override
        protected void onDetachedFromWindow() {
            getViewTreeObserver().removeOnPreDrawListener(this);
            super.onDetachedFromWindow();
        }

        @Override
        public boolean onPreDraw() {
            placeWindow();
            return true;
        }
    }
}
