/*
 * Processes messages on the background processor's looper. Code 1 quits the looper, code 2 stores
 * a CommonEvent, and code 3 stores a crash message string. Because it runs on that looper, the
 * controller's saveCommonEvent and onJsCrash calls happen off the caller's thread and one at a
 * time.
 */
package com.solvetec.statistics.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solvetec.statistics.Logger;
import com.solvetec.statistics.data.CommonEvent;

public class StatisticEventsHandler extends Handler {

    public StatisticEventsHandler(Looper looper){
        super(looper);
    }

    private boolean quitLooper(){
        boolean result = false;
        Looper looper = getLooper();
        if (looper != null){
            looper.quit();
            result = true;
        }
        return result;
    }

    @Override
    public void handleMessage(Message msg){
        // Other codes are ignored. The codes must match the ones StatisticEventsProcessor sets on
        // message.what.
        switch (msg.what){
            case 1: // stop request
                quitLooper();
                break;
            case 2: // common event
                Logger.info("StatisticEventsHandler", "handleMessage FSCommonEvent");
                // A message whose obj has the wrong type is dropped without a log entry.
                if (msg.obj instanceof CommonEvent){
                    StatisticsController.peekInstance().saveCommonEvent((CommonEvent)msg.obj);
                }
                break;
            case 3: // error message
                Logger.info("StatisticEventsHandler", "handleMessage Error message");
                if (msg.obj instanceof String){
                    StatisticsController.peekInstance().onJsCrash((String)msg.obj);
                }
                break;
        }
    }
}
