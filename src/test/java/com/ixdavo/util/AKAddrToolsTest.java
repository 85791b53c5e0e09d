package com.ixdavo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixdavo.cenum.DataType;
import com.ixdavo.info.AddrInfo;

import org.junit.Test;

/** Address values as the panel sends them (big-endian, 2 bytes a word) and their conversions. */
public class AKAddrToolsTest {
	private final AKAddrTools t = new AKAddrTools();

	private double value(int type, int... bytes) {
		AddrInfo a = new AddrInfo();
		a.eDateType = (byte) type;
		a.address = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			a.address[i] = (byte) bytes[i];
		}
		return t.byteToValue(a);
	}

	@Test
	public void valuesFollowTheirDataType() {
		assertEquals(-2, value(DataType.INT16, 0xFF, 0xFE), 0);
		assertEquals(65534, value(DataType.UINT16, 0xFF, 0xFE), 0);
		assertEquals(4294967295.0, value(DataType.UINT32, 0xFF, 0xFF, 0xFF, 0xFF), 0);
		assertEquals(-1, value(DataType.INT32, 0xFF, 0xFF, 0xFF, 0xFF), 0);
		assertEquals(4294967295.0, value(DataType.HEX32, 0xFF, 0xFF, 0xFF, 0xFF), 0);
		assertEquals(4294967295.0, value(DataType.OTC32, 0xFF, 0xFF, 0xFF, 0xFF), 0);
		assertEquals(1.5, value(DataType.FLOAT, 0x3F, 0xC0, 0, 0), 0);
		assertEquals(0, value(9, 0x12, 0x34), 0);// an unknown type
	}

	@Test
	public void writesAndTextInputs() {
		assertArrayEquals(new byte[] { 0x01, 0x2C }, t.InttoByte(300, 2));
		assertArrayEquals(new byte[] { 0, 0, 0x01, 0x2C }, t.InttoByte(300, 4));
		assertEquals(1.5f, t.byteToFloat(t.floatToByte(1.5f)), 0);
		assertEquals(0, t.byteToFloat(new byte[2]), 0);
		assertEquals(0x1234, t.bcdStrToInt("1234", 16));
		assertEquals(0, t.bcdStrToInt("", 16));
		assertEquals(-32768, t.getMinNumber(DataType.INT16), 0);
		assertEquals(9999, t.getMaxNumber(DataType.BCD16), 0);
		assertEquals(65535, t.getMaxNumber(DataType.UINT16), 0);
	}
}
