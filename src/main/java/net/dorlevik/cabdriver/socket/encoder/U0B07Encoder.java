/*
 * Writes the single order ID of a U0B07, read through getBusId(), into a body from
 * P905Encoder.body() and frames it. A null ID throws a NullPointerException at intValue().
 */
package net.dorlevik.cabdriver.socket.encoder;

import net.dorlevik.cabdriver.socket.bean.U0B07;

import org.apache.mina.core.buffer.IoBuffer;
import org.bill_c.network.message.MsgUserHandlerInterface;
import org.bill_c.network.message.codec.MsgEncoder;

/**
 * 消息体：订单ID(4)
 */
public class U0B07Encoder extends MsgEncoder<U0B07> {

	@Override
	public IoBuffer encode(MsgUserHandlerInterface userHandler, U0B07 msg) throws Exception {
		IoBuffer buf = P905Encoder.body();
		buf.putInt(msg.getBusId().intValue());
		return P905Encoder.frame(msg, buf);
	}
}
