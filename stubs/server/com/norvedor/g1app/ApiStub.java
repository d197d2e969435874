/*
 * Runs an HTTP server on a free loopback port and records each request as a Call, then replies
 * with the JSON set through answer for its API name, else the "*" entry, else a fixed success
 * body. A body containing "&num=" is read as hex DES ciphertext whose plaintext
 * method=NAME&param=JSON supplies name and parameters; other bodies, or the raw query when the
 * body is empty, become URL-encoded pairs under the path. Multipart bodies split on their boundary
 * into fields and file parts keyed by file name. A parse failure still records the call under its
 * path.
 */
package com.norvedor.g1app;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;
import com.norvedor.g1app.func.DesCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's HTTP API server, on loopback. It opens the DES-encrypted "buffer" bodies
 * the app sends (method=API&param=JSON) and the plain and multipart form posts, records each call
 * under its API name (or its path for plain calls) with its parameters (a file part: its file name
 * and content) and answers what its caller set for that name, else {"result":"1","data":{}}.
 */
public class ApiStub implements HttpHandler {

    /** One recorded call. */
    public static class Call {
        public final String api;
        public final String query;
        public final Map<String, String> params = new ConcurrentHashMap<String, String>();
        public final Map<String, String> files = new ConcurrentHashMap<String, String>();

        Call(String api, String query) {
            this.api = api;
            this.query = query;
        }
    }

    public final List<Call> calls = new CopyOnWriteArrayList<Call>();
    private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    private final HttpServer server;

    /** Starts on a free loopback port. */
    public ApiStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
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

    public String names() {
        StringBuilder b = new StringBuilder();
        for (Call c : calls) {
            b.append(c.api).append(' ');
        }
        return b.toString();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String body = new String(read(ex.getRequestBody()), "ISO-8859-1");
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Call call;
        try {
            call = type.contains("boundary=") ? multipart(ex.getRequestURI().getPath(), type, body)
                    : parse(ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(), new String(body.getBytes("ISO-8859-1"), "UTF-8"));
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

    /** A multipart form: each part's text under its name, a file part's name and content in files. */
    private static Call multipart(String path, String type, String body) throws IOException {
        Call call = new Call(path, null);
        for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (head < 0 || !name.find()) {
                continue;
            }
            String value = new String(part.substring(head + 4, part.length() - 2).getBytes("ISO-8859-1"), "UTF-8");
            if (name.group(3) != null) {
                call.files.put(name.group(3), value);
            } else {
                call.params.put(name.group(1), value);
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
}
