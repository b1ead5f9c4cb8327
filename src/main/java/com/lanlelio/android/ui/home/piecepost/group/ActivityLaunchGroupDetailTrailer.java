/*
 * Shows the detail screen for a group the current user launched, and lets them cancel it or go on
 * to start it. onCreate creates the shared requester, binds the views and sends two requests: one
 * for the group detail and one for the user's head ability. onResponse routes each reply by its
 * tag. A detail reply fills `group` and the views, including one row per follower. An ability
 * reply fills `checkResult`. Until `checkResult` is set, taps on cancel and start do nothing. A
 * confirmed cancel sends state 4 and closes the screen once the server reports success.
 */
package com.lanlelio.android.ui.home.piecepost.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.LanlelioApp;
import com.lanlelio.android.R;
import com.lanlelio.android.model.CheckGroupTitleResult;
import com.lanlelio.android.model.PinyouGroup;
import com.lanlelio.android.model.PinyouHeadFollow;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.ui.home.piecepost.setpiecepost.ActivitySetPiecePost;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.roundbitmap.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发起的拼邮详情
 */
public class ActivityLaunchGroupDetailTrailer extends BaseActivity implements View.OnClickListener, RequestManager.ResponseListener {
	private TextView tvGroupId, tvImgStatus, tvStatus, tvFavoriteCount, tvTime, tvCancel, tvStart;
	private LinearLayout layoutFavorite, layoutBottom;
	private RequestManager requester;
	/**
	 * Null until a detail reply with code 1 arrives; the copy-id click and updateGroupState check
	 * it first.
	 */
	private PinyouGroup group;
	private RelativeLayout layoutId;
	/**
	 * Null until the ability reply succeeds; both bottom buttons are gated on it.
	 */
	private CheckGroupTitleResult checkResult;

	/**
	 * Counts up once for each follower row whose coordinates UiUtils.isSameCity matches to the
	 * group's, and is shown in the count text.
	 */
	private int sameCityCount = 0;

	/**
	 * 展示跟随的用户，并统计同城人数
	 */
	private void showFollowers(List<PinyouHeadFollow> pinyous) {
		// When ListUtils.isEmpty reports the list empty, no rows are added and the count text
		// keeps its layout value.
		if (!ListUtils.isEmpty(pinyous)) {
			for (int i = 0; i < pinyous.size(); i++) {
				// Each follower gets its own inflated row, appended to layoutFavorite in list
				// order.
				View followView = LayoutInflater.from(this).inflate(
						R.layout.layout_followuser, null);
				RoundedImageView followuser_headimg = (RoundedImageView) followView
						.findViewById(R.id.followuser_headimg);
				TextView followuser_name = (TextView) followView
						.findViewById(R.id.followuser_name);
				View followuser_divider = followView
						.findViewById(R.id.followuser_divider);
				TextView followuser_issomecity = (TextView) followView
						.findViewById(R.id.followuser_issomecity);
				PinyouHeadFollow ph = pinyous.get(i);
				ImageLoader.loadImage(followuser_headimg,
						ph.getAvatarUrl(),
						R.drawable.default_user_icon,
						R.drawable.default_user_icon, this);
				// Compares the group's coordinates with the follower's; on a match the same-city
				// badge is shown and the counter goes up.
				if(UiUtils.isSameCity(group.getLatitude(), group.getLongitude(),ph.getLatitude(),ph.getLongitude())){
					followuser_issomecity.setVisibility(View.VISIBLE);
					sameCityCount++;
				}
				// A follower whose user name equals the group owner's name is labelled "我" (me)
				// instead of by name.
				followuser_name.setText(ph.getUserName().equals(group.getUserName())?"我":ph.getUserName());
				// Only the last row hides its divider; with 3 followers, rows 0 and 1 keep it and
				// row 2 loses it.
				if (i == pinyous.size() - 1) {
					followuser_divider.setVisibility(View.GONE);
				}
			layoutFavorite.addView(followView);
			}
			// Uses the follow count the server reported for the group, not the list size, next to
			// the same-city count.
			tvFavoriteCount.setText(getString(R.string.mylaunch_detail_count, 
					group.getFollowCount(),sameCityCount));
		}
	}

	// 取消编辑修改--修改拼小命状态
	private void updateGroupState(int state) {
		if (group == null) {
			return;
		}
		// The indicator is hidden in onResponse when any reply arrives.
		showLoading(this);

		ApiRequest apiRequest = new ApiRequest(
				"Pinyou/UpdatePinyouGroupState");
		apiRequest.setTag("Pinyou/UpdatePinyouGroupState");
		apiRequest.setNeedLogin(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("GroupId", group.getGroupIDStr());
		// The state travels as a decimal string; the cancel dialog passes 4.
		params.put("state", String.valueOf(state));
		apiRequest.setParams(params);
		requester.send(apiRequest);

	}


	private void requestGroupDetail() {
		showLoading(this);
		// getStringExtra gives null when the caller set no "KEY_GROUP" extra, and that null goes
		// into the params as is.
		String groupId = getIntent().getStringExtra("KEY_GROUP");

		ApiRequest apiRequest = new ApiRequest("Pinyou/PinyouGroupDetailed");
		apiRequest.setTag("Pinyou/PinyouGroupDetailed");
		apiRequest.setNeedLogin(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("GroupId", groupId);
		apiRequest.setParams(params);
		requester.send(apiRequest);

	}

	private void bindViews() {

		tvGroupId = (TextView) findViewById(R.id.mylaunchdetail_id);
		tvImgStatus = (TextView) findViewById(R.id.mylaunchdetail_imgstatus);
		tvStatus = (TextView) findViewById(R.id.mylaunchdetail_statustv);
		tvFavoriteCount = (TextView) findViewById(R.id.mylaunchdetail_favoritecount);
		tvTime = (TextView) findViewById(R.id.mylaunchdetail_time);
		layoutFavorite = (LinearLayout) findViewById(R.id.mylaunchdetail_layoutfavorite);
		tvCancel = (TextView) findViewById(R.id.mylaunchdetail_cancel);
		tvStart = (TextView) findViewById(R.id.mylaunchdetail_start);
		layoutBottom = (LinearLayout) findViewById(R.id.mylaunchdetail_bottom);
		layoutId = (RelativeLayout) findViewById(R.id.mylaunchdetail_layoutid);
		// All three clickable views share this activity's onClick, which tells them apart by view
		// id.
		layoutId.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvStart.setOnClickListener(this);
	}

	/**
	 * Needs `group` loaded, so it is only called from a successful detail reply.
	 */
	private void fillViews() {
		tvGroupId.setText(getString(R.string.groupdetail_dialog_id,
				group.getId()));
		tvTime.setText(DateUtils.formatDate(group.getInsertTime()));
		// Only state 5 gets the start-time text. Every other state shows the grey circle and
		// "已取消", and hides the bottom bar with the cancel and start buttons.
		if (group.getGroupState() == 5) {
			tvImgStatus.setBackgroundResource(R.drawable.shape_ffc000_circle);
			tvStatus.setText(getString(R.string.mylaunch_detail_starttime,
					DateUtils.formatDate(group.getGroupStartTime())));
		} else {
			tvImgStatus.setBackgroundResource(R.drawable.shape_666_circle);
			tvStatus.setText("已取消");
			layoutBottom.setVisibility(View.GONE);
		}
		showFollowers(group.getFollowList());
	}


	/**
	 * 判定权限
	 */
	private void requestHeadAbility(){
		// Shows no loading indicator of its own; the country code comes from
		// LanlelioApp.countryCode.
		ApiRequest apiRequest = new ApiRequest(
				"Pinyou/JudgePinyouHeadAbility");
		apiRequest.setTag("Pinyou/JudgePinyouHeadAbility");
		apiRequest.setNeedLogin(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("CountryCode", LanlelioApp.countryCode);
		apiRequest.setParams(params);
		requester.send(apiRequest);
	}

	@Override
	public void onResponse(ApiRequest request) {
		// Each request sets its tag to its endpoint path, so the tag identifies which call
		// replied.
		String apiName = request.getTag();
		int code = request.getStatus().getCode();
		// Runs for every reply whatever its tag or code, so the first reply to arrive hides the
		// indicator.
		hideLoading();
		if ("Pinyou/PinyouGroupDetailed".equals(apiName)) {
			// Only code 1 is acted on; other codes leave the screen unchanged.
			if (code==1) {
				group = (PinyouGroup) JsonUtils.fromJson(request.getResult(), new TypeToken<PinyouGroup>(){}.getType());
				fillViews();
			}
		} else if ("Pinyou/UpdatePinyouGroupState".equals(apiName)) {
			if (code==1) {
				UiUtils.showToast("撤销成功");
				finish();
			}
		}else if("Pinyou/JudgePinyouHeadAbility".equals(apiName)){
			if (code==1) {
				checkResult = (CheckGroupTitleResult) JsonUtils.fromJson(request.getResult(), new TypeToken<CheckGroupTitleResult>(){}.getType());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mylaunchdetail_layoutid:
			if (group != null) {
				UiUtils.copyToClipboard(this, group.getGroupIDStr());
			}
			break;
		case R.id.mylaunchdetail_cancel:
			if (checkResult!=null) {
				// The condition string is parsed as an int. A value of 4 shows the server result
				// through UiUtils.showResult with "CLOSE" instead of the confirm dialog.
				if (Integer.parseInt(checkResult.getCondition())==4) {
					UiUtils.showResult(this,"CLOSE",checkResult);
				}else {
					DialogUtils.showConfirmDialog(this,
							getString(R.string.mylaunch_canceltitle), "",
							getString(R.string.mylaunch_cancel), getString(R.string.mylaunch_ok),
							new DialogUtils.DialogListener() {

								@Override
								public void onConfirmClick() {
									// Confirming sends state 4; cancelling the dialog does
									// nothing.
									updateGroupState(4);
								}

								@Override
								public void onCancleClick() {

								}
							});
				}}
			break;
		case R.id.mylaunchdetail_start:
			if (checkResult!=null) {
				// Uses the same condition check as the cancel button before leaving for the set-up
				// screen.
				if (Integer.parseInt(checkResult.getCondition())==4) {
					UiUtils.showResult(this,"CLOSE",checkResult);
				}else {
						Intent intent = new Intent(this,ActivitySetPiecePost.class);
						// Passes the loaded group under "PinYouGroup"; PinyouGroup must be
						// Serializable or Parcelable for this putExtra call to compile.
						intent.putExtra("PinYouGroup", group);
						startActivity(intent);
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_group_detail_trailer, true);
		setTitleText(getString(R.string.mylaunch_detail_title));
		
		// The requester must exist before either request is sent, and views are bound before any
		// reply can fill them.
		requester = new RequestManager(this, this, getRequestTag());
		bindViews();
		requestGroupDetail();
		requestHeadAbility();
	}
}
