/*
 * A named HandlerThread that owns the background looper for statistics work; its methods wrap
 * events and error strings into coded messages for the StatisticEventsHandler bound to that
 * looper. The controller starts the thread, then attaches the handler through setHandler; until
 * then every send only logs and drops.
 */
package com.solvetec.statistics.controller;

import android.os.HandlerThread;
import android.os.Message;

import com.solvetec.statistics.Logger;
import com.solvetec.statistics.data.CommonEvent;

public class StatisticEventsProcessor extends HandlerThread {

    private static String tag = "StatisticEventsProcessor";
    private StatisticEventsHandler handler;

    public StatisticEventsProcessor(){
        super(tag);
    }

    /**
     * Code 2 is the common-event case in StatisticEventsHandler.
     */
    protected void sendCommonEvent(CommonEvent event){
        if (handler != null){
            Logger.info(tag, "sendStatisticMessageToThread event:" + event.getEventName());
            Message message = new Message();
            message.what = 2;
            message.obj = event;
            handler.sendMessage(message);
           } else {
            Logger.info(tag, "sendStatisticMessageToThread fail with null handler");
        }
    }

    /**
     * Must be given a handler built on this thread's own looper, or messages would run on another
     * thread.
     */
    protected void setHandler(StatisticEventsHandler handler){
        this.handler =  handler;
    }

    protected void sendErrorMessage(String message){
        if (handler != null) {
            Message errorMsg = new Message();
            errorMsg.what = 3;
            errorMsg.obj = message;

            handler.sendMessage(errorMsg);
        } else {
            Logger.info(tag, "sendStatisticErrorMessageToThread fail with null handler");
        }
    }

    /**
     * Lets the controller detect a processor whose looper has quit, so it can build a new one
     * instead of posting to a dead thread.
     */
    protected boolean isTerminated(){
        return (getState() == State.TERMINATED);
    }

    /**
     * The quit message is queued behind earlier ones, so messages already sent are still handled
     * before the looper stops.
     */
    protected void stopThread(){
        if (handler != null){
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
            // Clearing the handler makes later sends on this processor log and drop rather than
            // post to a looper that is quitting.
            handler = null;
        } else {
            Logger.info(tag, "stopThread fail with null handler");
        }
    }

    @Override
    protected void onLooperPrepared(){
        Logger.info(tag, "onLooperPrepared");
    }
}
