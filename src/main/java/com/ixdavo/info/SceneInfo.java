package com.ixdavo.info;

/**
 * Public-field record with no logic; its fields start at Java defaults (null, 0, false).
 */
public class SceneInfo {
	public String sPath;
	public String sName;
	public int nSid;
	public int nWidth;
	public int nHeight;
	public int eType;
	public int nBgColor;
	public boolean bLogout;
}
