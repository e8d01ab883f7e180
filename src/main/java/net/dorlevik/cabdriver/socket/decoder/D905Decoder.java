/*
 * Fallback decoder that yields a D905 with just the header, so an unrecognised message can still
 * be identified and passed to U0001.from.
 */
package net.dorlevik.cabdriver.socket.decoder;

import net.dorlevik.cabdriver.socket.bean.D905;

import org.apache.mina.core.buffer.IoBuffer;
import org.bill_c.network.message.MsgUserHandlerInterface;
import org.bill_c.network.message.codec.MsgDecoder;

/**
 * 只读消息头
 */
public class D905Decoder extends MsgDecoder<D905> {

	@Override
	public D905 decode(MsgUserHandlerInterface userHandler, IoBuffer buf) throws Exception {
		D905 msg = new D905();
		P905Decoder.decodeHead(buf, msg);
		return msg;
	}
}
