package com.ixdavo.mhmi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
