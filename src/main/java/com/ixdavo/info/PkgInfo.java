package com.ixdavo.info;

/*
 * 发送封包信息
 */
public class PkgInfo {
	/**
	 * Plain holder of public fields with no behaviour; nothing fills or validates them here.
	 */
	public int nType;
	public int nCmd;
	public int nSendCount;
	public byte[] mData;
}
