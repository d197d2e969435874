package com.norvedor.g1app;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.norvedor.g1app.basefunc.ServerConfig;

/**
 * Test stand-in for the car server on loopback: frames are text ending in "#@#", as the app's
 * MessageEncoder/MessageDecoder write them. It points ServerConfig at itself, keeps the frames the
 * app sends, and sends what a test gives it.
 */
public class CarServerStub {

    private final ServerSocket server;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
    private volatile Socket client;

    public CarServerStub() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        ServerConfig.serverHost = "127.0.0.1";
        ServerConfig.serverPort = server.getLocalPort();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        try {
            while (!server.isClosed()) {
                Socket s = server.accept();
                client = s;
                InputStream in = s.getInputStream();
                StringBuilder buf = new StringBuilder();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.append(new String(b, 0, n, "UTF-8"));
                    int end;
                    while ((end = buf.indexOf("#@#")) >= 0) {
                        received.add(buf.substring(0, end));
                        buf.delete(0, end + 3);
                    }
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    /** The next frame the app sent, waiting up to 10 s while the main looper runs. */
    public String next() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ApiStub.settle();
            String f = received.poll(50, TimeUnit.MILLISECONDS);
            if (f != null) {
                return f;
            }
        }
        throw new AssertionError("the app sent no frame");
    }

    /** The next frame that contains text, skipping others such as heartbeats. */
    public String next(String text) throws InterruptedException {
        String f;
        do {
            f = next();
        } while (!f.contains(text));
        return f;
    }

    public void send(String frame) throws IOException {
        OutputStream out = client.getOutputStream();
        out.write((frame + "#@#").getBytes("UTF-8"));
        out.flush();
    }

    /**
     * Ends the current link as a server would (it sends end of stream); the app then closes its
     * side and the stub waits for the next connection.
     */
    public void drop() throws IOException {
        client.shutdownOutput();
    }

    public void stop() throws IOException {
        server.close();
        if (client != null) {
            client.close();
        }
    }
}
