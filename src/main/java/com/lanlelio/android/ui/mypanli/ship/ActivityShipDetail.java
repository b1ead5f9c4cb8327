/*
 * Shows the detail of one ship order and handles its replies. onCreate sets the title from the
 * "tag" extra, creates the request manager with this activity as listener, and posts a detail
 * request for the id taken from the "ShipInfo" extra. onResponse dispatches on the request tag to
 * status records, order detail, express tracking, cancel and confirm-received replies, filling
 * fields and calling render methods inherited from BaseActivityShipDetail. Cancel and confirm
 * replies re-enable the shared submitButton and may leave for the list or evaluate screen.
 */
package com.lanlelio.android.ui.mypanli.ship;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.ConfirmReceived;
import com.lanlelio.android.model.ExpressInfo;
import com.lanlelio.android.model.ShipDetail;
import com.lanlelio.android.model.ShipStatusRecord;
import com.lanlelio.android.ui.common.BaseActivityShipDetail;
import com.lanlelio.android.util.JsonUtils;
import com.lanlelio.android.util.UiUtils;

import java.util.List;

public class ActivityShipDetail extends BaseActivityShipDetail implements RequestManager.ResponseListener{

	private String tag;
	private String shipId;

	@Override
	public void onResponse(ApiRequest request) {
		// The tag set on the request picks the branch, and each name is matched exactly and
		// case-sensitively, so "Ship/getshipstatusrecord" must keep its lower-case spelling.
		String apiName = request.getTag();
		int statusCode = request.getStatus().getCode();
		
		if ("Ship/getshipstatusrecord".equals(apiName))
		{
			shipStatusRecords = JsonUtils.fromJson(request.getResult(), new TypeToken<List<ShipStatusRecord>>(){}.getType());
			showProcessList();
		} else
		if ("Ship/GetShipDetail".equals(apiName))
		{
			// These inherited view fields are looked up on every detail reply, whatever its status
			// code, before the render calls below run.
			expressContentText = (TextView) findViewById(R.id.orderdetail_item_expressinfo);
			expressTimeText = (TextView) findViewById(R.id.orderdetail_item_expresstime);
			expressDot = (TextView) findViewById(R.id.img_expressnewdot);
			switch(statusCode)
			{
			// Only status 1 parses and renders the detail; any other code leaves the detail,
			// groups and action buttons as they were.
			case 1:  
				shipDetail = (ShipDetail) JsonUtils.fromJson(request.getResult(),
					new TypeToken<ShipDetail>(){}.getType());
				loadShipDetail();
				bindGroupLayout();
				showActionButtons();
				break;
			}

		} else 	
		if ("Ship/Express".equals(apiName))
		{
			// On a non-1 status expressInfos keeps its earlier value, yet showExpressList still
			// runs with it.
			if (statusCode == 1)
			{
				expressInfos = JsonUtils.fromJson(request.getResult(), new TypeToken<List<ExpressInfo>>(){}.getType());
			}
			showExpressList();
		} else
		if ("Ship/cancelShipOrder".equals(apiName))
		{
			// Re-enabled before the switch, so the button works again for every status, including
			// 3, 99 and codes with no case.
			submitButton.setEnabled(true);
			switch (statusCode)
			{
			case 1:
				submitButton.setEnabled(true);
				UiUtils.showToast(R.string.shipdetail_cancle_success);
				startActivity(new Intent(this, ShipActivity.class));
				finish();
				break;
			case 3:UiUtils.showToast(R.string.shipdetail_num_invalid);break;
			case 99: UiUtils.showToast(R.string.unknowErr);break;
			}
		} else
		if ("Ship/confirmReceived".equals(apiName))
		{
			submitButton.setEnabled(true);
			switch (statusCode)
			{
			case 1:
				// A null parse result shows no toast and stays on this screen.
				ConfirmReceived update = JsonUtils.fromJson(request.getResult(), new TypeToken<ConfirmReceived>(){}.getType());
				if (update != null)
				{
					Intent i = new Intent(this, ShipEvaluateActivity.class);
					// The evaluate screen reads its order back from this same "ShipInfo" key.
					i.putExtra("ShipInfo", shipDetail);
					startActivity(i);
					finish();
				}
				break;
			case 3:UiUtils.showToast(R.string.shipdetail_num_invalid);break;
			case 12:
				UiUtils.showToast(R.string.shipdetail_confirm_wrong);
				break;
			case 13:UiUtils.showToast(R.string.shipdetail_notallowed);break;
			case 99: UiUtils.showToast(R.string.unknowErr);break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		tag = getIntent().getStringExtra("tag");
		// Passing this activity as listener routes every reply from this manager to onResponse; it
		// is created before the detail request below is posted.
		requestManager = new RequestManager(this, this, getRequestTag());
		// An empty, missing or unmatched tag sets no title here.
		if (!TextUtils.isEmpty(tag))
		{
			if ("ShipMeaasge".equals(tag))
			{
				setTitleText(getString(R.string.shipdetail_tap_ship));
			}
			else
				if ("ShipNormalDetail".equals(tag))
				{
					setTitleText(getString(R.string.shipdetail_title));
				}
		}
		// Here the "ShipInfo" extra carries the ship id as a String, while the evaluate screen
		// gets a serialized object under the same key.
		shipId = getIntent().getStringExtra("ShipInfo");
		postShipRequest(shipId, "Ship/GetShipDetail");

	}
}
