/*
 * Decodes an order push: the header, then the fixed fields read in wire order, which must match
 * the byte layout exactly.
 */
package net.dorlevik.cabdriver.socket.decoder;

import net.dorlevik.cabdriver.socket.bean.D8B00;

import org.apache.mina.core.buffer.IoBuffer;
import org.bill_c.network.message.MsgUserHandlerInterface;
import org.bill_c.network.message.codec.MsgDecoder;

/**
 * 消息体：订单ID(4) 业务类型(1) 用车时间(6) 地址
 */
public class D8B00Decoder extends MsgDecoder<D8B00> {

	@Override
	public D8B00 decode(MsgUserHandlerInterface userHandler, IoBuffer buf) throws Exception {
		D8B00 msg = new D8B00();
		P905Decoder.decodeHead(buf, msg);
		msg.setBusId(buf.getInt());
		// The type byte is read unsigned, so 0xFF becomes 255, not -1.
		msg.setBusTp((int) buf.getUnsigned());
		msg.setNeedTime(P905Decoder.getTime(buf));
		msg.setAddress(P905Decoder.getString(buf));
		return msg;
	}
}
