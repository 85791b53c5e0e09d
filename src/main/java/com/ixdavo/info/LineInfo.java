package com.ixdavo.info;

import android.graphics.Point;

import com.ixdavo.cenum.END_ARROW_TYPE;
import com.ixdavo.cenum.END_POINT_TYPE;
import com.ixdavo.cenum.LINE_CLASS;
import com.ixdavo.cenum.LINE_TYPE;
import com.ixdavo.cenum.POINT_TYPE;

import java.util.Vector;

/**
 * 直线控件（line 表）及其点（point 表）
 */
public class LineInfo {
	public int nItemId;
	public END_ARROW_TYPE eLineArrow;
	public LINE_CLASS eLineClass;
	public LINE_TYPE eLineType;
	public int nAlpha;
	public int nLineColor;
	public int nLineWidth;
	public int nZvalue;
	public int nCollidindId;
	public END_POINT_TYPE endPointType;
	public int nStartX;
	public int nStartY;
	public int nWidth;
	public int nHeight;
	public ShowInfo mShowInfo;
	public Vector<Point> pointList;
	public Vector<POINT_TYPE> pointTypeList;
}
