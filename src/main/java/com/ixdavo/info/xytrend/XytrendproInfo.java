package com.ixdavo.info.xytrend;

import com.ixdavo.info.AddrInfo;

import java.util.ArrayList;

/**
 *Xy走势属性信息，包含类属性标记，表格标记
 **/
public class XytrendproInfo {

	// 图形ID	InTime
	public int id;
	// 场景ID	InTime
	public int nSceneId;
	// 模型ID	InTime
	public int nItemId;
	/**
	 * Position and size are doubles, as in the other chart models, not the int geometry of buttons
	 * and data displays.
	 */
	public double nLp;
	public double nTp;
	public double nWidth;
	public double nHeight;
	public int nZvalue;// InTime
	public int nCollidindId;//定义碰撞方式 InTime

	
	/**
	 * Codes 4, 5 and 7 are marked invalid, so a usable type is 0 to 3 or 6.
	 */
	public boolean bScale;// 是否按比例缩放
	public int mDataType;// 数据类型:0-8bit 无符号整数 1-16bit 无符号整数 2-32bit 无符号整数 3-16bit浮点数4-无效5-无效6-BCD7-无效
	
	/**
	 * mDisplayMax Y轴地址信号量最大值
	 */
	
	public AddrInfo mDisplayMaxAddrY;
	
	/**
	 * mDisplayMax Y轴地址信号量最大值
	 */
	
	public double mDisplayMaxY;
	
	/**
	 * mDisplayMin Y轴地址信号量最小值
	 */
	
	public AddrInfo mDisplayMinAddrY;
	/**
	 * mDisplayMin Y轴地址信号量最小值
	 */
	
	public double mDisplayMinY;
	/**
	 * mSourceMax y轴显示地址值最大值
	 */
	public AddrInfo mSourceMaxAddrY;// 数据
	
	/**
	 * mSourceMax y轴显示地址值最大值
	 */
	public double mSourceMaxY;// 数据

	/**
	 * mSourceMin y 轴显示数值最小值
	 */
	public AddrInfo mSourceMinAddrY;
	/**
	 * mSourceMin y 轴显示数值最小值
	 */
	public double mSourceMinY;
	/**
	 * mDisplayMax X轴地址信号量最大值
	 */
	public AddrInfo mDisplayMaxAddrX;
	/**
	 * mDisplayMax X轴地址信号量最大值
	 */
	public double mDisplayMaxX;
	/**
	 * mDisplayMin x轴地址信号量最小值
	 */
	public AddrInfo mDisplayMinAddrX;
	
	/**
	 * mDisplayMin x轴地址信号量最小值
	 */
	public double mDisplayMinX;
	
	/**
	 * mSourceMax  X轴信号源数据最大值
	 */
	public AddrInfo mSourceMaxAddrX;
	
	/**
	 * mSourceMax  X轴信号源数据最大值
	 */
	public double mSourceMaxX;
	
	/**
	 * mSourceMin  X轴信号源数据最小值
	 */
	public AddrInfo mSourceMinAddrX;
	
	/**
	 * mSourceMin  X轴信号源数据最小值
	 */
	public double mSourceMinX;

	public boolean bConstX;

	public boolean bConstY;

	public boolean bDisplayConst;

	public boolean bDisplayConstY;
								
	public boolean bReset;

	public boolean bIsAll;

	public int addrLength;
	
	// --------图形显示基本属性-----
	public XytrendshowInfo mshowInfo;
	
	/**
	 * This trigger address is one per trend, apart from the per-channel keyAddr in XychannelInfo.
	 */
	public AddrInfo mTriggerAddr;	//外部触发
	
	
	/**
	 * chlCount is a separate field, and nothing here keeps it equal to the size of xyChannalList,
	 * so neither should be assumed from the other.
	 */
	public ArrayList<XychannelInfo> xyChannalList;

	/**
	 * chlCount 通道个数
	 */
	public int chlCount;
}
