package com.inuker.library;

import android.content.Context;

import com.ixdavo.mhmi.ContextUtl;

/**
 * The application Context for library code.
 */
public class MyContext {
	public static Context getContext() {
		return ContextUtl.getInstance();
	}
}
