/*
 * Shows a payment failure screen whose title, message and extra info depend on the requestUrl
 * extra. piece/pay gets its own texts and button, and any other url gets the group texts and
 * button. Each button leads to UiUtils.startPayFailed with its own code.
 */
package com.lanlelio.android.ui.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.util.UiUtils;

@SuppressLint("WrongViewCast")
public class PayFailedActivity extends BaseActivity implements View.OnClickListener {

	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_pay_failed_layout, true);
		String requestUrl = getIntent().getStringExtra("requestUrl");
		// requestUrl must be present, since a missing extra would throw on equals; any value other
		// than piece/pay takes the group branch.
		if(requestUrl.equals("piece/pay")) {
			showFailure(R.string.pay_failed_piece_title, R.string.pay_failed_piece_text, R.string.pay_failed_piece_info);
			ImageView textView = (ImageView) findViewById(R.id.pay_failed_piece_btn);
			textView.setVisibility(View.VISIBLE);
			textView.setOnClickListener(this);
		} else {
			showFailure(R.string.pay_failed, R.string.pay_failed_group_text, R.string.pay_failed_group_info);
			ImageView textView = (ImageView) findViewById(R.id.pay_failed_group_btn);
			textView.setVisibility(View.VISIBLE);
			textView.setOnClickListener(this);
		}
	}

	private void showFailure(int title, int text, int info) {
		setTitleText(title);
		TextView textView = (TextView) findViewById(R.id.pay_failed_text);
		TextView infoView = (TextView) findViewById(R.id.pay_failed_info);
		textView.setText(text);
		infoView.setText(info);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_failed_piece_btn:
			// The piece button passes code 1 and the group button code 3.
			UiUtils.startPayFailed(PayFailedActivity.this, 1);
			break;
		case R.id.pay_failed_group_btn:
			UiUtils.startPayFailed(PayFailedActivity.this, 3);
			break;
		default:
			break;
		}
	}
	
}
