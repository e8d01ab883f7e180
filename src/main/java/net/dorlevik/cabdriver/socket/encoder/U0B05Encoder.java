/*
 * Serialises a U0B05 message into a frame: the fixed fields of the message come first, then the
 * operating data of its U00E8. The buffer comes from P905Encoder.body(), and the filled buffer
 * goes to P905Encoder.frame(). The puts must keep the order and widths of the layout in the class
 * comment, because the bytes carry no field tags.
 */
package net.dorlevik.cabdriver.socket.encoder;

import net.dorlevik.cabdriver.socket.bean.U00E8;

import net.dorlevik.cabdriver.socket.bean.U0B05;

import org.apache.mina.core.buffer.IoBuffer;
import org.bill_c.network.message.MsgUserHandlerInterface;
import org.bill_c.network.message.codec.MsgEncoder;

/**
 * 消息体：营运ID(4) 空转重位置(25) 重转空位置(25) 评价ID(4) 评价(1) 扩展(4) 订单ID(4)，
 * 营运数据：车牌号 运营许可 服务许可 上车时间(6) 下车时间(6) 计程公里(4, 0.1km) 空驶公里(4, 0.1km)
 * 附加费(4, 0.1元) 等候时间(4) 金额(4, 0.1元) 当前车次(4) 交易类型(1)
 */
public class U0B05Encoder extends MsgEncoder<U0B05> {

	@Override
	public IoBuffer encode(MsgUserHandlerInterface userHandler, U0B05 msg) throws Exception {
		IoBuffer buf = P905Encoder.body();
		buf.putInt(msg.getOperatingID());
		P905Encoder.putPos(buf, msg.getEmptyForHave());
		P905Encoder.putPos(buf, msg.getHaveForEmpty());
		buf.putInt(msg.getCommentsID());
		buf.put((byte) msg.getComments());
		buf.putInt(msg.getExtendCom());
		// intValue() throws a NullPointerException when the order ID is null, as the next steps do
		// when getU00E8() returns null.
		buf.putInt(msg.getCallOrderId().intValue());
		U00E8 e8 = msg.getU00E8();
		P905Encoder.putString(buf, e8.getCarNum());
		P905Encoder.putString(buf, e8.getRunAllow());
		P905Encoder.putString(buf, e8.getJobAllow());
		P905Encoder.putTime(buf, e8.getGoCarTime());
		P905Encoder.putTime(buf, e8.getUpCarTime());
		// Kilometres and money go out as whole tenths. For example, 12.34 km becomes
		// Math.round(123.4) = 123, and an amount of 53.0 becomes 530. The wait time is rounded
		// without scaling.
		buf.putInt((int) Math.round(e8.getMlg() * 10));
		buf.putInt((int) Math.round(e8.getNoMlg() * 10));
		buf.putInt((int) Math.round(e8.getAppendMn() * 10));
		buf.putInt((int) Math.round(e8.getWaitTime()));
		buf.putInt((int) Math.round(e8.getAmount() * 10));
		buf.putInt(e8.getNowCars());
		buf.put((byte) e8.getDealType());
		return P905Encoder.frame(msg, buf);
	}
}
