/*
 * Holds one switch status's style: its status index, parallel lists of image paths, library types,
 * colours and alpha values, plus a numeric status value.
 */
package com.ixdavo.info.button;

import java.util.ArrayList;

/**
 *保存开关按钮在不同状态下的样式信息<br>
 * 由流程分析画面分析而出，有些什么状态无所谓，因为也是去UI的根源<br>
 * 譬如开关状态就 有 按下,抬起
 * 
 * **/
public class SwitchStatusPropInfo {

	/**
	 * ID
	 */
	public int id;
	/**
	 * 属性所属状态ID只记录状态的index,不是数据库的索引ID
	 */
	public int nStatusIndex;

	/**
	 *  将应会图片文件的路径装在里面，在此由两个状态，第一个是位置0，表示按下，第二个是按下，表示按下
	 */
	public ArrayList<String> sPath;

	/**
	 * LIB类型：[0：系统；1：工程；2：公用；3：局部]
	 */
	public ArrayList<Integer> mLib;

	/**
	 *关联此状态的rgb映像到int中，0位置，还是按下索引有关系
	 */
	public ArrayList<Integer> mColor;

	/**
	 * 透明度：0-255
	 */
	public ArrayList<Integer> mAlpha;

	public double nStatusValue;

	@Override
	public String toString() {
		// Concatenation prints sPath through the list's own toString, so a null list appears as
		// null.
		return "SwitchStatusProp [id=" + id + ", nItemId=" + ", sPath="
				+ sPath + "]";
	}
}
