/*
 * Screen where a user starts a group shipment. On creation it fetches trailer data for the current
 * country and fills the city, freight and trunk-line views. The user then picks a start date and a
 * map place and types a remark, and the bottom button combines these with the app's stored
 * location into a HeadTrailer request. Both requests go through one RequestManager and come back
 * to onResponse, which tells them apart by tag. The trunk line kept from the first response is
 * sent in the second request, and positionInfo is set only when onActivityResult receives the
 * place picker's result.
 */
package com.lanlelio.android.ui.home.piecepost.lauchgroup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.LanlelioApp;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.PinyouTrailer;
import com.lanlelio.android.util.AnalyticsUtils;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.UiUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * to launch the piece post
 * 
 */
public class ActivityLaunchGroup extends BaseActivity implements
		OnClickListener, RequestManager.ResponseListener {

	/**
	 * Created in onCreate before initViews, because initViews sends the first request through it;
	 * this activity receives its responses.
	 */
	private RequestManager apiClient;

	/**
	 * onActivityResult matches this code to recognise the place picker's result; any other code or
	 * result goes to the superclass.
	 */
	private int placePickerRequestCode = 1001;

	/**
	 * longitude, latitude, remark and distributionMode are overwritten by submitGroup on every
	 * submit attempt, so earlier values never carry over.
	 */
	private String longitude = "";
	private String latitude = "";
	private String remark = "";
	private String distributionMode = "";
	/**
	 * Set only from the place picker result; while it is empty, submitGroup refuses to send.
	 */
	private String positionInfo = "";
	/**
	 * Filled from the trailer response and sent as LogisticsLine; it stays empty unless that
	 * response arrives with code 1.
	 */
	private String logisticsLine = ""; // 干线
	private String freight = ""; // 拼邮运费
	/**
	 * Built by the date picker as year-month-day with no zero padding; addDays can still parse it
	 * because SimpleDateFormat accepts fewer digits than the pattern when parsing.
	 */
	private String startDate = ""; // 开始时间

	/**
	 * Null until a HeadInitAssignment response with code 1 is parsed; fillTrailerInfo does nothing
	 * while it is null.
	 */
	private PinyouTrailer trailer;

	private LinearLayout addressExplainLayout;

	private TextView bottomButton;
	private TextView launchWayText; // 发起方式
	private TextView locationText; // 拼地址
	private RelativeLayout locationLayout;
	private TextView distributionText; // 分发
	private RelativeLayout launchDateLayout;
	private TextView launchDateText;
	private EditText distributionInput; // 分发方式
	private TextView distributionLabel;
	private LinearLayout shipDateLayout;
	private TextView shipDateText; // 出发时间
	private TextView cityText; // 城市
	private TextView freightText; // 拼价格
	private TextView newFreightText; // 拼新价格;
	private TextView oldFreightText; // 拼原来的价格
	private TextView trunkText; // 干线
	private RelativeLayout stepLayout;
	/**
	 * Hidden until a date is picked, then shows the end date 8 days after the start.
	 */
	private TextView dateNoticeText; // 以8+发起时间为结束时间

	private void initViews() {
		bottomButton = (TextView) findViewById(R.id.btn_bottom_normal);
		bottomButton.setText(getString(R.string.launch_group_text));

		launchDateLayout = (RelativeLayout) findViewById(R.id.layout_launchdate);
		launchDateText = (TextView) findViewById(R.id.launch_datetv);
		addressExplainLayout = (LinearLayout) findViewById(R.id.layout_address_explain);
		launchWayText = (TextView) findViewById(R.id.edit_lauch_way);
		locationText = (TextView) findViewById(R.id.launch_piecepost_location);
		distributionText = (TextView) findViewById(R.id.launch_group_distributiontext);
		distributionLabel = (TextView) findViewById(R.id.edit_lauch_distribution);
		shipDateLayout = (LinearLayout) findViewById(R.id.layout_address_shipdate);
		shipDateText = (TextView) findViewById(R.id.lauch_piecepost_shipdate);
		cityText = (TextView) findViewById(R.id.lauch_piecepost_city);
		freightText = (TextView) findViewById(R.id.launch_group_freighttext);
		newFreightText = (TextView) findViewById(R.id.launch_newfreight);
		oldFreightText = (TextView) findViewById(R.id.launch_oldfreight);
		trunkText = (TextView) findViewById(R.id.launch_piecepost_trunk);
		locationLayout = (RelativeLayout) findViewById(R.id.launchpiecepost_layoutlocation);
		dateNoticeText = (TextView) findViewById(R.id.launch_datenotice);
		stepLayout = (RelativeLayout) findViewById(R.id.launch_layoutstep);
		distributionInput = (EditText) findViewById(R.id.editinput_lauch_distribution);

		// The editable input replaces the static label, and submitGroup reads the remark from this
		// input.
		distributionInput.setVisibility(View.VISIBLE);
		distributionLabel.setVisibility(View.GONE);
		// The step guide overlay opens at launch only when shouldShowGuide returns true for this
		// version and key; a tap anywhere on it hides it again.
		if (UiUtils.shouldShowGuide("6.8.0", "LaunchGroup")) {
			stepLayout.setVisibility(View.VISIBLE);
			stepLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					stepLayout.setVisibility(View.GONE);
				}
			});
		}

		bindClickListeners();
		// Fetches trailer data for LanlelioApp.countryCode; fillTrailerInfo runs only when the
		// response code is 1.
		requestInitAssignment();
		// The right-hand button reopens the same guide overlay on demand and reinstalls its
		// tap-to-hide listener.
		setRightButton("说明", new OnClickListener() {

			@Override
			public void onClick(View v) {
				stepLayout.setVisibility(View.VISIBLE);
				stepLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						stepLayout.setVisibility(View.GONE);
					}
				});
			}
		}, R.color.defaultTabColor);

	}

	/**
	 * Asks the server for the trailer defaults of the current country; the tag set here is the
	 * string onResponse matches on.
	 */
	private void requestInitAssignment() {
		ApiRequest request = new ApiRequest("Pinyou/HeadInitAssignment");
		request.setTag("Pinyou/HeadInitAssignment");
		Map<String, String> params = new HashMap<String, String>();
		params.put("CountryCode", LanlelioApp.countryCode);
		request.setParams(params);
		request.setShowLoading(true);
		apiClient.send(request);
	}

	private void bindClickListeners() {
		bottomButton.setOnClickListener(this);
		launchDateLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);

	}

	/**
	 * Copies trailer fields into the views and keeps freight and logisticsLine in fields so a
	 * later submit can use them.
	 */
	private void fillTrailerInfo() {
		if (trailer != null) {
			cityText.setText(trailer.getReceiptAddress());
			oldFreightText.setText(trailer.getPinyouoldfreight());
			// Strike-through is added to the flags already on the paint.
			oldFreightText.getPaint().setFlags(oldFreightText.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG); // 加中横线

			freight = trailer.getPinyoufreight();
			newFreightText.setText(freight);
			logisticsLine = trailer.getTrunk();
			trunkText.setText(logisticsLine);
		}

	}

	@Override
	public void onResponse(ApiRequest request) {
		String path = request.getTag();
		int code = request.getStatus().getCode();

		// Responses are told apart by path, so each string must match the one passed to setTag
		// when sending.
		if ("Pinyou/HeadInitAssignment".equals(path)) {
			if (code == 1) {
				// The raw result is parsed into a PinyouTrailer; any other code leaves trailer
				// null and the views unchanged.
				trailer = (PinyouTrailer) JsonUtils.fromJson(request.getResult(),
						new TypeToken<PinyouTrailer>() {
						}.getType());
				fillTrailerInfo();

			}
		} else if ("Pinyou/HeadTrailer".equals(path)) {
			bottomButton.setClickable(true); // 返回结果后才设置可用,防止连续点两次
			if (code == 1) {
				// Success is tracked only for code 1, but the button was re-enabled above whatever
				// the code.
				AnalyticsUtils.trackEvent(this, "LAUNCHSUCCESS", null);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before initViews looks up its views.
		setContentLayout(R.layout.activity_launch_piecepost, true);
		setTitleText(getString(R.string.launch_group_title));
		apiClient = new RequestManager(this, this, getRequestTag());
		initViews();
	}

	/**
	 * Shifts a yyyy-MM-dd string by whole days by adding milliseconds to the parsed time and
	 * formatting the result in the same pattern. For example, day 8 adds 8 × 86,400,000 =
	 * 691,200,000 ms. It is static and uses no activity state; onClick calls it with 8.
	 */
	public static String addDays(String string, int day) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Date newDate = new Date(date.getTime() + day * 24 * 60 * 60 * 1000);
		String mDate = new SimpleDateFormat("yyyy-MM-dd").format(newDate);
		return mDate;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == placePickerRequestCode
				&& resultCode == Activity.RESULT_OK) {
			// The picked place's name, address and HTML attributions are joined with no separator,
			// and the joined text is both shown and kept as positionInfo.
			Place place = PlacePicker.getPlace(data, this);
			CharSequence name = place.getName();
			CharSequence address = place.getAddress();
			String attributions = PlacePicker.getAttributions(data);
			// Attributions may be absent; the empty string keeps Html.fromHtml from receiving
			// null.
			if (attributions == null) {
				attributions = "";
			}
			StringBuilder sb = new StringBuilder();
			sb.append(name);
			sb.append(address);
			Spanned spA = Html.fromHtml(attributions);
			sb.append(spA);
			locationText.setText(sb);
			positionInfo = sb.toString();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Checks the fields and sends the HeadTrailer request. It returns true only when the request
	 * was sent, which tells onClick whether to lock the button. Coordinates come from
	 * LanlelioApp.location at submit time, not from the picked place.
	 */
	private boolean submitGroup(String starDate) {
		longitude = String.valueOf(LanlelioApp.location.getLongitude());
		latitude = String.valueOf(LanlelioApp.location.getLatitude());
		remark = distributionInput.getText().toString();
		// The distribution type is a fixed resource string, not user input.
		distributionMode = getString(R.string.launch_group_distributionmode);
		if (TextUtils.isEmpty(starDate) || TextUtils.isEmpty(latitude)
				|| TextUtils.isEmpty(longitude) || TextUtils.isEmpty(remark)
				|| TextUtils.isEmpty(distributionMode)
				|| TextUtils.isEmpty(positionInfo)) {
			UiUtils.showToast("请填写完整");
			return false;
		}

		ApiRequest request = new ApiRequest("Pinyou/HeadTrailer");
		request.setTag("Pinyou/HeadTrailer");
		request.setShowLoading(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("GroupStartTime", starDate);
		params.put("Remark", remark);
		params.put("DistributionType", distributionMode);
		params.put("LogisticsLine", logisticsLine);
		params.put("PositionInfo", positionInfo);
		params.put("CountryCode", LanlelioApp.countryCode);
		params.put("Latitude", latitude);
		params.put("Longitude", longitude);
		request.setParams(params);
		apiClient.send(request);
		return true;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_launchdate: // 出发时间
			DialogUtils.showDatePicker(this, new DialogUtils.DatePickedListener() {

				@Override
				public void onDatePicked(int year, int month, int day) {
					// month is used exactly as the picker passes it, with no offset or padding.
					startDate = year + "-" + month + "-" + day;
					launchDateText.setText(startDate);
					dateNoticeText.setVisibility(View.VISIBLE);
					// The notice text takes the date 8 days after the start, computed by addDays.
					dateNoticeText.setText(getString(
							R.string.launch_group_datenotice,
							addDays(startDate, 8)));
				}
			});
			break;
		case R.id.launchpiecepost_layoutlocation: // 拼地址

			// Any failure while building the picker intent is only logged, so the tap has no
			// visible effect.
			try {
				Intent intent = new PlacePicker.IntentBuilder().build(this);
				startActivityForResult(intent, placePickerRequestCode);
			} catch (GooglePlayServicesRepairableException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_bottom_normal:
			// 只有请求真正发出后才禁用按钮
			if (submitGroup(startDate)) {
				// Stays unclickable until a HeadTrailer response re-enables it in onResponse.
				bottomButton.setClickable(false);
			}
			break;
		}
	}
}
