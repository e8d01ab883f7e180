/*
 * Handles a D8001 reply from the server: it records the reply time against the response id through
 * LogService, then logs the source id in hex with the result. No answer is sent back.
 */
package net.dorlevik.cabdriver.socket.action;

import android.util.Log;

import net.dorlevik.cabdriver.service.LogService;
import net.dorlevik.cabdriver.socket.bean.D8001;

import org.bill_c.network.message.MsgActionInterface;
import org.bill_c.network.message.MsgUserHandlerInterface;

public class D8001Action implements MsgActionInterface<D8001> {

	@Override
	public byte[] executeAction(MsgUserHandlerInterface handler, D8001 msg) {
		LogService.getInstance().putReplyTime(msg.getRespId());

		Log.i("SOCKET", "GET D8001:" + Integer.toHexString(msg.getSrcId().intValue()) + "," + msg.getResult());

		return null;
	}

}
