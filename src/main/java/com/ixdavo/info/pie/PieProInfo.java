package com.ixdavo.info.pie;

import java.util.ArrayList;

/**
 *饼图信息模型，关于对饼图属性的描述，存在两种信息描述，一是饼图整体属性，还有一个就是饼图各部分的属性<br>
 **/
public class PieProInfo {
	/**
	 * id 对应数据库中pie_graph_table表中的ID字段
	 */

	public int id;

	/**
	 * 该元素对应的场景ID nMain 在服务器发送数据的时候需要用到
	 */

	public int nSceneId;

	/**
	 * 图元code 序列化，以后做出某些判定也是为了区分，防止缓存时候出现问题
	 */

	public int nItemId;

	/**
	 * nCollidindId 定义碰撞方式
	 */

	public int nCollidindId;

	/**
	 * nLp X
	 */
	public double nLp; // x

	/**
	 * nTp Y
	 */

	public double nTp; // y

	/**
	 * nWidth 宽
	 */

	public double nWidth; // 宽

	/**
	 * nHeight 高
	 */

	public double nHeight; // 高

	/**
	 * nZvalue 显示层级
	 */

	public int nZvalue;

	/**
	 * nAlpha 透明度：非必须项，仅支持透明区显示 0为透明
	 */

	public int nAlpha;

	/**
	 * nStratAngle 起始角度：非必须项 0～3600
	 */

	public int nStratAngle; // 0～3600

	/**
	 * 百分比显示：非必须项（此项忽略）
	 */
	public boolean bPerValue;

	/**
	 * nTotle 合计值设定：显示角度值 （nTotle由-pieColorList 中nAddr计算而得）
	 */

	public int mTotle;

	/**
	 * 可见性显示：
	 */
	public boolean bShowlable;

	/**
	 * 数据来源类型，来源地址值类型 nDataType : 8BIT有符号整数 8BIT无符号整数 16BIT有符号整数
	 * 16BIT无符号整数 32BIT有符号整数 32BIT无符号整数 64BIT有符号整数 64 BIT无符号整数 单精度实数
	 */
	public int eDataType;

	/**
	 * every section color and pie_colour_table
	 */
	public ArrayList<PieColorInfo> pieColorList;

	/**
	 * every section text and pie_text_table
	 */
	public ArrayList<PieTextInfo> pieTextList;
}
