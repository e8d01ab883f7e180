/*
 * Stand-in (stubs/) for the bill_c message network library: turns one received frame, unescaped
 * and checked, from its head on, into its bean.
 */
package org.bill_c.network.message.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.bill_c.network.message.MsgUserHandlerInterface;

public abstract class MsgDecoder<T> {

	public abstract T decode(MsgUserHandlerInterface userHandler, IoBuffer buf) throws Exception;
}
