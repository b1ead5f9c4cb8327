package com.lanlelio.android.ui.mypanli.sharebuy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanlelio.android.R;
import com.lanlelio.android.util.ImageLoader;

import java.util.List;

/** Rows over a list the screen keeps (and tells of its changes): one item layout a row, bound by the subclass. */
abstract class ShareRowsAdapter<T> extends BaseAdapter {
	protected final Activity activity;
	private final List<T> rows;
	private final int layoutRes;

	ShareRowsAdapter(Activity activity, List<T> rows, int layoutRes) {
		this.activity = activity;
		this.rows = rows;
		this.layoutRes = layoutRes;
	}

	/** Shows {@code item} in {@code row}, a view of the item layout. */
	protected abstract void bind(View row, T item);

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public T getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutRes, parent, false);
		bind(row, getItem(position));
		return row;
	}

	protected void showPicture(View row, int id, String url) {
		ImageLoader.loadImage((ImageView) row.findViewById(id), url, R.drawable.img_small_default,
				R.drawable.img_small_default, activity);
	}
}
