/*
 * Stand-in for the vendor's web servers. As the update site it serves the files under a folder
 * (stubs/site holds a devices feed of a newer version and its images); as the licence server it
 * answers every check with "2", not in the database, so no board is ever licensed.
 * Start: java -cp target/AlvotroManager241-2.4.1.jar standin.WebServer 18081 stubs/site    (update site)
 *        java -cp target/AlvotroManager241-2.4.1.jar standin.WebServer 18082 licence       (licence server)
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WebServer {

	private final Path root;

	public WebServer(int port, String folder) throws IOException {
		root = folder.equals("licence") ? null : Paths.get(folder).toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	private void answer(HttpExchange exchange) throws IOException {
		byte[] body = null;
		if (root == null) {
			body = "2\n".getBytes();
		} else {
			Path file = root.resolve(exchange.getRequestURI().getPath().replaceAll("^/+", "").replace("//", "/")).normalize();
			if (file.startsWith(root) && Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
			}
		}
		if (body != null && exchange.getRequestMethod().equals("HEAD")) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			body = new byte[0];
		}
		send(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body);
	}

	/** Answers with the status and, unless it is empty, the body. */
	static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		new WebServer(Integer.parseInt(args[0]), args[1]);
	}
}
