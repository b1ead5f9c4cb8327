/*
 * Feeds an expandable list where each group is one group buy, titled by its group name, and its
 * children are that buy's products. addData appends and clearData empties, and each of them
 * redraws the list. Group and child ids are only positions, so hasStableIds reports false.
 */
package com.lanlelio.android.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.MyBaoTuanModel;
import com.lanlelio.android.model.TuanProductModel;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.ListJoinUtils;

import java.util.ArrayList;
import java.util.List;

/** The user's group buys, each with its products. */
public class GroupBuyAdapter extends BaseExpandableListAdapter {
	private final Activity activity;
	private final List<MyBaoTuanModel> groups = new ArrayList<MyBaoTuanModel>();

	public GroupBuyAdapter(Activity activity) {
		this.activity = activity;
	}

	public void addData(List<MyBaoTuanModel> list) {
		groups.addAll(list);
		notifyDataSetChanged();
	}

	public void clearData() {
		groups.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group without a product list counts as having no children, so it expands to nothing.
		List<TuanProductModel> products = groups.get(groupPosition).getProducts();
		return products == null ? 0 : products.size();
	}

	@Override
	public MyBaoTuanModel getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public TuanProductModel getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getProducts().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// A position used as the id shifts whenever data is added or cleared, which is why stable
		// ids are declined below.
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
		// The whole group row is one TextView, so the inflated layout's root must be a TextView
		// for this cast to hold.
		TextView view = (TextView) (convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.item_groupbuy_group, parent, false));
		view.setText(getGroup(groupPosition).getGroupName());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.item_groupbuy_product, parent, false);
		TuanProductModel product = getChild(groupPosition, childPosition);
		// The thumbnail shows the small default image both while it loads and when it fails. The
		// price row is the money string of the formatted unit price, then two spaces, an x and the
		// amount bought, so two of a product end in "  x2".
		ImageLoader.loadImage((ImageView) view.findViewById(R.id.groupbuy_product_img), product.getThumbnail(),
				R.drawable.img_small_default, R.drawable.img_small_default, activity);
		((TextView) view.findViewById(R.id.groupbuy_product_name)).setText(product.getProductName());
		((TextView) view.findViewById(R.id.groupbuy_product_sku)).setText(product.getSkuRemark());
		((TextView) view.findViewById(R.id.groupbuy_product_price)).setText(
				activity.getString(R.string.money, ListJoinUtils.formatPrice(product.getPrice())) + "  x" + product.getBuyNum());
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
