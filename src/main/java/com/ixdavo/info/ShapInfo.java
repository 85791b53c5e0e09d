package com.ixdavo.info;

import com.ixdavo.cenum.CSS_TYPE;
import com.ixdavo.cenum.END_POINT_TYPE;
import com.ixdavo.cenum.LINE_TYPE;

/**
 * 矩形控件（polygon 表）
 */
public class ShapInfo {
	public END_POINT_TYPE eCornerType;
	public LINE_TYPE eLineType;
	public int nItemId;
	public CSS_TYPE eStyle;
	public int nAlpha;
	public int nBackColor;
	public int nForeColor;
	public int nHeight;
	public int nLineColor;
	public int nLineWidth;
	public int nPointX;
	public int nPointY;
	public int nRadius;
	public int nWidth;
	public int nZvalue;
	public int nCollidindId;
	public ShowInfo mShowInfo;
}
