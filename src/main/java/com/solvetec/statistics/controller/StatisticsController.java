/*
 * Central entry for the statistics library. It owns the DataManager, the ReportSender, the
 * background processor and the broadcast receiver. Public calls such as postCommonEvent and
 * onExceptionEvent are posted to the processor thread, which calls back into saveCommonEvent or
 * onJsCrash to store the data. After each store, it either starts a send right away when a report
 * has been marked expired (dirty), or arms an alarm so the receiver checks again later. It must be
 * created with getInstance before other classes call peekInstance, and setReportUrl must run
 * before that.
 */
package com.solvetec.statistics.controller;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.solvetec.statistics.Logger;
import com.solvetec.statistics.StatisticsAgent;
import com.solvetec.statistics.config.ConfigUtil;
import com.solvetec.statistics.config.StatConfig;
import com.solvetec.statistics.data.CommonEvent;
import com.solvetec.statistics.data.DataManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class StatisticsController {

    private Context context;

    private DataManager dataManager;
    private ReportSender reporter;

    /**
     * Shared, without locking, by the processor thread, the receiver and the crash handler through
     * peekInstance.
     */
    private static StatisticsController instance = null;

    private boolean destroyed = true; // true until the constructor finishes and again after destroy()

    private FSAlarmReportReceiver alarmReceiver;

    /** Background message processor */
    private StatisticEventsProcessor processor;

    /**
     * Used as the sender's URL and copied when the instance is built, so setReportUrl must be called
     * before the first getInstance.
     */
    private static String reportUrl = "";

    /**
     * Private so the single instance is built only through getInstance.
     */
    private StatisticsController(Context context){
        this.context = context;
        dataManager = new DataManager(context);
        reporter = new ReportSender(reportUrl);

        startProcessor();
        destroyed = false;
    }

    public static StatisticsController getInstance(Context context){
        if (instance == null){
            instance = new StatisticsController(context);
        }
        return instance;
    }

    /**
     * Returns null until getInstance has run; the other classes in the package call methods on its
     * result directly.
     */
    public static StatisticsController peekInstance(){
        return instance;
    }

    public static void setReportUrl(String reportUrl){
        StatisticsController.reportUrl = reportUrl;
    }

    /**
     * Builds a new processor when there is none or the old one has terminated. The thread is
     * started before getLooper because a HandlerThread's looper exists only after it starts;
     * getLooper waits for it.
     */
    private void startProcessor(){
        if (processor == null || processor.isTerminated()){
            processor = new StatisticEventsProcessor();
            processor.start();
            processor.setHandler(new StatisticEventsHandler(processor.getLooper()));
        }
    }

    /**
     * Registered on the app context with no handler, so onReceive runs on the main thread.
     */
    private void registerAlarmReceiver(){
        alarmReceiver = new FSAlarmReportReceiver(dataManager);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.solvetec.statistics.controller.FSAlarmReportReceiver");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(alarmReceiver, intentFilter);
    }

    /**
     * Cancel followed by set keeps at most one pending alarm. Each store that leaves dirty false
     * pushes the trigger to sessionTimeoutMillis from now. ELAPSED_REALTIME does not wake a
     * sleeping device.
     */
    private void scheduleAlarm(){
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(android.content.Context.ALARM_SERVICE);
        Logger.info("FSController", "registerFutureSubmit start");

        Intent intent = new Intent();
        intent.setAction("com.solvetec.statistics.controller.FSAlarmReportReceiver");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        long triggerAtTime = SystemClock.elapsedRealtime() + StatConfig.sessionTimeoutMillis;

        alarmManager.cancel(pendingIntent);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime, pendingIntent);
    }

    /**
     * Fills the extras that the next report header built by DataManager carries once;
     * buildReportModel clears them after use.
     */
    private void fillDeviceInfo(){
        Map<String, String> extras = dataManager.getExtraParams();

        extras.put("platform", "Android");
        extras.put("brand", android.os.Build.BRAND);
        extras.put("cpu", android.os.Build.CPU_ABI);
        extras.put("manufacturer", android.os.Build.MANUFACTURER);
        extras.put("model", android.os.Build.MODEL);
        extras.put("serial", android.os.Build.SERIAL);
        extras.put("os", String.valueOf(android.os.Build.VERSION.SDK_INT));

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Written as width*height in pixels, for example "1080*1920".
        extras.put("resolution", displayMetrics.widthPixels + "*" + displayMetrics.heightPixels);

        extras.put("channel", dataManager.getChannel());

        extras.put("installTime", ConfigUtil.getFirstInstallTime(context));
    }

    /**
     * Starts a send only when the store's updateReportModelReady call returns a positive count.
     */
    private void flushPendingEvents(){
        if (dataManager.getStoredCount() > 0) {
            startReportService();
        }
    }

    /**
     * Expected once per launch. It registers the receiver and sends full device info only when no
     * version was recorded before. With a known version it refreshes just "os" when that changed,
     * and flushes stored reports when the app version changed. It ends by recording a "launch"
     * event through StatisticsAgent.
     */
    public void onAppLaunch(){
        registerAlarmReceiver();

        // Initial device information
        int versionStatus = ConfigUtil.getVersionStatus(context);
        if (versionStatus == StatConfig.VERSION_UNKNOWN){
            fillDeviceInfo();
        } else {
            if (ConfigUtil.isOsChanged(context)){
                dataManager.getExtraParams().put("os", String.valueOf(android.os.Build.VERSION.SDK_INT));
            }

            if (versionStatus == StatConfig.VERSION_CHANGED) {
                flushPendingEvents();
            }
        }

        StatisticsAgent.onEvent("launch", "1", null);
    }

    /**
     * Ignored after destroy. It restarts the processor if its thread has ended, then hands the
     * event to it, so saving happens on that thread.
     */
    public void postCommonEvent(CommonEvent event){
        if (destroyed){
            Logger.info("FSController", "FSController has been destroy");
            return;
        }

        startProcessor();
        processor.sendCommonEvent(event);
    }

    /**
     * Called on the processor thread for code-3 messages.
     */
    public void onJsCrash(String message){
        dataManager.handleJsCrash(message);
        if (dataManager.isDirty()){
            startReportService();
        } else {
            scheduleAlarm();
        }
    }

    /**
     * Produces "errorCode:E||description:D||failingUrl:U" and URL-encodes it before posting, so
     * code "-2", description "t" and URL "x" become
     * "errorCode%3A-2%7C%7Cdescription%3At%7C%7CfailingUrl%3Ax".
     */
    public void onExceptionEvent(String errorCode, String failingUrl, String description){
        if (destroyed){
            Logger.info("FSController", "FSController has been destroy");
            return;
        }

        startProcessor();
        StringBuilder builder = new StringBuilder();
        builder.append("errorCode").append(":").append(errorCode).append("||");
        builder.append("description").append(":").append(description).append("||");
        builder.append("failingUrl").append(":").append(failingUrl);

        try {
            processor.sendErrorMessage(URLEncoder.encode(builder.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.info("FSController", "onExceptionEvent has exception:" + e.getMessage());
        }
    }

    /**
     * Called on the processor thread. Dirty means a report was just marked expired and saved, so
     * sending starts now; otherwise the alarm is re-armed.
     */
    protected void saveCommonEvent(CommonEvent event){
        dataManager.handleCommonEvent(event);
        if (dataManager.isDirty()){
            startReportService();
        } else {
            scheduleAlarm();
        }
    }

    public void saveCrashLog(String report){
        dataManager.saveCrashLog(report);
    }

    protected DataManager getDataManager(){
        return dataManager;
    }

    protected ReportSender getReporter(){
        return reporter;
    }

    /**
     * Does nothing when context is null.
     */
    protected void startReportService(){
        if (context != null) {
            try {
                Intent intent = new Intent(context, StatisticEventsReporterService.class);
                context.startService(intent);
            } catch (SecurityException e) {
                ReportSenderThread thread = new ReportSenderThread();
                thread.start();
            }
        }
    }

    public Context getContext(){
        return context;
    }

    /**
     * Sets the flag first so posts arriving during teardown are dropped. It stops the processor's
     * looper and unregisters the receiver; the singleton instance field is left as it is.
     */
    public void destroy(){
        destroyed = true;
        if (processor != null){
            processor.stopThread();
            processor = null;
        }

        if (alarmReceiver != null){
            context.unregisterReceiver(alarmReceiver);
            alarmReceiver = null;
        }
    }

}
