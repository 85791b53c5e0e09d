package com.ixdavo.info.button;

/**
 *　画面开关信息模型。画面切换开关按钮的一个特殊信息模型,包含切换当前场景和画面。<br>
 *1、绝对切换场景=>如1，2，3<br>
 *2、相对切换场景=>如上一场景，下一场景<br>
 *3、弹出场景=>1、弹出的场景ID；2、弹出的场景ID(固定窗口)<br>
 **/
public class ScreenSwitchInfo extends SwitchButtonInfo {

	/**
	 * 操作场景(绝对画面、相对画面、弹出画面、弹出固定画面)
	 */
	public int eOperScene;

	/**
	 * 目标画面索引
	 */

	public int nTargetPage;

	/**
	 * 当前场景ID
	 */
	public int nowScence;
}
