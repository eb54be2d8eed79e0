/*
 * Keeps one process-wide map from integer IDs to ResultHandler objects so that code can look up a
 * handler registered elsewhere, and passes foreground and background events on to each of them.
 * getInstance creates the instance lazily under the class lock.
 */
package com.solvetec.froadsqbk.base.libs.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 事件管理器
 * 
 */
public class HandlerManager {

    /** 事件管理器 */
    private static HandlerManager instance = null;

    /** 事件处理器 */
    private Map<Integer, ResultHandler> handlers = new HashMap<Integer, ResultHandler>();

    public static synchronized HandlerManager getInstance() {
        if (instance == null) {
            instance = new HandlerManager();
        }
        return instance;
    }

    /**
     * 此处只返回需要手工管理的Handler，免得和自动管理的重复
     * 
     * @param handlerID
     * @return Handler
     */
    public ResultHandler getHandler(int handlerID) {
        // Returns null for an ID that was never registered.
        return (handlers.get(handlerID));
    }

    /**
     * 登记需要手工管理的Handler
     * 
     * @param handlerID
     * @param handler
     */
    public void addHandler(int handlerID, ResultHandler handler) {
        // Registering the same ID again replaces the earlier handler.
        handlers.put(handlerID, handler);
    }

    /**
     * 通知前台
     * 
     */
    public void notifyForeground() {
        Set<Integer> keys = handlers.keySet();
        // Handlers are notified in HashMap iteration order, which is not defined.
        for (Integer key : keys) {
            handlers.get(key).onForeground();
        }
    }

    /**
     * 通知后台
     * 
     */
    public void notifyBackground() {
        Set<Integer> keys = handlers.keySet();
        for (Integer key : keys) {
            handlers.get(key).onBackground();
        }

    }
}
