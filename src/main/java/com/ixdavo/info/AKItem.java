/*
 * Plain record of an item's type, item id and scene id.
 */
package com.ixdavo.info;

// 组状态的数据，只是在查询组的时候，找到组后，取一次，组件的状态变化时，组状态不变，即不用再去取值。
public class AKItem {
	public int type;// 0为组，1为透明载体,即类型
	public int nItemId;
	public int nSceneId;// 只在组中，有效，用于区分多个scene中存在的同名组

}
