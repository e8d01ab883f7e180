/*
 * Writes the position block, three length-prefixed GBK strings and the six-byte boot time; with
 * all three strings null the body is 25 + 3 + 6 = 34 bytes.
 */
package net.dorlevik.cabdriver.socket.encoder;

import net.dorlevik.cabdriver.socket.bean.U0B03;

import org.apache.mina.core.buffer.IoBuffer;
import org.bill_c.network.message.MsgUserHandlerInterface;
import org.bill_c.network.message.codec.MsgEncoder;

/**
 * 消息体：位置基本信息(25) 运营许可 服务许可 车牌号 开机时间(6)
 */
public class U0B03Encoder extends MsgEncoder<U0B03> {

	@Override
	public IoBuffer encode(MsgUserHandlerInterface userHandler, U0B03 msg) throws Exception {
		IoBuffer buf = P905Encoder.body();
		P905Encoder.putPos(buf, msg.getU0200Pos());
		P905Encoder.putString(buf, msg.getRunAllow());
		P905Encoder.putString(buf, msg.getJobAllow());
		P905Encoder.putString(buf, msg.getCarNum());
		P905Encoder.putTime(buf, msg.getBootTime());
		return P905Encoder.frame(msg, buf);
	}
}
