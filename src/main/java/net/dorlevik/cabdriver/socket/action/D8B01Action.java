/*
 * Handles the server's grab-order result, telling OrderManager whether the grab failed or which
 * kind of order was won. It then acknowledges with U0001.
 */
package net.dorlevik.cabdriver.socket.action;

import android.util.Log;

import net.dorlevik.cabdriver.service.OrderManager;
import net.dorlevik.cabdriver.service.TtsManager;
import net.dorlevik.cabdriver.socket.bean.D8B01;
import net.dorlevik.cabdriver.socket.bean.U0001;

import org.bill_c.network.message.MsgActionInterface;
import org.bill_c.network.message.MsgUserHandlerInterface;

/**
 * 抢单结果
 * 
 */
public class D8B01Action implements MsgActionInterface<D8B01> {

	@Override
	public byte[] executeAction(MsgUserHandlerInterface handler, D8B01 msg) {
		Log.i("SOCKET", "GET D8B01");

		// A null business type marks a failed grab; any non-null type is treated as success.
		if (msg.getBusTp() == null) { // 失败
			OrderManager.getInstance().failCompete(msg);
			Log.i("TAG", "抢单失败");
		} else { // 成功
			if (msg.getBusTp().intValue() == 0) { // 即时
				OrderManager.getInstance().succCompete(msg);
			} else if (msg.getBusTp().intValue() == 2) { // 预约
				OrderManager.getInstance().acceptAppoint(msg);
			}

			// Spoken for every non-null type, including values other than 0 and 2 that reach
			// neither OrderManager call.
			TtsManager.getInstance().speak("抢单成功！"); // TTS语音播报
			Log.i("TAG", "抢单成功");
		}
		handler.sendMsg(U0001.from(msg));
		return null;
	}
}
