/*
 * Renders a configurable switch button on an absolute layout and ties it to device addresses. The
 * constructor picks the read address by button type (1 bit switch, 5 lamp, 2 word switch) and
 * copies its register, start address, length, com type and station into fields that updateItem
 * later matches incoming updates against. initItem must run before showView or onTouch, because it
 * builds the Button, the layout params and the touch rectangle. Touches dispatch by type to bit
 * writes, word writes, screen changes or function actions, and updateSwitchButton redraws
 * background and text from nStatusIndex and the current language. Show and touch permission live
 * in isShow and isTouch and are recomputed from address values or login state through itemIsShow
 * and itemIsTouch.
 */
package com.ixdavo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.cenum.ADDRTYPE;
import com.ixdavo.cenum.DataType;
import com.ixdavo.client.AKClientSocket;
import com.ixdavo.db.DB;
import com.ixdavo.dialog.AKDialog;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.AddrInfo;
import com.ixdavo.info.TextProp;
import com.ixdavo.info.button.BitSwitchInfo;
import com.ixdavo.info.button.FunSwitchInfo;
import com.ixdavo.info.button.LampSwitchInfo;
import com.ixdavo.info.button.ScreenSwitchInfo;
import com.ixdavo.info.button.SwitchButtonInfo;
import com.ixdavo.info.button.SwitchStatusPropInfo;
import com.ixdavo.info.button.WordSwitchInfo;
import com.ixdavo.mhmi.R;
import com.ixdavo.ui.BaiDuMapActivity;
import com.ixdavo.util.AKAddrTools;
import com.ixdavo.util.UserManage;

import java.math.BigDecimal;

public class AKButtonView extends AKView {

	/**
	 * Configuration used by every method; eButtonType decides which subclass it is cast to, so the
	 * type code and the subclass must agree or the casts throw.
	 */
	private SwitchButtonInfo mInfo;
	private Button mButton ;
	/**
	 * Set on ACTION_DOWN and cleared on up, cancel or leaving the rectangle; the held-repeat loop
	 * in UIHandler keeps writing only while this is true.
	 */
	private boolean isDown ; //是否在按键按下情况下
	private AKAddrTools mTools ;
	private DB db = null ;
	//定位相关
	private Context mContext;
	/**
	 * Button layout in pixels after scaling by the ratios passed to initItem.
	 */
	private AbsoluteLayout.LayoutParams lp ;
	/**
	 * Lock icon box of 20 by 20 units, scaled by the same ratios and anchored at the button's
	 * top-left corner.
	 */
	private AbsoluteLayout.LayoutParams mLockLp ;
	/**
	 * Hit box in the same coordinates as lp; onTouch ignores events outside it.
	 */
	private RectF mLocRect;
	private ImageView mLockImageView;
	
	public AKButtonView(SwitchButtonInfo info)
	{
		mInfo = info ;
		AddrInfo rInfo = null ;
		mTools = new AKAddrTools() ;
		
		//读取地址：1 位开关，5 指示灯，2 字开关
		if (info.eButtonType == 1) {
			rInfo = ((BitSwitchInfo)info).mRAddress ;
		}else if (info.eButtonType == 5) {
			rInfo = ((LampSwitchInfo)info).mRAddress ;
		}else if (info.eButtonType == 2) {
			rInfo = ((WordSwitchInfo)info).mAddress ;
		}
		
		// Start visible and touchable; the flags below record which controls may later change
		// that.
		isShow = true ;
		isTouch = true ;
		showByAddr = false ;
		touchByAddr = false ;
		showByUser = false ;
		touchByUser = false ;
		
		//显示控制
		if (info.mShowInfo != null) {
			if (info.mShowInfo.getShowAddrProp() != null) {
				showByAddr = true ;
			}
			if (info.mShowInfo.isbShowByUser()) {
				showByUser = true ;
			}
		}
		
		//touch control
		if (info.mTouchInfo != null) {
			if (info.mTouchInfo.getTouchAddrProp() != null) {
				touchByAddr = true ;
			}
			if (info.mTouchInfo.isbTouchByUser()) {
				touchByUser = true ;
			}
		}
		// These copied fields form the key that updateItem compares each incoming address against.
		if (rInfo != null) {
			this.nPlcRegIndex = rInfo.nPlcRegIndex ;
			this.nAddrIndex = rInfo.getPlcStartAddr() ;
			this.nAddrLen = rInfo.nAddrLen ;
			this.nRComId = rInfo.nComType ;
			this.nPlcNo = rInfo.nPlcStationIndex ;
		}
		
	}
	
	/**
	 * 创建一个视图
	 */
	@Override
	public void initItem(Context context , double wr , double hr)
	{
		// Scales the stored layout by wr and hr, e.g. nLp 100 with wr 1.5 gives x 150. Nothing is
		// built when context or mInfo is null, which leaves mButton null so showView adds nothing.
		if(context != null){
			if (mInfo == null) {
				return;
			}
			mContext = context ;
			nZvalue = mInfo.nZvalue ;
			double x = mInfo.nLp * wr ; 
			double y = mInfo.nTp * hr ;
			double w = mInfo.nWidth * wr ;
			double h = mInfo.nHeight * hr ;
			//定位范围
			mLocRect = new RectF((float)x , (float)y , (float)(x+w) , (float)(y+h)) ;
			//创建对象
			mButton = new Button(context) ;
			lp = new AbsoluteLayout.LayoutParams( (int)w , (int)h, (int)x , (int)y) ;
			mButton.setPadding(1, 1, 1, 1) ;
			
			//锁的定位
			mLockLp = new AbsoluteLayout.LayoutParams( (int)(20*wr) , (int)(20 *hr), (int)x , (int)y) ;
			
			//默认初始状态情况
			if (mInfo.mShowInfo != null) {
				itemIsShow(mInfo.mShowInfo.getnValue()) ;
			}
			if (mInfo.mTouchInfo != null) {
				itemIsTouch(mInfo.mTouchInfo.getnValue()) ;
			}
			// Draws the initial state; nLanId is still -1 here, so the first showView redraws
			// again unless the current language id is also -1.
			updateSwitchButton(mButton, mInfo);			
		}
	}
	
	@Override
	public void updateContext(Context context)
	{
		mContext = context ;
	}
	
	/**
	 * 显示视图
	 */
	@Override
	public void showView(AbsoluteLayout lv)
	{
		// A hidden button is not added; the button only leaves the layout through removeView.
		if ((lv != null)&&(mButton != null)&&(lp != null)&&isShow)
		{
			
			// Redraws only when the global language changed since the last show, then caches the
			// new id.
			if(nLanId != AKSystemInfo.nCurrentLanId)
			{
				nLanId = AKSystemInfo.nCurrentLanId ;
				updateSwitchButton(mButton, mInfo);				
			}			
			lv.addView(mButton, lp);
			// When touch is denied a lock icon overlays the corner; it is created on first need
			// and reused afterwards.
			if (isTouch) {
				if (mLockImageView != null) {
					lv.removeView(mLockImageView) ;
				}
			}else {
				if (mLockImageView == null) {
					mLockImageView = getLockView(mContext) ;
				}
				lv.addView(mLockImageView, mLockLp) ;
			}
		}
	}
	
	/**
	 * 删除视图 
	 */
	@Override
	public void removeView(AbsoluteLayout lv)
	{
		if (lv != null) {
			lv.removeView(mButton);
			if (mLockImageView != null) {
				lv.removeView(mLockImageView) ;
			}
		}
	}
	
	@Override
	public void updateItem(AddrInfo addr , int id)
	{
		// Every incoming address first drives show and touch control, then, if it matches this
		// button's key (start address, register, length, station, com type), updates the cached
		// value and state index. Bit data arrive as two bytes with the bit in index 1. A redraw
		// happens only when the new state differs from nCurrentId.
		if (addr != null) {
			addrChange(addr) ;
			if(nAddrIndex == addr.getPlcStartAddr()){//
				if((addr.nPlcRegIndex == nPlcRegIndex) && (addr.nAddrLen == nAddrLen)){
						if ((addr.nPlcStationIndex == nPlcNo) && (nRComId == addr.nComType)) {// 通讯设备是否相同
						
						if(mInfo.eButtonType == 1){
							BitSwitchInfo bInfo = (BitSwitchInfo)mInfo ;
							bInfo.mRAddress.address = addr.address ;
							AddrInfo raddr = bInfo.mRAddress ;
							//bool型数据 读指示灯
							if(!bInfo.bRead){
								return ;
							}
							// Bit values use a two-byte array whose second byte holds 0 or 1; any
							// other length leaves the state unchanged.
							if (addr.address.length == 2) {
								if (addr.address[1] == 1) {
									mInfo.nStatusIndex = 1 ;
								}else {
									mInfo.nStatusIndex = 0 ;
								}
							}
							if(nCurrentId == mInfo.nStatusIndex){
								nCurrentId = mInfo.nStatusIndex;
								return ;
							}
						}else if(mInfo.eButtonType == 2){
							// Word switches only cache the value, which touchWordSwitch reads back
							// as the base for add and subtract; they do not redraw here.
							WordSwitchInfo wInfo = (WordSwitchInfo)mInfo ;
							wInfo.mAddress.address = addr.address ;
							AddrInfo raddr = wInfo.mAddress ;
							return ;
						}else if(mInfo.eButtonType == 5){
							LampSwitchInfo  lInfo = (LampSwitchInfo)mInfo ;
							lInfo.mRAddress.address = addr.address ;
							AddrInfo raddr = lInfo.mRAddress ;
							//二进制 bool型数据 读指示灯
							if (lInfo.nMonitorType == 1) {
								if (lInfo.bBitAddr) {//按位地址 
									int v = this.mTools.BytetoInt(addr.address) ;
									// nBitIndex counts from 1: index 3 tests mask 0b100, so a read
									// value of 5 (0b101) gives state 1.
									if ((v & (1<<(lInfo.nBitIndex-1))) == 0) {
										mInfo.nStatusIndex = 0 ;
									}else {
										mInfo.nStatusIndex = 1 ;
									}
								}else {
									if (addr.address.length == 2) {
										if (addr.address[1] == 1) {
											mInfo.nStatusIndex = 1 ;
										}else {
											mInfo.nStatusIndex = 0 ;
										}
									}
								}
								
							}else{
								// Data types not listed leave v at 0.
								double v = 0 ;
								if (raddr.eDateType == DataType.FLOAT) {
									v = mTools.byteToFloat(raddr.address) ;
								}else if (raddr.eDateType == DataType.INT16) {
									v = mTools.BytetoShort(raddr.address) ;
								}else if ((raddr.eDateType == DataType.UINT16)||(raddr.eDateType ==  DataType.INT32)) {
									v = mTools.BytetoInt(raddr.address) ;
								}else if (raddr.eDateType == DataType.UINT32) {
									v = mTools.Bytetolong(raddr.address) ;
								}
								// Falls back to the last state when no rule matches.
								int temp = lInfo.mSwitchStatusProp.size() -1 ;
								//逻辑值
								if (lInfo.nValueType == 0) {
									for(int i = 0 ; i < lInfo.mSwitchStatusProp.size() ; i++)
									{
										if (i == v) {
											temp = i ;
											break;
										}
									}
								}else if (lInfo.nValueType == 1) { //按位
									for(int i = 0 ; i < lInfo.mSwitchStatusProp.size() ; i++)
									{
										SwitchStatusPropInfo sInfo = lInfo.mSwitchStatusProp.get(i) ;
										long vv = (long)v ;
										if((vv & (1 <<i)) > 0){
											temp = sInfo.nStatusIndex ;
										}
									}
								}else if(lInfo.nValueType  == 2){
									// Configured and read values are both rounded to 6 decimals
									// and then compared exactly.
									double read = new BigDecimal(v).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
									// The first entry whose rounded value equals the rounded read
									// wins; 1.0000004 and 1.0 both round to 1.0 and match.
									for(int i = 0 ; i < lInfo.mSwitchStatusProp.size() ; i++)
									{
										SwitchStatusPropInfo sInfo = lInfo.mSwitchStatusProp.get(i) ;
										BigDecimal mDecimal = new BigDecimal(sInfo.nStatusValue);
										double value = mDecimal.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
										if (value == read) {
											temp = sInfo.nStatusIndex ;
											break ;
										}
									}
								}
								lInfo.nStatusIndex = temp ;
							}
							if(nCurrentId == mInfo.nStatusIndex){
								nCurrentId = mInfo.nStatusIndex;
								return ;
							}
						}
						
					
						// Reached for bit and lamp types only when the state differs from
						// nCurrentId.
						updateSwitchButton(mButton, mInfo);
					}
				}
			}
		}
	}
	
	/**
	 * 地址控制
	 * 根据控制地址的值更新显示和触控状态
	 * @param addr
	 */
	private void addrChange(AddrInfo addr)
	{
		// Compares the incoming address with the configured show and touch control addresses,
		// decoding its start bytes to an int before comparing with getPlcStartAddr. On a changed
		// value the flag is recomputed and the screen manager is notified.
		int v ;
		if (showByAddr) {
			int id = mTools.BytetoInt(addr.nPlcStartAddr) ;
			AddrInfo sInfo = mInfo.mShowInfo.getShowAddrProp() ;
			if (sInfo != null) {
				if ((sInfo.getPlcStartAddr() == id)&&(sInfo.nPlcRegIndex == addr.nPlcRegIndex)
						&&(sInfo.nAddrLen == addr.nAddrLen)&&(sInfo.nPlcStationIndex == addr.nPlcStationIndex)
						&&(sInfo.nComType == addr.nComType)) {
					v = 0 ;
					// Bit control reads byte 1 as 0 or 1; word control decodes the whole array.
					if(mInfo.mShowInfo.geteAddrType() == ADDRTYPE.BITADDR){
						if (addr.address.length == 2) {
							if (addr.address[1] == 1) {
								v = 1 ;
							}
						}
					}else {
						v = mTools.BytetoInt(addr.address) ;
					}
					// Notifies only on a change, so repeated identical reads do not trigger
					// rebuilds.
					if (mInfo.mShowInfo.getnValue() != v) {
						itemIsShow(v);
						AKScreenManager.getInstance().addrChange(true);
					}
				}
			}
		}
		if (touchByAddr) {
			int id = mTools.BytetoInt(addr.nPlcStartAddr) ;
			AddrInfo sInfo = mInfo.mTouchInfo.getTouchAddrProp() ;
			if (sInfo != null) {
				if ((sInfo.getPlcStartAddr() == id)&&(sInfo.nPlcRegIndex == addr.nPlcRegIndex)
						&&(sInfo.nAddrLen == addr.nAddrLen)&&(sInfo.nPlcStationIndex == addr.nPlcStationIndex)
						&&(sInfo.nComType == addr.nComType)) {
					v = 0 ;
					if(mInfo.mTouchInfo.geteCtlAddrType() == ADDRTYPE.BITADDR){
						if (addr.address.length == 2) {
							if (addr.address[1] == 1) {
								v = 1 ;
							}
						}
					}else {
						v = mTools.BytetoInt(addr.address) ;
					}
					if (mInfo.mTouchInfo.getnValue() != v) {
						itemIsTouch(v);
						AKScreenManager.getInstance().addrChange(true);
					}
				}
			}
		}
	}
	
    /**
	 * 点击事件
	 */
    private long nClickTime ;
	/**
	 * Returns false for handled presses, releases and touches outside the box, true for moves and
	 * other actions.
	 */
	@Override
	public synchronized boolean onTouch(MotionEvent event) {
		double x = event.getX() ;
		double y = event.getY() ;
		//范围控制,此地方如果超出 范围则放回 不处理
		if ((x < mLocRect.left)||(x > mLocRect.right)||(y < mLocRect.top)||(y > mLocRect.bottom)) {
			// Leaving the rectangle while held counts as a release, so a momentary bit switch
			// (operation 4) writes its release value instead of staying on.
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				if (isDown) {
					isDown = false ;
					if (mInfo.eButtonType == 1) {
						BitSwitchInfo bInfo = (BitSwitchInfo)mInfo ;
						if (bInfo.eOperType == 4) {
							clickBitSwitch(bInfo , false) ;
						}
					}
				}
			}
			return false ;
		}
		//地址控制出现弹窗提示 密码框
		if (!isShow) {
			return false ; //不显示，不处理
		}
		// When touch is denied, user-controlled buttons open the login prompt so permission can be
		// gained.
		if (!isTouch) {
			if (touchByUser) { //用户登录
				UserManage.getInstance().showLogin();
			}
			return false;
		}
		//防止快速点击
		if ((System.currentTimeMillis() - nClickTime) < 100) {
			// A touch within 100 ms of the previous one is delayed 50 ms on the calling thread
			// before it is handled.
			try {
				Thread.sleep(50) ; //休眠50ms
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		nClickTime = System.currentTimeMillis();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isDown = true ;
			// Type 5 lamps are display-only; type 3 switches screens and type 4 runs function
			// actions.
			switch (mInfo.eButtonType) {
			case 1: //可启作用
				clickBitSwitch((BitSwitchInfo)mInfo , true)  ;
				return false;
			case 2://可启作用
				touchWordSwitch((WordSwitchInfo)mInfo) ;
				return false ;
				
			case 3:
				try {
					clickScenceSwitch((ScreenSwitchInfo)mInfo) ;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false ;
				
			case 4:
				clickFunSwitch((FunSwitchInfo)mInfo) ;
				return false ;
				
			case 5:
				 return false ;
			default:
				break;
			}
			break;
			
		// Up and cancel end a press; only a momentary bit switch writes on release.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isDown = false ;
			if (mInfo.eButtonType == 1) {
				BitSwitchInfo bInfo = (BitSwitchInfo)mInfo ;
				if (bInfo.eOperType == 4) {
					clickBitSwitch(bInfo , false) ;
				}
			}else if (mInfo.eButtonType == 5) {//指示灯
				return false ;
			}
			return false ;

		// Moves are consumed without action.
		case MotionEvent.ACTION_MOVE:
			return true ;
		default:
			break;
		}
		// Any other action while held is handled as a release.
		if (isDown) {
			Log.d(TAG , "AKButtonView , other event onTouch ......") ;
			isDown = false ; //按下状态不响应
			if (mInfo.eButtonType == 1) {
				BitSwitchInfo bInfo = (BitSwitchInfo)mInfo ;
				if (bInfo.eOperType == 4) {
					clickBitSwitch(bInfo , false) ;
				}
			}else if (mInfo.eButtonType == 5) {//指示灯
				return false ;
			}
		}
		return true ;
	}

	/**
	 * Scratch value for touchWordSwitch; each call reloads it from the cached address before
	 * applying the operation.
	 */
	private double value = 0 ;
   /**
	* 根据当前状态和语言刷新按钮背景和文字
	* @param btnView
	* @param switchbutton
	*/
	private void updateSwitchButton(Button btnView , SwitchButtonInfo switchbutton)
	{
		// Bit and lamp types pick style and text by nStatusIndex, leaving that part unchanged when
		// the index is past either list; other types always use entry 0.
		SwitchStatusPropInfo switchstatusprop = null ;
		TextProp textprop = null ;
		if((switchbutton.eButtonType == 1) ||(switchbutton.eButtonType == 5)){
			if(switchbutton.mSwitchStatusProp.size() > switchbutton.nStatusIndex) {
				switchstatusprop = switchbutton.mSwitchStatusProp.get(switchbutton.nStatusIndex) ;
			}
			if(switchbutton.mTextInfo.size() > switchbutton.nStatusIndex) {
				textprop = switchbutton.mTextInfo.get(switchbutton.nStatusIndex) ;
			}
		}else {
			switchstatusprop = switchbutton.mSwitchStatusProp.get(0) ;
			textprop = switchbutton.mTextInfo.get(0) ;
		}
		String sPath = "" ;
		if(switchstatusprop != null)
		{
			// Library code 4 means a plain colour: alpha 0 makes it transparent, otherwise colour
			// and alpha are combined by the screen manager. Otherwise an image path for the
			// current language is loaded below the system path.
			if(switchstatusprop.mLib.get(AKSystemInfo.nCurrentLanId) ==  4){//仅填写颜色
				if(switchstatusprop.mAlpha.get(AKSystemInfo.nCurrentLanId) == 0)
				{
					btnView.setBackgroundColor(Color.TRANSPARENT);
				}
				else
				{
					int alpha = switchstatusprop.mAlpha.get(AKSystemInfo.nCurrentLanId) ;
					int color = AKScreenManager.getInstance().getColor(switchstatusprop.mColor.get(AKSystemInfo.nCurrentLanId) , alpha) ;
					btnView.setBackgroundColor(color) ;
				}
			}else if(switchstatusprop.sPath.size() > AKSystemInfo.nCurrentLanId)//图块
			{
				sPath = AKSystemInfo.getPath() + switchstatusprop.sPath.get(AKSystemInfo.nCurrentLanId) ;
				Drawable mDrawable = Drawable.createFromPath(sPath) ;
				btnView.setBackgroundDrawable(mDrawable) ;
			}
		}
		
		if(textprop != null)
		{
			// Defaults apply when no text exists for the current language: a single space, black,
			// centred, size 10.
			String showText = " " ;
			int color = Color.BLACK ;
			int align = 0x10 ;
			int size = 10 ;

			if ((textprop.mTextList != null)&&(textprop.mTextList.size() > AKSystemInfo.nCurrentLanId)) {
				showText = textprop.mTextList.get(AKSystemInfo.nCurrentLanId) ;
				color = textprop.mColorList.get(AKSystemInfo.nCurrentLanId) ;
				align = textprop.mAlignList.get(AKSystemInfo.nCurrentLanId) ;
				size = textprop.mSizeList.get(AKSystemInfo.nCurrentLanId) ; 
			}
			
			btnView.setText(showText) ;
			btnView.setTextColor(color) ;
			// Align bits are checked in the order 0x10 centre, 0x20 left, 0x40 right; a value with
			// none of them keeps the button's previous gravity.
			if(16 == (align & 0x10))
			{
				btnView.setGravity(Gravity.CENTER) ;
			}else if (32 == (align & 0x20)) {
				btnView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL) ;
			}else if (64 == (align & 0x40)) {
				btnView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL) ;
			}
			btnView.setTextSize(AKScreenManager.getInstance().getFontSize(size)) ;
		}
	}
	
	/**
	 * 发送值 word
	 * @param switchinfo
	 */
	private void touchWordSwitch(WordSwitchInfo switchinfo)
	{	
		// A write is dropped when no write address is configured.
		if (switchinfo.mAddress == null) {
			Log.d(TAG, "ak client word switch write address error ...") ;
			return ;
		}
		byte nPlcRegIndex =switchinfo.mAddress.nPlcRegIndex;
		byte[] nPlcStartAddr = switchinfo.mAddress.nPlcStartAddr ;
		byte nAddrLen = (byte) switchinfo.mAddress.nAddrLen ;
		byte eDateType = switchinfo.mAddress.eDateType ;
		byte nComType = switchinfo.mAddress.nComType;
		byte nPlcStationIndex =switchinfo.mAddress.nPlcStationIndex ;
		// At least two cached bytes are needed to decode the current value.
		if ((switchinfo.mAddress.address == null)||(switchinfo.mAddress.address.length < 2)) {
			Log.d(TAG, "ak client word switch write address error ...") ;
			return ;
		}
		// Decodes the current value by data type; unlisted types keep the value from the previous
		// call.
		if (eDateType == DataType.INT16) {//
			value = mTools.BytetoShort(switchinfo.mAddress.address) ; 
		}else if ((eDateType == DataType.BCD16)||(eDateType == DataType.UINT16)||(eDateType == DataType.INT32)) {
			value = mTools.BytetoInt(switchinfo.mAddress.address) ;
		}else if ((eDateType == DataType.BCD32)||(eDateType == DataType.UINT32)) {
			value = mTools.Bytetolong(switchinfo.mAddress.address) ;
		}else if (eDateType == DataType.FLOAT) {
			value = mTools.byteToFloat(switchinfo.mAddress.address) ;
		}
		//bcd处理
		if ((eDateType == DataType.BCD16)||(eDateType == DataType.BCD32)) {
			// The BCD value is turned into digits by intToBcdStr and parsed; an "ERROR" result or
			// unparsable text keeps the raw value.
			String bcdValue = mTools.intToBcdStr((long)value, false);
			if (bcdValue != null && !bcdValue.equals("ERROR")) {
				try {
					value = Integer.valueOf(bcdValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Marks whether a held operation should repeat.
		boolean loop = false ;
		//权限控制
		double min = switchinfo.nMin ;
		double max = switchinfo.nMax ;
		double temp = switchinfo.nFinalValue ;
		// Operation 1 writes the fixed value if it lies within min and max; 2 and 3 add or
		// subtract once; 4 and 5 do the same and repeat while held.
		switch (switchinfo.eOperType) {
		case 1://写数据
			if ((temp < min)||(temp > max)) {
				Log.d("SKButtonFunction" , "word button, write data error") ;
				return;
			}
			value = temp  ;
			break;
		case 2://加
			// Out-of-range results wrap when bCycle is set, otherwise clamp or abort. Starting at
			// or past a bound jumps to the other one: min 0, max 10, value 10, step 3 gives 0.
			// Starting inside with a positive step wraps the overshoot: value 9 gives 9+3-10=2,
			// then 0+2=2; without cycling it stops at max.
			if (((value + temp) < min )||((value + temp) > max)) {//超出范围或者等于
				if ((value <= min)||(value >= max)) {//循环处理no2
					if (switchinfo.bCycle) {
						if (value <= min) {
							value = max ;
						}else {
							value = min ;
						}
					}else {
						Log.d("SKButtonFunction" , "word button, write data error") ;
						return ;
					}
				}else if (temp > 0)//no2
				{
					if (switchinfo.bCycle) {
						value += temp - (max) ;
						value = min + value ;
					}else {
						value = max ;
					}
				}else {//no4
					if (switchinfo.bCycle) {
						value += temp - min ;
						value = max + value ;
					}else {
						value = min ;
					}
				}
			}else {
				value += temp ;
			}
			break;

		case 3://减
			// With a positive step and wrapping, the shortfall below min is taken from max: min 0,
			// max 10, value 1, step 3 gives 1-(3+0)=-2, then 10-2=8.
			if (((value - temp) < min)||((value - temp) > max)) {//超出范围或者等于
				if ((value <= min)||(value >= max)) {//循环处理
					if (switchinfo.bCycle) {
						if (value <= min) {
							value = max ;
						}else {
							value = min ;
						}
					}else {
						Log.d("SKButtonFunction" , "word button, write data error") ;
						return ;
					}
				}else if (temp > 0)//
				{
					if (switchinfo.bCycle) {
						value -= (temp+min) ;
						value = max + value ;
					}else {
						value = min ;
					}
				}else {//no4
					if (switchinfo.bCycle) {
						value -= (temp+max) ;
						value = min + value ;
					}else {
						value = max ;
					}
				}
			}else {
				value -= temp ;
			}

			break;

		case 4://按住持续加
			// Same rules as case 2, but loop requests a repeat while held; a non-cycling stop at a
			// bound clears isDown so repeating ends.
			if (((value + temp) < min )||((value + temp) > max)) {//超出范围或者等于
				if ((value <= min)||(value >= max)) {//循环处理no2
					if (switchinfo.bCycle) {
						if (value <= min) {
							value = max ;
						}else {
							value = min ;
						}
						loop = true ;
					}else {
						isDown = false ;
						Log.d("SKButtonFunction" , "word button, write data error") ;
						return ;
					}
				}else if (temp > 0)//no2
				{
					if (switchinfo.bCycle) {
						value += switchinfo.nFinalValue - (max) ;
						value = min + value ;
						loop = true ;
					}else {
						value = max ;
						isDown = false ;						
					}
				}else {//no4
					if (switchinfo.bCycle) {
						value += temp - min ;
						value = max + value ;
						loop = true ;
					}else {
						value = min ;
						isDown = false;						
					}
				}
			}else {
				value += temp ;
				loop = true ;
			}
			break;

		case 5://按住持续减
			// Held subtraction mirrors case 3 with the same repeat and stop rules.
			if (((value - temp) < min)||((value - temp) > max)) {//超出范围或者等于
				if ((value <= min)||(value >= max)) {//循环处理
					if (switchinfo.bCycle) {
						if (value <= min) {
							value = max ;
						}else {
							value = min ;
						}
						loop = true ;
					}else {
						isDown = false ;
						Log.d("SKButtonFunction" , "word button, write data error") ;
						return ;
					}
				}else if (temp > 0)//
				{
					if (switchinfo.bCycle) {
						value -= (temp+min) ;
						value = max + value ;
						loop = true ;
					}else {
						value = min ;
						isDown = false;	
					}
				}else {//no4
					if (switchinfo.bCycle) {
						value -= (temp+max) ;
						value = min + value ;
						loop = true ;
					}else {
						value = max ;
						isDown = false;
					}
				}
			}else {
				value -= temp ;
				loop = true ;
			}
			break;
		default:
			break;
		}
		//发送数据
		if (loop&&isDown) {
			if (handler == null) {
				handler = new UIHandler(mContext.getMainLooper()) ;
			}
			handler.removeMessages(LOOPER);
			handler.sendEmptyMessageDelayed(LOOPER, 100) ; //delay 100 ms
		}
		//bcd 处理
		if (eDateType == DataType.BCD16) {
			String  v = (int)value +"" ;
			value  = (int)mTools.bcdStrToInt(v, 16) ;
		}else if (eDateType == DataType.BCD32) {
			String v = (long)value + "" ;
			value = mTools.bcdStrToInt(v, 32) ;
		}
		//触发地址
		try {
			// 16-bit types are written as 2 bytes, float in its 4-byte form, all others as a
			// 4-byte integer with the fraction dropped by BigDecimal.longValue.
			byte [] tp ;
			byte eType = switchinfo.mAddress.eDateType ;
			if ((eType == DataType.INT16)||(eType == DataType.UINT16)||(eType == DataType.BCD16)) {
				tp = mTools.InttoByte((int) value, 2) ;
			}else if (eType == DataType.FLOAT) {
				tp = mTools.floatToByte((float)value) ;
			}else {
				BigDecimal bigDecimal = new BigDecimal(value) ;
				tp = mTools.InttoByte(bigDecimal.longValue(), 4) ;
			}
			// The cache is updated before the write so the next press or repeat starts from the
			// new value.
			switchinfo.mAddress.address = tp ;
			 AKClientSocket.getInstance().modifyAddrInfo(nPlcRegIndex, nPlcStartAddr, nAddrLen, eDateType, nComType, nPlcStationIndex, tp, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据BIT 发送数据
	 * @param switchinfo
	 * @param down 表示是否是按下
	 */
	public void clickBitSwitch(BitSwitchInfo switchinfo , boolean down)
	{
		// Builds a two-byte bit value with the bit in byte 1 and writes it to the write address;
		// the read address is only needed for toggle and for local display updates.
		AddrInfo rAddrInfo = switchinfo.mRAddress ;
		AddrInfo wAddrInfo = switchinfo.mWAddress ;
		if (wAddrInfo == null) {
			Log.e(TAG, "ak client bit switch, write addr error ...") ;
			return ;
		}
		// Releases only matter for the momentary operation 4.
		if (!down) { // 抬起状态
			if (switchinfo.eOperType != 4) {//不处理
				return ;
			}
		}
		byte nPlcRegIndex = wAddrInfo.nPlcRegIndex ;
		byte[] nPlcStartAddr = wAddrInfo.nPlcStartAddr ;
		byte nAddrLen = (byte) wAddrInfo.nAddrLen ;
		byte eDateType = wAddrInfo.eDateType ;
		byte nComType = wAddrInfo.nComType;
		byte nPlcStationIndex = wAddrInfo.nPlcStationIndex ;
		
		byte[] address = new byte[2] ;
		
		//提出需要的值
		switch (switchinfo.eOperType) {
		// Set writes 1; reset leaves the zeroed array.
		case 1://置位
			address[1] = 1 ;
			break;
		case 2://复位
			break;
		case 3://取反
			// Toggle needs a cached read value and writes its inverse.
			if (rAddrInfo == null) {
				Log.e(TAG, "ak client bit switch, read addr error ...") ;
				return ;
			}
			if ((rAddrInfo.address == null)||(rAddrInfo.address.length < 2)) {
				Log.e(TAG, "ak client bit switch, read addr error ...") ;
				return ;
			}
			if (rAddrInfo.address[1] == 1) {
				address[1] = 0 ;
			}else {
				address[1] = (byte) 1 ;
			}
			// The read cache and the state take the new value at once, so the button redraws before
			// the device reports back.
			rAddrInfo.address = address ;
			switchinfo.nStatusIndex = address[1] ;
			updateSwitchButton(mButton, (SwitchButtonInfo)switchinfo) ;
			break;
		case 4://点动
			// Momentary normally writes 1 on press and 0 on release; with bDownZero a press writes
			// 0 and a release writes 1. On release the read cache is updated and passed through
			// updateItem so the display follows without waiting for the device.
			if (switchinfo.bDownZero) { //点动触发0
				if (!down && rAddrInfo != null) {
					address[1] = (byte) 1 ;
					rAddrInfo.address = address ;
					updateItem(rAddrInfo, nAddrIndex) ;
				}
			}else {
				if(down){
					address[1] = (byte) 1 ;
				} else if (rAddrInfo != null) {
					rAddrInfo.address = address ;
					updateItem(rAddrInfo, nAddrIndex) ;
				}
			}
			break;

		default:
			break;
		}
		//触发地址
		try {
			 // Every operation that reaches this point writes, including reset and a bDownZero
			 // press.
			 AKClientSocket.getInstance().modifyAddrInfo(nPlcRegIndex, nPlcStartAddr, nAddrLen, eDateType, nComType, nPlcStationIndex, address, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * fun switch
	 * @param switchinfo
	 */
	private void clickFunSwitch(FunSwitchInfo switchinfo)
	{
		// Action ids: 12 language change, 11 shutdown confirmation, 1 map activity, 10 login; any
		// other id does nothing.
		switch (switchinfo.nActionId) {
		case 12://切换多国语言
			AKScreenManager.getInstance().onLanChange(switchinfo.nLanId);
			break;
		case 11://关机
			showDialog(AKSystemInfo.getmCurrentActivity() , mContext.getString(R.string.shutdown));
			break;
		case 1://地图
			// Started from mContext, which updateContext keeps current.
			mContext.startActivity(new Intent(mContext, BaiDuMapActivity.class)) ;
			break;
		case 10://用户登录
			UserManage.getInstance().showLogin();
			break;
		default:
			break;
		}
	}
	
	public void showDialog(Activity context , String titleName)
	{
		// The dialog is held in a field so the listeners can dismiss it; confirming resets the
		// user and calls resetView(0) on the screen manager.
		dialog = new AKDialog(context) ;
		dialog.setCanceledOnTouchOutside(false);
		TextView mTextView = (TextView)dialog.getTextView() ;
		mTextView.setText(titleName);
		dialog.setOnPositiveListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				UserManage.getInstance().initUser() ;
				AKScreenManager.getInstance().resetView(0);
			}
		});
		dialog.setOnNegativeListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Sized from the shorter screen side: 1080 by 1920 gives width 864 and height 345.
		DisplayMetrics dm = new DisplayMetrics() ;
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		double temp ;
		if (dm.widthPixels < dm.heightPixels) {
			temp = (double)dm.widthPixels ;
		}else {
			temp = (double)dm.heightPixels ;
		}
		int w = (int)(0.8*temp) ;
		int h = w * 2/5 ;
		dialog.showDialog(w, h) ;
	}
	private AKDialog dialog ;
	private void clickScenceSwitch(ScreenSwitchInfo switchinfo) throws Exception
	{
		// Next goes to nSceneId+1 and wraps to 0 past nMaxNum, e.g. nMaxNum 5 and scene 5 give 0.
		// Operation codes other than 1 to 3 reuse the previous nowScence.
		switch (switchinfo.eOperScene) {
		case 1:// next screen
			switchinfo.nowScence = switchinfo.nSceneId +1 ;
			if (switchinfo.nowScence > AKSystemInfo.nMaxNum) {
				switchinfo.nowScence = 0 ;
			}
			break;
		case 2://assignment screen
			switchinfo.nowScence = switchinfo.nTargetPage ;
			break;
		case 3://previous screen
			switchinfo.nowScence = AKScreenManager.getInstance().getPreSceneId() ; 
			break;
		default:
			break;
		}
		Log.d(TAG , "ak client show view sid:" + switchinfo.nowScence) ;
		AKScreenManager.getInstance().showScreen(switchinfo.nowScence) ;
	}


	
	/**
	 * No timed work is done for this view.
	 */
	@Override
	public void onTime() {
		
	}
    
    private UIHandler handler ;
    private static String TAG = "IxdavoClient" ;
    private static int LOOPER = 1;
    /**
     * Runs on the main looper; each LOOPER message repeats the word operation only while the
     * button is still held, and touchWordSwitch schedules the next one.
     */
    class UIHandler extends Handler{
    	public UIHandler(Looper lp)
    	{
    		super(lp) ;
    	}
    	@Override
    	public void handleMessage(Message msg)
    	{
    		super.handleMessage(msg) ;
    		if ((msg.what == LOOPER)&&isDown) {
				touchWordSwitch((WordSwitchInfo)mInfo);
			}
    	}
    }

	

	View.OnTouchListener switchOnTouchListener = new View.OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
		
			return false;
		}
	};

	/**
	 * Applies a control value and reports the resulting visibility.
	 */
	@Override
	public boolean isShow(int value) {
		itemIsShow(value) ;
		return isShow ;
	}
	
	@Override
	public boolean isTouch(int value)
	{
		itemIsTouch(value) ;
		return isTouch ;
	}
	/**
	 * 卸载重置 根据权限判断
	 * @param type 0、1 用户重置，3 重置图片，4 按地址控制重置，other 不处理
	 */
	@Override
	public void resetView(int type) {
		// Types 0 and 1 re-evaluate user-controlled show and touch with the stored address-control
		// values. Type 4 re-applies those values. Type 3 redraws.
		if ((type == 1)||(type == 0)) {//用户卸载重置
			if (showByUser) {
				itemIsShow(mInfo.mShowInfo.getnValue()) ;
			}
			if (touchByUser) {
				itemIsTouch(mInfo.mTouchInfo.getnValue());
			}
		}else if (type == 4) {//显示性
			if (touchByAddr) {
				itemIsTouch(mInfo.mTouchInfo.getnValue());
			}
			if (showByAddr) {
				itemIsShow(mInfo.mShowInfo.getnValue());
			}
		}else if (type == 3) {//重置图片
			updateSwitchButton(mButton, mInfo);
		}
	}
	
	/**
	 * State id that updateItem compares with nStatusIndex to skip redraws; starts at -1.
	 */
	private int nCurrentId = -1 ;
	
	/**
	 * Language id seen at the last showView check; -1 forces a check on the first show.
	 */
	private int nLanId = -1 ;
	//Position
	private int nPlcRegIndex = -1 ;
	/**
	 * Match key fields for updateItem; the constructor overwrites them when a read address exists.
	 */
	private int nAddrIndex = -1 ;
	private int nAddrLen = 2 ;
	private int nPlcNo = 1 ;
	private int nRComId = 3;
	private void itemIsShow(int v)
	{
		// Takes effect only when some show control is configured: stores the value, then
		// recomputes the flag through the base class permission check.
		if (showByAddr||showByUser) {
			mInfo.mShowInfo.setnValue(v) ;
			isShow = popedomIsShow(mInfo.mShowInfo) ;
		}
	}
	
	private void itemIsTouch(int v)
	{
		// Same rule for touch: ignored unless an address or user touch control is configured.
		if (touchByAddr||touchByUser) {
			mInfo.mTouchInfo.setnValue(v) ;
			isTouch = popedomIsTouch(mInfo.mTouchInfo);
		}
	}
}
