package com.lanlelio.android.ui.community;

import android.content.Context;
import android.view.View;

import com.lanlelio.android.R;
import com.lanlelio.android.model.ResultRelationCommon;

/** What concerns a user in the community (comments on their posts, replies to them), a row each. */
public class RelationAdapter extends CommunityListAdapter<ResultRelationCommon> {

	public RelationAdapter(Context context) {
		super(context, R.layout.item_community_reply);
	}

	@Override
	protected void bind(View row, ResultRelationCommon relation) {
		bindUser(row, relation.getUserFace(), relation.getUserName(context));
		setText(row, R.id.community_reply_time, relation.getTimeStr());
		setText(row, R.id.community_reply_content, ReplyAdapter.replyText(context, relation.getReplyName(), relation.getContent()));
	}
}
