/*
 * Holds a group's header freight info: receipt address, the Trunk text, original and discounted
 * freight as Strings, and the head's UUID. getHeadIdStr gives that UUID as text, and all other
 * members are plain getters and setters.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.UUID;

/** 
	 * class name：PinyouTrailer
	 * class describe：拼友团头部信息
	 */
public class PinyouTrailer implements Serializable {

	private String ReceiptAddress;
	/** 出货港口 */
	private String Trunk;

	/**原来的运费 */
	private String Pinyouoldfreight;
	/**折扣运费 */
	private String Pinyoufreight;

	/** 拼友团标识 */
	private UUID HeadId;

    /**
     * String.valueOf(Object) turns a null HeadId into the text "null" rather than throwing.
     * Callers should check getHeadId() when that difference matters.
     */
    public String getHeadIdStr() {
        return String.valueOf(getHeadId());
    }

	public String getReceiptAddress() {
		return ReceiptAddress;
	}
	public void setReceiptAddress(String receiptAddress) {
		ReceiptAddress = receiptAddress;
	}
	public String getTrunk() {
		return Trunk;
	}
	public void setTrunk(String trunk) {
		Trunk = trunk;
	}
	/**原来的运费 */
	public String getPinyouoldfreight() {
		return Pinyouoldfreight;
	}

	/**原来的运费 */
	public void setPinyouoldfreight(String pinyouoldfreight) {
		this.Pinyouoldfreight = pinyouoldfreight;
	}

	/**折扣运费 */
	public String getPinyoufreight() {
		return Pinyoufreight;
	}

	/**折扣运费 */
	public void setPinyoufreight(String pinyoufreight) {
		Pinyoufreight = pinyoufreight;
	}

	public UUID getHeadId() {
		return HeadId;
	}

	public void setHeadId(UUID headId) {
		HeadId = headId;
	}

}
