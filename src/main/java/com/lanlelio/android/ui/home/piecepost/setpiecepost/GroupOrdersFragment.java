/*
 * Shows the waybill number of the group the user has just paid into, and opens the matching group
 * screen. updateResult stores the open result and asks "Pinyou/PinyouGroupDetailed" for that
 * group. onResponse parses the answer into group and writes its waybill id into the text. Once the
 * group has arrived, onClick opens the head's progress screen with the whole group, or the join
 * detail screen with only the group id, and then closes the hosting activity. updateResult must
 * run before a tap, because onClick reads openResult whenever group is set.
 */
package com.lanlelio.android.ui.home.piecepost.setpiecepost;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.R;
import com.lanlelio.android.model.PinyouGroup;
import com.lanlelio.android.model.PinyouOpenResult;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.util.JsonUtils;

import java.util.HashMap;

/**
 * The waybill step ("提交运单"): the waybill the payment made (the head's, or the member's own in the
 * group), and a way to follow it: the head's own group page, or the member's entry in the group.
 */
public class GroupOrdersFragment extends Fragment implements RequestManager.ResponseListener, View.OnClickListener {

	private TextView waybillText;
	/**
	 * Set by updateResult. onClick reads isHead from it to choose which screen to open.
	 */
	private PinyouOpenResult openResult;
	/**
	 * Null until the detail answer arrives, and onClick does nothing while it is null.
	 */
	private PinyouGroup group;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_group_orders, container, false);
		waybillText = (TextView) view.findViewById(R.id.grouporders_waybill);
		view.findViewById(R.id.grouporders_open).setOnClickListener(this);
		return view;
	}

	public void updateResult(PinyouOpenResult result) {
		openResult = result;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("GroupId", result.getPinyouData().getGroupIDStr());
		ApiRequest request = new ApiRequest("Pinyou/PinyouGroupDetailed");
		request.setNeedLogin(true);
		request.setParams(params);
		new RequestManager(getActivity(), this, getClass().getSimpleName()).send(request);
	}

	@Override
	public void onResponse(ApiRequest request) {
		// A failed answer, or one that arrives after the view is gone (getView() is null), is
		// dropped, so waybillText is only written while the layout exists.
		if (request.isSuccess() && getView() != null) {
			group = JsonUtils.fromJson(request.getResult(), new TypeToken<PinyouGroup>() {
			}.getType());
			waybillText.setText(group.getChWaybillId());
		}
	}

	@Override
	public void onClick(View v) {
		if (group == null) {
			return;
		}
		Intent intent = new Intent();
		// The head's screen gets the parsed group object as the extra. A member's screen gets only
		// the group id string under the same key.
		if (openResult.isHead()) {
			intent.setClassName(getActivity(), "com.lanlelio.android.ui.home.piecepost.group.ActivityLaunchGroupDetailProgress")
					.putExtra("KEY_GROUP", group);
		} else {
			intent.setClassName(getActivity(), "com.lanlelio.android.ui.home.piecepost.group.ActivityJoinGroupDetail")
					.putExtra("KEY_GROUP", group.getGroupIDStr());
		}
		startActivity(intent);
		// The host activity is finished after the next screen starts, so going back does not
		// return to this flow.
		getActivity().finish();
	}
}
