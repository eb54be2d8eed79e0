/*
 * An IntentService whose worker thread runs one full ReportSender pass for each start request;
 * requests queue and run one after another.
 */
package com.solvetec.statistics.controller;

import android.app.IntentService;
import android.content.Intent;

import com.solvetec.statistics.Logger;

public class StatisticEventsReporterService extends IntentService {

    public StatisticEventsReporterService() {
        super("StatisticEventsReporterService");
    }

    /**
     * Called on the IntentService worker thread, so the network calls in sendAll stay off the main
     * thread.
     */
    @Override
    protected  void onHandleIntent(Intent intent){
        Logger.info("StatisticEventsReporterService", "onHandleIntent");
        ReportSender.sendAll();
        Logger.info("StatisticEventsReporterService", "Complete to handle StatisticEventsReporterService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        Logger.info("StatisticEventsReporterService", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
}
