package com.ixdavo.info;

import java.util.List;

/**
 * HMI 用户：编号、名称、密码、描述及所属的用户组
 */
public class UserProp {
	private int id;
	private String name;
	private String password;
	private String descript;
	private List<Integer> groupId;
	private List<Integer> groupSet;
	private List<Integer> groupMaster;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public List<Integer> getGroupId() {
		return groupId;
	}

	public void setGroupId(List<Integer> groupId) {
		this.groupId = groupId;
	}

	public void setGroupSet(List<Integer> groupSet) {
		this.groupSet = groupSet;
	}

	public void setGroupMaster(List<Integer> groupMaster) {
		this.groupMaster = groupMaster;
	}
}
