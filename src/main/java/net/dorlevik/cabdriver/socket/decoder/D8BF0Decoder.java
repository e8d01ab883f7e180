/*
 * Produces a D8BF0 holding only the header fields; any body bytes stay unread in the buffer.
 */
package net.dorlevik.cabdriver.socket.decoder;

import net.dorlevik.cabdriver.socket.bean.D8BF0;

import org.apache.mina.core.buffer.IoBuffer;
import org.bill_c.network.message.MsgUserHandlerInterface;
import org.bill_c.network.message.codec.MsgDecoder;

/**
 * 没有消息体
 */
public class D8BF0Decoder extends MsgDecoder<D8BF0> {

	@Override
	public D8BF0 decode(MsgUserHandlerInterface userHandler, IoBuffer buf) throws Exception {
		D8BF0 msg = new D8BF0();
		P905Decoder.decodeHead(buf, msg);
		return msg;
	}
}
