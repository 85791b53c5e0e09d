/*
 * Pairs a name and a clear flag with a cached Bitmap.
 */
package com.ixdavo.info;

import android.graphics.Bitmap;

public class CacheInfo {
	public String name;

	public boolean clear;

	public Bitmap mBitmap;
}
