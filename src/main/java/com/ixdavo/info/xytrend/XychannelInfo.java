package com.ixdavo.info.xytrend;

import com.ixdavo.info.AddrInfo;

/**
 * XY走势通道信息，其中包含通道信息，以及各自的显示信息
 */
public class XychannelInfo {

	/**
	 * id 
	 */
	
	public int id;

	/**
	 * nItemId 图形ID
	 */

	public int nItemId;

	/**
	 * nSceneId //nMain 各个元素中-跟场景相关的，依附于场景id
	 */

	public int nSceneId;

	/**
	 * mAddrX 模型信息中的x轴 ：数据来源（就一个表达信息作用）
	 */

	public AddrInfo mAddrX;
	
	/**
	 * x轴信号作用源地址值
	 */
	
	public double mAddrXValue[];
	
	/**
	 * mAddrY 模型信息中你的y轴：数据来源（就一个表达信息作用）
	 */

	public AddrInfo mAddrY;
	
	/**
	 * y轴信号作用源地址值
	 */
	
	public double mAddrYValue[];

	/**
	 * keyAddr 当前关键字地址
	 */

	public AddrInfo keyAddr;

	/**
	 * 当前关键字地址值（用于保存轨迹最新折关键字地址取值，通过最新关键字地址值，得到最新的xy的地址源值，形成【关键字地址——XY】一一对应的联系）
	 */
	
	public int keyAddrValue;
	
	/**
	 * nDisplayColor 显示颜色
	 */

	public int nDisplayColor;

	/**
	 * nLineThickness 线条粗细
	 */

	public int nLineThickness;
	

	/**
	 * m_nNumOfChannel 当前模型X、Y
	 */
	public int m_nNumOfChannel;

	/**
	 * Line style code; the trailing comment names only 0, so other values have no meaning stated
	 * in this model.
	 */
	public int eLineType;// 线种类 0-直线
	
	/**
	 * An int code rather than a boolean, though only 0 and 1 are named.
	 */
	public int eDisplayCondition;// 0-一直显示  1-控制显示和不显示
}
