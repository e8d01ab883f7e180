/*
 * Stand-in (stubs/) for the bill_c message network library: the 905 frame codec. Frames are
 * 0x7E-delimited, 0x7D-escaped and end with an XOR check byte; a frame's first two bytes are its
 * message id. Each bean a.b.bean.X is written by a.b.encoder.XEncoder and read by
 * a.b.decoder.XDecoder, where X is 'D' and the id in hex; an id with no decoder of its own goes
 * to the decoder named after the protocol, D905.
 */
package org.bill_c.network.message.codec;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.bill_c.network.message.MsgConnector;
import org.bill_c.network.message.MsgUserHandlerInterface;

public class MsgCodecFactory implements ProtocolCodecFactory {

	private static final int FALLBACK = 0x905;

	private final Map<Class<?>, MsgEncoder<Object>> encoders = new HashMap<>();
	private final Map<Integer, MsgDecoder<?>> decoders = new HashMap<>();

	@SuppressWarnings("unchecked")
	public MsgCodecFactory(List<String> encoderBeans, List<String> decoderBeans) {
		try {
			for (String bean : encoderBeans) {
				encoders.put(Class.forName(bean), (MsgEncoder<Object>) create(partName(bean, "encoder")));
			}
			for (String bean : decoderBeans) {
				int id = Integer.parseInt(bean.substring(bean.lastIndexOf('.') + 2), 16);
				decoders.put(id, (MsgDecoder<?>) create(partName(bean, "decoder")));
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Object create(String name) throws Exception {
		return Class.forName(name).getDeclaredConstructor().newInstance();
	}

	/**
	 * a.b.bean.X with part "encoder" gives a.b.encoder.XEncoder.
	 */
	public static String partName(String bean, String part) {
		int dot = bean.lastIndexOf('.');
		String pkg = bean.substring(0, bean.lastIndexOf('.', dot - 1) + 1);
		return pkg + part + bean.substring(dot) + Character.toUpperCase(part.charAt(0)) + part.substring(1);
	}

	/**
	 * Takes the next whole frame out of in: its content unescaped, the check byte verified and
	 * removed. Null while no whole frame is there; a frame whose check fails is dropped and an
	 * empty buffer returned.
	 */
	public static IoBuffer nextFrame(IoBuffer in) {
		int start = in.position();
		while (start < in.limit() && in.get(start) != 0x7E) {
			start++;
		}
		int end = start + 1;
		while (end < in.limit() && in.get(end) != 0x7E) {
			end++;
		}
		if (end >= in.limit()) {
			in.position(start);
			return null;
		}
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		byte check = 0;
		for (int i = start + 1; i < end; i++) {
			byte b = in.get(i);
			if (b == 0x7D && i + 1 < end) {
				b = (byte) (in.get(++i) == 0x02 ? 0x7E : 0x7D);
			}
			content.write(b);
			check ^= b;
		}
		// two flags in a row: the second one opens the next frame
		in.position(end == start + 1 ? end : end + 1);
		byte[] frame = content.toByteArray();
		return IoBuffer.wrap(frame, 0, check == 0 && frame.length > 12 ? frame.length - 1 : 0);
	}

	@Override
	public ProtocolEncoder getEncoder(IoSession session) {
		return new ProtocolEncoderAdapter() {
			@Override
			public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
				out.write(encoders.get(message.getClass()).encode(handler(session), message));
			}
		};
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) {
		return new CumulativeProtocolDecoder() {
			@Override
			protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
				IoBuffer frame = nextFrame(in);
				if (frame == null) {
					return false;
				}
				if (frame.hasRemaining()) {
					MsgDecoder<?> decoder = decoders.get(frame.getUnsignedShort(0));
					out.write((decoder != null ? decoder : decoders.get(FALLBACK)).decode(handler(session), frame));
				}
				return true;
			}
		};
	}

	private static MsgUserHandlerInterface handler(IoSession session) {
		return (MsgUserHandlerInterface) session.getAttribute(MsgConnector.HANDLER);
	}
}
