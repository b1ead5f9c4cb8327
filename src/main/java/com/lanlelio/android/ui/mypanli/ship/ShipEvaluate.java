/*
 * Lets the user rate a shipment on four star bars, add written advice and send it to the server.
 * onCreate reads the ShipInfo extra, builds the RequestManager and then sets up the views and
 * listeners. Each bar change stores a whole-number score in a matching field. Tapping the button
 * checks that all four scores are set, then sends them under the "Ship/rate" tag. onResponse
 * handles that reply and, on a true result, opens the success screen and closes this one.
 */
package com.lanlelio.android.ui.mypanli.ship;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.network.RequestManager.ResponseListener;
import com.lanlelio.android.model.ShipInfo;
import com.lanlelio.android.ui.mypanli.order.BooleanType;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class ShipEvaluate extends BaseActivity implements
		View.OnClickListener, RatingBar.OnRatingBarChangeListener, ResponseListener {

	private RatingBar serviceStar, speedStar, confirmStatusStar, allStatusStar = null;
	private Button submitButton = null;
	private TextView evaluateText = null;
	private EditText adviceEditText = null;

	private RequestManager requestHelper = null;
	private ApiRequest apiRequest = null;

	private ShipInfo shipInfo = null;

	/**
	 * Only generalRate is set here, but all four are fields and start at 0 anyway; 0 means that
	 * bar has not been rated.
	 */
	private int customerRate, deliveryRate, receiveRate, generalRate = 0;

	/**
	 * 初始化控件
	 * 
	 */
	private void initViews() {
		evaluateText = (TextView) findViewById(R.id.shipevaluate_text);
		serviceStar = (RatingBar) findViewById(R.id.shipevaluate_service_star);
		speedStar = (RatingBar) findViewById(R.id.shipevaluate_speed_star);
		confirmStatusStar = (RatingBar) findViewById(R.id.shipevaluate_confirmstatus_star);
		allStatusStar = (RatingBar) findViewById(R.id.shipevaluate_allstatus);
		submitButton = (Button) findViewById(R.id.btn_shipevaluate);
		adviceEditText = (EditText) findViewById(R.id.shipevaluate_editext);

		// This reads shipInfo without a null check, so onCreate must assign it first; the score
		// line shows only when the score is above zero.
		if (shipInfo.getAcquireScore() > 0) {
			evaluateText.setVisibility(View.VISIBLE);
			evaluateText.setText(getString(R.string.shipevaluate_prosit,
					shipInfo.getAcquireScore()));
		} else {
			evaluateText.setVisibility(View.GONE);
		}

	}

	/**
	 * 注册事件
	 * 
	 */
	private void bindListeners() {
		serviceStar.setOnRatingBarChangeListener(this);
		speedStar.setOnRatingBarChangeListener(this);
		confirmStatusStar.setOnRatingBarChangeListener(this);
		allStatusStar.setOnRatingBarChangeListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * 提交评价
	 */
	private void submitEvaluation() {

		// The button stays disabled while a request is pending, and is turned back on by the
		// validation failure below or by onResponse.
		submitButton.setEnabled(false);

		if (shipInfo != null) {

			// A score below one star truncates to 0 and also blocks submission.
			if (customerRate == 0 || deliveryRate == 0 || receiveRate == 0
					|| generalRate == 0) {
				submitButton.setEnabled(true);
				UiUtils.showToast(R.string.shipevaluate_record);
				return;
			}

			Map<String, String> map = new HashMap<String, String>();
			// The server's shipId parameter is filled from the ship's order id.
			map.put("shipId", shipInfo.getOrderId());
			map.put("customerRate", customerRate + "");
			map.put("deliveryRate", deliveryRate + "");
			map.put("receiveRate", receiveRate + "");
			map.put("generalRate", generalRate + "");
			map.put("advice", adviceEditText.getText().toString());

			// The tag must match the string checked in onResponse, or the reply is ignored.
			apiRequest = new ApiRequest("Ship/rate");
			apiRequest.setTag("Ship/rate");
			apiRequest.setShowLoading(true);
			apiRequest.setParams(map);

			requestHelper.send(apiRequest);
		}

	}

	@Override
	public void onResponse(ApiRequest request) {
		if (request.getTag().equals("Ship/rate")) {
			// The button is re-enabled before the success check, so a failed request still lets
			// the user try again.
			submitButton.setEnabled(true);
			if (!request.isSuccess()) {
				return;
			}
			// The result is parsed as a JSON boolean through BooleanType.
			boolean response = (Boolean) JsonUtils.fromJson(request.getResult(),
					new BooleanType(this).getType());

			if (response) {
				startActivity(new Intent(ShipEvaluate.this,
						ShipEvaluateSuccess.class));
				finish();
			} else {
				UiUtils.showToast(R.string.shipevaluate_error);
			}
		}
	}

	@Override
	public void onClick(View v) {

		submitEvaluation();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_shipevaluate, true);
		setTitleText(getString(R.string.shipevaluate_title));

		// This must run before initViews, which reads shipInfo.
		shipInfo = (ShipInfo) getIntent().getSerializableExtra("ShipInfo");
		requestHelper = new RequestManager(this, this, "ShipEvaluate");

		initViews();
		bindListeners();

	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		switch (ratingBar.getId()) {
		case R.id.shipevaluate_service_star:
			// The float rating is truncated, so 4.5 stars is sent as 4.
			customerRate = (int) serviceStar.getRating();
			break;
		case R.id.shipevaluate_speed_star:
			deliveryRate = (int) speedStar.getRating();
			break;
		case R.id.shipevaluate_confirmstatus_star:
			receiveRate = (int) confirmStatusStar.getRating();
			break;
		case R.id.shipevaluate_allstatus:
			generalRate = (int) allStatusStar.getRating();
			break;
		}
	}

}
