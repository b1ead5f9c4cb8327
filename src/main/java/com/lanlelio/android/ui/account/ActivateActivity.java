/*
 * Shows an email-activation screen whose texts and button depend on which screen opened it.
 * onCreate reads the "Url" and "From" extras from the launching intent and picks one of two text
 * sets. The button opens that URL in a web page and then closes this screen.
 */
package com.lanlelio.android.ui.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.util.LogUtil;
import com.lanlelio.android.util.UiUtils;

/**
 * 邮箱激活
 */
public class ActivateActivity extends BaseActivity {

	private TextView topText;
	private TextView bottomText;
	private Button goButton;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.activity_activate, true);
		super.setTitleText(getString(R.string.activate_title));

		topText = (TextView) findViewById(R.id.activate_top_txt);
		bottomText = (TextView) findViewById(R.id.activate_bottom_txt);
		goButton = (Button) findViewById(R.id.activate_go_btn);

		Bundle extras = new Bundle();
		// The launching intent must carry extras with both keys; without "From", the equals check
		// below throws.
		extras = this.getIntent().getExtras();

		final String url = extras.getString("Url");
		String kind = extras.getString("From");
		LogUtil.log(url);
		// Only the exact value "LoginOrRegisterActivity" selects the login texts. Any other
		// sender, such as JudgeBindLanlelioOrNewUser passing its own class name, gets the
		// registration texts.
		if (kind.equals("LoginOrRegisterActivity")) {
			topText.setText(R.string.activate_top_by_login);
			topText.setTextColor(getResources().getColor(R.color.activate_top_by_login));

			bottomText.setText(R.string.activate_bottom_help);
			goButton.setText(R.string.activate_btn_search_email);

		} else {
			topText.setText(R.string.activate_top_by_register);
			topText.setTextColor(getResources().getColor(R.color.activate_top_by_register));

			bottomText.setText(R.string.activate_bottom_havenoemail);
			goButton.setText(R.string.activate_btn_goto_email);
		}
		// url is final so the listener can capture it. finish runs after opening the page, so
		// going back does not return to this screen.
		goButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				UiUtils.openWebPage(ActivateActivity.this, getString(R.string.activate_title), url);
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
