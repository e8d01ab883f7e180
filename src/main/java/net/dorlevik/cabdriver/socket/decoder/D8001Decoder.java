/*
 * Reads the 12-byte header, then the reply body, from the buffer's current position.
 */
package net.dorlevik.cabdriver.socket.decoder;

import net.dorlevik.cabdriver.socket.bean.D8001;

import org.apache.mina.core.buffer.IoBuffer;
import org.bill_c.network.message.MsgUserHandlerInterface;
import org.bill_c.network.message.codec.MsgDecoder;

/**
 * 消息体：应答流水号(2) 应答ID(2) 结果(1)
 */
public class D8001Decoder extends MsgDecoder<D8001> {

	@Override
	public D8001 decode(MsgUserHandlerInterface userHandler, IoBuffer buf) throws Exception {
		D8001 msg = new D8001();
		P905Decoder.decodeHead(buf, msg);
		msg.setRespId(buf.getUnsignedShort());
		msg.setSrcId(buf.getUnsignedShort());
		// The result is one unsigned byte, 0 to 255; the two fields before it are unsigned shorts.
		msg.setResult(buf.getUnsigned());
		return msg;
	}
}
