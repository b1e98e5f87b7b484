/*
 * Drives an expandable filter list of channel categories. groupItem holds one ChannelInfo per
 * group, and Childtem holds, at the same index, the ArrayList of ChannelInfo children for that
 * group. Group rows show the description with an arrow that follows the expanded state. Child rows
 * show the description and, when the ChannelInfo is flagged selected, blue text and a check icon.
 * The adapter only reads that flag while drawing and never sets it.
 */
package com.dalnetra.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.entity.ChannelInfo;

import java.util.ArrayList;

public class SearchFilterCategoryAdapter extends BaseExpandableListAdapter {


    public ArrayList<ChannelInfo> groupItem;
    /**
     * Scratch field overwritten on every getChildView call with the children of the group being
     * drawn.
     */
    public ArrayList<ChannelInfo> tempChild;
    /**
     * Parallel to groupItem: element i must be an ArrayList of ChannelInfo for group i, or the
     * unchecked casts below throw ClassCastException. The constructor replaces this initial empty
     * list with its argument.
     */
    public ArrayList<Object> Childtem = new ArrayList<>();
    public LayoutInflater minflater;
    public Activity activity;

    private final Context context;

    public SearchFilterCategoryAdapter(Context context, ArrayList<ChannelInfo> grList, ArrayList<Object> childItem) {
        this.context = context;
        groupItem = grList;
        Childtem = childItem;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override

    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        tempChild = (ArrayList<ChannelInfo>) Childtem.get(groupPosition);
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            LayoutInflater infalInflater = LayoutInflater.from(context);
            convertView = infalInflater.inflate( R.layout.item_child_search_filter, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // childPosition indexes the group's child list directly, so it must be below that list's
        // size as reported by getChildrenCount.
        ChannelInfo selectInfo = tempChild.get(childPosition);
        holder.title.setText(selectInfo.getChannelCodeDesc());
        // Both branches set both text colour and icon visibility, so a recycled row never keeps
        // another child's styling.
        if (selectInfo.isSelected()) {
            holder.title.setTextColor(context.getResources().getColor(R.color.global_blue_color));
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.title.setTextColor(context.getResources().getColor(R.color.global_text_color));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Needs Childtem to hold at least as many entries as groupItem, or this lookup throws
        // IndexOutOfBoundsException for the extra groups.
        return ((ArrayList<Object>) Childtem.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // The group count comes from groupItem alone.
        return groupItem.size();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {


        GroupViewHolder holder;

        if (convertView == null) {
            holder = new GroupViewHolder();
            LayoutInflater infalInflater = LayoutInflater.from(context);
            convertView = infalInflater.inflate( R.layout.item_group_search_filter, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.groupIcon = (ImageView) convertView.findViewById(R.id.iv_group);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        ChannelInfo grpInfo = groupItem.get(groupPosition);
        holder.title.setText(grpInfo.getChannelCodeDesc());

        // The arrow is chosen from isExpanded on every bind, so it switches as soon as the list
        // redraws after expanding or collapsing.
        holder.groupIcon.setImageResource(isExpanded ? R.drawable.filter_group_expand : R.drawable.filter_group_right);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Stores an inflater and an activity; the view methods inflate through
     * LayoutInflater.from(context) instead.
     */
    public void setInflater(LayoutInflater mInflater, Activity act) {
        this.minflater = mInflater;
        activity = act;
    }

    private class GroupViewHolder {
        TextView title;
        ImageView groupIcon;
    }

    private class ChildViewHolder {
        TextView title;
        ImageView selectIcon;
    }

}
