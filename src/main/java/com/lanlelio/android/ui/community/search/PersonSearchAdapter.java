/*
 * Lists the people a community search found, filling each row with the person's avatar and name
 * through the base class's bindUser.
 */
package com.lanlelio.android.ui.community.search;

import android.content.Context;
import android.view.View;

import com.lanlelio.android.R;
import com.lanlelio.android.model.ResultPeople;
import com.lanlelio.android.ui.community.CommunityListAdapter;

/** People found by a search: avatar and name. */
public class PersonSearchAdapter extends CommunityListAdapter<ResultPeople> {

	public PersonSearchAdapter(Context context) {
		super(context, R.layout.item_community_person);
	}

	@Override
	protected void bind(View row, ResultPeople people) {
		bindUser(row, people.getUserFace(), people.getUserName());
	}
}
