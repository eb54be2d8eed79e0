/*
 * Base for classes that receive results. dispatch stores the context, asks shouldHandle, and then
 * runs handleResult and afterHandle in that order. By default every result is handled, and
 * afterHandle and the foreground and background hooks do nothing. handleResult knows only type 1,
 * a QR scan result, which it sends to the JS bridge when the context is the main web activity.
 * Subclasses can override any of these steps.
 */
package com.solvetec.froadsqbk.base.libs.managers;

import android.content.Context;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

import org.json.JSONObject;

/**
 * 结果处理类
 * 
 */
public abstract class ResultHandler {

    /** 未设置值 */
    public static int unset = -1;

    /** 应用程序上下文 */
    protected Context context;

    /**
     * 界面切换到前台会触发此方法
     * 
     */
    public void onForeground() {
    }

    /**
     * 界面切换到后台会触发此方法
     * 
     */
    public void onBackground() {
    }

    /**
     * 是否需要处理
     * 
     * @param type
     * @param code
     * @param data
     * @return 需要为true，其它情况为false
     */
    protected boolean shouldHandle(int type, int code, Object data) {
        // Accepts every result by default; an override that returns false skips both handleResult
        // and afterHandle.
        return true;
    }

    /**
     * 执行具体的事件处理，由子类实现
     * 
     * @param type
     * @param code
     * @param data
     */
    protected void handleResult(int type, int code, Object data) {
        switch (type) {
            case 1: // 扫描二维码返回结果处理
                if (context instanceof ValueAddedStandardMainActivity) {
                    // data goes through String.valueOf and JSON quoting, so null becomes the text
                    // "null" and quotes are escaped; for example, abc gives
                    // {"crcodeResult":"abc"}.
                    String content = "{\"crcodeResult\":" + JSONObject.quote(String.valueOf(data)) + "}";
                    JsBridge bridge = JsBridge.getInstance();
                    if(bridge.isLegacy()) {
                        // Code 19 picks an explicit channel, 2 on the legacy bridge and 1
                        // otherwise; any other code uses the one-argument dispatch.
                        if (code == 19) {
                            bridge.dispatchResult(2,content);
                        } else {
                            bridge.dispatchResult(content);
                        }
                    } else {
                        if (code == 19) {
                            bridge.dispatchResult(1,content);
                        } else {
                            bridge.dispatchResult(content);
                        }
                    }

                }
                break;
        }

    }

    /**
     * 处理后事件
     * 
     * @param type
     * @param code
     * @param data
     */
    protected void afterHandle(int type, int code, Object data) {

    }

    /**
     * 派发事件
     * 
     * @param context
     * @param type
     * @param code
     * @param data
     */
    public void dispatch(Context context, int type, int code, Object data) {
        // The context is stored before the steps run so that handleResult can check it; it stays
        // set after dispatch returns.
        this.context = context;
        if (shouldHandle(type, code, data)) {
            handleResult(type, code, data);
            afterHandle(type, code, data);
        }
    }
}
