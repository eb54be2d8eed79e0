/*
 * Gets a device location on demand and delivers it to queued actions. addListener turns events
 * into GpsHandler actions and queues at most one per type. For the first queued action it requests
 * location permission, and LocationPermissionCallback then builds the location client if needed
 * and starts it. Depending on config, fixes come from the Baidu client or the platform gps
 * provider, through listeners that cache the fix in lastLocation, stop updates and call
 * notifyLocation to drain the queue. A cached fix that has not expired blocks new requests, except
 * for event 8 actions of type 1.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.location.LocationListener;
import android.location.LocationManager;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.model.LocationInfo;
import com.solvetec.froadsqbk.base.libs.model.SocialBankConfig;
import com.solvetec.froadsqbk.base.libs.managers.ListenerEntry;
import com.solvetec.froadsqbk.base.libs.managers.Module;
import com.solvetec.froadsqbk.base.libs.managers.alert.AlertHandler;
import com.solvetec.froadsqbk.base.libs.managers.alert.CompositeListener;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionRequestHandler;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtils;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class GpsModuleManager implements Module {

	/**
	 * Passed to requestLocationUpdates for the platform provider: the minimum time between updates
	 * in milliseconds and the minimum distance in meters.
	 */
	final int minIntervalMs;
	final int minDistanceM;
	LocationClient baiduClient;
	BDLocationListener baiduListener;
	private LocationManager locationManager;
	private LocationListener androidListener;
	/**
	 * Shared with the listeners and LocationPermissionCallback, which add, drain or clear it.
	 */
	Queue<GpsHandler> pendingActions;
	private SocialBankConfig appConfig;
	/**
	 * Null until the first fix arrives; the two listeners write it.
	 */
	CachedLocation lastLocation;

	@Override
	public String getModuleName() {
		return "com.solvetec.froadsqbk.base.libs.modules.gps.GpsModuleManager";
	}

	public GpsModuleManager() {
		this.minIntervalMs = 3000;
		this.minDistanceM = 10;
		pendingActions = new LinkedBlockingQueue<GpsHandler>();
		appConfig = SQApplication.getInstance().getConfig();
	}

	private void checkGpsPermission(BaseActivity activity) {
		try {
			LocationPermissionCallback resultCallback = new LocationPermissionCallback(this, activity);
			String message = activity.getString(R.string.sq_base_location_permission_denied_dialog_msg) + "\n\n" + activity.getString(R.string.sq_base_permission_denied_dialog_setmethod, activity.getString(ResourceUtils.getAppNameResId(activity)));
			// The alert's positive button opens the app settings and its negative button does
			// nothing; CompositeListener pairs the alert with the permission callback.
			AlertHandler alert = AlertHandler.Builder.create(activity).setTitle(R.string.sq_base_location_permission_denied_dialog_title).setMessage(message).setPositiveText(R.string.sq_base_permission_rationale_settings_button_text).setNegativeText(R.string.sq_base_str_cancel).setPositiveListener(new OpenSettingsClickListener(this, activity)).setNegativeListener(new NoOpClickListener(this)).build();
			CompositeListener resultListener = new CompositeListener(resultCallback, alert);
			PermissionRequestHandler.getInstance().requestLocationPermission(resultListener);
		} catch (Exception e) {
			Logger.error("GpsModuleManager", "checkGPSPermission has Exception" + e.getMessage());
		}
	}

	// Returns true when an action of the same type is already waiting; otherwise queues it
	private boolean enqueueIfAbsent(GpsHandler handler) {
		// If canHandle is false the handler is neither queued nor reported as a duplicate, so the
		// caller still goes on to its permission check.
		if (handler.canHandle()) {
			Iterator<GpsHandler> iterator = pendingActions.iterator();

			while (iterator.hasNext()) {
				if (iterator.next().isSameType(handler)) {
					return true;
				}
			}

			pendingActions.add(handler);
			return false;
		}

		return false;
	}

	final void initLocationClient() {
		// Only one backend is built: either the Baidu client with its listener, or the platform
		// LocationManager with its listener. The fields of the other backend stay null.
		if (this.appConfig.isBaiduLocationEnabled()) {
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setAddrType("all");
			option.setCoorType("");
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			baiduClient = new LocationClient(SQApplication.getContext());
			baiduClient.setLocOption(option);
			baiduListener = new BaiduLocationListener(this);
			baiduClient.registerLocationListener(baiduListener);
		} else {
			// "location" is the value of Context.LOCATION_SERVICE.
			locationManager = (LocationManager) SQApplication.getContext().getSystemService("location");
			androidListener = new AndroidLocationListener(this);
		}
	}

	/**
	 * Must follow initLocationClient; on the platform path locationManager is used without a null
	 * check.
	 */
	final void startLocation() {
		try {
			if (this.appConfig.isBaiduLocationEnabled()) {
				if (baiduClient != null) {
					baiduClient.start();
				}
			} else {
				// Uses only the "gps" provider, with the 3000 ms and 10 m limits set in the
				// constructor.
				locationManager.requestLocationUpdates("gps", minIntervalMs, minDistanceM, androidListener);
			}
		} catch (SecurityException e) {
			Logger.error("GpsModuleManager", "startLocation has SecurityException" + e.getMessage());
		}
	}

	final void stopLocation() {
		try {
			if (appConfig.isBaiduLocationEnabled()) {
				if (baiduClient != null) {
					baiduClient.stop();
				}
			} else if (locationManager != null) {
				locationManager.removeUpdates(androidListener);
			}
		} catch (SecurityException e) {
			Logger.error("GpsModuleManager", "stopLocation has SecurityException" + e.getMessage());
		}
	}

	/**
	 * Drains the queue, so each pending action gets this fix once; the value returned by
	 * handleLocation is ignored.
	 */
	protected void notifyLocation(LocationInfo latLng) {
		while (!pendingActions.isEmpty()) {
			pendingActions.poll().handleLocation(latLng);
		}
	}

	@Override
	public void prepare() {
	}

	@Override
	public void load() {
	}

	@Override
	public void addListener(ListenerEntry entry) {
		if (entry != null) {
			int event = entry.getCode();
			// Event 9 queues a default push action only when no fresh fix is cached. Permission is
			// requested only when the action was newly added and is the only one queued: an empty
			// queue grows to 1 and triggers the request, while a second action of another type
			// makes 2 and waits for the same fix.
			if (event == 9 && needsFreshLocation()) {
				if (!enqueueIfAbsent(GpsHandler.createDefault()) && pendingActions.size() <= 1) {
					// For event 9 the entry data must be a BaseActivity.
					checkGpsPermission((BaseActivity) entry.getData());
				}
			} else if (event == 8) {
				GpsHandler gpsAction = (GpsHandler) entry.getData();
				// For event 8 the data must be a GpsHandler; type 1 is queued even when a fresh
				// fix is cached.
				if ((gpsAction.getType() == 1 || needsFreshLocation()) && !enqueueIfAbsent(gpsAction) && pendingActions.size() <= 1) {
					BaseActivity baseActivity = HandlerStack.getInstance().getActivity();
					checkGpsPermission(baseActivity);
				}
			}
		}
	}

	public boolean needsFreshLocation() {
		// True before any fix arrives and once the cached fix is older than its limit.
		return lastLocation == null || lastLocation.isExpired();
	}

	@Override
	public void onVersionChanged(String oldVersion, String newVersion) {
	}
}
