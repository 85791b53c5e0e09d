package com.alnotro.android.bc;

import android.app.ActivityManager;

/**
 * ActivityManager methods that differ between platform versions
 */
public interface IBCActivityManager {
	int getMemoryClass(ActivityManager am);
}
