/*
 * Sends a header-only frame: the empty body gives length 0 but still gets a checksum and flag
 * bytes.
 */
package net.dorlevik.cabdriver.socket.encoder;

import net.dorlevik.cabdriver.socket.bean.U0B04;

import org.apache.mina.core.buffer.IoBuffer;
import org.bill_c.network.message.MsgUserHandlerInterface;
import org.bill_c.network.message.codec.MsgEncoder;

/**
 * 没有消息体
 */
public class U0B04Encoder extends MsgEncoder<U0B04> {

	@Override
	public IoBuffer encode(MsgUserHandlerInterface userHandler, U0B04 msg) throws Exception {
		IoBuffer buf = P905Encoder.body();
		return P905Encoder.frame(msg, buf);
	}
}
