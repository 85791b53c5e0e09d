package com.ixdavo.info.text;

import com.ixdavo.info.ShowInfo;
import com.ixdavo.info.TextProp;

import java.util.ArrayList;

/**
 * 静态文本信息模型,用于存储静态文本数据信息<br>
 * 关于独立设计一个children组件对拖进去的动态文本进行管理
 */

//包含在javabean里面的字段，这是为了提供在Java字段命名规范，以至于传递的参数干净
public class AKTextInfo {

	/**
	 * nItemId 静态文本ＩＤ 原Id
	 */
	public int nItemId;

	/**
	 * nLp X坐标
	 */

	public int x;

	/**
	 * nTp Y坐标
	 */

	public int y;

	/**
	 * nHeight 图元 高度大小.
	 */

	public int nHeight;

	/**
	 * nWidth 图元 宽度大小.
	 */

	public int nWidth;

	/**
	 * 存储文本形状属性。。只存储，当前文本默认属于第一个？位置
	 * 通过nSceneID为我们的最大关联即可，在此同时与动态文本进行集合，新的Object
	 */

	public ArrayList<TextProp> mTextList;

	/**
	 * 层级上下关系
	 */

	public int nZvalue;

	/**
	 * 标签文字
	 */

	public String text;

	/**
	 * 图元显示属性
	 */

	public ShowInfo mShowInfo;

	/**
	 * 透明度：非必须项，仅支持透明区显示
	 */

	public int nAlpha;

	/**
	 * 背景颜色值
	 */

	public int nBgColor;

	@Override
	public String toString() {
		// Only position and label text are printed, and a null text shows as "null". nItemId, size
		// and style are left out, so items with the same place and text print alike.
		return "AKTextInfo Text [x=" + x + ", y=" + y + ", text=" + text + "]";
	}
}
