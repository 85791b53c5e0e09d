/*
 * Exercises remote login and registration against TunnelCloud, reached through the native tunnel
 * AkTunnel. start resets the app, starts the cloud, clears AKTunnelServer's private bStart flag,
 * launches the login screen, and waits until the tunnel runs with status 0. stop shuts the cloud
 * after each test. logIn repeats this whole path for other tests and returns the intent that opens
 * the device list. Replies come from other threads, so every outcome is awaited with Stubs.waitFor
 * rather than read at once.
 */
package com.ixdavo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.ixdavo.Stubs;
import com.ixdavo.client.AKTunnelServer;
import com.ixdavo.client.AkTunnel;
import com.ixdavo.mhmi.R;
import com.ixdavo.stubs.TunnelCloud;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Remote login and registration through the tunnel stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RemoteLoginTest {
	private LoginActivity a;
	private TunnelCloud cloud;
	private Field started;

	@Before
	public void start() throws Exception {
		Stubs.freshApp();
		cloud = Stubs.cloud();
		// bStart is private, so it is reached by reflection. The AKTunnelServer singleton outlives
		// each test, so without the reset a value left by an earlier test would satisfy the wait
		// below.
		started = AKTunnelServer.class.getDeclaredField("bStart");
		started.setAccessible(true);
		started.set(AKTunnelServer.getInstance(), false);// this start's own confirmation is awaited
		a = LoginActivityTest.launch().get();
		// Both the server's own state and the native status 0 must hold before a test may log in.
		Stubs.waitFor(() -> AKTunnelServer.getInstance().getTunnelState() && AkTunnel.jniTunnelStatusGet(0) == 0);
	}

	@After
	public void stop() {
		TunnelCloud.stop();
	}

	/** Logs in through the login screen; gives the intent that opens the device list. */
	static Intent logIn(String user, String pass) throws Exception {
		// A fresh instance runs the @Before step by hand. Its @After is never run, so the cloud
		// stays up for the caller.
		RemoteLoginTest t = new RemoteLoginTest();
		t.start();
		t.login(user, pass);
		// peek leaves the intent queued, so the get below still returns it.
		Stubs.waitFor(() -> Shadows.shadowOf(t.a).peekNextStartedActivity() != null);
		return Shadows.shadowOf(t.a).getNextStartedActivity();
	}

	private void login(String user, String pass) {
		((EditText) a.findViewById(R.id.lgoin_accounts)).setText(user);
		((EditText) a.findViewById(R.id.login_password)).setText(pass);
		// the cloud answers once the request dialog is up, as after a real round trip
		synchronized (cloud) {
			a.findViewById(R.id.login_btn).performClick();
			// Advancing the main looper by 10 ms while the lock is held lets the click's posted
			// work, such as showing the request dialog, run before the cloud can reply.
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		}
	}

	private void expectMessage(int text) throws Exception {
		// The dialog text is compared with the resource string. A failed login must leave the
		// login screen open.
		Stubs.waitFor(() -> Stubs.akDialogText().equals(a.getString(text)));
		assertFalse(a.isFinishing());
	}

	@Test
	public void loginOpensDevices() throws Exception {
		login("demo", "demo123");
		Stubs.waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
		assertTrue(a.isFinishing());
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(DevicesActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void loginFailuresShowTheirMessage() throws Exception {
		login("nobody", "demo123");
		expectMessage(R.string.usernotisexist);
		login("demo", "wrong1");
		expectMessage(R.string.passuntrueagain);
		// Stopping the cloud frees TunnelCloud.PORT, so the silent socket below can bind to it.
		TunnelCloud.stop();
		try (ServerSocket silent = new ServerSocket(TunnelCloud.PORT)) {// takes each request and closes it unanswered
			Thread t = new Thread(() -> {
				try {
					while (true) {
						Socket s = silent.accept();
						// Each connection is held for 200 ms and closed without a reply, so the
						// login ends with loginfail instead of an answer.
						Thread.sleep(200);
						s.close();
					}
				} catch (Exception e) {
					// closed
				}
			});
			t.start();
			login("demo", "demo123");
			// Leaving the try block closes the server socket; accept then throws and the thread
			// ends.
			expectMessage(R.string.loginfail);
		}
	}

	@Test
	public void tunnelNotReadyOrNoNetwork() throws Exception {
		// With the native tunnel stopped, a login shows waitServerInitSucess and never reaches the
		// cloud.
		AkTunnel.jniTunnelStop();
		login("demo", "demo123");
		expectMessage(R.string.waitServerInitSucess);

		// the tunnel runs but has not confirmed its start: the login waits 30 times 400 ms
		AkTunnel.jniTunnelStart(com.ixdavo.info.AKSystemInfo.getPath() + "tunnel.cfg", "");
		started.set(AKTunnelServer.getInstance(), false);
		login("demo", "demo123");
		// 13 s of looper time covers the 12 s that 30 waits of 400 ms take, so the timeout message
		// is due.
		ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS);
		expectMessage(R.string.networktimeout);
		// The flag is restored so the last case gets past the tunnel check and fails on the
		// network instead.
		started.set(AKTunnelServer.getInstance(), true);

		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network the ConnectivityManager knows is reported disconnected, which gives
		// networkunused.
		for (NetworkInfo n : cm.getAllNetworkInfo()) {
			Shadows.shadowOf(cm).setNetworkInfo(n.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					n.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
		}
		login("demo", "demo123");
		expectMessage(R.string.networkunused);
	}

	@Test
	public void registerThenLogIn() throws Exception {
		a.findViewById(R.id.regist_btn).performClick();
		Intent reg = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), reg.getComponent().getClassName());
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, reg).setup().get();
		// Each row holds the name, password, repeated password and the resource name of the
		// expected message. The rows are an empty name, an empty password, a mismatch, a
		// 3-character password, and the existing account demo.
		String[][] cases = { { "", "secret1", "secret1", "usernamenotnull" }, { "neo", "", "", "passwordnull" },
				{ "neo", "secret1", "secret2", "passunsame" }, { "neo", "abc", "abc", "passlengthunscope" },
				{ "demo", "secret1", "secret1", "accisexist" } };
		for (String[] c : cases) {
			((EditText) r.findViewById(R.id.reg_name)).setText(c[0]);
			((EditText) r.findViewById(R.id.reg_password)).setText(c[1]);
			((EditText) r.findViewById(R.id.reg_password2)).setText(c[2]);
			r.findViewById(R.id.register_btn).performClick();
			// getIdentifier turns the resource name into its id; the rows hold names because the
			// ids aren't compile-time constants in a String array.
			int id = r.getResources().getIdentifier(c[3], "string", r.getPackageName());
			Stubs.waitFor(() -> Stubs.akDialogText().equals(r.getString(id)));
		}
		((EditText) r.findViewById(R.id.reg_name)).setText("neo");
		r.findViewById(R.id.register_btn).performClick();
		// A successful registration finishes the register activity and shows the registersucc
		// toast.
		Stubs.waitFor(() -> r.isFinishing());
		assertEquals(r.getString(R.string.registersucc), ShadowToast.getTextOfLatestToast());

		// The new account then logs in through the original login activity a.
		login("neo", "secret1");
		Stubs.waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
	}
}
