/*
 * Reads the polygon rows of one scene into ShapInfo objects, converting the stored corner, line
 * and fill-style integers through IntToEnum. Show info is attached by nItemId. The db handle is a
 * static field shared by all instances and is fetched again at the start of getRectList.
 */
package com.ixdavo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdavo.info.IntToEnum;
import com.ixdavo.info.ShapInfo;

import java.util.ArrayList;

public class RectBiz {
	private static SQLiteDatabase db;

	public RectBiz() {
		db = DB.getInstance().getDb();
	}

	public ArrayList<ShapInfo> getRectList(int sid) {
		db = DB.getInstance().getDb();
		// Stays null if rawQuery returns no cursor, so callers then get null; a scene with no rows
		// yields an empty list instead.
		ArrayList<ShapInfo> list = null;
		ShapInfo shap = null;
		String sql = "select * from polygon where nSceneId =" + sid;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor == null)
			return list;
		list = new ArrayList<ShapInfo>();
		while (cursor.moveToNext()) {
			shap = new ShapInfo();
			// Corners are decoded with the same converter as line end points.
			shap.eCornerType = IntToEnum.getEndPointType(cursor.getInt(cursor
					.getColumnIndex("eCornerType")));
			shap.eLineType = IntToEnum.getLineType(cursor.getInt(cursor
					.getColumnIndex("eLineType")));
			shap.nItemId = cursor.getInt(cursor.getColumnIndex("nItemId"));
			shap.eStyle = IntToEnum.getCssType(cursor.getInt(cursor
					.getColumnIndex("eStyle")));
			shap.nAlpha = cursor.getInt(cursor.getColumnIndex("nAlpha"));
			shap.nBackColor = cursor.getInt(cursor.getColumnIndex("nBackColor"));
			shap.nForeColor = cursor.getInt(cursor.getColumnIndex("nForeColor"));
			shap.nHeight = cursor.getInt(cursor.getColumnIndex("nHeight"));
			shap.nLineColor = cursor.getInt(cursor.getColumnIndex("nLineColor"));
			shap.nLineWidth = cursor.getInt(cursor.getColumnIndex("nLineWidth"));
			// A stored width of 0 is raised to 1 (0 becomes 1, while 3 stays 3), so a zero-width
			// outline is never returned.
			if (shap.nLineWidth == 0) {
				shap.nLineWidth = 1;
			}
			shap.nPointX = cursor.getInt(cursor.getColumnIndex("nPointX"));
			shap.nPointY = cursor.getInt(cursor.getColumnIndex("nPointY"));
			shap.nRadius = cursor.getInt(cursor.getColumnIndex("nRadius"));
			shap.nWidth = cursor.getInt(cursor.getColumnIndex("nWidth"));
			shap.nZvalue = cursor.getInt(cursor.getColumnIndex("nZvalue"));
			shap.nCollidindId = cursor.getInt(cursor.getColumnIndex("nCollidindId"));
			shap.mShowInfo = DB.getInstance().getShowInfo(shap.nItemId);
			list.add(shap);
		}
		cursor.close();
		return list;
	}
}
