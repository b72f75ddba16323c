/*
 * Sends the app's Post request classes either to a local HTTP server or to the test backend and
 * records which callbacks fire, in what order and on which thread. The recording callback appends
 * one tag per callback to the shared calls list; start and the three-argument success also note
 * whether they ran on the main looper. In the first test the local server keeps two entries per
 * request, the path with its query and then the raw body, so indexes 0 and 1 belong to the first
 * request and 2 and 3 to the second. The second test sends a login with the wrong password.
 */
package com.lc.qisen.framework;

import android.os.Looper;

import com.fenrilio.helper.http.AsyCallBack;
import com.lc.qisen.AppTest;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.conn.PostAddressIndex;
import com.lc.qisen.conn.PostAuthLogin;
import com.lc.qisen.conn.PostRecordUploadImages;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The request engine under the Post classes: what reaches the server, and the callbacks.
 */
public class HttpEngineTest extends AppTest {

    /**
     * JUnit builds a new instance for each test method, so this list starts empty in each test.
     */
    private final List<String> calls = new ArrayList<>();

    private <T> AsyCallBack<T> recording() {
        return new AsyCallBack<T>() {
            @Override
            public void onStart(int type) {
                calls.add("start" + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onSuccess(String toast, int type, T t) {
                calls.add("success" + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onSuccess(String toast, int type, Object o, T t) {
                calls.add("success4");
            }

            @Override
            public void onFail(String toast, int type) {
                calls.add("fail:" + toast);
            }

            @Override
            public void onFail(String toast, int type, Object o) {
                calls.add("fail3");
            }

            @Override
            public void onEnd(String toast, int type) {
                calls.add("end:" + toast);
            }
        };
    }

    @Test
    public void fieldsGoInTheBodyPageInTheQueryFilesAsParts() throws Exception {
        List<String> seen = new ArrayList<>();
        // Port 0 lets the system pick a free port on the loopback address; the real port is read
        // back for the service URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            seen.add(read(exchange.getRequestBody()));
            // The reply is code 200 with an empty data array, which the requests take as a
            // success.
            byte[] answer = "{\"code\":200,\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // The /svc/ prefix set here shows up in the path the server sees, so the requests build
        // their URL from this property.
        System.setProperty("qisen.service", "http://127.0.0.1:" + server.getAddress().getPort() + "/svc/");
        try {
            // The saved user id 7 reaches the server as the user_id body field.
            BaseApplication.basePreferences.saveUserId("7");
            PostAddressIndex index = new PostAddressIndex(recording());
            // The page number travels in the query string, not in the body.
            index.page = 2;
            index.execute();
            settle();
            assertEquals("/svc/Address/index?page=2", seen.get(0));
            assertEquals("user_id=7", seen.get(1));
            // Start and the three-argument success run on the main looper, the four-argument
            // success follows, and end comes last with an empty message.
            assertEquals("[starttrue, successtrue, success4, end:]", calls.toString());

            PostRecordUploadImages upload = new PostRecordUploadImages(recording());
            upload.img.add(file("a.jpg"));
            upload.img.add(file("b.jpg"));
            upload.execute(false);
            settle();
            // Uploaded files become parts named img0, img1 in the order they were added, each
            // keeping its file name.
            assertTrue(seen.get(3).contains("name=\"img0\"; filename=\"a.jpg\""));
            assertTrue(seen.get(3).contains("name=\"img1\"; filename=\"b.jpg\""));
        } finally {
            // Stopping in finally with no delay releases the port even when an assertion above
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void aNullParseIsAFailureWithTheServersMessage() {
        customer("13800000009", "right1");
        // The stored password is right1, so this login is refused.
        new PostAuthLogin("13800000009", "wrong1", recording()).execute();
        settle();
        // A refusal runs both fail callbacks, the two-argument one with the server's message, then
        // end with the same message, and no success.
        assertEquals("[starttrue, fail:手机号或密码错误, fail3, end:手机号或密码错误]", calls.toString());
    }

    private static File file(String name) throws Exception {
        // Written into the system temp directory; each file holds its own name, so its part is not
        // empty.
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
