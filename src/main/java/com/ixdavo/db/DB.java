/*
 * Reads an HMI project database, the file "sd.dat" under AKSystemInfo.getPath(), through one
 * static SQLiteDatabase handle, and turns rows from its tables into info objects: scenes, item
 * types per scene, bar graphs, XY trends, pie charts, touch and visibility properties, and PLC
 * addresses. getSystemInfo stores the project version in AKSystemInfo.nPcVersion, and getLanCount,
 * getTouchInfo, getShowInfo and getSceneList branch on that value, so it should run before them.
 * Address columns in the other tables hold an id that getAddr resolves in the "addr" table, one
 * extra query per address. A "devs" table of serial numbers per name is created on demand and kept
 * by saveDevList and getDevList. Every reader returns null or does nothing while the handle is
 * null.
 */
package com.ixdavo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixdavo.cenum.ADDRTYPE;
import com.ixdavo.info.AKItem;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.AddrInfo;
import com.ixdavo.info.DevicesInfo;
import com.ixdavo.info.SceneInfo;
import com.ixdavo.info.ShowInfo;
import com.ixdavo.info.TouchInfo;
import com.ixdavo.info.bargraph.ColumnarInfo;
import com.ixdavo.info.pie.PieColorInfo;
import com.ixdavo.info.pie.PieProInfo;
import com.ixdavo.info.pie.PieTextInfo;
import com.ixdavo.info.xytrend.XychannelInfo;
import com.ixdavo.info.xytrend.XytrendproInfo;
import com.ixdavo.info.xytrend.XytrendshowInfo;
import com.ixdavo.util.AKAddrTools;

import java.io.File;
import java.util.ArrayList;

public class DB {
	private static String TAG="IxdavoClient";
	private static DB db = null;
	/**
	 * Static, so every DB instance shares this handle, including instances made through the public
	 * constructor instead of getInstance.
	 */
	private static SQLiteDatabase database = null;
	/**
	 * Used by getAddr to turn the integer start address into a 4-byte array.
	 */
	private AKAddrTools mTools=new AKAddrTools();
	/**
	 * Lazily creates the shared instance; synchronized so two threads cannot both see null and
	 * build two instances.
	 */
	public synchronized static DB getInstance() {
		if (db == null) {
			db = new DB();
		}
		return db;
	}

	/**
	 * Opens the file only if it already exists; otherwise the handle stays null and every reader
	 * returns null until open is called after the file is in place.
	 */
	public DB() {
		File file = new File(AKSystemInfo.getPath() + "sd.dat");
		if (file.exists())
			open(false);
	}

	/**
	 * With force false, it opens only when no handle exists; with force true, it closes the
	 * current handle and reopens the file, which picks up a replaced database. Exceptions are
	 * printed and not rethrown.
	 */
	public void open(boolean force) {
		try {
			if (database == null || force) {
				Log.d(TAG, "ak client open db ... ");
				if (database != null)
					database.close();
				database = SQLiteDatabase.openDatabase(AKSystemInfo.getPath()
						+ "sd.dat", null, SQLiteDatabase.OPEN_READWRITE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SQLiteDatabase getDb() {
		return database;
	}

	/**
	 * The field keeps the closed handle, so a later open(false) sees it as non-null and does not
	 * reopen; open(true) does.
	 */
	public void close() {
		Log.d(TAG, "ak client close db ...");
		if (database != null)
			database.close();
	}

	// system info
	public void getSystemInfo() {
		if (database == null)
			return;
		String sql = "select max(nSceneId) from scene";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				// nMaxNum becomes the highest scene id; with an empty scene table max() returns
				// NULL, which getInt reads as 0.
				AKSystemInfo.nMaxNum = cursor.getInt(0);
			}
			cursor.close();
		}
		cursor = database.query("systemPro", null, null, null, null, null,
				null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				try {
					AKSystemInfo.sAliasName = cursor.getString(cursor
							.getColumnIndex("sHmiName"));
					String pversion = cursor.getString(cursor
							.getColumnIndex("sVersion"));
					// Parses a version such as "V1.2.8": split on "." gives "V1", "2", "8"; the
					// text after "V" gives 1, so v = 1*100 + 2*10 + 8 = 128. Only a three-part
					// version is used.
					if (pversion != null && !pversion.equals("")) {
						String[] t = pversion.split("\\.");
						if (t.length == 3) {
							String v1 = t[0];
							// If there is no "V", indexOf returns -1 and the substring starts at
							// 0, so "1.2.8" also gives 128.
							String vv = v1
									.substring(v1.indexOf("V") + 1, v1
											.length());
							int v = Integer.valueOf(vv).intValue() * 100;
							String v2 = t[1];
							v += (Integer.valueOf(v2).intValue()*10);
							String v3 = t[2];
							v += (Integer.valueOf(v3).intValue());
							Log.d(TAG, "v1=" + vv + ",v2=" + v2 + ",v3=" + v3);
							AKSystemInfo.nPcVersion = v;
						}
					}
				} catch (Exception e) {
				}
				
				// The mCurLan column is read only for version 118 and later, and nSceneCtlAddr
				// only for 128 and later.
				if(AKSystemInfo.nPcVersion >=118){
					AKSystemInfo.nCurrentLanId = cursor.getInt(cursor
							.getColumnIndex("mCurLan"));
				}
				if(AKSystemInfo.nPcVersion >=128){
					int id = cursor.getInt(cursor.getColumnIndex("nSceneCtlAddr"));
					// An id of 0 or below leaves mSceneAddr as it was; a positive id with no
					// matching addr row stores null.
					if(id>0){
						AddrInfo mAddrInfo = getAddr(id);
						AKSystemInfo.mSceneAddr = mAddrInfo;
					}	
				}
			}

			cursor.close();
		}
		// Runs after nPcVersion is set above, because the language count depends on it.
		getLanCount();
	}

	/**
	 * Sets nCurrentCount to 1 for versions below 118 or when no cursor comes back, otherwise to
	 * the row count of languageList.
	 */
	private void getLanCount() {
		try {
			if (database == null)
				return;
			if (AKSystemInfo.nPcVersion < 118) {
				AKSystemInfo.nCurrentCount = 1;
				return;
			}
			String sql = "select count(*)as num from languageList";
			Cursor cursor = database.rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					AKSystemInfo.nCurrentCount = cursor.getInt(0);
				}
				cursor.close();
				return;
			} else {
				AKSystemInfo.nCurrentCount = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Groups distinct (item table type, scene id) pairs into one inner list per scene, in scene id
	 * order. For rows (1,3), (1,5), (2,3) as (scene, type) the result is [[{1,3},{1,5}],[{2,3}]].
	 * With no rows the outer list is empty; null only when there is no database.
	 */
	public ArrayList<ArrayList<AKItem>> getItems() {
		ArrayList<ArrayList<AKItem>> list = null;
		if (database == null){
			return list;
		}
		String sql = "select distinct(nItemTableType),nSceneId from sceneanditem order by nSceneId ";
		Cursor c = database.rawQuery(sql, null);
		list = new ArrayList<ArrayList<AKItem>>();
		if (c != null) {
			int sid = -1;
			while (c.moveToNext()) {
				int id = c.getInt(c.getColumnIndex("nSceneId"));
				ArrayList<AKItem> items = null;
				// A new inner list starts only when the scene id changes; because the query orders
				// by nSceneId, each scene gets exactly one inner list.
				if(id != sid){
					sid = id;
					items = new ArrayList<AKItem>();
					list.add(items);
				}
				// Always appends to the newest inner list, which covers rows that did not start a
				// new list.
				items = list.get(list.size()-1);
				AKItem item = new AKItem();
				item.nSceneId = sid;
				item.type = c.getInt(c.getColumnIndex("nItemTableType"));
				items.add(item);
			}
			c.close();
		};
		
		return list;
	}

	/**
	 * Builds one ColumnarInfo per row of "columnar" for the scene. Three address columns each cost
	 * a getAddr query; boolean columns are stored as text, and only the text "true" reads as true.
	 */
	public ArrayList<ColumnarInfo> getColumnar(int sid) {
		ArrayList<ColumnarInfo> list = null;
		if (database == null)
			return list;
		list = new ArrayList<ColumnarInfo>();
		Cursor c = database.query("columnar", null, "nSceneId=?",
				new String[] { sid + "" }, null, null, null);

		if (c != null) {
			while (c.moveToNext()) {
				ColumnarInfo co = new ColumnarInfo();
				co.id = c.getInt(c.getColumnIndex("id"));
				co.nItemId = c.getInt(c.getColumnIndex("nItemId"));
				co.nSceneId = c.getInt(c.getColumnIndex("nSceneId"));
				co.nLp = c.getDouble(c.getColumnIndex("nLp"));
				co.nTp = c.getDouble(c.getColumnIndex("nTp"));
				co.nWidth = c.getDouble(c.getColumnIndex("nWidth"));
				co.nHeight = c.getDouble(c.getColumnIndex("nHeight"));
				co.nZvalue = c.getInt(c.getColumnIndex("nZvalue"));
				co.nCollidindId = c.getInt(c.getColumnIndex("nCollidindId"));
				co.eDataType = c.getInt(c.getColumnIndex("eDataType"));
				co.nSourceRang = c.getInt(c.getColumnIndex("nSourceRang"));
				co.eDirection = c.getInt(c.getColumnIndex("eDirection"));
				co.eSourceMin = c.getDouble(c.getColumnIndex("eSourceMin"));
				co.eSourceMax = c.getDouble(c.getColumnIndex("eSourceMax"));
				co.eShowMin = c.getDouble(c.getColumnIndex("eShowMin"));
				co.eShowMax = c.getDouble(c.getColumnIndex("eShowMax"));
				
				co.mCtlShowAddr = getAddr(c.getInt(c.getColumnIndex("naddr")));
				co.mRuleMaxYaddr = getAddr(c
						.getInt(c.getColumnIndex("naddrSourceMax")));
				co.mRuleMinYaddr = getAddr(c
						.getInt(c.getColumnIndex("naddrSourceMin")));

				co.nTextColor = c.getInt(c.getColumnIndex("nTextColor"));
				co.nDesign = c.getInt(c.getColumnIndex("nDesign"));
				co.nDesignColor = c.getInt(c.getColumnIndex("nDesignColor"));
				co.nBKDesign = c.getInt(c.getColumnIndex("nBKDesign"));
				co.nBackcolor = c.getInt(c.getColumnIndex("nBackcolor"));
				co.nScaleColor = c.getInt(c.getColumnIndex("nScaleColor"));
				co.nMainScale = c.getInt(c.getColumnIndex("nMainScale"));
				co.nSubScale = c.getInt(c.getColumnIndex("nSubScale"));
				co.bShowRuling = c.getString(c.getColumnIndex("bShowRuling")).equals("true") ;
				co.bShowRuleValue = c.getString(c.getColumnIndex("bShowRuleValue")).equals("true");
				co.nDesignBKColor = c.getInt(c.getColumnIndex("nDesignBKColor"));
				co.nTextSize = c.getInt(c.getColumnIndex("nTextSize"));
				co.eScale = c.getDouble(c.getColumnIndex("eScale"));
				co.eTextScale = c.getDouble(c.getColumnIndex("eTextScale"));
				list.add(co);
			}
			c.close();
		}
		return list;
	}
	/**
	 * Builds one XytrendproInfo per row of "xytrendpro" for the scene. For each row it also loads
	 * the display settings from "xytrendshow" and the channels from "xychannel", both keyed by the
	 * item id, and resolves the trigger, display and source limit address ids through getAddr.
	 */
	public ArrayList<XytrendproInfo> getXytrendpro(int sid) {
		ArrayList<XytrendproInfo> list = null;
		if (database == null)
			return list;
		list = new ArrayList<XytrendproInfo>();
		Cursor c = database.query("xytrendpro", null, "nSceneId=?",
				new String[] { sid + "" }, null, null, null);

		if (c != null) {
			while (c.moveToNext()) {
				XytrendproInfo pro = new XytrendproInfo();
				pro.id = c.getInt(c.getColumnIndex("id"));
				pro.nItemId = c.getInt(c.getColumnIndex("nItemId"));
				pro.nSceneId = c.getInt(c.getColumnIndex("nSceneId"));
				pro.nLp = c.getDouble(c.getColumnIndex("nLp"));
				pro.nTp = c.getDouble(c.getColumnIndex("nTp"));
				pro.nWidth = c.getDouble(c.getColumnIndex("nWidth"));
				pro.nHeight = c.getDouble(c.getColumnIndex("nHeight"));
				pro.nZvalue = c.getInt(c.getColumnIndex("nZvalue"));
				pro.nCollidindId = c.getInt(c.getColumnIndex("nCollidindId"));
				pro.bIsAll = c.getString(c.getColumnIndex("m_bIsAll")).equals("true") ;
				pro.chlCount = c.getInt(c.getColumnIndex("chlCount"));
				pro.addrLength = c.getInt(c.getColumnIndex("addrLength"));
				pro.mDataType = c.getInt(c.getColumnIndex("m_dataType"));
				pro.mTriggerAddr = getAddr(c.getInt(c.getColumnIndex("m_TriggerAddr")));
				pro.bReset = c.getString(c.getColumnIndex("m_bReset")).equals("true");
				pro.bScale = c.getString(c.getColumnIndex("m_bScale")).equals("true");
				pro.bDisplayConst = c.getString(c.getColumnIndex("m_bDisplayConst")).equals("true");

				pro.mDisplayMaxAddrX = getAddr(c.getInt(c.getColumnIndex("m_DisplayMaxAddrX")));
				pro.mDisplayMinAddrX = getAddr(c.getInt(c.getColumnIndex("m_DisplayMinAddrX")));
				pro.mDisplayMinX = c.getDouble(c.getColumnIndex("m_nDisplayMinX"));
				pro.mDisplayMaxX = c.getDouble(c.getColumnIndex("m_nDisplayMaxX"));
				pro.bConstX = c.getString(c.getColumnIndex("m_bConstX")).equals("true");

				pro.mSourceMaxAddrX = getAddr(c.getInt(c.getColumnIndex("m_SourceMaxAddrX")));
				pro.mSourceMinAddrX = getAddr(c.getInt(c.getColumnIndex("m_SourceMinAddrX")));
				pro.mSourceMaxX = c.getDouble(c.getColumnIndex("m_nSourceMaxX"));
				pro.mSourceMinX = c.getDouble(c.getColumnIndex("m_nSourceMinX"));
				
				
				
				pro.bDisplayConstY = c.getString(c.getColumnIndex("m_bDisplayConstY")).equals("true");
				pro.mDisplayMaxAddrY = getAddr(c.getInt(c.getColumnIndex("m_DisplayMaxAddrY")));
				pro.mDisplayMinAddrY = getAddr(c.getInt(c.getColumnIndex("m_DisplayMinAddrY")));
				pro.mDisplayMinY = c.getDouble(c.getColumnIndex("m_nDisplayMinY"));
				pro.mDisplayMaxY = c.getDouble(c.getColumnIndex("m_nDisplayMaxY"));
				pro.bConstY = c.getString(c.getColumnIndex("m_bConstY")).equals("true");

				pro.mSourceMaxAddrY = getAddr(c.getInt(c.getColumnIndex("m_SourceMaxAddrY")));
				pro.mSourceMinAddrY = getAddr(c.getInt(c.getColumnIndex("m_SourceMinAddrY")));
				pro.mSourceMaxY = c.getDouble(c.getColumnIndex("m_nSourceMaxY"));
				pro.mSourceMinY = c.getDouble(c.getColumnIndex("m_nSourceMinY"));
				
				// A fresh show object is filled in place, so a trend with no xytrendshow row keeps
				// the default field values of a new XytrendshowInfo.
				XytrendshowInfo show = new XytrendshowInfo();
				getXytrendshow(show, pro.nItemId);
				pro.mshowInfo = show;
				
				ArrayList<XychannelInfo> channelList=new ArrayList<XychannelInfo>();
				getXyChannelInfo(channelList,pro.nItemId);
				pro.xyChannalList = channelList;
				list.add(pro);
			}
			c.close();
		}
		return list;
	}
	/**
	 * Fills the caller's object from rows matching the item id. If several rows match, each
	 * overwrites the fields, so the last row read wins.
	 */
	private void getXytrendshow(XytrendshowInfo show,int nItemId){
		if (database == null)
			return ;
		Cursor c = database.query("xytrendshow", null, "nItemId=?",
				new String[] { nItemId + "" }, null, null, null);
		if(c!=null){
			while(c.moveToNext()){
				show.id = c.getInt(c.getColumnIndex("id"));
				show.nItemId = c.getInt(c.getColumnIndex("nItemId"));
				show.nSceneId = c.getInt(c.getColumnIndex("nSceneId"));
				show.bSelectVertMinor = c.getString(c.getColumnIndex("m_bSelectVertMinor")).equals("true");
				show.bSelectHorMinor = c.getString(c.getColumnIndex("m_bSelectHorMinor")).equals("true");
				show.bMainVer = c.getString(c.getColumnIndex("m_bMainVer")).equals("true");
				show.bMainHor = c.getString(c.getColumnIndex("m_bMainHor")).equals("true");
				show.nVertMajorScale = c.getInt(c.getColumnIndex("m_nVertMajorScale"));
				show.nVertMinorScale = c.getInt(c.getColumnIndex("m_nVertMinorScale"));
				show.nHorMajorScale = c.getInt(c.getColumnIndex("m_nHorMajorScale"));
				show.nHorMinorScale = c.getInt(c.getColumnIndex("m_nHorMinorScale"));
				show.bGrade = c.getString(c.getColumnIndex("m_bGrade")).equals("true");
				show.nVerColor = c.getInt(c.getColumnIndex("m_nVerColor"));
				show.nHorColor = c.getInt(c.getColumnIndex("m_nHorColor"));
				show.nBoradColor = c.getInt(c.getColumnIndex("m_nBoradColor"));
				show.nScaleColor = c.getInt(c.getColumnIndex("m_nScaleColor"));
				show.nGraphColor = c.getInt(c.getColumnIndex("m_nGraphColor"));
				show.textColor = c.getInt(c.getColumnIndex("m_textColor"));
				show.textSize = c.getInt(c.getColumnIndex("m_textSize"));
			}
			c.close();
		}
	}

	/**
	 * Appends to the caller's list rather than returning one; each channel resolves its X, Y and
	 * key addresses through getAddr.
	 */
	private void getXyChannelInfo(ArrayList<XychannelInfo> list,int nItemId){
		if (database == null)
			return ;
		Cursor c = database.query("xychannel", null, "nItemId=?",
				new String[] { nItemId + "" }, null, null, null);
		if(c!=null){
			while(c.moveToNext()){
				XychannelInfo channel = new XychannelInfo();
				channel.id = c.getInt(c.getColumnIndex("id"));
				channel.nItemId = c.getInt(c.getColumnIndex("nItemId"));
				channel.nSceneId = c.getInt(c.getColumnIndex("nSceneId"));
				channel.m_nNumOfChannel = c.getInt(c.getColumnIndex("m_nNumOfChannel"));
				channel.mAddrX = getAddr(c.getInt(c.getColumnIndex("m_AddrX")));
				channel.mAddrY = getAddr(c.getInt(c.getColumnIndex("m_AddrY")));
				channel.nLineThickness = c.getInt(c.getColumnIndex("nLineThickness"));
				channel.nDisplayColor = c.getInt(c.getColumnIndex("nDisplayColor"));
				channel.eLineType = c.getInt(c.getColumnIndex("eLineType"));
				channel.eDisplayCondition = c.getInt(c.getColumnIndex("eDisplayCondition"));
				channel.keyAddr = getAddr(c.getInt(c.getColumnIndex("KeyAddr")));
				list.add(channel);
			}
			c.close();
		}
	}
	
	/**
	 * Always replaces pieColorList with a new list, which is empty when no pieColor rows match the
	 * item.
	 */
	private void getPieColorInfo(PieProInfo mInfo,int nItemId){
		if(database == null)
			return;
		ArrayList<PieColorInfo> list = new ArrayList<PieColorInfo>();
		Cursor c = database.query("pieColor", null, "nItemId=?",
				new String[] { nItemId + "" }, null, null, null);
		if(c!=null){
			while(c.moveToNext()){
				PieColorInfo info = new PieColorInfo();
				info.id = c.getInt(c.getColumnIndex("id"));
				info.nItemId = c.getInt(c.getColumnIndex("nItemId"));
				info.nSceneId = c.getInt(c.getColumnIndex("nSceneId"));
				info.nGroupId =  c.getInt(c.getColumnIndex("nGroupId"));
				info.nAddr = getAddr(c.getInt(c.getColumnIndex("naddr")));
				info.color = c.getInt(c.getColumnIndex("color"));
				list.add(info);
			}
			c.close();
		}
		mInfo.pieColorList = list;
	}
	
	/**
	 * Same pattern as getPieColorInfo for the pieText rows; each entry keeps its group and
	 * language index as stored.
	 */
	private void getPieTextInfo(PieProInfo mInfo,int nItemId){
		if(database == null)
			return;
		ArrayList<PieTextInfo> list = new ArrayList<PieTextInfo>();
		Cursor c = database.query("pieText", null, "nItemId=?",
				new String[] { nItemId + "" }, null, null, null);
		if(c!=null){
			while(c.moveToNext()){
				PieTextInfo info = new PieTextInfo();
				info.id =  c.getInt(c.getColumnIndex("id"));
				info.nItemId = c.getInt(c.getColumnIndex("nItemId"));
				info.nSceneId = c.getInt(c.getColumnIndex("nSceneId"));
				info.nGroupId = c.getInt(c.getColumnIndex("nGroupId"));
				info.nLanguageIndex = c.getInt(c.getColumnIndex("nLanguageIndex"));
				info.sText = c.getString(c.getColumnIndex("sText"));
				list.add(info);
			}
			c.close();
		}
		mInfo.pieTextList = list;
	}
	
	/**
	 * Builds one PieProInfo per row of "piePro" for the scene, then attaches its color and text
	 * lists by item id. Its data type comes from the column "datatype" and mTotle from "m_totle".
	 */
	public ArrayList<PieProInfo> getPieProInfo(int sid) {
		ArrayList<PieProInfo> list = null;
		if (database == null)
			return list;
		list = new ArrayList<PieProInfo>();
		Cursor c = database.query("piePro", null, "nSceneId=?",
				new String[] { sid + "" }, null, null, null);

		if (c != null) {
			while (c.moveToNext()) {
				PieProInfo pie = new PieProInfo();
				pie.id =  c.getInt(c.getColumnIndex("id"));
				pie.nItemId = c.getInt(c.getColumnIndex("nItemId"));
				pie.nSceneId = c.getInt(c.getColumnIndex("nSceneId"));
				pie.nLp = c.getDouble(c.getColumnIndex("nLp"));
				pie.nTp = c.getDouble(c.getColumnIndex("nTp"));
				pie.nWidth = c.getDouble(c.getColumnIndex("nWidth"));
				pie.nHeight = c.getDouble(c.getColumnIndex("nHeight"));
				pie.nZvalue = c.getInt(c.getColumnIndex("nZvalue"));
				pie.nCollidindId = c.getInt(c.getColumnIndex("nCollidindId"));
				pie.nStratAngle = c.getInt(c.getColumnIndex("nStratAngle"));
				pie.bShowlable = c.getString(c.getColumnIndex("bShowlable")).equals("true");
				pie.bPerValue = c.getString(c.getColumnIndex("bPerValue")).equals("true");
				pie.nAlpha = c.getInt(c.getColumnIndex("nAlpha"));
				pie.eDataType = c.getInt(c.getColumnIndex("datatype"));
				pie.mTotle = c.getInt(c.getColumnIndex("m_totle"));
				
				getPieColorInfo(pie,pie.nItemId);
				getPieTextInfo(pie,pie.nItemId);
				list.add(pie);
			}
			c.close();
		}
		return list;
	}

	/**
	 * Returns null when no addr row has this nAddrId, so callers that pass an unused id get a null
	 * address field.
	 */
	public AddrInfo getAddr(int indexAddr) {
		AddrInfo info = null;
		if (database == null)
			return info;
		Cursor c = database.query("addr", null, "nAddrId=?",
				new String[] { indexAddr + "" }, null, null, null);
		if (c.moveToNext()) {
			info = new AddrInfo();
			info.nItemId = c.getInt(c.getColumnIndex("nItemId"));
			// The (byte) casts keep only the low 8 bits, so a stored 300 becomes 44; these fields
			// hold single-byte codes.
			info.nPlcRegIndex =(byte)  c.getInt(c.getColumnIndex("nPlcRegIndex"));
			int index = c.getInt(c.getColumnIndex("nPlcStartAddr"));
			info.nPlcAddrIndex = index;
			// The start address is kept both as the int and as a 4-byte array made by
			// mTools.InttoByte.
			info.nPlcStartAddr = mTools.InttoByte(index, 4);
			info.nAddrLen = (byte) c.getInt(c.getColumnIndex("nAddrLen"));
			info.eDateType = (byte) c.getInt(c.getColumnIndex("eDateType"));
			info.nComType = (byte) c.getInt(c.getColumnIndex("eConnectType"));
			info.nPlcStationIndex = (byte) c.getInt(c.getColumnIndex("nPlcStationIndex"));
		}
		if (null != c) {
			c.close();
		}
		return info;
	}
	/**
	 * Touch control properties of an item.
	 * @param id item id
	 * @return TouchInfo
	 */
	public TouchInfo getTouchInfo(int id){
		if(database == null)
			return null;
		// Projects below version 117 have no touch properties, so null comes back without a query.
		if(AKSystemInfo.nPcVersion < 117)
			return null;
		TouchInfo touch = null;
		// Columns are read by position from 1 to 15, so this relies on the column order of
		// touchProp; only the first matching row is used.
		String sql = "select * from touchProp where nItemId = " + id;
		Cursor cursor = database.rawQuery(sql, null);
		if(cursor != null){
			if(cursor.moveToNext()){
				touch = new TouchInfo();
				touch.setItemId(cursor.getInt(1));
				String sTouchByAddr = cursor.getString(2);
				// A NULL text column leaves the flag at whatever default TouchInfo has; any
				// non-"true" text sets it false.
				if(sTouchByAddr!=null){
					touch.setbTouchByAddr(sTouchByAddr.equals("true")?true:false);
				}
				int ctlAddrType = cursor.getInt(3);
				touch.seteCtlAddrType(getAddrType(ctlAddrType));
				touch.setnValidStatus(cursor.getShort(4));
				int addrId =cursor.getInt(5);
				// The touch address is loaded only when the id is not -1 and touch-by-address is
				// on; otherwise TouchInfo keeps its default.
				if(-1 != addrId && touch.isbTouchByAddr()){
					AddrInfo touchAddrProp = getAddr(addrId);
					touch.setTouchAddrProp(touchAddrProp);
				}
				touch.setnWordPosition(cursor.getShort(6));
				String sTouchByUser = cursor.getString(7);
				if(sTouchByUser!=null){
					touch.setbTouchByUser(sTouchByUser.equals("true")?true:false);
				}
				touch.setnGroupValueF(cursor.getInt(8));
				touch.setnGroupValueL(cursor.getInt(9));
				touch.setnPressTime(cursor.getShort(10));
				String sTimeoutCancel = cursor.getString(11);
				if(sTimeoutCancel!=null){
					touch.setbTimeoutCancel(sTimeoutCancel.equals("true")?true:false);
				}
				String sNoticAddr = cursor.getString(12);
				if(sNoticAddr!=null){
					touch.setbNoticAddr(sNoticAddr.equals("true")?true:false);
				}
				int eDataType = cursor.getInt(13);
				touch.seteDataType(eDataType);
				// The notice address is looked up whatever the notice flag says; an unmatched id
				// yields null.
				AddrInfo notic = getAddr(cursor.getInt(14));
				touch.setnNoticAddrId(notic);
				touch.setnNoticValue(cursor.getDouble(15));
			}
			cursor.close();
		}
		return touch;
	}
	/**
	 * Visibility control properties of an item.
	 * @param id item id
	 * @return ShowInfo
	 */
	public ShowInfo getShowInfo(int id){
		if(database == null)
			return null;
		// Same version gate as getTouchInfo: below 117, null without a query.
		if(AKSystemInfo.nPcVersion < 117)
			return null;
		ShowInfo showInfo = null;
		// Reads showProp columns 1 to 9 by position, first matching row only; the address lookup
		// has the same -1 and flag rules as in getTouchInfo.
		String sql = "select * from showProp where nItemId = " + id;
		Cursor cursor = database.rawQuery(sql, null);
		if(cursor != null){
			if(cursor.moveToNext()){
				showInfo = new ShowInfo();
				showInfo.setItemId(cursor.getInt(1));
				String sShowByAddr =cursor.getString(2);
				if(sShowByAddr!=null){
					showInfo.setbShowByAddr(sShowByAddr.equals("true")?true:false);
				}
				int eAddrType = cursor.getInt(3);
				showInfo.seteAddrType(getAddrType(eAddrType));
				showInfo.setnValidStatus(cursor.getShort(4));
				int addrId = cursor.getInt(5);
				if(-1!= addrId && showInfo.isbShowByAddr()){
					AddrInfo showAddrProp = getAddr(addrId);
					showInfo.setShowAddrProp(showAddrProp);
				}
				showInfo.setnBitPosition(cursor.getShort(6));
				String sShowByUser = cursor.getString(7);
				if(sShowByUser!=null){
					showInfo.setbShowByUser(sShowByUser.equals("true")?true:false);
				}
				showInfo.setnGroupValueF(cursor.getInt(8));
				showInfo.setnGroupValueL(cursor.getInt(9));
			}
			cursor.close();
		}
		return showInfo;
	}
	/**
	 * Maps 2 to WORDADDR; 1 and every other value map to BITADDR, so the result is never null.
	 */
	public ADDRTYPE getAddrType(int type){
		ADDRTYPE addrType = null;
		switch (type) {
		case 1:
			addrType = ADDRTYPE.BITADDR;
			break;
		case 2:
			addrType = ADDRTYPE.WORDADDR;
			break;
		default:
			addrType = ADDRTYPE.BITADDR;
			break;
		}
		return addrType;
	}
	/**
	 * Reads every scene row in table order.
	 */
	public ArrayList<SceneInfo> getSceneList() {
		ArrayList<SceneInfo> slist = null;
		if (database == null)
			return slist;
		slist = new ArrayList<SceneInfo>();
		Cursor c = database.query("scene", null, null, null, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				SceneInfo info = new SceneInfo();
				info.nSid =  c.getInt(c.getColumnIndex("nSceneId"));
				info.sName = c.getString(c.getColumnIndex("sScreenName"));
				info.nWidth = c.getInt(c.getColumnIndex("nSceneWidth"));
				info.nHeight = c.getInt(c.getColumnIndex("nSceneHeight"));
				info.eType = c.getInt(c.getColumnIndex("eBackType"));
				info.nBgColor = c.getInt(c.getColumnIndex("nBackColor"));
				info.sPath = c.getString(c.getColumnIndex("sPicturePath"));
				// bLogout is read only for versions above 117, so older projects keep the
				// SceneInfo default.
				if (AKSystemInfo.nPcVersion > 117)
					info.bLogout = c.getString(
							c.getColumnIndex("bLogout")).equals(
							"true") ;
				// Overwritten on each row, so AKSystemInfo ends with the size of the last scene
				// read.
				AKSystemInfo.nWidth = info.nWidth;
				AKSystemInfo.nHeight = info.nHeight;
				slist.add(info);
			}
			c.close();
		}

		return slist;
	}

	
	/**
	 * Returns null without a database, "" when systemPro has no row, and otherwise the
	 * sHmipassword blob as lowercase hex.
	 */
	public String getConnPassWd() {
		String s = null;
		if (database == null)
			return s;
		s = "";
		if (database != null) {
			Cursor cursor = database.query("systemPro", null, null, null, null,
					null, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					byte[] temp = cursor.getBlob(cursor
							.getColumnIndex("sHmipassword"));

					StringBuffer hexValue = new StringBuffer();
					// no password (NULL) reads as none, like no row
					for (int i = 0; temp != null && i < temp.length; i++) {
						// Masking with 0xff turns the signed byte into 0 to 255; values below 16
						// get a leading zero so each byte is two digits, e.g. bytes 0x0A and 0xFF
						// give "0aff".
						int val = temp[i] & 0xff;
						if (val < 16)
							hexValue.append("0");
						hexValue.append(Integer.toHexString(val));
					}
					s = hexValue.toString();
				}
				cursor.close();
			}
		}
		return s;
	}

	/**
	 * Replaces the serial numbers stored under the name: it deletes that name's rows, then inserts
	 * one row per device.
	 */
	public void saveDevList(ArrayList<DevicesInfo> list,String name) {
		try {
			if (database == null)
				return;
			// The table is created if it is missing, so saving works on a project file that never
			// had a devs table.
			String sql = "Create TABLE IF NOT EXISTS[devs]"
					+ "   (id integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "name text ,sn text)";
			database.execSQL(sql);
			sql = "delete from devs where name=?";
			database.execSQL(sql, new Object[] { name });
			// The statements run without a transaction, so an exception part way leaves the rows
			// inserted so far; the exception is printed and not rethrown.
			for (int i = 0; i < list.size(); i++) {
				String sql1 = "insert into devs(name,sn) values(?,?)";
				database.execSQL(sql1, new Object[] { name, list.get(i).getSn() });
			}
			Log.d(TAG, "save dev size="+list.size()+",name="+name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when there is no database, when the name is null or empty, or on an exception;
	 * returns an empty list when the name has no stored rows.
	 */
	public ArrayList<DevicesInfo> getDevList (String name) {
		if (database == null)
			return null;
		if(name==null||name.equals(""))
			return null;
		try {
			// Creating the table first lets a lookup before any save return an empty list instead
			// of failing on a missing table.
			String sql = "Create TABLE IF NOT EXISTS[devs]"
					+ "   (id integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "name text ,sn text)";
			database.execSQL(sql);
			sql = "select * from devs where name=?";
			Cursor cursor = database.rawQuery(sql, new String[] { name });
			if (cursor != null) {
				ArrayList<DevicesInfo> list = new ArrayList<DevicesInfo>();
				while (cursor.moveToNext()) {
					DevicesInfo info = new DevicesInfo();
					info.setSn(cursor.getString(cursor.getColumnIndex("sn")));
					list.add(info);
				}
				cursor.close();
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
