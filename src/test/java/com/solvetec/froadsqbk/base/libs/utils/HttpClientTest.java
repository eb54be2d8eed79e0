/*
 * Tests HttpClient.post and HttpClient.saveImage against a JDK HttpServer that is started on a
 * free local port before each test and stopped after it. Its single handler echoes the request's
 * Referer header and body as "referer|body", so every reply shows what the client sent. The path
 * /missing answers 404 to exercise the failure paths.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // echoes the Referer header and the body; /missing answers 404
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                // getFirst returns null when no Referer header was sent, so the reply then begins
                // with "null".
                byte[] reply = (exchange.getRequestHeaders().getFirst("Referer") + "|" + body).getBytes("UTF-8");
                int code = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
                exchange.sendResponseHeaders(code, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postSendsHeadersAndBodyAndReturnsTheReply() throws IOException {
        // The non-ASCII character checks that the body is sent as UTF-8 and that the reply is read
        // back as UTF-8.
        String reply = HttpClient.post(base + "/pay", Collections.singletonMap("Referer", "ref"), "{\"a\":\"中\"}");
        assertEquals("ref|{\"a\":\"中\"}", reply);
    }

    @Test
    public void postFailsOnAnErrorStatus() {
        // A 404 status must surface as an IOException rather than as a returned body.
        assertThrows(IOException.class, () -> HttpClient.post(base + "/missing", null, "{}"));
    }

    @Test
    public void saveImageWritesBase64DataOrTheDownloadedImage() throws IOException {
        String dir = folder.getRoot() + "/pictures";
        // A data URL is decoded from base64 and written to the target file instead of being
        // fetched.
        File decoded = HttpClient.saveImage("data:image/png;base64,aGVsbG8=", dir, dir + "/1");
        assertEquals("hello", new String(Files.readAllBytes(decoded.toPath()), "UTF-8"));

        File downloaded = HttpClient.saveImage(base + "/img", dir, dir + "/2");
        // The download is a request with no Referer and an empty body, so the echoed bytes are
        // "null|".
        assertEquals("null|", new String(Files.readAllBytes(downloaded.toPath()), "UTF-8"));

        // An error status gives null instead of a file.
        assertNull(HttpClient.saveImage(base + "/missing", dir, dir + "/3"));
    }
}
