/*
 * Runs while the order manager reports a RUNNING order, refreshing the UI with fee info from the
 * taxi meter about once a second and sending a fee report over HTTP at a set tick interval.
 */
package net.dorlevik.cabdriver.service;

import net.dorlevik.cabdriver.common.Constants;
import net.dorlevik.cabdriver.enums.OrderStatus;
import net.dorlevik.cabdriver.http.interaction.HttpService;

public class FeeThread extends Thread {
	private int tick = 0;
	@Override
	public void run() {
		while (OrderManager.getInstance().getStatus() == OrderStatus.RUNNING) {
			try {
				UiManager.getInstance().updateFees(TaxiMeterService.getInstance().genFeeInfo());

				// With an interval of N, the first report fires on loop N+1, and then every N
				// loops after that, because the tick is reset to 0 and then incremented to 1
				// within the same pass.
				if (tick >= Constants.FEE_REPORT_INTERVAL) {
					tick = 0;
					HttpService.getInstance().feeReportUpdate();
				}
				tick++;
				sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
