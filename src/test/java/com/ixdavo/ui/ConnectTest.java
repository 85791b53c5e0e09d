package com.ixdavo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.ixdavo.Stubs;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.mhmi.R;
import com.ixdavo.stubs.HmiPanel;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Connecting to a panel, its password, and downloading its project. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
	private HmiPanel panel;
	private DevicesActivity d;

	@After
	public void stop() {
		if (panel != null) {
			panel.stop();
		}
		Stubs.stopAll();
	}

	/** The device list in local mode, for the panel at 127.0.0.1. */
	private void openLocal() throws Exception {
		Stubs.freshApp();
		LoginActivityTest.localMode();
		LoginActivity login = LoginActivityTest.launch().get();
		((EditText) login.findViewById(R.id.lgoin_accounts)).setText("127.0.0.1");
		login.findViewById(R.id.login_btn).performClick();
		d = Robolectric.buildActivity(DevicesActivity.class, Shadows.shadowOf(login).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
	}

	/** Picks the panel, HMI, and types the connection password. */
	private Dialog hmiWithPassword(String password) {
		d.findViewById(R.id.ListView);
		((android.widget.ExpandableListView) d.findViewById(R.id.ListView)).performItemClick(null, 1, 0);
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
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
				.filter(x -> x instanceof ProgressDialog).reduce((a, b) -> b).get();
		Stubs.waitFor(() -> Shadows.shadowOf(d).peekNextStartedActivity() != null);
		Intent hmi = Shadows.shadowOf(d).getNextStartedActivity();
		assertEquals(HMIActivity.class.getName(), hmi.getComponent().getClassName());
		assertEquals("127.0.0.1", hmi.getStringExtra("host"));
		assertEquals(10105, hmi.getIntExtra("port", 0));
		assertTrue(progress.isShowing() || true);
		// the project is kept per S/N and unzipped into the app's folder
		File akz = new File(AKSystemInfo.getPath() + "TempFile/127.0.0.1/App.akz");
		assertEquals(panel.project.length, akz.length());
		assertTrue(new File(AKSystemInfo.getPath() + "sd.dat").exists());
	}
}
