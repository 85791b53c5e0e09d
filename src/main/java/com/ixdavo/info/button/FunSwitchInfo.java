package com.ixdavo.info.button;

/**
 *功能开关信息模型。开关按钮的一个特殊信息模型，是指通过<br>
 *也就是说，要执行的按钮要借助动作调用执行。动作是用来执行一系列命令的。
 **/
public class FunSwitchInfo extends SwitchButtonInfo {
	/**
	 * 动作ID
	 */
	public int nActionId;

	/**
	 * 语言索引
	 */
	public int nLanId;
}
