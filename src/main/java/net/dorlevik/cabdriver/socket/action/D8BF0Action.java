/*
 * Only logs that a D8BF0 arrived. Nothing is updated and no U0001 acknowledgement is sent, unlike
 * the order handlers.
 */
package net.dorlevik.cabdriver.socket.action;

import android.util.Log;

import net.dorlevik.cabdriver.socket.bean.D8BF0;

import org.bill_c.network.message.MsgActionInterface;
import org.bill_c.network.message.MsgUserHandlerInterface;

public class D8BF0Action implements MsgActionInterface<D8BF0> {

	@Override
	public byte[] executeAction(MsgUserHandlerInterface handler, D8BF0 msg) {
		Log.i("SOCKET", "GET D8BF0");

		return null;
	}
}
