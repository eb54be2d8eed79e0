package com.solvetec.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;

import com.solvetec.froadsqbk.base.libs.managers.PageLoadTracker;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebScreen;
import com.solvetec.statistics.controller.CrashHandler;
import com.solvetec.statistics.controller.StatisticsController;
import com.solvetec.statistics.data.CacheDbHelper;
import com.solvetec.statistics.data.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticsAgentTest {

    private WebScreen screen;

    /**
     * Robolectric ends each test with onTerminate, which stops the statistics for good (StatisticsAgent.upload), and
     * the first page load of a process is the one timed: start them as a new process does.
     */
    @Before
    public void freshProcess() {
        ReflectionHelpers.setStaticField(StatisticsController.class, "instance", null);
        ReflectionHelpers.setStaticField(PageLoadTracker.class, "instance", null);
        ReflectionHelpers.setStaticField(ForegroundManager.class, "instance", null);
        StatisticsAgent.init(RuntimeEnvironment.getApplication(), true, false); // the app's start installed the crash handler
    }

    @After
    public void close() {
        if (screen != null) {
            screen.close();
        }
    }

    /** All rows of a table of the statistics store, as one text. */
    private static String stored(String table) {
        StringBuilder rows = new StringBuilder();
        try (Cursor c = CacheDbHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT * FROM " + table, null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    rows.append(c.getString(i)).append('\n');
                }
            }
        }
        return rows.toString();
    }

    @Test
    public void pageLoadCustomEventPageErrorAndCrashAreStored() throws Exception {
        int loads = stored("fs_report_table").split("loading%7C%7C", -1).length;
        screen = WebScreen.open();
        StatisticsAgent.onEvent("share", "wechat", "page7");
        shadowOf(screen.webView).getWebViewClient().onReceivedError(screen.webView, -2, "net down", "http://127.0.0.1:18080/stat.html");

        // Android's own handler, which the app's passes the crash on to, ends the process: here it only records
        List<Throwable> passedOn = new ArrayList<Throwable>();
        Object before = ReflectionHelpers.getStaticField(CrashHandler.class, "defaultHandler");
        ReflectionHelpers.setStaticField(CrashHandler.class, "defaultHandler", (Thread.UncaughtExceptionHandler) (t, e) -> passedOn.add(e));
        try {
            Thread crash = new Thread(() -> { throw new IllegalStateException("stat-crash"); });
            crash.start();
            crash.join();
        } finally {
            ReflectionHelpers.setStaticField(CrashHandler.class, "defaultHandler", before);
        }
        String error = "errorCode%3A-2%7C%7Cdescription%3Anet+down%7C%7CfailingUrl%3Ahttp%3A%2F%2F127.0.0.1%3A18080%2Fstat.html";
        for (int i = 0; i < 100 && !stored("fs_report_table").contains(error); i++) {
            WebScreen.settle(100); // the statistics thread stores the events in the order they came
        }

        String reports = stored("fs_report_table");
        assertEquals(reports, loads + 1, reports.split("loading%7C%7C", -1).length);
        assertTrue(reports, reports.contains("share%7C%7Cwechat%7C%7Cpage7"));
        assertTrue(reports, reports.contains(error));
        String crashes = stored("fs_error_table");
        assertTrue(crashes, crashes.matches("(?s).*option=clientCrashException&[^\\n]*message=java.lang.IllegalStateException%3A\\+stat-crash.*"));
        assertEquals("stat-crash", passedOn.get(0).getMessage());
    }

    @Test
    public void employTimeOfEachScreenIsItsOwnStay() throws Exception {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.stop().destroy();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
        second.pause().stop().destroy();
        String stays = "(?s).*employTime%7C%7C10\\d{3}>>>employTime%7C%7C15\\d{3}.*"; // 10 s on the first, 15 s on the second
        for (int i = 0; i < 50 && !stored("fs_report_table").matches(stays); i++) {
            WebScreen.settle(100);
        }
        String reports = stored("fs_report_table");
        assertTrue(reports, reports.matches(stays));
    }

    @Test
    public void hostWithoutMetaDataHasNoChannel() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = null;
        assertNull(new DataManager(RuntimeEnvironment.getApplication()).getChannel());
    }
}
