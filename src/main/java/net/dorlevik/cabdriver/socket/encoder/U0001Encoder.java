/*
 * Writes the reply body as respId, srcId and result, each cast down to its field width, then
 * frames it.
 */
package net.dorlevik.cabdriver.socket.encoder;

import net.dorlevik.cabdriver.socket.bean.U0001;

import org.apache.mina.core.buffer.IoBuffer;
import org.bill_c.network.message.MsgUserHandlerInterface;
import org.bill_c.network.message.codec.MsgEncoder;

/**
 * 消息体：应答流水号(2) 应答ID(2) 结果(1)
 */
public class U0001Encoder extends MsgEncoder<U0001> {

	@Override
	public IoBuffer encode(MsgUserHandlerInterface userHandler, U0001 msg) throws Exception {
		IoBuffer buf = P905Encoder.body();
		buf.putShort((short) msg.getRespId());
		buf.putShort((short) msg.getSrcId());
		// Only the low 8 bits of result are kept.
		buf.put((byte) msg.getResult());
		return P905Encoder.frame(msg, buf);
	}
}
