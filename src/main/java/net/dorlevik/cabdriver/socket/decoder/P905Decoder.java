/*
 * Reads the header and the shared body fields, undoing the matching P905Encoder methods byte for
 * byte.
 */
package net.dorlevik.cabdriver.socket.decoder;

import java.util.Calendar;
import java.util.Date;

import net.dorlevik.cabdriver.socket.bean.P905;
import net.dorlevik.cabdriver.socket.encoder.P905Encoder;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 905协议解码：消息头以及消息体里的公共字段，与P905Encoder相对
 */
public class P905Decoder {

	public static void decodeHead(IoBuffer buf, P905 msg) {
		msg.setCmd(buf.getUnsignedShort());
		// Only the low 10 bits are the body length; the upper bits of the property word are
		// dropped.
		msg.setLen(buf.getUnsignedShort() & 0x3FF);
		StringBuilder isuId = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			int b = buf.getUnsigned();
			// Each byte gives two digits, so 0x23 appends "23", and six bytes give a 12-digit ID.
			isuId.append(b >> 4).append(b & 0x0F);
		}
		msg.setIsuId(isuId.toString());
		msg.setMsgId(buf.getUnsignedShort());
	}

	public static double getCoord(IoBuffer buf) {
		return buf.getInt() / 600000.0;
	}

	public static Date getTime(IoBuffer buf) {
		int[] parts = new int[6];
		for (int i = 0; i < 6; i++) {
			int b = buf.getUnsigned();
			parts[i] = (b >> 4) * 10 + (b & 0x0F);
		}
		Calendar c = Calendar.getInstance();
		// clear resets every field, so milliseconds come out as 0 instead of being taken from the
		// current time.
		c.clear();
		c.set(2000 + parts[0], parts[1] - 1, parts[2], parts[3], parts[4], parts[5]);
		return c.getTime();
	}

	public static String getString(IoBuffer buf) {
		byte[] bytes = new byte[buf.getUnsigned()];
		buf.get(bytes);
		return new String(bytes, P905Encoder.GBK);
	}
}
