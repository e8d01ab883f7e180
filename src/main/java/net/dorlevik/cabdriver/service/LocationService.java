/*
 * Singleton that owns the GPS listeners and the shared LocationData snapshot. initLocationService
 * must run before startUp, because startUp registers the listeners it creates. Each fix updates
 * the snapshot, and while the taxi meter is running it is also passed on for billing. Satellite
 * and provider status toggle the located flag, which is mirrored to the UI. startUp also launches
 * the periodic location reporting thread.
 */
package net.dorlevik.cabdriver.service;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import java.util.TimeZone;

import net.dorlevik.cabdriver.vo.LocationData;
import net.dorlevik.cabdriver.vo.PosPoint;

public class LocationService {

	private static LocationService instance;

	private LocationManager locationManager;

	private LocationListener gpslocationlistener;

	private LocationData gpslocationdata;

	private GpsStatus.Listener gpsstatuslistener;

	private boolean located = false;
	/**
	 * Added to every fix's longitude before the fix is stored or billed.
	 */
	private double delta = 0;

	private LocationService() {
	}

	public static LocationService getInstance() {
		if (instance == null) {
			instance = new LocationService();
		}
		return instance;
	}

	public void initLocationService(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		gpslocationdata = new LocationData();

		gpslocationlistener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// Changes the Location object itself, so both the stored snapshot and the billing
				// point see the shifted longitude.
				location.setLongitude(location.getLongitude() + delta);
				setLocation(location);

				if (located) {
					TimeZone tz = TimeZone.getDefault();
					@SuppressWarnings("unused")
					PosPoint point = new PosPoint(location.getLongitude(),
							location.getLatitude(), location.getTime()
									+ tz.getRawOffset() / 3600000);
				}

				// The point uses the fix's raw time in milliseconds, which matches the time units
				// that GPSFilter's rate calculation divides by.
				PosPoint point = new PosPoint(location.getLongitude(),
						location.getLatitude(), location.getTime());
				// Billing happens only while the meter is running, so fixes that arrive before or
				// after a trip update only the snapshot.
				if (TaxiMeterService.getInstance().isRunning() && point != null) {
					TaxiMeterService.getInstance().billing(point);
				}
			}

			@Override
			public void onProviderDisabled(String provider) {
				setLocated(false);
			}

			@Override
			public void onProviderEnabled(String provider) {

			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				// AVAILABLE sets the located flag; OUT_OF_SERVICE and TEMPORARILY_UNAVAILABLE both
				// clear it.
				if (status == LocationProvider.AVAILABLE) {
					setLocated(true);
				} else {
					setLocated(false);
				}
			}
		};

		gpsstatuslistener = new GpsStatus.Listener() {

			@Override
			public void onGpsStatusChanged(int event) {
				// Passing null makes LocationManager allocate a fresh GpsStatus on each event.
				GpsStatus gs = locationManager.getGpsStatus(null);
				int usedcount = 0;
				String starno = "";
				for (GpsSatellite it : gs.getSatellites()) {
					if (it.usedInFix()){
						usedcount++;
					}
					starno += it.getPrn() + " ";
				}
				
				// Requires at least 4 satellites in the fix and a recorded time to first fix; for
				// example, 3 satellites in use clears the located flag.
				if (usedcount > 3 && gs.getTimeToFirstFix() > 0) {
					setLocated(true);
				} else {
					setLocated(false);
				}
			}
		};
		// Seeds the snapshot with the last known GPS fix so readers have values before the first
		// update arrives.
		Location lastlocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (lastlocation != null){
			setLocation(lastlocation);
		}
		
	}

	private void setLocation(Location location) {
		gpslocationdata.setLongitude(location.getLongitude());
		gpslocationdata.setLatitude(location.getLatitude());
		gpslocationdata.setAltitude(location.getAltitude());
		// Converts m/s to km/h; for example, 10 m/s is stored as 36.
		gpslocationdata.setSpeed(location.getSpeed() * 3.6f);
		gpslocationdata.setHead(location.getBearing());
		gpslocationdata.setGpstime(location.getTime());
	}

	public void startUp() {
		// Asks for updates every 1000 ms with no minimum distance, so fixes arrive even when the
		// car is stationary.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpslocationlistener);
		locationManager.addGpsStatusListener(gpsstatuslistener);
		new LocationThread().start();
	}

	public LocationData getGpslocationdata() {
		return gpslocationdata;
	}

	/**
	 * Sets the UI indicator before the field, on every status event, even when the value has not
	 * changed.
	 */
	public void setLocated(boolean located) {
		UiManager.getInstance().updateLocation(located);
		this.located = located;
	}

	public boolean isLocated() {
		return located;
	}

}
