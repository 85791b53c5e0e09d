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

/**
 * Loads the data-display items of one scene. Each row becomes a numeric display or a text display,
 * and the type-specific tables fill in its details.
 */
public class DataBiz {
	private SQLiteDatabase db;

	public DataBiz() {
		db = DB.getInstance().getDb();
	}

	/**
	 * 获得对应id 界面的数据
	 */
	public ArrayList<DataShowInfo> getDatashow(int sid) {
		// The handle is fetched from DB again on each call instead of reusing the one from the
		// constructor.
		db = DB.getInstance().getDb();
		ArrayList<DataShowInfo> list = new ArrayList<DataShowInfo>();
		String sql = "select * from dataShow" + " where nSceneId=" + sid;
		Cursor c = db.rawQuery(sql, null);
		if (c == null)
			return list;
		while (c.moveToNext()) {
			DataShowInfo rt = null;
			int datatype = c.getInt(c.getColumnIndex("eItemType"));
			int itemId = c.getInt(c.getColumnIndex("nItemId"));
			// eItemType 0 selects the numeric display. Every other value is read as a text
			// display.
			if (datatype == 0) {
				rt = new NumberShowProInfo();
				// nItemId must be set before the detail loader runs, because that loader queries
				// by it.
				rt.nItemId = itemId;
				getNumberShowPro((NumberShowProInfo) rt);
			} else {
				rt = new AsciiProInfo();
				rt.nItemId = itemId;
				getAsciiPro((AsciiProInfo) rt);
			}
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
	private void getNumberShowPro(NumberShowProInfo reslut) {
		String sql = "select * from numbershowpro where nItemId = "
				+ reslut.nItemId;
		Cursor c = db.rawQuery(sql, null);
		if (c == null)
			return;
		// Only the first matching row is used. If there is none, the fields keep their defaults,
		// but the font info below is still attached.
		if (c.moveToFirst()) {
			reslut.sAddress = c.getInt(c.getColumnIndex("sAddress"));// 地址id
			// Flags are stored as text, and only the exact string "true" counts as set. These
			// columns must not be NULL.
			reslut.bIsInput = c.getString(c.getColumnIndex("bIsInput")).equals(
					"true");// 能否输入
			reslut.bIsScale = c.getString(c.getColumnIndex("bIsScale")).equals(
					"true");
			reslut.bRound = c.getString(c.getColumnIndex("bRound")).equals(
					"true");
			reslut.mReadAddrInfo = DB.getInstance().getAddr(
					c.getInt(c.getColumnIndex("sAddress")));
			reslut.eDataType = c.getInt(c.getColumnIndex("eNumberType"));// 数据类型
			reslut.nInputMax = c.getDouble(c.getColumnIndex("sInputMax"));
			reslut.nInputMin = c.getDouble(c.getColumnIndex("sInputMin"));
			// The write address comes from addrInputSame. The read address above comes from
			// sAddress.
			reslut.mWriteAddrInfo = DB.getInstance().getAddr(
					c.getInt(c.getColumnIndex("addrInputSame")));

			reslut.nSourceMax = c.getDouble(c.getColumnIndex("nSourceMax"));
			reslut.nSourceMin = c.getDouble(c.getColumnIndex("nSourceMin"));
			reslut.nShowMax = c.getDouble(c.getColumnIndex("nShowMax"));
			reslut.nShowMin = c.getDouble(c.getColumnIndex("nShowMin"));

			// Range-control columns are read only when nPcVersion is 127 or higher. If this read
			// fails, the stack trace is printed and the fields set above are kept.
			if (AKSystemInfo.nPcVersion >= 127) {
				try {
					reslut.nRangeType = c.getInt(c.getColumnIndex("nRangeCtlType"));
					// The min and max addresses are resolved only for range type 1. For any other
					// type they stay unset.
					if (reslut.nRangeType == 1) {
						reslut.mMinAddr = DB.getInstance().getAddr(
								c.getInt(c.getColumnIndex("minRangeAddrId")));
						reslut.mMaxAddr = DB.getInstance().getAddr(
								c.getInt(c.getColumnIndex("maxRangeAddrId")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The cursor is closed before the font table is queried.
		c.close();
		NumberShowTextInfo textInfo = new NumberShowTextInfo();
		getNumberShowText(textInfo, reslut.nItemId);
		reslut.mTextInfo = textInfo;
	}

	/**
	 * 获取数字显示字体属性
	 */
	private void getNumberShowText(NumberShowTextInfo reslut, int nItemId) {
		Cursor c = db.query("numberShowText", null, "nItemId=?",
				new String[] { nItemId + "" }, null, null, null);
		if (c == null)
			return;
		if (c.moveToFirst()) {
			reslut.nSize = c.getInt(c.getColumnIndex("nSize"));// 字体大小
			reslut.nAlign = c.getInt(c.getColumnIndex("nAlign"));// 对齐方式
			// The column is spelled "ntotalShowNum" in the table.
			reslut.nTotalShowNum = c.getInt(c.getColumnIndex("ntotalShowNum"));
			reslut.nDecimalLength = c.getInt(c.getColumnIndex("nDecimalLength"));
			reslut.nLib = c.getInt(c.getColumnIndex("nLib"));// 字体库id
			reslut.sPicPath = c.getString(c.getColumnIndex("sPicPath"));
			reslut.nAlpha = c.getInt(c.getColumnIndex("nAlpha"));
			reslut.nHightNumber = c.getDouble(c.getColumnIndex("nHightNumber"));
			reslut.nLowerNumber = c.getDouble(c.getColumnIndex("nLowerNumber"));
			reslut.nFontColor = c.getInt(c.getColumnIndex("nFontColor"));
			reslut.nBackColor = c.getInt(c.getColumnIndex("nBackColor"));
			reslut.nHightColor = c.getInt(c.getColumnIndex("nHightColor"));
			reslut.nLowerColor = c.getInt(c.getColumnIndex("nLowerColor"));
			reslut.bHideInputValue = c.getString(
					c.getColumnIndex("bHideInputValue")).equals("true");
		}
		c.close();
	}

	/**
	 * 文本显示的属性
	 */
	private void getAsciiPro(AsciiProInfo reslut) {
		Cursor c = db.query("asciiPro", null, "nItemId=?",
				new String[] { reslut.nItemId + "" }, null, null, null);
		if (c == null)
			return;
		// Only the first row is used. With no row, the font info is still loaded and attached.
		if (c.moveToFirst()) {
			reslut.sAddress = c.getInt(c.getColumnIndex("sAddress"));
			reslut.mReadAddrInfo = DB.getInstance().getAddr(reslut.sAddress);
			reslut.bIsInput = c.getString(c.getColumnIndex("bIsInput")).equals(
					"true");// 能否输入
			reslut.addrInputSame = c.getInt(c.getColumnIndex("addrInputSame"));
			reslut.mWriteAddrInfo = DB.getInstance().getAddr(reslut.addrInputSame);
			reslut.bInputIsShow = c.getString(c.getColumnIndex("bInputIsShow")).equals(
					"true");
			reslut.bIsUnicode = c.getString(c.getColumnIndex("bIsUnicode")).equals(
					"true");
		}
		c.close();
		AsciiTextInfo textInfo = new AsciiTextInfo();
		getAsciiText(textInfo, reslut.nItemId);
		reslut.mTextInfo = textInfo;
	}

	/**
	 * 获取文本显示的字体属性
	 */
	private void getAsciiText(AsciiTextInfo reslut, int nItemId) {
		Cursor c = db.query("asciiText", null, "nItemId=?",
				new String[] { nItemId + "" }, null, null, null);
		if (c == null)
			return;
		if (c.moveToFirst()) {
			reslut.nSize = c.getInt(c.getColumnIndex("nSize"));
			reslut.nAlign = c.getInt(c.getColumnIndex("nAlign"));
			reslut.nAlpha = c.getInt(c.getColumnIndex("nAlpha"));
			reslut.nTotalShowNum = c.getInt(c.getColumnIndex("ntotalShowNum"));
			reslut.nLib = c.getInt(c.getColumnIndex("nLib"));
			reslut.sPicPath = c.getString(c.getColumnIndex("sPicPath"));
			reslut.nFontColor = c.getInt(c.getColumnIndex("nFontColor"));
			reslut.nBackColor = c.getInt(c.getColumnIndex("nBackColor"));
		}
		c.close();
	}
}
