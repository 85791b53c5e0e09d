/*
 * An absolute-layout screen that holds one scene's widgets and passes each event on to them:
 * address updates, resets, touches, alarm refreshes, context changes and timer ticks. showView
 * sets the background from a colour or an image file and shows every widget. updateItem clears the
 * address-change flag before the widgets run, so a setAddrChange(true) made during that pass
 * triggers a type 4 reset.
 */
package com.ixdavo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.AddrInfo;
import com.ixdavo.info.SceneInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import com.ixdavo.util.ItemType;

/**
 * 画面视图（具体视图--Absolute）
 */
public class AKScreenView extends AbsoluteLayout {

	public Context mContext = null;

	// 基本信息
	public SceneInfo mInfo;

	// 画面是否重置
	public boolean isReset = false;

	/**
	 * Cleared at the start of updateItem and checked after every widget has handled the address.
	 */
	private boolean bAddrChange = false;// 地址变化手动赋值

	// 所有子对象
	private ArrayList<AKView> mItems = new ArrayList<AKView>();

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public AKScreenView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * 添加item
	 * 
	 * @param item
	 */
	public void addItem(AKView item) {
		mItems.add(item);
	}

	/**
	 * 对item根据zValue排序
	 */
	public void sort() {
		// Orders widgets by ascending nZvalue; Collections.sort is stable, so equal values keep
		// insertion order.
		Collections.sort(mItems, new Comparator<AKView>() {
			public int compare(AKView m, AKView n) {
				return m.nZvalue.compareTo(n.nZvalue);
			}
		});
	}

	public void showView(Context context) {
		if (mInfo != null) {
			// eType 1 uses the solid nBgColor; any other type loads the image at
			// AKSystemInfo.getPath() followed by sPath.
			if (mInfo.eType == 1) {
				this.setBackgroundColor(mInfo.nBgColor);
			} else {
				Drawable drawable = Drawable.createFromPath(new StringBuilder(
						String.valueOf(AKSystemInfo.getPath())).append(
						mInfo.sPath).toString());
				this.setBackgroundDrawable(drawable);
			}
		}
		for (int i = 0; i < mItems.size(); i++) {
			// 显示item
			mItems.get(i).showView(this);
		}
	}

	/**
	 * 更新视图数据
	 * 
	 * @param addr
	 * @param nType
	 */
	public void updateItem(AddrInfo addr, int nType) {
		bAddrChange = false;
		for (int i = 0; i < mItems.size(); i++) {
			mItems.get(i).updateItem(addr, nType);
		}
		if (bAddrChange) {
			resetView(4);
		}
	}

	/**
	 * 重置视图
	 */
	public void resetView(int v) {
		// Type 3 only lets each widget reset itself; other types also remove and re-show the
		// widget in the layout.
		for (int i = 0; i < mItems.size(); i++) {
			mItems.get(i).resetView(v);
			if (v != 3) {
				mItems.get(i).removeView(this);
				mItems.get(i).showView(this);
			}
		}
	}

	/**
	 * Every widget sees the event even after one handles it; the result is true if any of them
	 * did.
	 */
	public synchronized boolean  onTouchEvent(MotionEvent ev) {
		boolean rcx=false;
		for (int i = 0; i < mItems.size(); i++) {
			boolean b = mItems.get(i).onTouch(ev);
			if(b)
			{
				rcx=true;
			}
		}
		return rcx;
	}

	/**
	 * 告警动态图标更新
	 */
	public void updateAlarmItem() {
		for (int i = 0; i < mItems.size(); i++) {
			// Only alarm widgets refresh, called with a null address and type -1.
			if (mItems.get(i).nItemType == ItemType.TYPE_ALERT)
				mItems.get(i).updateItem(null, -1);
		}
	}

	/**
	 * 更新上下文
	 * 
	 * @param context
	 */
	public void updateContext(Context context) {
		for (int i = 0; i < mItems.size(); i++) {
			mItems.get(i).updateContext(context);
		}
	}

	public void setAddrChange(boolean v) {
		bAddrChange = v;
	}

	/**
	 * 时间到，执行闪烁
	 */
	public void onTime() {
		for (int i = 0; i < mItems.size(); i++) {
			mItems.get(i).onTime();
		}
	}

	/**
	 * A view with no scene info never counts as a logout scene.
	 */
	public boolean isLogout() {
		return mInfo != null && mInfo.bLogout;
	}

}
