/*
 * Shows an XY trend plot inside an absolute layout and feeds it numbers read from PLC addresses.
 * initItem must run first: it scales the configured bounds and builds the AKXYView that every
 * later update writes to. updateItem checks each incoming address against the trigger address, the
 * eight axis range addresses and each channel's X, Y and key addresses. For a match it converts
 * the raw bytes with getValuesByAddr, stores the result in the range object or the channel, and
 * passes the current state to the view.
 */
package com.ixdavo.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import com.ixdavo.cenum.DataType;
import com.ixdavo.client.AKClientSocket;
import com.ixdavo.info.AddrInfo;
import com.ixdavo.info.xytrend.XychannelInfo;
import com.ixdavo.info.xytrend.XytrendAddrValuesInfo;
import com.ixdavo.info.xytrend.XytrendproInfo;
import com.ixdavo.util.AKAddrTools;

import java.util.ArrayList;

public class AKXYTrendView extends AKView{
	private static String TAG = "IxdavoClient";
	/**
	 * Last value read from the trigger address, truncated to an int; it starts at 0 and keeps its
	 * old value when a read yields nothing.
	 */
	private int mTriggerAddr;
	private XytrendproInfo mInfo;         //本类相关的属性信息
	/**
	 * Once updateItem has run, this is the same list object as mInfo.xyChannalList, and channel
	 * values are written into its elements.
	 */
	public ArrayList<XychannelInfo> mXYChannelList;
	/**
	 * Holds the display and source ranges for both axes; updateItem fills each one either from its
	 * address or from the fixed bound in mInfo.
	 */
	private XytrendAddrValuesInfo mAddrValues;
	
	private AbsoluteLayout.LayoutParams lp;
	private AKXYView mXYView;
	private AKAddrTools mTools;//地址工具
	private Context mContext;
	
	

	public AKXYTrendView(XytrendproInfo info) {
		mInfo = info;
		mAddrValues = new XytrendAddrValuesInfo();
		mTools = new AKAddrTools();
	}
	

	@Override
	public void initItem(Context context, double scaleX, double scaleY) {
		if(context!=null){
			nZvalue = mInfo.nZvalue;
			//缩放坐标信息
			double _x = scaleX * mInfo.nLp;
			double _y = scaleY * mInfo.nTp;
			
			//缩放宽高信息
			double _w = scaleX * mInfo.nWidth;
			double _h = scaleY * mInfo.nHeight;

			// The scaled values overwrite mInfo, so calling initItem again would scale the already
			// scaled bounds a second time.
			mInfo.nLp = _x;
			mInfo.nTp = _y;
			mInfo.nWidth = _w;
			mInfo.nHeight = _h;

			// mXYChannelList is only assigned in updateItem, so before the first update the view
			// gets whatever it held then, which is null on a fresh instance.
			mXYView = new AKXYView(context, mInfo,mTriggerAddr,mAddrValues, mXYChannelList);
			// The int casts truncate: scaling a width of 101 by 0.75 gives 75.75, which becomes
			// 75.
			lp = new AbsoluteLayout.LayoutParams((int) _w, (int) _h,
					(int) _x, (int) _y);
			
			mXYView.setPadding(1, 1, 1, 1);
			
		}
	}

	@Override
	public void showView(AbsoluteLayout mAbsoluteLayout) {
		// Does nothing until initItem has built the view and its layout params.
		if (mAbsoluteLayout != null && mXYView != null && lp != null) {
			mAbsoluteLayout.addView(mXYView, lp);
		}	
	}

	
	
	@Override
	public void updateContext(Context context) {
		// Only stored; no other method in this class reads mContext.
		mContext = context;
	}

	

	@Override
	public boolean onTouch(MotionEvent event) {
		return false;
	}


	@Override
	public void removeView(AbsoluteLayout mAbsoluteLayout) {
		if(mAbsoluteLayout != null){
			mAbsoluteLayout.removeView(mXYView);
		}	
	}


	@Override
	public void updateItem(AddrInfo addr,int size) {
		// All of the work below runs only when a trigger address is configured, and it uses
		// mXYView, so initItem must have run with a non-null context. Addresses match on register
		// index, start address and length only; station and communication type are not compared.
		if(mInfo.mTriggerAddr != null ){
			if(mInfo.mTriggerAddr != null && 
					addr.nPlcRegIndex == mInfo.mTriggerAddr.nPlcRegIndex &&
					addr.getPlcStartAddr() == mInfo.mTriggerAddr.getPlcStartAddr() &&
					addr.nAddrLen == mInfo.mTriggerAddr.nAddrLen){
				// Only the first converted value is used, truncated toward zero by the int cast; a
				// type that the converter doesn't read, or no value, leaves the trigger as it was.
				double[] trigger = getValuesByAddr(addr);
				if (trigger != null) {
					mTriggerAddr = (int) trigger[0];
				}
				// The view is refreshed whenever the trigger address arrives, even when the
				// conversion gave no value.
				mXYView.update(mTriggerAddr,mAddrValues, mXYChannelList);
				// With reset enabled, each trigger update writes a one-byte zero buffer back to
				// the trigger address as a BIT.
				if(mInfo.bReset){
					byte[] bit = new byte[1];
					AKClientSocket.getInstance().modifyAddrInfo(mInfo.mTriggerAddr.nPlcRegIndex,
							mInfo.mTriggerAddr.nPlcStartAddr,
							mInfo.mTriggerAddr.nAddrLen, DataType.BIT ,mInfo.mTriggerAddr.nComType,
							mInfo.mTriggerAddr.nPlcStationIndex,bit, true);
				}
			}
			
			// Each of the eight axis bounds follows the same pattern. A configured address
			// replaces the bound when its value arrives and redraws. With no address, the fixed
			// bound from mInfo is copied in on every call, with no redraw.
			if(mInfo.mDisplayMaxAddrX != null ){
				if(addr.nPlcRegIndex == mInfo.mDisplayMaxAddrX.nPlcRegIndex &&
						addr.getPlcStartAddr() == mInfo.mDisplayMaxAddrX.getPlcStartAddr() &&
						addr.nAddrLen == mInfo.mDisplayMaxAddrX.nAddrLen){
					mAddrValues.mDisplayMaxX = getValuesByAddr(addr)[0];
					mXYView.update(mTriggerAddr,mAddrValues, mXYChannelList);
				}
			}else{
				mAddrValues.mDisplayMaxX = mInfo.mDisplayMaxX;				
			}
			
			if(mInfo.mDisplayMinAddrX != null ){
				if(addr.nPlcRegIndex == mInfo.mDisplayMinAddrX.nPlcRegIndex &&
						addr.getPlcStartAddr() == mInfo.mDisplayMinAddrX.getPlcStartAddr() &&
						addr.nAddrLen == mInfo.mDisplayMinAddrX.nAddrLen){
					mAddrValues.mDisplayMinX = getValuesByAddr(addr)[0];;
					mXYView.update(mTriggerAddr,mAddrValues, mXYChannelList);
				}
			}else{
				mAddrValues.mDisplayMinX = mInfo.mDisplayMinX;				
			}
			
			if(mInfo.mSourceMaxAddrX != null ){
				if(addr.nPlcRegIndex == mInfo.mSourceMaxAddrX.nPlcRegIndex &&
						addr.getPlcStartAddr() == mInfo.mSourceMaxAddrX.getPlcStartAddr() &&
						addr.nAddrLen == mInfo.mSourceMaxAddrX.nAddrLen){
					mAddrValues.mSourceMaxX = getValuesByAddr(addr)[0];
					mXYView.update(mTriggerAddr,mAddrValues, mXYChannelList);
				}
			}else{
				mAddrValues.mSourceMaxX = mInfo.mSourceMaxX;
			}
			
			if(mInfo.mSourceMinAddrX != null ){
				if(addr.nPlcRegIndex == mInfo.mSourceMinAddrX.nPlcRegIndex &&
						addr.getPlcStartAddr() == mInfo.mSourceMinAddrX.getPlcStartAddr() &&
						addr.nAddrLen == mInfo.mSourceMinAddrX.nAddrLen){
					mAddrValues.mSourceMinX = getValuesByAddr(addr)[0];;
					mXYView.update(mTriggerAddr,mAddrValues, mXYChannelList);
				}
			}else{
				mAddrValues.mSourceMinX = mInfo.mSourceMinX;
			}
			
			if(mInfo.mDisplayMaxAddrY != null ){
				if(addr.nPlcRegIndex == mInfo.mDisplayMaxAddrY.nPlcRegIndex &&
						addr.getPlcStartAddr() == mInfo.mDisplayMaxAddrY.getPlcStartAddr() &&
						addr.nAddrLen == mInfo.mDisplayMaxAddrY.nAddrLen){
					mAddrValues.mDisplayMaxY = getValuesByAddr(addr)[0];;
					mXYView.update(mTriggerAddr,mAddrValues, mXYChannelList);
				}
			}else{
				mAddrValues.mDisplayMaxY = mInfo.mDisplayMaxY;				
			}
			
			if(mInfo.mDisplayMinAddrY != null ){
				if(addr.nPlcRegIndex == mInfo.mDisplayMinAddrY.nPlcRegIndex &&
						addr.getPlcStartAddr() == mInfo.mDisplayMinAddrY.getPlcStartAddr() &&
						addr.nAddrLen == mInfo.mDisplayMinAddrY.nAddrLen){
					mAddrValues.mDisplayMinY = getValuesByAddr(addr)[0];;
					mXYView.update(mTriggerAddr,mAddrValues, mXYChannelList);
				}
			}else{
				mAddrValues.mDisplayMinY = mInfo.mDisplayMinY;				
			}
			
			if(mInfo.mSourceMaxAddrY != null ){
				if(addr.nPlcRegIndex == mInfo.mSourceMaxAddrY.nPlcRegIndex &&
						addr.getPlcStartAddr() == mInfo.mSourceMaxAddrY.getPlcStartAddr() &&
						addr.nAddrLen == mInfo.mSourceMaxAddrY.nAddrLen){
					mAddrValues.mSourceMaxY = getValuesByAddr(addr)[0];;
					mXYView.update(mTriggerAddr,mAddrValues, mXYChannelList);
				}
			}else{
				mAddrValues.mSourceMaxY = mInfo.mSourceMaxY;
			}
			
			if(mInfo.mSourceMinAddrY != null ){
				if(addr.nPlcRegIndex == mInfo.mSourceMinAddrY.nPlcRegIndex &&
						addr.getPlcStartAddr() == mInfo.mSourceMinAddrY.getPlcStartAddr() &&
						addr.nAddrLen == mInfo.mSourceMinAddrY.nAddrLen){
					mAddrValues.mSourceMinY = getValuesByAddr(addr)[0];;
					mXYView.update(mTriggerAddr,mAddrValues, mXYChannelList);
				}
			}else{
				mAddrValues.mSourceMinY = mInfo.mSourceMinY;
			}
			

			// The field is reassigned on each call that reaches this point, so it mirrors mInfo's
			// current list; the loop below then writes into the shared channel objects.
			mXYChannelList = mInfo.xyChannalList;
			if(mXYChannelList != null ){
				for (int i = 0; i < mXYChannelList.size(); i++) {		
					XychannelInfo mXYchannelInfo = mInfo.xyChannalList.get(i);
					// One address can match the X, Y and key of a channel, and of several
					// channels; each match stores its value and redraws.
					if(mXYchannelInfo.mAddrX != null ){
						if(addr.nPlcRegIndex == mXYchannelInfo.mAddrX.nPlcRegIndex &&
								addr.getPlcStartAddr() == mXYchannelInfo.mAddrX.getPlcStartAddr() &&
								addr.nAddrLen == mXYchannelInfo.mAddrX.nAddrLen){
							// X and Y keep the whole converted array, one element per word or
							// double word of the address.
							mXYchannelInfo.mAddrXValue = getValuesByAddr(addr);
							mXYView.update(mTriggerAddr,mAddrValues, mXYChannelList);
						}
					}
					
					if(mXYchannelInfo.mAddrY != null ){
						if(addr.nPlcRegIndex == mXYchannelInfo.mAddrY.nPlcRegIndex &&
								addr.getPlcStartAddr() == mXYchannelInfo.mAddrY.getPlcStartAddr() &&
								addr.nAddrLen == mXYchannelInfo.mAddrY.nAddrLen){
							mXYchannelInfo.mAddrYValue = getValuesByAddr(addr);
							
							mXYView.update(mTriggerAddr,mAddrValues, mXYChannelList);
						}
					}
					
					if(mXYchannelInfo.keyAddr != null ){
						if(addr.nPlcRegIndex == mXYchannelInfo.keyAddr.nPlcRegIndex &&
								addr.getPlcStartAddr() == mXYchannelInfo.keyAddr.getPlcStartAddr() &&
								addr.nAddrLen == mXYchannelInfo.keyAddr.nAddrLen){
							mXYchannelInfo.keyAddrValue = (int)getValuesByAddr(addr)[0];
							
							mXYView.update(mTriggerAddr,mAddrValues, mXYChannelList);
						}
					}else{
						// A channel without a key address gets a key value of 1 on every call.
						mInfo.xyChannalList.get(i).keyAddrValue = 1;
					}
					
				}
			}
		}
		
	}
	
	/**
	 * Converts the raw bytes of addr using the data type set in mInfo, not one carried by addr. It
	 * returns nAddrLen values for word and double-word types and one value for BIT. It returns
	 * null when addr or its bytes are null, when the length is 0, or when the type is none of
	 * these.
	 */
	private double[] getValuesByAddr(AddrInfo addr) {
		
		double[] result = null;

		if (addr == null) {
			return result;
		}
		int type = mInfo.mDataType;
		int num = 0;
		if (addr.address != null) {// 转化获取到的地址
			if (type == DataType.INT16 || type == DataType.UINT16) {

				num = addr.nAddrLen;
				if (num == 0) {// 错误
					return result;
				}
				result = new double[num];
				byte[] t = new byte[2];
				for (int i = 0; i < num; i++) {// 转化从服务器得到的初始地址的值
					// Elements are read backwards from the end of the buffer: with 4 bytes and
					// nAddrLen 2, element 0 takes bytes 2 and 3, and element 1 takes bytes 0 and
					// 1.
					t[0] = addr.address[addr.address.length - i * 2 - 2];
					t[1] = addr.address[addr.address.length - i * 2 - 1];

					result[i] = mTools.BytetoInt(t);
				}
			} else {
				if(type == DataType.INT32 || type == DataType.UINT32){
					num = addr.nAddrLen;
					if (num == 0) {// 错误
						return result;
					}
					
					result = new double[num];
					byte[] t = new byte[4];
					for (int i = 0; i < num; i++) {// 转化从服务器得到的初始地址的值
						// The same backward walk in 4-byte steps: 8 bytes with nAddrLen 2 gives
						// element 0 from bytes 4 to 7 and element 1 from bytes 0 to 3.
						t[0] = addr.address[addr.address.length - i * 4 - 4];
						t[1] = addr.address[addr.address.length - i * 4 - 3];
						t[2] = addr.address[addr.address.length - i * 4 - 2];
						t[3] = addr.address[addr.address.length - i * 4 - 1]; 
						
						result[i] = mTools.Bytetolong(t);
					}
				}else{
					if(type == DataType.BCD16){
						num = addr.nAddrLen;
						if (num == 0) {// 错误
							return result;
						}
						result = new double[num];
						byte[] t = new byte[2];
						for (int i = 0; i < num; i++) {// 转化从服务器得到的初始地址的值
							t[0] = addr.address[addr.address.length - i * 2 - 2];
							t[1] = addr.address[addr.address.length - i * 2 - 1];
							
							result[i] = mTools.BytetoInt(t);
							// intToBcdStr turns the integer into a BCD digit string, which is then
							// parsed back into a double.
							result[i] = Double.parseDouble(mTools.intToBcdStr((long)result[i], true));
						}
					}else{
						if(type == DataType.BCD32){
							num = addr.nAddrLen;
							if (num == 0) {// 错误
								return result;
							}
							result = new double[num];
							byte[] t = new byte[4];
							for (int i = 0; i < num; i++) {// 转化从服务器得到的初始地址的值
								t[0] = addr.address[addr.address.length - i * 4 - 4];
								t[1] = addr.address[addr.address.length - i * 4 - 3];
								t[2] = addr.address[addr.address.length - i * 4 - 2];
								t[3] = addr.address[addr.address.length - i * 4 - 1];
								
								result[i] = mTools.Bytetolong(t);
								result[i] = Double.parseDouble(mTools.intToBcdStr((long)result[i], true));
							}
						}else{
							if(type == DataType.FLOAT){
								num = addr.nAddrLen;
								if (num == 0) {// 错误
									return result;
								}
								result = new double[num];
								byte[] t = new byte[4];
								for (int i = 0; i < num; i++) {// 转化从服务器得到的初始地址的值
									t[0] = addr.address[addr.address.length - i * 4 - 4];
									t[1] = addr.address[addr.address.length - i * 4 - 3];
									t[2] = addr.address[addr.address.length - i * 4 - 2];
									t[3] = addr.address[addr.address.length - i * 4 - 1];
									
									result[i] = mTools.byteToFloat(t);
									
								}
							}else{
								if(type == DataType.BIT){
									result = new double[1];
									// BIT ignores nAddrLen and uses only the first byte as its
									// single value.
									result[0] = addr.address[0];
								}
							}
						}
					}
				}
			}
		}
		return result;
		
	}
	
	
	@Override
	public boolean isTouch(int nZvalueId) {
		return false;
	}

	/**
	 * The trend view does no reset or timer work, and it reports false for touch and visibility
	 * queries.
	 */
	@Override
	public void resetView(int type) {
		
	}

	@Override
	public void onTime() {
		
	}

	@Override
	public boolean isShow(int nZvalueId) {
		return false;
	}

}
