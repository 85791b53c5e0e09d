package com.ixdavo.info;

import java.util.HashMap;

/**
 *  组成用户组
 * 
 */
public class UGroupInfo {
	/**
	 * Public-field record; mMap maps string keys to string arrays and stays null until assigned.
	 */
	public int nId;
	public String sUserName;
	public int nVersion;
    public int nNum;
    public HashMap<String,String[]> mMap;
}
