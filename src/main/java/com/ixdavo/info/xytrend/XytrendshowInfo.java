package com.ixdavo.info.xytrend;

/**
 *图形显示XYTREND信息，包含在XY走势图的显示信息与属性信息<br>
 **/
public class XytrendshowInfo {

	/**
	 * bReferline 参考线开关
	 */
	public boolean bReferline;
	/**
	 * bGrade 表开关
	 */
	public boolean bGrade;
	// --------表-----
	public boolean bMainHor;// 主刻度-显示开关
	public boolean bMainVer;// 主刻度-显示开关
	public boolean bSelectHorMinor;// 副刻度-显示开关x
	public boolean bSelectVertMinor;// 副刻度-显示开关y

	/**
	 * nHorMinorScale 表副刻度尺
	 */
	public int nHorMinorScale;

	/**
	 * Horizontal and vertical colours are separate ints, in addition to nScaleColor further down.
	 */
	public int nHorColor;

	public int nVerColor;

	public int textSize;

	public int nBoradColor;

	/**
	 * textColor 文本颜色
	 */
	public int textColor;

	/**
	 * nGraphColor 图形颜色
	 */

	public int nGraphColor;

	/**
	 * nHorMajorScale xy走势轴刻度值
	 */

	public int nHorMajorScale;

	/**
	 * nVertMajorScale xy走势轴刻度值
	 */

	public int nVertMajorScale;

	/**
	 * nVertMinorScale xy走势轴刻度值
	 */

	public int nVertMinorScale;

	public int nScaleColor;

	/**
	 * The identity fields sit last here, while the other models put id, nSceneId and nItemId
	 * first.
	 */
	public int id;
	public int nSceneId;
	public int nItemId;
}
