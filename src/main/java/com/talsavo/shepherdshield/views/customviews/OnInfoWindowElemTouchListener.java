package com.talsavo.shepherdshield.views.customviews;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener for a button inside a marker's info window, which gets its touches through
 * MapWrapperLayout. While the button is pressed its background is the pressed colour; a release
 * inside the button restores the normal colour and calls onClickConfirmed. Moving out of the
 * button or a cancel ends the press without a click. The marker's info window is shown again on
 * each change so the map redraws it.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {

    private final View view;
    private final int normalColor;
    private final int pressedColor;
    private Marker marker;
    private boolean pressed;

    /**
     * @param view         the button this listener is set on
     * @param normalColor  background colour (ARGB) when not pressed
     * @param pressedColor background colour (ARGB) while pressed
     */
    public OnInfoWindowElemTouchListener(View view, int normalColor, int pressedColor) {
        this.view = view;
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    /**
     * The marker whose info window holds the button; passed on to onClickConfirmed.
     */
    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean inside = event.getX() >= 0 && event.getX() <= view.getWidth()
                && event.getY() >= 0 && event.getY() <= view.getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!inside) {
                    return false;
                }
                startPress();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!inside) {
                    endPress();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (endPress() && inside) {
                    onClickConfirmed(view, marker);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                endPress();
                return true;
            default:
                return pressed;
        }
    }

    private void startPress() {
        if (!pressed) {
            pressed = true;
            view.setBackgroundColor(pressedColor);
            refreshInfoWindow();
        }
    }

    /**
     * Returns whether the button was pressed.
     */
    private boolean endPress() {
        if (!pressed) {
            return false;
        }
        pressed = false;
        view.setBackgroundColor(normalColor);
        refreshInfoWindow();
        return true;
    }

    private void refreshInfoWindow() {
        if (marker != null && marker.isInfoWindowShown()) {
            marker.showInfoWindow();
        }
    }

    /**
     * Called when the button has been pressed and released inside it.
     */
    protected abstract void onClickConfirmed(View v, Marker marker);
}
