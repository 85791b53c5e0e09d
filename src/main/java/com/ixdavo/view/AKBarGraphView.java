/*
 * Draws a bar graph through an AKBarView whose value and Y range come from addresses. When no
 * range address is set, the constructor takes the bounds from the source minimum and maximum;
 * otherwise they stay 0 until updateItem sees a matching address. initItem writes the scaled
 * position and size back into the info object and must run before showView or updateItem.
 * updateItem matches each incoming address to the control, maximum and minimum addresses by
 * register, start and length, and decodes its value by the configured data type.
 */
package com.ixdavo.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import com.ixdavo.cenum.DataType;
import com.ixdavo.info.AddrInfo;
import com.ixdavo.info.bargraph.ColumnarInfo;
import com.ixdavo.util.AKAddrTools;

public class AKBarGraphView extends AKView{

	private static String TAG = "IxdavoClient";

	/**
	 * Its position and size fields hold unscaled values until initItem replaces them with scaled
	 * ones.
	 */
	public ColumnarInfo mInfo;

	private AKBarView mBarView;

	private double nCtlValue;

	private double nRuleMinY;

	private double nRuleMaxY;

	private Context mContext;

	private AKAddrTools mTools;

	private AbsoluteLayout.LayoutParams lp;
	
	public AKBarGraphView(ColumnarInfo Info) {
		mInfo = Info;
		mTools = new AKAddrTools();
		// without range addresses the fixed bounds hold from the first value on
		if (Info.mRuleMaxYaddr == null) {
			nRuleMaxY = Info.eSourceMax;
		}
		if (Info.mRuleMinYaddr == null) {
			nRuleMinY = Info.eSourceMin;
		}
	}

	@Override
	public void initItem(Context context, double wr, double hr) {
		if (context != null) {
			mContext = context;
			nZvalue = mInfo.nZvalue;
			double x = wr * mInfo.nLp;
			double y = hr * mInfo.nTp;
			double width = wr * mInfo.nWidth;
			double height = hr * mInfo.nHeight;
			// The scaled geometry is written back into the info object, which the bar view
			// receives.
			mInfo.nLp = x;
			mInfo.nTp = y;
			mInfo.nWidth = width;
			mInfo.nHeight = height;
			// The bar view starts with the current fields: the fixed bounds, or 0 until an address
			// value arrives.
			mBarView = new AKBarView(context, mInfo, nCtlValue, nRuleMinY,
					nRuleMaxY);
			lp = new AbsoluteLayout.LayoutParams((int) width, (int) height,
					(int) x, (int) y);
			mBarView.setPadding(1, 1, 1, 1);
		}
	}

	@Override
	public void showView(AbsoluteLayout layout) {
		if (layout != null && mBarView != null && lp != null) {
			layout.addView(mBarView, lp);
		}
	}

	@Override
	public void removeView(AbsoluteLayout layout) {
		if (layout != null) {
			layout.removeView(mBarView);
		}
	}

	@Override
	public void updateContext(Context c) {
		mContext = c;
	}

	@Override
	public void updateItem(AddrInfo addr, int id) {
		// Every update, range bounds included, needs a control address; without one nothing is
		// applied.
		if (mInfo.mCtlShowAddr != null) {
			if (addr.nPlcRegIndex == mInfo.mCtlShowAddr.nPlcRegIndex
					&& addr.getPlcStartAddr() == mInfo.mCtlShowAddr
							.getPlcStartAddr()
					&& addr.nAddrLen == mInfo.mCtlShowAddr.nAddrLen) {
				nCtlValue = getValuesByAddr(addr);
				// A control value above the current maximum is stored but not drawn.
				if (nCtlValue <= nRuleMaxY) {
					mBarView.update(nCtlValue, nRuleMinY, nRuleMaxY);
				}
			}
			if (mInfo.mRuleMaxYaddr != null) {
				if (addr.nPlcRegIndex == mInfo.mRuleMaxYaddr.nPlcRegIndex
						&& addr.getPlcStartAddr() == mInfo.mRuleMaxYaddr
								.getPlcStartAddr()
						&& addr.nAddrLen == mInfo.mRuleMaxYaddr.nAddrLen) {
					nRuleMaxY = getValuesByAddr(addr);
					mBarView.update(nCtlValue, nRuleMinY, nRuleMaxY);
				}
			} else {
				// Without a maximum address the bound is reset to the fixed source maximum on each
				// call.
				nRuleMaxY = mInfo.eSourceMax;
			}
			if (mInfo.mRuleMinYaddr != null) {
				if (addr.nPlcRegIndex == mInfo.mRuleMinYaddr.nPlcRegIndex
						&& addr.getPlcStartAddr() == mInfo.mRuleMinYaddr
								.getPlcStartAddr()
						&& addr.nAddrLen == mInfo.mRuleMinYaddr.nAddrLen) {
					nRuleMinY = getValuesByAddr(addr);
					mBarView.update(nCtlValue, nRuleMinY, nRuleMaxY);
				}
			} else {
				// Without a minimum address the bound is reset to the fixed source minimum on each
				// call.
				nRuleMinY = mInfo.eSourceMin;
			}
		}
	}

	/**
	 * Decodes the bytes by data type: 16-bit and other types through BytetoInt, 32-bit through
	 * Bytetolong, float through byteToFloat. A null address or byte array gives 0.
	 */
	private double getValuesByAddr(AddrInfo addr) {
		double value = 0;
		if (addr != null) {
			int type = this.mInfo.eDataType;
			if (addr.address != null) {
				if (type == DataType.INT16 || type == DataType.UINT16) {
					value = mTools.BytetoInt(addr.address);
				} else if (type == DataType.INT32 || type == DataType.UINT32) {
					value = mTools.Bytetolong(addr.address);
				} else if (type == DataType.FLOAT) {
					float fl = mTools.byteToFloat(addr.address);
					// The float is formatted with as many decimals as its string shows after the
					// point and parsed back; 12.5 has one digit, so "%.1f" gives 12.5.
					String dot = (fl + "")
							.substring((fl + "").indexOf(".") + 1,
									(fl + "").length());
					if (fl != 0) {
						value = Double.parseDouble(String.format("%."
								+ dot.length() + "f", fl));
					} else {
						// A zero float skips the formatting and yields 0.
						value = (int) mTools.byteToFloat(addr.address);
					}
				} else {
					value = mTools.BytetoInt(addr.address);
				}
			}
		}
		return value;
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		return false;
	}

	@Override
	public void onTime() {
		
	}

	@Override
	public boolean isShow(int value) {
		return false;
	}

	@Override
	public boolean isTouch(int nTouch) {
		return false;
	}

	@Override
	public void resetView(int nType) {
		
	}

}
