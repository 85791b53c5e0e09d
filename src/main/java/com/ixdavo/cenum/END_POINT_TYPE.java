package com.ixdavo.cenum;

public enum END_POINT_TYPE {
	FLAT_CAP, SQUARE_CAP, ROUND_CAP
}
