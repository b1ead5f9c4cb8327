package com.lanlelio.android.ui.mypanli.sharebuy;

import android.os.Message;

import com.lanlelio.android.net.http.ApiClient;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a share ("Share/AddShare": the product, its rating, the comment and the pictures as
 * files) and hands the server's answer (null when it could not be reached) to the screen's handler.
 */
class SubmitThread extends Thread {
	private final SharebuyEditActivity screen;
	private final Map<String, Object> params = new HashMap<String, Object>();

	SubmitThread(SharebuyEditActivity screen, String productId, int rating, String comment) {
		this.screen = screen;
		params.put("productId", productId);
		params.put("rating", rating);
		params.put("comment", comment);
	}

	@Override
	public void run() {
		Map<String, File> files = new HashMap<String, File>();
		for (int i = 0; i < screen.imagePaths.size(); i++) {
			files.put("image" + i, new File(screen.imagePaths.get(i)));
		}
		String answer;
		try {
			answer = ApiClient.getInstance().postMultipart(screen, "Share/AddShare", params, files, true);
		} catch (IOException e) {
			answer = null;
		}
		screen.handler.sendMessage(Message.obtain(screen.handler, 0, answer));
	}
}
