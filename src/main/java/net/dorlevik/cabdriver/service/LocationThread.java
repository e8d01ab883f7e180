/*
 * Loops forever, sending a U0200 message through SocketManager and then sleeping for
 * Constants.LOCATION_REPORT_INTERVAL; exceptions are printed and the loop carries on.
 */
package net.dorlevik.cabdriver.service;

import android.util.Log;

import net.dorlevik.cabdriver.common.Constants;
import net.dorlevik.cabdriver.socket.interaction.SocketManager;

public class LocationThread extends Thread {

	@Override
	public void run() {
		while (true) {
			try {
				SocketManager.getInstance().sendU0200();
				Log.i("TAG", "线程里的位置汇报");
				sleep(Constants.LOCATION_REPORT_INTERVAL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
