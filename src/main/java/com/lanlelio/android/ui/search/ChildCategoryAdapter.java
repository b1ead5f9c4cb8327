/*
 * Adapts a two-level category list for an expandable list. Groups are the list given to
 * setCategories, and each group's children are its child categories, with a missing list read as
 * empty. Rows are inflated on demand or reused, and each row's click handler opens the category
 * search through UiUtils with the host activity. Ids are plain positions, so the adapter reports
 * them as unstable.
 */
package com.lanlelio.android.ui.search;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.ProductCategory;
import com.lanlelio.android.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A category's sub-categories as groups, each with its own sub-categories; a tapped one (group or
 * not) opens its products (the category search results) from the host screen.
 */
class ChildCategoryAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final Activity host;
    /**
     * Starts empty so all counts are zero before setCategories. setCategories keeps the caller's
     * list itself, so later changes to that list show on the next redraw.
     */
    private List<ProductCategory> categories = new ArrayList<ProductCategory>();

    ChildCategoryAdapter(Context context, Activity host) {
        this.context = context;
        this.host = host;
    }

    void setCategories(List<ProductCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    ProductCategory getGroupCategory(int groupPosition) {
        return categories.get(groupPosition);
    }

    /**
     * A null child list becomes a fresh empty list, so a group without sub-categories reports 0
     * children instead of failing.
     */
    private List<ProductCategory> children(int groupPosition) {
        List<ProductCategory> children = categories.get(groupPosition).getChildCategory();
        return children == null ? new ArrayList<ProductCategory>() : children;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public ProductCategory getGroup(int groupPosition) {
        return getGroupCategory(groupPosition);
    }

    @Override
    public ProductCategory getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (each group's first child is 0), which hasStableIds
        // returning false allows.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.layout_childcategory_group, parent, false);
        final ProductCategory group = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.group)).setText(group.getCategoryName());
        // The listener is set on every bind and replaces the one from the row's previous group,
        // since a reused view keeps its old listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(group);
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_childcategory, parent, false);
        final ProductCategory child = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.child_name)).setText(child.getCategoryName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(child);
            }
        });
        return view;
    }

    private void open(ProductCategory category) {
        // Only the category id and name vary per call; the kind string, the 0 and the empty last
        // argument are fixed.
        UiUtils.openCategory(host, "SearchByCategory", 0, category.getCategoryId(), category.getCategoryName(), "");
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, while the listener on each child row handles the tap
        // itself.
        return true;
    }
}
