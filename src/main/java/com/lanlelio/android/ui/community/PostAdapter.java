/*
 * Lays out community posts for a list and wires each row's taps, through a static binder that
 * other community lists with the same row layout can use to show a post the same way. Rows are
 * recycled by CommunityListAdapter, so each bind replaces the texts, picture and both click
 * listeners of whatever post the row showed before.
 */
package com.lanlelio.android.ui.community;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.ResultPost;
import com.lanlelio.android.model.ResultUser;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;

/**
 * Community posts, a row each: author, time, text, first picture, praise and reply counts. A tap
 * on the row opens the post; on the avatar, the author's home, unless it is the home shown
 * ({@code owner}).
 */
public class PostAdapter extends CommunityListAdapter<ResultPost> {
	private final Activity activity;
	private final ResultUser owner;

	public PostAdapter(Context context, Activity activity) {
		this(context, activity, null);
	}

	/**
	 * A null owner, as the two-argument constructor passes, lets every avatar tap open its
	 * author's home.
	 */
	public PostAdapter(Context context, Activity activity, ResultUser owner) {
		super(context, R.layout.item_community_post);
		this.activity = activity;
		this.owner = owner;
	}

	@Override
	protected void bind(View row, final ResultPost post) {
		bindPost(this, row, post);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiUtils.openPostDetail(activity, post);
			}
		});
		row.findViewById(R.id.community_user_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the home of owner, taps on that user's own avatars are ignored; the author is
				// rebuilt from the post's id, name and face.
				if (owner == null || !post.getUserID().equals(owner.get_id())) {
					UiUtils.openUserHome(activity, new ResultUser(post.getUserID(), post.getUserName(), post.getUserFace()));
				}
			}
		});
	}

	/** Shows {@code post} in a row of item_community_post. */
	public static void bindPost(CommunityListAdapter<?> adapter, View row, ResultPost post) {
		adapter.bindUser(row, post.getUserFace(), post.getUserName());
		setText(row, R.id.community_post_time, post.getTimeStr());
		setText(row, R.id.community_post_content, post.getContent());
		setText(row, R.id.community_post_praise_num, String.valueOf(post.getPraiseNum()));
		setText(row, R.id.community_post_reply_num, String.valueOf(post.getReplyCommentNum()));
		ImageView image = (ImageView) row.findViewById(R.id.community_post_img);
		// Visibility is set on every bind, with or without pictures, so a recycled row does not
		// keep the last post's picture showing.
		image.setVisibility(ListUtils.isEmpty(post.getImgList()) ? View.GONE : View.VISIBLE);
		if (!ListUtils.isEmpty(post.getImgList())) {
			ImageLoader.loadImage(image, post.getImgList().get(0), R.drawable.default_1_big, R.drawable.default_1_big,
					adapter.context);
		}
	}
}
