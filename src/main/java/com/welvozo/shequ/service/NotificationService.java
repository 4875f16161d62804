/*
 * Background service that starts the heartbeat thread and location tracking when it is created. It
 * copies every location fix into the application object and offers no binding.
 */
package com.welvozo.shequ.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.welvozo.shequ.Application.GlobApplication;

public class NotificationService extends Service implements LocationGpsManager.LocationCallBack {

	public HeartBeatThread mHeartBeatThread;
	private LocationGpsManager mLocation;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("启动线程服务");
		mHeartBeatThread = new HeartBeatThread(this);
		mHeartBeatThread.start();
		
		StartGps();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	void StartGps()
	{
		// init must come before getInstance. If an earlier service instance already built the
		// manager, only the callback is swapped, and no cached fix is replayed.
		LocationGpsManager.init(getApplicationContext(),this);
		mLocation=LocationGpsManager.getInstance();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCurrentLocation(Location location) {
		GlobApplication App = (GlobApplication) getApplicationContext();
		App.SetLocation(location);
		
		if(location!=null){
			System.out.println(location.getLatitude()+"/"+location.getLongitude());
		}
	}
}
