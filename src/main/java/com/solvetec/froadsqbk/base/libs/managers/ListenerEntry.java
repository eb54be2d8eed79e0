/*
 * Holds a message code and an arbitrary data object, fixed at construction, that
 * ModuleManager.addListener passes to every registered Module.
 */
package com.solvetec.froadsqbk.base.libs.managers;

public class ListenerEntry {

    /** 消息编码 */
    private int code;
    
    /** 数据 */
    private Object data;

    public ListenerEntry(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
