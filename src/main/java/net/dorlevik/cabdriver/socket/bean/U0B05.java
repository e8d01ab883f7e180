/*
 * Operating data upload that bundles two position blocks, the operating and comment values, an
 * optional call order ID and a nested U00E8.
 */
package net.dorlevik.cabdriver.socket.bean;

/**
 * 营运数据上传：空转重、重转空位置，营运ID，评价，订单ID，营运数据
 */
public class U0B05 extends P905 {

	/**
	 * A value of the kind P905Encoder.date2Id produces: a time in whole seconds.
	 */
	private int operatingID;
	/**
	 * Position when the state turned from empty to loaded; haveForEmpty holds the reverse change.
	 */
	private U0200Pos emptyForHave;
	private U0200Pos haveForEmpty;
	private int commentsID;
	private int comments;
	private int extendCom;
	/**
	 * Boxed, so a trip with no call order can leave it null, unlike the int fields, which default
	 * to 0.
	 */
	private Integer callOrderId;
	private U00E8 u00E8;

	public int getOperatingID() {
		return operatingID;
	}

	public void setOperatingID(int operatingID) {
		this.operatingID = operatingID;
	}

	public U0200Pos getEmptyForHave() {
		return emptyForHave;
	}

	public void setEmptyForHave(U0200Pos emptyForHave) {
		this.emptyForHave = emptyForHave;
	}

	public U0200Pos getHaveForEmpty() {
		return haveForEmpty;
	}

	public void setHaveForEmpty(U0200Pos haveForEmpty) {
		this.haveForEmpty = haveForEmpty;
	}

	public int getCommentsID() {
		return commentsID;
	}

	public void setCommentsID(int commentsID) {
		this.commentsID = commentsID;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public int getExtendCom() {
		return extendCom;
	}

	public void setExtendCom(int extendCom) {
		this.extendCom = extendCom;
	}

	public Integer getCallOrderId() {
		return callOrderId;
	}

	public void setCallOrderId(Integer callOrderId) {
		this.callOrderId = callOrderId;
	}

	public U00E8 getU00E8() {
		return u00E8;
	}

	public void setU00E8(U00E8 u00E8) {
		this.u00E8 = u00E8;
	}
}
