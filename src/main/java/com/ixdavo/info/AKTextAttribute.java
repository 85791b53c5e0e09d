/*
 * Text attribute bit flags, each a distinct power of two, so they combine with OR and are tested
 * with AND.
 */
package com.ixdavo.info;

public class AKTextAttribute {
	public static final short NOSET = 0x0000;
	public static final short BOLD = 0x0001;
	public static final short ITALIC = 0x0002;// 倾斜
	public static final short FLICKER = 0x0004;
	public static final short UNDERLINE = 0x0008;
	public static final short CENTER = 0x0010;
	public static final short LEFT = 0x0020;
	public static final short RIGHT = 0x0040;
	public static final short PASSWORD = 0x0080;
	public static final short PADDINGZERO = 0x0100;
}
