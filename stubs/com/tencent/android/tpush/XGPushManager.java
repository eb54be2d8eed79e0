package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for Tencent XG push's manager. A push service is not rebuilt: registering answers
 * through the callback with a token made on the device (kept across starts) and tells the app's
 * XGPushBaseReceiver by broadcast; pushes reach the app as broadcasts (see XGPushBaseReceiver).
 */
public class XGPushManager {
    private static final String PREFS = "com.tencent.android.tpush.stand_in";

    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, null, callback);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("token", token).putString("account", account).commit();
        if (XGPushConfig.debug) {
            Log.d("XGPushManager", "registered account " + account + " token " + token);
        }
        feedback(context, XGPushBaseReceiver.TYPE_REGISTER);
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
    }

    public static void unregisterPush(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
        feedback(context, XGPushBaseReceiver.TYPE_UNREGISTER);
    }

    private static void feedback(Context context, int type) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_TYPE, type);
        context.sendBroadcast(intent);
    }
}
