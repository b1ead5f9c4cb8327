package com.lanlelio.android.ui.community;

import android.os.Bundle;

import com.lanlelio.android.model.ResultUser;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.util.UserManager;

/**
 * The base of the community screens: the logged-in user's community profile, a RequestManager
 * whose answers come to {@link #onResponse} (or to the listener given to registerListener), and
 * the share button's helper.
 */
public class BaseActivity extends com.lanlelio.android.BaseActivity implements RequestManager.ResponseListener {
	/** The logged-in user's community profile ("Social/CheckUser"), null when there is none. */
	protected ResultUser currentUser;
	protected RequestManager requestManager;
	protected CommunityShareHelper shareHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentUser = UserManager.getResultUser();
		registerListener(this);
	}

	/** Sends this screen's requests' answers to {@code listener}. */
	protected void registerListener(RequestManager.ResponseListener listener) {
		requestManager = new RequestManager(this, listener, getRequestTag());
		shareHelper = new CommunityShareHelper(this, requestManager);
	}

	@Override
	public void onResponse(ApiRequest request) {
	}
}
