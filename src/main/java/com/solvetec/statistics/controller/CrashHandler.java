/*
 * Installs itself as the process-wide handler for uncaught exceptions, records each crash as a URL
 * query string through the statistics controller, and then hands the exception to whatever handler
 * was installed before it. getInstance must run before install, because install registers the
 * static instance field. The crash report depends on StatisticsController.peekInstance() being
 * non-null, since both the context and the crash-log store come from it.
 */
package com.solvetec.statistics.controller;

import android.content.Context;

import com.solvetec.statistics.Logger;
import com.solvetec.statistics.config.ConfigUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = null;
    /**
     * Holds the handler that was in place when install ran, so crashes still reach the previous
     * behaviour after this class has logged them.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler = null;

    private String optionKey = "option";
    private String appVersionKey = "appVersion";
    private String appIdKey = "appId";
    private String messageKey = "message";

    /**
     * Creates the single instance lazily; the synchronized modifier keeps concurrent first calls
     * from building two instances.
     */
    public synchronized static CrashHandler getInstance(){
        if (instance == null){
            instance = new CrashHandler();
        }
        return instance;
    }


    /**
     * Builds "option=clientCrashException&appVersion=V&appId=P&message=M", where M is the
     * URL-encoded stack trace, for example "appId=com.x.app".
     */
    private String buildCrashReport(Throwable ex) throws UnsupportedEncodingException {
        Context context = StatisticsController.peekInstance().getContext();
        String crashTrace = stackTraceOf(ex);

        StringBuilder builder = new StringBuilder(optionKey);
        builder.append("=").append("clientCrashException").append("&");
        builder.append(appVersionKey).append("=").append(ConfigUtil.getAppVersion(context)).append("&");
        builder.append(appIdKey).append("=").append(context.getPackageName()).append("&");
        // The trace is URL-encoded because it contains newlines, spaces and possibly '&' or '=',
        // which would otherwise break the query-string format.
        builder.append(messageKey).append("=").append(URLEncoder.encode(crashTrace, "UTF-8"));

        return builder.toString();
    }

    private String stackTraceOf(Throwable e){
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        e.printStackTrace(printer);
        // Closing the PrintWriter flushes everything it printed into the StringWriter before the
        // text is read.
        printer.close();
        return writer.toString();
    }

    /**
     * Stores the current default handler before replacing it, so the chain is kept. Calling
     * install twice would make the stored "previous" handler this instance itself.
     */
    public void install(){
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(instance);
    }

    /**
     * Runs on the crashing thread. The report is saved before delegating, because the delegated
     * default handler may end the process.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            String request = buildCrashReport(ex);
            StatisticsController.peekInstance().saveCrashLog(request);
            defaultHandler.uncaughtException(thread, ex);
        } catch (UnsupportedEncodingException e) {
            Logger.info("FSCrashHandler", e.getMessage());
        }
    }
}
