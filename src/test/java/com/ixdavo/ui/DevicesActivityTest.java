package com.ixdavo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixdavo.Stubs;
import com.ixdavo.mhmi.R;
import com.ixdavo.stubs.TunnelCloud;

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

/** The device list, its menus and adding a device, in remote and local mode. */
@RunWith(RobolectricTestRunner.class)
public class DevicesActivityTest {
	private DevicesActivity d;

	@After
	public void stop() {
		TunnelCloud.stop();
	}

	private void openRemote() throws Exception {
		Intent intent = RemoteLoginTest.logIn("demo", "demo123");
		d = Robolectric.buildActivity(DevicesActivity.class, intent).setup().get();
	}

	private ExpandableListView list() {
		return (ExpandableListView) d.findViewById(R.id.ListView);
	}

	private int rows() {
		ExpandableListAdapter a = list().getExpandableListAdapter();
		// rows() gives 0 until the group exists, so waitFor can poll before the list arrives.
		return a.getGroupCount() == 0 ? 0 : a.getChildrenCount(0);
	}

	/** name, state and login time as the row shows them */
	private String row(int i) {
		// Passing null as the convert view makes the adapter build a fresh row view.
		View v = list().getExpandableListAdapter().getChildView(0, i, false, null, list());
		return text(v, R.id.device_name) + "|" + text(v, R.id.status) + "|"
				+ (v.findViewById(R.id.status_logo).getVisibility() == View.VISIBLE);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void remoteListShowsTheAccountsPanels() throws Exception {
		openRemote();
		// The list is filled asynchronously after the screen opens, so the test waits for three
		// rows.
		Stubs.waitFor(() -> rows() == 3);
		assertEquals("demo", text(d.getWindow().getDecorView(), R.id.menu_account));
		assertEquals(d.getString(R.string.my_device), ((TextView) list().getExpandableListAdapter()
				.getGroupView(0, true, null, list()).findViewById(R.id.item_name)).getText().toString());
		assertEquals("Press A|Online|true", row(0));
		assertEquals("AKRG-7002|Online|true", row(1));
		assertEquals("Boiler B|Offline|false", row(2));

		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);// the group opens
		list().performItemClick(null, 3, 0);// the offline panel: group row, then its children
		ShadowLooper.idleMainLooper();
		// Clicking an offline panel shows only the devisoff message.
		assertEquals(d.getString(R.string.devisoff), Stubs.akDialogText());
		// Position 1, the first online panel, opens the option dialog with the HMI button.
		list().performItemClick(null, 1, 0);
		ShadowLooper.idleMainLooper();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_zutai));
	}

	/** The map page calls the app from its bridge thread; each call loads the page's function on the UI thread. */
	@Test
	public void mapPageGetsThePanelsAndTheirCountPerPlace() throws Exception {
		openRemote();
		Stubs.waitFor(() -> rows() == 3);
		BaiDuMapActivity m = Robolectric.buildActivity(BaiDuMapActivity.class).setup().get();
		WebView page = (WebView) m.findViewById(R.id.baiduMapView);
		Object js = Shadows.shadowOf(page).getJavascriptInterface("jsobject");
		// These are the URLs that each bridge call is expected to load last.
		String[] last = { "javascript:addClickInfo(113.75,23.04,'Boiler','Dongguan',1,0)", "javascript:showHmiNum(113.75,23.04,1,300)" };
		String[] calls = { "addClickInfo", "showHmiNum" };
		for (int i = 0; i < 2; i++) {
			java.lang.reflect.Method call = js.getClass().getMethod(calls[i]);
			assertTrue(call.isAnnotationPresent(android.webkit.JavascriptInterface.class));// else the page can't call it
			// setAccessible lets reflection call the method even when the object's class is not
			// public.
			call.setAccessible(true);
			// The call runs on its own thread, as a page's bridge call would, and not on the main
			// looper.
			Thread bridge = new Thread(() -> {
				try {
					call.invoke(js);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			bridge.start();
			bridge.join();
			// Before the looper runs, the URL is not loaded yet, which shows that the call was
			// posted to the UI thread and not run directly.
			assertTrue(!last[i].equals(Shadows.shadowOf(page).getLastLoadedUrl()));
			ShadowLooper.idleMainLooper();
			assertEquals(last[i], Shadows.shadowOf(page).getLastLoadedUrl());
		}
	}

	@Test
	public void addDeviceWithItsCheckCodeThenTheListRefreshes() throws Exception {
		openRemote();
		TunnelCloud cloud = Stubs.cloud;
		Stubs.waitFor(() -> rows() == 3);
		Dialog add = openAddDialog();
		EditText sn = (EditText) add.findViewById(R.id.hmisndialog);
		EditText code = (EditText) add.findViewById(R.id.codedialog);
		add.findViewById(R.id.getCodeDialog).performClick();
		// Asking for a code with no S/N, and pressing OK with no S/N, both show the hmisnnotnull
		// toast.
		assertEquals(d.getString(R.string.hmisnnotnull), ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.btn_ok).performClick();
		assertEquals(d.getString(R.string.hmisnnotnull), ShadowToast.getTextOfLatestToast());
		sn.setText("AKHMI-7004");
		add.findViewById(R.id.btn_ok).performClick();
		// With an S/N but no code, OK shows checkcodenotnull.
		assertEquals(d.getString(R.string.checkcodenotnull), ShadowToast.getTextOfLatestToast());

		add.findViewById(R.id.getCodeDialog).performClick();
		// The cloud records the code it would show on the panel, once the app has asked for one.
		Stubs.waitFor(() -> cloud.codeShownOn("AKHMI-7004") != null);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// One second after the request, the button reads 29s and cannot be clicked until the
		// countdown ends.
		assertEquals("29s", ((TextView) add.findViewById(R.id.getCodeDialog)).getText().toString());
		assertTrue(!add.findViewById(R.id.getCodeDialog).isClickable());

		// The code typed here always differs from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		code.setText("000000".equals(cloud.codeShownOn("AKHMI-7004")) ? "111111" : "000000");
		add.findViewById(R.id.btn_ok).performClick();
		Stubs.waitFor(() -> Stubs.akDialogText().equals(d.getString(R.string.checkcodeuntrue)));

		// The dialog is opened again for a second try with the right code.
		add = openAddDialog();
		((EditText) add.findViewById(R.id.hmisndialog)).setText("AKHMI-7004");
		((EditText) add.findViewById(R.id.codedialog)).setText(cloud.codeShownOn("AKHMI-7004"));
		add.findViewById(R.id.btn_ok).performClick();
		Stubs.waitFor(() -> Stubs.akDialogText().equals(d.getString(R.string.addsucc)));
		// the list is fetched again 10 s after the screen opened
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		// After the refresh, the list shows a fourth row for the added device.
		Stubs.waitFor(() -> rows() == 4);
		assertEquals("Spare|Online|true", row(3));
	}

	private Dialog openAddDialog() {
		d.findViewById(R.id.devices_add).performClick();
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.add_dev_layout).performClick();
		ShadowLooper.idleMainLooper();
		Dialog add = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, add.findViewById(R.id.devAddlayout).getVisibility());
		return add;
	}

	@Test
	public void refreshFromTheTopRightDialogAndTheSlidingMenu() throws Exception {
		openRemote();
		Stubs.waitFor(() -> rows() == 3);
		// Taking the panel offline in the cloud, then refreshing from the dialog, turns its row to
		// Offline.
		Stubs.cloud.setOnline("AKHMI-7001", false);
		d.findViewById(R.id.devices_add).performClick();
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.ref_group_layout).performClick();
		Stubs.waitFor(() -> row(0).equals("Press A|Offline|false"));

		View cover = d.findViewById(R.id.menu_right_cover);
		// The cover is visible only while the sliding menu is open, and clicking the cover closes
		// the menu.
		assertEquals(View.GONE, cover.getVisibility());
		d.findViewById(R.id.setting).performClick();
		assertEquals(View.VISIBLE, cover.getVisibility());
		cover.performClick();
		assertEquals(View.GONE, cover.getVisibility());
		d.findViewById(R.id.menu_setting_layout).performClick();
		assertEquals(SettingActivity.class.getName(), Shadows.shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		d.findViewById(R.id.menu_about_layout).performClick();
		assertEquals(AKAboutActivity.class.getName(), Shadows.shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void localModeListsThePanelTypedAtLogin() throws Exception {
		d = ConnectTest.localDevices();
		assertEquals(1, rows());
		// The local list holds a single row, the address typed at login, shown as online.
		assertTrue(row(0).startsWith("127.0.0.1|Online|true"));
	}
}
