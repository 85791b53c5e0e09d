package com.ixdavo.info;

import java.util.ArrayList;

/**
 * Holds single text, colour, size and alignment values alongside lists for several entries. The
 * lists start null and nothing keeps them the same length.
 */
public class TextProp {
	public int nStatusIndex;
	public int nColor;
	public int nSize;
	public int nAlign;
	/*
	 *多个文本属性 
	 */
	public String sText;
	public ArrayList<String> mTextList;
	public ArrayList<Integer> mColorList;
	public ArrayList<Integer> mSizeList;
	public ArrayList<Integer> mAlignList;

	/**
	 * Reports only sText and nSize.
	 */
	@Override
	public String toString() {
		return "TextProp [nItemId=" + ", sText=" + sText
				+ ", nSize=" + nSize +"]";
	}

}
