package com.ixdavo.info;

/**
 * 云端设备列表中的一台设备（devquery 的一项）
 */
public class DevicesInfo {
	private String sn;
	private String PId;
	private String Status;
	private String LoginTime;
	private String sCltInfo;
	private String sAlias;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getPId() {
		return PId;
	}

	public void setPId(String PId) {
		this.PId = PId;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String Status) {
		this.Status = Status;
	}

	public String getLoginTime() {
		return LoginTime;
	}

	public void setLoginTime(String LoginTime) {
		this.LoginTime = LoginTime;
	}

	public String getsCltInfo() {
		return sCltInfo;
	}

	public void setsCltInfo(String sCltInfo) {
		this.sCltInfo = sCltInfo;
	}

	public String getsAlias() {
		return sAlias;
	}

	public void setsAlias(String sAlias) {
		this.sAlias = sAlias;
	}
}
