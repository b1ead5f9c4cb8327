/*
 * Lists the members who have joined a group, with a total line below. On "下一步" it passes the open
 * result on to the head's waybill step. The owner must call updateGroup after the view is created,
 * because updateGroup fills membersLayout and supplies the result the button forwards. Until then
 * a tap does nothing.
 */
package com.lanlelio.android.ui.home.piecepost.setpiecepost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanlelio.android.R;
import com.lanlelio.android.model.PinyouGroup;
import com.lanlelio.android.model.PinyouJoinModel;
import com.lanlelio.android.model.PinyouOpenResult;
import com.lanlelio.android.util.ImageLoader;

/**
 * The head's members step ("团员"): who has joined the group so far and how much it holds; "下一步"
 * goes on to the head's waybill step.
 */
public class GroupMembersFragment extends Fragment implements View.OnClickListener {

	private LinearLayout membersLayout;
	private TextView totalText;
	private PinyouOpenResult openResult;
	private ActivitySetPiecePost.HeadResultCallback headResultCallback;

	public void setHeadResultCallback(ActivitySetPiecePost.HeadResultCallback callback) {
		headResultCallback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_group_members, container, false);
		membersLayout = (LinearLayout) view.findViewById(R.id.groupmembers_list);
		totalText = (TextView) view.findViewById(R.id.groupmembers_total);
		view.findViewById(R.id.groupmembers_next).setOnClickListener(this);
		return view;
	}

	public void updateGroup(PinyouGroup group, PinyouOpenResult result) {
		openResult = result;
		// Rows are rebuilt on every update, so a second call replaces the members instead of
		// adding to them.
		membersLayout.removeAllViews();
		for (PinyouJoinModel join : group.getHuddleList()) {
			View row = LayoutInflater.from(getActivity()).inflate(R.layout.layout_followuser, membersLayout, false);
			ImageLoader.loadImage((ImageView) row.findViewById(R.id.followuser_headimg), join.getUserImage(),
					R.drawable.default_user_icon, R.drawable.default_user_icon, getActivity());
			((TextView) row.findViewById(R.id.followuser_name)).setText(join.getUserName());
			membersLayout.addView(row);
		}
		// The second figure is 20000 less the surplus weight, cut to an int; e.g. a surplus of
		// 12500 gives 7500.
		totalText.setText(getString(R.string.myjoin_detail, group.getHuddleList().size(), (int) (20000 - group.getSurplusWeight())));
	}

	@Override
	public void onClick(View v) {
		if (openResult != null && headResultCallback != null) {
			headResultCallback.onResult(openResult);
			// Index 3 of the activity's shared pager, reached only when both a result and a
			// callback are present.
			ActivitySetPiecePost.pageIndicator.setCurrentItem(3);
		}
	}
}
