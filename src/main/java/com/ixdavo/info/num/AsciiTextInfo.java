package com.ixdavo.info.num;

/**
 *存在此模型,用以Ascii各种显示的文本属性，例如说， 字体，字号等等，毕竟ASCII显示要的是要漂亮一点
 **/
public class AsciiTextInfo {

	/**
	 * 总共显示字数
	 */
	public int nTotalShowNum;

	/**
	 * 对齐方式 Center = 0（默认）, Top = 1, Right = 2, Left = 3, Bottom = 4<br>
	 * 因为只有两个无素而把对象显示哦你出来的话显得麻烦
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

	/** LIB类型：[0：系统；1：工程；2：公用；3：局部] [输入键盘资源ID继承此 LIB] */
	public int nLib;

	/** PIC本体路径：[输入键盘资源ID继承此本体路径] 非必须元素 */
	public String sPicPath;
}
