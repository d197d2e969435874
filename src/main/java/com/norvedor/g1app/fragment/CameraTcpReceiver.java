/*
 * Reads one TCP connection to its end for the camera fragment and hands the received text to the
 * fragment's handler as message 118.
 */
package com.norvedor.g1app.fragment;

import android.os.Message;
import android.text.TextUtils;

import com.norvedor.g1app.basefunc.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

class CameraTcpReceiver implements Runnable
{
    private Socket socket;
    private InputStream input;
    private ByteArrayOutputStream buffer;
    final FrgCamera camera;

    public CameraTcpReceiver(FrgCamera poscam_instance, Socket socket)
    {
        camera = poscam_instance;
        this.socket = socket;
    }

    public void run()
    {
        try
        {
            LogUtil.information("FrgCamera", "FrgCamera_startTCP  Receiving...start");
            input = socket.getInputStream();
            final byte[] buff = new byte[1024];
            buffer = new ByteArrayOutputStream();
            int len;
            // Loops until read returns -1, so the text is handed on only after the peer closes its
            // side. Each read appends at most 1024 bytes to the buffer.
            while ((len = input.read(buff)) != -1)
            {
                buffer.write(buff, 0, len);
            }
            LogUtil.information("FrgCamera", "FrgCamera_startTCP  Receiving..." + buffer.toString());

            if (!TextUtils.isEmpty(buffer.toString()))
            {
                // 去掉JSON中转义的斜杠
                if (camera.handler != null)
                {
                    // Escaped slashes are unescaped before posting, so a\/b reaches the handler as
                    // a/b. Empty text or a null handler posts nothing.
                    Message message = camera.handler.obtainMessage(
                            118, buffer.toString().replace("\\/", "/"));
                    camera.handler.sendMessage(message);
                }

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // Closes the socket, stream and buffer whether reading succeeded or threw; an
            // IOException while closing is ignored.
            try
            {
                if (socket != null)
                {
                    socket.close();
                }
                if (input != null)
                {
                    input.close();
                }
                if (buffer != null)
                {
                    buffer.close();
                }
            } catch (IOException e)
            {
            }
        }
    }
}
