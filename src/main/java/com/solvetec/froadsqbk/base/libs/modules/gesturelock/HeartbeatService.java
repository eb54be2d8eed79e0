/*
 * Started service that GestureLockManager starts and stops. On create it starts a repeating
 * ActiveCheckerTask on its own Timer and listens for the screen-off broadcast through
 * ScreenOffReceiver. On destroy it cancels both and unregisters the receiver.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.solvetec.froadsqbk.base.libs.utils.Logger;

import java.util.Timer;

public class HeartbeatService extends Service
{
  private static final String TAG = "HeartbeatService";

  /**
   * Created with the service and registered in onCreate. It must be unregistered in onDestroy
   * before the reference is dropped.
   */
  private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);

  private ActiveCheckerTask heartbeatTask;

  private Timer timer = new Timer();

  @Override
  public IBinder onBind(Intent intent)
  {
    // Binding is not supported; the service is only started and stopped.
    return null;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    Logger.d(TAG, "Start heart beat service");
    heartbeatTask = new ActiveCheckerTask(this);
    // The first run is immediate, then one every 1000 ms until onDestroy cancels the timer.
    timer.schedule(heartbeatTask, 0, 1000);

    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    // The highest priority asks that this receiver get the screen-off broadcast before other
    // receivers that use a lower priority.
    filter.setPriority(Integer.MAX_VALUE);
    this.registerReceiver(screenOffReceiver, filter);
  }

  @Override
  public void onDestroy()
  {
    Logger.d(TAG, "Destroy heart beat service");
    // The task and the Timer are both cancelled so that no check runs after the service is gone. A
    // cancelled Timer cannot be scheduled again.
    heartbeatTask.cancel();
    heartbeatTask = null;
    timer.cancel();

    this.unregisterReceiver(screenOffReceiver);
    screenOffReceiver = null;

    super.onDestroy();
  }
}
