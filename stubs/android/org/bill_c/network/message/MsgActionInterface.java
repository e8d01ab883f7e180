/*
 * Stand-in (stubs/) for the bill_c message network library: an action runs for each decoded
 * message of its bean type; bytes it returns are written back as they are.
 */
package org.bill_c.network.message;

public interface MsgActionInterface<T> {

	byte[] executeAction(MsgUserHandlerInterface handler, T msg);
}
