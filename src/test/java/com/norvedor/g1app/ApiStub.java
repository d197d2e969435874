package com.norvedor.g1app;

import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;
import org.junit.Assert;

import android.os.Looper;

import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.func.DesCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Test stand-in for the app's HTTP API on loopback. It opens the DES-encrypted "buffer" bodies
 * the app sends (method=API&param=JSON), records each call under its API name (or its path for
 * plain calls) and answers what the test set for that name, else {"result":"1","data":{}}.
 */
public class ApiStub implements HttpHandler {

    /** One recorded call. */
    public static class Call {
        public final String api;
        public final String query;
        public final Map<String, String> params = new ConcurrentHashMap<String, String>();

        Call(String api, String query) {
            this.api = api;
            this.query = query;
        }
    }

    public final List<Call> calls = new CopyOnWriteArrayList<Call>();
    private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    private final HttpServer server;

    /** Starts on a free loopback port and points the app's API URL at it. */
    public ApiStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        AppBmap.getInstance().setApiUrl(url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public ApiStub answer(String api, String json) {
        answers.put(api, json);
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until a call to api has arrived and its answer has been handled. */
    public Call await(String api) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Call c : calls) {
                if (c.api.endsWith(api)) {
                    settle();
                    return c;
                }
            }
            sleep(20);
        }
        throw new AssertionError("no call to " + api + "; calls: " + names());
    }

    /** Lets answers already sent reach the main thread. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public String names() {
        StringBuilder b = new StringBuilder();
        for (Call c : calls) {
            b.append(c.api).append(' ');
        }
        return b.toString();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String body = new String(read(ex.getRequestBody()), "UTF-8");
        Call call;
        try {
            call = parse(ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(), body);
        } catch (Exception e) {
            call = new Call(ex.getRequestURI().getPath(), body);
        }
        calls.add(call);
        String answer = answers.get(call.api);
        if (answer == null) {
            answer = answers.containsKey("*") ? answers.get("*") : "{\"result\":\"1\",\"data\":{}}";
        }
        byte[] out = answer.getBytes("UTF-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static Call parse(String path, String query, String body) throws Exception {
        if (body.contains("&num=")) {
            String hex = URLDecoder.decode(body.substring(0, body.indexOf("&num=")), "UTF-8");
            Cipher c = Cipher.getInstance("DES");
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec("YOUR_DES_KEY".getBytes())));
            String text = new String(c.doFinal(DesCipher.hexToBytes(hex)), "UTF-8");
            int p = text.indexOf("&param=");
            Call call = new Call(text.substring("method=".length(), p), query);
            JSONObject json = new JSONObject(text.substring(p + "&param=".length()));
            for (Iterator<String> it = json.keys(); it.hasNext();) {
                String k = it.next();
                call.params.put(k, json.get(k).toString());
            }
            return call;
        }
        Call call = new Call(path, query);
        String form = body.isEmpty() && query != null ? query : body;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                call.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return call;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Assert.fail();
        }
    }
}
