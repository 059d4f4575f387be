/*
 * Stand-in for the DAENETIP3 network relay board. It serves /command.html on this machine:
 * with the right password P, "ASG=?" reports the sixteen relay bits as four hex digits and
 * "ASG=<hex>" sets them, answering "ASG=XXXX;"; "MMC=?" answers the board's MAC address.
 * Start: java -cp target/AlvotroManager241-2.4.1.jar standin.HttpBoard 18080 admin
 */
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class HttpBoard {

	public static final String MAC = "02:00:00:00:00:01";

	private final HttpServer server;
	private final String password;
	private int states;

	public HttpBoard(int port, String password) throws IOException {
		this.password = password;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/command.html", this::answer);
		server.start();
	}

	private synchronized void answer(HttpExchange exchange) throws IOException {
		StringBuilder reply = new StringBuilder();
		boolean allowed = false;
		String query = exchange.getRequestURI().getQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length < 2) {
				continue;
			}
			if (kv[0].equals("P")) {
				allowed = kv[1].equals(password);
			} else if (allowed && kv[0].equals("ASG")) {
				if (!kv[1].equals("?")) {
					states = Integer.parseInt(kv[1], 16) & 0xFFFF;
				}
				reply.append(String.format("ASG=%04X;", states));
			} else if (allowed && kv[0].equals("MMC")) {
				reply.append("MMC=").append(MAC).append(';');
			}
		}
		WebServer.send(exchange, allowed ? 200 : 403, reply.toString().getBytes(StandardCharsets.US_ASCII));
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new HttpBoard(Integer.parseInt(args[0]), args[1]);
	}
}
