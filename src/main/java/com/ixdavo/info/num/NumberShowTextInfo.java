package com.ixdavo.info.num;

/**
 * 用于数值 外形显示时候的信息属性
 */

public class NumberShowTextInfo {



	/**
	 * 总共显示位数,直接规定好告诉他要显示的位数
	 */

	public int nTotalShowNum;

	/**
	 * 是否有小数点(关系显示输出，显示输入时固定屏蔽))<br>
	 */

	public int nDecimalLength;

	/**
	 * 字体对齐方式 Center = 0（默认）, Top = 1, Right = 2, Left = 3, Bottom = 4<br>
	 * 针对数值显示才 显示对齐效果Center = 0（默认）, Top = 1, Right = 2, Left = 3, Bottom = 4<br>
	 */

	public int nAlign;

	/**
	 * 字体色彩值，ASCII字样的颜色
	 */

	public int nFontColor;

	/**
	 * 字号
	 */

	public int nSize;

	/**
	 * 背景色，　在此同时说明，因为按下 抬起效果已定，且无效果显示　因此只有背景颜色和透明度是可改变的
	 */

	public int nBackColor;

	/**
	 * 背景透明度0 - 255
	 */

	public int nAlpha;

	/**
	 * LIB类型：[0：系统；1：工程；2：公用；3：局部]
	 */

	public int nLib;

	/**
	 * PIC本体路径
	 */

	public String sPicPath;

	/**
	 * 显示范围是否显示最大、最小值--bHideInputValue
	 */
	public boolean bHideInputValue;

	/**
	 * 上下限设定值
	 */

	public double nHightNumber;

	/**
	 * The limit-settings comment above covers both this and nHightNumber, and the two colour
	 * fields below are named after these two bounds.
	 */
	public double nLowerNumber;

	/**
	 * nHightColor 上限颜色
	 */

	public int nHightColor;

	/**
	 * nLowerColor 下限颜色
	 */

	public int nLowerColor;

}
