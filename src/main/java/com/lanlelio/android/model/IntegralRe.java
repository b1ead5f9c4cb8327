/*
 * Describes one score record: its edit time, source, score, a boolean type flag, and whether and
 * why it expired.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;

public class IntegralRe implements Serializable {
	public static final String TAG = "Coin";

	/**
	 * A fixed id keeps older serialized records readable after compatible changes such as adding a
	 * field.
	 */
	private static final long serialVersionUID = 1L;
	private Date EditTime;

	private String ExpireDescribe;

	private boolean IsExpire;

	private long Score;

	private String Source;

	private boolean type;

	public boolean isType() {
		return type;
	}

	public void setType(boolean type) {
		this.type = type;
	}

	public Date getEditTime() {
		return EditTime;
	}

	public String getExpireDescribe() {
		return ExpireDescribe;
	}

	public long getScore() {
		return Score;
	}

	/**
	 * Returns the score as decimal text, so 1500 gives "1500" and -20 gives "-20".
	 */
	public String getScoreStr() {
		return String.valueOf(Score);
	}

	public String getSource() {
		return Source;
	}

	public boolean isIsExpire() {
		return IsExpire;
	}

	public void setEditTime(Date editTime) {
		EditTime = editTime;
	}

	public void setExpireDescribe(String expireDescribe) {
		ExpireDescribe = expireDescribe;
	}

	public void setIsExpire(boolean isExpire) {
		IsExpire = isExpire;
	}

	/**
	 * Takes an int that widens into the long field, so values beyond int range cannot be set
	 * through here.
	 */
	public void setScore(int score) {
		Score = score;
	}

	public void setSource(String source) {
		Source = source;
	}

}
