/*
 * Blocking HTTP helpers built on HttpURLConnection. post sends a JSON body and returns the UTF-8
 * response text. saveImage takes either an http(s) address or Base64 text, gets the bytes, and
 * writes them to a file. Both use open for timeouts and readAll to drain and close the response
 * stream. Each connection is disconnected in a finally block.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 简单的HTTP访问工具
 */
public class HttpClient {
    private static final String LOG_TAG = "HttpClient";
    /**
     * Milliseconds, used separately for the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    /**
     * 以POST方式提交JSON内容
     *
     * @param url     请求地址
     * @param headers 请求头，可为null
     * @param body    请求内容
     * @return 响应内容
     * @throws IOException 网络异常或响应码不是200
     */
    public static String post(String url, Map<String, String> headers, String body) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // Headers with a null value are skipped instead of being sent.
                    if (header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();

            int code = connection.getResponseCode();
            // Only 200 counts as success, so 201, 204 or a redirect code also throws.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            return new String(readAll(connection.getInputStream()), "UTF-8");
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            connection.disconnect();
        }
    }

    /**
     * 保存图片到文件。图片可以是http(s)地址(下载)或Base64数据(可带data:前缀)
     *
     * @return 保存的文件，失败时为null
     */
    public static File saveImage(String image, String dirPath, String filePath) {
        if (StringUtils.isEmpty(image)) {
            return null;
        }
        try {
            byte[] data;
            // Any other text is treated as Base64, with or without a data: prefix.
            if (image.startsWith("http://") || image.startsWith("https://")) {
                HttpURLConnection connection = open(image);
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Logger.error(LOG_TAG, "Download failed: " + connection.getResponseCode());
                        return null;
                    }
                    data = readAll(connection.getInputStream());
                } finally {
                    connection.disconnect();
                }
            } else {
                // Keeps what follows the first comma. For example, "data:image/png;base64,AAAA"
                // decodes "AAAA". With no comma, indexOf gives -1, so the whole string is decoded.
                data = Base64.decode(image.substring(image.indexOf(',') + 1), Base64.DEFAULT);
            }

            File dir = new File(dirPath);
            // An existing folder is used as is. The file itself is written to filePath, which the
            // caller should place inside dirPath.
            if (!dir.exists() && !dir.mkdirs()) {
                Logger.error(LOG_TAG, "Cannot create " + dirPath);
                return null;
            }
            File file = new File(filePath);
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            Logger.error(LOG_TAG, "saveImage: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            // Base64.decode throws this when the text is not valid Base64.
            Logger.error(LOG_TAG, "saveImage bad data: " + e.getMessage());
        }
        // Any failure ends here, so callers only need to check for null.
        return null;
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            // Closes the stream even when a read fails, so callers do not close it themselves.
            in.close();
        }
    }
}
