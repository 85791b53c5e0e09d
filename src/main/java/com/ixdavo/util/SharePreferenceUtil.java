/*
 * Wraps the app context's "saveUser" SharedPreferences file with typed getters and setters. Every
 * getter returns a default when its key is absent. Every setter commits synchronously through one
 * shared Editor. The single instance is created on the first getInstance call and needs
 * ContextUtl.getInstance to return a context.
 */
package com.ixdavo.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixdavo.cenum.CONN_TYPE;
import com.ixdavo.mhmi.ContextUtl;

public class SharePreferenceUtil {
	private final SharedPreferences sp;
	/**
	 * One Editor serves every setter, and each setter commits at once; the lint suppression covers
	 * the edit() call in the constructor, which is not committed there.
	 */
	private final SharedPreferences.Editor editor;
	private static SharePreferenceUtil sInstance = null;

	public static synchronized SharePreferenceUtil getInstance() {
		if(sInstance == null){
			sInstance = new SharePreferenceUtil();
		}
		return sInstance;
	}

	@SuppressLint("CommitPrefEdits")
	private SharePreferenceUtil() {
		sp = ContextUtl.getInstance().getSharedPreferences("saveUser",
				Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public void setPasswd(String passwd) {
		editor.putString("passwd", passwd).commit();
	}

	public String getPasswd() {
		return sp.getString("passwd", "123456");
	}

	public void setAutoPasswd(boolean isAuto) {
		editor.putBoolean("auto_passwd", isAuto).commit();
	}

	public boolean getAutoPasswd() {
		return sp.getBoolean("auto_passwd", true);
	}

	public void setId(String id) {
		editor.putString("id", id).commit();
	}

	public String getId() {
		return sp.getString("id", "AK005");
	}

	public void setIp(String ip) {
		editor.putString("ip", ip).commit();
	}

	public void setPort(int port) {
		editor.putInt("port", port).commit();
	}

	/**
	 * getIp and getPort are read by PushTools when it opens its connection; the defaults apply
	 * until values are stored.
	 */
	public String getIp() {
		return sp.getString("ip", "push-server.example");
	}

	public int getPort() {
		return sp.getInt("port", 30000);
	}

	public boolean getAutoZutaiPwd() {
		return sp.getBoolean("auto_zutai_pwd", false);
	}

	public void setAutoZutaiPwd(boolean zutaiPwd) {
		editor.putBoolean("auto_zutai_pwd", zutaiPwd).commit();
	}

	public String getHmiSn() {
		return sp.getString("SN", "");
	}

	public void setHmiSn(String sn) {
		editor.putString("SN", sn).commit();
	}

	/**
	 * HMI and VIDEO have their own keys; any other type reads the vnc key. Ports are stored as
	 * strings, and this class has no setters for these three keys.
	 */
	public String getConnPort(CONN_TYPE type) {
		String port = "";
		switch (type) {
		case HMI:
			port = sp.getString("hmi_conn_port", "10105");
			break;
		case VIDEO:
			port = sp.getString("video_conn_port", "10110");
			break;
		default:
			port = sp.getString("vnc_conn_port", "7430");
			break;
		}
		return port;
	}

	public String getConnPeerId() {
		return sp.getString("PeerID", "");
	}

	public void setConnPeerId(String peerid) {
		editor.putString("PeerID", peerid).commit();
	}

	public void setDeleteConn(boolean isDeleteConn) {
		editor.putBoolean("delete_conn", isDeleteConn).commit();
	}

	public void setConnType(String type) {
		editor.putString("conn_type", type).commit();
	}

	public void setLoginType(int loginType) {
		editor.putInt("login_type", loginType).commit();
	}

	public int getLoginType() {
		return sp.getInt("login_type", 0);
	}

	public String getUnZipSN() {
		return sp.getString("unzipsn", "sn");
	}

	public void setUnZipSN(String sn) {
		editor.putString("unzipsn", sn).commit();
	}

	public long getCheckVersionTime() {
		return sp.getLong("check_version_time", 0);
	}

	public void setCheckVersionTime(long times) {
		editor.putLong("check_version_time", times).commit();
	}

	public String getAppVersion() {
		return sp.getString("app_version", "");
	}

	public void setAppVersion(String version) {
		editor.putString("app_version", version).commit();
	}

	/**
	 * A device password is stored under its SN as the key, sharing one key space with every other
	 * key here; a null SN is ignored.
	 */
	public void setDevPassWd(String sn,String passWd){

		if (sn!=null) {

			editor.putString(sn, passWd).commit();
		}
	}

	/**
	 * A null or empty SN returns "" without reading the file.
	 */
	public String getDevPassWd(String sn){

		if (sn==null||sn.equals("")) {

			return "";
		}else {

			return sp.getString(sn, "");
		}
	}
	
	/**
	 * PushTools.startPush copies this into AKSystemInfo.bPushAlarm; alarms are on by default.
	 */
	public boolean getAlarmPush() {
		return sp.getBoolean("alarmpush", true);
	}

	public void setAlarmPush(boolean s) {
		editor.putBoolean("alarmpush", s).commit();
	}
}
