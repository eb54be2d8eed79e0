/*
 * Sends a form POST through HttpRequest and returns the response text. The request gets each
 * header from the map, when one is given, and the params as a form. A response code of 400 or
 * above throws HttpRequestException wrapping an IOException. Any lower code, including a redirect,
 * returns the body.
 */
package com.solvetec.froadsqbk.libs.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * 以表单POST方式发送请求并返回应答文本
 */
public class HttpClient {

    /**
     * @param url 地址
     * @param headers 请求头
     * @param params 表单参数
     * @return 应答文本
     * @throws HttpRequest.HttpRequestException 网络错误或应答码不小于400
     */
    public String request(String url, Map<String, String> headers, Map<String, String> params) {
        HttpRequest request = HttpRequest.post(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        request.form(params);
        int code = request.getResponseCode();
        // Only codes of 400 and above count as failures. A 3xx or 2xx response returns its body as
        // is.
        if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
            throw new HttpRequest.HttpRequestException(new IOException("HTTP " + code + " " + url));
        }
        return request.body();
    }
}
