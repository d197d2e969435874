/*
 * Mutable static defaults for the server host and port; any code may reassign them.
 */
package com.norvedor.g1app.basefunc;

public class ServerConfig {
	public static int serverPort = 7777;
	public static String serverHost = "203.0.113.21";
}
