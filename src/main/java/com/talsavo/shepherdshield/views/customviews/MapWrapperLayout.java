package com.talsavo.shepherdshield.views.customviews;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Layout around a map fragment that makes the views inside a marker's info window touchable.
 * The map shows an info window only as a picture, so while one is shown this layout hands each
 * touch to the window's view, moved into that view's coordinates: the window is centred
 * horizontally on the marker and its bottom sits bottomOffsetPixels above the marker's point.
 * Touches the window does not consume go on to the map.
 */
public class MapWrapperLayout extends RelativeLayout {

    private GoogleMap map;
    private int bottomOffsetPixels;
    private Marker marker;
    private View infoWindow;

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before touches can reach an info window.
     *
     * @param bottomOffsetPixels the distance from the marker's point to the bottom of its info
     *                           window (the marker icon's height plus any gap)
     */
    public void init(GoogleMap map, int bottomOffsetPixels) {
        this.map = map;
        this.bottomOffsetPixels = bottomOffsetPixels;
    }

    /**
     * The marker whose info window is being shown and the view drawn as that window; call it from
     * the map's info window adapter.
     */
    public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
        this.marker = marker;
        this.infoWindow = infoWindow;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (marker != null && marker.isInfoWindowShown() && map != null && infoWindow != null) {
            layoutIfNeeded(infoWindow);
            Point point = map.getProjection().toScreenLocation(marker.getPosition());
            MotionEvent copy = MotionEvent.obtain(ev);
            copy.offsetLocation(
                    -point.x + (infoWindow.getWidth() / 2f),
                    -point.y + infoWindow.getHeight() + bottomOffsetPixels);
            handled = infoWindow.dispatchTouchEvent(copy);
            copy.recycle();
        }
        return handled || super.dispatchTouchEvent(ev);
    }

    /**
     * The map measures and lays out the window's view when it draws it. If that has not happened
     * (the view has no size yet), the view is laid out here at its wanted size so touches can
     * find its children.
     */
    private static void layoutIfNeeded(View view) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            return;
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
