/*
 * Decodes a grab result in one of two shapes, chosen by length: a bare order ID means failure, and
 * a full body means success.
 */
package net.dorlevik.cabdriver.socket.decoder;

import net.dorlevik.cabdriver.socket.bean.D8B01;

import org.apache.mina.core.buffer.IoBuffer;
import org.bill_c.network.message.MsgUserHandlerInterface;
import org.bill_c.network.message.codec.MsgDecoder;

/**
 * 消息体：订单ID(4)，抢单失败时到此为止；成功时接着：业务类型(1) 用车时间(6) 乘客纬度(4) 乘客经度(4)
 * 目的地纬度(4) 目的地经度(4) 服务费(4, 0.1元) 电话 姓名 出发地 目的地
 */
public class D8B01Decoder extends MsgDecoder<D8B01> {

	@Override
	public D8B01 decode(MsgUserHandlerInterface userHandler, IoBuffer buf) throws Exception {
		D8B01 msg = new D8B01();
		P905Decoder.decodeHead(buf, msg);
		msg.setBusId(buf.getInt());
		// Any byte left after the order ID selects the success layout; a body that ends right
		// after it leaves busTp null, which marks failure.
		if (buf.hasRemaining()) {
			msg.setBusTp((int) buf.getUnsigned());
			msg.setNeedTime(P905Decoder.getTime(buf));
			msg.setUserLatitude(P905Decoder.getCoord(buf));
			msg.setUserLongitude(P905Decoder.getCoord(buf));
			msg.setBournLatitude(P905Decoder.getCoord(buf));
			msg.setBournLongitude(P905Decoder.getCoord(buf));
			// Cost arrives in tenths, so 255 becomes 25.5.
			msg.setCost(buf.getInt() / 10f);
			msg.setPhone(P905Decoder.getString(buf));
			msg.setUserName(P905Decoder.getString(buf));
			msg.setStartAddress(P905Decoder.getString(buf));
			msg.setEndAddress(P905Decoder.getString(buf));
		}
		return msg;
	}
}
