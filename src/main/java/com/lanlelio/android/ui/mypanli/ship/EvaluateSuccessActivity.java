/*
 * Thank-you screen that offers two choices: one button opens this app's page in an app market, the
 * other returns to the ship order list and closes this screen. The back key also opens the list
 * before normal back handling runs.
 */
package com.lanlelio.android.ui.mypanli.ship;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.util.UiUtils;

public class EvaluateSuccessActivity extends BaseActivity implements View.OnClickListener{

	
	private TextView goPlayButton,noThanksButton,givePanbiText;
	
	private void initViews()
	{
		goPlayButton = (TextView) findViewById(R.id.btn_goplay);
		noThanksButton = (TextView) findViewById(R.id.btn_nothx);
		givePanbiText = (TextView) findViewById(R.id.give_panbi);
		// Characters 4 to 7 of the text are coloured red, so these offsets depend on the wording
		// of evaluatesuccess_give.
		givePanbiText.setText(UiUtils.highlightText
				(getString(R.string.evaluatesuccess_give), 
						getResources().getColor(R.color.default_red), 4, 7));
		goPlayButton.setOnClickListener(this);
		noThanksButton.setOnClickListener(this);
		
	}
	/**
	 * 打开“代购”页面
	 */
	private void openShipActivity()
	{
		Intent shipIntent = new Intent(this, ShipActivity.class);
		// CLEAR_TOP brings back an existing ShipActivity in the task and removes the screens above
		// it, instead of stacking another list.
		shipIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(shipIntent);
	}
	/**
	 * 打开应用市场
	 */
	private void openMarketPage()
	{
		try
		{
			// The market URI is built from this app's package name; if no app can open it, the
			// exception is only logged and the user stays here.
			Uri uri = Uri.parse("market://details?id="+getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);  
		}catch(ActivityNotFoundException e) 
		{
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_goplay:
			// Unlike the other button, this one does not finish, so the user returns here after
			// the market.
			openMarketPage();
			break;
		case R.id.btn_nothx: 
			openShipActivity();
			finish();
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_evaluate_success, true);
		setTitleText(R.string.satisfyevaluate_title);
		initViews();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The key still goes on to super, so the default back handling runs after the list is
			// opened.
			openShipActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
}
