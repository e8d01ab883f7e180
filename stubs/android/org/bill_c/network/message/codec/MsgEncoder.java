/*
 * Stand-in (stubs/) for the bill_c message network library: turns one outgoing bean into the
 * bytes of its frame.
 */
package org.bill_c.network.message.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.bill_c.network.message.MsgUserHandlerInterface;

public abstract class MsgEncoder<T> {

	public abstract IoBuffer encode(MsgUserHandlerInterface userHandler, T msg) throws Exception;
}
