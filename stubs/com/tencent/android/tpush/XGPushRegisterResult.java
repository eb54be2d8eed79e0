package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push's registration result (see XGPushBaseReceiver).
 */
public class XGPushRegisterResult {
    XGPushRegisterResult() {
    }
}
