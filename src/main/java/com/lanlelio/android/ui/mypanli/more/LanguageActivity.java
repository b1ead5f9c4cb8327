/*
 * Lets the user pick the app language from the languages string array and marks the current choice
 * with an arrow. initViews loads the stored index from UserManager into selectedIndex. The click
 * handler and the adapter's getView both compare row positions against selectedIndex to find the
 * current row. Picking a different row stores the new index, drops cached data, refreshes the
 * app's language and reopens the main tab.
 */
package com.lanlelio.android.ui.mypanli.more;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.LanlelioApp;
import com.lanlelio.android.R;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.net.cache.CacheManager;

public class LanguageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView languageList;
	private LanguageAdapter adapter;
	/**
	 * Position of the active language in the languages array; it is compared directly with row
	 * positions, so the array order must match the stored index values.
	 */
	private int selectedIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_language, true);
		setTitleText(getString(R.string.language_change));
		initViews();
		initListeners();
	}

	private void initViews() {
		selectedIndex = UserManager.getLanguageIndex();
		languageList = (ListView) findViewById(R.id.language_list);
		adapter = new LanguageAdapter(this);
		adapter.addAll(getResources().getStringArray(R.array.languages));
		languageList.setAdapter(adapter);
	}

	private void initListeners() {
		languageList.setOnItemClickListener(this);
		// A ColorDrawable with color 0 is fully transparent, which removes the list's default
		// press highlight.
		languageList.setSelector(new ColorDrawable(0));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the language already in use just closes the screen and changes nothing.
		if (selectedIndex == position) {
			finish();
		} else {
			selectedIndex = position;
			adapter.notifyDataSetChanged();
			// Only positions 0 and 1 store an index and remove "CountryList"; for any other
			// position the switch does nothing, and the cache clearing and restart below still
			// run.
			switch (position) {
			case 0:
				UserManager.setLanguageIndex(0);
				UserManager.remove("CountryList");
				break;
			case 1:
				UserManager.setLanguageIndex(1);
				UserManager.remove("CountryList");
				break;
			}
			// The cache is emptied and the language refreshed before the main tab reopens, so the
			// reopened screens find no cached entries from before the switch.
			CacheManager.getInstance().clearAll();
			LanlelioApp.getInstance().refreshLanguage();
			restartApp();
		}
	}

	private void restartApp() {
		UiUtils.openMainTab(this, 0);
	}

	private class LanguageAdapter extends ArrayAdapter<String> {
		public LanguageAdapter(Context context) {
			// Resource id 0 is passed because getView inflates item_language itself, so
			// ArrayAdapter's own row inflation is never used.
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row gets a ViewHolder stored in its tag, and a reused row
			// reads that holder back.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.item_language, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.language_text);
				holder.arrow = (ImageView) convertView
						.findViewById(R.id.language_arrow);
				holder.shortDivider = convertView
						.findViewById(R.id.language_shortdivider);
				holder.longDivider = convertView
						.findViewById(R.id.language_longdivider);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(getItem(position));
			if (selectedIndex == position) {
				holder.arrow.setVisibility(View.VISIBLE);
			} else {
				holder.arrow.setVisibility(View.GONE);
			}
			// Both dividers are reset first because a recycled row keeps the visibility from its
			// last position; row 0 then shows the short divider, row 1 the long one, and any later
			// row shows neither.
			holder.shortDivider.setVisibility(View.GONE);
			holder.longDivider.setVisibility(View.GONE);
			if (position == 0) {
				holder.shortDivider.setVisibility(View.VISIBLE);
				holder.longDivider.setVisibility(View.GONE);
			} else if (position == 1) {
				holder.shortDivider.setVisibility(View.GONE);
				holder.longDivider.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}

	private class ViewHolder {
		TextView text;
		ImageView arrow;
		View shortDivider;
		View longDivider;
	}

}
