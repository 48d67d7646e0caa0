/*
 * Turns the menu items into rows of the item_more layout, each with a title and an icon taken by
 * position. getView sets the switch's checked state from whether the location service is running,
 * then hides the switch and its frame on every row. Rows are recycled through convertView, so each
 * call resets every view it uses.
 */
package com.talsavo.shepherdshield.views.tabs.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.MoreItem;
import com.talsavo.shepherdshield.services.LocationService;

import java.util.List;

/**
 * List adapter over the menu items. imageRes is indexed by position, so it must be at least as
 * long as items.
 */
public class MoreListAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    List<MoreItem> items;
    int[] imageRes;
    private SwitchListener switchListener;

    public MoreListAdapter(Context mContext, List<MoreItem> items,
                           int[] imageRes, SwitchListener listener) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.items = items;
        this.imageRes = imageRes;
        this.switchListener = listener;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public MoreItem getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart and callers must use the position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflating with a null parent skips the parent's layout params; a recycled view is
            // reused as it is, which is why every view below is set again.
            convertView = inflater.inflate(R.layout.item_more, null);
        }

        TextView menuTitle = convertView.findViewById(R.id.menuTitle);
        final SwitchCompat switchMore = convertView.findViewById(R.id.switch_more);
        FrameLayout flSwitch = convertView.findViewById(R.id.fl_switch);
        ImageView menuImage = convertView.findViewById(R.id.menuIcon);
        switchMore.setChecked(Utilities.isLocationServiceRunning(LocationService.class, mContext));
        menuTitle.setText(items.get(position).getTitle());
        flSwitch.setVisibility(View.GONE);
        switchMore.setVisibility(View.GONE);
        menuImage.setImageResource(imageRes[position]);

        return convertView;
    }

    /**
     * Implemented by MoreFragment; switchClicked receives the item, its new state and its position
     * in items.
     */
    interface SwitchListener {
        void switchClicked(MoreItem item, boolean checked, int pos);
        void checkChanged(MoreItem item, boolean checked, int pos);
    }
}
