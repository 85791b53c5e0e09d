package com.ixdavo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the P2P tunnel's local HTTP API on 127.0.0.1:17881 and the cloud behind it:
 * accounts, sessions, the panels bound to each account, check codes, and port mappings that
 * relay a local port to a panel's service. Panels' services are reached on {@link #panelHost}
 * (this machine), at the port that the app names or the one {@link #panelPorts} gives for it, so a
 * mapping leads to the HMI panel stand-in.
 * Requests come as the app's HttpTools escapes them; replies are "method?{json}".
 */
public class TunnelCloud {
	public static final int PORT = 17881;

	/** Result codes, as the app reads them. */
	static final int OK = 0, BAD_SESSION = 5, EXISTS_ACCOUNT = 7, NO_USER = 8, WRONG = 9,
			NO_PANEL = 10, PANEL_TIMEOUT = 12, PEER_TIMEOUT = 13, MAPPING_EXISTS = 18;

	static class Panel {
		String sn, peer, cltInfo, owner;
		boolean online;
		String code;
	}

	static class Mapping {
		String peer, listen, client;
		ServerSocket server;
	}

	private static TunnelCloud sRunning;

	/** Where the panels' services are reached: this machine. */
	public String panelHost = "127.0.0.1";
	/** A panel's service port, to the port of this machine where its stand-in serves it. */
	public final Map<Integer, Integer> panelPorts = new HashMap<>();
	private final Map<String, String> accounts = new HashMap<>();
	private final Map<Long, String> sessions = new HashMap<>();
	private final Map<String, Panel> panels = new LinkedHashMap<>();
	private final List<Mapping> mappings = new ArrayList<>();
	private final Random random = new Random();
	private HttpServer http;

	/** Starts the stand-in with the seed file, replacing one that runs. */
	public static synchronized TunnelCloud start(Path seed) throws IOException {
		stop();
		TunnelCloud c = new TunnelCloud();
		for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
			String[] f = line.trim().split(" ", 6);
			if (f[0].equals("account")) {
				c.accounts.put(f[1], f[2]);
			} else if (f[0].equals("panel")) {
				Panel p = new Panel();
				p.sn = f[1];
				p.peer = f[2];
				p.online = f[3].equals("1");
				p.owner = f[4].equals("-") ? null : f[4];
				p.cltInfo = f[5];
				c.panels.put(p.sn, p);
			}
		}
		c.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 16);
		c.http.createContext("/", c::handle);
		c.http.start();
		sRunning = c;
		return c;
	}

	public static synchronized void stop() {
		if (sRunning != null) {
			sRunning.http.stop(0);
			synchronized (sRunning) {
				for (Mapping m : sRunning.mappings) {
					close(m.server);
				}
				sRunning.mappings.clear();
			}
			sRunning = null;
		}
	}

	/** The check code that the panel shows after pushcode, as a person reads it there. */
	public synchronized String codeShownOn(String sn) {
		return panels.get(sn).code;
	}

	public synchronized void setOnline(String sn, boolean online) {
		panels.get(sn).online = online;
	}

	public synchronized List<String> mappedClientAddresses() {
		List<String> list = new ArrayList<>();
		for (Mapping m : mappings) {
			list.add(m.client);
		}
		return list;
	}

	private void handle(HttpExchange ex) throws IOException {
		String request = decode(ex.getRequestURI().getRawPath().substring(1));
		int q = request.indexOf('?');
		String path = q < 0 ? request : request.substring(0, q);
		String args = q < 0 ? "" : request.substring(q + 1);
		String reply;
		synchronized (this) {
			reply = path + "?" + (path.equals("userextend") ? userExtend(jsonFields(args)) : connection(path, queryFields(args)));
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private String userExtend(Map<String, String> a) {
		String method = String.valueOf(a.get("method"));
		String user = a.get("username");
		switch (method) {
		case "register":
			if (user == null || user.isEmpty() || accounts.containsKey(user)) {
				return result(EXISTS_ACCOUNT);
			}
			accounts.put(user, a.get("password"));
			return result(OK);
		case "login":
			if (!accounts.containsKey(user)) {
				return result(NO_USER);
			}
			if (!accounts.get(user).equals(a.get("password"))) {
				return result(WRONG);
			}
			long sid = 100000 + random.nextInt(900000);
			sessions.put(sid, user);
			return result(OK, "\"data\":" + quote("[{\"sessionId\":\"" + sid + "\"}]"));
		case "devquery": {
			String owner = session(a.get("sessionId"));
			if (owner == null) {
				return result(BAD_SESSION);
			}
			List<String> rows = new ArrayList<>();
			for (Panel p : panels.values()) {
				if (owner.equals(p.owner)) {
					rows.add("{\"SN\":" + quote(p.sn) + ",\"Peer\":" + quote(p.peer) + ",\"Online\":\"" + (p.online ? 1 : 0)
							+ "\",\"LoginTime\":\"2026-12-01 08:00:00\",\"CltInfo\":" + quote(p.cltInfo) + "}");
				}
			}
			int first = Integer.parseInt(a.getOrDefault("first", "0"));
			int lines = Integer.parseInt(a.getOrDefault("lines", "200"));
			List<String> page = rows.subList(Math.min(first, rows.size()), Math.min(first + lines, rows.size()));
			String data = "[{\"keyword\":" + quote(a.getOrDefault("keyword", "")) + ",\"num\":" + rows.size()
					+ ",\"nowNum\":" + page.size() + ",\"data\":" + quote("[" + String.join(",", page) + "]") + "}]";
			return result(OK, "\"data\":" + quote(data));
		}
		case "pushcode": {
			if (session(a.get("sessionId")) == null) {
				return result(BAD_SESSION);
			}
			Panel p = panels.get(a.get("hmisn"));
			if (p == null) {
				return result(NO_PANEL);
			}
			if (!p.online) {
				return result(PANEL_TIMEOUT);
			}
			p.code = String.format("%06d", random.nextInt(1000000));
			return result(OK);
		}
		case "devadd": {
			String owner = session(a.get("sessionId"));
			if (owner == null) {
				return result(BAD_SESSION);
			}
			Panel p = panels.get(a.get("hmisn"));
			if (p == null) {
				return result(NO_PANEL);
			}
			if (p.code == null || !p.code.equals(a.get("code"))) {
				return result(WRONG);
			}
			p.code = null;
			p.owner = owner;
			return result(OK);
		}
		default:
			return result(NO_PANEL);
		}
	}

	private String connection(String method, Map<String, String> a) {
		switch (method) {
		case "cnntadd": {
			if (session(a.get("session")) == null) {
				return result(BAD_SESSION);
			}
			Panel p = panelOfPeer(a.get("peerid"));
			if (p == null) {
				return result(NO_PANEL);
			}
			String client = a.get("clientaddr");
			for (Mapping m : mappings) {
				if (client != null ? m.client.equals(client) : m.peer.equals(p.peer) && m.listen.equals(a.get("listenaddr"))) {
					return result(MAPPING_EXISTS);
				}
			}
			String[] target = a.get("listenaddr").split(":");
			if (!p.online) {
				return result(PEER_TIMEOUT);
			}
			String host = target[0].equals("127.0.0.1") ? panelHost : target[0];
			int port = Integer.parseInt(target[1]);
			Mapping m = new Mapping();
			m.peer = p.peer;
			m.listen = a.get("listenaddr");
			try {
				// the local side: the client address asked for, else the panel's own port
				int local = client == null ? port : Integer.parseInt(client.split(":")[1]);
				m.server = new ServerSocket();
				m.server.setReuseAddress(true);
				m.server.bind(new InetSocketAddress("127.0.0.1", local), 16);
			} catch (IOException e) {
				return result(MAPPING_EXISTS);// the local port is taken
			}
			m.client = "127.0.0.1:" + m.server.getLocalPort();
			mappings.add(m);
			relay(m, host, panelPorts.getOrDefault(port, port));
			return result(OK, "\"clientaddr\":" + quote(m.client));
		}
		case "cnntquery": {
			Panel p = panelOfPeer(a.get("peerid"));
			for (Mapping m : mappings) {
				if (p != null && m.peer.equals(p.peer) && (m.listen.equals(a.get("listenaddr")) || m.client.equals(a.get("listenaddr")))) {
					return result(OK, "\"clientaddr\":" + quote(m.client));
				}
			}
			return result(MAPPING_EXISTS);// none: the app adds it
		}
		case "cnntlcldelete": {
			if (session(a.get("session")) == null) {
				return result(BAD_SESSION);
			}
			for (Mapping m : new ArrayList<>(mappings)) {
				if (m.client.equals(a.get("clientaddr"))) {
					close(m.server);
					mappings.remove(m);
				}
			}
			return result(OK);
		}
		default:
			return result(NO_PANEL);
		}
	}

	private String session(String id) {
		try {
			return sessions.get(Long.parseLong(id));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private Panel panelOfPeer(String peer) {
		for (Panel p : panels.values()) {
			if (p.peer.equals(peer)) {
				return p;
			}
		}
		return null;
	}

	/** Each connection to the mapping's local port is joined to the panel's service. */
	private static void relay(Mapping m, String host, int port) {
		Thread t = new Thread(() -> {
			while (!m.server.isClosed()) {
				try {
					Socket in = m.server.accept();
					Socket out = new Socket(host, port);
					pipe(in, out);
					pipe(out, in);
				} catch (IOException e) {
					// closed, or the panel went away: the app sees a dropped socket
				}
			}
		}, "relay " + m.client);
		t.setDaemon(true);
		t.start();
	}

	private static void pipe(Socket from, Socket to) {
		Thread t = new Thread(() -> {
			byte[] buf = new byte[8192];
			try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} catch (IOException e) {
				// one side closed
			}
			close(from);
			close(to);
		});
		t.setDaemon(true);
		t.start();
	}

	private static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private static String result(int code) {
		return "{\"result\":\"" + code + "\"}";
	}

	private static String result(int code, String more) {
		return "{\"result\":\"" + code + "\"," + more + "}";
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String decode(String raw) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < raw.length(); i++) {
			char c = raw.charAt(i);
			if (c == '%' && i + 2 < raw.length()) {
				out.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				out.write(c);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** "[{"k":"v",...}]" as the app's JsonTools writes it: flat string fields. */
	private static Map<String, String> jsonFields(String s) {
		Map<String, String> map = new HashMap<>();
		Matcher m = Pattern.compile("\"([^\"]*)\":\"([^\"]*)\"").matcher(s);
		while (m.find()) {
			map.put(m.group(1), m.group(2));
		}
		return map;
	}

	private static Map<String, String> queryFields(String s) {
		Map<String, String> map = new HashMap<>();
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				map.put(kv.substring(0, eq), kv.substring(eq + 1));
			}
		}
		return map;
	}
}
