package com.norvedor.g1app;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the car server, on loopback: frames are text ending in "#@#", as the app's
 * MessageEncoder/MessageDecoder write them. It keeps the frames the app sends, in order, and sends
 * what its caller gives it.
 */
public class CarServerStub {

    private final ServerSocket server;
    public final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
    private volatile Socket client;

    /** Listens on 127.0.0.1 at port (0: a free one). */
    public CarServerStub(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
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

    public int port() {
        return server.getLocalPort();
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
