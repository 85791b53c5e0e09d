package com.ixdavo.info.num;

import com.ixdavo.info.ShowInfo;
import com.ixdavo.info.TouchInfo;

/**
 *放到此模型的基本数据属性，将显示的数据统一起来的<br>
 * 外形属性交给了ShowInfo之类，而针对于触屏的基本信息 交给TouchInfo<br>
 **/
public class DataShowInfo {

	/**
	 * 将继承到下面的数值显示一般数值存个数据库进去了，无所谓，数值和字符串显示只用到其中之一 封装于此的好处在于，方法的接口参数的统一性！！！！<br>
	 **/

	public double nDValues = 0;

	/**
	 * 将继承到下面的字符显示 数值显示一般数值存个数据库进去了，无所谓，数值和字符串显示只用到其中之一！！！！<br>
	 **/

	public String ascii = "";

	/**
	 * nSceneId
	 * <p/>
	 * 图元所在-场景编号 属性编号
	 */
	public int nSceneId;

	/**
	 * nItemId
	 * <p/>
	 * 数据显示图元模型code
	 */
	public int nItemId;

	/**
	 * nHeight 获取图元高度数值。
	 */

	public int nHeight;
	/**
	 * nWidth 直接获取图元宽度数值.
	 */

	public int nWidth;

	/**
	 * nZValue Z层级 z值
	 */

	public int nZvalue;

	/**
	 * nLp X坐标 x
	 */
	public int nLp;

	/**
	 * nTp Y坐标 y
	 */
	public int nTp;

	/**
	 * eItemType ITEM_TYPE 存储图元模型数据
	 */
	public int eItemType;

	/**
	 * 写入地址是否显示对应的字符串：0：不显示，1：显示
	 * 故存放在此模型中，数字输出、ASCII输出等通过此对象集成Input
	 */
	public boolean bIsInput;

	/**
	 * 输入值、输出值外形属性设定信息
	 */
	public ShowInfo mShowInfo;

	/**
	 * 触屏信息
	 */
	public TouchInfo mTouchInfo;

	@Override
	public String toString() {
		// nDValues is labelled "number" and prints as a double, so an unset value shows 0.0.
		// ascii, nSceneId and the show and touch members are left out, so two items can print
		// alike.
		return "DataShow [number=" + nDValues + ", nItemId=" + nItemId
				+ ", nLp=" + nLp + ", nTp=" + nTp + ", nWidth=" + nWidth
				+ ", nHeight=" + nHeight + ", eItemType=" + eItemType
				+ ", nZvalue=" + nZvalue + "]";
	}
}
