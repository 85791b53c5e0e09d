/*
 * Extends the shared switch-button fields with a bit switch's write and read addresses, inversion
 * flag, operation type and read flag; toString reports the item id, both addresses and the
 * operation type.
 */
package com.ixdavo.info.button;

import com.ixdavo.info.AddrInfo;

/**
 *　比特开关信息模型。比特开关是开关按钮的一个特殊信息模型，是指通过对相应地址bit写 1 或 0 来达到开关按钮的作用。<br>
 *1、为“按一次按下,再抬起一次”: 1=>0(无按下)=>1(抬起)<br>
 *2、为“按一次按下,再按一次抬起”: 0=>1(按下)=>0(抬起)<br>
 *3、支持2中状态
 **/
public class BitSwitchInfo extends SwitchButtonInfo {

	/**
	 * 比特地址
	 */
	public AddrInfo mWAddress;

	/**
	 * 读比特地址
	 */
	public AddrInfo mRAddress;

	/**
	 * 取反选择
	 */
	public boolean bDownZero;

	/**
	 * 操作类型（一次、反复）
	 */
	public int eOperType;

	/**
	 * 是否允许读
	 */
	public boolean bRead;

	@Override
	public String toString() {
		// Both addresses must be set before this runs, as calling toString on a null AddrInfo
		// throws NullPointerException.
		return "BitSwitch [nItemId=" + nItemId + ", nBitAddress="
				+ mWAddress.toString() + ", nReadAddress=" + mRAddress.toString() + ", eOperType="
				+ eOperType + "]";
	}
}
