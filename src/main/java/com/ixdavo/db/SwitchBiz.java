/*
 * Loads the switch buttons of one scene from the SQLite database and builds a typed info object
 * for each row. getSwitchButton reads the switchButton rows for a scene and picks a subclass from
 * eButtonType. A type-specific loader then fills that object from its own table, using the row's
 * nSwitchFunId. Next it fills the shared geometry, the touch and show info, the text properties
 * and the status properties, all keyed by the row's nItemId. Every loader uses the db field, which
 * getSwitchButton refreshes from the DB singleton before any of them run, and each loader closes
 * its own cursor.
 */
package com.ixdavo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.TextProp;
import com.ixdavo.info.button.BitSwitchInfo;
import com.ixdavo.info.button.FunSwitchInfo;
import com.ixdavo.info.button.LampSwitchInfo;
import com.ixdavo.info.button.ScreenSwitchInfo;
import com.ixdavo.info.button.SwitchButtonInfo;
import com.ixdavo.info.button.SwitchStatusPropInfo;
import com.ixdavo.info.button.WordSwitchInfo;

import java.util.ArrayList;

public class SwitchBiz {

	/**
	 * Handle used by every query in this class; it is reassigned from the DB singleton on each
	 * call to getSwitchButton.
	 */
	private SQLiteDatabase db;

	public SwitchBiz() {

		db = DB.getInstance().getDb();

	}

	// lp tp width height zvalue
	public ArrayList<SwitchButtonInfo> getSwitchButton(int sid) {
		// Fetched again on every call, so the private loaders below use the handle the singleton
		// holds now, not the one taken at construction.
		db = DB.getInstance().getDb();
		ArrayList<SwitchButtonInfo> list = new ArrayList<SwitchButtonInfo>();
		// The scene id is an int, so concatenating it always yields a numeric literal in the
		// query.
		String sql = "select * from  switchButton where nSceneId =  " + sid;
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			while (c.moveToNext()) {
				int type = c.getInt(c.getColumnIndex("eButtonType"));
				SwitchButtonInfo rt = null;
				
				int fid = c.getInt(c.getColumnIndex("nSwitchFunId"));
				int iid = c.getInt(c.getColumnIndex("nItemId"));
				// Type codes 1 to 5 map to bit, word, scene, function and lamp switches; any other
				// code leaves rt null, and the row is skipped without being added.
				switch (type) {
				case 1://bit
					rt = new BitSwitchInfo();
					// The fun id must be set before the loader runs, because the loader looks up
					// its row by this value.
					rt.nSwitchFunId = fid;
					rt.nItemId = iid;
					getBitSwitch((BitSwitchInfo) rt);
					break;
				case 2: // word
					rt = new WordSwitchInfo();
					rt.nSwitchFunId = fid;
					rt.nItemId = iid;
					getWordSwitch((WordSwitchInfo) rt);
					break;
				case 3: // scene
					rt = new ScreenSwitchInfo();
					rt.nSwitchFunId = fid;
					rt.nItemId = iid;
					getScreenSwitch((ScreenSwitchInfo) rt);
					break;
				case 4: // fun
					rt = new FunSwitchInfo();
					rt.nSwitchFunId = fid;
					rt.nItemId = iid;
					getFunSwitch((FunSwitchInfo) rt);
					break;
				case 5: // lamp
					rt = new LampSwitchInfo();
					rt.nSwitchFunId = fid;
					rt.nItemId = iid;
					getLampSwitch((LampSwitchInfo) rt);
					break;
				}
				// Common columns are filled after the type-specific ones; touch, show, text and
				// status data are looked up by nItemId, not by the fun id.
				if (rt != null) {
					rt.id = c.getInt(c.getColumnIndex("id"));
					rt.nSceneId = c.getInt(c.getColumnIndex("nSceneId"));
					rt.eButtonType = type;
					rt.nLp = c.getInt(c.getColumnIndex("nLp"));
					rt.nTp = c.getInt(c.getColumnIndex("nTp"));
					rt.nWidth = c.getInt(c.getColumnIndex("nWidth"));
					rt.nHeight = c.getInt(c.getColumnIndex("nHeight"));
					rt.nZvalue = c.getInt(c.getColumnIndex("nZvalue"));
					rt.mTouchInfo = DB.getInstance().getTouchInfo(iid);
					rt.mShowInfo = DB.getInstance().getShowInfo(iid);
					gettextProp(rt);
					getswitchStatusProp(rt);
					list.add(rt);
				}
			}
			c.close();
		}
		return list;

	}

	//bit
	private void getBitSwitch(BitSwitchInfo rt) {
		// The per-type row is found by matching the switchButton row's nSwitchFunId against this
		// table's nItemId column. Only the first match is read; with no match the fields keep
		// their defaults.
		Cursor c = db.query("bitSwitch", null, "nItemId=?",
				new String[] { "" + rt.nSwitchFunId }, null, null, null);
		if (c != null) {
			if (c.moveToNext()) {
				rt.eOperType = c.getInt(c.getColumnIndex("eOperType"));
				// Booleans are stored as text, and only the exact string "true" gives true.
				rt.bDownZero = c.getString(c.getColumnIndex("bDownZero")).equals("true")?true:false;
				rt.bRead = c.getString(c.getColumnIndex("bRead")).equals("true")?true:false;
				int wAddr = c.getInt(c.getColumnIndex("nBitAddress"));
				// Both columns hold address ids, which the DB singleton resolves into address
				// objects.
				rt.mWAddress = DB.getInstance().getAddr(wAddr);
				int rAddr = c.getInt(c.getColumnIndex("nReadAddress"));
				rt.mRAddress = DB.getInstance().getAddr(rAddr);
			}
			c.close();
		}
	}

	//word
	private void getWordSwitch(WordSwitchInfo rt) {
		// Uses the same lookup as the bit switch; the limits and final value are read as doubles.
		Cursor c = db.query("wordSwitch", null, "nItemId=?",
				new String[] { "" + rt.nSwitchFunId }, null, null, null);
		if (c != null) {
			if (c.moveToNext()) {
				rt.eOperType = c.getInt(c.getColumnIndex("eOperType"));
				int wAddr = c.getInt(c.getColumnIndex("nAddress"));
				rt.mAddress = DB.getInstance().getAddr(wAddr);
				rt.nDataType = c.getInt(c.getColumnIndex("nDataType"));
				rt.bCycle = c.getString(c.getColumnIndex("bCycle")).equals("true")?true:false;
				rt.nMax = c.getDouble(c.getColumnIndex("nMax"));
				rt.nMin = c.getDouble(c.getColumnIndex("nMin"));
				rt.nFinalValue = c.getDouble(c.getColumnIndex("nFinalValue"));
			}
			c.close();
		}
	}

	//lamp
	private void getLampSwitch(LampSwitchInfo rt) {
		// Column names here differ from the field names they fill: monitorType, valueType and
		// bitIndex.
		Cursor c = db.query("LampSwitch", null, "nItemId=?",
				new String[] { "" + rt.nSwitchFunId }, null, null, null);
		if (c != null) {
			if (c.moveToNext()) {
				rt.nMonitorType = c.getInt(c.getColumnIndex("monitorType"));
				rt.bBitAddr = c.getString(c.getColumnIndex("bBitAddr")).equals("true")?true:false;
				int wAddr = c.getInt(c.getColumnIndex("nRAddress"));
				rt.mRAddress = DB.getInstance().getAddr(wAddr);
				rt.nDataType = c.getInt(c.getColumnIndex("nDataType"));
				rt.nStatusNum = c.getInt(c.getColumnIndex("nStatusNum"));
				rt.nValueType = c.getInt(c.getColumnIndex("valueType"));
				rt.nBitIndex = c.getInt(c.getColumnIndex("bitIndex"));
				rt.nValueType = c.getInt(c.getColumnIndex("valueType"));
			}
			c.close();
		}
	}


	//scene
	private void getScreenSwitch(ScreenSwitchInfo rt) {
		Cursor c = db.query("screenSwitch", null, "nItemId=?",
				new String[] { "" + rt.nSwitchFunId }, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				rt.eOperScene = c.getInt(c.getColumnIndex("eOperScene"));
				rt.nTargetPage = c.getInt(c.getColumnIndex("nTargetPage"));
			}
			c.close();
		}
	}

	//fun
	private void getFunSwitch(FunSwitchInfo rt) {
		Cursor c = db.query("funSwitch", null, "nItemId=?",
				new String[] { "" + rt.nSwitchFunId }, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				rt.nActionId = c.getInt(c.getColumnIndex("nActionId"));
				// The nChangeLanId column is read only when AKSystemInfo.nPcVersion is at least
				// 118; otherwise nLanId keeps its default.
				if(AKSystemInfo.nPcVersion>=118)
					rt.nLanId = c.getInt(c.getColumnIndex("nChangeLanId"));
			}
			c.close();
		}
	}

	/**
	 * Builds one SwitchStatusPropInfo per status, and the row layout depends on
	 * AKSystemInfo.nPcVersion. Below 118, each row becomes its own entry with one-element alpha,
	 * color, library and path lists. From 118 on, rows with the same nStatusIndex are merged into
	 * one entry, with one list element per row.
	 */
	private void getswitchStatusProp(SwitchButtonInfo bInfo) {
		if(AKSystemInfo.nPcVersion<118){

			// There is no ORDER BY, so entries follow the database's row order rather than
			// nStatusIndex.
			Cursor c = db.query("switchStatusProp", null, "nItemId=?",
					new String[] { "" + bInfo.nItemId }, null, null, null);
			ArrayList<SwitchStatusPropInfo> list = new ArrayList<SwitchStatusPropInfo>();
			if (c != null) {
				while (c.moveToNext()) {
					SwitchStatusPropInfo rt = new SwitchStatusPropInfo();
					rt.nStatusValue = c.getDouble(c
							.getColumnIndex("statusValue"));
					rt.nStatusIndex = c.getInt(c
							.getColumnIndex("nStatusIndex"));
					ArrayList<Integer> alpha = new ArrayList<Integer>();
					alpha.add(c.getInt(c.getColumnIndex("nAlpha")));
					rt.mAlpha = alpha;
					ArrayList<Integer> color = new ArrayList<Integer>();
					color.add(c.getInt(c.getColumnIndex("nColor")));
					rt.mColor = color;
					ArrayList<Integer> lib = new ArrayList<Integer>();
					lib.add(c.getInt(c.getColumnIndex("eLib")));
					rt.mLib = lib;
					ArrayList<String> sPath = new ArrayList<String>();
					sPath.add(c.getString(c.getColumnIndex("sPath")));
					rt.sPath = sPath;
					list.add(rt);
				}
				c.close();
			}
			bInfo.mSwitchStatusProp = list;
		}else{
			// Sorting by nStatusIndex makes the rows of one status adjacent, which the grouping
			// below needs. For example, indices 0,0,1 give two entries, the first with two-element
			// lists.
			String sql="select * from switchStatusProp where nItemId="+bInfo.nItemId+" order by  nStatusIndex";
			Cursor c = db.rawQuery(sql, null);
			ArrayList<SwitchStatusPropInfo> list = new ArrayList<SwitchStatusPropInfo>();
			if (c != null) {
				// With -1 as the start value, the first row opens a new entry as long as no status
				// index is -1.
				int nStatusIndex=-1;
				SwitchStatusPropInfo info=null;
				while (c.moveToNext()) {
					int sid = c.getInt(c
							.getColumnIndex("nStatusIndex"));
					if(nStatusIndex!=sid){
						nStatusIndex = sid;
						SwitchStatusPropInfo rt = new SwitchStatusPropInfo();
						rt.nStatusIndex = c.getInt(c
								.getColumnIndex("nStatusIndex"));
						rt.nStatusValue = c.getDouble(c
								.getColumnIndex("statusValue"));
						ArrayList<Integer> alpha = new ArrayList<Integer>();
						alpha.add(c.getInt(c.getColumnIndex("nAlpha")));
						rt.mAlpha = alpha;
						ArrayList<Integer> color = new ArrayList<Integer>();
						color.add(c.getInt(c.getColumnIndex("nColor")));
						rt.mColor = color;
						ArrayList<Integer> lib = new ArrayList<Integer>();
						lib.add(c.getInt(c.getColumnIndex("eLib")));
						rt.mLib = lib;

						ArrayList<String> sPath = new ArrayList<String>();
						sPath.add(c.getString(c.getColumnIndex("sPath")));
						rt.sPath = sPath;
						// info tracks the entry that later rows with the same index append to.
						info=rt;
						list.add(rt);
					}else{
						// further rows of the same status add to the current entry
						info.mAlpha.add(c.getInt(c.getColumnIndex("nAlpha")));
						info.mColor.add(c.getInt(c.getColumnIndex("nColor")));
						info.mLib.add(c.getInt(c.getColumnIndex("eLib")));
						// a null sPath stays null, as in the first row of a group
						String t="";				
						t=c.getString(c.getColumnIndex("sPath"));
						info.sPath.add(t);
					}
					
				}
				c.close();
			}
			bInfo.mSwitchStatusProp = list;
			
		}
		
	}

	/**
	 * Groups textProp rows by nStatusIndex in the same way: one TextProp per status, with one
	 * text, color, alignment and size per row, each appended to the last entry added.
	 */
	private void gettextProp(SwitchButtonInfo bInfo) {

		ArrayList<TextProp> list = new ArrayList<TextProp>();
		String sql="select * from textProp where nItemId="+bInfo.nItemId+" order by  nStatusIndex";
		Cursor c = db.rawQuery(sql, null);

		int nStatusIndex = -1;
		if (c != null) {			
			while (c.moveToNext()) {
				int sid = c.getInt(c.getColumnIndex("nStatusIndex"));
				if (nStatusIndex != sid) {
					nStatusIndex = sid;
					TextProp rt = new TextProp();
					rt.nStatusIndex = c.getInt(c.getColumnIndex("nStatusIndex"));
					rt.mTextList = new ArrayList<String>();
					rt.mColorList = new ArrayList<Integer>();
					rt.mAlignList = new ArrayList<Integer>();
					rt.mSizeList = new ArrayList<Integer>();
					rt.mTextList.add(c.getString(c.getColumnIndex("sText")));
					rt.mColorList.add(c.getInt(c.getColumnIndex("nColor")));
					rt.mAlignList.add(c.getInt(c.getColumnIndex("nShowProp")));
					rt.mSizeList.add(c.getInt(c.getColumnIndex("nSize")));
					list.add(rt);
				} else {
					// further rows of the same status add to the current entry
					TextProp rt = list.get(list.size() - 1);
					rt.mTextList.add(c.getString(c.getColumnIndex("sText")));
					rt.mColorList.add(c.getInt(c.getColumnIndex("nColor")));
					rt.mAlignList
							.add(c.getInt(c.getColumnIndex("nShowProp")));
					rt.mSizeList.add(c.getInt(c.getColumnIndex("nSize")));
				}
			}
			c.close();
		}
		// The list is created before the query, so mTextInfo is never null; it is empty when the
		// item has no rows.
		bInfo.mTextInfo = list;
	}

}
