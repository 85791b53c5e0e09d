package com.ixdavo.cenum;

public enum LINE_TYPE {
	NO_PEN, SOLID_LINE, DASH_LINE, DOT_LINE, DASH_DOT_LINE, DASH_DOT_DOT_LINE
}
