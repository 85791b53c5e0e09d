package com.ixdavo.info.image;

import com.ixdavo.info.AddrInfo;
import com.ixdavo.info.ShowInfo;

import java.util.ArrayList;

/**
 *画面所有静态和动态图片组件信息模型<br>
 * 用于对图片组件的显示和 闪烁控制，显示方式控制和控制短地址各类变化控制的编写
 **/
public class ImageProInfo {

	/**
	 * ID 质点ID 图片组件的特有的质点ID
	 */

	public int id;

	/**
	 * nSceneId 当前场景ID 当前图片组件存在在那个画面
	 */

	public int nSceneId;

	/**
	 * nItemId 模型ID nItemId是图片模型ID ,对于图片，因为子图的显示不存在与图片之上所谓碰撞机制，
	 * 因此在此没有使用，只保留ItemID，节约得时间的代价或者可以

	 */

	public int nItemId;
	/**
	 * 碰撞层ID
	 */

	public int nCollidindId;

	/**
	 * LpX
	 */

	public double nLp;

	/**
	 * TpY
	 */

	public double nTp;

	/**
	 * nWidth 宽度
	 */

	public double nWidth;

	/**
	 * nHeight 高度
	 */

	public double nHeight;

	/**
	 * 层 当前图片处于那一层显示,这个值一定会大于0
	 */

	public int nZvalue;

	/**
	 * 是否闪烁
	 */

	public boolean bUseFlicker;

	/**
	 * 闪烁速率 闪烁速率的时间一般在0.1S到6.5S间
	 */

	public int nFlickerTime;

	/**
	 * 来源类型：[0:字;1:比特;2:LW]
	 */

	public int eIspic;

	/**
	 * nChangeCondition 条件01 动作条件01
	 */

	public int nChangeCondition;

	/**
	 * nCurStatusId 状态ID
	 */
	public int nCurStatusId;

	/**
	 * 是否是切换方式 0：代表正常图片，多张图片的累加，直接显示 1：代表一张图片，可切换显示不同状态的图片
	 */
	public int nIsLoopType;

	/**
	 * 图片数量
	 */

	public int nStatusCount;

	/**
	 * 是否可以显示多种状态，如果可以那么就要有多种状态关联的地址。
	 */

	public int nShowType;

	/**
	 * 地址模型
	 */
	public AddrInfo mAddrInfo;

	/**
	 * 显示模型 用于定义静态样图显示的有关UI描述，外表面观
	 */

	public ShowInfo mShowInfo;

	/**
	 * 相应地址变化状态显示属性:笼子，还是相应图片图元容器
	 */

	public ArrayList<String> mPathList;
}
