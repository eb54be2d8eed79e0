package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for Tencent XG push's settings: only the debug switch, which the stand-in's log
 * lines follow.
 */
public class XGPushConfig {
    static boolean debug;

    public static void enableDebug(Context context, boolean enabled) {
        debug = enabled;
    }
}
