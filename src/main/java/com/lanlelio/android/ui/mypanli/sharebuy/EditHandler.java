/*
 * Runs the share request's reply on the handler's thread, reading the status code from the JSON
 * string in msg.obj.
 */
package com.lanlelio.android.ui.mypanli.sharebuy;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanlelio.android.R;
import com.lanlelio.android.util.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The share's answer, on the main thread: success opens the success page, anything else is told. */
class EditHandler extends Handler {
	private final SharebuyEditActivity screen;

	EditHandler(SharebuyEditActivity screen) {
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		// The loading view is hidden first, whatever the outcome.
		screen.hideLoading();
		// -2 is used when msg.obj is null and when the JSON cannot be read; like any code other
		// than 1, it is shown as an error.
		int code = -2;
		try {
			if (msg.obj != null) {
				code = new JSONObject((String) msg.obj).getJSONObject("Status").getInt("Code");
			}
		} catch (JSONException e) {
			code = -2;
		}
		if (code == 1) {
			screen.startActivity(new Intent(screen, SharebuySuccessActivity.class));
			screen.finish();
		} else {
			UiUtils.showToast(screen.getString(R.string.error, code));
		}
	}
}
