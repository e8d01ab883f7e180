/*
 * Writes the 25-byte position block, then each extension item as an id byte, a length byte of 4
 * and a four-byte value.
 */
package net.dorlevik.cabdriver.socket.encoder;

import net.dorlevik.cabdriver.socket.bean.U0200Ext;

import net.dorlevik.cabdriver.socket.bean.U0200;

import org.apache.mina.core.buffer.IoBuffer;
import org.bill_c.network.message.MsgUserHandlerInterface;
import org.bill_c.network.message.codec.MsgEncoder;

/**
 * 消息体：位置基本信息(25)，附加信息项：ID(1) 长度(1) 值(4)
 */
public class U0200Encoder extends MsgEncoder<U0200> {

	@Override
	public IoBuffer encode(MsgUserHandlerInterface userHandler, U0200 msg) throws Exception {
		IoBuffer buf = P905Encoder.body();
		P905Encoder.putPos(buf, msg.getU0200Pos());
		// Items go out in list order; an empty list gives a 25-byte body.
		for (U0200Ext.ExtItem item : msg.getU0200Ext().getItems()) {
			buf.put((byte) item.getId());
			buf.put((byte) 4);
			buf.putInt(item.getValue());
		}
		return P905Encoder.frame(msg, buf);
	}
}
