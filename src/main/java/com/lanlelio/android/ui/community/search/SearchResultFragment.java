package com.lanlelio.android.ui.community.search;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanlelio.android.util.ListUtils;

import java.util.List;

/**
 * A tab of the community search: the words searched before for its type (argument "type": "Post",
 * "Person" or "Topic"); a tap on one searches it again.
 */
public class SearchResultFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ListView listView;
	private String type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		type = getArguments().getString("type");
		listView = new ListView(getActivity());
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		List<String> words = SearchRepository.getHistory(type);
		if (!ListUtils.isEmpty(words)) {
			words.add(SearchHistoryAdapter.CLEAR);
		}
		listView.setAdapter(new SearchHistoryAdapter(getActivity(), words, type));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchRepository.search(getActivity(), type, (String) parent.getItemAtPosition(position));
	}
}
