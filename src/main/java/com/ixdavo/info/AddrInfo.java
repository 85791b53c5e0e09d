/*
 * Describes one PLC address: register index, 4-byte start address, length, data type, serial
 * header bytes and raw address bytes. getBytes flattens one instance into 7 header bytes, the
 * address bytes and a 2-byte trailer. splitaddr parses a buffer of records with 6-byte headers,
 * followed by one trailer that all records share. getPlcStartAddr decodes the start address
 * big-endian and caches it.
 */
package com.ixdavo.info;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 控件地址信息类
 */
public class AddrInfo {
	/**
	 * PLC寄存器索引
	 */
	public byte nPlcRegIndex;

	/**
	 * PLC起始地址，高低,4个byte
	 */
	public byte[] nPlcStartAddr = new byte[4];

	/**
	 * 地址编号
	 */
	public int nItemId;
	/**
	 * 地址长度
	 */
	public int nAddrLen;

	/**
	 * PLC地址，2*地址长度个byte
	 */
	public byte[] address;

	/**
	 * 地址类型
	 */
	public byte eDateType;

	public int nPlcAddrIndex;

	/**
	 * -1 means not yet decoded; an address of bytes ff ff ff ff also decodes to -1, so it is
	 * recomputed on every call.
	 */
	private int index = -1;

	// 串口头信息
	public byte nComType;
	public byte nPlcStationIndex;

	public AddrInfo() {
	}

	public AddrInfo(byte nPlcRegIndex, byte[] nPlcStartAddr, int nAddrLen,
			byte eDateType, byte nComType, byte nPlcStationIndex, byte[] address) {
		this.nPlcRegIndex = nPlcRegIndex;
		this.nPlcStartAddr = nPlcStartAddr;
		this.nAddrLen = nAddrLen;
		this.address = address;
		this.eDateType = eDateType;
		this.nPlcStationIndex = nPlcStationIndex;
		this.nComType = nComType;

	}

	

	public String toString() {
		return "AddrInfo [nPlcRegIndex=" + nPlcRegIndex + ", nPlcStartAddr="
				+ Arrays.toString(nPlcStartAddr) + ", nAddrLen=" + nAddrLen
				+ ", address=" + Arrays.toString(address) + ", eDateType="
				+ eDateType + ", nComType=" + nComType + ",PLC index="
				+ this.nPlcStationIndex + "]";
	}

	/**
	 * Layout is 7 header bytes, 2 * nAddrLen address bytes, nComType, then nPlcStationIndex.
	 * nPlcStartAddr needs 4 entries.
	 */
	public byte[] getBytes() {
		if (address != null) {
			// Example: nAddrLen 3 gives 7 + 6 + 2 = 15 bytes, with nComType at index 13 and the
			// station at 14.
			byte[] bytes = new byte[7 + 2 * nAddrLen + 1 + 1];
			bytes[0] = nPlcRegIndex;

			bytes[1] = nPlcStartAddr[0];
			bytes[2] = nPlcStartAddr[1];
			bytes[3] = nPlcStartAddr[2];
			bytes[4] = nPlcStartAddr[3];

			bytes[5] = (byte) nAddrLen;
			bytes[6] = eDateType;

			// If address is shorter than 2*nAddrLen the rest stays 0; extra address bytes are
			// dropped.
			for (int i = 0; i < (2 * nAddrLen); i++) {
				if (i < address.length) {
					bytes[i + 7] = address[i];
				}
			}
			bytes[bytes.length - 2] = nComType;
			bytes[bytes.length - 1] = nPlcStationIndex;
			return bytes;
		}

		return null;
	}

	public static ArrayList<AddrInfo> splitaddr(byte[] bts) {
		ArrayList<AddrInfo> rt = new ArrayList<AddrInfo>();
		if (bts == null || bts.length == 0) {
			return rt;
		}
		// The trailer pair is read once and copied into every record; records are parsed only from
		// the bytes before it.
		int end = bts.length - 2;
		byte nComType = bts[bts.length - 2];
		byte nPlcStationIndex = bts[bts.length - 1];
		for (int i = 0; i < end;) {
			AddrInfo ai = new AddrInfo();
			ai.nPlcRegIndex = bts[i + 0];
			ai.nPlcStartAddr[0] = bts[i + 1];
			ai.nPlcStartAddr[1] = bts[i + 2];
			ai.nPlcStartAddr[2] = bts[i + 3];
			ai.nPlcStartAddr[3] = bts[i + 4];
			// The byte is sign-extended here, e.g. 0x80 becomes -128, while len below uses the
			// masked 128.
			ai.nAddrLen = bts[i + 5];

			ai.nComType = nComType;
			ai.nPlcStationIndex = nPlcStationIndex;

			// Masking reads the length byte as 0..255.
			int len = (ai.nAddrLen & 0xff) * 2;

			// 地址过长解析数据超出边界
			ai.address = new byte[len];
			// The cap is measured from the start of the buffer, not from i. Example: 12 bytes with
			// nAddrLen 2 at i=0 gives len 4 and copies bts[6..9]; i becomes 10, which equals end,
			// so parsing stops.
			int bl = (len > bts.length - 6 ? bts.length - 6 : len);
			for (int j = 0; j < bl; j++) {
				ai.address[j] = bts[i + 6 + j];
			}
			rt.add(ai);
			i = i + 6 + len;
		}
		return rt;
	}

	/**
	 * Big-endian decode cached in index. Later changes to nPlcStartAddr are not picked up.
	 */
	public int getPlcStartAddr() {
		// Example: bytes {0,0,1,2} give 256 + 2 = 258, which is also copied into nPlcAddrIndex.
		if (index == -1 && nPlcStartAddr != null) {
			int int1 = (nPlcStartAddr[0] & 0xff) << 24;
			int int2 = (nPlcStartAddr[1] & 0xff) << 16;
			int int3 = (nPlcStartAddr[2] & 0xff) << 8;
			int int4 = nPlcStartAddr[3] & 0xff;
			index = int1 + int2 + int3 + int4;
			nPlcAddrIndex = index;
		}
		return index;
	}

	/**
	 * Copies from..to, padding with zeros past the end of original.
	 */
	public static byte[] shrinkByte(byte[] original, int from, int to) {

		// Example: from 2 and to 5 on a 4-byte array gives {original[2], original[3], 0}.
		int newLength = to - from;
		if (newLength < 0)
			throw new IllegalArgumentException(from + " > " + to);
		byte[] copy = new byte[newLength];
		System.arraycopy(original, from, copy, 0,
				Math.min(original.length - from, newLength));
		return copy;

	}
}
