/*
 * One alarm record stored as strings; toString prints every field except the two formatted ones.
 */
package com.ixdavo.info;

public class AlertInfo {
	public String alerttime;
	public String groupid;// 组编号 system_alarm_group
	public String id;// 报警ID
	public String status;// 1: 产生报警(active),2:取消报警(stoped)
	public String removetime;
	public String message;// 装备报警提示

	
	public String sFormatDate;//格式化日期
	public String sFormatTime;//格式化时间

	public String toString() {
		return "Alert [groupid=" + groupid + ", id=" + id + ", alerttime="
				+ alerttime + ", removetime=" + removetime + ", message="
				+ message + ", status=" + status + "]";
	}
}
