/*
 * Decodes a passenger cancellation: the header, then a four-byte signed order ID; any later bytes
 * are left unread.
 */
package net.dorlevik.cabdriver.socket.decoder;

import net.dorlevik.cabdriver.socket.bean.D8B09;

import org.apache.mina.core.buffer.IoBuffer;
import org.bill_c.network.message.MsgUserHandlerInterface;
import org.bill_c.network.message.codec.MsgDecoder;

/**
 * 消息体：订单ID(4)
 */
public class D8B09Decoder extends MsgDecoder<D8B09> {

	@Override
	public D8B09 decode(MsgUserHandlerInterface userHandler, IoBuffer buf) throws Exception {
		D8B09 msg = new D8B09();
		P905Decoder.decodeHead(buf, msg);
		msg.setBusId(buf.getInt());
		return msg;
	}
}
