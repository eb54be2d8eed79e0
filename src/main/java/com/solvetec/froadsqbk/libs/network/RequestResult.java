/*
 * Carries a response's parsed data, untyped, plus a retry flag that stays false until it is set.
 */
package com.solvetec.froadsqbk.libs.network;

/**
 * 一次请求的结果：解析后的数据，以及是否需要重试
 */
public class RequestResult {
    private Object data;

    private boolean retry;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public boolean shouldRetry() {
        return retry;
    }
}
