/*
 * Models one protocol frame and converts it to and from bytes. On the wire a frame is Head 0xAA,
 * Id, Type, Func, Cmd, a two-byte big-endian data length, the data, two CRC bytes and Tail 0xCC,
 * so it is always ten bytes longer than its data. The full constructor derives DataLen from the
 * payload and leaves Crc null, since getBytes computes the CRC afresh. The one-argument
 * constructor leaves the fields for a reader to fill.
 */
package com.ixdavo.info;

import com.ixdavo.util.CRC16;

import java.util.Arrays;

/*
 --------  --------------------------------------------------------------------------------
 封包格式:
 Id             1
 Type           1
 Func			1
 Cmd            1
 DataLen        2    
 Data           n
 Crc            2
 */
public class MhmiNetPkg {
	public byte Head = (byte) 0xAA;
	public byte Id; // 本机的ID
	public byte Type;
	public byte Func; // 功能号
	public byte Cmd; // 子功能0x03得到文件的大小，0x04返回文件，0x05得到MD5
	public byte[] DataLen = new byte[2];
	public byte[] Data;
	public byte[] Crc = new byte[2];
	public byte Tail = (byte) 0xCC;
	/**
	 * Stored only; nothing in this class or in MhmiNet reads it.
	 */
	public int nReSendCount; // 重发次数
	public MhmiNetPkg(byte id, byte type, byte func, byte cmd, byte[] data, int resendcount) {
		Head = (byte) 0xAA;
		Id = id;
		Type = type;
		Func = func;
		Cmd = cmd;
		DataLen = unsignedShortToByte2(data);
		Data = data;
		Crc = null;
		Tail = (byte) 0xCC;
		nReSendCount = resendcount;
	}

	public MhmiNetPkg(int resendcount) {
		nReSendCount = resendcount;
	}

	public byte[] getBytes() {
		// The length comes from DataLen, not from Data.length; the full constructor keeps the two
		// equal.
		int len = ((DataLen[0] & 0xFF) << 8) + (DataLen[1] & 0xFF)
				;
		byte[] buf = new byte[len + 10];
		buf[0] = Head;
		buf[1] = Id;
		buf[2] = Type;
		buf[3] = Func;
		buf[4] = Cmd;
		buf[5] = DataLen[0];
		buf[6] = DataLen[1];
		

		for (int i = 0; i < len; i++) {
			buf[i + 7] = Data[i];
		}

		// The CRC is computed over buf from index 1 with a length argument of len+7 and written
		// just before Tail.
		byte[] crc = CRC16.CheckCRC16(buf, 1, buf.length-3);//把CRC放到发送最后进行检查
		buf[len + 7] = crc[0];
		buf[len + 8] = crc[1];
		buf[len + 9] = Tail;
		return buf;
	}

	public int getDataLength() {
		return ((DataLen[0] & 0xFF) << 8) + (DataLen[1] & 0xFF);
	}

	/**
	 * The array must hold a complete frame of at least dlen+10 bytes. Fields are copied as given;
	 * Head, Crc and Tail are not checked.
	 */
	public void fromBytes(byte[] data) {
		Head = data[0];
		Id = data[1];
		Type = data[2];
		Func = data[3];
		Cmd = data[4];
		DataLen[0] = data[5];
		DataLen[1] = data[6];
		int dlen = ((DataLen[0] & 0xFF) << 8) + (DataLen[1] & 0xFF);
		Data = new byte[dlen];
		for (int i = 0; i < dlen; i++) {
			Data[i] = data[i + 7];
		}
		Crc[0] = data[dlen + 7];
		Crc[1] = data[dlen + 8];
		Tail = data[dlen + 9];
	}

	/**
	 * 将数据长度转换为两个字节
	 *
	 * @return targets byte[] 转换后的字节数组
	 */
	public static byte[] unsignedShortToByte2(byte[] data) {
		// Returns the array length as two big-endian bytes, so 300 gives {0x01, 0x2C}; null gives
		// {0, 0}.
		byte[] targets = new byte[2];
		if (data == null) {
			targets[0] = 0;
		} else {
			int s = data.length;

			targets[0] = (byte) ((s >> 8) & 0xFF);
			targets[1] = (byte) (s & 0xFF);
		}
		return targets;
	}

	@Override
	public String toString() {
		return "MhmiNetPkg [Head=" + Head + ", Id=" + Id + ", Type=" + Type
				+ ", Func=" + Func + ", Cmd=" + Cmd + ", DataLen="
				+ Arrays.toString(DataLen) + ", Crc=" + Arrays.toString(Crc)
				+ ", Tail=" + Tail+ "]";
	}
}
