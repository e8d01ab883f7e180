/*
 * Passes a passenger cancellation to OrderManager.userCancelOrder, then acknowledges it with a
 * U0001 built from the same message.
 */
package net.dorlevik.cabdriver.socket.action;

import android.util.Log;

import net.dorlevik.cabdriver.service.OrderManager;
import net.dorlevik.cabdriver.socket.bean.D8B09;
import net.dorlevik.cabdriver.socket.bean.U0001;

import org.bill_c.network.message.MsgActionInterface;
import org.bill_c.network.message.MsgUserHandlerInterface;

/**
 * 乘客取消确认
 * 
 */
public class D8B09Action implements MsgActionInterface<D8B09> {

	@Override
	public byte[] executeAction(MsgUserHandlerInterface handler, D8B09 msg) {
		Log.i("SOCKET", "GET D8B09");

		OrderManager.getInstance().userCancelOrder(msg);

		handler.sendMsg(U0001.from(msg));
		return null;
	}
}
