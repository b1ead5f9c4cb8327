/*
 * Shows a group the current user launched, lets them cancel or stop it early, and lists its
 * members. The PinyouGroup passed in the intent supplies only the id for a fresh detail request,
 * which bindViews sends. The reply replaces group, and showGroupDetail fills the views. The action
 * button does not change state directly. It first asks the server about head ability, and only
 * then shows a confirm dialog that sends state 4 tagged "CANCEL" or state 2 tagged "STOP".
 * onResponse routes replies by tag and closes the screen after a successful update.
 */
package com.lanlelio.android.ui.home.piecepost.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.LanlelioApp;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.network.RequestManager.ResponseListener;
import com.lanlelio.android.model.CheckGroupTitleResult;
import com.lanlelio.android.model.PinyouGroup;
import com.lanlelio.android.model.PinyouJoinModel;
import com.lanlelio.android.model.PinyouJoinProductModel;
import com.lanlelio.android.ui.mypanli.rmb.AccountRecordActivity;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.DialogUtils.DialogListener;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.util.roundbitmap.RoundedImageView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityLaunchGroupDetailProgress extends BaseActivity implements
		OnClickListener, ResponseListener {

	private TextView progressMsgText, situationText, timeText, countryText,
			cityText, addressText, zipText, nameText, phoneText, remarkText,
			cancelButton, topButton, totalText, statusText, statusCircle,
			scanButton;
	private ImageView countryImage, rightImage;
	private LinearLayout bottomLayout, joinListLayout, idLayout,
			twoButtonLayout;

	private RequestManager requester;
	/**
	 * Starts as the serialized group from the intent, whose id drives the first request; it is
	 * then replaced by the parsed detail reply.
	 */
	private PinyouGroup group;

	/**
	 * Filled by showJoinUsers when a member's name matches the user's nickname, and written to
	 * remarkText only after that pass.
	 */
	private String myRemark = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_launchgroup_detailprogress, true);
		setTitleText(getString(R.string.mylaunch_detail_title));
		requester = new RequestManager(this, this, getRequestTag());
		group = (PinyouGroup) getIntent().getSerializableExtra(
				ActivityAllGroupDetail.groupIdKey);
		// bindViews also sends the detail request, which reads group's id, so group must be
		// assigned first.
		bindViews();
	}

	private void bindViews() {
		progressMsgText = (TextView) findViewById(R.id.groupdetail_progressmsg);
		situationText = (TextView) findViewById(R.id.groupdetail_situation);
		timeText = (TextView) findViewById(R.id.groupdetail_progresstime);
		countryText = (TextView) findViewById(R.id.groupdetail_progresscountry);
		countryImage = (ImageView) findViewById(R.id.groupdetail_prgresscountryimg);
		cityText = (TextView) findViewById(R.id.groupdetail_progresscity);
		addressText = (TextView) findViewById(R.id.groupdetail_progressaddress);
		rightImage = (ImageView) findViewById(R.id.img_right);
		zipText = (TextView) findViewById(R.id.groupdetail_progresszip);
		nameText = (TextView) findViewById(R.id.groupdetail_progressname);
		phoneText = (TextView) findViewById(R.id.groupdetail_progressphonenum);
		remarkText = (TextView) findViewById(R.id.groupdetail__prgressremark);
		cancelButton = (TextView) findViewById(R.id.groupdetail_progresscancel);
		topButton = (TextView) findViewById(R.id.groupdetail_progresstop);
		totalText = (TextView) findViewById(R.id.groupdetail_prgresstotal);
		bottomLayout = (LinearLayout) findViewById(R.id.groupdetail_progressbottom);
		joinListLayout = (LinearLayout) findViewById(R.id.groupdetail_layoutjoinlist);
		statusText = (TextView) findViewById(R.id.groupdetail_progressstatustv);
		statusCircle = (TextView) findViewById(R.id.groupdetail_progressstatus);
		idLayout = (LinearLayout) findViewById(R.id.groupdetail_layoutid);
		scanButton = (TextView) findViewById(R.id.groupdetail_progresscan);
		twoButtonLayout = (LinearLayout) findViewById(R.id.groupdetail_twobtnlayout);

		idLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		topButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		requestGroupDetail();
	}

	/**
	 * Sends only GroupId; the reply is handled by the "Pinyou/PinyouGroupDetailed" branch of
	 * onResponse.
	 */
	private void requestGroupDetail() {
		showLoading(this);
		ApiRequest request = new ApiRequest("Pinyou/PinyouGroupDetailed");
		request.setTag("Pinyou/PinyouGroupDetailed");
		request.setNeedLogin(true);
		Map<String, String> parmas = new HashMap<String, String>();
		parmas.put("GroupId", group.getGroupIDStr());
		request.setParams(parmas);
		requester.send(request);
	}

	private void showGroupDetail() {
		progressMsgText.setText(getString(R.string.groupdetail_dialog_id,
				group.getId()));
		timeText.setText(DateUtils.formatDate(group.getRaealGroupStartTime()));
		UiUtils.setCountryFlag(group.getCountryCode(), countryImage);
		// status chooses the label, colour and buttons, and realStatus chooses the situation text.
		// realStatus 1 shows ok and 2 shows no; states 3 and 4 also map 0 to no, but state 1
		// leaves 0 unset.
		int status = group.getGroupState();
		int realStatus = group.getGroupTuanState();
		if (status == 1) {
			bottomLayout.setVisibility(View.VISIBLE);
			statusText.setText(getString(R.string.piecepost_isprocess));
			scanButton.setVisibility(View.VISIBLE);
			// with fewer than two members the group can only be cancelled
			if (group.getHuddleList().size() < 2) {
				scanButton.setText(getString(R.string.mylaunch_detail_cancel));
				scanButton.setTag(getString(R.string.mylaunch_detail_cancel));
			} else {
				scanButton.setText(getString(R.string.mylaunch_detail_advancestop));
				scanButton.setTag(getString(R.string.mylaunch_detail_stop));
			}
			statusCircle.setBackgroundResource(R.drawable.shape_circle_red);
			if (realStatus == 1) {
				situationText.setText(getString(R.string.groupstatus_ok));
			} else if (realStatus == 2) {
				situationText.setText(getString(R.string.groupstatus_no));
			}
		}

		// State 4 is shown as cancelled and does not reveal the bottom layout, so no action button
		// appears.
		if (status == 4) {
			statusText.setText(getString(R.string.piecepost_cancel));
			statusCircle.setBackgroundResource(R.drawable.shape_666_circle);

			if (realStatus == 1) {
				situationText.setText(getString(R.string.groupstatus_ok));
			} else if (realStatus == 2 || realStatus == 0) {
				situationText.setText(getString(R.string.groupstatus_no));
			}
		}

		// State 3 reveals the bottom area and the two-button row, which opens account records and
		// starts a new post.
		if (status == 3) {
			bottomLayout.setVisibility(View.VISIBLE);
			twoButtonLayout.setVisibility(View.VISIBLE);
			statusText.setText(getString(R.string.groupstatus_faild));
			statusCircle.setBackgroundResource(R.drawable.shape_666_circle);
			if (realStatus == 1) {
				situationText.setText(getString(R.string.groupstatus_ok));
			} else if (realStatus == 2 || realStatus == 0) {
				situationText.setText(getString(R.string.groupstatus_no));
			}
		}

		// receiving city is stored as "country,city"
		String city = group.getReceivingCity();
		// Index 0 is the country and index 1 the city; for example, "A,B" gives "A" and "B".
		String[] cities = city.split(",");
		countryText.setText(cities[0]);
		cityText.setText(cities[1]);
		addressText.setText(group.getAddressDetailed());
		zipText.setText(group.getZipCode());
		nameText.setText(group.getConsignee());
		phoneText.setText(group.getTelephone());
		List<PinyouJoinModel> joinList = group.getHuddleList();
		// The totals line is filled only for a non-empty member list. It shows the count, the
		// summed weight and the formatted summed price.
		if (!ListUtils.isEmpty(joinList)) {
			totalText.setText(getString(R.string.mylaunch_detail_userlistdetail,
					joinList.size(), sumTotalWeight(joinList),
					formatTotalPrice(joinList)));
			showJoinUsers(joinList);
			// Must follow showJoinUsers, which is where myRemark is found.
			remarkText.setText(myRemark);
		}
	}

	/**
	 * Appends one tappable row per member without clearing joinListLayout. Tapping a row opens the
	 * member's detail with the model as the "PinyouJoinModel" extra.
	 */
	private void showJoinUsers(List<PinyouJoinModel> joinList) {
		if (!ListUtils.isEmpty(joinList)) {
			for (int i = 0; i < joinList.size(); i++) {
				View joinView = LayoutInflater.from(this).inflate(
						R.layout.layout_followuser, null);
				RoundedImageView headImg = (RoundedImageView) joinView
						.findViewById(R.id.followuser_headimg);
				TextView nameTV = (TextView) joinView
						.findViewById(R.id.followuser_name);
				View diver = joinView.findViewById(R.id.followuser_divider);
				// Declared final so the click listener can capture this member.
				final PinyouJoinModel joinModel = joinList.get(i);
				ImageLoader.loadImage(headImg, joinModel.getUserImage(),
						R.drawable.default_user_icon,
						R.drawable.default_user_icon,
						ActivityLaunchGroupDetailProgress.this);
				String userName = joinModel.getUserName();
				// The current user is recognised by nickname, not id. Their row shows a fixed self
				// label, and their remark becomes myRemark.
				if (userName.equals(UserManager.getUserInfo().getNickName())) {
					nameTV.setText("我");
					myRemark = joinModel.getRemark();
				} else {
					nameTV.setText(userName);
				}
				// Only the last row hides its divider, so no line trails the list.
				if (i == joinList.size() - 1) {
					diver.setVisibility(View.GONE);
				}
				joinView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(
								ActivityLaunchGroupDetailProgress.this,
								ActivityLaunchJoinUserDetail.class);
						intent.putExtra("PinyouJoinModel", joinModel);
						startActivity(intent);
					}
				});
				joinListLayout.addView(joinView);
			}
		}
	}

	/**
	 * Adds price times count over every product of every member, then formats the total. For
	 * example, 12.5×2 plus 3×1 gives 28 before formatting.
	 */
	private String formatTotalPrice(List<PinyouJoinModel> joinList) {
		DecimalFormat decimal = new DecimalFormat(
				getString(R.string.decimal_format));
		double totalPrice = 0;
		if (!ListUtils.isEmpty(joinList)) {
			for (int i = 0; i < joinList.size(); i++) {
				PinyouJoinModel model = joinList.get(i);
				List<PinyouJoinProductModel> proList = model.getProductsList();
				for (PinyouJoinProductModel m : proList) {
					totalPrice = totalPrice + (m.getPrice() * m.getProductsCount());
				}
			}
		}
		return decimal.format(totalPrice);
	}

	/**
	 * Adds UiUtils.formatWeight of each product's weight across all members. Unlike the price
	 * total, the product count is not multiplied in.
	 */
	private int sumTotalWeight(List<PinyouJoinModel> subtractMentList) {
		DecimalFormat decimal = new DecimalFormat(
				getString(R.string.decimal_format));
		int s = 0;
		if (!ListUtils.isEmpty(subtractMentList)) {
			for (int i = 0; i < subtractMentList.size(); i++) {
				PinyouJoinModel model = subtractMentList.get(i);
				List<PinyouJoinProductModel> productList = model
						.getProductsList();
				for (PinyouJoinProductModel m : productList) {
					s = s + UiUtils.formatWeight(m.getWeight());
				}
			}
		}
		return s;
	}

	/**
	 * Always calls the same endpoint. The caller's tag ("CANCEL" or "STOP") is what lets
	 * onResponse tell the two outcomes apart, and the state is sent as a decimal string.
	 */
	private void updateGroupState(int status, String request) {
		showLoading(this);
		ApiRequest r = new ApiRequest(
				"Pinyou/UpdatePinyouGroupState");
		r.setTag(request);
		r.setNeedLogin(true);
		Map<String, String> parmas = new HashMap<String, String>();
		parmas.put("GroupId", group.getGroupIDStr());
		parmas.put("state", String.valueOf(status));
		r.setParams(parmas);
		requester.send(r);
	}

	@Override
	public void onResponse(ApiRequest request) {
		String requestType = request.getTag();
		int code = request.getStatus().getCode();
		// Cleared for every reply, including failures; codes other than 1 change nothing else.
		hideLoading();
		if ("Pinyou/PinyouGroupDetailed".equals(requestType)) {
			if (code == 1) {
				String datas = request.getResult();
				group = (PinyouGroup) JsonUtils.fromJson(datas, new TypeToken<PinyouGroup>() {
				}.getType());
				showGroupDetail();
			}
		} else if ("CANCEL".equals(requestType)) {
			if (code == 1) {
				UiUtils.showToast("撤销成功");
				finish();
			}
		} else if ("STOP".equals(requestType)) {
			if (code == 1) {
				UiUtils.showToast("截团成功");
				finish();
			}
		} else if ("Pinyou/JudgePinyouHeadAbility".equals(requestType)) {
			if (code == 1) {
				String datas = request.getResult();
				final CheckGroupTitleResult result = (CheckGroupTitleResult) JsonUtils.fromJson(datas,
						new TypeToken<CheckGroupTitleResult>() {
						}.getType());
				if (result != null) {
					// A condition of 4 shows the "CLOSE" result screen and goes no further. Any
					// other value moves on to the confirm dialog chosen by the button's tag.
					if (Integer.parseInt(result.getCondition()) == 4) {
						UiUtils.showResult(ActivityLaunchGroupDetailProgress.this, "CLOSE",
								result);
					} else {
						// The tag was set by showGroupDetail from the member count.
						String tag = scanButton.getTag().toString();
						if (tag.equals(getString(R.string.mylaunch_detail_cancel))) {
							DialogUtils.showConfirmDialog(this, getString(R.string.mylaunch_canceltitle),
									"", getString(R.string.mylaunch_cancel),
									getString(R.string.mylaunch_ok), new DialogListener() {

										@Override
										public void onConfirmClick() {
											// State 4 is the value showGroupDetail displays as
											// cancelled.
											updateGroupState(4, "CANCEL");
										}

										@Override
										public void onCancleClick() {

										}
									});
						} else {
							DialogUtils.showConfirmDialog(this, getString(R.string.mylaunch_oktitle), "",
									getString(R.string.mylaunch_cancel), getString(R.string.ok),
									new DialogListener() {

										@Override
										public void onConfirmClick() {
											// State 2 is sent to stop the group early.
											updateGroupState(2, "STOP");
										}

										@Override
										public void onCancleClick() {

										}
									});
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.groupdetail_layoutid:
			UiUtils.showGroupDialog(this, group.getGroupIDStr());
			break;
		case R.id.groupdetail_progresscancel:
			// The cancel-named button opens the account record screen.
			startActivity(new Intent(this, AccountRecordActivity.class));
			break;
		case R.id.groupdetail_progresstop:
			UiUtils.startPiecePost(this);
			break;
		case R.id.groupdetail_progresscan:
			checkHeadAbility();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows no loading view, and sends the app-wide country code rather than the group's own. The
	 * reply drives the cancel or stop dialog in onResponse.
	 */
	private void checkHeadAbility() {
		ApiRequest r = new ApiRequest(
				"Pinyou/JudgePinyouHeadAbility");
		r.setTag("Pinyou/JudgePinyouHeadAbility");
		r.setNeedLogin(true);
		Map<String, String> parmas = new HashMap<String, String>();
		parmas.put("CountryCode", LanlelioApp.countryCode);
		r.setParams(parmas);
		requester.send(r);
	}
}
