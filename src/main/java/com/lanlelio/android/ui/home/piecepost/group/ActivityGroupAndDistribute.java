/*
 * Shows the distribution details of one group. onCreate reads the group id from the KEY_JOINMODEL
 * extra, initViews binds the six text views and starts loadDistribute, and onResponse parses the
 * reply into a GroupAndDistribute and writes its fields into the views. A failed request or an
 * empty result leaves the views as the layout set them.
 */
package com.lanlelio.android.ui.home.piecepost.group;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.model.GroupAndDistribute;
import com.lanlelio.android.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ActivityGroupAndDistribute extends BaseActivity implements
		RequestManager.ResponseListener {

	private TextView userNameView, consigneeView, telephoneView,
			distributionTypeView, positionView, remarkView;

	/**
	 * Sent as the GroupId parameter; it is null when the extra is missing.
	 */
	private String groupId;

	/**
	 * A null result from the parser is a no-op, so the views keep their layout text.
	 */
	private void showDistribute(GroupAndDistribute distribute) {
		if (distribute != null) {
			userNameView.setText(distribute.getUserName());
			consigneeView.setText(distribute.getConsignee());
			telephoneView.setText(distribute.getTelephone());
			distributionTypeView.setText(distribute.getDistributionType());
			positionView.setText(distribute.getPositionInfo());
			remarkView.setText(distribute.getRemark());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_groupand_distribute, true);	
		// Must be read before initViews, which sends the request at once.
		groupId = getIntent().getStringExtra("KEY_JOINMODEL");
		setTitleText(R.string.myjoin_title);
		initViews();
	}

	private void initViews() {
		userNameView = (TextView) findViewById(R.id.leader_username);
		consigneeView = (TextView) findViewById(R.id.leader_name);
		telephoneView = (TextView) findViewById(R.id.phone_num);
		distributionTypeView = (TextView) findViewById(R.id.fenfa_explain);
		positionView = (TextView) findViewById(R.id.leader_location);
		remarkView = (TextView) findViewById(R.id.fenfa_distribute);

		loadDistribute();
	}

	private void loadDistribute() {
		RequestManager requestManager = new RequestManager(this, this, getRequestTag());
		ApiRequest request = new ApiRequest(
				"Pinyou/PinyouDistributionTypeDetails");
		request.setTag("Pinyou/PinyouDistributionTypeDetails");
		Map<String, String> params = new HashMap<String, String>();
		params.put("GroupId", groupId);
		request.setParams(params);
		request.setNeedLogin(true);
		requestManager.send(request);
	}

	@Override
	public void onResponse(ApiRequest request) {
		GroupAndDistribute distribute = null;
		// Only replies tagged with the details request are handled; a failed one is dropped
		// silently.
		if ("Pinyou/PinyouDistributionTypeDetails".equals(request.getTag())) {
			if (request.isSuccess()) {
				distribute = JsonUtils.fromJson(request.getResult(),
						new TypeToken<GroupAndDistribute>() {
						}.getType());
				showDistribute(distribute);
			}
		}
	}
}
