package com.lanlelio.android.ui.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the community lists: one item layout a row, bound by the subclass; addData appends a
 * page, clearData empties the list.
 */
public abstract class CommunityListAdapter<T> extends BaseAdapter {
	protected final Context context;
	private final int layoutRes;
	private final List<T> items = new ArrayList<T>();

	protected CommunityListAdapter(Context context, int layoutRes) {
		this.context = context;
		this.layoutRes = layoutRes;
	}

	/** Shows {@code item} in {@code row}, a view of the item layout. */
	protected abstract void bind(View row, T item);

	public void addData(List<T> data) {
		if (data != null) {
			items.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void clearData() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
		bind(row, getItem(position));
		return row;
	}

	protected static void setText(View row, int id, CharSequence text) {
		((TextView) row.findViewById(id)).setText(text);
	}

	/** A user's avatar and name in the row's community_user_img and community_user_name. */
	protected void bindUser(View row, String face, String name) {
		ImageLoader.loadImage((ImageView) row.findViewById(R.id.community_user_img), face,
				R.drawable.default_user_icon, R.drawable.default_user_icon, context);
		setText(row, R.id.community_user_name, name);
	}
}
