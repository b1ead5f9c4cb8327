package com.lanlelio.android.ui.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.lanlelio.android.model.SnatchProductModel;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of the older product and main-tab screens: a product link copied to the clipboard is
 * offered. The link is looked up ("Product/ProductDetail", answered to the screen, a
 * {@link RequestManager.ResponseListener}), which shows it in its dialog.
 */
public class BaseActivity extends com.lanlelio.android.BaseActivity {
	/** The link taken from the clipboard. */
	protected String shipStatusText;
	/** The product the server found at that link. */
	protected SnatchProductModel snatchProduct;

	/** Offers the link on the clipboard, unless it is the one handled last. */
	protected void initData() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = clipboard.getPrimaryClip();
		CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
		String url = text == null ? "" : UiUtils.matchUrl(text.toString());
		if (!TextUtils.isEmpty(url) && !url.equals(UserManager.getCurrentProductUrl())) {
			shipStatusText = url;
			showClipboardUrlDialog();
		}
	}

	/** Looks the link up for its dialog. */
	protected void showClipboardUrlDialog() {
		ApiRequest request = new ApiRequest("Product/ProductDetail");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", UserManager.getUserId());
		params.put("productUrl", shipStatusText);
		params.put("mark", "");
		request.setParams(params);
		new RequestManager(this, (RequestManager.ResponseListener) this, getRequestTag()).send(request);
	}
}
