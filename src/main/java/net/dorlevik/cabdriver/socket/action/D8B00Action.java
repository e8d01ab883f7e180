/*
 * Routes a pushed order query by business type, sending instant (0) to queryCompete and
 * reservation (2) to queryAppoint, then acknowledges it with U0001.
 */
package net.dorlevik.cabdriver.socket.action;

import android.util.Log;

import net.dorlevik.cabdriver.service.OrderManager;
import net.dorlevik.cabdriver.socket.bean.D8B00;
import net.dorlevik.cabdriver.socket.bean.U0001;

import org.bill_c.network.message.MsgActionInterface;
import org.bill_c.network.message.MsgUserHandlerInterface;

/**
 * 推送的查询到的订单
 * 
 */
public class D8B00Action implements MsgActionInterface<D8B00> {

	@Override
	public byte[] executeAction(MsgUserHandlerInterface handler, D8B00 msg) {
		Log.i("SOCKET", "GET D8B00");

		// Any other business type reaches neither OrderManager call but is still acknowledged
		// below.
		if (msg.getBusTp().intValue() == 0) { // 即时
			OrderManager.getInstance().queryCompete(msg);
		} else if (msg.getBusTp().intValue() == 2) { // 预约
			OrderManager.getInstance().queryAppoint(msg);
		}
		handler.sendMsg(U0001.from(msg));
		return null;
	}
}
