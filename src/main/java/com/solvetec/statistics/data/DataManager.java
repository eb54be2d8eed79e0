/*
 * Turns single events into batched report strings stored in a local cache database and tracks
 * whether a finished report is waiting to be sent. Each event is first saved as its own row, then
 * appended to the one open report, and its row is deleted only after the report saves. A report is
 * closed (marked expired) when adding to it would pass maxPayloadSize, or when it is older than
 * sessionTimeoutSeconds. The dirty flag records that a closed report exists; the controller, the
 * alarm receiver and ReportSender all read or write it. Several methods read the context from
 * StatisticsController.peekInstance(), so the controller must already exist.
 */
package com.solvetec.statistics.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solvetec.statistics.Logger;
import com.solvetec.statistics.config.ConfigUtil;
import com.solvetec.statistics.config.StatConfig;
import com.solvetec.statistics.controller.StatisticsController;
import com.solvetec.statistics.digest.DeviceIdProvider;
import com.solvetec.statistics.digest.EmptyChecker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

public class DataManager {

    /**
     * Set when a closed report is saved, and cleared by ReportSender after a fully successful
     * send; access goes through synchronized methods.
     */
    private boolean dirty = false;

    private Context context;
    private Map<String, String> extraParams;
    private String deviceId;
    private String channel;

    private CacheDbHelper store;

    public DataManager(Context context){
        this.context = context;
        this.deviceId = DeviceIdProvider.getDeviceId();
        this.store = CacheDbHelper.getInstance(context);
        extraParams = new HashMap<String, String>();
    }

    /**
     * Builds a new empty report whose data ends in "&event=", so the first event is appended
     * straight after it. The header is "deviceId=D&uuid=G&channel=C&appId=<encoded
     * package||version>". The uuid G becomes the report's tag in the store, and createTime is in
     * seconds.
     */
    private ReportModel buildReportModel(){
        StringBuilder builder = new StringBuilder("deviceId");
        String guid = UUID.randomUUID().toString();

        try {
            builder.append("=").append(deviceId + "&");
            builder.append("uuid").append("=").append(guid + "&");
            builder.append("channel").append("=").append(getChannel() + "&");
            builder.append("appId").append("=");
            Context context = StatisticsController.peekInstance().getContext();
            builder.append(URLEncoder.encode(context.getPackageName() + "||" + ConfigUtil.getAppVersion(context), "UTF-8"));

            // Extras are added only to the first header built after they were set. Each non-empty
            // value is also saved as a preference, and the map is cleared afterwards; when the map
            // is empty, fs_version is not written.
            if (!extraParams.isEmpty()){
                Iterator<String> iterator = extraParams.keySet().iterator();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    String value = extraParams.get(key);

                    if (!ConfigUtil.isEmpty(value)){
                        builder.append("&" + key + "=" + URLEncoder.encode(value, "UTF-8"));

                        ConfigUtil.setPreference(this.context, key, value);
                    }
                }

                ConfigUtil.setPreference(context, "fs_version", ConfigUtil.getAppVersion(context));
                extraParams.clear();
            }
        } catch (UnsupportedEncodingException e){
            Logger.info("FSDataManager", "buildReportModelWithHeader has exception: " + e.getMessage());
        }

        // Also appended after an encoding failure, so the model always ends with "&event=".
        builder.append("&").append("event").append("=");
        ReportModel model = new ReportModel(builder.toString(), guid);
        model.setCreateTime(Calendar.getInstance().getTimeInMillis() / 1000);
        return model;
    }

    /**
     * Synchronized because it runs on both the processor thread and the receiver's main thread,
     * and each call reads, changes and saves the same open report. An id of 0 means the raw event
     * row was not saved, so nothing is appended.
     */
    public synchronized void appendReportData(long id, String data, boolean isJsCrash){
        if (id == 0){
            Logger.info("FSDataManager", "Save FSCommonEvent data failed.");
            return;
        }

        boolean shouldRebuildModel = false;
        // true when the data starts a fresh segment without a ">>>" separator
        boolean isFirstSegment = true;
        // The open report is the one loadReport(false) returns; with none, a new report is built
        // and the event starts its first segment.
        ReportModel model = store.loadReport(false);
        boolean extending = model != null;

        if (model == null){
            model = buildReportModel();
        } else {
            String extra = model.getExtra();
            String tempData = model.getData();
            // The size check counts existing data, extra, the new data and the connector. With
            // maxPayloadSize 100, data of 80, extra of 0 and a regular event of 20 give
            // 80+0+20+3=103, so the open report is closed and a new one starts.
            int length = extra.length() + tempData.length();

            String connector = ">>>";
            boolean isFirstExtra = false;
            // Only the first crash in a report uses the "&jsCrash=" prefix; later crashes and all
            // regular events join with ">>>".
            if (isJsCrash && extra.length() == 0){
                isFirstExtra = true;
                connector = "&jsCrash=";
            }

            length += data.length();
            length += connector.length();
            if (length > StatConfig.maxPayloadSize) {
                shouldRebuildModel = true;
            }

            // The full report is marked expired and saved, which sets dirty, and the new event
            // then starts a fresh report.
            if (shouldRebuildModel){
                model.setExpired(true);

                if (store.saveReportModel(model)) {
                    dirty = true;
                }

                model = buildReportModel();
            } else {
                // On an existing report this is true only for a first crash, so regular events and
                // later crashes get a ">>>" separator.
                isFirstSegment = isFirstExtra;
            }
        }

        // Crashes go into extra and regular events into data. For example, events "a" then "b"
        // give "...&event=a>>>b", and crashes "c" then "d" give extra "&jsCrash=c>>>d".
        if (isJsCrash){
            StringBuilder builder = new StringBuilder(model.getExtra());
            if (isFirstSegment){
                builder.append("&jsCrash=");
            } else {
                builder.append(">>>");
            }
            String extra = builder.append(data).toString();
            model.setExtra(extra);
            Logger.info("FSDataManager", "onEvent report data :" + model.getData() + model.getExtra());
        } else {
            StringBuilder builder = new StringBuilder(model.getData());
            if (!isFirstSegment){
                builder.append(">>>");
            }
            String newData = builder.append(data).toString();
            model.setData(newData);
            Logger.info("FSDataManager", "onEvent report data :" + model.getData() + model.getExtra());
        }

        // The raw event row is removed only when the report saved, so a failed save leaves it for
        // the alarm receiver to fold in again.
        if (store.saveReportModel(model)) {
            store.removeEventData(String.valueOf(id));
        }

        long interval = Math.abs(Calendar.getInstance().getTimeInMillis() / 1000 - model.getCreateTime());
        // Only a report that already existed and was not just closed for size is checked for age.
        // It is closed after this event has been added, so the event is not lost.
        if (extending && !shouldRebuildModel && interval >= StatConfig.sessionTimeoutSeconds) {
            model.setExpired(true);

            if (store.saveReportModel(model)) {
                dirty = true;
            }
        }
    }

    public void handleCommonEvent(CommonEvent event){
        String sourceData = event.toReportString();
        Logger.info("FSDataManager", "handleMessage FSCommonEvent:" + sourceData);

        // The raw row is stored first so that a crash before the report saves leaves the event
        // recoverable.
        long id = store.saveEventData(event.getEventName(), sourceData);
        appendReportData(id, sourceData, false);
        Logger.info("FSDataManager", "onEvent complete appending report data");
    }

    public void handleJsCrash(String message){
        Logger.info("FSDataManager", "handleMessage errorMessage:" + message);

        long id = store.saveEventData("jsCrash", message);
        appendReportData(id, message, true);
        Logger.info("FSDataManager", "onMessage complete appending report data");
    }

    public synchronized void setDirty(boolean value){
        dirty = value;
    }

    public synchronized boolean isDirty(){
        return dirty;
    }

    /**
     * Read once from the manifest meta-data key "channel" and cached. An empty result, also that of
     * a manifest without meta-data, is looked up again on the next call.
     */
    public String getChannel() {
        if (EmptyChecker.isEmpty(channel)){
            try {
                Context context = StatisticsController.peekInstance().getContext();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (packageInfo.applicationInfo.metaData != null) {
                    channel = packageInfo.applicationInfo.metaData.getString("channel");
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.info("FSDataManager", "getAppChannel with exception " + e.getMessage());
            }
        }
        return channel;
    }

    /**
     * Only positive ids are removed.
     */
    public void removeErrorLog(ErrorLog errorLog){
        if (errorLog.getId() > 0){
            store.removeErrorData(String.valueOf(errorLog.getId()));
        }
    }

    /**
     * Reports are removed by their tag, the uuid from buildReportModel; an empty tag removes
     * nothing.
     */
    public void removeSentEvent(ReportModel event){
        String id = event.getTag();
        if (!EmptyChecker.isEmpty(id)){
            store.removeReportData(id);
        }
    }

    public void saveCrashLog(String report){
        store.saveCrashLog(report);
    }

    public boolean saveEvent(ReportModel report){
        return store.saveReportModel(report);
    }

    public Vector<ErrorLog> getErrorLogs(){
        return store.loadCrashLogs();
    }

    public Vector<CommonEvent> getCommonEvents() {
        return store.loadEvents();
    }

    public Vector<ReportModel> getPendingEvents() {
        return store.loadReports(true);
    }

    public Vector<ReportModel> getUnsentEvents() {
        return store.loadReports(false);
    }

    /**
     * Returns the live map, so the controller's puts appear in the next header buildReportModel
     * writes.
     */
    public Map<String, String> getExtraParams(){
        return extraParams;
    }

    /**
     * Returns the store's updateReportModelReady result; the controller starts a send only when it
     * is above zero.
     */
    public int getStoredCount(){
        return store.updateReportModelReady();
    }
}
