package com.ixdavo.stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the alarm push server (push-server.example:30000, this machine through the hosts
 * file). Frames as the app's PushTools writes and reads them: 0xAA 0xFF, 4-byte length of the
 * whole frame, a byte, type, cmd, data, 0x0D 0x0A. It takes the login (type 1:
 * "Android###account###password"), sends heartbeats (type 3, every half second) that the app answers,
 * and sends the
 * alarms (type 2) that it is told to, to the logged-in apps.
 */
public class PushServerStub {
	public static final int PORT = 30000;

	private final ServerSocket server;
	/** the logins received, "account###password" */
	public final List<String> logins = new CopyOnWriteArrayList<>();
	public volatile int heartbeatAnswers;
	private final List<Socket> clients = new CopyOnWriteArrayList<>();

	public static PushServerStub start(int port) throws IOException {
		return new PushServerStub(port);
	}

	private PushServerStub(int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("127.0.0.1", port));
		daemon(this::accept);
		daemon(this::heartbeats);
	}

	public void stop() throws IOException {
		server.close();
		for (Socket s : clients) {
			s.close();
		}
	}

	/** An alarm: "message###time###state###S/N###id", state 0 raised, 1 confirmed, 2 cleared. */
	public void sendAlarm(String alarm) throws IOException {
		send(2, alarm.getBytes(StandardCharsets.UTF_8));
	}

	public void sendHeartbeat() throws IOException {
		send(3, new byte[] { 1 });
	}

	private void send(int type, byte[] data) throws IOException {
		for (Socket s : clients) {
			OutputStream out = s.getOutputStream();
			out.write(frame(type, data));
			out.flush();
		}
	}

	private void heartbeats() {
		while (!server.isClosed()) {
			try {
				Thread.sleep(500);
				sendHeartbeat();
			} catch (Exception e) {
				// a client went away
			}
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				daemon(() -> serve(s));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				if ((in.readByte() & 0xFF) != 0xAA || (in.readByte() & 0xFF) != 0xFF) {
					continue;
				}
				int len = in.readInt();
				byte[] rest = new byte[len - 6];
				in.readFully(rest);
				int type = rest[1];
				String data = new String(rest, 3, rest.length - 5, StandardCharsets.UTF_8);
				if (type == 1 && data.startsWith("Android###") && !clients.contains(s)) {// the app sends it again until it times out
					logins.add(data.substring("Android###".length()));
					clients.add(s);
				} else if (type == 3) {
					heartbeatAnswers++;
				}
			}
		} catch (IOException e) {
			clients.remove(s);
		}
	}

	static byte[] frame(int type, byte[] data) {
		int len = 11 + data.length;
		byte[] f = new byte[len];
		f[0] = (byte) 0xAA;
		f[1] = (byte) 0xFF;
		f[2] = (byte) (len >> 24);
		f[3] = (byte) (len >> 16);
		f[4] = (byte) (len >> 8);
		f[5] = (byte) len;
		f[7] = (byte) type;
		f[8] = 1;
		System.arraycopy(data, 0, f, 9, data.length);
		f[len - 2] = 0x0D;
		f[len - 1] = 0x0A;
		return f;
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "push server");
		t.setDaemon(true);
		t.start();
	}
}
