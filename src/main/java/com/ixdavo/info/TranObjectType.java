package com.ixdavo.info;

/**
 * 通讯类型设置
 *
 */
public enum TranObjectType {
		/**
		 * 注册
		 */
		REGISTER,
		
		/**
		 * 登陆
		 */
		LOGIN,
		
		
		/**
		 * 退出
		 */
		LOGOUT,
		
		/**
		 * 设备列表
		 */
		DEVICESLIST;
}
