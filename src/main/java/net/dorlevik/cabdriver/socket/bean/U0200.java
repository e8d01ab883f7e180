/*
 * Location report. U0200Encoder writes u0200Pos and then the items of u0200Ext, so both must be
 * set before encoding.
 */
package net.dorlevik.cabdriver.socket.bean;

/**
 * 位置汇报
 */
public class U0200 extends P905 {

	private U0200Pos u0200Pos;
	private U0200Ext u0200Ext;

	public U0200Pos getU0200Pos() {
		return u0200Pos;
	}

	public void setU0200Pos(U0200Pos u0200Pos) {
		this.u0200Pos = u0200Pos;
	}

	public U0200Ext getU0200Ext() {
		return u0200Ext;
	}

	public void setU0200Ext(U0200Ext u0200Ext) {
		this.u0200Ext = u0200Ext;
	}
}
