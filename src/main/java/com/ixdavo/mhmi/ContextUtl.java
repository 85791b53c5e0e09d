package com.ixdavo.mhmi;

import android.app.Application;

/**
 * 应用程序类，供没有 Activity 的地方取得全局 Context
 */
public class ContextUtl extends Application {
	private static ContextUtl sInstance;

	public static ContextUtl getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
	}
}
