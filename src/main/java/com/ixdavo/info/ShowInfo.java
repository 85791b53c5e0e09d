package com.ixdavo.info;

import com.ixdavo.cenum.ADDRTYPE;

/**
 * 控件的显示属性（showProp 表）：按地址或按用户组控制是否显示
 */
public class ShowInfo {
	private int itemId;
	private boolean bShowByAddr;
	private ADDRTYPE eAddrType;
	private short nValidStatus;
	private AddrInfo ShowAddrProp;
	private short nBitPosition;
	private boolean bShowByUser;
	private int nGroupValueF;
	private int nGroupValueL;
	private int nValue;

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public boolean isbShowByAddr() {
		return bShowByAddr;
	}

	public void setbShowByAddr(boolean bShowByAddr) {
		this.bShowByAddr = bShowByAddr;
	}

	public ADDRTYPE geteAddrType() {
		return eAddrType;
	}

	public void seteAddrType(ADDRTYPE eAddrType) {
		this.eAddrType = eAddrType;
	}

	public short getnValidStatus() {
		return nValidStatus;
	}

	public void setnValidStatus(short nValidStatus) {
		this.nValidStatus = nValidStatus;
	}

	public AddrInfo getShowAddrProp() {
		return ShowAddrProp;
	}

	public void setShowAddrProp(AddrInfo ShowAddrProp) {
		this.ShowAddrProp = ShowAddrProp;
	}

	public short getnBitPosition() {
		return nBitPosition;
	}

	public void setnBitPosition(short nBitPosition) {
		this.nBitPosition = nBitPosition;
	}

	public boolean isbShowByUser() {
		return bShowByUser;
	}

	public void setbShowByUser(boolean bShowByUser) {
		this.bShowByUser = bShowByUser;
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

	public int getnValue() {
		return nValue;
	}

	public void setnValue(int nValue) {
		this.nValue = nValue;
	}
}
