/*
 * Activity that only sets the order detail layout as its content and does nothing else.
 */
package com.lanlelio.android.ui.home.piecepost.group;

import android.os.Bundle;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;

public class ActivityLaunchGroupShip extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
	}

}
