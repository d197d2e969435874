/*
 * Runs FrgCamera's TCP listener. It binds port 9999, then, while isAlive is true, accepts each
 * client and hands its socket to a CameraTcpReceiver on the app executor. The server socket and
 * the latest client socket are stored on FrgCamera, and closeSockets closes them when the loop
 * ends.
 */
package com.norvedor.g1app.fragment;

import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.LogUtil;

import java.net.ServerSocket;

class CameraTcpServer implements Runnable {
	final FrgCamera camera;

	CameraTcpServer(FrgCamera camera) {
		this.camera = camera;
	}

	@Override
	public void run() {
		try {
			LogUtil.information("FrgCamera", "FrgCamera_startTCP");
			// 1.创建服务器的socket并绑定到指定的端口
			camera.serverSocket = new ServerSocket(9999);
			// isAlive is only checked between connections, so clearing it does not by itself end
			// an accept that is blocking.
			while (camera.isAlive) {
				// 2.利用accept方法等待客户端的连接请求，请求过来后返回通信socket
				camera.socket = camera.serverSocket.accept();
				LogUtil.information("FrgCamera", "FrgCamera_startTCP  Receiving...");
				AppBmap.getExecutor().execute(new Thread(new CameraTcpReceiver(camera, camera.socket)));

			}
			camera.closeSockets();

		} catch (Exception e) {
			// A "Socket closed" exception, thrown when serverSocket is closed during accept, is
			// not logged. Other failures are.
			if (e != null && !e.toString().contains("Socket closed")) {
				LogUtil.information("FrgCamera", "FrgCamera_startTCP Server: Exception " + e.toString());
			}
			e.printStackTrace();
		}
	}
}
