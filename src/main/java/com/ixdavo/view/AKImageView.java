/*
 * Shows an image on an absolute layout; it can flash, cycle through state images on a timer, or
 * show the state index read from an address. initItem loads the first image into the drawable
 * cache and must run before showView, onTime or updateItem. Each onTime call adds 100 to a
 * counter, and updateByTime switches the image when the counter reaches 100 times the flicker
 * time. Visibility comes from a show address or a user setting through itemIsShow.
 */
package com.ixdavo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.ixdavo.cenum.ADDRTYPE;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.AddrInfo;
import com.ixdavo.info.image.ImageProInfo;
import com.ixdavo.util.AKAddrTools;

import java.util.ArrayList;

public class AKImageView extends AKView {
	private static String TAG = "IxdavoClient";

	private ImageProInfo mInfo;

	private ImageView mImgView;

	private Context mContext;

	/**
	 * Direction of the back-and-forth cycle: true counts up, false counts down.
	 */
	private boolean bAdd = true;

	/**
	 * State index shown by the timed cycle.
	 */
	private int nCurStateId = 0;

	/**
	 * Time gathered from onTime in steps of 100; it is reset on each switch.
	 */
	private int nTime = 0;

	private AbsoluteLayout.LayoutParams lp;

	/**
	 * Drawables loaded so far, indexed by state; the timer fills it lazily and updateItem loads it
	 * all at once.
	 */
	private ArrayList<Drawable> mList;

	private boolean bFlickerShow;
	
	private AKAddrTools mTools;

	public AKImageView(ImageProInfo Info) {
		mInfo = Info;
		isShow = true;
		showByAddr = false;
		showByUser = false;
		mList = new ArrayList<Drawable>();
		if (mInfo.mShowInfo != null) {
			if (mInfo.mShowInfo.getShowAddrProp() != null) {
				showByAddr = true;
			}
			if (mInfo.mShowInfo.isbShowByUser()) {
				showByUser = true;
			}
		}
	}

	@Override
	public void initItem(Context context, double wr, double hr) {
		if (context != null && mInfo != null) {
			mContext = context;
			nZvalue = mInfo.nZvalue;
			double x = wr * mInfo.nLp;
			double y = hr * mInfo.nTp;
			double width = wr * mInfo.nWidth;
			double height = hr * mInfo.nHeight;
			mImgView = new ImageView(context);
			lp = new AbsoluteLayout.LayoutParams((int) width, (int) height,
					(int) x, (int) y);
			mImgView.setPadding(1, 1, 1, 1);
			if (mInfo.mPathList != null && mInfo.mPathList.size() > 0) {
				Drawable d = Drawable.createFromPath(AKSystemInfo.getPath()
						+ mInfo.mPathList.get(0));
				if (d != null) {
					mList.add(d);
					mImgView.setBackgroundDrawable(d);
				}
			}
			// showView adds the view with the scaled lp, which replaces these unscaled params.
			mImgView.setLayoutParams(new AbsoluteLayout.LayoutParams(
					(int) mInfo.nWidth, (int) mInfo.nHeight, (int) mInfo.nLp,
					(int) mInfo.nTp));
			if (mInfo.mShowInfo != null) {
				itemIsShow(mInfo.mShowInfo.getnValue());
			}
		}
	}

	private void updateByTime() {

		// Show type 0 is a single image that can flash; other types cycle through states when the
		// change condition is 0.
		if (mInfo.nShowType == 0) {
			if (mInfo.bUseFlicker) {
				if (mInfo.nFlickerTime < 1) {
					mInfo.nFlickerTime = 1;
				}
				// Flicker time 5 switches once nTime reaches 500, which is five ticks; values
				// below 1 are raised to 1, so the image switches on every tick.
				if (nTime >= 100 * mInfo.nFlickerTime) {
					nTime = 0;
					// bFlickerShow true means the image is currently cleared. Each period switches
					// between the first image and none.
					if (bFlickerShow) {
						bFlickerShow = false;
						if (mList.size() > 0) {
							mImgView.setBackgroundDrawable(mList.get(0));
						}
					} else {
						mImgView.setBackgroundDrawable(null);
						bFlickerShow = true;
					}
				}
			} else {
				nTime = 0;
			}
		} else {
			if (mInfo.nChangeCondition == 0) {
				if (mInfo.nFlickerTime < 1) {
					mInfo.nFlickerTime = 1;
				}
				if (nTime >= 100 * mInfo.nFlickerTime) {
					nTime = 0;
					// Loop type 0 wraps back to state 0 after the last one; otherwise the states
					// bounce, and with 4 states they run 1,2,3,2,1,0,1.
					if (mInfo.nIsLoopType == 0) {
						nCurStateId++;
						if (nCurStateId >= mInfo.nStatusCount) {
							nCurStateId = 0;
						}
					} else {
						if (bAdd) {
							nCurStateId++;
							if (nCurStateId >= mInfo.nStatusCount - 1) {
								bAdd = false;
							}
						} else {
							nCurStateId--;
							if (nCurStateId < 1) {
								bAdd = true;
							}
						}
					}
					Drawable drawble = null;
					// A drawable that is not cached yet is loaded from the path list and appended,
					// so states reached in order fill the cache by index.
					if (mList.size() > nCurStateId) {
						drawble = mList.get(nCurStateId);
					} else{
						if (mList.size() < mInfo.nStatusCount) {
							drawble = Drawable.createFromPath(AKSystemInfo
									.getPath() + this.mInfo.mPathList.get(nCurStateId));
							mList.add(drawble);
						}
					}
					if (drawble != null) {
						mImgView.setBackgroundDrawable(drawble);
					}
				}
			}
		}

	}

	@Override
	public void showView(AbsoluteLayout layout) {
		if (layout != null && mImgView != null && lp != null && isShow) {
			layout.addView(mImgView, lp);
		}
	}

	@Override
	public void updateContext(Context context) {
	}

	@Override
	public void removeView(AbsoluteLayout layout) {
		if (layout != null) {
			layout.removeView(mImgView);
		}
	}

	@Override
	public void updateItem(AddrInfo addrInfo, int id) {
		// Visibility is handled first; the image changes only for the state address, matched by
		// register, start, length and communication type.
		addrChange(addrInfo);
		if (this.mInfo.mAddrInfo == null
				|| this.mInfo.mAddrInfo.nPlcRegIndex != addrInfo.nPlcRegIndex
				|| this.mInfo.mAddrInfo.getPlcStartAddr() != addrInfo
						.getPlcStartAddr()
				|| this.mInfo.mAddrInfo.nAddrLen != addrInfo.nAddrLen
				|| this.mInfo.mAddrInfo.nComType != addrInfo.nComType) {
			return;
		}
		if (addrInfo.address.length == 2) {
			// Two bytes are read big-endian as the state index; bytes 0x00 0x03 select state 3.
			int nIndex = (addrInfo.address[0] & 0xFF) << 8
					| (addrInfo.address[1] & 0xFF);
			if (nIndex <= mInfo.nStatusCount) {
				Drawable drawble = null;
				// When fewer drawables than states are cached, all of them are reloaded in order
				// so that list indexes match state numbers.
				if (mList == null || mList.size() < mInfo.nStatusCount) {
					mList.clear();
					for (int i = 0; i < mInfo.nStatusCount; i++) {
						Drawable dw = Drawable.createFromPath(AKSystemInfo
								.getPath() + this.mInfo.mPathList.get(i));
						mList.add(dw);
					}
				}
				// An index past the end of the list leaves the image unchanged.
				if(mList.size()>nIndex){
					drawble = mList.get(nIndex);
				}
				if (drawble != null) {
					mImgView.setBackgroundDrawable(drawble);
				}
			}
		}
	}
	
	/**
	 * Matches the decoded start address, register, length, station and communication type to the
	 * show address. A bit address counts as 1 only for two bytes ending in 1, and a word address
	 * uses the decoded integer. Only a changed value updates visibility and notifies the screen
	 * manager.
	 */
	private void addrChange(AddrInfo addr) {
		if (showByAddr) {
			if (mTools == null) {
				mTools = new AKAddrTools();
			}

			int startId = mTools.BytetoInt(addr.nPlcStartAddr);
			AddrInfo mAddr = this.mInfo.mShowInfo.getShowAddrProp();
			if (mAddr != null && mAddr.getPlcStartAddr() == startId
					&& mAddr.nPlcRegIndex == addr.nPlcRegIndex
					&& mAddr.nAddrLen == addr.nAddrLen
					&& mAddr.nPlcStationIndex == addr.nPlcStationIndex
					&& mAddr.nComType == addr.nComType) {
				int value = 0;

				if (this.mInfo.mShowInfo.geteAddrType() == ADDRTYPE.BITADDR) {
					if (addr.address.length == 2) {
						if (addr.address[1] == (byte) 1) {
							value = 1;
						}
					}
				} else {
					value = mTools.BytetoInt(addr.address);
				}

				if (this.mInfo.mShowInfo.getnValue() != value) {
					itemIsShow(value);
					AKScreenManager.getInstance().addrChange(true);
				}

			}
		}
	}

    @Override  
    public boolean onTouch(MotionEvent event) {  
    	return false; 
    }

	@Override
	public boolean isShow(int value) {
		itemIsShow(value);
		return isShow;
	}

	@Override
	public boolean isTouch(int nTouch) {
		return false;
	}

	@Override
	public void resetView(int nType) {
		if (nType == 1 || nType == 0) {
			if (showByUser) {
				itemIsShow(mInfo.mShowInfo.getnValue());
			}
		} else if (nType == 4) {
			if (showByAddr) {
				itemIsShow(mInfo.mShowInfo.getnValue());
			}
		}
	}

	private void itemIsShow(int value) {
		// With neither show mode set, visibility is left as it was.
		if (showByAddr || showByUser) {
			mInfo.mShowInfo.setnValue(value);
			isShow = popedomIsShow(mInfo.mShowInfo);
		}
	}

	@Override
	public void onTime() {
		// Each tick counts as 100 toward the timed switching.
		nTime += 100;
		updateByTime();
	}

}
