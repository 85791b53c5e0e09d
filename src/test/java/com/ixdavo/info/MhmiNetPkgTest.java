/*
 * Checks MhmiNetPkg's frame byte by byte: start byte, six header bytes, data, a two-byte CRC and
 * the tail. It then parses the frame back with fromBytes. The CRC routine is also checked alone
 * against the standard check value.
 */
package com.ixdavo.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixdavo.util.CRC16;

import java.util.Arrays;

import org.junit.Test;

/** The frame of the panel protocol: 0xAA, id, type, func, cmd, length, data, CRC16, 0xCC. */
public class MhmiNetPkgTest {

	@Test
	public void framesAndReadsBack() {
		// With 300 data bytes, both length bytes are used: 300 is 0x012C, which gives 1 and 44.
		byte[] data = new byte[300];
		data[0] = 1;
		data[299] = (byte) 0xFE;
		byte[] buf = new MhmiNetPkg((byte) 9, (byte) 1, (byte) 2, (byte) 5, data, 0).getBytes();
		// The frame is 1 start byte + 6 header bytes + 300 data bytes + 2 CRC bytes + 1 tail =
		// 310.
		assertEquals(310, buf.length);
		assertEquals((byte) 0xAA, buf[0]);
		assertArrayEquals(new byte[] { 9, 1, 2, 5, 1, 44 }, Arrays.copyOfRange(buf, 1, 7));
		assertEquals((byte) 0xCC, buf[309]);
		// the CRC covers id .. data and sits before the tail
		assertArrayEquals(CRC16.CheckCRC16(buf, 1, 307), Arrays.copyOfRange(buf, 307, 309));

		MhmiNetPkg back = new MhmiNetPkg(0);
		// fromBytes fills Cmd, Data and the length from a whole frame.
		back.fromBytes(buf);
		assertEquals(300, back.getDataLength());
		assertArrayEquals(data, back.Data);
		assertEquals(5, back.Cmd);
	}

	@Test
	public void emptyDataGivesAnEmptyFrameAndTheCrcIsModbus() {
		byte[] buf = new MhmiNetPkg((byte) 0, (byte) 4, (byte) 5, (byte) 0, new byte[0], 0).getBytes();
		// With no data, the frame is 1 + 6 + 0 + 2 + 1 = 10 bytes, and both length bytes are zero.
		assertEquals(10, buf.length);
		assertArrayEquals(new byte[] { 0, 0 }, Arrays.copyOfRange(buf, 5, 7));
		// CRC-16/MODBUS check value of "123456789" is 0x4B37, low byte first
		assertArrayEquals(new byte[] { 0x37, 0x4B }, CRC16.CheckCRC16("x123456789".getBytes(), 1, 10));
	}
}
