/*
 * Keeps one process-wide location source that passes every fix to a single callback and remembers
 * the latest fix. init must run before the first getInstance, because the constructor reads the
 * static context and every fix calls the static callback. The constructor subscribes only to the
 * network and GPS providers that are enabled at that moment. It then replays cached fixes at once,
 * so the callback can fire inside getInstance itself. getMyLocation returns the last fix from any
 * source, and destoryLocationManager stops the live updates.
 */
package com.welvozo.shequ.service;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationGpsManager {
	/**
	 * Minimum time between updates in milliseconds (60,000, one minute) and minimum distance in
	 * metres, both passed to requestLocationUpdates.
	 */
	private static final int MINTIME = 1000 * 60;
	private static final int MININSTANCE = 10;
	private static LocationGpsManager mInstance;
	private LocationManager mLocationManager;
	private static Context mContext;
	private static LocationCallBack mCallback;
	private Location mLastLocation = null;

	public interface LocationCallBack {
		void onCurrentLocation(Location location);
	}

	private final LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			System.out.println("onStatusChanged");
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location location) {
			updateLocation(location);
		}
	};

	private LocationGpsManager() {
		mLocationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			mLocationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, MINTIME, MININSTANCE,
					locationListener);
		}

		if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			mLocationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, MINTIME, MININSTANCE,
					locationListener);
		}

		SetInitLocation();
	}
	
	/**
	 * Calling init again after the instance exists swaps the callback for later fixes but keeps
	 * the location manager built from the first context.
	 */
	public static void init(Context context,LocationCallBack callback) {
		mContext=context;
		mCallback = callback;
	}

	void SetInitLocation() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		// Applies up to three cached fixes in turn: best enabled provider, then network, then GPS.
		// Each one overwrites mLastLocation and fires the callback, so a cached GPS fix ends up as
		// the stored one when it exists.
		String strProvider = mLocationManager.getBestProvider(criteria, true);
		if (strProvider != null) {
			Location location = mLocationManager
					.getLastKnownLocation(strProvider);
			if (location != null) {
				updateLocation(location);
			}
		}

		Location location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
			updateLocation(location);
		}
		
		location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) {
			updateLocation(location);
		}
	}

	public static LocationGpsManager getInstance() {
		if (mInstance == null) {
			mInstance = new LocationGpsManager();
		}

		return mInstance;
	}

	private void updateLocation(Location location) {
		mLastLocation = location;
		mCallback.onCurrentLocation(location);
	}

	public Location getMyLocation() {
		return mLastLocation;
	}

	public void destoryLocationManager() {
		mLocationManager.removeUpdates(locationListener);
	}
}
