/*
 * Feeds an ExpandableListView from an ordered list of header titles and a map from each title to
 * its child rows. Each child row is a string map, and its "TOPIC" entry is the text shown. A group
 * position indexes the header list, and a child position indexes the list stored under that
 * header, so every header needs a map entry or getChild and getChildrenCount throw a
 * NullPointerException. Group rows show the title in bold beside an arrow that changes when the
 * group is expanded. Views are reused through convertView without a holder, so findViewById runs
 * on every call.
 */
package net.norvonex.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.norvonex.student.R;

public class GroupExpandlable extends BaseExpandableListAdapter {

    private Context _context;
    private ArrayList<String> _listDataHeader; // header titles
    // child data in format of header title, list of child rows
    private HashMap<String, ArrayList<LinkedHashMap<String, String>>> _listDataChild;

    public GroupExpandlable(Context context, ArrayList<String> listDataHeader,
                            HashMap<String, ArrayList<LinkedHashMap<String, String>>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Two lookups: the title by group index, then the child list by that title.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they shift when the data changes, which is why hasStableIds
        // returns false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // The cast is unchecked, so a child row that is not a LinkedHashMap throws
        // ClassCastException here.
        LinkedHashMap<String, String> linkedHashMap = (LinkedHashMap<String, String>) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout params on the root of group_child_item
            // are not applied.
            convertView = infalInflater.inflate(R.layout.group_child_item, null);
        }


        TextView txtClasses = (TextView) convertView
                .findViewById(R.id.txtClasses);


        // A row without a "TOPIC" entry passes null, which the TextView shows as empty.
        txtClasses.setText(linkedHashMap.get("TOPIC"));


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty list under a header gives a group that expands to nothing.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.group_header, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.txtDocAgentHeader);
        ImageView imgLineView = (ImageView) convertView
                .findViewById(R.id.expandiconList);

        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);


        // The icon is set on every call because a reused view may still show the other state's
        // arrow.
        if (isExpanded)
            imgLineView.setImageResource(R.drawable.circle_up_down);
        else
            imgLineView.setImageResource(R.drawable.circle_arrow_down);

        imgLineView.setVisibility(View.VISIBLE);


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list's child-click listener receive taps on every row.
        return true;
    }
}
