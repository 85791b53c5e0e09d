package com.ixdavo.info.pie;

import com.ixdavo.info.AddrInfo;

/**
 * 饼图每段颜色信息模型
 */
public class PieColorInfo {

	/**
	 * ID对应数据库的pie_colour_table字段ID
	 */

	public int id;

	/**
	 * nSceneId 对应的场景ID
	 */

	public int nSceneId;

	/**
	 * pie_graph_table 中的ID，相当于外键
	 */

	public int nItemId;

	/**
	 * 饼图组ID
	 */

	public int nGroupId;

	/**
	 * 色彩值:#FFFFFFFF
	 */

	public int color;

	/**
	 * nAddr 关联信息ID
	 */

	public AddrInfo nAddr;

	/**
	 * nAddrValue 地址值 
	 */
	public double nAddrValue;
}
