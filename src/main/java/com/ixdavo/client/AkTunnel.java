package com.ixdavo.client;

public class	AkTunnel
{
	static
	{
		// Loads when the class is first used. If loading fails, none of the native methods can be
		// called.
		System.loadLibrary("akJniTunnel");
	}
	
	/**
	 * Starts the native tunnel.
	 * @param cfgFilePath  path of the tunnel config file
	 * @param userInfo     system info passed to the tunnel
	 * @return 0 on success
	 */
	public static native int jniTunnelStart(String cfgFilePath, String userInfo);
	
	/**
	 * Stops the native tunnel.
	 */
	public static native void jniTunnelStop();
	
	public static native int jniTunnelStatusGet(int sysInfoType);
	
	public static native int jniTunnelSysInfo(String key, String val, int vlen);
	
};
