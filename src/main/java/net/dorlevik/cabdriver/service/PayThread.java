/*
 * Polls the order result over HTTP every six seconds for as long as the order manager stays in
 * PAYING, then stops.
 */
package net.dorlevik.cabdriver.service;

import net.dorlevik.cabdriver.enums.OrderStatus;
import net.dorlevik.cabdriver.http.interaction.HttpService;

public class PayThread extends Thread {
	@Override
	public void run() {
		while (OrderManager.getInstance().getStatus()==OrderStatus.PAYING) {
			try {
				HttpService.getInstance().getOrderResult();
				sleep(6000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}			
	}
}
