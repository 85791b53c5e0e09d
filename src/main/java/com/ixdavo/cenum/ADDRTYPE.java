package com.ixdavo.cenum;

public enum ADDRTYPE {
	BITADDR, WORDADDR
}
