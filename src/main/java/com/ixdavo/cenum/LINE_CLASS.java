package com.ixdavo.cenum;

public enum LINE_CLASS {
	BEELINE, FOLDLINE, FREELINE, CURVEARCLINE
}
