/*
 * Runs MhmiNet against a local server socket. A separate thread reads the 10-byte MD5 request and
 * answers with a frame whose first 7 bytes arrive before the rest, so getMd5 has to finish reading
 * the frame after more than one read. The answer runs on its own thread because getMd5 blocks the
 * test thread until the reply is complete. The timeout makes a hanging read fail the test.
 */
package com.ixdavo.info;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The blocking panel client that asks for a project's MD5. */
@RunWith(RobolectricTestRunner.class)
public class MhmiNetTest {

	@Test(timeout = 10000)
	public void replyWhoseBodyComesAfterItsHeaderIsReadWhole() throws Exception {
		try (ServerSocket panel = new ServerSocket()) {
			panel.bind(new InetSocketAddress("127.0.0.1", 0));
			MhmiNet net = new MhmiNet();
			net.open("127.0.0.1", panel.getLocalPort());
			try (Socket s = panel.accept()) {
				Thread answer = new Thread(() -> {
					try {
						// 10 bytes is the size of a frame with no data.
						new DataInputStream(s.getInputStream()).readFully(new byte[10]);// the MD5 request
						byte[] reply = new MhmiNetPkg((byte) 0, (byte) 1, (byte) 2, (byte) 5, "0a1b".getBytes(), 0).getBytes();
						// The split after 7 bytes sends the start byte and the whole header first,
						// and the data, CRC and tail later.
						com.ixdavo.Stubs.writeInTwoParts(s.getOutputStream(), reply, 7);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				});
				answer.start();
				// getMd5 returns the reply's data bytes.
				assertEquals("0a1b", new String(net.getMd5()));
			}
			net.closeSocket();
		}
	}
}
