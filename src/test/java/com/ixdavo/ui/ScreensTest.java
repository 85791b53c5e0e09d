/*
 * Runs the HMI screen live against HmiPanel, a local panel server. open starts the panel as
 * hmi123, selects it through ConnectTest's device list, builds HMIActivity from the resulting
 * intent and waits until the text 1234 appears. Tests read the scene through texts, which walks
 * the decor view and the rows of any ListView. They act through tap, which sends a down and an up
 * touch at a view's centre. Panel memory is read and written with panel.read and panel.write, and
 * every outcome is awaited with Stubs.waitFor, since the panel answers over sockets on other
 * threads.
 */
package com.ixdavo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavo.Stubs;
import com.ixdavo.mhmi.R;
import com.ixdavo.stubs.HmiPanel;
import com.ixdavo.view.AKScreenManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The panel's screens, live: items, values, writes and scenes. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private HmiPanel panel;
	private HMIActivity hmi;

	@Before
	public void open() throws Exception {
		// The name given here is the one that openHmi selects in the device list below.
		panel = HmiPanel.start("hmi123", true, 10105);
		DevicesActivity d = ConnectTest.localDevices();
		ActivityController<HMIActivity> c = Robolectric.buildActivity(HMIActivity.class, ConnectTest.openHmi(d, "hmi123")).setup();
		hmi = c.get();
		// Waiting for the first value means the scene is built and a first read has come back
		// before any test acts.
		Stubs.waitFor(() -> texts().contains("1234"));
	}

	@After
	public void stop() {
		// The app's connections are stopped before the panel that serves them.
		Stubs.stopAll();
		panel.stop();
	}

	/** The texts that the scene shows, in its views and the texts that they draw. */
	private List<String> texts() {
		List<String> out = new ArrayList<>();
		// The list is rebuilt on every call, so a waitFor condition always sees the views as they
		// are now.
		for (TextView t : textViews()) {
			out.add(t.getText().toString());
		}
		return out;
	}

	private List<TextView> textViews() {
		List<TextView> out = new ArrayList<>();
		collect(hmi.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<TextView> out) {
		if (v instanceof TextView) {
			out.add((TextView) v);
		}
		// The ListView's attached children are only the laid-out rows. Asking the adapter with no
		// view to reuse builds every row, including rows not on screen.
		if (v instanceof android.widget.ListView) {// the rows that its adapter gives
			android.widget.ListView list = (android.widget.ListView) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				collect(list.getAdapter().getView(i, null, list), out);
			}
		}
		// A ListView is also a ViewGroup, so its attached rows are visited a second time.
		// Duplicates don't affect the contains checks made on this list.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** A finger on the view whose text is given, through the screen's own touch handling. */
	private void tap(String text) {
		// find gives null when no view shows exactly this text, and the test then fails at the
		// next line.
		View v = find(hmi.getWindow().getDecorView(), text);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The centre in window coordinates: a view at x 100, width 40 is touched at x 120.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		// Going through the activity's dispatchTouchEvent runs the screen's own touch handling,
		// unlike performClick on the view.
		hmi.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		hmi.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static View find(View v, String text) {
		// The match is on the whole text, depth first, and the first view found wins. Adapter rows
		// that aren't attached are never searched.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	@Test
	public void firstSceneShowsItsItemsAndThePanelsValues() throws Exception {
		assertTrue(texts().toString(), texts().contains("Press line"));
		assertTrue(texts().contains("Pump off"));
		assertTrue(hmi.getWindow().getDecorView().findViewById(android.R.id.content) != null);
		// The bytes are high first: 0x09 × 256 + 0x29 = 2304 + 41 = 2345. As the comments pair
		// them, area 0 addresses D words and area 1 addresses M bits.
		panel.write(2, 1, 0, 100, new byte[] { 0x09, 0x29 });// D100 = 2345
		Stubs.waitFor(() -> texts().contains("2345"));
	}

	@Test
	public void buttonsWriteThePanelAndTheNewValuesComeBack() throws Exception {
		tap("Pump off");// bit switch: set M10
		// read returns the word's bytes high first, so [1] is the low byte, which is 1 once the
		// bit is set.
		Stubs.waitFor(() -> panel.read(2, 1, 1, 10, 1)[1] == 1);
		// Setting M10 changes the switch's own text and the lamp that reads the same bit.
		Stubs.waitFor(() -> texts().contains("Pump on") && texts().contains("Lamp on"));
		tap("Add 10");// word switch: D101 5 + 10
		// D101 starts at 5 on each fresh panel, so 15 fits in the low byte alone.
		Stubs.waitFor(() -> panel.read(2, 1, 0, 101, 1)[1] == 15);
		tap("Valve");// bit switch: invert M11
		Stubs.waitFor(() -> panel.read(2, 1, 1, 11, 1)[1] == 1);
	}

	@Test
	public void screenSwitchesAndTheSceneAddressChangeTheScene() throws Exception {
		tap("Settings");// given scene 1
		Stubs.waitFor(() -> texts().contains("Back"));
		// The scene number is read directly from the AKScreenManager singleton.
		assertEquals(1, AKScreenManager.getInstance().nSceneId);
		tap("Back");// the previous scene
		Stubs.waitFor(() -> texts().contains("Pump off"));
		// D900 is the scene address: the bytes 0 and 2 make the value 2.
		panel.write(2, 1, 0, 900, new byte[] { 0, 2 });// the panel switches to scene 2
		Stubs.waitFor(() -> texts().contains("Service"));
		assertEquals(2, AKScreenManager.getInstance().nSceneId);
		// its image, pie, bar graph, XY trend and ASCII text are drawn from the panel's values
		Stubs.waitFor(() -> texts().contains("PRESS01"));
		AbsoluteLayout scene = (AbsoluteLayout) ((ViewGroup) hmi.findViewById(android.R.id.content)).getChildAt(0);
		// The count is only a lower bound: the scene's AbsoluteLayout holds at least the six items
		// that this scene draws.
		assertTrue(String.valueOf(scene.getChildCount()), scene.getChildCount() >= 6);
		tap("PRESS01");// the ASCII input: empty is refused, text is written to D300
		ShadowLooper.idleMainLooper();
		android.app.AlertDialog ascii = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// OK with the field empty is refused with the inputnotnull toast, and nothing is written.
		ascii.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(hmi.getString(R.string.inputnotnull), ShadowToast.getTextOfLatestToast());
		tap("PRESS01");
		ShadowLooper.idleMainLooper();
		ascii = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((EditText) ascii.findViewById(R.id.inputasciiedit)).setText("LINE2");
		ascii.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Four words are 8 bytes, enough for the 5 characters of LINE2; startsWith ignores
		// whatever fills the rest.
		Stubs.waitFor(() -> new String(panel.read(2, 1, 0, 300, 4)).startsWith("LINE2"));
		tap("Minus 1");// word switch: D101 5 - 1
		Stubs.waitFor(() -> panel.read(2, 1, 0, 101, 1)[1] == 4);
		tap("Next");// the next scene after the last is the first
		Stubs.waitFor(() -> texts().contains("Pump off"));
	}

	/** Each scene draws, its views' own draw code run, and every text that it shows is opaque. */
	@Test
	public void everySceneDrawsWithOpaqueTexts() throws Exception {
		panel.raiseAlarm(1, 8, "Door open");
		for (int scene = 0; scene < 3; scene++) {
			int s = scene;
			// The scene number goes in the low byte, with 0 as the high byte.
			panel.write(2, 1, 0, 900, new byte[] { 0, (byte) s });
			Stubs.waitFor(() -> AKScreenManager.getInstance().nSceneId == s
					&& texts().contains(new String[] { "1234", "Door open", "PRESS01" }[s]));
			View window = hmi.getWindow().getDecorView();
			// Drawing runs each view's draw code, so any color it sets is in effect when the
			// colors are read.
			window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
			for (TextView t : textViews()) {
				// The message names the scene and the text, so a failure shows which view drew
				// transparent text.
				assertEquals(s + " " + t.getText(), 0xFF, t.getCurrentTextColor() >>> 24);
			}
		}
	}

	@Test
	public void languageSwitchChangesTheTexts() throws Exception {
		tap("Deutsch");
		Stubs.waitFor(() -> texts().contains("Pumpe aus") && texts().contains("Pressenlinie"));
	}

	@Test
	public void panelLinkStateIsShownUntilTheLinkIsBack() throws Exception {
		// Link 3 going down shows COM1OFF and link 9 shows NETOFF, as the waits check.
		panel.plcLink(3, false);
		Stubs.waitFor(() -> Stubs.akDialogText().equals(hmi.getString(R.string.COM1OFF)));
		// The reference is kept so the wait can see this same dialog close once the link returns.
		android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		panel.plcLink(3, true);
		Stubs.waitFor(() -> !shown.isShowing());
		panel.plcLink(9, false);
		Stubs.waitFor(() -> Stubs.akDialogText().equals(hmi.getString(R.string.NETOFF)));
	}

	@Test
	public void hmiUserLoginOpensTheItemsOfTheUsersGroups() throws Exception {
		tap("Settings");
		Stubs.waitFor(() -> texts().contains("Set 42"));
		// Before any user logs in, at least one visible view carries the lock image.
		assertTrue(lockShown());
		tap("Set 42");// locked: nothing is written
		// The absence of a write can't be awaited, so a fixed pause gives any write time to arrive
		// before D101 is checked.
		Thread.sleep(300);
		assertEquals(5, panel.read(2, 1, 0, 101, 1)[1]);

		tap("Log in");
		ShadowLooper.idleMainLooper();
		android.app.Dialog user = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// After being closed with back, a new dialog instance opens on the next tap, as the check
		// after it shows.
		user.onBackPressed();// closed with the back key, it opens again
		tap("Log in");
		ShadowLooper.idleMainLooper();
		assertTrue(user != org.robolectric.shadows.ShadowDialog.getLatestDialog());
		user = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		user.findViewById(R.id.login).performClick();
		// Logging in with no user chosen is refused with the usernull toast.
		assertEquals(hmi.getString(R.string.usernull), ShadowToast.getTextOfLatestToast());
		// The spinner opens a popup whose content is the list of the panel's two users; row 0 is
		// operator.
		user.findViewById(R.id.spinner_userList).performClick();
		android.widget.ListView names = (android.widget.ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView();
		assertEquals(2, names.getCount());
		names.performItemClick(null, 0, 0);
		assertEquals("operator", ((TextView) user.findViewById(R.id.spinner_userList)).getText().toString());
		((EditText) user.findViewById(R.id.passWord)).setText("9999");
		user.findViewById(R.id.login).performClick();
		// A wrong password is refused with invalid_user and leaves the dialog open.
		assertEquals(hmi.getString(R.string.invalid_user), ShadowToast.getTextOfLatestToast());
		tap("Log in");// the dialog is still open: no second one
		ShadowLooper.idleMainLooper();
		assertTrue(user == org.robolectric.shadows.ShadowDialog.getLatestDialog());
		((EditText) user.findViewById(R.id.passWord)).setText("1111");
		user.findViewById(R.id.login).performClick();
		// The right password closes the dialog within the click.
		assertTrue(!user.isShowing());
		// Idling runs the posted work that removes the locks, so the lock check and the write of
		// 42 that follow see the unlocked items.
		ShadowLooper.idleMainLooper();
		assertTrue(!lockShown());
		tap("Set 42");
		Stubs.waitFor(() -> panel.read(2, 1, 0, 101, 1)[1] == 42);
	}

	private boolean lockShown() {
		return findLock(hmi.getWindow().getDecorView());
	}

	private static boolean findLock(View v) {
		// getCreatedFromResId tells which resource the background was loaded from. Only the view's
		// own visibility is tested, not its parents'.
		if (v.getVisibility() == View.VISIBLE && v.getBackground() != null
				&& Shadows.shadowOf(v.getBackground()).getCreatedFromResId() == R.drawable.lock) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (findLock(((ViewGroup) v).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void shutdownAsksAndTheMapOpensTheDevicesPage() throws Exception {
		tap("Settings");
		Stubs.waitFor(() -> texts().contains("Shut down"));
		tap("Shut down");
		// Shut down only asks; cancel answers the question, so nothing happens.
		assertEquals(hmi.getString(R.string.shutdown), Stubs.akDialogText());
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

		tap("Map");
		Intent map = Shadows.shadowOf(hmi).getNextStartedActivity();
		assertEquals(BaiDuMapActivity.class.getName(), map.getComponent().getClassName());
		// The map activity is built from the intent that the tap started, as the app would open
		// it.
		BaiDuMapActivity m = Robolectric.buildActivity(BaiDuMapActivity.class, map).setup().get();
		WebView page = (WebView) m.findViewById(R.id.baiduMapView);
		assertEquals("file:///android_asset/map.html", Shadows.shadowOf(page).getLastLoadedUrl());
		// the page holds the functions that the app calls, and calls the app's object back
		assertTrue(Shadows.shadowOf(page).getJavascriptInterface("jsobject") != null);
		// The asset is read to check the page side of the bridge: it defines the functions that
		// the app calls and calls jsobject back.
		String html = new String(m.getAssets().open("map.html").readAllBytes(), "UTF-8");
		assertTrue(html.contains("function addClickInfo(") && html.contains("function showHmiNum("));
		assertTrue(html.contains("jsobject.addClickInfo()") && html.contains("jsobject.showHmiNum()"));
	}

	@Test
	public void alarmTableListsThePanelsAlarmsUntilCleared() throws Exception {
		// The alarm is raised before its scene opens, so the table has to show standing alarms,
		// not only new ones.
		panel.raiseAlarm(1, 7, "Oil pressure low");// standing before the scene opens
		tap("Settings");
		Stubs.waitFor(() -> texts().contains("Oil pressure low"));
		panel.raiseAlarm(1, 8, "Door open");
		Stubs.waitFor(() -> texts().contains("Door open"));
		panel.clearAlarm(1, 7);
		// Clearing alarm 7 removes only its row.
		Stubs.waitFor(() -> !texts().contains("Oil pressure low") && texts().contains("Door open"));
	}

	@Test
	public void numberInputChecksItsRangeThenWrites() throws Exception {
		// The input item shows D102's value, 0 on a fresh panel, and find takes the first view
		// whose text is 0.
		tap("0");// the input number, D102
		ShadowLooper.idleMainLooper();
		android.app.AlertDialog input = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		EditText field = (EditText) input.findViewById(R.id.inputnumberedit);
		field.setText("501");// over the item's maximum 500
		input.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// A refused value is never sent, so D102 is checked once, without waiting.
		assertEquals(0, panel.read(2, 1, 0, 102, 1)[1]);
		tap("0");
		ShadowLooper.idleMainLooper();
		input = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.inputnumberedit)).setText("300");
		input.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// 300 doesn't fit in one byte: 0x01 × 256 + 0x2C = 256 + 44 = 300, so both bytes are
		// combined.
		Stubs.waitFor(() -> (((panel.read(2, 1, 0, 102, 1)[0] & 0xFF) << 8) + (panel.read(2, 1, 0, 102, 1)[1] & 0xFF)) == 300);
		Stubs.waitFor(() -> texts().contains("300"));
	}

	@Test
	public void heartbeatsAreAnsweredAndADroppedSocketConnectsAgain() throws Exception {
		// heartbeatAnswers counts the app's replies, so the link is live before it is dropped.
		Stubs.waitFor(() -> panel.heartbeatAnswers > 0);
		panel.dropConnections();
		// the app finds the socket gone when it next writes
		for (int i = 0; i < 3 && panel.accepted() == 1; i++) {
			tap("Add 10");
			Thread.sleep(700);
		}
		Stubs.waitFor(() -> panel.accepted() >= 2);
		// D100 = 777, seen once the app has heard from the panel again and asked for the scene; a
		// second reset of the app's waits 10 s before it connects again
		for (int i = 0; i < 30 && !texts().contains("777"); i++) {
			tap("Add 10");
			Thread.sleep(500);
			// The bytes 0x03 and 0x09 make 3 × 256 + 9 = 777. The value is written again each
			// round because only reads made after the app reconnects can show it. Thirty rounds of
			// about 1 s cover the 10 s wait.
			panel.write(2, 1, 0, 100, new byte[] { 0x03, 0x09 });
			ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		assertTrue(texts().contains("777"));
	}
}
