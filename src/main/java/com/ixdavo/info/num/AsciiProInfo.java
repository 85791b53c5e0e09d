package com.ixdavo.info.num;

import com.ixdavo.info.AddrInfo;

/**
 *字符串显示信息模型，此模型<br>
 * 其中包含了读写确认地址，或者直接就是地址
 **/
public class AsciiProInfo extends DataShowInfo {

	/**
	 * 模型text信息，直接存储进去，因为没有变化信息
	 */

	public AsciiTextInfo mTextInfo;

	/**
	 * 地址信息，如果你存放的字符串是在地址里面的，那么只能有一个地址信息（读写地址可以一样，也可以不一样<br>
	 *毕竟开关按钮成立的条件之一就是操作，因此需要有人为了传递信息，即写<br>
	 **/
	public AddrInfo mWriteAddrInfo;

	/**
	 * 字符串地址信息
	 */
	public int sAddress;

	/**
	 * 地址为字符串地址信息  ,mReadAddrInfo，另设一个地址信息用户读字符串地址信息，用以显示<br>
	 **/
	public AddrInfo mReadAddrInfo;

	/**
	 * 写地址与输入完全相同(显示输入值：显示Ascii=显示输入值)；<br>
	 *(AddrInput 1:地址不一致或显示Ascii不等于显示输入值)<br>
	 * 0:地址一致且显示Ascii等于显示输入值<br>
	 */
	public int addrInputSame;

	/**
	 * Input显示:true:显示;false:不显示 可以单独使用，直接表示字符串允许输入的同时，本身当前的信息没有显示，与上面之间的关系是么有交集<br>
	 */
	public boolean bInputIsShow;

	/**
	 * bIsUnicode true:Unicode string; false: Ascii string(default)
	 */
	public boolean bIsUnicode;

}
