/*
 * Holds the text of a platform text message, decoded as GBK by D8300Decoder.
 */
package net.dorlevik.cabdriver.socket.bean;

/**
 * 文本信息下发
 */
public class D8300 extends P905 {

	private String textInf;

	public String getTextInf() {
		return textInf;
	}

	public void setTextInf(String textInf) {
		this.textInf = textInf;
	}
}
