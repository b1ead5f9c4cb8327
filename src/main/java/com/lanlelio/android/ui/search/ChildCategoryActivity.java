/*
 * Shows the subcategories of the category passed in by ActivitySearch as an expandable list with
 * every group open. onCreate reads the category from the intent and then calls initViews, which
 * fills the adapter and registers this activity as the list's header listener. The list then calls
 * getHeaderView for one shared header view and updateHeader to set that header's title to the
 * group's name.
 */
package com.lanlelio.android.ui.search;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.ProductCategory;
import com.lanlelio.android.ui.widget.ChildCategoryExpandableListView;

/**
 * 商品分类界面
 */
@SuppressLint("InflateParams")
public class ChildCategoryActivity extends BaseActivity implements ChildCategoryExpandableListView.OnHeaderUpdateListener {

    private ProductCategory category;
    private ChildCategoryExpandableListView expandableListView;
    private ChildCategoryAdapter adapter;
    /**
     * Set in updateHeader to the group whose name the header shows.
     */
    private ProductCategory selectedCategory;
    /**
     * Inflated once in getHeaderView and reused afterwards.
     */
    private ViewGroup headerView;

    private void initViews() {
        setTitleText(category.getCategoryName());

        expandableListView = (ChildCategoryExpandableListView) findViewById(R.id.childcategory_expandableview);
        expandableListView.setDividerHeight(0);
        expandableListView.setBackgroundColor(Color.WHITE);
        adapter = new ChildCategoryAdapter(this, this);
        
        // With no subcategories, no adapter is attached and no header listener is registered.
        if (category != null && category.getChildCategory().size() != 0) {
            fillAdapter();
            bindHeaderListener();
        }
    }

    private void bindHeaderListener() {
        expandableListView.setOnHeaderUpdateListener(this);

    }

    private void fillAdapter() {
        adapter.setCategories(category.getChildCategory());
        expandableListView.setAdapter(adapter);

        // Read before any group is expanded, when each group is one row, so count equals the
        // number of groups.
        int count = expandableListView.getCount();
        for (int i = 0; i < count; i++) {
            expandableListView.expandGroup(i);
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing slide mirrors the entry animation.
        overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_childcategory, true);
        // A missing "SearchCategory" bundle causes a NullPointerException here.
        category = (ProductCategory) getIntent().getBundleExtra("SearchCategory").getSerializable("productCategory");
        initViews();
    }

    @Override
    public void updateHeader(int groupPosition) {
        selectedCategory = adapter.getGroupCategory(groupPosition);
        ViewGroup header = (ViewGroup) getHeaderView();
        TextView title = (TextView) header.findViewById(R.id.group);
        title.setText(selectedCategory.getCategoryName());

    }

    @Override
    public View getHeaderView() {
        if (headerView == null) {
            // Inflated with no parent, so the layout params are set by hand to full width and
            // wrap-content height.
            headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_childcategory_group, null);
            headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
        }
        return headerView;
    }


}
