/*
 * Drops each D905 message after a debug log of its command. No acknowledgement is sent, and the
 * method returns null.
 */
package net.dorlevik.cabdriver.socket.action;

import android.util.Log;

import net.dorlevik.cabdriver.socket.bean.D905;

import org.bill_c.network.message.MsgActionInterface;
import org.bill_c.network.message.MsgUserHandlerInterface;

public class D905Action implements MsgActionInterface<D905> {

	@Override
	public byte[] executeAction(MsgUserHandlerInterface handler, D905 msg) {
		// 丢弃
		Log.d("SOCKET", "discard msg:" + msg.getCmd());
		return null;
	}

}
