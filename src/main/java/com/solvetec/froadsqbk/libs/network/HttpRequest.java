/*
 * Wraps one HttpURLConnection per request: the constructor opens it with fixed timeouts, chainable
 * setters add headers, a form body and progress settings, and body or receive read the answer
 * through the shared copy loop. Headers must come before form, because writing the body connects
 * the connection. Every IOException is rethrown as the unchecked HttpRequestException, so callers
 * handle no checked exceptions.
 */
package com.solvetec.froadsqbk.libs.network;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 基于HttpURLConnection的请求：请求头、表单、断点续传(Range偏移、追加写文件)和下载进度
 */
public class HttpRequest {

    /**
     * 网络异常，非受检
     */
    public static class HttpRequestException extends RuntimeException {
        public HttpRequestException(IOException cause) {
            // Keeps the IOException's message as its own and the original as the cause.
            super(cause.getMessage(), cause);
        }
    }

    /**
     * 下载进度监听
     */
    public interface HttpProgressListener {
        void onProgress(long downloaded, long total);

        /**
         * Polled after each chunk; returning true stops the read and leaves whatever was already
         * written.
         */
        boolean isCancelled();
    }

    /**
     * Milliseconds, applied both to connecting and to each read.
     */
    private static final int TIMEOUT = 15000;

    private final HttpURLConnection connection;

    /**
     * Zero, the default, turns off onProgress calls; cancellation is still polled.
     */
    private long contentLength;

    /**
     * Only seeds the progress count when a 206 answer is appended; a Range header, if wanted, must
     * be added with header.
     */
    private long offset;

    private HttpProgressListener progressListener;

    public HttpRequest(CharSequence url, String method) {
        try {
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public static HttpRequest get(CharSequence url) {
        return new HttpRequest(url, "GET");
    }

    public static HttpRequest post(CharSequence url) {
        return new HttpRequest(url, "POST");
    }

    public HttpRequest header(String name, String value) {
        connection.setRequestProperty(name, value);
        return this;
    }

    /**
     * @param contentLength 文件总大小，用于计算进度
     */
    public HttpRequest setContentLength(int contentLength) {
        this.contentLength = contentLength;
        return this;
    }

    /**
     * @param offset 已下载的字节数(Range的起点)
     */
    public HttpRequest setOffset(long offset) {
        this.offset = offset;
        return this;
    }

    public HttpRequest setProgressListener(HttpProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    /**
     * 以application/x-www-form-urlencoded发送参数
     */
    public HttpRequest form(Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // Keys and values are UTF-8 URL-encoded and a null value is sent as empty,
                    // e.g. a=null, b="x y" gives a=&b=x+y, in the map's iteration order.
                    body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
                }
            }
            // Must precede getOutputStream; a null map still sends an empty body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Getting the stream connects, so header calls made after form throw.
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return this;
    }

    public int getResponseCode() {
        try {
            // The first call sends the request and waits for the status; later calls return the
            // cached code.
            return connection.getResponseCode();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    /**
     * @return 应答文本(UTF-8)
     */
    public String body() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(out, 0);
        try {
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    /**
     * 将应答写入文件；应答码不小于400时不写。
     * append时只有206(部分内容)的应答接在文件后面，完整应答从头写。
     */
    public HttpRequest receive(File file, boolean append) {
        int code = getResponseCode();
        // A 4xx or 5xx answer leaves the file untouched and raises nothing, so callers check
        // getResponseCode themselves.
        if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
            return this;
        }
        // Appending needs both the flag and a 206: with offset 4000 a 206 answer goes after the
        // existing 4000 bytes, while a 200 answer carries the whole file and overwrites it from
        // the start.
        boolean resume = append && code == HttpURLConnection.HTTP_PARTIAL;
        try {
            OutputStream out = new FileOutputStream(file, resume);
            try {
                copy(out, resume ? offset : 0);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return this;
    }

    private void copy(OutputStream out, long downloaded) {
        try {
            // For 4xx and 5xx codes getInputStream throws, which surfaces from body as
            // HttpRequestException.
            InputStream in = connection.getInputStream();
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    // Running total: starting from 4000, a read of 2000 makes onProgress report
                    // 6000 out of the set total.
                    downloaded += read;
                    if (progressListener != null) {
                        if (contentLength > 0) {
                            progressListener.onProgress(downloaded, contentLength);
                        }
                        if (progressListener.isCancelled()) {
                            // Leaves the loop without error; receive still closes the file, which
                            // keeps the partial data.
                            break;
                        }
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }
}
