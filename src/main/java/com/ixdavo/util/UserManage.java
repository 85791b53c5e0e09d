/*
 * Holds the current user and the login dialog as a singleton created on the first getInstance
 * call. initUser installs a placeholder user with id -1 and empty group lists, and setCurrentUser
 * replaces it but ignores null. showLogin keeps at most one visible dialog, building it on the
 * current activity.
 */
package com.ixdavo.util;

import com.ixdavo.dialog.AKUserDialog;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.UserProp;

import java.util.ArrayList;

public class UserManage {
	private static UserManage sInstance = null;
	private UserProp mUserProp;
	private AKUserDialog mUserDialog;
	private static String TAG = UserManage.class.getSimpleName();

	public static synchronized UserManage getInstance() {
		if(sInstance == null){
			sInstance = new UserManage();
		}
		return sInstance;
	}

	/**
	 * An existing dialog is only checked for whether it is showing; when it is hidden, a new one
	 * is built on the current activity rather than shown again.
	 */
	public void showLogin() {
		if (mUserDialog != null) {
			if (mUserDialog.isShowing) {
				// 已显示则不重复弹出
			} else {
				mUserDialog = new AKUserDialog(AKSystemInfo.getmCurrentActivity());
				mUserDialog.setCanceledOnTouchOutside(false);
				mUserDialog.show();
			}
		} else {
			mUserDialog = new AKUserDialog(AKSystemInfo.getmCurrentActivity());
			mUserDialog.setCanceledOnTouchOutside(false);
			mUserDialog.show();
		}
	}

	public void initUser() {
		mUserProp = getDefaultUser();
	}

	private UserProp getDefaultUser() {
		UserProp defUser = new UserProp();
		//当前用户所函数的组ID
		defUser.setGroupId( new ArrayList<Integer>() );
		//当前元件所涵盖的组ID
		defUser.setGroupSet( new ArrayList<Integer>() );
		//当前用户拥有所有权组的ID
		defUser.setGroupMaster( new ArrayList<Integer>() );
		defUser.setId(-1);
		defUser.setName(" ");
		defUser.setPassword("");
		defUser.setDescript("");
		return defUser;
	}

	public void setCurrentUser( UserProp mCurUser ) {
		if( mCurUser != null ) {
			mUserProp = mCurUser;
		}
	}

	/**
	 * Returns null until initUser or setCurrentUser has run.
	 */
	public UserProp getCurrentUser() {

		return mUserProp;
	}
	
	/**
	 * Drops the dialog reference so the next showLogin builds a new one.
	 */
	public void onDestroy(){
		mUserDialog = null;
	}
}
