package com.ixdavo.info.pie;

/**
 * 饼图每段文本信息模型
 */
public class PieTextInfo {

	/**
	 * id 数据库unique_key
	 */

	public int id;

	/**
	 * nItemId 饼图组ID
	 */

	public int nItemId;

	/**
	 * nGroupId : 饼图组ID
	 */

	public int nGroupId;

	/**
	 * nSceneId 场景id
	 */

	public int nSceneId;

	/**
	 * nLanguageIndex 语言索引
	 */

	public int nLanguageIndex;

	/**
	 * sText : 文本
	 */

	public String sText;
}
