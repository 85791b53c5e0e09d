package com.ixdavo.info.table;

import com.ixdavo.info.AddrInfo;
import com.ixdavo.info.ShowInfo;

/**
 *数据表显示信息模型,存储数据表格数据的显示信息<br>
 * 数据表格数据修改、查询、批量共计3种集合信息，用户在某些 场合下也 需要选择其中一种作为数据表格的显示信息<br>
 * 存在上述3种构成模型，同时根据扩充的 行、列 ，就可以用数据表格控制器对其进行管理<br>
 **/
public class TableShowInfo {

	/**
	 * nItemId 数据表格数据信息模型ID
	 */

	public int nItemId;

	/**
	 * sSourcename 数据源名称
	 */

	public String sSourcename;

	/**
	 * nRank : 排行
	 */

	public int nRank;

	/**
	 * nLeftTopX 图元左上角x轴坐标
	 */

	public int nLeftTopX;

	/**
	 * nLeftTopY 图元左上角y轴坐标
	 */

	public int nLeftTopY;

	/**
	 * nTableWidth 表格宽度
	 */

	public int nTableWidth;

	/**
	 * nTable 表格高度
	 */

	public int nTableHeight;

	/**
	 * bShowRankLine 显示排名线
	 */

	public boolean bShowRankLine;

	/**
	 * bShowRankLine 显示行边框线 --bShowRowLine
	 */

	public boolean bShowRowLine;

	/**
	 * bShowFrameLine 显示表格边框线 边框不显示可以，行别线线都是对齐规则 影藏了，行外别的什么都不受控
	 * 因此，他是一个总开关，就是一个总开关，谁都不能违背它。
	 */

	public boolean bShowFrameLine;

	/**
	 * mRows 行高时间数组，存放进去，谁出大算拿谁去吧
	 */

	public double mRows[];

	/**
	 * nRow 行
	 */

	public int nRow;

	/**
	 * 字体大小:size
	 */

	public int nFontSize;

	/**
	 * 字体颜色:color
	 */

	public int nFontColor;

	/**
	 * 控制图元显示层级序号 nZvalue
	 */

	public int nZvalue;

	/**
	 * 字体对齐方式 align:Center = 0（默认）, Top = 1, Right = 2, Left = 3, Bottom = 4
	 */

	public int nAlign;

	/**
	 * 地址信息 - TableTriggerInfo
	 */

	public AddrInfo pageTurnAddr;

	/**
	 * 是否通过地址控制翻页 针对上面的那种地址控制，再类似数据处理的是，就是bConstY或者bConstX,通过地址让你自己只能问他了
	 * 是否通过地址操作
	 */

	public boolean bPageTurnControl;

	/**
	 * 表格图元外形属性
	 */

	public ShowInfo mShowInfo;

}
