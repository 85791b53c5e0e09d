package com.ixdavo.info.num;

import com.ixdavo.info.AddrInfo;

/**
 *　数值显示信息模型</font>,此模型分数据类型和输入范围屏蔽数量属性等共分成九种类型 <br>
 * 但由于在jar包中统一用BasicShowNum对象来代表，因此就把所有的属性都封装到BasicShowNum对象下<br>
 **/

public class NumberShowProInfo extends DataShowInfo {



	/**
	 * 数据显示的来源类型：8BIT有符号整数、8BIT无符号整数、16BIT有符号整数、16BIT无符号整数、32BIT有符号整数、32BIT无符号整数、64BIT有符号整数、64
	 * BIT无符号整数、单精度实数
	 */

	public int eDataType;

	/**
	 * 来源输入范围类型：不屏蔽输入、屏蔽范围外的数据、屏蔽范围内的数据、取上下限<br>
	 */

	public int nRangeType;

	/**
	 * nSourceMax 来源最大值
	 */

	public double nSourceMax;

	/**
	 * nSourceMin 来源最小值
	 */

	public double nSourceMin;

	/**
	 * nInputMax 输入最大值
	 */

	public double nInputMax;

	/**
	 * nInputMin 输入最小值
	 */

	public double nInputMin;

	/**
	 * nShowMax 显示最大值
	 */

	public double nShowMax;

	/**
	 * nShowMin 显示最小值
	 */

	public double nShowMin;

	/**
	 * 是否显示按比例放大
	 */

	public boolean bIsScale;

	/**
	 * 是否按四舍五入
	 */
	public boolean bRound;

	/**
	 * 输入显示，即输入范围极限等地址信息
	 */

	// 输入最大值地址信息,关联数据库表中的一个地址的ID
	public AddrInfo mMaxAddr;

	// 输入最小值地址信息,关联数据库表中的一个地址的ID
	public AddrInfo mMinAddr;

	/**
	 * 显示的数值文本信息
	 */

	public NumberShowTextInfo mTextInfo;

	/**
	 * 写模型的同时需要考虑到这么一张有意义的情况，即操作后需要判定其写入的数据的信息，与其关联紧密的就是端点和显示 <br>
	 * 既然读写地址要合成一个，其写入信息不能弄丢, 针对mWriteAddrInfo 把关联数据库表中的一个地址的ID
	 */

	public AddrInfo mWriteAddrInfo;

	/**
	 * 地址
	 */

	public int sAddress;

	/**
	 * 读写地址不同时读取地址信息，或者说读写有差异时 针对mReadAddrInfo 把关联数据库表中的一个地址的ID
	 */

	public AddrInfo mReadAddrInfo;

	/**
	 * 写地址与读存在差异(输入范围、来源范围与显示范围;显示Ascii不等于显示输入值)<br>
	 *(AddrInput 1:地址差异或来源范围差异<br>
	 * 0:地址一致且来源范围一致) 这个常量和上面的mdWriteAddrInfo、mdReadAddrInfo必须一起定义在该类内，统一把关联数据库表中的一个地址的ID
	 */

	public int addrInputSame;

}
