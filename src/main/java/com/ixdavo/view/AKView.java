/*
 * Base class for screen items. Subclasses implement building, showing, removing, updating and
 * touching an item. The shared code decides show and touch permission from ShowInfo or TouchInfo
 * settings. A check compares a stored address value with a valid status, or tests the current
 * user's groups against two 32-bit group masks. Each check also stores the info object it was
 * given in this base.
 */
package com.ixdavo.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.ixdavo.cenum.ADDRTYPE;
import com.ixdavo.info.AddrInfo;
import com.ixdavo.info.ShowInfo;
import com.ixdavo.info.TouchInfo;
import com.ixdavo.info.UserProp;
import com.ixdavo.mhmi.R;
import com.ixdavo.util.UserManage;

import java.util.List;

public abstract class AKView {
	public Integer nZvalue;
	public boolean isShow;
	public boolean isTouch;
	public boolean showByAddr; // 表示是否可以通过地址改变
	public boolean showByUser; //表示是否可以通过用户改变
	public boolean touchByAddr;
	public boolean touchByUser;
	public int nItemId;
	public int nScreenId;
	public int nItemType;
	private TouchInfo mTouchInfo;
	private ShowInfo mShowInfo;
	public abstract boolean onTouch(MotionEvent event);

	public abstract boolean isShow(int collideId);

	public abstract boolean isTouch(int collideId);

	public abstract void initItem(Context context, double wr, double hr);

	public abstract void updateContext(Context context);

	public abstract void resetView(int nType);

	public abstract void showView(AbsoluteLayout layout);

	public abstract void removeView(AbsoluteLayout layout);

	public abstract void updateItem(AddrInfo addr, int nId);

	public abstract void onTime();

	public int nCollidindId;
	private ImageView mLockView;

	/**
	 * The lock image is created on the first call with that call's context and reused afterwards.
	 */
	public ImageView getLockView(Context context) {

		if (null == mLockView) {
			mLockView = new ImageView(context);
			mLockView.setBackgroundResource(R.drawable.lock);
		}
		return mLockView;
	}

	public TouchInfo getmTouchInfo() {
		return mTouchInfo;
	}

	public void setmTouchInfo(TouchInfo mTouchInfo) {
		this.mTouchInfo = mTouchInfo;
	}

	public ShowInfo getmShowInfo() {
		return mShowInfo;
	}

	public void setmShowInfo(ShowInfo mShowInfo) {
		this.mShowInfo = mShowInfo;
	}

	public boolean popedomIsTouch(TouchInfo touchInfo) {
		boolean touchable = false;
		if (null != touchInfo) {
			this.mTouchInfo = touchInfo;
			boolean bTouchByAddr = touchInfo.isbTouchByAddr();
			boolean bTouchByUser = touchInfo.isbTouchByUser();

			if (bTouchByAddr) {
				touchable = showOrTouchByAddr(touchInfo.getTouchAddrProp(),
						touchInfo.getnValidStatus(), touchInfo.getnValue(),
						touchInfo.geteCtlAddrType(),
						touchInfo.getnWordPosition());
			}

			// When both checks are enabled and a user is logged in, the user result replaces the
			// address result; with no user, the address result stands.
			if (bTouchByUser) {
				UserProp user = UserManage.getInstance().getCurrentUser();
				if (user != null) {
					touchable = showOrTouchByUser(
							touchInfo.getnGroupValueF(),
							touchInfo.getnGroupValueL(), user.getGroupId());
				}
			}
		}

		return touchable;
	}

	public boolean popedomIsShow(ShowInfo showInfo) {
		boolean showable = false;
		if (null != showInfo) {
			this.mShowInfo = showInfo;
			boolean bShowByAddr = showInfo.isbShowByAddr();
			boolean bShowByUser = showInfo.isbShowByUser();

			if (bShowByAddr) {
				showable = showOrTouchByAddr(showInfo.getShowAddrProp(),
						showInfo.getnValidStatus(), showInfo.getnValue(),
						showInfo.geteAddrType(), showInfo.getnBitPosition());
			}

			// Same order as popedomIsTouch: a logged-in user's group check overrides the address
			// check.
			if (bShowByUser) {
				UserProp user = UserManage.getInstance().getCurrentUser();
				if (user != null) {
					showable = showOrTouchByUser(showInfo.getnGroupValueF(),
							showInfo.getnGroupValueL(), user.getGroupId());
				}
			}
		}

		return showable;
	}

	/**
	 * 根据用户组别判断是否显示或者可以点击。nGroupValueF为前32个组别的位值，
	 * nGroupValueL为后32个组别的位值。将1左移组别ID，与对应位值相与，
	 * 结果不为0则返回true，否则返回false
	 */

	private boolean showOrTouchByUser(int nGroupValueF, int nGroupValueL,
			List<Integer> userGroupIds) {
		// Returns true at the first group whose bit is set, and false for an empty list. Java
		// keeps only the low five bits of an int shift count, so group 3 tests 8 in nGroupValueF
		// and group 34 tests 1 << 2 = 4 in nGroupValueL.
		boolean showOrTouch = false;
		if (!userGroupIds.isEmpty()) {
			for (int i = 0; i < userGroupIds.size(); i++) {
				int userGroupId = userGroupIds.get(i);
				int userGroupIdValue = 1 << userGroupId;
				if (userGroupId <= 31) {
					if ((userGroupIdValue & nGroupValueF) != 0) {
						showOrTouch = true;
						return showOrTouch;
					} else {
						showOrTouch = false;
					}
				} else {
					if ((userGroupIdValue & nGroupValueL) != 0) {
						showOrTouch = true;
						return showOrTouch;
					} else {
						showOrTouch = false;
					}
				}
			}
		}
		return showOrTouch;
	}

	/**
	 * 根据地址值判断是否显示或者可以点击。BITADDR地址时，地址值等于nValidStatus则返回true；
	 * 其他地址类型时，取地址值第nWordPosition位的值与nValidStatus比较，相等则返回true
	 */
	private boolean showOrTouchByAddr(AddrInfo touchAddrProp, int nValidStatus,
			int nValue, ADDRTYPE eAddrType, int nWordPosition) {
		boolean showOrTouch = false;
		// For bit addresses the stored value itself, 0 or 1, is compared.
		if (ADDRTYPE.BITADDR == eAddrType) {
			if (nValue == nValidStatus) {
				showOrTouch = true;
			}
		} else {
			// Example: nValue = 5 (binary 101) and nWordPosition = 2 give ss = 4 and cc = 1, which
			// passes only when nValidStatus is 1.
			int ss = 1 << nWordPosition;
			int cc = (ss & nValue) != 0 ? 1 : 0;
			if (cc == nValidStatus) {
				showOrTouch = true;
			}
		}
		return showOrTouch;
	}

}
