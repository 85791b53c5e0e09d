package com.ixdavo.cenum;

public enum CONN_TYPE {
	HMI, VNC, VIDEO, EXIT
}
