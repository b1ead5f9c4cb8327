/*
 * Fills each chat row from a PinyouChatMessage: the avatar with a default picture, the writer's
 * name, a head badge shown only for the group's head, the send time formatted by DateUtils, and
 * the message text. clearData empties the list through the base class's clear.
 */
package com.lanlelio.android.ui.home.piecepost.group;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.PinyouChatMessage;
import com.lanlelio.android.ui.mypanli.ItemListAdapter;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.ImageLoader;

/** The messages of a group's chat, oldest first: who wrote (the head marked), when, and what. */
public class ChatMessageAdapter extends ItemListAdapter<PinyouChatMessage> {

	public ChatMessageAdapter(Context context) {
		super(context, R.layout.item_group_chat);
	}

	public void clearData() {
		clear();
	}

	@Override
	protected void bind(View row, PinyouChatMessage message, int position) {
		ImageLoader.loadImage((ImageView) row.findViewById(R.id.groupchat_item_head), message.getAvatarUrl(),
				R.drawable.default_user_icon, R.drawable.default_user_icon, context);
		setText(row, R.id.groupchat_item_name, message.getUserName());
		// Set both ways because a reused row may still show the badge of a previous writer.
		row.findViewById(R.id.groupchat_item_head_tag).setVisibility(message.isPinyouHead() ? View.VISIBLE : View.GONE);
		setText(row, R.id.groupchat_item_time, DateUtils.formatDateTime(message.getInsertDatetime()));
		setText(row, R.id.groupchat_item_message, message.getMessage());
	}
}
