/*
 * Stand-in (stubs/) for the dispatch server's side of the 905 frames: reads the terminal's U
 * messages and writes the server's D messages, in the body layouts of the app's encoders and
 * decoders, with the app's framing (P905Encoder) and the frame reader of the message library.
 */
package stub;

import net.dorlevik.cabdriver.socket.bean.D8001;
import net.dorlevik.cabdriver.socket.bean.D8300;
import net.dorlevik.cabdriver.socket.bean.D8B00;
import net.dorlevik.cabdriver.socket.bean.D8B01;
import net.dorlevik.cabdriver.socket.bean.D8B09;
import net.dorlevik.cabdriver.socket.bean.P905;
import net.dorlevik.cabdriver.socket.bean.U0001;
import net.dorlevik.cabdriver.socket.bean.U0002;
import net.dorlevik.cabdriver.socket.bean.U00E8;
import net.dorlevik.cabdriver.socket.bean.U0200;
import net.dorlevik.cabdriver.socket.bean.U0200Ext;
import net.dorlevik.cabdriver.socket.bean.U0200Pos;
import net.dorlevik.cabdriver.socket.bean.U0B01;
import net.dorlevik.cabdriver.socket.bean.U0B03;
import net.dorlevik.cabdriver.socket.bean.U0B04;
import net.dorlevik.cabdriver.socket.bean.U0B05;
import net.dorlevik.cabdriver.socket.bean.U0B07;
import net.dorlevik.cabdriver.socket.bean.U0B08;
import net.dorlevik.cabdriver.socket.decoder.P905Decoder;
import net.dorlevik.cabdriver.socket.encoder.P905Encoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.bill_c.network.message.codec.MsgCodecFactory;

public class DispatchCodec implements ProtocolCodecFactory {

	@Override
	public ProtocolEncoder getEncoder(IoSession session) {
		return new ProtocolEncoderAdapter() {
			@Override
			public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
				out.write(write((P905) message));
			}
		};
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) {
		return new CumulativeProtocolDecoder() {
			@Override
			protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
				IoBuffer frame = MsgCodecFactory.nextFrame(in);
				if (frame == null) {
					return false;
				}
				if (frame.hasRemaining()) {
					out.write(read(frame));
				}
				return true;
			}
		};
	}

	static IoBuffer write(P905 msg) {
		IoBuffer buf = P905Encoder.body();
		if (msg instanceof D8001) {
			D8001 d = (D8001) msg;
			buf.putShort((short) d.getRespId());
			buf.putShort(d.getSrcId().shortValue());
			buf.put((byte) d.getResult());
		} else if (msg instanceof D8300) {
			buf.put(((D8300) msg).getTextInf().getBytes(P905Encoder.GBK));
		} else if (msg instanceof D8B00) {
			D8B00 d = (D8B00) msg;
			buf.putInt(d.getBusId());
			buf.put(d.getBusTp().byteValue());
			P905Encoder.putTime(buf, d.getNeedTime());
			P905Encoder.putString(buf, d.getAddress());
		} else if (msg instanceof D8B01) {
			D8B01 d = (D8B01) msg;
			buf.putInt(d.getBusId());
			if (d.getBusTp() != null) {
				buf.put(d.getBusTp().byteValue());
				P905Encoder.putTime(buf, d.getNeedTime());
				P905Encoder.putCoord(buf, d.getUserLatitude());
				P905Encoder.putCoord(buf, d.getUserLongitude());
				P905Encoder.putCoord(buf, d.getBournLatitude());
				P905Encoder.putCoord(buf, d.getBournLongitude());
				buf.putInt(Math.round(d.getCost() * 10));
				P905Encoder.putString(buf, d.getPhone());
				P905Encoder.putString(buf, d.getUserName());
				P905Encoder.putString(buf, d.getStartAddress());
				P905Encoder.putString(buf, d.getEndAddress());
			}
		} else if (msg instanceof D8B09) {
			buf.putInt(((D8B09) msg).getBusId());
		}
		return P905Encoder.frame(msg, buf);
	}

	static P905 read(IoBuffer buf) {
		P905 msg;
		switch (buf.getUnsignedShort(0)) {
		case 0x0001:
			U0001 u0001 = new U0001();
			P905Decoder.decodeHead(buf, u0001);
			u0001.setRespId(buf.getUnsignedShort());
			u0001.setSrcId(buf.getUnsignedShort());
			u0001.setResult(buf.getUnsigned());
			return u0001;
		case 0x0200:
			U0200 u0200 = new U0200();
			P905Decoder.decodeHead(buf, u0200);
			u0200.setU0200Pos(getPos(buf));
			u0200.setU0200Ext(new U0200Ext());
			while (buf.hasRemaining()) {
				U0200Ext.ExtItem item = u0200.getU0200Ext().new ExtItem();
				item.setId(buf.getUnsigned());
				buf.get();
				item.setValue(buf.getInt());
				u0200.getU0200Ext().getItems().add(item);
			}
			return u0200;
		case 0x0B03:
			U0B03 u0b03 = new U0B03();
			P905Decoder.decodeHead(buf, u0b03);
			u0b03.setU0200Pos(getPos(buf));
			u0b03.setRunAllow(P905Decoder.getString(buf));
			u0b03.setJobAllow(P905Decoder.getString(buf));
			u0b03.setCarNum(P905Decoder.getString(buf));
			u0b03.setBootTime(P905Decoder.getTime(buf));
			return u0b03;
		case 0x0B05:
			return getU0B05(buf);
		case 0x0B01:
			U0B01 u0b01 = new U0B01();
			P905Decoder.decodeHead(buf, u0b01);
			u0b01.setBusId(buf.getInt());
			return u0b01;
		case 0x0B07:
			U0B07 u0b07 = new U0B07();
			P905Decoder.decodeHead(buf, u0b07);
			u0b07.setBusId(buf.getInt());
			return u0b07;
		case 0x0B08:
			U0B08 u0b08 = new U0B08();
			P905Decoder.decodeHead(buf, u0b08);
			u0b08.setBusId(buf.getInt());
			u0b08.setReason((int) buf.getUnsigned());
			return u0b08;
		case 0x0002:
			msg = new U0002();
			break;
		case 0x0B04:
			msg = new U0B04();
			break;
		default:
			msg = new P905();
		}
		P905Decoder.decodeHead(buf, msg);
		return msg;
	}

	private static U0B05 getU0B05(IoBuffer buf) {
		U0B05 u0b05 = new U0B05();
		P905Decoder.decodeHead(buf, u0b05);
		u0b05.setOperatingID(buf.getInt());
		u0b05.setEmptyForHave(getPos(buf));
		u0b05.setHaveForEmpty(getPos(buf));
		u0b05.setCommentsID(buf.getInt());
		u0b05.setComments(buf.getUnsigned());
		u0b05.setExtendCom(buf.getInt());
		u0b05.setCallOrderId(buf.getInt());
		U00E8 e8 = new U00E8();
		e8.setCarNum(P905Decoder.getString(buf));
		e8.setRunAllow(P905Decoder.getString(buf));
		e8.setJobAllow(P905Decoder.getString(buf));
		e8.setGoCarTime(P905Decoder.getTime(buf));
		e8.setUpCarTime(P905Decoder.getTime(buf));
		e8.setMlg(buf.getInt() / 10.0);
		e8.setNoMlg(buf.getInt() / 10.0);
		e8.setAppendMn(buf.getInt() / 10.0);
		e8.setWaitTime(buf.getInt());
		e8.setAmount(buf.getInt() / 10.0);
		e8.setNowCars(buf.getInt());
		e8.setDealType(buf.getUnsigned());
		u0b05.setU00E8(e8);
		return u0b05;
	}

	private static U0200Pos getPos(IoBuffer buf) {
		U0200Pos pos = new U0200Pos();
		buf.getInt();
		int state = buf.getInt();
		pos.setState0(state & 1);
		pos.setState4(state >> 4 & 1);
		pos.setState8(state >> 8 & 1);
		pos.setState9(state >> 9 & 1);
		pos.setLatitude(P905Decoder.getCoord(buf));
		pos.setLongitude(P905Decoder.getCoord(buf));
		pos.setSpeed(buf.getUnsignedShort() / 10f);
		pos.setDirection(buf.getUnsigned() * 2);
		pos.setTime(P905Decoder.getTime(buf));
		return pos;
	}
}
