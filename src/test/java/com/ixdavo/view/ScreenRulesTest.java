package com.ixdavo.view;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.ixdavo.Stubs;
import com.ixdavo.db.DB;
import com.ixdavo.info.AKItem;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.cenum.DataType;
import com.ixdavo.info.AddrInfo;
import com.ixdavo.info.MhmiNetPkg;
import com.ixdavo.info.bargraph.ColumnarInfo;
import com.ixdavo.util.AKAddrTools;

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

	/** The item laid out at scale 1 in a scene of its own. */
	private static android.widget.AbsoluteLayout shown(AKView item) {
		item.initItem(org.robolectric.RuntimeEnvironment.getApplication(), 1, 1);
		android.widget.AbsoluteLayout layout = new android.widget.AbsoluteLayout(org.robolectric.RuntimeEnvironment.getApplication());
		item.showView(layout);
		return layout;
	}

	/** The panel's reply for an address, carrying the bytes given. */
	private static AddrInfo reply(AddrInfo a, byte... value) {
		return new AddrInfo(a.nPlcRegIndex, a.nPlcStartAddr, a.nAddrLen, a.eDateType, a.nComType, a.nPlcStationIndex, value);
	}

	/** The rectangles that a view draws, in order. */
	private static java.util.List<android.graphics.Rect> rects(android.view.View v) {
		java.util.List<android.graphics.Rect> drawn = new ArrayList<>();
		v.draw(new android.graphics.Canvas() {
			@Override
			public void drawRect(android.graphics.Rect r, android.graphics.Paint paint) {
				drawn.add(new android.graphics.Rect(r));
			}
		});
		return drawn;
	}

	/** The last rectangle that a view draws: a bar's fill comes after its frame. */
	private static android.graphics.Rect lastRect(android.view.View v) {
		java.util.List<android.graphics.Rect> drawn = rects(v);
		return drawn.get(drawn.size() - 1);
	}

	@Test
	public void barFillFollowsTheValueOnTheDisplayRange() {
		ColumnarInfo info = new ColumnarInfo();
		info.nWidth = 100;
		info.nHeight = 200;
		info.nMainScale = 5;
		info.nSubScale = 2;
		info.nDesign = 1;
		info.eDataType = DataType.FLOAT;
		info.eSourceMax = 100;
		info.eShowMax = 100;
		info.mCtlShowAddr = new AddrInfo((byte) 0, new byte[] { 0, 0, 0, 23 }, 2, (byte) 0, (byte) 0, (byte) 0, null);
		AKBarGraphView g = new AKBarGraphView(info);
		android.widget.AbsoluteLayout layout = shown(g);
		AddrInfo value = reply(info.mCtlShowAddr, new AKAddrTools().floatToByte(12.5f));
		g.updateItem(value, 0);// the first value, with its fraction: 13 of 100, upward
		assertEquals(26, lastRect(layout.getChildAt(0)).height());
		info.eShowMin = 50;// shown as 50 to 100: 12.5 is 56, 6 of the 50
		assertEquals(24, lastRect(layout.getChildAt(0)).height());
		info.eShowMin = 0;
		info.eDirection = 3;// rightward, full
		value.address = new AKAddrTools().floatToByte(100f);
		g.updateItem(value, 0);
		assertEquals(100, lastRect(layout.getChildAt(0)).width());
	}

	/** The text that a number item shows for the bytes given. */
	private static String shows(com.ixdavo.info.num.DataShowInfo item, int... bytes) {
		AKDataView v = new AKDataView(item);
		android.widget.AbsoluteLayout layout = shown(v);
		byte[] value = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			value[i] = (byte) bytes[i];
		}
		v.updateItem(reply(((com.ixdavo.info.num.NumberShowProInfo) item).mReadAddrInfo, value), 0);
		return ((android.widget.TextView) layout.getChildAt(0)).getText().toString();
	}

	@Test
	public void numbersWithDecimalsShowByTheirType() throws Exception {
		Stubs.freshApp();
		SQLiteDatabase db = com.ixdavo.db.ProjectDbTest.sampleProject();
		db.execSQL("update addr set eDateType = ? where nAddrId = 10", new Object[] { DataType.BCD16 });
		db.execSQL("update addr set eDateType = ? where nAddrId = 14", new Object[] { DataType.HEX16 });
		db.execSQL("update numberShowText set nDecimalLength = 2");
		db.close();
		DB.getInstance().open(true);
		java.util.List<com.ixdavo.info.num.DataShowInfo> items = new com.ixdavo.db.DataBiz().getDatashow(0);
		assertEquals("0.05", shows(items.get(0), 0x00, 0x05));// BCD 5 with two decimals
		assertEquals("2a", shows(items.get(1), 0x00, 0x2A));// hex text has no decimals
	}

	@Test
	public void bitSwitchesAndAValueLamp() throws Exception {
		Stubs.freshApp();
		SQLiteDatabase db = com.ixdavo.db.ProjectDbTest.sampleProject();
		db.execSQL("update bitSwitch set bRead = 'false', nReadAddress = -1 where nItemId = 13");// a jog switch that reads nothing
		db.execSQL("update LampSwitch set monitorType = 2, valueType = 2 where nItemId = 6");// a lamp on a value
		db.execSQL("update addr set eDateType = ?, nAddrLen = 2 where nAddrId = 11", new Object[] { DataType.FLOAT });
		db.execSQL("update switchStatusProp set statusValue = 0.1 + nStatusIndex / 10.0 where nItemId = 206");
		db.close();
		DB.getInstance().open(true);
		java.util.Map<Integer, com.ixdavo.info.button.SwitchButtonInfo> buttons = new java.util.HashMap<>();
		for (int scene = 0; scene < 3; scene++) {
			for (com.ixdavo.info.button.SwitchButtonInfo b : new com.ixdavo.db.SwitchBiz().getSwitchButton(scene)) {
				buttons.put(b.nItemId, b);
			}
		}
		com.ixdavo.info.button.BitSwitchInfo jog = (com.ixdavo.info.button.BitSwitchInfo) buttons.get(222);
		new AKButtonView(jog).clickBitSwitch(jog, false);// released: written, nothing read

		com.ixdavo.info.button.BitSwitchInfo valve = (com.ixdavo.info.button.BitSwitchInfo) buttons.get(203);// toggle
		AKButtonView v = new AKButtonView(valve);
		v.initItem(org.robolectric.RuntimeEnvironment.getApplication(), 1, 1);
		valve.mRAddress.address = new byte[2];// read as off
		v.clickBitSwitch(valve, true);
		assertEquals(1, valve.nStatusIndex);// shown toggled at once

		com.ixdavo.info.button.SwitchButtonInfo lamp = buttons.get(206);
		AKButtonView l = new AKButtonView(lamp);
		l.initItem(org.robolectric.RuntimeEnvironment.getApplication(), 1, 1);
		l.updateItem(reply(((com.ixdavo.info.button.LampSwitchInfo) lamp).mRAddress, new AKAddrTools().floatToByte(0.1f)), 0);
		assertEquals(0, lamp.nStatusIndex);// 0.1 is state 0's value
	}

	@Test
	public void userResetKeepsTheAddressValueThatShowsAText() throws Exception {
		Stubs.freshApp();
		SQLiteDatabase db = com.ixdavo.db.ProjectDbTest.sampleProject();
		// the title of scene 0 shows while D100 is 1, and for users of group 1
		db.execSQL("insert into showProp (nItemId, bShowByAddr, eAddrType, nValidStatus, nAddrId, nBitPosition, bShowByUser,"
				+ " nGroupValueF, nGroupValueL) values (100, 'true', 2, 1, 10, 0, 'true', 2, 0)");
		db.close();
		DB.getInstance().open(true);
		DB.getInstance().getSystemInfo();
		com.ixdavo.info.text.AKTextInfo title = new com.ixdavo.db.TextBiz().getText(0).get(0);
		AKTextView t = new AKTextView(title);
		t.initItem(org.robolectric.RuntimeEnvironment.getApplication(), 1, 1);
		t.updateItem(reply(title.mShowInfo.getShowAddrProp(), (byte) 0, (byte) 1), 0);
		t.resetView(0);// a user logs out
		assertEquals(1, title.mShowInfo.getnValue());
	}

	/** The XY trend of the sample project's scene 2, with one change to its rows. */
	private static com.ixdavo.info.xytrend.XytrendproInfo sampleTrend(String change, Object... values) throws Exception {
		Stubs.freshApp();
		SQLiteDatabase db = com.ixdavo.db.ProjectDbTest.sampleProject();
		db.execSQL(change, values);
		db.close();
		DB.getInstance().open(true);
		return DB.getInstance().getXytrendpro(2).get(0);
	}

	@Test
	public void xyTrendOfATypeThatItDoesNotReadIgnoresItsTrigger() throws Exception {
		com.ixdavo.info.xytrend.XytrendproInfo trend = sampleTrend("update xytrendpro set m_dataType = ?", DataType.OTC16);
		AKXYTrendView v = new AKXYTrendView(trend);
		v.initItem(org.robolectric.RuntimeEnvironment.getApplication(), 1, 1);
		v.updateItem(reply(trend.mTriggerAddr, (byte) 0, (byte) 1), 0);
	}

	@Test
	public void xyPlotWithOnlyItsVerticalRulerStaysInsideTheItem() throws Exception {
		android.widget.AbsoluteLayout layout = shown(new AKXYTrendView(sampleTrend("update xytrendshow set m_bMainHor = 'false'")));
		for (android.graphics.Rect r : rects(layout.getChildAt(0))) {
			assertEquals(r.toString(), true, r.right <= 300);// the item is 300 wide
		}
	}

	private static AddrInfo words(AddrInfo a, int... values) {
		byte[] b = new byte[values.length * 2];
		for (int i = 0; i < values.length; i++) {
			b[i * 2 + 1] = (byte) values[i];
		}
		return reply(a, b);
	}

	@Test
	public void xyPointsAreScaledOnTheRulersRange() throws Exception {
		com.ixdavo.info.xytrend.XytrendproInfo trend = sampleTrend("update xytrendpro set m_nDisplayMinX = 50");// X shown from 50 to 100
		AKXYTrendView v = new AKXYTrendView(trend);
		android.widget.AbsoluteLayout layout = shown(v);
		com.ixdavo.info.xytrend.XychannelInfo channel = trend.xyChannalList.get(0);
		v.updateItem(words(channel.mAddrX, 80, 70, 60, 50), 0);// read from the end: the first X is 50
		v.updateItem(words(channel.mAddrY, 40, 30, 20, 10), 0);
		v.updateItem(words(trend.mTriggerAddr, 1), 0);
		java.util.List<float[]> lines = new ArrayList<>();
		java.util.List<android.graphics.Rect> frame = new ArrayList<>();
		layout.getChildAt(0).draw(new android.graphics.Canvas() {
			@Override
			public void drawRect(android.graphics.Rect r, android.graphics.Paint paint) {
				frame.add(new android.graphics.Rect(r));
			}

			@Override
			public void drawLines(float[] pts, android.graphics.Paint paint) {
				if (paint.getColor() == channel.nDisplayColor) {// the channel's, not the rulers'
					lines.add(pts.clone());
				}
			}
		});
		assertEquals(frame.get(0).left, lines.get(0)[0], 1);// X 50, the ruler's minimum, at the plot's left edge
	}
}
