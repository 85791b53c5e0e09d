package com.ixdavo.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.ixdavo.Stubs;
import com.ixdavo.client.AKTunnelServer;
import com.ixdavo.mhmi.R;
import com.ixdavo.stubs.TunnelCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RemoteLoginTest {
	private LoginActivity a;

	@Before
	public void start() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		Stubs.freshDataFolder();
		Stubs.cloud();
		a = LoginActivityTest.launch().get();
		Stubs.waitFor(() -> AKTunnelServer.getInstance().getTunnelState());
	}

	@After
	public void stop() {
		TunnelCloud.stop();
	}

	private void login(String user, String pass) {
		((EditText) a.findViewById(R.id.lgoin_accounts)).setText(user);
		((EditText) a.findViewById(R.id.login_password)).setText(pass);
		a.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void loginOpensDevices() throws Exception {
		login("demo", "demo123");
		Stubs.waitFor(() -> a.isFinishing());
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(DevicesActivity.class.getName(), next.getComponent().getClassName());
	}
}
