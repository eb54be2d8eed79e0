/*
 * Hands out one shared HttpClient through a single eagerly created factory instance.
 */
package com.solvetec.froadsqbk.libs.network;

/**
 * 提供HttpClient实例
 */
public class HttpClientFactory {
    private static final HttpClientFactory INSTANCE = new HttpClientFactory();

    private final HttpClient client = new HttpClient();

    public static HttpClientFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @param type 客户端类型，目前只有表单POST一种(1)
     * @return HttpClient
     */
    public HttpClient getClient(int type) {
        // The type argument is not read, so every caller gets the same client.
        return client;
    }
}
