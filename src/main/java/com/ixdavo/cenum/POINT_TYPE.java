package com.ixdavo.cenum;

public enum POINT_TYPE {
	GENERALPOINT, CONTROLPOINT
}
