/*
 * Success page for a submitted ship rating whose single button returns to the ship order list and
 * closes this page.
 */
package com.lanlelio.android.ui.mypanli.ship;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;

/**
 * 代购评论成功页面
 *
 */
public class ShipEvaluateSuccess extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_shipevaluate_success, true);
		setTitleText(getString(R.string.shipsuccess_title));
		Button sucButton = (Button) findViewById(R.id.success_btn);
		sucButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(ShipEvaluateSuccess.this, ShipActivity.class);
				// CLEAR_TOP returns to an existing list in the task and removes the screens above
				// it, instead of stacking a new list.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}

		});

	}

}
