package com.ixdavo.cenum;

/**
 * 地址数据类型，与工程文件 sd.dat 中保存的编号一致
 */
public class DataType {
	public static final int BIT = 1;
	public static final int HEX16 = 2;
	public static final int HEX32 = 3;
	public static final int INT16 = 4;
	public static final int INT32 = 5;
	public static final int BCD16 = 6;
	public static final int BCD32 = 7;
	public static final int FLOAT = 8;
	public static final int UINT16 = 10;
	public static final int UINT32 = 11;
	public static final int OTC16 = 12;
	public static final int OTC32 = 13;
}
