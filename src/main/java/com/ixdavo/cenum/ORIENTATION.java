package com.ixdavo.cenum;

public enum ORIENTATION {
	LANDSCAPE, PORTRAIT
}
