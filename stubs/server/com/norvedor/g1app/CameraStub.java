package com.norvedor.g1app;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the dash camera's HTTP service on 127.0.0.1:8080, the port the app fixes. It is
 * served raw: the app puts unencoded JSON in some queries, which the camera takes as they come.
 * It records each request target (path and query) and serves what its caller gave for the path
 * ("*": any other path), else 404; an action given for a path runs when that path is asked.
 */
public class CameraStub {

    public final List<String> requests = new CopyOnWriteArrayList<String>();
    private final Map<String, byte[]> answers = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, Runnable> actions = new ConcurrentHashMap<String, Runnable>();
    private final ServerSocket server = new ServerSocket();

    public CameraStub() throws Exception {
        server.setReuseAddress(true);
        // another run on this machine may hold the port a while
        for (long end = System.currentTimeMillis() + 120000; ; Thread.sleep(200)) {
            try {
                server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 8080));
                break;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket s = server.accept()) {
                        answer(s);
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public CameraStub serve(String path, byte[] body) {
        answers.put(path, body);
        return this;
    }

    public CameraStub on(String path, Runnable action) {
        actions.put(path, action);
        return this;
    }

    public void stop() throws IOException {
        server.close();
    }

    private void answer(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
        String target = in.readLine().split(" ")[1];
        for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
            // headers
        }
        requests.add(target);
        String path = target.split("\\?")[0];
        if (actions.containsKey(path)) {
            actions.get(path).run();
        }
        byte[] body = answers.containsKey(path) ? answers.get(path) : answers.get("*");
        byte[] out = body == null ? new byte[0] : body;
        OutputStream os = s.getOutputStream();
        os.write(("HTTP/1.1 " + (body == null ? "404 Not Found" : "200 OK") + "\r\nContent-Length: " + out.length
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        os.write(out);
        os.flush();
    }
}
