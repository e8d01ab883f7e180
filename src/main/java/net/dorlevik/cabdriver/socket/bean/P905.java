/*
 * Header shared by every message. The encoder writes only the low 10 bits of len, and isuId is a
 * string of up to 12 decimal digits packed as six BCD bytes.
 */
package net.dorlevik.cabdriver.socket.bean;

/**
 * 905协议消息头：消息ID、终端号(ISU标识)、流水号、消息体长度
 */
public class P905 {

	private int cmd;
	private String isuId;
	private int msgId;
	private int len;

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public String getIsuId() {
		return isuId;
	}

	public void setIsuId(String isuId) {
		this.isuId = isuId;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}
}
