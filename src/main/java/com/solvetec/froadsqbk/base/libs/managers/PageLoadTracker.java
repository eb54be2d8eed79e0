/*
 * Measures timings around WebView page loads and network interface calls, and reports each one to
 * StatisticsAgent as an event whose value is the elapsed milliseconds as a string. Each timer is a
 * start time from elapsedRealtime, where -1 means not running. Start methods set the time and end
 * methods report it and reset it, so an end call with no matching start reports nothing.
 * trackPageProgress drives the page-switch, home-switch and first-screen timers from WebView
 * progress, and interface start times are kept per tag in a map.
 */
package com.solvetec.froadsqbk.base.libs.managers;

import android.os.SystemClock;
import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.statistics.StatisticsAgent;

import java.util.Hashtable;
import java.util.Map;

/**
 * 页面加载跟踪类
 * 
 */
public class PageLoadTracker {

    /** 首屏加载时间 */
    private long firstScreenStartTime = -1L;

    /** 切换起始时间 */
    private long switchStartTime = -1L;

    /** 加载起始时间 */
    private long loadStartTime;

    /** 首页切换起始时间 */
    private long homeSwitchStartTime = -1L;

    /**
     * Hashtable synchronizes each put and remove; keyed by tag, so starting the same tag twice
     * overwrites the first start time.
     */
    private Map<String,Long> interfaceStartTimes = new Hashtable<String,Long>();

    private PageLoadTracker() {
    }

    private static PageLoadTracker instance;

    public synchronized static PageLoadTracker getInstance() {
        if (instance == null) {
            instance = new PageLoadTracker();
        }
        return instance;
    }

    /**
     * 跟踪页面加载进度
     * 
     * @param contentHeight 页面内容高度(像素)
     * @param viewportHeight 屏幕高度，内容达到此高度即首屏加载完成
     * @param view 加载的WebView
     * @param afterDraw 是否在绘制之后调用
     */
    public void trackPageProgress(float contentHeight, int viewportHeight, WebView view, boolean afterDraw) {
        // Progress with no content height is ignored.
        if (contentHeight <= 0f) {
            return;
        }
        // The first progress with content before drawing ends any running switch timers and starts
        // the first-screen timer.
        if ((firstScreenStartTime == -1L) && !afterDraw && contentHeight > 0f) {
            String url = view.getUrl();
            endHomeSwitch(url);
            endPageSwitch(url);
            startFirstScreen();
        } else {
            // After drawing, once the content fills the viewport, the first-screen timer ends; for
            // example, content 1920 with viewport 1920 and a start time set reports
            // firstScreenLoading.
            if (afterDraw && (contentHeight >= viewportHeight) && (firstScreenStartTime > 0L)) {
                endFirstScreen(view.getUrl());
            }
        }
    }

    /**
     * 结束页面切换
     * 
     * @param url 页面URL地址
     */
    public void endPageSwitch(String url) {
        if (switchStartTime >= 0) {
            StatisticsAgent.onEvent("pageSwitch",
                String.valueOf((SystemClock.elapsedRealtime() - switchStartTime)), url);
            // Resetting to -1 means the same switch is reported only once.
            switchStartTime = -1L;
        }
    }

    /**
     * 标注开始加载的时间
     * 
     */
    public void markLoadingStart() {
        // After endLoading sets the field to -1, later calls leave it unchanged, so loading is
        // timed at most once per instance.
        if (loadStartTime != -1L) {
            loadStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 结束首屏切换
     * 
     * @param url 页面URL地址
     */
    public void endFirstScreen(String url) {
        // 结束首屏加载的时间统计值
        if (firstScreenStartTime >= 0) {
            StatisticsAgent.onEvent("firstScreenLoading",
                String.valueOf((SystemClock.elapsedRealtime() - firstScreenStartTime)), url);
            // Setting 0 instead of -1 keeps startFirstScreen from restarting the timer and keeps
            // trackPageProgress from ending it again, until resetFirstScreen sets -1.
            firstScreenStartTime = 0L;
        }
    }

    /**
     * 结束加载
     * 
     */
    public void endLoading() {
        // A start of 0 means markLoadingStart never ran, and "0" is reported; a positive start
        // reports the elapsed time clamped at zero; -1 reports nothing.
        if (loadStartTime == 0L) {
            StatisticsAgent.onEvent("loading", "0", null);
        } else if (loadStartTime > 0L) {
            StatisticsAgent.onEvent("loading",
                String.valueOf(Math.max(0, (SystemClock.elapsedRealtime() - loadStartTime))), null);
        }

        // Stop tracking.
        loadStartTime = -1L;
    }

    /**
     * 开始接口加载
     * 
     * @param rtTag 接口路由标记
     */
    public void startInterface(String rtTag) {
        long start = SystemClock.elapsedRealtime();
        interfaceStartTimes.put(rtTag, start);
    }

    /**
     * 开始页面切换
     * 
     */
    public void startPageSwitch() {
        switchStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * 结束接口加载
     * 
     * @param rtTag 接口路由标记
     */
    public void endInterface(String rtTag) {
        long end = SystemClock.elapsedRealtime();
        long start;
        try {
            // A tag with no recorded start makes remove return null, and unboxing it throws
            // NullPointerException, which is caught and logged; because the start is removed, each
            // start is reported once.
            start = interfaceStartTimes.remove(rtTag);
            long interfaceTime = end - start;

            // Intervals of zero milliseconds are not reported.
            if (interfaceTime > 0) {
                StatisticsAgent.onEvent("interfaceTime", String.valueOf(interfaceTime), rtTag);
            }
        } catch (NullPointerException ex) {
            Logger.log("StatisticsManager", "onReqInterfaceEnd has exception: " + ex.getMessage());
        }
    }

    /**
     * 开始首屏的切换
     * 
     */
    public void startFirstScreen() {
        // Starts only when the timer is idle (-1), so a running timer or a finished one (0) is not
        // restarted.
        if (firstScreenStartTime == -1L) {
            firstScreenStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 结束首页的切换
     * 
     * @param url 页面URL地址
     */
    public void endHomeSwitch(String url) {
        if (homeSwitchStartTime >= 0) {
            StatisticsAgent.onEvent("homePageSwitch",
                String.valueOf((SystemClock.elapsedRealtime() - homeSwitchStartTime)), url);
            homeSwitchStartTime = -1L;
        }
    }

    /**
     * 开始首页的切换
     * 
     */
    public void startHomeSwitch() {
        homeSwitchStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * 重置首页切换起始值
     * 
     */
    public void resetFirstScreen() {
        // Reopens first-screen tracking and starts a new page-switch timer, so the next progress
        // call before drawing reports the switch and starts first-screen timing again.
        firstScreenStartTime = -1L;
        startPageSwitch();
    }
}
