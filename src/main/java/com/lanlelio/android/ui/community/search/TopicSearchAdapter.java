/*
 * Lists the topics a community search found. Each row shows the title as formatted by
 * UiUtils.formatTopic and the topic's total post count.
 */
package com.lanlelio.android.ui.community.search;

import android.content.Context;
import android.view.View;

import com.lanlelio.android.R;
import com.lanlelio.android.model.ResultTopic;
import com.lanlelio.android.ui.community.CommunityListAdapter;
import com.lanlelio.android.util.UiUtils;

/** Topics found by a search: "#title#" and how many posts it has. */
public class TopicSearchAdapter extends CommunityListAdapter<ResultTopic> {

	public TopicSearchAdapter(Context context) {
		super(context, R.layout.item_community_topic);
	}

	@Override
	protected void bind(View row, ResultTopic topic) {
		setText(row, R.id.community_topic_title, UiUtils.formatTopic(topic.getTopicTitle()));
		// The count is written as a plain decimal, e.g. 128 shows as "128".
		setText(row, R.id.community_topic_count, String.valueOf(topic.getAllPostCount()));
	}
}
