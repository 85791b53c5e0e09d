/*
 * Keeps app-wide settings in static fields: versions, login type, screen and phone sizes, account,
 * connection format, current activity and scene address. getPath builds the data directory from
 * the running package name when a context exists. isPortraitScene compares the stored sizes.
 * getLoginType refreshes nLoginType from the preference helper, which it creates lazily.
 */
package com.ixdavo.info;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.ixdavo.cenum.ORIENTATION;
import com.ixdavo.mhmi.ContextUtl;
import com.ixdavo.util.SharePreferenceUtil;

public class AKSystemInfo {
	public static int nPcVersion = 0;// 初始值设为0，在没有用于判断的地方其差值置0,//底座版本信息
	public static int nLoginType = 0;// 登录公网类型，账号登录为1或0，二维码登录为1
	public static String sVersionCode="V 2.1.9";//支持版本
	public static int[] mVersionCode={2,0,9};		//与底座版本的比较
	public static int nWidth;
	public static int nHeight;
	public static String sAccountName;//账号登录登录账号
	public static String sAliasName;//账户昵称
	
	
	public static String sLocalHost="";//localhost
	
//	Concurrent 就是在一个时间段内执行了多个任务。
//	Parallel 是在同一个时间点执行了多个任务。
	//并发任务数
	public static int nCurrentCount=1;
	
	//提示过连接设备超时
	public static boolean bShowOutTimeHint=true;
	
	public static int nComConnType=3;//设备连接格式：0为串口，1为串口port，2为网络，3为网络port（已抛弃）
	public static String sConnPasswd="";
	
	/**
	 * When ContextUtl.getInstance() returns null the fixed package directory is used; either way
	 * the path ends with "/".
	 */
	public static String getPath(){
		String path = "/data/data/com.ixdavo.mhmi/";
		Context mContext=ContextUtl.getInstance();
		if (mContext != null) {
			path = "/data/data/" + mContext.getPackageName() + "/";
		}
		return path;
	}
	
	
	public static String sFileBuffer = "TempFile/";// 用于临时保存设备/控件图片的文件夹名称
	
	
	/**
	 * Only a strictly taller screen counts as portrait, e.g. 800x800 returns false.
	 */
	public static boolean isPortraitScene() {
		if (nHeight > nWidth) {
			return true;
		} else {
			return false;
		}
	}
	
	public static ORIENTATION Orientation=ORIENTATION.LANDSCAPE;
	public static void setOrientation(ORIENTATION orientation){
		Orientation=orientation;
	}
	
	/**
	 * Only nMode == 1 has any effect; it requests landscape unless landscape is already requested.
	 * Other values just log.
	 */
	public static void showModel(Activity mActivity,int nMode){
		Log.d("showModel","activity.getRequestedOrientation() is:"+mActivity.getRequestedOrientation());
		if(nMode==1){
			if(mActivity.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			return;
		}
	}
	
	
	/**
	 * Holds the last activity passed to setmCurrentActivity until another replaces it.
	 */
	private static Activity mCurrentActivity;
	public static Activity getmCurrentActivity() {
		return mCurrentActivity;
	}

	public static void setmCurrentActivity(Activity _mCurrentActivity) {
		mCurrentActivity = _mCurrentActivity;
	}
	
	public static int nCurrentLanId=0;
	
	private static  SharePreferenceUtil util;
	//静态方式获取 初始化获取
	public static int getLoginType(Context context){
		if (util==null) {
			util=SharePreferenceUtil.getInstance();
		}

		nLoginType=util.getLoginType();
		
		return nLoginType;
	};

	
	public static AddrInfo mSceneAddr=null;//场景地址
	public static int nPhoneHeight;
	public static int nPhoneWidth;
	
	public static int nMaxNum;

	public static boolean bPushAlarm;//报警弹框是否已推送
}
