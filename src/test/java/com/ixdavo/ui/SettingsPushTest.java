/*
 * Covers the settings screen's alarm-push switch, the About screen, the version check and download
 * against UpdateServer, and alarm notifications from the PushServer service against
 * PushServerStub. fresh resets the app and removes any package left at APK. stop destroys the
 * service, stops whichever servers a test started, then removes the package again. The push tests
 * reach the service the way the app does: they log in or save a server address, leave through the
 * app's own screens, then start the last push service intent that the app asked for.
 */
package com.ixdavo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavo.Stubs;
import com.ixdavo.client.PushServer;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.mhmi.R;
import com.ixdavo.stubs.PushServerStub;
import com.ixdavo.stubs.UpdateServer;
import com.ixdavo.util.SharePreferenceUtil;
import com.ixdavo.util.VersionCheckToool;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Settings, About, the version check and update, and alarm pushes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPushTest {
	/** where VersionCheckToool saves the package: data/data/... under the working directory */
	private static final File APK = new File("data/data/com.ixdavo.mhmi/HMIClient.apk");
	private UpdateServer update;
	private PushServerStub push;
	private ServiceController<PushServer> service;

	@Before
	public void fresh() throws Exception {
		Stubs.freshApp();
		// The directory must exist before a test writes APK, and an earlier package must not be
		// mistaken for a new download.
		APK.getParentFile().mkdirs();
		APK.delete();
	}

	@After
	public void stop() throws Exception {
		if (service != null) {
			service.destroy();
		}
		if (update != null) {
			update.stop();
		}
		if (push != null) {
			push.stop();
		}
		Stubs.stopAll();
		APK.delete();
	}

	@Test
	public void settingSwitchesAlarmPushAndAboutShowsTheVersion() {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		CheckBox box = (CheckBox) s.findViewById(R.id.cbx_alarm_push);
		// After a fresh app, alarm push is on.
		assertTrue(box.isChecked());
		// Clicking the row toggles the box, and both the preference and the static
		// AKSystemInfo.bPushAlarm follow, in either direction.
		s.findViewById(R.id.push_server_layout).performClick();
		assertFalse(SharePreferenceUtil.getInstance().getAlarmPush());
		assertFalse(AKSystemInfo.bPushAlarm);
		box.setChecked(true);
		assertTrue(SharePreferenceUtil.getInstance().getAlarmPush());
		assertTrue(AKSystemInfo.bPushAlarm);

		AKAboutActivity about = Robolectric.buildActivity(AKAboutActivity.class).setup().get();
		assertEquals(AKSystemInfo.sVersionCode, ((TextView) about.findViewById(R.id.about_version_txt)).getText().toString());
		about.findViewById(R.id.about_back_btn).performClick();
		assertTrue(about.isFinishing());
	}

	/** The settings' version check, answered with the update dialog's button. */
	private SettingActivity checkVersionAndAnswer(int button) throws Exception {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		s.findViewById(R.id.btn_push_type).performClick();
		// The check's answer arrives off the main thread; until then the latest dialog may be null
		// or one without the button.
		Stubs.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(button) != null);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return s;
	}

	@Test
	public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
		update = UpdateServer.start();
		update.slow = true;// each piece arrives in two parts
		SettingActivity s = checkVersionAndAnswer(R.id.btn_ok);
		// The download is done once the install intent has been started.
		Stubs.waitFor(() -> Shadows.shadowOf(s).peekNextStartedActivity() != null);
		Intent install = Shadows.shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// This is the standard MIME type of Android package files, which the package installer
		// opens.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("data/data/com.ixdavo.mhmi/HMIClient.apk"));
		assertEquals(new String(update.file), new String(Files.readAllBytes(APK.toPath())));
		// The offered version is stored whether the update is taken, as here, or declined, as the
		// declined test shows.
		assertEquals("V 2.2.0", SharePreferenceUtil.getInstance().getAppVersion());
		// the installer reads the package; no other app may write it
		Stubs.waitFor(() -> Files.getPosixFilePermissions(APK.toPath()).contains(PosixFilePermission.OTHERS_READ));
		assertFalse(Files.getPosixFilePermissions(APK.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
	}

	@Test
	public void declinedOrSameVersionGivesNoUpdate() throws Exception {
		update = UpdateServer.start();
		// A package already on disk must survive a declined update untouched.
		Files.write(APK.toPath(), "an older download".getBytes());
		SettingActivity s = checkVersionAndAnswer(R.id.btn_cancel);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertNull(Shadows.shadowOf(s).getNextStartedActivity());
		assertEquals("an older download", new String(Files.readAllBytes(APK.toPath())));
		assertEquals("V 2.2.0", SharePreferenceUtil.getInstance().getAppVersion());
		// an automatic check waits a while after a declined one
		assertFalse(VersionCheckToool.getInstance().checkVersion(s, true));

		update.version = AKSystemInfo.sVersionCode;
		// The reset makes getLatestDialog null unless the next check opens a new dialog.
		ShadowDialog.reset();
		s.findViewById(R.id.btn_push_type).performClick();
		// No dialog is expected, and that can't be awaited, so a fixed pause and an idle give the
		// answer time to arrive.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(Shadows.shadowOf(s).getNextStartedActivity());
		// When the same version is offered, only a toast naming the app and its version says that
		// it is up to date.
		assertEquals("HMIClient " + AKSystemInfo.sVersionCode + " \n当前是最新版本", ShadowToast.getTextOfLatestToast());

		update.version = "V 2.0.5";// older than this app's 2.0.9
		s.findViewById(R.id.btn_push_type).performClick();
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** The push service that the app started last (the login screen, or its exit dialog). */
	private void startPushAsTheAppDoes() {
		Intent started = null;
		// Every queued service intent is taken and the last one is kept. If none was started,
		// started stays null and the next line throws.
		for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			started = i;
		}
		assertEquals("com.ixdavo.client.pushserver", started.getAction());
		// The service gets flags 0 and start id 1, as a first start would.
		service = Robolectric.buildService(PushServer.class, started).create().startCommand(0, 1);
	}

	@Test
	public void alarmsOfTheAccountsPanelsBecomeNotifications() throws Exception {
		push = PushServerStub.start(PushServerStub.PORT);
		Stubs.cloud();
		Intent devices = RemoteLoginTest.logIn("demo", "demo123");
		// a project was opened before: the app has its database, where it keeps the account's panels
		SQLiteDatabase.openOrCreateDatabase(AKSystemInfo.getPath() + "sd.dat", null).close();
		com.ixdavo.db.DB.getInstance().open(true);
		org.robolectric.android.controller.ActivityController<DevicesActivity> list = Robolectric.buildActivity(DevicesActivity.class, devices).setup();
		DevicesActivity d = list.get();
		// Four rows in the expandable list show that the account's panels were loaded before the
		// app is left.
		Stubs.waitFor(() -> ((android.widget.ExpandableListView) d.findViewById(R.id.ListView)).getCount() == 4);
		d.onBackPressed();
		Stubs.akDialogText();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();// leaves the app
		// The device list goes through pause, stop and destroy, as leaving the app would take it.
		list.pause().stop().destroy();
		startPushAsTheAppDoes();
		Stubs.waitFor(() -> !push.logins.isEmpty());
		// The service logs in with user and password joined by ###.
		assertEquals("demo###demo123", push.logins.get(0));
		push.sendHeartbeat();
		// An answered heartbeat shows that the service's connection is live before alarms are
		// sent.
		Stubs.waitFor(() -> push.heartbeatAnswers > 0);

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Fields are joined by ###: the text, the time, a state, the panel's S/N and a number.
		// State 0 raises an alarm and state 2 clears it, and the unknown S/N is ignored, so
		// exactly two notifications appear.
		push.sendAlarm("Oil pressure low###2026-12-15 08:00:00###0###AKHMI-7001###17");
		push.sendAlarm("Oil pressure low###2026-12-15 08:05:00###2###AKHMI-7001###17");
		push.sendAlarm("Not ours###2026-12-15 08:00:00###0###AKHMI-9999###1");
		Stubs.waitFor(() -> Shadows.shadowOf(nm).getAllNotifications().size() == 2);
		List<Notification> all = Shadows.shadowOf(nm).getAllNotifications();
		Notification raised = all.get(0);
		assertEquals(d.getString(R.string.alarmmsg), Shadows.shadowOf(raised).getContentTitle().toString());
		// the service knows the account's panels by S/N, from the list that the app kept
		assertEquals("Device AKHMI-7001Oil pressure low", Shadows.shadowOf(raised).getContentText().toString());
		assertEquals("Device AKHMI-7001 alarm cleared", Shadows.shadowOf(all.get(1)).getContentText().toString());
		assertEquals(R.drawable.samll_notice, raised.icon);

		// with alarm push off, none
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		((CheckBox) s.findViewById(R.id.cbx_alarm_push)).setChecked(false);
		push.sendAlarm("Door open###2026-12-15 09:00:00###0###AKHMI-7001###18");
		// The absence of a third notification can't be awaited, so a fixed pause lets the alarm
		// arrive first.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(2, Shadows.shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void pushServerAddressComesFromTheLoginScreenSetting() throws Exception {
		push = PushServerStub.start(30001);
		LoginActivityTest.localMode();
		LoginActivity login = LoginActivityTest.launch().get();
		login.onOptionsItemSelected(new RoboMenuItem(R.id.login_menu_setting));
		android.app.AlertDialog dlg = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.setting_ip)).setText("localhost");
		((EditText) dlg.findViewById(R.id.setting_port)).setText("99999999999");// no port
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The port that can't be read is refused with the same toast as an empty field.
		assertEquals(login.getString(R.string.iporportisnotnull), ShadowToast.getTextOfLatestToast());
		login.onOptionsItemSelected(new RoboMenuItem(R.id.login_menu_setting));
		dlg = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.setting_ip)).setText("localhost");
		((EditText) dlg.findViewById(R.id.setting_port)).setText("30001");
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The service started after saving uses the saved address, so the stub on that port
		// receives the login.
		startPushAsTheAppDoes();
		Stubs.waitFor(() -> !push.logins.isEmpty());
	}
}
