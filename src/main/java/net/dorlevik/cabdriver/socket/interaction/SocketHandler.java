/*
 * Follows the dispatch connection through its lifecycle. When a session opens, the handler
 * registers itself with SocketManager as the handler for outgoing messages, sends two position
 * reports and shows the network as up. When the session closes, it unregisters itself, removes the
 * server and, if the driver is on duty, asks HttpService to go back on duty. Both an error and an
 * idle session just close the session.
 */
package net.dorlevik.cabdriver.socket.interaction;

import android.util.Log;

import java.util.Calendar;

import net.dorlevik.cabdriver.common.DriverConst;
import net.dorlevik.cabdriver.http.interaction.HttpService;
import net.dorlevik.cabdriver.service.UiManager;

import org.bill_c.network.message.MsgUserHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketHandler extends MsgUserHandler {
	private static final String TAG = "socket";
	
	   private static Logger logger = LoggerFactory.getLogger(SocketHandler.class);
private boolean mdtlogon=false;
private boolean driverlogon=false;
private Calendar hearttime;
	public SocketHandler() {
		hearttime=Calendar.getInstance();
	}
	
	@Override
	public void onExceptionCaught(Throwable exception) {
		exception.printStackTrace();
		closeSession();
	}
	
	@Override
	public void onMsgReceived(Object msg) {
	}
	@Override
	public void onMsgSent(Object msg) {
		Log.i("TAG", "TAG");
	}
	@Override
	public void onSessionClosed() {
		Log.i(TAG, "disconnected");
		// The handler is cleared first, so sendMsg2DispatchServer drops messages instead of
		// passing them to this closed session.
		SocketManager.getInstance().setDispatchHandler(null);
		SocketManager.getInstance().disConnect();
		if(DriverConst.onduty==1){
			
			try {
				// A failure here is only printed, so the network status below is still updated.
				HttpService.getInstance().autoOnDuty();
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		UiManager.getInstance().updateNetwork(false);
		
	}
	
	@Override
	public void onSessionIdle() {
		Log.i(TAG, "idle");
		closeSession();
	}
	
	@Override
	public void onSessionOpened() {// 连接成功后上报位置
		Log.i(TAG, "connected");
		// This must come before the sends, because sendMsg2DispatchServer does nothing while no
		// handler is set.
		SocketManager.getInstance().setDispatchHandler(this);
		SocketManager.getInstance().sendU0200();
		SocketManager.getInstance().sendU0B03();
		UiManager.getInstance().updateNetwork(true);
	}
}
