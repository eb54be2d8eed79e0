/*
 * Records the time of the latest heartbeat in elapsed-realtime milliseconds and reports how long
 * ago it was. The time is first set when the instance is created, so before any beat the time is
 * counted from creation.
 */
package com.solvetec.froadsqbk.base.libs.managers;

import android.os.SystemClock;

import com.solvetec.froadsqbk.base.libs.utils.Logger;

/**
 * 用于监控应用程序心跳的监控工具
 *
 */
public class HeartBeatMonitor {
    private static HeartBeatMonitor instance = null;
    private long lastHeartBeat = SystemClock.elapsedRealtime();

    public synchronized static HeartBeatMonitor getInstance() {
        if (instance == null) {
            instance = new HeartBeatMonitor();
        }
        return instance;
    }


    /**
     * 增加心跳
     *
     */
    public void performHeartBeat() {
        // elapsedRealtime counts time spent in sleep and is not affected by wall-clock changes.
        lastHeartBeat = SystemClock.elapsedRealtime();
        Logger.log("HeartBeatMonitor", "performHeartBeatAction : " + lastHeartBeat);
    }

    /**
     * 取得距最后一次跳动的时间
     *
     */
    public long getTimeSinceLastBeat() {
        // Example: a beat at 10000 and a call at 12500 give 2500.
        if (lastHeartBeat > 0)
            return SystemClock.elapsedRealtime() - lastHeartBeat;
        return 0;
    }
}
