package com.lanlelio.android.ui.community.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanlelio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The words searched before, newest first, and after them the row CLEAR, whose tap forgets the
 * history of {@code type}.
 */
public class SearchHistoryAdapter extends ArrayAdapter<String> {
	/** The entry standing for the "clear history" row (never a word anyone searches). */
	static final String CLEAR = "o4@3.w2qwa$dU%U9**65<<";

	private final String type;

	public SearchHistoryAdapter(Context context, List<String> words, String type) {
		super(context, android.R.layout.simple_list_item_1, new ArrayList<String>(words));
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		if (CLEAR.equals(getItem(position))) {
			row.setText(R.string.community_search_clear);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SearchRepository.clearHistory(type);
					clear();
				}
			});
		} else {
			row.setOnClickListener(null);
			row.setClickable(false);
		}
		return row;
	}
}
