package com.lanlelio.android.network;

import com.lanlelio.android.net.StatusResult;

import java.util.Map;

/**
 * One call to the shop server's older API: the endpoint path ("Ctrl/Action"), its form parameters,
 * how RequestManager sends it, and, once answered, the answer's status and its "Result" body.
 * The tag is the key a screen routes the answer by; it is the path unless set.
 */
public class ApiRequest {
	private String path;
	private String tag;
	private Map<String, ?> params;
	private boolean needLogin;
	private boolean showLoading;
	private boolean cancelable = true;
	private boolean cacheable;
	private String cacheName;
	private long cacheDuration;
	private int timeout;
	private StatusResult status;
	private String result;

	public ApiRequest(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTag() {
		return tag == null ? path : tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Map<String, ?> getParams() {
		return params;
	}

	public void setParams(Map<String, ?> params) {
		this.params = params;
	}

	public boolean isNeedLogin() {
		return needLogin;
	}

	/** A request that needs a login is answered "not logged in" (code -1) at once when no one is logged in. */
	public void setNeedLogin(boolean needLogin) {
		this.needLogin = needLogin;
	}

	public boolean isShowLoading() {
		return showLoading;
	}

	/** Shows the screen's loading dialog while the request is under way. */
	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	/** Whether that loading dialog can be cancelled with the back key. */
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public boolean isCacheable() {
		return cacheable;
	}

	/** Keeps a copy of a successful answer; with a cache duration, a copy younger than that answers instead of the server. */
	public void setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
	}

	public String getCacheName() {
		return cacheName;
	}

	public void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}

	public long getCacheDuration() {
		return cacheDuration;
	}

	public void setCacheDuration(long cacheDuration) {
		this.cacheDuration = cacheDuration;
	}

	public int getTimeout() {
		return timeout;
	}

	/** Milliseconds the whole call may take; 0 keeps the client's default. */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** Code 1 of the answer's status. */
	public boolean isSuccess() {
		return status != null && status.getCode() == 1;
	}

	public StatusResult getStatus() {
		return status;
	}

	/** The answer's "Result": its JSON text, or the text itself when it is a string. */
	public String getResult() {
		return result;
	}

	void setAnswer(StatusResult status, String result) {
		this.status = status;
		this.result = result;
	}
}
