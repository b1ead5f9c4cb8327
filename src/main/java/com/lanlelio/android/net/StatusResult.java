package com.lanlelio.android.net;

import java.io.Serializable;

/**
 * The "Status" object of an answer from the shop server's older API: a numeric code (1 is success,
 * other values are each endpoint's own), the status text ("success" on success) and a message.
 */
public class StatusResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int Code;
	private String StatusText;
	private String Message;

	public StatusResult() {
	}

	public StatusResult(int code, String message) {
		Code = code;
		Message = message;
	}

	public int getCode() {
		return Code;
	}

	public String getStatusText() {
		return StatusText;
	}

	public String getMessage() {
		return Message;
	}
}
