/*
 * Shows the text of a D8300 message in a dialog that closes after Constants.CLOSE_D8300_AFTER,
 * speaks it with a fixed prefix, and acknowledges it.
 */
package net.dorlevik.cabdriver.socket.action;

import android.util.Log;

import net.dorlevik.cabdriver.common.Constants;
import net.dorlevik.cabdriver.service.TtsManager;
import net.dorlevik.cabdriver.service.UiManager;
import net.dorlevik.cabdriver.socket.bean.D8300;
import net.dorlevik.cabdriver.socket.bean.U0001;

import org.bill_c.network.message.MsgActionInterface;
import org.bill_c.network.message.MsgUserHandlerInterface;

/**
 * 报文: D8300 普通报文下发
 * 
 * D8300 -> U0001
 * 
 * 接收到服务器发来的普通报文. 同步回复U0001报文.
 * 
 */
public class D8300Action implements MsgActionInterface<D8300> {

	@Override
	public byte[] executeAction(MsgUserHandlerInterface handler, D8300 msg) {
		Log.i("SOCKET", "GET D8300");

		Log.i("8300", msg.getTextInf());
		// 打开显示
		UiManager.getInstance().showTextMsg(msg.getTextInf(),
				Constants.CLOSE_D8300_AFTER);

		// TTS语音播报
		TtsManager.getInstance().speak("收到普通报文：" + msg.getTextInf());

		// The U0001 built from the incoming message is sent after the dialog and speech are
		// started; the method itself returns null.
		handler.sendMsg(U0001.from(msg));
		return null;
	}
}
