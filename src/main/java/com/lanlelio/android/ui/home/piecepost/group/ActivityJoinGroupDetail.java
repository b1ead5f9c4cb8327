/*
 * Shows the details of a group the logged-in user has joined, and lets them cancel the join or
 * open its waybill. onCreate reads the group id from the intent and sends a detail request.
 * onResponse parses the reply into group, and showGroupInfo then fills the views and adds one row
 * per product. Each request's tag is its endpoint name, and onResponse uses it to tell detail
 * replies from cancel replies. Clicks do nothing until a detail reply has set both group and the
 * bottom button's tag.
 */
package com.lanlelio.android.ui.home.piecepost.group;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.network.RequestManager.ResponseListener;
import com.lanlelio.android.model.PinyouGroup;
import com.lanlelio.android.model.PinyouJoinModel;
import com.lanlelio.android.model.PinyouJoinProductModel;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.DialogUtils.DialogListener;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Passes itself to RequestManager as the response listener, so every reply to sendRequest comes
 * back through onResponse.
 */
public class ActivityJoinGroupDetail extends BaseActivity implements
		OnClickListener, ResponseListener {

	private LinearLayout topLayout, bottomLayout, productsLayout;
	private RelativeLayout distributionLayout;
	private TextView msgText, statusCircle, statusText, situationText,
			timeText, countryText, cityText, distributionText, nameText,
			phoneText, remarkText, bottomButton;
	private ImageView countryImage;

	private RequestManager requester;
	private PinyouGroup group;
	/**
	 * Filled from the "KEY_GROUP" intent extra and sent as GroupId with both the detail and the
	 * cancel request; it is null if the extra is missing.
	 */
	private String groupId = "";
	/**
	 * Set in showGroupInfo to the group member whose user id equals the logged-in user's id; its
	 * remark and products are shown.
	 */
	private PinyouJoinModel currentJoin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_piecepost_detail, true);
		setTitleText(getString(R.string.groupdetail_jointitle));
		groupId = getIntent().getStringExtra("KEY_GROUP");
		requester = new RequestManager(this, this, getRequestTag());
		// Views must be bound before the request goes out, because the reply fills them.
		bindViews();
		sendRequest("Pinyou/PinyouGroupDetailed");
	}

	/**
	 * Shared by the detail and cancel calls, which send the same GroupId and userId params. Using
	 * the endpoint name as the tag is what onResponse switches on.
	 */
	private void sendRequest(String request) {
		// Paired with hideLoading at the top of onResponse, which runs for every reply.
		showLoading(this);
		ApiRequest r = new ApiRequest(request);
		r.setTag(request);
		r.setNeedLogin(true);
		Map<String, String> parmas = new HashMap<String, String>();
		parmas.put("GroupId", groupId);
		parmas.put("userId", UserManager.getUserId());
		r.setParams(parmas);
		requester.send(r);
	}

	private void bindViews() {
		topLayout = (LinearLayout) findViewById(R.id.groupdetail_layouttop);
		msgText = (TextView) findViewById(R.id.groupdetail_msg);
		statusCircle = (TextView) findViewById(R.id.groupdetail_status);
		statusText = (TextView) findViewById(R.id.groupdetail_statustv);
		situationText = (TextView) findViewById(R.id.groupdetail_situation);
		timeText = (TextView) findViewById(R.id.groupdetail_time);
		countryText = (TextView) findViewById(R.id.groupdetail_country);
		cityText = (TextView) findViewById(R.id.groupdetail_city);
		distributionText = (TextView) findViewById(R.id.groupdetail_distribution);
		nameText = (TextView) findViewById(R.id.groupdetail_name);
		phoneText = (TextView) findViewById(R.id.groupdetail_phonenum);
		remarkText = (TextView) findViewById(R.id.groupdetail_remark);
		countryImage = (ImageView) findViewById(R.id.groupdetail_countryimg);
		productsLayout = (LinearLayout) findViewById(R.id.groupdetail_layoutyproduct);
		bottomLayout = (LinearLayout) findViewById(R.id.groupdetail_bottom);
		distributionLayout = (RelativeLayout) findViewById(R.id.layoout_distribution);

		bottomButton = (TextView) findViewById(R.id.btn_bottom_normal_bgwhite);
		bottomButton.setOnClickListener(this);
		distributionLayout.setOnClickListener(this);
		topLayout.setOnClickListener(this);
	}

	/**
	 * Runs only after a successful detail reply, so group is already parsed.
	 */
	private void showGroupInfo() {
		msgText.setText(getString(R.string.groupdetail_dialog_id,
				group.getId()));
		timeText.setText(DateUtils.formatDate(group.getRaealGroupStartTime()));
		// The second value is 20000 minus the surplus weight, cast to int; for example, a surplus
		// of 12000 shows 8000.
		situationText.setText(getString(R.string.myjoin_detail, group
				.getHuddleList().size(), (int) (20000 - group
				.getSurplusWeight())));
		distributionText.setText(getString(R.string.launch_group_distributionmode));
		showCountryFlag();
		// Only state 1 counts as in progress, and any other value shows the literal ended text.
		// The button's tag is set to the same string as its label, and onClick compares it with
		// myjoin_cancel to choose the action.
		if (group.getGroupState() == 1) {
			statusCircle.setBackgroundResource(R.drawable.shape_circle_red);
			statusText.setText(getString(R.string.piecepost_isprocess));
			bottomButton.setText(getString(R.string.myjoin_cancel));
			bottomButton.setTag(getString(R.string.myjoin_cancel));
		} else {
			statusCircle.setBackgroundResource(R.drawable.shape_666_circle);
			statusText.setText("已结束");
			bottomButton.setText(getString(R.string.myjoin_goship));
			bottomButton.setTag(getString(R.string.myjoin_goship));
		}
		// receiving city is stored as "country,city"
		String city = group.getReceivingCity();
		// Index 0 is the country and index 1 the city; for example, "A,B" gives "A" and "B".
		String[] cities = city.split(",");
		countryText.setText(cities[0]);
		cityText.setText(cities[1]);
		this.currentJoin = getCurrentJoinModel();
		remarkText.setText(currentJoin.getRemark());

		List<PinyouJoinModel> joins = group.getHuddleList();
		// Each matching entry overwrites the name and phone, so if user ids repeat, the last match
		// wins.
		for (PinyouJoinModel m : joins) {
			if (m.getUserId().equals(UserManager.getUserId())) {
				nameText.setText(m.getConsignee());
				phoneText.setText(m.getTelephone());
			}
		}
		showProducts(currentJoin.getProductsList());
	}

	/**
	 * Keys the member list by user id. A later entry with the same id replaces an earlier one, and
	 * an empty list gives an empty map.
	 */
	private Map<String, PinyouJoinModel> getHuddleMap() {
		Map<String, PinyouJoinModel> map = new HashMap<String, PinyouJoinModel>();
		List<PinyouJoinModel> jMs = group.getHuddleList();
		if (!ListUtils.isEmpty(jMs)) {
			for (int i = 0; i < jMs.size(); i++) {
				PinyouJoinModel joinMel = jMs.get(i);
				map.put(joinMel.getUserId(), joinMel);
			}
		}
		return map;
	}

	/**
	 * Scans every flag entry for a code equal to the group's code. If nothing matches, the image
	 * keeps its layout default.
	 */
	private void showCountryFlag() {
		Map<String, Integer> allCountry = UiUtils.getCountryFlags();
		for (String code : allCountry.keySet()) {
			if (code.equals(group.getCountryCode())) {
				countryImage.setImageResource(allCountry.get(code));
			}
		}
	}

	/**
	 * Returns null when no member has the current user's id. The loop compares every key, so the
	 * result is the same as a direct map lookup.
	 */
	private PinyouJoinModel getCurrentJoinModel() {
		PinyouJoinModel myJoin = null;
		String userId = UserManager.getUserId();
		Map<String, PinyouJoinModel> jMs = getHuddleMap();
		if (!ListUtils.isEmpty(jMs)) {
			Iterator<String> iterator = jMs.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if (key.equals(userId)) {
					myJoin = jMs.get(key);
				}
			}
		}
		return myJoin;
	}

	@Override
	public void onResponse(ApiRequest request) {
		String requestType = request.getTag();
		int code = request.getStatus().getCode();
		// Hidden before the code is checked, so failed replies also clear the loading view; a code
		// other than 1 changes nothing else.
		hideLoading();
		if ("Pinyou/PinyouGroupDetailed".equals(requestType)) {
			if (code == 1) {
				String datas = request.getResult();
				// The anonymous TypeToken subclass keeps the generic target type for Gson-based
				// parsing.
				group = (PinyouGroup) JsonUtils.fromJson(datas,
						new TypeToken<PinyouGroup>() {
						}.getType());
				showGroupInfo();
			}
		} else if ("Pinyou/CancelPinyouChWaybill".equals(requestType)) {
			if (code == 1) {
				UiUtils.showToast("取消拼邮成功");
				// After a successful cancel the screen closes, so it never shows the stale join.
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// group stays null until the detail reply arrives, and the tag is set only in
		// showGroupInfo, so every click before loading is ignored.
		if (group == null || bottomButton.getTag() == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.groupdetail_layouttop:
			UiUtils.showGroupDialog(ActivityJoinGroupDetail.this, group.getGroupIDStr());
			break;
		case R.id.layoout_distribution:
			Intent intent = new Intent(this, ActivityGroupAndDistribute.class);
			// Passes the group id string under the "KEY_JOINMODEL" key.
			intent.putExtra("KEY_JOINMODEL", group.getGroupIDStr());
			startActivity(intent);
			break;
		case R.id.btn_bottom_normal_bgwhite:
			// the tag tells whether the button cancels the join or opens the waybill
			if (bottomButton.getTag().equals(getString(R.string.myjoin_cancel))) {
				DialogUtils.showConfirmDialog(this, getString(R.string.myjoin_dialogtitle),
						getString(R.string.myjoin_dialogmsg), getString(R.string.cancel),
						getString(R.string.myjoin_dialogcancel), new DialogListener() {

							@Override
							public void onConfirmClick() {
								// Sends the cancel endpoint with the same GroupId and userId; its
								// reply finishes the activity in onResponse.
								sendRequest("Pinyou/CancelPinyouChWaybill");
							}

							@Override
							public void onCancleClick() {

							}
						});
			} else {
				// An empty or null waybill id shows a toast instead of opening the shipment
				// screen.
				if (!TextUtils.isEmpty(group.getChWaybillId())) {
					UiUtils.openShipDetail(this, group.getChWaybillId(), null,
							"ShipNormalDetail");
				} else {
					UiUtils.showToast("无效的运单编号");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates one read-only row per product and appends it to productsLayout. The layout is never
	 * cleared, so a second call would add duplicate rows.
	 */
	private void showProducts(List<PinyouJoinProductModel> infoList) {
		if (!ListUtils.isEmpty(infoList)) {
			// The number pattern comes from a string resource, and one formatter is reused for
			// every price.
			DecimalFormat decimal = new DecimalFormat(
					getString(R.string.decimal_format));
			for (int i = 0; i < infoList.size(); i++) {
				PinyouJoinProductModel pinyouInfo = infoList.get(i);
				View view = LayoutInflater.from(this).inflate(
						R.layout.adapter_item_setproduct, null);
				// Hides the row's checkbox, which is not used on this detail view.
				view.findViewById(R.id.item_setproduct_check).setVisibility(
						View.GONE);
				TextView name = (TextView) view
						.findViewById(R.id.item_setproduct_productname);
				TextView amount = (TextView) view
						.findViewById(R.id.item_setproduct_productcount);
				TextView price = (TextView) view
						.findViewById(R.id.item_setproduct_productprice);
				TextView weight = (TextView) view
						.findViewById(R.id.item_setproduct_weight);
				TextView proId = (TextView) view
						.findViewById(R.id.item_setproduct_productid);
				ImageView urlImg = (ImageView) view
						.findViewById(R.id.item_setproduct_productimg);
				ImageView producerImg = (ImageView) view
						.findViewById(R.id.item_setproduct_productsource);

				name.setText(pinyouInfo.getProductName());
				amount.setText(getString(R.string.amount,
						pinyouInfo.getProductsCount()));
				weight.setBackgroundColor(Color.GRAY);
				weight.setText(getString(R.string.estimate_g,
						pinyouInfo.getWeight()));
				price.setText(decimal.format(pinyouInfo.getPrice()));
				proId.setText(getString(R.string.package_detail_productid,
						pinyouInfo.getOrderProductId()));
				// Passing 0 as the resource clears the source icon's background while keeping it
				// visible.
				setImageStyle(producerImg, View.VISIBLE, 0);
				ImageLoader.loadImage(urlImg, pinyouInfo.getUrlImage(),
						R.drawable.img_freight_default_3,
						R.drawable.img_freight_default_3,
						ActivityJoinGroupDetail.this);
				productsLayout.addView(view);
			}
		}
	}

	/**
	 * Sets visibility and background together; a res of 0 removes the background.
	 */
	private void setImageStyle(ImageView iv, int visible, int res) {
		iv.setVisibility(visible);
		iv.setBackgroundResource(res);
	}
}
