/*
 * Stand-in (stubs/) for the bill_c message network library, which no registry serves: what the
 * message actions may do with the connection they were called from.
 */
package org.bill_c.network.message;

public interface MsgUserHandlerInterface {

	void sendMsg(Object msg);
}
