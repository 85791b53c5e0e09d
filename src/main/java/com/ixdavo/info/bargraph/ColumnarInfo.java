package com.ixdavo.info.bargraph;

import com.ixdavo.info.AddrInfo;

//柱型图
public class ColumnarInfo {
	public int id;// ID						InTime
	public int nSceneId;// 对应的场景ID				InTime
	public int nItemId;
	/**
	 * Position and size are doubles here, unlike the int geometry of the button and data-show
	 * models.
	 */
	public double nLp;// 左上点的X坐标
	public double nTp;// 左上点的Y坐标
	public double nWidth;// 图元的宽度
	public double nHeight;// 图元的高度
	public int eDataType;// 显示的数据类型
	public int nZvalue;// 显示的层级关系
	public int nDesign;// 整体式设计
    public int nDesignColor;// 设计颜色(风格)  InTime
    public int nTextColor;// 刻度颜色         InTime
    public int nBackcolor;// 背景颜色         InTime
	public boolean bShowRuling;// 是否显示刻度线
	public int nScaleColor;// 刻度线颜色
	public boolean bShowRuleValue;// 显示刻度线数值
	public int nTextSize;// 刻度线文本大小
	public int eDirection;// 方向
	public AddrInfo mCtlShowAddr;// 初始设计地址
    public int nCollidindId;//定义碰撞方式 InTime
	// ---------------设计
	public int nBKDesign;// 设计背景
    public int nDesignBKColor;
	// ---------------其他
	// 主刻度线
	public int nMainScale;// 主刻度尺属性																InTime
	// 辅助刻度
	public int nSubScale;// 辅助刻度属性																InTime
	// --------------刻度线设计
	public int nSourceRang;// 来源范围类型
	/**
	 * Each source bound is held twice, as a fixed double and as an AddrInfo beside it; both pairs
	 * must be filled together.
	 */
	public double eSourceMax;// 来源最大值
	public AddrInfo mRuleMaxYaddr;
	public double eSourceMin;// 来源最小值
	public AddrInfo mRuleMinYaddr;
	public double eShowMax;// 显示最大值
	public double eShowMin;// 显示最小值
	public double eScale;// 刻度数值是缩小还是放大倍数
	public double eTextScale;// 文本大小是缩小还是放大倍数
}
