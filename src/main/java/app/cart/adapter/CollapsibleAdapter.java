/*
 * Feeds an ExpandableListView from a list of groups and a map from each group to its children.
 * Every count and item is looked up by position through that map on each call, so changes to the
 * list or map show on the next call. Rows are plain TextViews, built new or reused in row, and
 * children are indented further than groups.
 */
package app.cart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.binding.model.ConfigItem;

import java.util.HashMap;
import java.util.List;

/**
 * Footer sections as an expandable list: each group is a section header, its children are the
 * section's links. Rows show the items' titles.
 */
public class CollapsibleAdapter extends BaseExpandableListAdapter {

    public Context context;
    public List<ConfigItem> groups;
    public HashMap<ConfigItem, List<ConfigItem>> children;

    public CollapsibleAdapter(Context context, List<ConfigItem> groups, HashMap<ConfigItem, List<ConfigItem>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ConfigItem> items = children.get(groups.get(groupPosition));
        // A group with no entry in the map shows no children instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public ConfigItem getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public ConfigItem getChild(int groupPosition, int childPosition) {
        // The framework asks only for positions below getChildrenCount, so a group with a child
        // position always has a list here.
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and change when items move, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Groups get 32 pixels of left padding and children get 80, both computed as indent * 2 in
        // row.
        return row(convertView, getGroup(groupPosition).title, 16);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(convertView, getChild(groupPosition, childPosition).title, 40);
    }

    public TextView row(View convertView, String text, int indent) {
        // A recycled view is reused only if it is a TextView; padding and text are reset each time
        // so that nothing from the old row remains.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(indent * 2, 16, 16, 16);
        row.setText(text);
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every link row can be selected, so the list's child click handling fires for it.
        return true;
    }
}
