/*
 * Runs the app's singleton panel socket against a local ServerSocket that acts as the panel,
 * checking how often unanswered requests are sent and how incoming frames are read. framesIn reads
 * the raw bytes the app writes: it resynchronizes on the 0xAA start byte, skips each frame by its
 * length field and records the frame's type and func. The second test also counts the socket's
 * reader threads by name after a reconnect. stop() calls exit() after every test so that the
 * singleton's connection and reader do not carry over into the next test.
 */
package com.ixdavo.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixdavo.Stubs;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.MhmiNetPkg;

import java.io.DataInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The socket's framing and its resend rule, seen from the panel's side. */
@RunWith(RobolectricTestRunner.class)
public class AKClientSocketTest {

	@After
	public void stop() {
		AKClientSocket.getInstance().exit();
	}

	/** The frames' types and funcs that the app sends in the time given. */
	private static List<String> framesIn(Socket s, long millis) throws Exception {
		List<String> got = new ArrayList<>();
		// The 100 ms read timeout keeps a read from blocking past the deadline, so the loop can
		// check the clock and end.
		s.setSoTimeout(100);
		DataInputStream in = new DataInputStream(s.getInputStream());
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			try {
				// Bytes that are not a start byte are dropped, so the scan picks up again at the
				// next 0xAA.
				if ((in.readByte() & 0xFF) != 0xAA) {
					continue;
				}
				// After the start byte come id, type, func, cmd and the data length as two bytes,
				// high byte first.
				byte[] head = new byte[6];
				in.readFully(head);
				// This skips the data plus three more bytes: the two CRC bytes and the 0xCC tail.
				// For example, length bytes 0x01 0x2C give 300 + 3 = 303 bytes.
				in.readFully(new byte[((head[4] & 0xFF) << 8) + (head[5] & 0xFF) + 3]);
				// head[1] is the type and head[2] is the func, printed as signed bytes.
				got.add(head[1] + "/" + head[2]);
			} catch (java.net.SocketTimeoutException e) {
				// nothing yet
			}
		}
		return got;
	}

	@Test
	public void unansweredRequestsAreSentAgainTwiceThenDropped() throws Exception {
		Stubs.freshApp();
		AKSystemInfo.sConnPasswd = "5f933566e6a228758725650790720349";
		try (ServerSocket panel = new ServerSocket()) {
			// Port 0 lets the system pick a free port, which is then passed to startNet.
			panel.bind(new InetSocketAddress("127.0.0.1", 0));
			AKClientSocket.getInstance().startNet("127.0.0.1", panel.getLocalPort());
			try (Socket s = panel.accept()) {
				// the password request (type 4, func 4) goes once and twice again, 600 ms apart
				assertEquals(List.of("4/4", "4/4", "4/4"), framesIn(s, 2500));
				// a request without resends goes once
				AKClientSocket.getInstance().sendHeartPkg();
				// The one-second window is longer than the 600 ms resend gap, so a resend of the
				// heartbeat would show up here.
				assertEquals(List.of("4/5"), framesIn(s, 1000));
			}
		}
	}

	/** A frame whose header comes in two parts is read whole; a failed write connects again with one reader. */
	@Test
	public void splitHeaderIsReadWholeAndAFailedSocketConnectsAgainWithOneReader() throws Exception {
		Stubs.freshApp();
		List<MhmiNetPkg> got = new java.util.concurrent.CopyOnWriteArrayList<>();
		AKClientSocket.getInstance().setISocketCall(new AKClientSocket.ISocketCall() {
			public void onError() {
			}

			public void outTime() {
			}

			public void onRecv(MhmiNetPkg pkg) {
				got.add(pkg);
			}
		});
		try (ServerSocket panel = new ServerSocket()) {
			panel.bind(new InetSocketAddress("127.0.0.1", 0));
			// The snapshot is taken before startNet, so that the readers left over from earlier
			// tests can be subtracted later.
			java.util.Set<Thread> earlier = readers();// other tests' readers may still be ending
			AKClientSocket.getInstance().startNet("127.0.0.1", panel.getLocalPort());
			Socket first = panel.accept();
			byte[] frame = new MhmiNetPkg((byte) 0, (byte) 3, (byte) 1, (byte) 5, new byte[] { 0x12, 0x34 }, 0).getBytes();
			// The first write stops after 3 bytes, so the header reaches the app in two reads.
			Stubs.writeInTwoParts(first.getOutputStream(), frame, 3);
			Stubs.waitFor(() -> !got.isEmpty());
			assertEquals("3/1/5", got.get(0).Type + "/" + got.get(0).Func + "/" + got.get(0).Cmd);
			assertArrayEquals(new byte[] { 0x12, 0x34 }, got.get(0).Data);

			// Linger 0 makes close() reset the connection instead of closing it in order, so the
			// app's later writes fail.
			first.setSoLinger(true, 0);
			first.close();// reset: the app's next writes fail
			// accept() waits up to 10 s for the app to connect again.
			panel.setSoTimeout(10000);
			// A write to a reset socket can still succeed once, so several heartbeats are sent to
			// make sure that one of them fails.
			for (int i = 0; i < 5; i++) {
				AKClientSocket.getInstance().sendHeartPkg();
			}
			try (Socket second = panel.accept()) {
				// The pause gives a second reader time to start, if one were started.
				Thread.sleep(500);
				java.util.Set<Thread> now = readers();
				now.removeAll(earlier);
				assertEquals(1, now.size());
			}
		}
	}

	private static java.util.Set<Thread> readers() {
		java.util.Set<Thread> r = new java.util.HashSet<>(Thread.getAllStackTraces().keySet());
		// The match is exact and includes the trailing space in the thread name.
		r.removeIf(t -> !t.getName().equals("ak_client_socket_read "));
		return r;
	}
}
