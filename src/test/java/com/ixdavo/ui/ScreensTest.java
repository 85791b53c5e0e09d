package com.ixdavo.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.ixdavo.Stubs;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The panel's screens, live: items, values, writes and scenes. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private HmiPanel panel;
	private HMIActivity hmi;

	@Before
	public void open() throws Exception {
		panel = HmiPanel.start("hmi123", true, 10105);
		DevicesActivity d = ConnectTest.localDevices();
		ActivityController<HMIActivity> c = Robolectric.buildActivity(HMIActivity.class, ConnectTest.openHmi(d, "hmi123")).setup();
		hmi = c.get();
		Stubs.waitFor(() -> texts().contains("1234"));
	}

	@After
	public void stop() {
		Stubs.stopAll();
		panel.stop();
	}

	/** The texts that the scene shows, in its views and the texts that they draw. */
	private List<String> texts() {
		List<String> out = new ArrayList<>();
		collect(hmi.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** A finger on the view whose text is given, through the screen's own touch handling. */
	private void tap(String text) {
		View v = find(hmi.getWindow().getDecorView(), text);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		hmi.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		hmi.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static View find(View v, String text) {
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
		panel.write(2, 1, 0, 100, new byte[] { 0x09, 0x29 });// D100 = 2345
		Stubs.waitFor(() -> texts().contains("2345"));
	}
}
