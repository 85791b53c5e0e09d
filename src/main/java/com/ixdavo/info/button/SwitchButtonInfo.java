package com.ixdavo.info.button;

import com.ixdavo.info.Item;
import com.ixdavo.info.ShowInfo;
import com.ixdavo.info.TextProp;
import com.ixdavo.info.TouchInfo;

import java.util.ArrayList;

/**
 *开关按钮的基本信息模型，从此继承最大的好处在于 1、查找方便，层次感强；2、从此继承的实体类，顾名思义就可以进行区别使用。区分的好处在于，<br>
 *例如开关按钮，既有功能，同时也是按钮中的个例。开关按钮的基本信息，其中包含了 1、外形 2、功能标记<br>
 *需要注意的是对于开关按钮中的不同功能开关，所需的特殊属性，在对应各自的功能开关内部进行处理
 **/
public class SwitchButtonInfo implements Item {

	/**
	 *  当前状态设置  0，1，2，........
	 */

	public int nStatusIndex = 0;

	/**
	 * address 一般只用地址模态而针对地址的读取赋值的变量，但一般在此不需要，应为状态其实就是一个设置信息，已经在初始化的时候由数据库中读取出来了
	 */

	public int address = 0;

	/**
	 * id 当前开关按钮的数据库ID
	 */

	public int id;

	/**
	 * nItemId 模型ID，表识开关按钮是由哪个模型对象生成的
	 */

	public int nItemId;

	/**
	 * 开关按钮所在的场景ID
	 */

	public int nSceneId;

	/**
	 * 具体Web显示是的X坐标 触屏时候模型描述使用
	 */

	public int nLp;

	/**
	 * 具体Web显示是的Y坐标 触屏时候模型描述使用
	 */

	public int nTp;

	/**
	 * 图元宽度数值 触屏时候模型描述使用
	 */

	public int nWidth;

	/**
	 * 图元高度数值 触屏时候模型描述使用
	 */

	public int nHeight;

	/**
	 * 最终数值，发送数值 开关需要发送，所以此处要变量保存
	 */

	public int nFinalValue;

	/**
	 * 按钮类型 如一次按下，反复按下
	 */

	public int eButtonType;

	/**
	 * 功能id 如什么滑动退出，弹出键盘等等，此处不适用
	 */

	public int nSwitchFunId;

	/**
	 * 层级上下关系
	 */

	public Integer nZvalue;

	/**
	 * 按钮界面显示信息
	 */

	public ShowInfo mShowInfo;

	/**
	 * 存储多种状态下的样式信息 不是一直都有，只是开关按钮在不同状态时的UI需求不同，进行赋值传递
	 */

	public ArrayList<SwitchStatusPropInfo> mSwitchStatusProp;

	/**
	 * 存储文本样式信息的容器 与上面一样有样式信息
	 */

	public ArrayList<TextProp> mTextInfo;

	/**
	 * 开关的触屏特性存储，用于web的轨迹回放记录，其实和按键信息系是一样的
	 */

	public TouchInfo mTouchInfo;

	/**
	 * Log summary covering identity, type and geometry only; the show, status, text and touch
	 * members and nSceneId are left out.
	 */
	@Override
	public String toString() {
		// nZvalue is a boxed Integer, so an unset value prints as "null" instead of throwing,
		// while the int fields print as 0.
		return "SwitchButton [nStatusIndex=" + nStatusIndex + ", id=" + id
				+ ", nItemId=" + nItemId + ", eButtonType=" + eButtonType
				+ ", nLp=" + nLp + ", nTp=" + nTp + ", nWidth=" + nWidth
				+ ", nHeight=" + nHeight + ", nSwitchFunId=" + nSwitchFunId
				+ ", nZvalue=" + nZvalue + "]";
	}
}
