/*
 * Receiver for XGPush callbacks, of which only two act. For a clicked notification and for a text
 * message, it parses the custom content as URL-style parameters and forwards the "operation" and
 * "data" values to XgPushModuleManager, which does the work. Text messages also pass an
 * account-dependency flag, a speak flag, the speak text and the message itself. Every other
 * callback only logs.
 */
package com.solvetec.froadsqbk.base.libs.modules.xgpush;

import android.content.Context;

import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.utils.UrlParams;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Map;

public class XgMessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        Logger.info(TAG, "onDeleteTagResult");
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {
        Logger.info(TAG, "onNotifactionClickedResult");

        String customContent = result.getCustomContent();
        // Empty custom content is ignored; if no module manager is registered, the parsed values
        // are dropped.
        if (!StringUtils.isEmpty(customContent)) {
            Logger.info(TAG, "content:" + customContent);
            Map<String, String> map = UrlParams.parse(customContent);
            String operation = map.get("operation");
            String data = map.get("data");

            XgPushModuleManager m = XgPushModuleManager.getInstance();
            if (m != null) {
                m.handleOpenUrlAction(operation, data, context);
            }
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
        Logger.info(TAG, "onNotifactionShowedResult");
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
        Logger.info(TAG, "onRegisterResult");
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        Logger.info(TAG, "onSetTagResult");
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        Logger.info(TAG, "onTextMessage");

        String customContent = message.getCustomContent();
        // A null or empty custom content is ignored.
        if (customContent != null && customContent.length() != 0) {
            Logger.info(TAG, "customContent:" + customContent);
            Map<String, String> map = UrlParams.parse(customContent);
            String operation = map.get("operation");
            String data = map.get("data");
            // Each flag is true only when its value equals "true" ignoring case; a missing key
            // gives false. For example, "TRUE" gives true and "yes" gives false.
            boolean dependsAccount = "true".equalsIgnoreCase(map.get("dependsaccount"));
            boolean needSpeak = "true".equalsIgnoreCase(map.get("isNeedSpeak"));
            String speakContent = map.get("speakContent");

            XgPushModuleManager m = XgPushModuleManager.getInstance();
            Logger.info(TAG, "The manager is :" + String.valueOf(m != null));
            if (m != null) {
                // The original message goes along so the manager can read its custom content,
                // title and content text.
                m.handleMessageAction(operation, data, dependsAccount, needSpeak, speakContent, context, message);
            }
        }
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        Logger.info(TAG, "onUnregisterResult");
    }

    private final static String TAG            = "XgMessageReceiver";
}
