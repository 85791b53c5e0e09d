package com.ixdavo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixdavo.info.DevicesInfo;
import com.ixdavo.Stubs;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The tunnel replies that the device list and the add dialog rest on. */
@RunWith(RobolectricTestRunner.class)
public class PkgToolsRepliesTest {
	private final PkgTools tools = PkgTools.getInstance();

	@Test
	public void devQueryReadsEachPanelAndItsAlias() {
		String data = "[{\"keyword\":\"\",\"num\":3,\"nowNum\":3,\"data\":\"["
				+ "{\\\"SN\\\":\\\"A1\\\",\\\"Peer\\\":\\\"11\\\",\\\"Online\\\":\\\"1\\\",\\\"LoginTime\\\":\\\"t\\\",\\\"CltInfo\\\":\\\"n:a,r:b,lng:1,lat:2,alias:Kiln\\\"},"
				+ "{\\\"SN\\\":\\\"A2\\\",\\\"Peer\\\":\\\"12\\\",\\\"Online\\\":\\\"0\\\",\\\"LoginTime\\\":\\\"t\\\",\\\"CltInfo\\\":\\\"n:a,r:b\\\"},"
				+ "{\\\"SN\\\":\\\"A3\\\"}]\"}]";
		ArrayList<DevicesInfo> list = new ArrayList<DevicesInfo>();
		tools.devQuery(new String[] { "0", data }, 0, list);
		// the third lacks its fields: the panels read so far stay
		assertEquals(2, list.size());
		assertEquals("Kiln", list.get(0).getsAlias());
		assertEquals("11", list.get(0).getPId());
		assertNull(list.get(1).getsAlias());
		assertEquals("0", list.get(1).getStatus());

		tools.devQuery(new String[] { "5", "" }, 5, list);
		assertEquals(2, list.size());
	}

	@Test
	public void pushcodeAndDevaddResultCodes() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(tools.pushcode(a, "pushcode", "userextend?{\"result\":\"0\"}"));
		String[][] push = { { "12", "doingtimeout" }, { "11", "networkerror" }, { "5", "invaliduser" }, { "10", "sendfail" } };
		for (String[] c : push) {
			assertFalse(tools.pushcode(a, "pushcode", "userextend?{\"result\":\"" + c[0] + "\"}"));
			assertEquals(a.getString(id(a, c[1])), ShadowToast.getTextOfLatestToast());
		}
		String[][] add = { { "0", "addsucc" }, { "9", "checkcodeuntrue" }, { "11", "networkerror" }, { "5", "sendfail" } };
		for (String[] c : add) {
			tools.addDev(a, "devadd", "userextend?{\"result\":\"" + c[0] + "\"}");
			assertEquals(a.getString(id(a, c[1])), Stubs.akDialogText());
		}
	}

	private static int id(Activity a, String name) {
		return a.getResources().getIdentifier(name, "string", a.getPackageName());
	}
}
