package com.ixdavo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.ixdavo.Stubs;
import com.ixdavo.client.AKClientSocket;
import com.ixdavo.client.AKTunnelServer;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.mhmi.R;
import com.ixdavo.stubs.HmiPanel;
import com.ixdavo.stubs.TunnelCloud;
import com.ixdavo.util.SharePreferenceUtil;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Connecting to a panel, its password, and downloading its project. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
	private HmiPanel panel;
	private DevicesActivity d;

	@After
	public void stop() {
		Stubs.stopAll();// the app's socket first, so that it does not connect again
		if (panel != null) {
			panel.stop();
		}
	}

	private void openLocal() throws Exception {
		// localDevices is static so that DevicesActivityTest can reuse it.
		d = localDevices();
	}

	/** The device list in local mode, for the panel at 127.0.0.1. */
	static DevicesActivity localDevices() throws Exception {
		Stubs.freshApp();
		// In local mode, the login field takes the panel's address instead of an account.
		LoginActivityTest.localMode();
		LoginActivity login = LoginActivityTest.launch().get();
		((EditText) login.findViewById(R.id.lgoin_accounts)).setText("127.0.0.1");
		login.findViewById(R.id.login_btn).performClick();
		// The device list is built from the intent that the login screen started.
		DevicesActivity d = Robolectric.buildActivity(DevicesActivity.class, Shadows.shadowOf(login).getNextStartedActivity()).setup().get();
		// One second of main-looper time lets the list fill in before it is used.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return d;
	}

	/** HMI on the panel of the local list, with its password; gives the intent that opens the screens. */
	static Intent openHmi(DevicesActivity d, String password) throws Exception {
		hmiWithPassword(d, 1, password);
		// peekNextStartedActivity leaves the intent in place while polling, and
		// getNextStartedActivity then takes it.
		Stubs.waitFor(() -> Shadows.shadowOf(d).peekNextStartedActivity() != null);
		return Shadows.shadowOf(d).getNextStartedActivity();
	}

	/** The device list in remote mode; the panel stand-in serves the panels' port 10105. */
	private TunnelCloud openRemote() throws Exception {
		d = Robolectric.buildActivity(DevicesActivity.class, RemoteLoginTest.logIn("demo", "demo123")).setup().get();
		// Four flat items are the group row plus the account's three panels.
		Stubs.waitFor(() -> ((ExpandableListView) d.findViewById(R.id.ListView)).getCount() == 4);
		// The app's connection to panel port 10105 is sent to 20105, which is where the remote
		// tests start HmiPanel.
		Stubs.cloud.panelPorts.put(10105, 20105);
		return Stubs.cloud;
	}

	private Intent opened() throws Exception {
		Stubs.waitFor(() -> Shadows.shadowOf(d).peekNextStartedActivity() != null);
		return Shadows.shadowOf(d).getNextStartedActivity();
	}

	private Dialog optionDialog(int row) {
		((ExpandableListView) d.findViewById(R.id.ListView)).performItemClick(null, row, 0);
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	/** Picks the panel, HMI, and types the connection password. */
	private Dialog hmiWithPassword(String password) {
		return hmiWithPassword(1, password);
	}

	private Dialog hmiWithPassword(int row, String password) {
		return hmiWithPassword(d, row, password);
	}

	/**
	 * row is a flat list position, where 0 is the group row, so 1 is the first panel.
	 */
	static Dialog hmiWithPassword(DevicesActivity d, int row, String password) {
		((ExpandableListView) d.findViewById(R.id.ListView)).performItemClick(null, row, 0);
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_zutai).performClick();
		ShadowLooper.idleMainLooper();
		Dialog pass = ShadowDialog.getLatestDialog();
		((EditText) pass.findViewById(R.id.commPassDialog)).setText(password);
		pass.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper();
		return pass;
	}

	@Test
	public void localConnectDownloadsTheProjectAndOpensItsFirstScene() throws Exception {
		panel = HmiPanel.start("hmi123", true, 10105);
		openLocal();
		hmiWithPassword("hmi123");
		// The last ProgressDialog shown is the one that reports the download.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
				.filter(x -> x instanceof ProgressDialog).reduce((a, b) -> b).get();
		Stubs.waitFor(() -> Shadows.shadowOf(d).peekNextStartedActivity() != null);
		Intent hmi = Shadows.shadowOf(d).getNextStartedActivity();
		assertEquals(HMIActivity.class.getName(), hmi.getComponent().getClassName());
		assertEquals("127.0.0.1", hmi.getStringExtra("host"));
		assertEquals(10105, hmi.getIntExtra("port", 0));
		// By this point the progress message has switched to the file-size text.
		assertTrue(Shadows.shadowOf(progress).getMessage().toString().startsWith(d.getString(R.string.filesize)));
		// the project is kept per S/N and unzipped into the app's folder
		File akz = new File(AKSystemInfo.getPath() + "TempFile/127.0.0.1/App.akz");
		// In local mode the project is stored under the host address, and its size must equal the
		// panel's project.
		assertEquals(panel.project.length, akz.length());
		assertTrue(new File(AKSystemInfo.getPath() + "sd.dat").exists());
	}

	@Test
	public void optionAndPasswordDialogs() throws Exception {
		// The panel listens on 20105, the port that the cloud maps 10105 to.
		panel = HmiPanel.start("hmi123", true, 20105);
		openRemote();
		// an RG panel has no VNC
		Button vnc = (Button) optionDialog(2).findViewById(R.id.btn_vnc);
		// The VNC button of row 2 is grayed out.
		assertEquals(Color.GRAY, vnc.getCurrentTextColor());
		vnc.performClick();
		// Pressing it opens no password dialog and starts no screen.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.commPassDialog));
		assertNull(Shadows.shadowOf(d).getNextStartedActivity());
		ShadowDialog.getLatestDialog().dismiss();

		// An empty password only shows a toast, and the dialog stays open for the next tries.
		Dialog pass = hmiWithPassword(1, "");
		assertEquals(d.getString(R.string.connpassnotnull), ShadowToast.getTextOfLatestToast());
		// Both 5 and 17 characters are rejected, while the six-character password below goes
		// through.
		for (String bad : new String[] { "12345", "12345678901234567" }) {
			((EditText) pass.findViewById(R.id.commPassDialog)).setText(bad);
			pass.findViewById(R.id.btn_ok).performClick();
			assertEquals(d.getString(R.string.connpasslengthunscope), ShadowToast.getTextOfLatestToast());
		}
		((EditText) pass.findViewById(R.id.commPassDialog)).setText("hmi123");
		pass.findViewById(R.id.btn_ok).performClick();
		// the MD5 of the password is kept for the panel's S/N
		assertEquals(HmiPanel.md5("hmi123"), SharePreferenceUtil.getInstance().getDevPassWd("AKHMI-7001"));
		assertEquals(HMIActivity.class.getName(), opened().getComponent().getClassName());
	}

	@Test
	public void remoteConnectMapsThePortThenTheNextConnectQueriesIt() throws Exception {
		panel = HmiPanel.start("hmi123", true, 20105);
		TunnelCloud cloud = openRemote();
		hmiWithPassword(1, "hmi123");
		Intent hmi = opened();
		assertEquals(HMIActivity.class.getName(), hmi.getComponent().getClassName());
		assertEquals("127.0.0.1", hmi.getStringExtra("host"));
		assertEquals(10105, hmi.getIntExtra("port", 0));
		assertEquals(Arrays.asList("127.0.0.1:10105"), cloud.mappedClientAddresses());
		// In remote mode the project is stored under the panel's S/N instead of the host.
		File akz = new File(AKSystemInfo.getPath() + "TempFile/AKHMI-7001/App.akz");
		// The file's timestamp tells whether the second connect downloads the project again; the
		// 20 ms sleep makes a rewrite visible in it.
		long downloaded = akz.lastModified();
		AKClientSocket.getInstance().exit();// the HMI screen closes

		// the same panel again: its mapping is queried, and the project that the app holds is kept
		Thread.sleep(20);
		hmiWithPassword(1, "hmi123");
		assertEquals(HMIActivity.class.getName(), opened().getComponent().getClassName());
		assertEquals(downloaded, akz.lastModified());
		// Connecting a second time queries the mapping and does not add another one.
		assertEquals(1, cloud.mappedClientAddresses().size());
		AKClientSocket.getInstance().exit();

		// leaving the app deletes the mapping; the query then answers 18 and the app adds it again
		AKTunnelServer.getInstance().onStopTunnelServer();
		// The mapping is deleted asynchronously, so the test polls until the cloud's list is
		// empty.
		Stubs.waitFor(() -> cloud.mappedClientAddresses().isEmpty());
		hmiWithPassword(1, "hmi123");
		assertEquals(HMIActivity.class.getName(), opened().getComponent().getClassName());
		assertEquals(Arrays.asList("127.0.0.1:10105"), cloud.mappedClientAddresses());
	}

	@Test
	public void failuresShowTheirMessage() throws Exception {
		panel = HmiPanel.start("hmi123", true, 10105);
		openLocal();
		hmiWithPassword("wrong1");
		// A wrong password ends in the passErr message.
		Stubs.waitFor(() -> Stubs.akDialogText().equals(d.getString(R.string.passErr)));
		AKClientSocket.getInstance().exit();

		// With full set, the panel turns the connection away and the app shows devconnfill.
		panel.full = true;
		hmiWithPassword("hmi123");
		Stubs.waitFor(() -> Stubs.akDialogText().equals(d.getString(R.string.devconnfill)));
		AKClientSocket.getInstance().exit();
		panel.stop();

		// A panel started with false has no project to send, which gives noisexistfile.
		panel = HmiPanel.start("hmi123", false, 10105);
		hmiWithPassword("hmi123");
		Stubs.waitFor(() -> Stubs.akDialogText().equals(d.getString(R.string.noisexistfile)));
		AKClientSocket.getInstance().exit();
		panel.stop();
		panel = null;

		try (ServerSocket silent = new ServerSocket()) {// takes the connection, never answers
			// Reusing the address lets the bind succeed while the stopped panel's port is still
			// lingering.
			silent.setReuseAddress(true);
			// The bind is tried up to 51 times, 100 ms apart, and the last BindException is
			// rethrown.
			for (int i = 0; !silent.isBound(); i++) {// once the panel's port is free
				try {
					silent.bind(new java.net.InetSocketAddress("127.0.0.1", 10105));
				} catch (java.net.BindException e) {
					if (i == 50) {
						throw e;
					}
					Thread.sleep(100);
				}
			}
			hmiWithPassword("hmi123");
			// The real-time sleep lets the app connect first; the 15 s of looper time then runs
			// the app's timeout on the main thread.
			Thread.sleep(1000);
			ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
			assertEquals(d.getString(R.string.inittimeout), Stubs.akDialogText());
			AKClientSocket.getInstance().exit();
		}
	}

	@Test
	public void refusedMappings() throws Exception {
		TunnelCloud cloud = openRemote();
		cloud.setOnline("AKHMI-7001", false);// gone offline since the list came
		hmiWithPassword(1, "hmi123");
		Stubs.waitFor(() -> Stubs.akDialogText().equals(d.getString(R.string.devaddfail)));

		// Because the session is gone, the next mapping request fails with devconnfail.
		Stubs.cloud();// the cloud restarted: the session is gone
		hmiWithPassword(2, "hmi123");// another panel: the old mapping is deleted first
		Stubs.waitFor(() -> Stubs.akDialogText().equals(d.getString(R.string.devconnfail)));
	}

	@Test
	public void rgPanelUpdateIsConfirmedFirst() throws Exception {
		panel = HmiPanel.start("hmi123", true, 10105);
		// rgUpdate makes the panel ask for an update, which must be confirmed before the project
		// opens.
		panel.rgUpdate = true;
		openLocal();
		hmiWithPassword("hmi123");
		Stubs.waitFor(() -> Stubs.akDialogText().equals(d.getString(R.string.isUpdateVersion)));
		// OK leads to updateSucc and then the HMI screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Stubs.waitFor(() -> Stubs.akDialogText().equals(d.getString(R.string.updateSucc)));
		assertEquals(HMIActivity.class.getName(), opened().getComponent().getClassName());
		AKClientSocket.getInstance().exit();

		hmiWithPassword("hmi123");
		Stubs.waitFor(() -> Stubs.akDialogText().equals(d.getString(R.string.isUpdateVersion)));
		// Cancel leads to updateFail, and no screen is opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		Stubs.waitFor(() -> Stubs.akDialogText().equals(d.getString(R.string.updateFail)));
	}
}
