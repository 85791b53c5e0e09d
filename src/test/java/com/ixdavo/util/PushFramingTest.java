package com.ixdavo.util;

import static org.junit.Assert.assertEquals;

import android.app.NotificationManager;
import android.content.Context;

import com.ixdavo.Stubs;
import com.ixdavo.info.DevicesInfo;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** How the push client reads the server's frames: 0xAA 0xFF, length, byte, type, cmd, data, CR LF. */
@RunWith(RobolectricTestRunner.class)
public class PushFramingTest {

	@After
	public void stop() {
		PushTools.getInstance().killAlarmThread();
	}

	private static byte[] frame(int type, String data) {
		byte[] d = data.getBytes(StandardCharsets.UTF_8);
		int len = 11 + d.length;
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		f.write(0xAA);
		f.write(0xFF);
		f.write(len >> 24);
		f.write(len >> 16);
		f.write(len >> 8);
		f.write(len);
		f.write(0);
		f.write(type);
		f.write(1);
		f.write(d, 0, d.length);
		f.write(0x0D);
		f.write(0x0A);
		return f.toByteArray();
	}

	@Test
	public void badFramesAreDroppedAndFramesReadTogetherAreAllHandled() throws Exception {
		Stubs.freshApp();
		try (ServerSocket server = new ServerSocket()) {
			server.bind(new InetSocketAddress("127.0.0.1", 0));
			SharePreferenceUtil.getInstance().setIp("localhost");
			SharePreferenceUtil.getInstance().setPort(server.getLocalPort());
			PushTools.getInstance().startPush();
			ArrayList<DevicesInfo> panels = new ArrayList<DevicesInfo>();
			DevicesInfo panel = new DevicesInfo();
			panel.setSn("AKHMI-7001");
			panels.add(panel);
			PushTools.getInstance().setDevList(panels);
			try (Socket app = server.accept()) {
				OutputStream out = app.getOutputStream();
				out.write(new byte[] { 0x55, 0x01, 0, 0, 0, 20, 0, 2 });// no frame head: dropped
				out.flush();
				Thread.sleep(200);
				out.write(new byte[] { (byte) 0xAA, (byte) 0xFF, 0, 0, 0, 5, 0, 2 });// a length under 11: dropped
				out.flush();
				Thread.sleep(200);
				ByteArrayOutputStream two = new ByteArrayOutputStream();
				two.write(frame(2, "Oil low###t###0###AKHMI-7001###1"));
				two.write(frame(2, "Door open###t###0###AKHMI-7001###2"));
				out.write(two.toByteArray());// two alarms in one read
				out.flush();
				NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Stubs.waitFor(() -> Shadows.shadowOf(nm).getAllNotifications().size() == 2);
				assertEquals("Device AKHMI-7001Door open",
						Shadows.shadowOf(Shadows.shadowOf(nm).getAllNotifications().get(1)).getContentText().toString());
			}
		}
	}

	/** A failed connection, and one that the server closes, are tried again ten seconds later. */
	@Test
	public void failedOrClosedConnectionIsTriedAgain() throws Exception {
		Stubs.freshApp();
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		SharePreferenceUtil.getInstance().setIp("localhost");
		SharePreferenceUtil.getInstance().setPort(port);
		PushTools.getInstance().startPush();// nothing listens yet: refused
		Thread.sleep(500);
		try (ServerSocket server = new ServerSocket()) {
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress("127.0.0.1", port));
			server.setSoTimeout(5000);
			ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
			server.accept().close();// the server closes the connection
			Thread.sleep(500);
			ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
			server.accept().close();
		}
	}
}
