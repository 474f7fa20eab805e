// Stand-in for the telemetry server that c.java names (telemetry.example, UDP port 9017), which
// can't be had here: it sends each packet back to its sender. It binds with SO_REUSEADDR on its own
// loopback address, so the app's socket binds the same port number too.
package standins;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class TelemetryServer {
	private static DatagramSocket socket;

	public static synchronized void start() throws IOException {
		if (socket != null)
			return;
		socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getByName("telemetry.example"), 9017));
		Thread echo = new Thread(() -> {
			byte[] buffer = new byte[2048];
			try {
				while (true) {
					DatagramPacket p = new DatagramPacket(buffer, buffer.length);
					socket.receive(p);
					socket.send(new DatagramPacket(p.getData(), p.getLength(), p.getSocketAddress()));
				}
			} catch (IOException e) {
				socket.close();
			}
		});
		echo.setDaemon(true);
		echo.start();
	}
}
