/*
 * Feeds an expandable menu list. Each group row shows a title and an icon, plus an arrow for one
 * item, and its children are plain titled rows. The item list, icon array and sub-item lists are
 * parallel and indexed by group position. Taps on child rows go to an optional
 * OnChildClickListener along with the group and child positions.
 */
package com.talsavo.shepherdshield.views.tabs.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.MoreItem;
import com.talsavo.shepherdshield.services.LocationService;

import java.util.List;

public class MoreExpAdapter extends BaseExpandableListAdapter {

    LayoutInflater inflater;
    Context mContext;
    List<MoreItem> items;
    /**
     * Must hold an icon for every group position; a shorter array makes getGroupView throw.
     */
    int[] imageRes;
    MoreExpAdapter.OnChildClickListener childClickListener;
    /**
     * Holds one list per group, empty for a group with no children; getChildrenCount reads it by
     * group index.
     */
    List<List<MoreItem>> subItems;

    public MoreExpAdapter(Context context, List<MoreItem> moreItems, int[] imageRes, List<List<MoreItem>> subMoreItems) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        items = moreItems;
        this.imageRes = imageRes;
        subItems = subMoreItems;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return subItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent, the layout attributes on the row's root are not applied.
            convertView = inflater.inflate(R.layout.item_more, null);
        }
        TextView title = convertView.findViewById(R.id.menuTitle);
        SwitchCompat switchMore = convertView.findViewById(R.id.switch_more);
        FrameLayout frameLayout = convertView.findViewById(R.id.fl_switch);
        ImageView icon = convertView.findViewById(R.id.menuIcon);
        ImageView ivArrow = convertView.findViewById(R.id.more_arrow);

        // Checked on every group bind, so the switch reflects whether LocationService is running
        // at that moment.
        boolean locationServiceRunning = Utilities.isLocationServiceRunning(LocationService.class, mContext);
        switchMore.setChecked(locationServiceRunning);

        MoreItem item = items.get(groupPosition);
        title.setText(item.getTitle());

        // The switch and its container are hidden on every group, so recycled rows never show
        // them.
        frameLayout.setVisibility(View.GONE);
        switchMore.setVisibility(View.GONE);
        icon.setImageResource(imageRes[groupPosition]);

        // Only the item with id 15 shows the arrow
        if (item.getId() == 15) {
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            ivArrow.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_sub_item_more, null);
        }
        TextView title = convertView.findViewById(R.id.tv_title);
        title.setText(subItems.get(groupPosition).get(childPosition).getTitle());
        // A new listener is set on each bind, so a recycled row reports the positions it now
        // shows, captured as finals.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped until a listener has been set.
                if (childClickListener != null) childClickListener.onChildItemClick(groupPosition, childPosition);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves as not selectable, so child taps rely on the row's own click
        // listener set in getChildView.
        return false;
    }

    public void setOnChildClickListener(MoreExpAdapter.OnChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    /**
     * Receives the group and child index of a tapped sub-item row.
     */
    public interface OnChildClickListener {
        void onChildItemClick(int group, int child);
    }
}
