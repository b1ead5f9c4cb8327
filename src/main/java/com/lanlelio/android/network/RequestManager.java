/*
 * send checks the login, then the answer cache, then shows the loading dialog and posts the form
 * asynchronously through OkHttp. On the OkHttp thread, read keeps any new login cookie and takes
 * the body, toCache stores a success and answer parses it into the request, then posts the
 * listener call to the main thread. The static post, read and client also serve ApiClient's
 * blocking uploads.
 */
package com.lanlelio.android.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.net.RetrofitManager;
import com.lanlelio.android.net.StatusResult;
import com.lanlelio.android.utils.ContextUtil;
import com.lanlelio.android.utils.SpUtils;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the older screens' ApiRequests to the shop server (the address RetrofitManager uses) as
 * form posts carrying the login cookie, and hands each answered request back to the screen on the
 * main thread. A log-in answer's ".aspnetform" cookie is stored as the login token ("TOKEN"), the
 * one the current app sends too. Code -1 means not logged in, -2 that the server could not be reached.
 */
public class RequestManager {
	public interface ResponseListener {
		void onResponse(ApiRequest request);
	}

	/**
	 * Name and separator of the login cookie, used both to send it in post and to find it among
	 * the Set-Cookie headers in read.
	 */
	static final String COOKIE = ".aspnetform=";
	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final Context context;
	private final ResponseListener listener;
	private final String tag;

	public RequestManager(Context context, ResponseListener listener, String tag) {
		this.context = context;
		this.listener = listener;
		this.tag = tag;
	}

	public void send(final ApiRequest request) {
		if (request.isNeedLogin() && TextUtils.isEmpty(token())) {
			answer(request, new StatusResult(-1, "not logged in"), null);
			return;
		}
		String cached = fromCache(request);
		if (cached != null) {
			answer(request, cached);
			return;
		}
		// Only a BaseActivity context can show the dialog; any other context, or the null
		// ApiClient.send may pass, skips it.
		final BaseActivity screen = request.isShowLoading() && context instanceof BaseActivity ? (BaseActivity) context : null;
		if (screen != null) {
			screen.showLoading(screen, request.isCancelable());
		}
		// For example a timeout of 5000 gives a client whose whole call must end within five
		// seconds; 0 uses the shared client.
		OkHttpClient client = request.getTimeout() > 0
				? CLIENT.newBuilder().callTimeout(request.getTimeout(), TimeUnit.MILLISECONDS).build() : CLIENT;
		client.newCall(post(request.getPath(), form(request.getParams()), tag)).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				done(screen);
				answer(request, new StatusResult(-2, String.valueOf(e.getMessage())), null);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String body;
				try {
					body = read(response);
				} catch (IOException e) {
					// A failure while reading the body takes the failure path, so the dialog is
					// still hidden and the screen gets code -2.
					onFailure(call, e);
					return;
				}
				// done and answer both post to the same main Handler, so the dialog is hidden
				// before the listener runs.
				done(screen);
				if (body == null) {
					answer(request, new StatusResult(-2, "HTTP " + response.code()), null);
				} else {
					toCache(request, body);
					answer(request, body);
				}
			}
		});
	}

	private void done(final BaseActivity screen) {
		if (screen != null) {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					screen.hideLoading();
				}
			});
		}
	}

	/**
	 * For {"Status":{"Code":1},"Result":"ok"} the result is ok, and an object Result such as
	 * {"n":2} is kept as its JSON text; no Status gives code -2, and text that is not a JSON
	 * object gives "unreadable answer".
	 */
	private void answer(ApiRequest request, String body) {
		try {
			JsonObject o = JsonParser.parseString(body).getAsJsonObject();
			StatusResult status = new Gson().fromJson(o.get("Status"), StatusResult.class);
			JsonElement r = o.get("Result");
			String result = r == null || r.isJsonNull() ? null
					: r.isJsonPrimitive() && r.getAsJsonPrimitive().isString() ? r.getAsString() : r.toString();
			answer(request, status == null ? new StatusResult(-2, "no status") : status, result);
		} catch (RuntimeException e) {
			answer(request, new StatusResult(-2, "unreadable answer"), null);
		}
	}

	private void answer(final ApiRequest request, StatusResult status, String result) {
		// The answer is stored on the calling thread before the listener call is posted, so the
		// listener reads it on the main thread.
		request.setAnswer(status, result);
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				listener.onResponse(request);
			}
		});
	}

	private SharedPreferences cache() {
		return ContextUtil.getContext().getSharedPreferences("api_cache", Context.MODE_PRIVATE);
	}

	private static String cacheKey(ApiRequest request) {
		if (request.getCacheName() != null) {
			return request.getCacheName();
		}
		// Sorting the parameters makes the key independent of map order: path Cart/List with b=2
		// and a=1 gives "Cart/List?{a=1, b=2}".
		return request.getPath() + "?" + (request.getParams() == null ? "" : new TreeMap<String, Object>(request.getParams()));
	}

	private String fromCache(ApiRequest request) {
		if (!request.isCacheable() || request.getCacheDuration() <= 0) {
			return null;
		}
		String key = cacheKey(request);
		// The save time sits under the key plus "#time"; when absent it reads 0, so nothing is
		// returned.
		long time = cache().getLong(key + "#time", 0);
		return System.currentTimeMillis() - time < request.getCacheDuration() ? cache().getString(key, null) : null;
	}

	private void toCache(ApiRequest request, String body) {
		// Only a body containing the exact text "Code":1 followed by a comma is stored, which is
		// how success is told without parsing.
		if (request.isCacheable() && body.contains("\"Code\":1,")) {
			String key = cacheKey(request);
			cache().edit().putString(key, body).putLong(key + "#time", System.currentTimeMillis()).apply();
		}
	}

	public static String token() {
		return SpUtils.get("TOKEN", "").toString();
	}

	static RequestBody form(Map<String, ?> params) {
		FormBody.Builder form = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				form.add(e.getKey(), String.valueOf(e.getValue()));
			}
		}
		return form.build();
	}

	public static Request post(String path, RequestBody body, Object tag) {
		Request.Builder builder = new Request.Builder().url(RetrofitManager.getBaseUrl() + path).post(body).tag(tag);
		if (!TextUtils.isEmpty(token())) {
			builder.header("Cookie", COOKIE + token());
		}
		return builder.build();
	}

	/** The answer's text, after keeping a new login cookie; null when the server did not answer 200. */
	public static String read(Response response) throws IOException {
		// Checked before the status code, so a login cookie is kept even from a non-200 reply;
		// "Set-Cookie: .aspnetform=abc; path=/" stores abc.
		for (String cookie : response.headers("Set-Cookie")) {
			if (cookie.startsWith(COOKIE)) {
				SpUtils.put("TOKEN", cookie.substring(COOKIE.length()).split(";")[0]);
			}
		}
		try {
			return response.isSuccessful() && response.body() != null ? response.body().string() : null;
		} finally {
			response.close();
		}
	}

	public static OkHttpClient client() {
		return CLIENT;
	}
}
