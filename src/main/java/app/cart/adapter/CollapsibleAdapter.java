package app.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.binding.model.ConfigItem;

import java.util.HashMap;
import java.util.List;

/**
 * Footer sections as an expandable list: each group row shows its header and each child row its
 * title (the ConfigItem key); the callers read the link from the child's value.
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
        return items == null ? 0 : items.size();
    }

    @Override
    public ConfigItem getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public ConfigItem getChild(int groupPosition, int childPosition) {
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        return row(android.R.layout.simple_expandable_list_item_1, getGroup(groupPosition).key, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition).key, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View row(int layout, String text, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(text);
        return view;
    }
}
