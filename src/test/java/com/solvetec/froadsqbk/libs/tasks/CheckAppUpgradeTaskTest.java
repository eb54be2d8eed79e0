/*
 * Runs CheckAppUpgradeTask and FileDownloadTask the way the splash screen does, against a JDK
 * HttpServer on a free local port. That port's address is set as the app-log report URL, under
 * which the upgrade check posts. The single handler logs every request and replies with the status
 * and body the test last set, cutting the body when a Range header is present. Each task's
 * feedback callback copies the message, and for the check also the result, into fields; the
 * assertions read those fields after run has waited for the task and drained the main looper.
 */
package com.solvetec.froadsqbk.libs.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.common.AppInfo;
import com.solvetec.froadsqbk.libs.models.ApkPackageModel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The upgrade check and the APK download as the splash screen runs them, against a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckAppUpgradeTaskTest {
    /**
     * This is the message the upgrade check reports when the server offers a newer version, and
     * its result is an ApkPackageModel.
     */
    private static final String HAS_UPDATE = "com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEHASUPDATE";

    private HttpServer server;
    /**
     * The list is written on the server's thread and read on the test thread. Each entry holds the
     * method, path, body and Range header of one request.
     */
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    /**
     * Set by the test and read on the server thread, and applied to every later request.
     */
    private volatile int status = 200;
    private volatile byte[] answer = new byte[0];
    private String message;
    private Object data;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        SQApplication.getInstance().getConfig().setAppLogReportUrl(base + "/appupdate");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                + new String(exchange.getRequestBody().readAllBytes(), "UTF-8") + " range=" + range);
        byte[] body = answer;
        int code = status;
        // Only a successful reply to a Range request is cut. An error status ignores the range.
        if (range != null && code == 200) {
            // Stripping non-digits turns "bytes=5000-" into 5000, so a 20000-byte body is cut to
            // its last 15000 bytes and sent with status 206.
            int from = Integer.parseInt(range.replaceAll("\\D", ""));
            byte[] rest = new byte[body.length - from];
            System.arraycopy(body, from, rest, 0, rest.length);
            body = rest;
            code = 206;
        }
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private void answerJson(String json) throws IOException {
        answer = json.getBytes("UTF-8");
    }

    /** Runs the task on the pool the splash uses and delivers its result on the main looper. */
    private void run(BaseFeedbackTask task) throws Exception {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(20, TimeUnit.SECONDS);
        // The task's result is delivered on the main looper, so the feedback fields are set only
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void checkUpgrade() throws Exception {
        run(new CheckAppUpgradeTask((msg, async, result) -> {
            message = msg;
            data = result;
            return 0;
        }));
    }

    @Test
    public void updateAvailable_postsVersionAndReportsNewVersion() throws Exception {
        answerJson("{\"code\":\"00000\",\"canUpdate\":\"1\",\"mustUpdate\":\"1\",\"newVersion\":\"9.9.9\","
                + "\"downloadUrl\":\"http://127.0.0.1/x.apk\",\"apkSize\":2048,\"describe\":\"fixes\"}");
        checkUpgrade();

        assertEquals(HAS_UPDATE, message);
        ApkPackageModel model = (ApkPackageModel) data;
        assertEquals("9.9.9", model.getNewVersion());
        assertEquals(2048, model.getApkSize());
        assertEquals("1", model.getMustUpdate());
        assertEquals(1, requests.size());
        String request = requests.get(0);
        // The check is a POST to the /android/personal path under the report URL, with the
        // installed version name in its body.
        assertTrue(request, request.startsWith("POST /appupdate/android/personal "));
        assertTrue(request, request.contains("version=" + SQApplication.getInstance().getVersionName()));
    }

    @Test
    public void alreadyDownloadedApk_isReportedAsDownloaded() throws Exception {
        // An empty file at the cache path for the offered version is enough for the check to
        // report the APK as already downloaded.
        File apk = new File(ApkPackageModel.getApkCachePath("10.1"));
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        answerJson("{\"code\":\"00000\",\"canUpdate\":\"1\",\"mustUpdate\":\"0\",\"newVersion\":\"10.1\",\"apkSize\":1}");
        checkUpgrade();

        assertEquals("com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEDOWNLOADED", message);
    }

    @Test
    public void noUpdate_clearsCachedApks() throws Exception {
        File apk = new File(ApkPackageModel.getApkCachePath("8.0"));
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        answerJson("{\"code\":\"00000\",\"canUpdate\":\"0\"}");
        checkUpgrade();

        assertEquals("com.solvetec.froadsqbk.libs.http.APP_UPGRADE_MESSAGE_APPUpdateNOUpdate", message);
        // A no-update answer deletes APKs that were cached for other versions.
        assertFalse(apk.exists());
    }

    @Test
    public void serverErrors_areRetriedThreeTimesThenReported() throws Exception {
        String exception = "com.solvetec.froadsqbk.libs.http.workers.APP_UPGRADE_MESSAGE_APPUPDATEEXCEPTION";
        status = 500;
        checkUpgrade();
        assertEquals(exception, message);
        // A 500 status is tried three times before the exception message is reported, so three
        // requests are logged.
        assertEquals(3, requests.size());

        status = 200;
        // A 200 reply whose code is not 00000 also ends in the exception message.
        answerJson("{\"code\":\"99999\",\"canUpdate\":\"1\"}");
        checkUpgrade();
        assertEquals(exception, message);
    }

    @Test
    public void download_resumesPartialFileWithRange() throws Exception {
        byte[] apkBytes = new byte[20000];
        for (int i = 0; i < apkBytes.length; i++) {
            apkBytes[i] = (byte) (i * 31);
        }
        answer = apkBytes;
        File target = new File(AppInfo.getApkCacheDir(), "resume.apk");
        target.getParentFile().mkdirs();
        // Puts the first 5000 bytes in the temporary file beside the target, as an interrupted
        // download would leave them.
        FileOutputStream partial = new FileOutputStream(target.getPath() + FileDownloadTask.TEMP_SUFFIX);
        partial.write(apkBytes, 0, 5000);
        partial.close();
        final List<Integer> progress = new CopyOnWriteArrayList<Integer>();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/resume.apk";

        run(new FileDownloadTask((msg, async, result) -> {
            message = msg;
            return 0;
        }, target.getPath(), url, apkBytes.length, progress::add));

        assertEquals("com.solvetec.froadsqbk.libs.http.workers.FILE_DOWNLOAD_MESSAGE_FINISH", message);
        // The first request asks for the rest of the file from byte 5000. The finished file must
        // equal all 20000 bytes, so the existing part was kept and the new part was appended to
        // it.
        assertTrue(requests.get(0), requests.get(0).endsWith("range=bytes=5000-"));
        assertArrayEquals(apkBytes, Files.readAllBytes(target.toPath()));
        // The last progress value reported must be 100.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
    }
}
