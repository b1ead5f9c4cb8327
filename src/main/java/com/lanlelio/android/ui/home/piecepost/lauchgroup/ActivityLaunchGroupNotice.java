/*
 * Notice screen that keeps its next button disabled during an 11-second countdown. A Handler posts
 * message 1 to itself every second; when the count reaches zero the button turns red, becomes
 * clickable and opens the next step with a null check result. onDestroy drops any pending ticks.
 */
package com.lanlelio.android.ui.home.piecepost.lauchgroup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.CheckGroupTitleResult;
import com.lanlelio.android.util.UiUtils;

/**
 * 发起拼邮须知页，倒计时结束后才能点击下一步
 *
 */
public class ActivityLaunchGroupNotice extends BaseActivity {
	private TextView nextButton;
	/**
	 * Each tick decrements before showing the count, so labels run from 10 秒 down; the 11th tick,
	 * about 11 s after initViews, unlocks the button.
	 */
	private int count = 11;

	final Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				count--;
				nextButton.setText(count + " 秒");
				if (count > 0) {
					Message message = myHandler.obtainMessage(1);
					myHandler.sendMessageDelayed(message, 1000);
					nextButton.setBackgroundColor(0xff999999);
					nextButton.setClickable(false);
				} else {
					nextButton
							.setBackgroundResource(R.drawable.selector_btn_red_circle);
					nextButton.setClickable(true);
					nextButton.setText("下一步");
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void initViews() {
		nextButton = (TextView) findViewById(R.id.btn_bottom_normal);
		Message message = myHandler.obtainMessage(1);
		myHandler.sendMessageDelayed(message, 1000);
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UiUtils.startNextStep((Context) ActivityLaunchGroupNotice.this,
						(CheckGroupTitleResult) null);

			}
		});
		// setOnClickListener makes a view clickable, so disabling it must come after that call.
		nextButton.setClickable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_lauchgroup_notice, true);
		setTitleText(R.string.launch_group_title);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Removing pending messages stops the handler from rescheduling itself and touching the
		// button after the activity is gone.
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
