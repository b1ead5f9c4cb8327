/*
 * Shows the group passed in the "PinYouGroup" argument and collects the receiver's name, phone and
 * remark. On "下一步" it checks that name and phone are filled. It then packs them with the group's
 * id, delivery type and country into a PinyouOpenResult and hands that to the listener set through
 * setOpenResultListener. Finally it turns the activity's shared pager to its second page. If no
 * listener is set before the tap, the result is dropped, but the pager still moves.
 */
package com.lanlelio.android.ui.home.piecepost.setpiecepost;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanlelio.android.R;
import com.lanlelio.android.model.PinyouConditionData;
import com.lanlelio.android.model.PinyouGroup;
import com.lanlelio.android.model.PinyouOpenResult;
import com.lanlelio.android.util.UiUtils;

/**
 * The first step of opening or joining a group ("拼邮信息"): the group as its head set it out, and
 * who receives the parcel (name, phone, a remark). "下一步" hands these on to the pay step.
 */
public class GroupDetailFragment extends Fragment implements View.OnClickListener {

	private PinyouGroup group;
	private EditText nameEdit, phoneEdit, remarkEdit;
	private ActivitySetPiecePost.OpenResultListener openResultListener;

	public void setOpenResultListener(ActivitySetPiecePost.OpenResultListener listener) {
		openResultListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_group_detail, container, false);
		// The argument must hold a PinyouGroup; every field shown below reads from it.
		group = (PinyouGroup) getArguments().getSerializable("PinYouGroup");
		((TextView) view.findViewById(R.id.groupinfo_id)).setText(getString(R.string.groupdetail_dialog_id, group.getId()));
		((TextView) view.findViewById(R.id.groupinfo_head)).setText(group.getUserName());
		((TextView) view.findViewById(R.id.groupinfo_city)).setText(group.getReceivingCity());
		((TextView) view.findViewById(R.id.groupinfo_distribution)).setText(group.getDistributionType());
		((TextView) view.findViewById(R.id.groupinfo_freight)).setText(group.getFreight());
		((TextView) view.findViewById(R.id.groupinfo_remark)).setText(group.getRemark());
		nameEdit = (EditText) view.findViewById(R.id.groupinfo_name);
		phoneEdit = (EditText) view.findViewById(R.id.groupinfo_phone);
		remarkEdit = (EditText) view.findViewById(R.id.groupinfo_userremark);
		view.findViewById(R.id.groupinfo_next).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		String name = nameEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		// The remark may stay empty; only the name and phone are required.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
			UiUtils.showToast("请填写完整");
			return;
		}
		PinyouConditionData data = new PinyouConditionData();
		// The data carries getGroupId, while the id line on screen shows getId.
		data.setGroupId(group.getGroupId());
		// the receiving city is "country,city"
		String[] city = group.getReceivingCity().split(",");
		PinyouOpenResult result = new PinyouOpenResult();
		result.setPinyouData(data);
		result.setHeadName(name);
		result.setPhoneNumber(phone);
		result.setRemark(remarkEdit.getText().toString());
		result.setDistributionType(group.getDistributionType());
		result.setCountryCode(group.getCountryCode());
		// E.g. "Japan,Tokyo" gives country Japan and region Tokyo. A city with no comma gives the
		// whole text as the country and an empty region.
		result.setCountry(city[0]);
		result.setRegion(city.length > 1 ? city[1] : "");
		if (openResultListener != null) {
			openResultListener.onResult(result);
		}
		// Index 1 is the pager's second page, the pay step.
		ActivitySetPiecePost.pageIndicator.setCurrentItem(1);
	}
}
