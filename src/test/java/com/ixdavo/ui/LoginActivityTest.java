/*
 * Drives the login screen under Robolectric, launched from the package's launcher intent. The
 * tests cover the remembered login type and account, refusal of empty fields and malformed
 * addresses, the menu's server setting dialog, and the exit confirmation. Each test starts from
 * Stubs.freshApp so stored preferences don't carry over. launch and localMode are package-visible
 * so that other tests can reach the login screen the same way.
 */
package com.ixdavo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixdavo.Stubs;
import com.ixdavo.mhmi.R;
import com.ixdavo.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The login screen, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void freshApp() throws Exception {
		Stubs.freshApp();
	}

	static ActivityController<LoginActivity> launch() {
		// Asking the package manager for the launch intent checks that the manifest makes
		// LoginActivity the launcher entry, rather than only building the class directly.
		Intent main = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixdavo.mhmi");
		assertEquals(LoginActivity.class.getName(), main.getComponent().getClassName());
		// setup takes the activity through create, start and resume, so its views exist and are
		// filled when the test reads them.
		return Robolectric.buildActivity(LoginActivity.class, main).setup();
	}

	static void localMode() {
		// Type 1 is the local mode: after it the local box is checked, and checking the remote box
		// stores 0.
		SharePreferenceUtil.getInstance().setLoginType(1);
	}

	private static void login(LoginActivity a, String account) {
		((EditText) a.findViewById(R.id.lgoin_accounts)).setText(account);
		a.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void opensWithRememberedTypeAndSavedAccount() {
		localMode();
		// The saved id is what launch fills into the account field.
		SharePreferenceUtil.getInstance().setId("192.168.9.9");
		LoginActivity a = launch().get();
		assertTrue(((CheckBox) a.findViewById(R.id.checkbox_local)).isChecked());
		assertEquals("192.168.9.9", ((EditText) a.findViewById(R.id.lgoin_accounts)).getText().toString());
		// the saved password (default) is filled in
		assertEquals("123456", ((EditText) a.findViewById(R.id.login_password)).getText().toString());
		((CheckBox) a.findViewById(R.id.checkbox_remote)).setChecked(true);
		// Checking the remote box writes type 0 at once and clears the local box, so the two boxes
		// act as a pair.
		assertEquals(0, SharePreferenceUtil.getInstance().getLoginType());
		assertFalse(((CheckBox) a.findViewById(R.id.checkbox_local)).isChecked());
	}

	@Test
	public void emptyAccountOrPasswordIsRefused() {
		localMode();
		LoginActivity a = launch().get();
		((EditText) a.findViewById(R.id.login_password)).setText("");
		login(a, "127.0.0.1");
		// An empty password is refused with a platform AlertDialog, not the app's own dialog that
		// akDialogText reads.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.accorpassisnotnull), Shadows.shadowOf(d).getMessage().toString());
		assertNull(Shadows.shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void localLoginChecksTheAddressThenOpensDevices() {
		localMode();
		LoginActivity a = launch().get();
		// Each bad address fails a different rule: an octet over 255, three parts, five parts,
		// letters, and a leading zero. Each one shows ipuntrue and starts nothing.
		for (String bad : new String[] { "256.1.1.1", "10.0.0", "1.2.3.4.5", "a.b.c.d", "001.2.3.4" }) {
			login(a, bad);
			assertEquals(bad, a.getString(R.string.ipuntrue), Stubs.akDialogText());
		}
		assertNull(Shadows.shadowOf(a).getNextStartedActivity());
		login(a, "127.0.0.1");
		// getNextStartedActivity takes the intent off the queue, so it gives the activity that
		// this accepted login started.
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(DevicesActivity.class.getName(), next.getComponent().getClassName());
		// The accepted address is stored as the id, which the next launch puts back into the
		// account field.
		assertEquals("127.0.0.1", SharePreferenceUtil.getInstance().getId());
		assertTrue(a.isFinishing());
	}

	@Test
	public void menuSettingSavesIpAndPort() {
		localMode();
		LoginActivity a = launch().get();
		// The item is handed straight to onOptionsItemSelected, so no inflated menu is needed.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.login_menu_setting));
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText ip = (EditText) d.findViewById(R.id.setting_ip);
		// With both fields still empty the dialog refuses to save and shows the iporportisnotnull
		// toast.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The toast is posted to the main looper, so it is only seen after idling.
		ShadowLooper.idleMainLooper();
		assertEquals(a.getString(R.string.iporportisnotnull), ShadowToast.getTextOfLatestToast());

		ip.setText("10.1.2.3");
		((EditText) d.findViewById(R.id.setting_port)).setText("30001");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(a.getString(R.string.savesuccandrestart), ShadowToast.getTextOfLatestToast());
		// The values land in the private preferences file saveUser, with the port stored as an
		// int, not a string.
		android.content.SharedPreferences sp = a.getSharedPreferences("saveUser", 0);
		assertEquals("10.1.2.3", sp.getString("ip", null));
		assertEquals(30001, sp.getInt("port", 0));
	}

	@Test
	public void menuExitAndBackAskBeforeLeaving() {
		localMode();
		LoginActivity a = launch().get();
		a.onOptionsItemSelected(new RoboMenuItem(R.id.login_menu_exit));
		// The exit item and the back key each open the app's question, with different texts;
		// neither one finishes the activity on its own.
		assertEquals(a.getString(R.string.exitclient), Stubs.akDialogText());
		a.onBackPressed();
		assertEquals(a.getString(R.string.issureexit), Stubs.akDialogText());
		assertFalse(a.isFinishing());
		Dialog d = ShadowDialog.getLatestDialog();
		// Only OK on the latest question finishes the activity.
		d.findViewById(R.id.btn_ok).performClick();
		assertTrue(a.isFinishing());
	}
}
