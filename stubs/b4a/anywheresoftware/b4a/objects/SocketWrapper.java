// Stand-in for the B4A runtime's SocketWrapper: the UDP socket. It binds its port with
// SO_REUSEADDR and raises <event>_packetarrived(packet) for each packet that arrives.
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class SocketWrapper {
	public static class UDPSocket extends AbsObjectWrapper<DatagramSocket> {
		public void Initialize(final BA ba, String eventName, int port, final int receiveBufferSize) throws IOException {
			final DatagramSocket socket = new DatagramSocket(null);
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(port));
			setObject(socket);
			final String event = eventName.toLowerCase(BA.cul) + "_packetarrived";
			Thread receiver = new Thread(new Runnable() {
				public void run() {
					while (!socket.isClosed()) {
						DatagramPacket p = new DatagramPacket(new byte[receiveBufferSize], receiveBufferSize);
						try {
							socket.receive(p);
						} catch (IOException e) {
							return;
						}
						UDPPacket packet = new UDPPacket();
						packet.setObject(p);
						ba.raiseEventFromDifferentThread(packet, null, 0, event, false, new Object[] { packet });
					}
				}
			});
			receiver.setDaemon(true);
			receiver.start();
		}

		public void Send(UDPPacket packet) throws IOException {
			getObject().send(packet.getObject());
		}

		public void Close() {
			getObject().close();
		}

		public static class UDPPacket extends AbsObjectWrapper<DatagramPacket> {
			public void Initialize(byte[] data, String host, int port) throws IOException {
				setObject(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
			}

			public byte[] getData() {
				return getObject().getData();
			}

			public int getOffset() {
				return getObject().getOffset();
			}

			public int getLength() {
				return getObject().getLength();
			}
		}
	}
}
