package com.ixdavo.util;

/**
 * CRC16（Modbus：多项式 0xA001，初值 0xFFFF）
 */
public class CRC16 {
	/**
	 * 计算 buf[start] 到 buf[end - 1] 的校验值，返回低字节在前的两个字节
	 */
	public static byte[] CheckCRC16(byte[] buf, int start, int end) {
		int crc = 0xFFFF;
		for (int i = start; i < end; i++) {
			crc ^= buf[i] & 0xFF;
			for (int j = 0; j < 8; j++) {
				crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
			}
		}
		return new byte[] { (byte) (crc & 0xFF), (byte) (crc >> 8) };
	}
}
