package com.lanlelio.android.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The older screens' client for what RequestManager does not do: a blocking multipart post of
 * fields and files (call it off the main thread; it answers the server's whole text, or null when
 * the server answers no 200), and sending a request without a screen's RequestManager.
 */
public class ApiClient {
	private static final ApiClient INSTANCE = new ApiClient();

	public static ApiClient getInstance() {
		return INSTANCE;
	}

	public String postMultipart(Context context, String path, Map<String, ?> params, Map<String, File> files,
			boolean needLogin) throws IOException {
		if (needLogin && TextUtils.isEmpty(RequestManager.token())) {
			return "{\"Status\":{\"Code\":-1,\"StatusText\":\"fail\",\"Message\":\"not logged in\"}}";
		}
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (params != null) {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				body.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> e : files.entrySet()) {
				File file = e.getValue();
				body.addFormDataPart(e.getKey(), file.getName(),
						RequestBody.create(MediaType.parse("application/octet-stream"), file));
			}
		}
		return RequestManager.read(RequestManager.client().newCall(RequestManager.post(path, body.build(), context)).execute());
	}

	public void send(ApiRequest request, RequestManager.ResponseListener listener) {
		new RequestManager(listener instanceof Context ? (Context) listener : null, listener, null).send(request);
	}
}
