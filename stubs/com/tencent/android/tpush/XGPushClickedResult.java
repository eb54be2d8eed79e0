package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push's "notification clicked" result (see XGPushBaseReceiver).
 */
public class XGPushClickedResult {
    private final String customContent;

    XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
