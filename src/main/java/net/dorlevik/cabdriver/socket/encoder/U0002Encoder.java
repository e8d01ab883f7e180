/*
 * A heartbeat frame is just the header with length 0; the empty body still passes through frame to
 * get the checksum and flags.
 */
package net.dorlevik.cabdriver.socket.encoder;

import net.dorlevik.cabdriver.socket.bean.U0002;

import org.apache.mina.core.buffer.IoBuffer;
import org.bill_c.network.message.MsgUserHandlerInterface;
import org.bill_c.network.message.codec.MsgEncoder;

/**
 * 心跳：没有消息体
 */
public class U0002Encoder extends MsgEncoder<U0002> {

	@Override
	public IoBuffer encode(MsgUserHandlerInterface userHandler, U0002 msg) throws Exception {
		IoBuffer buf = P905Encoder.body();
		return P905Encoder.frame(msg, buf);
	}
}
