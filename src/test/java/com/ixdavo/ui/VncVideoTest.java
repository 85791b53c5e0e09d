package com.ixdavo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.VideoView;

import com.ixdavo.Stubs;
import com.ixdavo.mhmi.R;
import com.ixdavo.stubs.HmiPanel;
import com.ixdavo.stubs.TunnelCloud;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The panel's VNC page and its cameras. */
@RunWith(RobolectricTestRunner.class)
public class VncVideoTest {
	private HmiPanel panel;
	private DevicesActivity d;

	@After
	public void stop() {
		Stubs.stopAll();
		if (panel != null) {
			panel.stop();
		}
	}

	private TunnelCloud openRemote() throws Exception {
		d = Robolectric.buildActivity(DevicesActivity.class, RemoteLoginTest.logIn("demo", "demo123")).setup().get();
		Stubs.waitFor(() -> ((ExpandableListView) d.findViewById(R.id.ListView)).getCount() == 4);
		return Stubs.cloud;
	}

	private Intent opened() throws Exception {
		Stubs.waitFor(() -> Shadows.shadowOf(d).peekNextStartedActivity() != null);
		return Shadows.shadowOf(d).getNextStartedActivity();
	}

	private Dialog option(int id) {
		((ExpandableListView) d.findViewById(R.id.ListView)).performItemClick(null, 1, 0);
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	private static String loadedUrl(Intent vnc) {
		AKVncActivity a = Robolectric.buildActivity(AKVncActivity.class, vnc).setup().get();
		return Shadows.shadowOf((WebView) a.findViewById(R.id.view_vnc)).getLastLoadedUrl();
	}

	@Test
	public void vncInLocalModeUsesThePanelsAddress() throws Exception {
		d = ConnectTest.localDevices();
		option(R.id.btn_vnc);
		Intent vnc = opened();
		AKVncActivity a = Robolectric.buildActivity(AKVncActivity.class, vnc).setup().get();
		WebView page = (WebView) a.findViewById(R.id.view_vnc);
		assertEquals("http://127.0.0.1:7430/novnc/vnc_auto.html?host=127.0.0.1&port=7530&true_color=1&view_only=false",
				Shadows.shadowOf(page).getLastLoadedUrl());
		// a link followed inside the page loads there and then, on the UI thread that follows it
		String link = "http://127.0.0.1:7430/novnc/vnc.html";
		Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
		assertEquals(link, Shadows.shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void vncInRemoteModeMapsBothPortsAndLeavingDeletesThem() throws Exception {
		TunnelCloud cloud = openRemote();
		option(R.id.btn_vnc);
		Intent vnc = opened();
		assertEquals(AKVncActivity.class.getName(), vnc.getComponent().getClassName());
		assertEquals(Arrays.asList("127.0.0.1:7430", "127.0.0.1:7530"), cloud.mappedClientAddresses());
		assertTrue(loadedUrl(vnc).startsWith("http://127.0.0.1:7430/novnc/vnc_auto.html?host=127.0.0.1&port=7530"));

		d.onBackPressed();// leaving the app
		Stubs.akDialogText();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Stubs.waitFor(() -> cloud.mappedClientAddresses().isEmpty());
	}

	@Test
	public void videoListsTheCamerasAndPlaysTheChosenOneThroughItsMapping() throws Exception {
		panel = HmiPanel.start("hmi123", true, 20105);
		for (int i = 3; i <= 6; i++) {
			panel.cameras.add("rtsp://admin:admin@127.0.0." + i + ":554/stream" + i);
		}
		TunnelCloud cloud = openRemote();
		cloud.panelPorts.put(10105, 20105);
		Dialog pass = option(R.id.btn_video);
		((EditText) pass.findViewById(R.id.commPassDialog)).setText("hmi123");
		pass.findViewById(R.id.btn_ok).performClick();
		// the camera list: one row a camera host
		Stubs.waitFor(() -> findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
		AlertDialog cameras = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = findList(cameras.getWindow().getDecorView());
		assertEquals(6, list.getCount());
		// built on the UI thread, so the socket's reader goes on with the next packets
		assertEquals(android.os.Looper.getMainLooper(), list.getHandler().getLooper());
		list.performItemClick(null, 5, 5);
		cameras.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Stubs.waitFor(() -> "127.0.0.6".equals(d.linkIp));

		Intent video = opened();
		assertEquals(VIDEOActivity.class.getName(), video.getComponent().getClassName());
		assertTrue(cloud.mappedClientAddresses().contains("127.0.0.1:10110"));
		VIDEOActivity v = Robolectric.buildActivity(VIDEOActivity.class, video).setup().get();
		assertEquals("rtsp://admin:admin@127.0.0.1:10110/stream6",
				Shadows.shadowOf((VideoView) v.findViewById(R.id.surface_stub)).getVideoURIString());
	}

	private static ListView findList(android.view.View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}
}
