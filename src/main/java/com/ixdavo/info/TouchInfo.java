package com.ixdavo.info;

import com.ixdavo.cenum.ADDRTYPE;

/**
 * 控件的触控属性（touchProp 表）：按地址或按用户组控制能否点击
 */
public class TouchInfo {
	private int itemId;
	private boolean bTouchByAddr;
	private ADDRTYPE eCtlAddrType;
	private short nValidStatus;
	private AddrInfo TouchAddrProp;
	private short nWordPosition;
	private boolean bTouchByUser;
	private int nGroupValueF;
	private int nGroupValueL;
	private short nPressTime;
	private boolean bTimeoutCancel;
	private boolean bNoticAddr;
	private int eDataType;
	private AddrInfo nNoticAddrId;
	private double nNoticValue;
	private int nValue;

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public boolean isbTouchByAddr() {
		return bTouchByAddr;
	}

	public void setbTouchByAddr(boolean bTouchByAddr) {
		this.bTouchByAddr = bTouchByAddr;
	}

	public ADDRTYPE geteCtlAddrType() {
		return eCtlAddrType;
	}

	public void seteCtlAddrType(ADDRTYPE eCtlAddrType) {
		this.eCtlAddrType = eCtlAddrType;
	}

	public short getnValidStatus() {
		return nValidStatus;
	}

	public void setnValidStatus(short nValidStatus) {
		this.nValidStatus = nValidStatus;
	}

	public AddrInfo getTouchAddrProp() {
		return TouchAddrProp;
	}

	public void setTouchAddrProp(AddrInfo TouchAddrProp) {
		this.TouchAddrProp = TouchAddrProp;
	}

	public short getnWordPosition() {
		return nWordPosition;
	}

	public void setnWordPosition(short nWordPosition) {
		this.nWordPosition = nWordPosition;
	}

	public boolean isbTouchByUser() {
		return bTouchByUser;
	}

	public void setbTouchByUser(boolean bTouchByUser) {
		this.bTouchByUser = bTouchByUser;
	}

	public int getnGroupValueF() {
		return nGroupValueF;
	}

	public void setnGroupValueF(int nGroupValueF) {
		this.nGroupValueF = nGroupValueF;
	}

	public int getnGroupValueL() {
		return nGroupValueL;
	}

	public void setnGroupValueL(int nGroupValueL) {
		this.nGroupValueL = nGroupValueL;
	}

	public void setnPressTime(short nPressTime) {
		this.nPressTime = nPressTime;
	}

	public void setbTimeoutCancel(boolean bTimeoutCancel) {
		this.bTimeoutCancel = bTimeoutCancel;
	}

	public void setbNoticAddr(boolean bNoticAddr) {
		this.bNoticAddr = bNoticAddr;
	}

	public void seteDataType(int eDataType) {
		this.eDataType = eDataType;
	}

	public void setnNoticAddrId(AddrInfo nNoticAddrId) {
		this.nNoticAddrId = nNoticAddrId;
	}

	public void setnNoticValue(double nNoticValue) {
		this.nNoticValue = nNoticValue;
	}

	public int getnValue() {
		return nValue;
	}

	public void setnValue(int nValue) {
		this.nValue = nValue;
	}
}
