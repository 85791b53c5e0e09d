package com.ixdavo.info.button;

import com.ixdavo.info.AddrInfo;

/**
 *概述：灯模型，用于控制灯，此对象没有点击的触屏操作。存在5种类型：　从0到F、从0到1、从0到100、比特、字<br>
 * 说明： <br>
 *从0到F的状态数有17种,　0 ~ F 分别为0123456789ABCDEF<br>
 *从0到1的指示灯的状态数有2种,0、1 <br>
 *从0到100的指示灯的状态数有11种,0、10、20、30、40、50、60、70、80、90、100<br>
 *比特指示灯-状态数有2种，0、1<br>
 *字指示灯变量一般都是域契合，不会太高，因此用用户数量1操作和图元状态数量故意进行强制性的合一<br>
 **/

public class LampSwitchInfo extends SwitchButtonInfo {

	/**
	 * 地址值(字、比特)
	 */

	public AddrInfo mRAddress;

	/**
	 * 检测类型：是否是比特
	 */
	public boolean bBitAddr;

	/**
	 * 灯操作类型：从0 - F 、从 0->1、从0->100
	 */
	public int nMonitorType;

	/**
	 * 字数值(用户输入数量，操作状态数量)
	 */

	public int nDataType;

	/**
	 * 比特地址操作：比特的索引 (8字属性地址的比特索引)
	 */

	public int nBitIndex;

	/**
	 * 值类型：一般都是无符号的(比特时没有)
	 */

	public int nValueType;

	/**
	 * 状态数量：阀值设定(用户设定值、操作数量)
	 */

	public int nStatusNum;

}
