/*
 * Builds the settings menu: each row opens a screen or page, and the version row shows the result
 * of an update check sent from onCreate. checkUpdate posts the installed version name. onResponse
 * writes a version label and, for the update status codes, stores the reply text and only then
 * makes the inspection row clickable. Tapping that row shows a confirm dialog whose confirm
 * callback opens the store listing. The feedback, notification, address and password rows need
 * checkLogin(1011) to pass, and the exit button clears user data and returns to the main tab.
 */
package com.lanlelio.android.ui.mypanli.more;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.LanlelioApp;
import com.lanlelio.android.R;
import com.lanlelio.android.util.DialogUtils;
import com.lanlelio.android.util.FacebookHelper;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;

import java.util.Collections;

public class MyLanlelioMoreActivity extends BaseActivity implements
		View.OnClickListener, RequestManager.ResponseListener, DialogUtils.DialogListener {
	private RelativeLayout layoutUserGuide;
	private RelativeLayout layoutFeedBack;
	private RelativeLayout layoutLanguageChange;
	private RelativeLayout layoutAboutApp;
	private RelativeLayout layoutInspection;
	private RelativeLayout layoutUserMessage;
	private RelativeLayout layoutUserAddress;
	private RelativeLayout layoutChangePass;
	private RelativeLayout layoutLoginWithFb;
	private RelativeLayout layoutAboutMark;
	private Button exitButton;
	private TextView versionText;
	private TextView languageText;
	private RequestManager apiClient;
	private ApiRequest updateRequest;
	/**
	 * Reply text of the update check, used as the body of the update dialog; it is set only by
	 * onResponse, for status codes 2 and 81.
	 */
	private String updateInfo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_mypanimore, true);
		super.setTitleText(getString(R.string.activity_more_title));
		apiClient = new RequestManager(this, this, getRequestTag());
		bindViews();
		bindListeners();
		checkUpdate();
	}

	private void bindViews() {
		layoutUserGuide = (RelativeLayout) findViewById(R.id.layout_user_guide);
		layoutFeedBack = (RelativeLayout) findViewById(R.id.layout_feed_back);
		layoutAboutApp = (RelativeLayout) findViewById(R.id.layout_about_mypanliapp);
		layoutLanguageChange = (RelativeLayout) findViewById(R.id.layout_language_change);
		layoutInspection = (RelativeLayout) findViewById(R.id.layout_inspection_new);
		layoutUserMessage = (RelativeLayout) findViewById(R.id.more_user_message);
		layoutUserAddress = (RelativeLayout) findViewById(R.id.more_user_adress);
		layoutChangePass = (RelativeLayout) findViewById(R.id.more_change_pass);
		layoutLoginWithFb = (RelativeLayout) findViewById(R.id.more_user_loginwithfb);
		versionText = (TextView) findViewById(R.id.app_version_show);
		languageText = (TextView) findViewById(R.id.language_setting_text);
		layoutAboutMark = (RelativeLayout) findViewById(R.id.layout_about_mark);
		// The language label is read once here, so it shows the setting as it was when this screen
		// was created.
		languageText.setText(UiUtils.getLanguageName(this));
	}

	private void bindListeners() {
		layoutUserGuide.setOnClickListener(this); // wering bang
		layoutFeedBack.setOnClickListener(this); // fan kui
		layoutAboutApp.setOnClickListener(this);	// guan yu 
		layoutUserMessage.setOnClickListener(this); // tui song she zhi
		layoutLanguageChange.setOnClickListener(this); // yu yan she zhi
		layoutUserAddress.setOnClickListener(this);	// shou huo di zhi
		layoutChangePass.setOnClickListener(this);	// xiu gai mi ma
		layoutLoginWithFb.setOnClickListener(this);	// fb deng lu
		layoutAboutMark.setOnClickListener(this);	// mark
		exitButton = (Button) findViewById(R.id.more_exit_button);		// tui chu deng lu
		// The exit button is made visible only when UserManager has user info; otherwise it keeps
		// the visibility set in the layout.
		if (UserManager.getUserInfo() != null) {
			exitButton.setVisibility(View.VISIBLE);
		}
		exitButton.setOnClickListener(this);
		
		if (UserManager.getUserInfo() != null) {
			exitButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens this app's own store page through a market URI built from the package name.
	 * ActivityNotFoundException is thrown when no installed app handles that URI; it is only
	 * logged, so in that case the tap shows nothing.
	 */
	private void openMarket() {
		try {
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void checkUpdate() {
		updateRequest = new ApiRequest("app/checkUpdate");
		updateRequest.setPath("app/checkUpdate");
		// The only parameter, "version", carries the installed version name.
		updateRequest.setParams(Collections.singletonMap("version", UiUtils.getVersionName()));
		apiClient.send(updateRequest);
	}

	@Override
	public void onResponse(ApiRequest response) {
		// Status 1 shows the current version, and 2 and 81 both lead into the update branch; any
		// other code leaves versionText as the layout set it.
		if (response.getTag().equals("app/checkUpdate")) {
			switch (response.getStatus().getCode()) {
			case 1: // no new version, show the current version
				versionText.setText(getString(R.string.update_text,
						UiUtils.getVersionName()));
				break;
			case 2: // new version
			case 81:
				
				versionText.setText(getString(R.string.update_result));
				
				updateInfo = response.getResult();
				// The inspection row gets its listener only here, so until an update reply
				// arrives, tapping it does nothing.
				layoutInspection.setOnClickListener(this);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_about_mark:
			openMarket();
			break;
		case R.id.layout_about_mypanliapp:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.layout_user_guide:
			UiUtils.openWebPage(this, "帮助", "http://service.example/");
			break;
		case R.id.layout_feed_back:
			// When checkLogin(1011) returns false, nothing is started from this row.
			if (checkLogin(1011)) {
				startActivity(new Intent(this, FeedBackActivity.class));
			}
			break;
		case R.id.layout_language_change:
			startActivity(new Intent(this, LanguageActivity.class));
			break;
		case R.id.layout_inspection_new:
			 DialogUtils.showConfirmDialog(this,
			 R.string.update_appveision, updateInfo, R.string.cancel,
			 R.string.ok, this);
			break;

		case R.id.more_user_message:
			if (checkLogin(1011)) {
				startActivity(new Intent(this, NotificationSettingActivity.class));
			}
			break;
		case R.id.more_user_adress:
			if (checkLogin(1011)) {
				UiUtils.openAddress(this, "MyLanlelioMoreActivity");
			}
			break;
		case R.id.more_user_loginwithfb:
			startActivity(new Intent(this, BindingAccountActivity.class));
			break;
		case R.id.more_change_pass:
			if (checkLogin(1011)) {
				startActivity(new Intent(this, ActivityPassChange.class));
			}
			break;
		// Steps run in this order: toast, clear the stored user data, reopen the main tab, log out
		// of Facebook, then finish this screen.
		case R.id.more_exit_button:
			UiUtils.showToast(R.string.exit_account_success);
			LanlelioApp.getInstance().clearUserData();
			UiUtils.openMainTab(this, 0);
			new FacebookHelper(this, null).logout();
			finish();
			break;
		}
	}

	@Override
	public void onCancleClick() {

	}

	@Override
	public void onConfirmClick() {
		openMarket();
	}
}
