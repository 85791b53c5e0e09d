/*
 * Plain holder for a socket id, a size and a byte buffer.
 */
package com.ixdavo.info;

public class AKSocketInfo {
	public int nSocketId;
	public int nSize;
	public byte[] mData;
}
