package com.ixdavo.info;

import java.util.ArrayList;

/**
 * Public-field record whose children list stays null until a caller assigns one.
 */
public class SwipeAdapterInfo {
	
	public boolean bUnfold;
	public String sName;
	public int nId;
	public int nNum;
	public int nPath;
	public ArrayList<DevicesInfo> mChildrenList;
	
}
