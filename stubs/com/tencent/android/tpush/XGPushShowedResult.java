package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push's "notification shown" result (see XGPushBaseReceiver).
 */
public class XGPushShowedResult {
    XGPushShowedResult() {
    }
}
