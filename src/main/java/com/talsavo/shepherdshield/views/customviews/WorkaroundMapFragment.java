/*
 * Adds a transparent, full-size frame over the Google Maps support fragment's view. The frame
 * tells an optional listener about each touch press and release, then passes every event on as
 * usual. The listener is stored on the fragment and read by the inner wrapper at dispatch time, so
 * setListener can be called before or after the view is created.
 */
package com.talsavo.shepherdshield.views.customviews;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class WorkaroundMapFragment extends SupportMapFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TouchableWrapper touchableWrapper = new TouchableWrapper(getActivity());
        touchableWrapper.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) view).addView(touchableWrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Can stay null; each dispatch checks it before calling.
     */
    private OnTouchListener mListener;

    public void setListener(OnTouchListener onTouchListener) {
        mListener = onTouchListener;
    }

    public class TouchableWrapper extends FrameLayout {
        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Only ACTION_DOWN and ACTION_UP trigger the callback; move and cancel events pass
            // through without one.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mListener != null) mListener.onTouch();
                    break;

                case MotionEvent.ACTION_UP:
                    if (mListener != null) mListener.onTouch();
                    break;
            }
            // Always handed to super, so the wrapper only watches events and adds no handling of
            // its own.
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Fired with no arguments, so receivers cannot tell a press from a release.
     */
    public interface OnTouchListener {
        void onTouch();
    }
}
