package com.lanlelio.android.ui.community.search;

import android.content.Context;
import android.view.View;

import com.lanlelio.android.R;
import com.lanlelio.android.model.ResultPost;
import com.lanlelio.android.ui.community.CommunityListAdapter;
import com.lanlelio.android.ui.community.PostAdapter;

/** Posts found by a search, a row each as the community lists show posts. */
public class PostSearchAdapter extends CommunityListAdapter<ResultPost> {

	public PostSearchAdapter(Context context) {
		super(context, R.layout.item_community_post);
	}

	@Override
	protected void bind(View row, ResultPost post) {
		PostAdapter.bindPost(this, row, post);
	}
}
