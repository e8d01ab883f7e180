/*
 * Terminal general reply. The from method builds one for any received message, and U0001Encoder
 * writes respId, srcId and result in that order.
 */
package net.dorlevik.cabdriver.socket.bean;

import net.dorlevik.cabdriver.common.Constants;
import net.dorlevik.cabdriver.common.DriverConst;

/**
 * 终端通用应答
 */
public class U0001 extends P905 {

	private int respId;
	private int srcId;
	private int result;

	public int getRespId() {
		return respId;
	}

	public void setRespId(int respId) {
		this.respId = respId;
	}

	public int getSrcId() {
		return srcId;
	}

	public void setSrcId(int srcId) {
		this.srcId = srcId;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * 对收到的消息的应答：应答流水号、应答ID为原消息的流水号和消息ID，结果0成功
	 */
	public static U0001 from(P905 msg) {
		U0001 u0001 = new U0001();
		u0001.setCmd(0x0001);
		u0001.setIsuId(DriverConst.isuId);
		// The reply takes its own serial from Constants.nextMsgId, while respId below echoes the
		// serial of the message being answered.
		u0001.setMsgId(Constants.nextMsgId());
		u0001.setRespId(msg.getMsgId());
		u0001.setSrcId(msg.getCmd());
		u0001.setResult(0);
		return u0001;
	}

}
