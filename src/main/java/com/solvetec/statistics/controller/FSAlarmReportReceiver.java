/*
 * Triggered by the scheduled alarm broadcast or by connectivity changes, this receiver moves
 * stored data toward sending. It folds raw events that are still in the event table into batched
 * reports, then marks any unsent report expired once it is older than the session timeout. Finally
 * it starts the report service. It reads and writes through the DataManager it was given and
 * shares that object's dirty flag with the controller and sender.
 */
package com.solvetec.statistics.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solvetec.statistics.Logger;
import com.solvetec.statistics.config.StatConfig;
import com.solvetec.statistics.data.CommonEvent;
import com.solvetec.statistics.data.DataManager;
import com.solvetec.statistics.data.ReportModel;

import java.util.Calendar;
import java.util.Vector;

public class FSAlarmReportReceiver extends BroadcastReceiver {

    private DataManager dataManager;

    public FSAlarmReportReceiver(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.solvetec.statistics.controller.FSAlarmReportReceiver")
                || action.equals("android.net.conn.CONNECTIVITY_CHANGE")){
            // A connectivity broadcast also fires on disconnect, so work goes ahead only when an
            // active network is available; the alarm action skips this check.
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {

                ConnectivityManager connectMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
                if (mNetworkInfo == null || !mNetworkInfo.isAvailable()){
                    Logger.info("FSAlarmReportReceiver", "network is disconnected");
                    return;
                }
            }

            Logger.info("FSAlarmReportReceiver", "Start FSAlarmReportReceiver");
            if (dataManager == null){
                Logger.info("FSAlarmReportReceiver", "FSAlarmReportReceiver has invalid dataManager or mDataReporter");
            } else {
                // Raw events are removed from the event table only after appendReportData saves
                // them into a report, so leftovers from an earlier failed save are retried here.
                // Rows named "jsCrash" go into the report's crash segment.
                Vector<CommonEvent> events = dataManager.getCommonEvents();
                if (!events.isEmpty()) {
                    for (CommonEvent event : events) {
                        dataManager.appendReportData(event.getId(), event.getEventValue(), "jsCrash".equals(event.getEventName()));
                    }
                }

                Vector<ReportModel> pendingEvents = dataManager.getUnsentEvents();
                if (pendingEvents != null && !pendingEvents.isEmpty()){
                    for (ReportModel reportModel : pendingEvents){
                        // Both times are in seconds. Math.abs turns a creation time in the future
                        // into a positive age, so createTime 1000 and now 900 give 100.
                        long interval = Math.abs(Calendar.getInstance().getTimeInMillis() / 1000 - reportModel.getCreateTime());
                        // Expired reports are the ones sent on the next pass. Setting dirty only
                        // after a successful save keeps the flag in step with what is actually
                        // stored.
                        if (interval >= StatConfig.sessionTimeoutSeconds ) {
                            reportModel.setExpired(true);
                            if (dataManager.saveEvent(reportModel)) {
                                dataManager.setDirty(true);
                            }
                        }
                    }
                }

                Logger.info("FSAlarmReportReceiver", "Complete FSAlarmReportReceiver");
                // Started on every non-disconnected trigger, even when nothing was marked expired
                // here.
                StatisticsController.peekInstance().startReportService();
            }
        }
    }


}
