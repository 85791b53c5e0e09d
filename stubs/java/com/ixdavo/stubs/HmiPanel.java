package com.ixdavo.stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for an HMI panel on 127.0.0.1 (port 10105, and 10110 that the app uses for video). It
 * speaks the app's panel protocol: frames 0xAA, id, type, func, cmd, 2-byte length, data, CRC16
 * (Modbus, over id .. data), 0xCC. It checks the connection password (the MD5 of its setting),
 * gives socket ids, serves the project App.akz (made at start from stubs/panel: sd.dat built from
 * project.sql, and the images that it names) by MD5, length and chunks, keeps live address values
 * that the app reads and writes, raises and clears alarms, sends heartbeats, lists its cameras,
 * and can be started without a project or with its connections full.
 */
public class HmiPanel {
	public static final Path PROJECT = Paths.get("stubs/panel");
	static final int CHUNK = 10240;

	/** Settings. */
	public volatile boolean full;
	/** An RG panel asks the app to confirm its update after the password. */
	public volatile boolean rgUpdate;
	public final String password;
	public final List<String> cameras = new CopyOnWriteArrayList<>();

	public final byte[] project;
	public final String projectMd5;
	private final List<ServerSocket> servers = new ArrayList<>();
	private final List<Conn> conns = new CopyOnWriteArrayList<>();
	/** live values: "com/station/reg/start" to 2 bytes per address word */
	private final Map<String, byte[]> values = new LinkedHashMap<>();
	/** the scene's addresses: scene id to keys, with their length */
	private final Map<Integer, List<int[]>> sceneAddrs = new LinkedHashMap<>();
	private final List<String> alarms = new CopyOnWriteArrayList<>();
	private Thread heart;
	private volatile boolean running = true;
	private int nextId = 1;
	private volatile int accepted;
	/** the app's answers to the heartbeats */
	public volatile int heartbeatAnswers;

	class Conn {
		final Socket socket;
		byte id;
		int offset;
		volatile boolean ready;
		/** an update waits for the app's yes or no; the socket id is given after it */
		boolean updating, idAsked;

		Conn(Socket s) {
			socket = s;
		}

		synchronized void send(int type, int func, int cmd, byte[] data) throws IOException {
			socket.getOutputStream().write(frame(id, type, func, cmd, data));
			socket.getOutputStream().flush();
		}
	}

	/** Starts the panel on the given ports of 127.0.0.1, with the project of stubs/panel or none. */
	public static HmiPanel start(String password, boolean withProject, int... ports) throws Exception {
		HmiPanel p = new HmiPanel(password, withProject);
		for (int port : ports) {
			ServerSocket server = new ServerSocket();
			server.setReuseAddress(true);
			for (int tries = 0;; tries++) {// a panel that restarts waits for its port to come free
				try {
					server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 16);
					break;
				} catch (IOException e) {
					if (tries == 50) {
						throw e;
					}
					Thread.sleep(100);
				}
			}
			p.servers.add(server);
			p.daemon(() -> p.accept(server));
		}
		p.heart = p.daemon(p::heartbeats);
		return p;
	}

	private HmiPanel(String password, boolean withProject) throws Exception {
		this.password = password;
		cameras.add("rtsp://admin:admin@127.0.0.1:554/stream1");
		cameras.add("rtsp://admin:admin@127.0.0.2:554/stream2");
		if (withProject) {
			project = buildProject();
			StringBuilder md5 = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(project)) {
				md5.append(String.format("%02x", b & 0xFF));
			}
			projectMd5 = md5.toString();
		} else {
			project = null;
			projectMd5 = "";
		}
	}

	public void stop() {
		running = false;
		for (ServerSocket s : servers) {
			close(s);
		}
		dropConnections();
	}

	/** Drops every connection, as a panel that restarts. */
	public void dropConnections() {
		for (Conn c : conns) {
			close(c.socket);
		}
	}

	/** The connections taken since the start. */
	public int accepted() {
		return accepted;
	}

	/** sd.dat from project.sql, zipped with the files under resource/ that it names. */
	private byte[] buildProject() throws Exception {
		Path dir = Files.createTempDirectory("panel");
		Path db = dir.resolve("sd.dat");
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db); Statement st = c.createStatement()) {
			for (String sql : new String(Files.readAllBytes(PROJECT.resolve("project.sql")), StandardCharsets.UTF_8).split(";\\s*\n")) {
				if (!sql.trim().isEmpty()) {
					st.executeUpdate(sql);
				}
			}
			try (ResultSet r = st.executeQuery("select nSceneId, eConnectType, nPlcStationIndex, nPlcRegIndex, nPlcStartAddr, nAddrLen from addr")) {
				while (r.next()) {
					sceneAddrs.computeIfAbsent(r.getInt(1), k -> new ArrayList<>())
							.add(new int[] { r.getInt(2), r.getInt(3), r.getInt(4), r.getInt(5), r.getInt(6) });
				}
			}
			// the values that the panel starts with: big-endian, 2 bytes a word
			try (ResultSet r = st.executeQuery("select eConnectType, nPlcStationIndex, nPlcRegIndex, nPlcStartAddr, nAddrLen, nValue from panelValue")) {
				while (r.next()) {
					byte[] v = new byte[2 * r.getInt(5)];
					for (int i = 0; i < v.length; i++) {
						v[i] = (byte) (r.getLong(6) >> (8 * (v.length - 1 - i)));
					}
					values.put(key(r.getInt(1), r.getInt(2), r.getInt(3), r.getInt(4)), v);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("sd.dat"));
			zip.write(Files.readAllBytes(db));
			Path res = PROJECT.resolve("resource");
			if (Files.isDirectory(res)) {
				try (Stream<Path> files = Files.list(res)) {
					for (Path f : (Iterable<Path>) files.sorted()::iterator) {
						zip.putNextEntry(new ZipEntry("resource/" + f.getFileName()));
						zip.write(Files.readAllBytes(f));
					}
				}
			}
		}
		return out.toByteArray();
	}

	private void accept(ServerSocket server) {
		while (running) {
			try {
				Socket s = server.accept();
				Conn c = new Conn(s);
				conns.add(c);
				accepted++;
				daemon(() -> serve(c));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Conn c) {
		try {
			DataInputStream in = new DataInputStream(c.socket.getInputStream());
			while (running) {
				if ((in.readByte() & 0xFF) != 0xAA) {
					continue;
				}
				byte[] head = new byte[6];
				in.readFully(head);
				byte[] data = new byte[((head[4] & 0xFF) << 8) + (head[5] & 0xFF)];
				in.readFully(data);
				byte[] crc = new byte[2];
				in.readFully(crc);
				in.readByte();
				byte[] check = new byte[6 + data.length];
				System.arraycopy(head, 0, check, 0, 6);
				System.arraycopy(data, 0, check, 6, data.length);
				byte[] expected = crc16(check, 0, check.length);
				if (expected[0] != crc[0] || expected[1] != crc[1]) {
					continue;// a damaged frame: the app sends it again
				}
				handle(c, head[1], head[2], head[3], data);
			}
		} catch (IOException e) {
			// the app closed the socket
		} finally {
			conns.remove(c);
			close(c.socket);
		}
	}

	private void handle(Conn c, int type, int func, int cmd, byte[] data) throws IOException {
		if (type == 4 && func == 4) {// connection password
			if (full) {
				c.send(4, 3, 0, new byte[] { 1 });
				return;
			}
			boolean ok = new String(data, StandardCharsets.UTF_8).equals(md5(password));
			c.send(4, 4, 0, ok ? md5(password).getBytes(StandardCharsets.UTF_8) : new byte[] { 0 });
			if (ok && rgUpdate) {
				c.updating = true;
				c.send(4, 7, 2, new byte[] { 1 });
			}
		} else if (type == 4 && func == 5) {
			heartbeatAnswers++;
		} else if (type == 5) {// socket id
			c.idAsked = true;
			if (!c.updating) {
				giveId(c);
			}
		} else if (type == 1 && func == 2) {// the project
			if (cmd == 5) {
				c.send(1, 2, 5, projectMd5.getBytes(StandardCharsets.UTF_8));
			} else if (cmd == 3 && project != null) {
				c.offset = 0;
				int n = project.length;
				c.send(1, 2, 3, new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n });
			} else if (cmd == 4 && project != null) {
				int n = Math.min(CHUNK, project.length - c.offset);
				byte[] chunk = new byte[n];
				System.arraycopy(project, c.offset, chunk, 0, n);
				c.offset += n;
				c.send(1, 2, 4, chunk);
			}
		} else if (type == 4 && func == 7 && cmd == 2) {// the app's answer to the update prompt
			c.updating = false;
			c.send(4, 7, 3, new byte[] { data.length > 0 ? data[0] : 0 });// updated only on yes
			if (c.idAsked) {
				giveId(c);
			}
		} else if (type == 6) {// the camera list
			c.send(6, 1, 1, String.join("\r\n", cameras).getBytes(StandardCharsets.UTF_8));
		} else if (type == 3 && func == 1 && cmd == 5) {// a scene opens: its addresses' values
			c.ready = true;
			int sid = ((data[0] & 0xFF) << 8) + (data[1] & 0xFF);
			sendValues(c, sceneAddrs.getOrDefault(sid, new ArrayList<>()), 5);
		} else if (type == 3 && func == 1 && cmd == 4) {// the app writes an address
			int len = data[5] & 0xFF;
			int com = data[data.length - 2], station = data[data.length - 1];
			int start = ((data[1] & 0xFF) << 24) + ((data[2] & 0xFF) << 16) + ((data[3] & 0xFF) << 8) + (data[4] & 0xFF);
			byte[] value = new byte[2 * len];
			System.arraycopy(data, 7, value, 0, Math.min(value.length, data.length - 9));
			write(com, station, data[0], start, value);
			if (!c.ready) {// the writer hears back even before it opened a scene
				List<int[]> one = new ArrayList<>();
				one.add(new int[] { com, station, data[0], start, len });
				sendValues(c, one, 1);
			}
		} else if (type == 3 && func == 2 && cmd == 1) {// the alarms that stand
			if (!alarms.isEmpty()) {
				c.send(3, 2, 1, utf16(String.join("###", alarms)));
			}
		}
	}

	private void giveId(Conn c) throws IOException {
		synchronized (this) {
			c.id = (byte) nextId++;
		}
		c.send(5, 1, 0, new byte[] { c.id });
	}

	/** Sets an address as the panel's program or a PLC would, and sends it to the app. */
	public void write(int com, int station, int reg, int start, byte[] value) throws IOException {
		synchronized (values) {
			values.put(key(com, station, reg, start), value);
		}
		List<int[]> one = new ArrayList<>();
		one.add(new int[] { com, station, reg, start, value.length / 2 });
		for (Conn c : conns) {
			if (c.ready) {
				try {
					sendValues(c, one, 1);
				} catch (IOException e) {
					// that app went away
				}
			}
		}
	}

	/** The value of an address, 2 bytes a word (zeros if never set). */
	public byte[] read(int com, int station, int reg, int start, int len) {
		synchronized (values) {
			byte[] v = values.getOrDefault(key(com, station, reg, start), new byte[0]);
			byte[] out = new byte[2 * len];
			System.arraycopy(v, 0, out, 0, Math.min(v.length, out.length));
			return out;
		}
	}

	/** One packet per com type and station: records of reg, start, length, value, then com, station. */
	private void sendValues(Conn c, List<int[]> addrs, int cmd) throws IOException {
		Map<String, ByteArrayOutputStream> groups = new LinkedHashMap<>();
		for (int[] a : addrs) {
			ByteArrayOutputStream g = groups.computeIfAbsent(a[0] + "/" + a[1], k -> new ByteArrayOutputStream());
			g.write(a[2]);
			g.write(a[3] >> 24);
			g.write(a[3] >> 16);
			g.write(a[3] >> 8);
			g.write(a[3]);
			g.write(a[4]);
			g.write(read(a[0], a[1], a[2], a[3], a[4]));
		}
		if (groups.isEmpty()) {
			c.send(3, 1, cmd, new byte[0]);
		}
		for (Map.Entry<String, ByteArrayOutputStream> g : groups.entrySet()) {
			String[] cs = g.getKey().split("/");
			g.getValue().write(Integer.parseInt(cs[0]));
			g.getValue().write(Integer.parseInt(cs[1]));
			c.send(3, 1, cmd, g.getValue().toByteArray());
		}
	}

	/** Raises an alarm of a group; the app's alarm table lists it. */
	public void raiseAlarm(int group, int id, String message) throws IOException {
		String a = group + "##" + id + "##" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "## ##"
				+ message + "##0";
		alarms.add(a);
		broadcast(3, 2, 1, utf16(a));
	}

	/** Clears it: status 1, with the time it was raised and the time now. */
	public void clearAlarm(int group, int id) throws IOException {
		String key = group + "##" + id + "##";
		String raised = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (String a : alarms) {
			if (a.startsWith(key)) {
				raised = a.split("##")[2];
				alarms.remove(a);
			}
		}
		broadcast(3, 2, 1, utf16(key + raised + "##" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "## ##1"));
	}

	/** The link of a port to its PLC: port 3 COM1, 4 COM2, else NET. */
	public void plcLink(int port, boolean connected) throws IOException {
		broadcast(4, 6, 0, new byte[] { (byte) port, (byte) (connected ? 1 : 0) });
	}

	private void broadcast(int type, int func, int cmd, byte[] data) throws IOException {
		for (Conn c : conns) {
			if (c.ready) {
				c.send(type, func, cmd, data);
			}
		}
	}

	private void heartbeats() {
		while (running) {
			try {
				Thread.sleep(3000);
				for (Conn c : conns) {
					if (c.ready) {
						c.send(4, 5, 0, new byte[1]);
					}
				}
			} catch (Exception e) {
				// a closed connection leaves the list by itself
			}
		}
	}

	static byte[] frame(byte id, int type, int func, int cmd, byte[] data) {
		byte[] buf = new byte[data.length + 10];
		buf[0] = (byte) 0xAA;
		buf[1] = id;
		buf[2] = (byte) type;
		buf[3] = (byte) func;
		buf[4] = (byte) cmd;
		buf[5] = (byte) (data.length >> 8);
		buf[6] = (byte) data.length;
		System.arraycopy(data, 0, buf, 7, data.length);
		byte[] crc = crc16(buf, 1, buf.length - 3);
		buf[buf.length - 3] = crc[0];
		buf[buf.length - 2] = crc[1];
		buf[buf.length - 1] = (byte) 0xCC;
		return buf;
	}

	/** CRC-16/MODBUS of buf[start] .. buf[end - 1], low byte first. */
	static byte[] crc16(byte[] buf, int start, int end) {
		int crc = 0xFFFF;
		for (int i = start; i < end; i++) {
			crc ^= buf[i] & 0xFF;
			for (int j = 0; j < 8; j++) {
				crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
			}
		}
		return new byte[] { (byte) crc, (byte) (crc >> 8) };
	}

	public static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] utf16(String s) {
		return s.getBytes(StandardCharsets.UTF_16LE);
	}

	private static String key(int com, int station, int reg, int start) {
		return com + "/" + station + "/" + reg + "/" + start;
	}

	private Thread daemon(Runnable r) {
		Thread t = new Thread(r, "panel");
		t.setDaemon(true);
		t.start();
		return t;
	}

	private static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			// closed already
		}
	}
}
