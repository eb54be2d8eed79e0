/*
 * Static entry point for the statistics library. init registers the foreground tracker, picks the
 * report URL, sets debug logging and starts tracking. After that, events are handed to the shared
 * StatisticsController. Calls made before init reach no controller, so onEvent logs them and drops
 * them.
 */
package com.solvetec.statistics;

import android.app.Application;
import android.content.Context;

import com.solvetec.statistics.config.ConfigUtil;
import com.solvetec.statistics.controller.CrashHandler;
import com.solvetec.statistics.controller.StatisticsController;
import com.solvetec.statistics.data.CommonEvent;

public class StatisticsAgent {

	public static void upload() {
		final StatisticsController controller = StatisticsController.peekInstance();
		controller.destroy();
	}

	private static void initTracking(Context context,boolean crashEnabled) {
		StatisticsController tracker = StatisticsController.getInstance(context);
		tracker.onAppLaunch();
		if(crashEnabled){
			CrashHandler.getInstance().install();
		}
	}

	public static void init(Context context,boolean debug,boolean crashEnabled) {
		// The context is cast to Application, so callers must pass the application context itself
		// or this throws ClassCastException.
		ForegroundManager.getInstance((Application) context);
		// debug picks the first report URL, otherwise the second; setReportUrl receives whichever
		// is chosen.
		String reportUrl = debug ? "https://graylog.stats.example/report.gif" : "https://log.stats.example/report.gif";
		StatisticsController.setReportUrl(reportUrl);
		Logger.setDebug(debug);
		initTracking(context,crashEnabled);
	}

	public static void onEvent(String eventId, String label, String pageId) {
		Logger.log("FSAgent", "FSAgent onEvent " + eventId);
		if (ConfigUtil.isEmpty(eventId)) {
			return;
		}
		// The jsCrash id is reserved and refused here, just as empty or blank ids are refused
		// above.
		if ("jsCrash".equals(eventId)) {
			Logger.log("FSAgent", "FSAgent not allow to use:" + eventId);
			return;
		}
		CommonEvent evt = new CommonEvent(eventId, label, pageId);
		StatisticsController tracker = StatisticsController.peekInstance();
		if (tracker == null) {
			Logger.log("FSAgent", "FSAgent not initialize");
			return;
		}
		tracker.postCommonEvent(evt);
	}

	public static void onCustomEvent(String eventId, String label, String pageId) {
		// Unlike onEvent, this skips the empty-id, reserved-id and not-initialized checks.
		StatisticsController.peekInstance().onExceptionEvent(eventId, label, pageId);
	}
}
