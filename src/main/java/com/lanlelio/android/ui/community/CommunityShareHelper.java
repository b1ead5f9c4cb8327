/*
 * Builds a share menu for one post and turns the chosen entry into either a WeChat share or a
 * request about the post that needs a login. The entries depend on the viewer: two WeChat entries
 * for anyone, a report entry when a community profile is given, and three hot-post entries more
 * when that profile's role is 3. The helper holds only the screen and its RequestManager, so
 * answers reach whatever listener that manager was built with.
 */
package com.lanlelio.android.ui.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanlelio.android.R;
import com.lanlelio.android.model.ResultPost;
import com.lanlelio.android.model.ResultUser;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.WeChatHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The share button of a community post: to a WeChat chat or Moments; with a community profile, a
 * report of the post; for a moderator (role 3), setting it as a hot post of the community or of its
 * topics, or taking it off the hot posts. The requests go through the screen's RequestManager, whose
 * listener shows their answers.
 */
public class CommunityShareHelper {
	private final Activity activity;
	private final RequestManager requestManager;

	public CommunityShareHelper(Activity activity, RequestManager requestManager) {
		this.activity = activity;
		this.requestManager = requestManager;
	}

	public void share(final ResultUser user, final ResultPost post) {
		final List<String> items = new ArrayList<String>();
		items.add(activity.getString(R.string.weixin_share));
		items.add(activity.getString(R.string.weixin_share_friend));
		if (user != null) {
			items.add(activity.getString(R.string.community_report));
			if (user.getRole() == 3) {
				items.add(activity.getString(R.string.community_set_hot));
				items.add(activity.getString(R.string.community_set_topic_hot));
				items.add(activity.getString(R.string.community_delete_hot));
			}
		}
		new AlertDialog.Builder(activity).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String item = items.get(which);
				// The two WeChat entries always come first, so their index doubles as the scene
				// handed to WeChatHelper; the rest are matched by their text, and the last branch
				// is reached only by the sixth entry, present for role 3 alone.
				if (which < 2) {
					shareToWeChat(which, post);
				} else if (item.equals(activity.getString(R.string.community_report))) {
					send("Social/ReportPost", user, post);
				} else if (item.equals(activity.getString(R.string.community_set_hot))) {
					send("Social/PopularPost", user, post);
				} else if (item.equals(activity.getString(R.string.community_set_topic_hot))) {
					send("Social/PopularTopicPost", user, post);
				} else {
					send("Social/DeleteHotPost", user, post);
				}
			}
		}).show();
	}

	private void shareToWeChat(int scene, ResultPost post) {
		WeChatHelper weChat = new WeChatHelper(activity);
		if (!weChat.isWeChatInstalled()) {
			UiUtils.showToast(R.string.wechat_notinstalled);
			return;
		}
		// A post without pictures shares an empty string as its picture; otherwise only its first
		// picture goes along.
		List<String> images = post.getImgList();
		weChat.share(scene, post.getShareURL(), activity.getString(R.string.community_post_title), post.getContent(),
				ListUtils.isEmpty(images) ? "" : images.get(0));
	}

	/**
	 * Only entries added when user is non-null lead here, so its id is there to send with the
	 * post's id.
	 */
	private void send(String path, ResultUser user, ResultPost post) {
		ApiRequest request = new ApiRequest(path);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("PostID", post.get_id());
		params.put("UserID", user.get_id());
		request.setParams(params);
		request.setNeedLogin(true);
		requestManager.send(request);
	}
}
