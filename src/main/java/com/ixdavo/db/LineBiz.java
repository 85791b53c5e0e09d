/*
 * Loads the lines of one class in a scene from the line table and attaches each line's vertices
 * from the point table. The class enum becomes its stored integer via IntToEnum.convertLineClass
 * for the query. Stored integers are mapped back to arrow, line, end-point and point-type enums.
 * getPoint appends to two vectors that getInfos creates just before calling it, so the order
 * matters. An empty list is returned when db or the line cursor is null.
 */
package com.ixdavo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;

import com.ixdavo.cenum.LINE_CLASS;
import com.ixdavo.cenum.POINT_TYPE;
import com.ixdavo.info.IntToEnum;
import com.ixdavo.info.LineInfo;

import java.util.ArrayList;
import java.util.Vector;

public class LineBiz {
	private SQLiteDatabase db;

	public LineBiz() {
		db = DB.getInstance().getDb();
	}

	public ArrayList<LineInfo> getInfos(LINE_CLASS lineClass, int nSceneId) {
		db = DB.getInstance().getDb();
		ArrayList<LineInfo> list = new ArrayList<LineInfo>();
		if (db == null)
			return list;
		int line_Class = IntToEnum.convertLineClass(lineClass);
		String sql = "select * from line where eLineClass =" + line_Class
				+ " and nSceneId=" + nSceneId;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor == null)
			return list;
		while (cursor.moveToNext()) {
			LineInfo line = new LineInfo();
			// The item id comes from the nItemNumber column and is the key used for the point and
			// show-info lookups.
			line.nItemId = cursor.getInt(cursor.getColumnIndex("nItemNumber"));
			line.eLineArrow = IntToEnum.convertEndArrowType(cursor.getInt(cursor
					.getColumnIndex("eLineArrow")));
			// Copied from the argument rather than the row, since the query already filters on
			// this class.
			line.eLineClass = lineClass;
			line.eLineType = IntToEnum.getLineType(cursor.getInt(cursor
					.getColumnIndex("eLineType")));
			line.nAlpha = cursor.getInt(cursor.getColumnIndex("nAlpha"));
			line.nLineColor = cursor.getInt(cursor.getColumnIndex("nLineColor"));
			line.nLineWidth = cursor.getInt(cursor.getColumnIndex("nLineWidth"));
			line.nZvalue = cursor.getInt(cursor.getColumnIndex("nZvalue"));
			line.nCollidindId = cursor.getInt(cursor.getColumnIndex("nCollidindId"));
			line.endPointType = IntToEnum.getEndPointType(cursor.getInt(cursor
					.getColumnIndex("eLinePointType")));
			line.nStartX = cursor.getInt(cursor.getColumnIndex("nStartX"));
			line.nStartY = cursor.getInt(cursor.getColumnIndex("nStartY"));
			line.nWidth = cursor.getInt(cursor.getColumnIndex("nWidth"));
			line.nHeight = cursor.getInt(cursor.getColumnIndex("nHeight"));
			line.mShowInfo = DB.getInstance().getShowInfo(line.nItemId);
			// Fresh vectors per line; they must exist before getPoint runs, because it only
			// appends.
			line.pointList = new Vector<Point>();
			line.pointTypeList = new Vector<POINT_TYPE>();
			getPoint(line);
			list.add(line);
		}
		cursor.close();
		return list;
	}

	/**
	 * Each point row appends one type and one Point, so index i in pointTypeList describes index i
	 * in pointList. With no ORDER BY, the vertex order is whatever SQLite returns.
	 */
	private void getPoint(LineInfo info) {
		String sql = "select * from point where nItemId=" + info.nItemId;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int pointX = cursor.getInt(cursor.getColumnIndex("nPosX"));
				int pointY = cursor.getInt(cursor.getColumnIndex("nPosY"));
				int pointType = cursor.getInt(cursor.getColumnIndex("ePointType"));
				POINT_TYPE ePointType = IntToEnum.getPointType(pointType);
				info.pointTypeList.add(ePointType);
				Point points = new Point(pointX, pointY);
				info.pointList.add(points);
			}
		}
		cursor.close();
	}
}
