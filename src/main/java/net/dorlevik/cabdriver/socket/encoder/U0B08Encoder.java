/*
 * Encodes a U0B08 message as a 5-byte body holding the bus id and reason, puts the shared header
 * in front of it, and passes the result through P905Encoder.pack.
 */
package net.dorlevik.cabdriver.socket.encoder;

import java.nio.ByteBuffer;

import net.dorlevik.cabdriver.socket.bean.U0B08;

import org.apache.mina.core.buffer.IoBuffer;
import org.bill_c.network.message.MsgUserHandlerInterface;
import org.bill_c.network.message.codec.MsgEncoder;

public class U0B08Encoder extends MsgEncoder<U0B08> {
	
	@Override
	public IoBuffer encode(MsgUserHandlerInterface userHandler, U0B08 msg) throws Exception {
		// The length is set before encodeHead runs, and it matches the 4-byte int and 1-byte
		// reason written below.
		msg.setLen(5);
		ByteBuffer buf = ByteBuffer.allocate(5);
		buf.putInt(msg.getBusId().intValue());// 4
		buf.put(msg.getReason().byteValue());// 1
		
		byte[] headBuf = P905Encoder.encodeHead(msg);
		byte[] bodyBuf = buf.array();

		IoBuffer iobuf = IoBuffer.allocate(headBuf.length + bodyBuf.length);
		iobuf.put(headBuf);
		iobuf.put(bodyBuf);
		// flip moves the position back to zero so pack sees both the header and the body.
		iobuf.flip();
		return P905Encoder.pack(iobuf);
	}
}
