/*
 * Builds the display items of one scene from SQLite: getDatashow walks the dataShow rows for the
 * scene and, per row, creates a numeric or a text item by eItemType. It then fills that item from
 * its property table and its font table. Numeric items read numbershowpro and numberShowText; text
 * items read asciiPro and asciiText. Each lookup matches on nItemId and uses only the first
 * matching row. The private helpers query through the db field, which getDatashow refreshes from
 * DB.getInstance() before calling them, so they depend on being reached from getDatashow.
 */
package com.ixdavo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.num.AsciiProInfo;
import com.ixdavo.info.num.AsciiTextInfo;
import com.ixdavo.info.num.DataShowInfo;
import com.ixdavo.info.num.NumberShowProInfo;
import com.ixdavo.info.num.NumberShowTextInfo;

import java.util.ArrayList;

public class DataBiz {
	/**
	 * Shared by every helper; set in the constructor and set again at the start of each
	 * getDatashow call.
	 */
	private SQLiteDatabase db;

	public DataBiz() {
		db = DB.getInstance().getDb();
	}

	/**
	 * 获得对应id 界面的数据
	 */
	public ArrayList<DataShowInfo> getDatashow(int sid) {
		db = DB.getInstance().getDb();
		ArrayList<DataShowInfo> list = new ArrayList<DataShowInfo>();
		String sql = "select * from dataShow" + " where nSceneId=" + sid;
		Cursor c = db.rawQuery(sql, null);
		if (c == null)
			return list;
		// One item per dataShow row; the list keeps the cursor's row order.
		while (c.moveToNext()) {
			DataShowInfo rt = null;
			int datatype = c.getInt(c.getColumnIndex("eItemType"));
			int itemId = c.getInt(c.getColumnIndex("nItemId"));
			// Only eItemType 0 yields a numeric item; every other value, including unexpected
			// ones, is loaded as a text item.
			if (datatype == 0) {
				rt = new NumberShowProInfo();
				rt.nItemId = itemId;
				// nItemId must be set before this call because every property and font query keys
				// on it.
				getNumberShowPro((NumberShowProInfo) rt);
			} else {
				rt = new AsciiProInfo();
				rt.nItemId = itemId;
				getAsciiPro((AsciiProInfo) rt);
			}
			// The shared layout fields are filled after the type-specific fetch, so both kinds get
			// them the same way.
			rt.nSceneId = c.getInt(c.getColumnIndex("nSceneId"));// 画面id
			rt.eItemType = c.getInt(c.getColumnIndex("eItemType"));// 数据类型
			rt.nLp = c.getInt(c.getColumnIndex("nLp"));// x
			rt.nTp = c.getInt(c.getColumnIndex("nTp"));// y
			rt.nWidth = c.getInt(c.getColumnIndex("nWidth"));// 宽
			rt.nHeight = c.getInt(c.getColumnIndex("nHeight"));// 高
			rt.nZvalue = c.getInt(c.getColumnIndex("nZvalue"));// z值
			rt.mTouchInfo = DB.getInstance().getTouchInfo(itemId);
			// 显示属性
			rt.mShowInfo = DB.getInstance().getShowInfo(itemId);
			list.add(rt);

		}
		c.close();
		return list;
	}

	/**
	 * 获取数字显示的属性
	 */
	private void getNumberShowPro(NumberShowProInfo result) {
		// If no row matches, the fields keep their defaults, but the font info below is still
		// loaded, as long as the cursor is non-null.
		String sql = "select * from numbershowpro where nItemId = "
				+ result.nItemId;
		Cursor c = db.rawQuery(sql, null);
		if (c == null)
			return;
		if (c.moveToFirst()) {
			result.sAddress = c.getInt(c.getColumnIndex("sAddress"));// 地址id
			// Flags are stored as text, and only the exact string "true" gives true, so "TRUE" or
			// "1" reads as false.
			result.bIsInput = c.getString(c.getColumnIndex("bIsInput")).equals(
					"true");// 能否输入
			result.bIsScale = c.getString(c.getColumnIndex("bIsScale")).equals(
					"true");
			result.bRound = c.getString(c.getColumnIndex("bRound")).equals(
					"true");
			// The read address comes from sAddress and the write address from addrInputSame; both
			// are resolved through DB.getAddr.
			result.mReadAddrInfo = DB.getInstance().getAddr(
					c.getInt(c.getColumnIndex("sAddress")));
			result.eDataType = c.getInt(c.getColumnIndex("eNumberType"));// 数据类型
			result.nInputMax = c.getDouble(c.getColumnIndex("sInputMax"));
			result.nInputMin = c.getDouble(c.getColumnIndex("sInputMin"));
			result.mWriteAddrInfo = DB.getInstance().getAddr(
					c.getInt(c.getColumnIndex("addrInputSame")));

			result.nSourceMax = c.getDouble(c.getColumnIndex("nSourceMax"));
			result.nSourceMin = c.getDouble(c.getColumnIndex("nSourceMin"));
			result.nShowMax = c.getDouble(c.getColumnIndex("nShowMax"));
			result.nShowMin = c.getDouble(c.getColumnIndex("nShowMin"));

			// The range-control columns are read only when AKSystemInfo.nPcVersion is at least
			// 127; otherwise nRangeType and the range addresses keep their defaults. Any exception
			// here is printed, and the fields already read are kept.
			if (AKSystemInfo.nPcVersion >= 127) {
				try {
					result.nRangeType = c.getInt(c.getColumnIndex("nRangeCtlType"));
					// Only range type 1 loads the min and max limit addresses.
					if (result.nRangeType == 1) {
						result.mMinAddr = DB.getInstance().getAddr(
								c.getInt(c.getColumnIndex("minRangeAddrId")));
						result.mMaxAddr = DB.getInstance().getAddr(
								c.getInt(c.getColumnIndex("maxRangeAddrId")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		c.close();
		// The font info is attached after the property cursor is closed, so the two queries never
		// hold cursors at the same time.
		NumberShowTextInfo textInfo = new NumberShowTextInfo();
		getNumberShowText(textInfo, result.nItemId);
		result.mTextInfo = textInfo;
	}

	/**
	 * 获取数字显示字体属性
	 */
	private void getNumberShowText(NumberShowTextInfo result, int nItemId) {
		// The id is passed as a selection argument, not concatenated into the SQL; only the first
		// matching row is used.
		Cursor c = db.query("numberShowText", null, "nItemId=?",
				new String[] { nItemId + "" }, null, null, null);
		if (c == null)
			return;
		if (c.moveToFirst()) {
			result.nSize = c.getInt(c.getColumnIndex("nSize"));// 字体大小
			result.nAlign = c.getInt(c.getColumnIndex("nAlign"));// 对齐方式
			result.nTotalShowNum = c.getInt(c.getColumnIndex("ntotalShowNum"));
			result.nDecimalLength = c.getInt(c.getColumnIndex("nDecimalLength"));
			result.nLib = c.getInt(c.getColumnIndex("nLib"));// 字体库id
			result.sPicPath = c.getString(c.getColumnIndex("sPicPath"));
			result.nAlpha = c.getInt(c.getColumnIndex("nAlpha"));
			result.nHightNumber = c.getDouble(c.getColumnIndex("nHightNumber"));
			result.nLowerNumber = c.getDouble(c.getColumnIndex("nLowerNumber"));
			result.nFontColor = c.getInt(c.getColumnIndex("nFontColor"));
			result.nBackColor = c.getInt(c.getColumnIndex("nBackColor"));
			result.nHightColor = c.getInt(c.getColumnIndex("nHightColor"));
			result.nLowerColor = c.getInt(c.getColumnIndex("nLowerColor"));
			// The same exact-"true" rule as the other flags.
			result.bHideInputValue = c.getString(
					c.getColumnIndex("bHideInputValue")).equals("true");
		}
		c.close();
	}

	/**
	 * 文本显示的属性
	 */
	private void getAsciiPro(AsciiProInfo result) {
		Cursor c = db.query("asciiPro", null, "nItemId=?",
				new String[] { result.nItemId + "" }, null, null, null);
		if (c == null)
			return;
		if (c.moveToFirst()) {
			result.sAddress = c.getInt(c.getColumnIndex("sAddress"));
			// Both addresses are resolved right after their ids are read, so the resolved
			// addresses always match the ids stored on the result.
			result.mReadAddrInfo = DB.getInstance().getAddr(result.sAddress);
			result.bIsInput = c.getString(c.getColumnIndex("bIsInput")).equals(
					"true");// 能否输入
			result.addrInputSame = c.getInt(c.getColumnIndex("addrInputSame"));
			result.mWriteAddrInfo = DB.getInstance().getAddr(result.addrInputSame);
			result.bInputIsShow = c.getString(c.getColumnIndex("bInputIsShow")).equals(
					"true");
			result.bIsUnicode = c.getString(c.getColumnIndex("bIsUnicode")).equals(
					"true");
		}
		c.close();
		// As with numeric items, the font info is loaded even when asciiPro had no matching row.
		AsciiTextInfo textInfo = new AsciiTextInfo();
		getAsciiText(textInfo, result.nItemId);
		result.mTextInfo = textInfo;
	}

	/**
	 * 获取文本显示的字体属性
	 */
	private void getAsciiText(AsciiTextInfo result, int nItemId) {
		// Fills the font fields from the first matching asciiText row; if no row matches, all of
		// them stay at their defaults.
		Cursor c = db.query("asciiText", null, "nItemId=?",
				new String[] { nItemId + "" }, null, null, null);
		if (c == null)
			return;
		if (c.moveToFirst()) {
			result.nSize = c.getInt(c.getColumnIndex("nSize"));
			result.nAlign = c.getInt(c.getColumnIndex("nAlign"));
			result.nAlpha = c.getInt(c.getColumnIndex("nAlpha"));
			result.nTotalShowNum = c.getInt(c.getColumnIndex("ntotalShowNum"));
			result.nLib = c.getInt(c.getColumnIndex("nLib"));
			result.sPicPath = c.getString(c.getColumnIndex("sPicPath"));
			result.nFontColor = c.getInt(c.getColumnIndex("nFontColor"));
			result.nBackColor = c.getInt(c.getColumnIndex("nBackColor"));
		}
		c.close();
	}
}
