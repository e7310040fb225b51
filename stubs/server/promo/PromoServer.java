// Stand-in for the promotion server (the real one can't be had here): serves the files of a folder
// by the request's path, a proxied request's too, each with a Content-Length, and 404 for the rest.
// The app reaches it through the JVM's http.proxyHost / http.proxyPort, set by useAsProxy.
package promo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PromoServer {
	/** This folder: its popularize/memorypuzzle/ holds what the app asks for. */
	public static final File FILES = new File("stubs/server/promo");

	private final HttpServer server;

	public PromoServer(File root) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			File file = new File(root, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
	}

	/** Sends the JVM's plain HTTP requests to this server, as a proxy. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}
}
