/* Stand-in for the ISPS server: answers each TCP request with the result field "0" and the request, joined by 0x02. */
package isps;

import com.isiClient.PropertyRead;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on loopback on ISPS_PORT of configuration.properties and on 9986 (ENISPSSocketV2).
 * Reads a request until the client shuts its output, writes back "0" 0x02 request, closes.
 * A port already taken (another run's stand-in) is left alone.
 */
public class IspsServer {
	private static final byte DELIMITER = 0x02;

	/** Starts the listeners on daemon threads. */
	public static void start() {
		String port = new PropertyRead().getValue("ISPS_PORT");
		if (port != null) start(Integer.parseInt(port.trim()));
		start(9986);
	}

	private static void start(int port) {
		ServerSocket server;
		try {
			server = new ServerSocket();
			server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		} catch (IOException e) {
			return;
		}
		Thread thread = new Thread(() -> serve(server), "ISPS stand-in " + port);
		thread.setDaemon(true);
		thread.start();
	}

	private static void serve(ServerSocket server) {
		while (true) {
			try (Socket socket = server.accept()) {
				socket.setSoTimeout(2000);
				InputStream in = socket.getInputStream();
				ByteArrayOutputStream request = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n = in.read(buf); n > 0; n = in.read(buf)) request.write(buf, 0, n);
				OutputStream out = socket.getOutputStream();
				out.write(new byte[] { '0', DELIMITER });
				request.writeTo(out);
				out.flush();
			} catch (IOException e) {
				// one broken request: go on with the next
			}
		}
	}
}
