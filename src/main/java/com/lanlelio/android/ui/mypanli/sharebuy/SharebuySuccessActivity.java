/*
 * Shows the share-success screen, whose single button takes the user back to ShareActivity.
 */
package com.lanlelio.android.ui.mypanli.sharebuy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;

/**
 *  晒单分享成功界面
 * 
 */
public class SharebuySuccessActivity extends BaseActivity implements View.OnClickListener {
	
	private Button gotoMinesButton;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gotomines_btn: {
				Intent i = new Intent(SharebuySuccessActivity.this, ShareActivity.class);
				// CLEAR_TOP closes any activities above an existing ShareActivity in the task.
				// finish also closes this screen, so pressing back does not return here.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_sharebuysuccess, true);
		setTitleText(R.string.share_success);
		//点击事件,跳到我的晒单界面
		gotoMinesButton = (Button) findViewById(R.id.gotomines_btn);
		gotoMinesButton.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
