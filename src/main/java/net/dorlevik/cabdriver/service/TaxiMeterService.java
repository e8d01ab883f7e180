/*
 * Keeps one shared taxi meter for the app and turns its running totals into a fee record.
 * startBilling or recovery must run first, since they are the only places that create the
 * TaxiMeter the other methods use; recovery rebuilds a meter from a saved FeeInfo when nothing is
 * running. genFeeInfo reads the meter's totals, rounds each to one decimal place, and hands the
 * result to OrderManager together with the current order's id.
 */
package net.dorlevik.cabdriver.service;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.dorlevik.cabdriver.socket.bean.D8B01;
import net.dorlevik.cabdriver.vo.BillingStrategy;
import net.dorlevik.cabdriver.vo.FeeInfo;
import net.dorlevik.cabdriver.vo.PosPoint;

public class TaxiMeterService {

	private static TaxiMeterService instance;
	private TaxiMeter taxiMeter;
	private boolean running = false;

	private TaxiMeterService() {
	}

	/**
	 * Created on the first call; every later call returns the same object, so meter state is
	 * shared by all callers.
	 */
	public static TaxiMeterService getInstance() {
		if (instance == null) {
			instance = new TaxiMeterService();
		}
		return instance;
	}

	public void startBilling(BillingStrategy billingStrategy,
			TaxiMeter.TaxiMeterListener listener) {
		// Each start replaces any earlier meter, so mileage, wait and price all begin again at
		// zero.
		taxiMeter = new TaxiMeter(billingStrategy, listener);
		taxiMeter.startBilling();
		running = true;
	}

	/**
	 * Needs a prior startBilling or recovery, because taxiMeter is null until one of them runs.
	 */
	public void stopBilling() {
		taxiMeter.stopBilling();
		running = false;
	}

	public void billing(PosPoint point) {
		taxiMeter.billing(point);
	}

	public TaxiMeter getTaxiMeter() {
		return taxiMeter;
	}

	/**
	 * 根据当前计费产生FeeInfo费用信息，并保存到OrderManager。
	 */
	public FeeInfo genFeeInfo() {
		// Gives one decimal place and drops the leading zero, so 0.4 becomes ".4", which new Float
		// still parses. The decimal separator is always '.', whatever the default locale.
		DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
		FeeInfo feeInfo;
		D8B01 order = OrderManager.getInstance().getOrderDetail();
		TaxiMeter meter = TaxiMeterService.getInstance().getTaxiMeter();
		if (meter != null) {
			try {
				feeInfo = new FeeInfo();
				if (order != null) {
					feeInfo.setOrderId(order.getBusId());
				}
				feeInfo.setFeeStatus(meter.getRealStart() ? 1 : 0);
				// Before the meter's real start the start price is still null, format rejects it,
				// and the catch below makes the method return null. Rounding is half-even by
				// default, so 2.25 becomes "2.2".
				feeInfo.setStartPrice(new Float(df.format(meter
						.getCurrentStartPrice())));
				feeInfo.setFeeMile(new Float(df.format(meter.getSumMile())));
				feeInfo.setFeeTime(new Float(df.format(meter.getSumWait())));
				feeInfo.setUnitPrice(new Float(df.format(meter
						.getCurrentUnitPrice())));
				feeInfo.setStartWait(0L);
				feeInfo.setFreeWait(0L);
				feeInfo.setLowSpeed(meter.getIsLowSpeed() ? 1 : 0);
				feeInfo.setNight(meter.getIsNight() ? 1 : 0);
				feeInfo.setAmount(new Float(df.format(meter.getSumPrice())));
				OrderManager.getInstance().setFeeInfo(feeInfo);
			} catch (Exception e) {
				feeInfo = null;
			}
		} else {
			feeInfo = null;
		}
		return feeInfo;
	}

	public void recovery(BillingStrategy strategy, FeeInfo feeInfo,
			boolean stop) {
		// When a meter is already running it is kept as it is, and the saved values are ignored.
		if (!isRunning()) {
			taxiMeter = new TaxiMeter(strategy, new TaxiMeter.TaxiMeterListener() {
				@Override
				public void onRealBilling() {
				}
			});
			taxiMeter.setSumMile(feeInfo.getFeeMile());
			taxiMeter.setSumPrice(feeInfo.getAmount());
			taxiMeter.setSumWait(feeInfo.getFeeTime());
			taxiMeter.setCurrentStartPrice(feeInfo.getStartPrice());
			taxiMeter.setCurrentUnitPrice(feeInfo.getUnitPrice());
			// Marking the meter as started makes the next points go to per-kilometre and wait
			// pricing, so the start price is not charged a second time on top of the restored
			// amount.
			taxiMeter.setRealStart(true);
			if (!stop) {
				taxiMeter.startBilling();
				running = true;
				new FeeThread().start();
			}
		}
	}

	public boolean isRunning() {
		return running;
	}
}
