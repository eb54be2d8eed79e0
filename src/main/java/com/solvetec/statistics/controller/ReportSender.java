/*
 * Sends stored crash logs and batched reports to one fixed endpoint as HTTP requests with the data
 * in the query string. sendAll fetches the controller's sender and DataManager, so the controller
 * must exist first. It deletes each item only when its own request returned 200, and it clears the
 * shared dirty flag only when every request in both passes succeeded. It runs either on the
 * IntentService worker thread or on a ReportSenderThread.
 */
package com.solvetec.statistics.controller;

import com.solvetec.statistics.Logger;
import com.solvetec.statistics.data.DataManager;
import com.solvetec.statistics.data.ErrorLog;
import com.solvetec.statistics.data.ReportModel;
import com.solvetec.statistics.digest.EmptyChecker;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class ReportSender {

    private String url;

    public ReportSender(String url){
        this.url = url;
    }

    /**
     * Crash logs go first and reports second. A failure does not stop the loop, so later items are
     * still tried.
     */
    protected static void sendAll(){
        StatisticsController controller = StatisticsController.peekInstance();
        ReportSender reporter = controller.getReporter();
        DataManager dataManager = controller.getDataManager();
        boolean failed = false;

        Vector<ErrorLog> errorLogs = dataManager.getErrorLogs();
        if (errorLogs != null && !errorLogs.isEmpty()) {
            for (ErrorLog errorLog : errorLogs) {
                boolean success = reporter.sendErrorLog(errorLog);
                Logger.info("FSDataReporter", "report error log. success: " + success + ";" + errorLog.getData());
                if (success) {
                    dataManager.removeErrorLog(errorLog);
                } else {
                    failed = true;
                }
            }
        }

        Vector<ReportModel> pendingEvents = dataManager.getPendingEvents();
        if (pendingEvents != null && !pendingEvents.isEmpty()){
            for (ReportModel event : pendingEvents){
                boolean success = reporter.sendEvent(event);
                Logger.info("FSDataReporter", "report event log. success:: " + success + ";" + event.getData());
                if (success) {
                    dataManager.removeSentEvent(event);
                } else {
                    failed = true;
                }
            }
        }

        // Also reached when both lists are empty or null, which clears dirty with nothing sent.
        if (!failed){
            dataManager.setDirty(false);
        }
    }

    /**
     * A plain GET, the HttpURLConnection default. Only a 200 response counts as success; malformed
     * URLs, I/O errors and other status codes all return false, and the connection is always
     * disconnected.
     */
    private boolean requestUrl(String url){
        boolean bResult = false;
        HttpURLConnection connection = null;
        Logger.info("FSDataReporter", "URL=" + url);

        try
        {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int nCode = connection.getResponseCode();
            if (nCode == HttpURLConnection.HTTP_OK)
            {
                bResult = true;
            }
        }
        catch (MalformedURLException e)
        {
        } catch (IOException e) {
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }

        return bResult;
    }

    protected boolean sendErrorLog(ErrorLog errorLog){
        StringBuilder builder = new StringBuilder();
        // errorLog data is already a query string, for example "option=clientCrashException&...",
        // so it is appended right after '?'.
        builder.append(url).append("?");
        builder.append(errorLog.getData());

        return requestUrl(builder.toString());
    }

    /**
     * The URL is url + "?" + data + extra. For example, data "...&event=a>>>b" with extra
     * "&jsCrash=c" gives "...&event=a>>>b&jsCrash=c", because extra already carries its own '&'
     * prefix.
     */
    public boolean sendEvent(ReportModel event){
        StringBuilder builder = new StringBuilder();
        builder.append(url).append("?");
        builder.append(event.getData());

        if (!EmptyChecker.isEmpty(event.getExtra())){
            builder.append(event.getExtra());
        }

        return requestUrl(builder.toString());
    }
}
