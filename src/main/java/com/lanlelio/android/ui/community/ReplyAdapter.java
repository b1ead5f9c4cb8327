package com.lanlelio.android.ui.community;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanlelio.android.R;
import com.lanlelio.android.model.ResultPost;
import com.lanlelio.android.model.ResultPostReply;
import com.lanlelio.android.model.ResultUser;
import com.lanlelio.android.util.UiUtils;

import java.util.List;

/**
 * The replies under a post, a row each: a tap on the text answers that reply (the listener's
 * onReply), a tap on the avatar opens its author's home.
 */
public class ReplyAdapter extends CommunityListAdapter<ResultPostReply> {
	public interface ReplyListener {
		void onReply(ResultPostReply reply);
	}

	private final ReplyListener listener;
	private ResultPost post;

	public ReplyAdapter(Context context, ReplyListener listener) {
		super(context, R.layout.item_community_reply);
		this.listener = listener;
	}

	public void setPost(ResultPost post) {
		this.post = post;
	}

	public void addReplies(List<ResultPostReply> replies) {
		addData(replies);
	}

	public void clear() {
		clearData();
	}

	@Override
	protected void bind(View row, final ResultPostReply reply) {
		bindUser(row, reply.getUserFace(), reply.getUserName());
		setText(row, R.id.community_reply_time, reply.getTimeStr());
		setText(row, R.id.community_reply_content, replyText(context, reply.getReplyName(), reply.getContent()));
		row.findViewById(R.id.community_reply_content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onReply(reply);
			}
		});
		row.findViewById(R.id.community_user_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiUtils.openUserHome((Activity) context, new ResultUser(reply.getUserID(), reply.getUserName(), reply.getUserFace()));
			}
		});
	}

	/** A reply's text, after "reply to @name:" when it answers someone. */
	static String replyText(Context context, String replyName, String content) {
		return TextUtils.isEmpty(replyName) ? content : context.getString(R.string.postdetail_replyto, replyName) + content;
	}
}
