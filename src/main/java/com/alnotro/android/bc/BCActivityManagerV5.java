/*
 * Forwards the memory-class query straight to the given ActivityManager, for platform levels where
 * getMemoryClass exists, with lint's NewApi check suppressed.
 */
package com.alnotro.android.bc;

import android.annotation.SuppressLint;
import android.app.ActivityManager;

/**
 * ActivityManager methods introduced in version 5
 */
@SuppressLint("NewApi")
public class BCActivityManagerV5 implements IBCActivityManager {
    @Override
    public @SuppressLint("NewApi")
    int getMemoryClass(ActivityManager am) {
        return am.getMemoryClass();
    }
}
