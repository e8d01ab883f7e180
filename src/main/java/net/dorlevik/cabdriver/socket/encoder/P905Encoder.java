/*
 * Builds frames in a fixed order: a message encoder fills a buffer from body(), frame sets the
 * length and prepends the 12-byte header, and pack adds the checksum, escaping and flag bytes. The
 * put methods write the shared body fields, which P905Decoder mirrors.
 */
package net.dorlevik.cabdriver.socket.encoder;

import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;

import net.dorlevik.cabdriver.socket.bean.P905;
import net.dorlevik.cabdriver.socket.bean.U0200Pos;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 905协议编码：消息头、校验码、转义和标识位，以及消息体里的公共字段
 */
public class P905Encoder {

	public static final Charset GBK = Charset.forName("GBK");

	/**
	 * 消息头 12字节：消息ID(2) 消息体属性(2, 低10位为消息体长度) ISU标识(6, BCD) 消息流水号(2)
	 */
	public static byte[] encodeHead(P905 msg) {
		IoBuffer buf = IoBuffer.allocate(12);
		buf.putShort((short) msg.getCmd());
		buf.putShort((short) (msg.getLen() & 0x3FF));
		// Left-pads with zeros to 12 digits, so "12345" becomes "000000012345" and packs as 00 00
		// 00 01 23 45.
		String isuId = String.format("%12s", msg.getIsuId()).replace(' ', '0');
		for (int i = 0; i < 12; i += 2) {
			buf.put((byte) (Character.digit(isuId.charAt(i), 10) << 4 | Character.digit(isuId.charAt(i + 1), 10)));
		}
		buf.putShort((short) msg.getMsgId());
		return buf.array();
	}

	/**
	 * 加校验码(消息头和消息体逐字节异或)，0x7E转义为0x7D 0x02、0x7D转义为0x7D 0x01，首尾加标识位0x7E
	 */
	public static IoBuffer pack(IoBuffer content) {
		// In the worst case every byte and the checksum are escaped to two bytes, plus two flags,
		// giving 2n + 4; 12 content bytes need at most 28.
		IoBuffer out = IoBuffer.allocate(content.remaining() * 2 + 4);
		out.put((byte) 0x7E);
		byte check = 0;
		while (content.hasRemaining()) {
			byte b = content.get();
			// The checksum covers the unescaped bytes and is escaped like them.
			check ^= b;
			escape(out, b);
		}
		escape(out, check);
		out.put((byte) 0x7E);
		out.flip();
		return out;
	}

	private static void escape(IoBuffer out, byte b) {
		if (b == 0x7E || b == 0x7D) {
			out.put((byte) 0x7D);
			out.put((byte) (b == 0x7E ? 0x02 : 0x01));
		} else {
			out.put(b);
		}
	}

	/**
	 * 营运ID：时间的秒数
	 */
	public static int date2Id(Date date) {
		// Whole seconds since the epoch, truncated to int.
		return (int) (date.getTime() / 1000);
	}

	/**
	 * 消息头加消息体并打包；body已写完，尚未flip
	 */
	public static IoBuffer frame(P905 msg, IoBuffer body) {
		// The flip comes first so that remaining() is the body length; setLen must run before
		// encodeHead, which copies that length into the header.
		body.flip();
		msg.setLen(body.remaining());
		byte[] headBuf = P905Encoder.encodeHead(msg);
		IoBuffer iobuf = IoBuffer.allocate(headBuf.length + body.remaining());
		iobuf.put(headBuf);
		iobuf.put(body);
		iobuf.flip();
		return pack(iobuf);
	}

	public static IoBuffer body() {
		// Starts at 64 bytes and grows as it is written, so callers need not size it.
		return IoBuffer.allocate(64).setAutoExpand(true);
	}

	/**
	 * 位置基本信息 25字节：报警(4) 状态(4) 纬度(4) 经度(4) 速度(2, 0.1km/h) 方向(1, 2度) 时间(6, BCD)
	 */
	public static void putPos(IoBuffer buf, U0200Pos pos) {
		// The alarm word is always written as 0.
		buf.putInt(0);
		buf.putInt(pos.getState0() | pos.getState4() << 4 | pos.getState8() << 8 | pos.getState9() << 9);
		putCoord(buf, pos.getLatitude());
		putCoord(buf, pos.getLongitude());
		buf.putShort((short) Math.round(pos.getSpeed() * 10));
		buf.put((byte) (pos.getDirection() / 2));
		putTime(buf, pos.getTime());
	}

	/**
	 * 经纬度：以万分之一分为单位
	 */
	public static void putCoord(IoBuffer buf, double degree) {
		buf.putInt((int) Math.round(degree * 600000));
	}

	/**
	 * 时间 6字节BCD：YYMMDDhhmmss
	 */
	public static void putTime(IoBuffer buf, Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// The year keeps two digits, and the month is shifted up from Calendar's 0-based value;
		// each part becomes BCD, so 59 is written as 0x59.
		int[] parts = { c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND) };
		for (int part : parts) {
			buf.put((byte) (part / 10 << 4 | part % 10));
		}
	}

	/**
	 * 字符串：长度(1) GBK编码
	 */
	public static void putString(IoBuffer buf, String s) {
		// A null string is written with length 0.
		byte[] bytes = (s == null ? "" : s).getBytes(GBK);
		buf.put((byte) bytes.length);
		buf.put(bytes);
	}
}
