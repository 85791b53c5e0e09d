package com.ixdavo.view;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.ixdavo.Stubs;
import com.ixdavo.db.DB;
import com.ixdavo.info.AKItem;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.MhmiNetPkg;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The project's item groups and the alarm list that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest {

	@Test
	public void itemsAreGroupedPerSceneInSceneOrder() throws Exception {
		Stubs.freshApp();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(AKSystemInfo.getPath() + "sd.dat", null);
		db.execSQL("create table sceneanditem (nSceneId integer, nItemId integer, nItemTableType integer)");
		Object[][] rows = { { 2, 1, 28 }, { 0, 2, 10 }, { 0, 3, 28 }, { 0, 4, 10 }, { 2, 5, 12 } };
		for (Object[] r : rows) {
			db.execSQL("insert into sceneanditem values (?, ?, ?)", r);
		}
		db.close();
		DB.getInstance().open(true);
		ArrayList<ArrayList<AKItem>> items = DB.getInstance().getItems();
		assertEquals(2, items.size());
		assertEquals(2, items.get(0).size());// scene 0: kinds 10 and 28, once each
		assertEquals(0, items.get(0).get(0).nSceneId);
		assertEquals(2, items.get(1).get(0).nSceneId);
	}

	private static MhmiNetPkg alarms(String text) {
		return new MhmiNetPkg((byte) 1, (byte) 3, (byte) 2, (byte) 1, text.getBytes(StandardCharsets.UTF_16LE), 0);
	}

	@Test
	public void alarmsMergeByGroupAndId() throws Exception {
		Stubs.freshApp();
		AKScreenManager m = AKScreenManager.getInstance();
		m.initData(org.robolectric.RuntimeEnvironment.getApplication(), 1, new String[] { "t", "d", "m" });
		m.updateItem(alarms("1##7##2026-12-15 08:00:00## ##Oil##0###1##8##2026-12-15 08:01:00## ##Door##0"));
		assertEquals(3, m.mAlarmList.size());// the header row and two alarms
		m.updateItem(alarms("1##7##2026-12-15 08:02:00## ##Oil again##0"));// raised again: moves last
		assertEquals("Oil again", m.mAlarmList.get(2).message);
		assertEquals("08:02:00", m.mAlarmList.get(2).sFormatTime);
		m.updateItem(alarms("1##8##2026-12-15 08:01:00##2026-12-15 08:03:00## ##1"));// cleared
		m.updateItem(alarms("2##9##2026-12-15 08:01:00##2026-12-15 08:03:00## ##2"));// a clear of nothing
		assertEquals(2, m.mAlarmList.size());
		assertEquals("Oil again", m.mAlarmList.get(1).message);
	}
}
