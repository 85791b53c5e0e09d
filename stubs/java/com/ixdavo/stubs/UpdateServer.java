package com.ixdavo.stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the client update server (update.vendor.example:3327, this machine through the
 * hosts file). Frames as the app's VersionCheckToool writes them: 0xAA, 0x00, 0x06, 0x00, cmd,
 * 2-byte length, data, 2 bytes, 0xCC. Cmd 3 exchanges versions (the reply's data: 1 and the
 * served version, or 0), cmd 1 asks for the file's length, cmd 2 "pos:len" for a piece of it. It
 * serves stubs/update/version.txt and stubs/update/HMIClient.apk; when slow, as on a slow network,
 * each piece comes in two parts, the second 400 ms later.
 */
public class UpdateServer {
	public static final int PORT = 3327;
	static final Path DIR = Paths.get("stubs/update");

	private final ServerSocket server;
	/** the version that it offers */
	public volatile String version;
	public volatile boolean slow;
	public final byte[] file;

	public static UpdateServer start() throws IOException {
		return new UpdateServer();
	}

	private UpdateServer() throws IOException {
		version = new String(Files.readAllBytes(DIR.resolve("version.txt")), StandardCharsets.UTF_8).trim();
		file = Files.readAllBytes(DIR.resolve("HMIClient.apk"));
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("127.0.0.1", PORT));
		Thread t = new Thread(this::accept, "update server");
		t.setDaemon(true);
		t.start();
	}

	public void stop() throws IOException {
		server.close();
	}

	private void accept() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				OutputStream out = s.getOutputStream();
				while (true) {
					byte[] head = new byte[7];
					in.readFully(head);
					byte[] data = new byte[((head[5] & 0xFF) << 8) + (head[6] & 0xFF)];
					in.readFully(data);
					in.readFully(new byte[3]);
					int cmd = head[4];
					if (cmd == 3) {
						String client = new String(data, StandardCharsets.UTF_8);// "Android:V x.y.z"
						byte[] v = version.getBytes(StandardCharsets.UTF_8);
						byte[] reply = new byte[1 + v.length];
						reply[0] = (byte) (client.startsWith("Android:") ? 1 : 0);
						System.arraycopy(v, 0, reply, 1, v.length);
						out.write(frame(3, reply));
					} else if (cmd == 1) {
						int n = file.length;
						out.write(frame(1, new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n }));
					} else if (cmd == 2) {
						String[] posLen = new String(data, StandardCharsets.UTF_8).split(":");
						int pos = Integer.parseInt(posLen[0]);
						int len = Math.min(Integer.parseInt(posLen[1]), file.length - pos);
						byte[] piece = new byte[len];
						System.arraycopy(file, pos, piece, 0, len);
						byte[] f = frame(2, piece);
						int half = slow ? f.length / 2 : f.length;
						out.write(f, 0, half);
						out.flush();
						sleep(slow ? 400 : 0);
						out.write(f, half, f.length - half);
					}
					out.flush();
				}
			} catch (IOException e) {
				// the app closed the connection, or the server stops
			}
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static byte[] frame(int cmd, byte[] data) {
		byte[] f = new byte[data.length + 10];
		f[0] = (byte) 0xAA;
		f[2] = 0x06;
		f[4] = (byte) cmd;
		f[5] = (byte) (data.length >> 8);
		f[6] = (byte) data.length;
		System.arraycopy(data, 0, f, 7, data.length);
		f[f.length - 1] = (byte) 0xCC;
		return f;
	}
}
