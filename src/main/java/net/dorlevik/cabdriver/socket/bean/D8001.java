/*
 * Decoded platform reply: D8001Decoder fills respId from the first two-byte field, srcId from the
 * second, and result from one byte.
 */
package net.dorlevik.cabdriver.socket.bean;

/**
 * 平台通用应答
 */
public class D8001 extends P905 {

	private int respId;
	private Integer srcId;
	private int result;

	public int getRespId() {
		return respId;
	}

	public void setRespId(int respId) {
		this.respId = respId;
	}

	public Integer getSrcId() {
		return srcId;
	}

	public void setSrcId(Integer srcId) {
		this.srcId = srcId;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
