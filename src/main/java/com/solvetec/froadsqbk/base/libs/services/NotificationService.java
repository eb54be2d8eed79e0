/*
 * Keeps a single running instance that takes local broadcasts carrying a parameter string,
 * schedules a Timer task for the absolute time in it, and then posts a notification opening
 * ValueAddedStandardMainActivity with the url as callbackUrl. Pending tasks are keyed by url: a
 * new broadcast for the same url cancels the old task and reuses its notification id.
 * scheduleNotification and showNotification are synchronized on the service, so the receiver and
 * the Timer thread never touch pendingTasks at once; onDestroy cancels the Timer, dropping every
 * pending task.
 */
package com.solvetec.froadsqbk.base.libs.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtils;
import com.solvetec.froadsqbk.base.libs.utils.UrlParams;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/** 
 * @description:	通知服务
 */

public class NotificationService extends Service {
	private static final String logTag = NotificationService.class.getName();
	/**
	 * Static so startIfNotRunning can check it without an instance; set in onCreate and cleared in
	 * onDestroy.
	 */
	private static boolean running = false;

	/**
	 * Both strings are used with LocalBroadcastManager, so only senders in this process reach the
	 * receiver.
	 */
	public static String paramExtraKey = "com.cn.solvetec.mobileplatform.service.notificationParamJson";
	public static String miaoshaAction = "com.cn.solvetec.mobileplatform.service.miaosha";

	private NotificationManager notificationManager;
	private NotificationBroadcastReceiver receiver;
	
	/**
	 * One Timer thread runs all tasks in turn; after onDestroy cancels it, it accepts no further
	 * schedules.
	 */
	Timer timer = new Timer();
	private Map<String, NotificationTask> pendingTasks = new HashMap<String, NotificationTask>();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// A second instance created while the flag is set stops itself without registering a
		// receiver.
		if(isRunning()){
			Logger.d(logTag, "The notification service is already running.");
			stopSelf();
		}else{
			running = true;
			
			receiver = new NotificationBroadcastReceiver();
			LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(miaoshaAction));
			
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		running = false;
		timer.cancel();
		
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		} catch (Exception e) {
			
		}
		
		Logger.d(logTag, "The notification service has already stopped.");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	public static void startIfNotRunning(Context context){
		if(context == null){
			// A null context falls back to the application context.
			context = SQApplication.getContext();
		}
		
		if(!isRunning()){
			Logger.d(logTag, "Start notification service.");
			startNotificationService(context);
		}else{
			Logger.d(logTag, "The notification service is already running.");
		}
	}
	
	private synchronized void scheduleNotification(String notificationParamJson) {
		Map<String, String> params = UrlParams.parse(notificationParamJson);
		String url = params.get("url");
		NotificationTask task;
		if(pendingTasks.containsKey(url)){
			NotificationTask oldTask = pendingTasks.get(url);
			oldTask.cancel();
			task = new NotificationTask(oldTask.getNotificationId(), notificationParamJson);
		}else{
			task = new NotificationTask(notificationParamJson);
		}
		
		// time is absolute epoch milliseconds and the delay is time minus now: time = now + 60000
		// fires in 60 s, while a missing time becomes 0, gives a negative delay and is not
		// scheduled.
		long time = Long.valueOf(params.get("time") == null ? "0" : params.get("time")) - System.currentTimeMillis();
		
		if(time >= 0){
			timer.schedule(task, time);
			pendingTasks.put(url, task);
			Log.i("通知url", url);
		}
	}
	
	class NotificationTask extends TimerTask {

        /**
         * Serves as both the NotificationManager id and the PendingIntent request code.
         */
        private int notificationId = 0;
        private String params;
        
        public NotificationTask(int notificationId, String params){
        	this.notificationId = notificationId;
        	this.params = params;
        }
        
        public NotificationTask(String params){
        	// Runs inside scheduleNotification's lock, so the ids it scans cannot change
        	// meanwhile.
        	this.notificationId = nextNotificationId();
        	this.params = params;
        }
        
        public int getNotificationId() {
			return notificationId;
		}

		@Override
        public void run() {
			showNotification(notificationId, params);
        }
    }
	
	private int nextNotificationId(){
		
		// Example: pending ids 0, 1 and 3 give 2; with none pending the result is 0.
		Iterator<Map.Entry<String, NotificationTask>> iterator = pendingTasks.entrySet().iterator();
		List<Integer> usedIds = new ArrayList<Integer>();
		
		while(iterator.hasNext()) {  
	         Map.Entry<String, NotificationTask> entry = iterator.next();  

	         NotificationTask val = entry.getValue();
	         
	         usedIds.add(val.getNotificationId());
	    }
		
        // lowest id not used by a pending task, wrapping at Integer.MAX_VALUE
        int id = 0;
        while(true){
        	if(id == Integer.MAX_VALUE){
        		id = 0;
        	}
        	
        	if(!usedIds.contains(id)){
        		break;
        	}
        	
        	id++;
        }
        
        return id;
	}
	
	private static void startNotificationService(Context context){
		Intent intent = new Intent(context, NotificationService.class);
		context.startService(intent);
	}
	
	public static synchronized boolean isRunning() {
		return running;
	}
	
	public class NotificationBroadcastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(miaoshaAction)){
				String notificationParamJson = intent.getStringExtra(paramExtraKey);
				scheduleNotification(notificationParamJson);
			}
		}
	}
	
	public synchronized void showNotification(int notificationId, String paramJson){
		Map<String, String> params = UrlParams.parse(paramJson);
		String url = params.get("url");
		
		// A missing name falls back to the app label and a missing desc to an empty string.
		String name = params.get("name") == null ? SQApplication.getContext().getString(ResourceUtils.getAppNameResId(SQApplication.getContext())) : params.get("name");
		String desc = params.get("desc") == null ? "" : params.get("desc");
		
		// Removing the url frees this task's id for nextNotificationId now that it has fired.
		pendingTasks.remove(url);
		
		Log.i("popNotification url", url);
		
		Intent notifyIntent = new Intent(this, ValueAddedStandardMainActivity.class);
		notifyIntent.putExtra("callbackUrl", url);
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The per-notification request code keeps PendingIntents apart, and FLAG_UPDATE_CURRENT
		// lets a reused id carry the newest callbackUrl.
		PendingIntent notificationIntent = PendingIntent.getActivity(NotificationService.this, notificationId,
				notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Context context = SQApplication.getContext();
		
		int iconId = ResourceUtils.getAppIconResId(context);
		
		NotificationCompat.Builder notificationBuilder = 
				new NotificationCompat.Builder(context)
					.setSmallIcon(iconId)
					.setLargeIcon(BitmapFactory.decodeResource(
		            		context.getResources(), iconId))
		            .setContentTitle(name)
		            .setContentText(desc)
		            .setContentIntent(notificationIntent)
		            .setDefaults(Notification.DEFAULT_SOUND)
		            .setAutoCancel(true);
		
		// Posting with an id already shown replaces that notification; setAutoCancel removes it
		// when tapped.
		notificationManager.notify(notificationId, notificationBuilder.build());
	}
}
