package com.lanlelio.android.ui.community;

import android.app.Activity;

import com.lanlelio.android.network.RequestManager;

/** The community home's presenter: the screen and the listener its answers go to. */
public class CommunityPresenter {
	private final Activity activity;
	private final RequestManager.ResponseListener listener;

	public CommunityPresenter(Activity activity, RequestManager.ResponseListener listener) {
		this.activity = activity;
		this.listener = listener;
	}
}
