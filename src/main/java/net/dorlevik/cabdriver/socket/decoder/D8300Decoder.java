/*
 * Decodes a platform text message whose body is the whole rest of the buffer.
 */
package net.dorlevik.cabdriver.socket.decoder;

import net.dorlevik.cabdriver.socket.bean.D8300;
import net.dorlevik.cabdriver.socket.encoder.P905Encoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.bill_c.network.message.MsgUserHandlerInterface;
import org.bill_c.network.message.codec.MsgDecoder;

/**
 * 消息体：GBK文本
 */
public class D8300Decoder extends MsgDecoder<D8300> {

	@Override
	public D8300 decode(MsgUserHandlerInterface userHandler, IoBuffer buf) throws Exception {
		D8300 msg = new D8300();
		P905Decoder.decodeHead(buf, msg);
		// Unlike P905Decoder.getString there is no length byte: every byte after the header is
		// taken as text.
		byte[] text = new byte[buf.remaining()];
		buf.get(text);
		msg.setTextInf(new String(text, P905Encoder.GBK));
		return msg;
	}
}
