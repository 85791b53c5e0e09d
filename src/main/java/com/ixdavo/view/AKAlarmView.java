/*
 * Shows the screen manager's shared alarm list in a ListView on an absolute layout, scaled by the
 * width and height ratios passed to initItem. initItem must run before showView, onTouch or
 * updateItem, because it creates the list, the adapter, the touch bounds and the layout params
 * that they use. updateItem with index -1 copies the current alarms into the adapter's backing
 * list, and matching address updates can change visibility or turn the page. A touch inside the
 * view's rectangle scrolls the list smoothly.
 */
package com.ixdavo.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.ListView;

import com.ixdavo.adapter.AKAlarmAdapter;
import com.ixdavo.cenum.ADDRTYPE;
import com.ixdavo.info.AddrInfo;
import com.ixdavo.info.AlertInfo;
import com.ixdavo.info.table.TableShowInfo;
import com.ixdavo.util.AKAddrTools;

import java.util.ArrayList;

public class AKAlarmView extends AKView {

	private TableShowInfo mInfo;

	private ListView listView;

	private AKAlarmAdapter mAdapter = null;

	/**
	 * Backing list shared with the adapter; updata clears and refills this same object so the
	 * adapter sees the new rows.
	 */
	private ArrayList<AlertInfo> mList = null;

	private AbsoluteLayout.LayoutParams lp;

	/**
	 * Page now shown; the page-turn address moves the list so its top row is currPage * nRow.
	 */
	private int currPage = 0;

	/**
	 * Y of the previous touch event, used to work out the scroll distance for each move.
	 */
	private int nLastY = 0;

	private int nDownY = 0;

	private Context mContext;

	/**
	 * Scaled on-screen bounds; onTouch ignores touches outside them.
	 */
	private RectF mLocRect;

	private AKAddrTools mTools;

	private double wr;

	private double hr;

	/**
	 * Visibility starts as shown. showByAddr is set when a show address is configured, showByUser
	 * when user visibility is enabled, and itemIsShow only acts when one of them is set.
	 */
	public AKAlarmView(TableShowInfo Info) {
		mInfo = Info;
		isShow = true;
		showByAddr = false;
		showByUser = false;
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
		this.wr = wr;
		this.hr = hr;
		mContext = context;
		nZvalue = mInfo.nZvalue;
		double x = wr * mInfo.nLeftTopX;
		double y = hr * mInfo.nLeftTopY;
		double width = wr * mInfo.nTableWidth;
		double height = hr * mInfo.nTableHeight;
		listView = new ListView(mContext);
		mList = new ArrayList<AlertInfo>();
		// A zero cache colour hint and a zero background resource leave the list without its own
		// background.
		listView.setCacheColorHint(0);
		mAdapter = new AKAlarmAdapter(context, mInfo, wr, hr, mList);
		listView.setAdapter(mAdapter);
		listView.setBackgroundResource(0);
		mLocRect = new RectF((float) x, (float) y, (float) (x + width),
				(float) (y + height));
		lp = new AbsoluteLayout.LayoutParams((int) width, (int) height,
				(int) x, (int) y);
		// Applies the stored show value so that isShow is already correct for the first showView.
		if (mInfo.mShowInfo != null) {
			itemIsShow(mInfo.mShowInfo.getnValue());
		}
	}

	@Override
	public void updateContext(Context c) {
		this.mContext = c;
	}

	@Override
	public void showView(AbsoluteLayout layout) {
		if (layout != null && listView != null && lp != null && isShow) {
			updata();
			layout.addView(listView, lp);
		}
	}

	@Override
	public void removeView(AbsoluteLayout layout) {
		if (layout != null) {
			layout.removeView(listView);
		}
	}

	@Override
	public void updateItem(AddrInfo addr, int i) {
		if (addr != null) {
			addrChange(addr);
		}
		// An index of -1 reloads the rows from the shared alarm list.
		if (i == -1) {
			updata();
		}
	}

	private void addrChange(AddrInfo addr) {
		if (showByAddr) {
			if (mTools == null) {
				mTools = new AKAddrTools();
			}

			// The incoming start address arrives as bytes and is decoded before it is compared
			// with the show address.
			int startId = mTools.BytetoInt(addr.nPlcStartAddr);
			AddrInfo mAddr = mInfo.mShowInfo.getShowAddrProp();
			if (mAddr != null && mAddr.getPlcStartAddr() == startId
					&& mAddr.nPlcRegIndex == addr.nPlcRegIndex
					&& mAddr.nAddrLen == addr.nAddrLen
					&& mAddr.nPlcStationIndex == addr.nPlcStationIndex
					&& mAddr.nComType == addr.nComType) {
				int value = 0;

				// For a bit address, only a two-byte value whose second byte is 1 counts as 1 and
				// anything else gives 0; a word address takes the decoded integer.
				if (mInfo.mShowInfo.geteAddrType() == ADDRTYPE.BITADDR) {
					if (addr.address.length == 2) {
						if (addr.address[1] == (byte) 1) {
							value = 1;
						}
					}
				} else {
					value = mTools.BytetoInt(addr.address);
				}

				// Only a changed value updates visibility and reports an address change to the
				// screen manager.
				if (mInfo.mShowInfo.getnValue() != value) {
					itemIsShow(value);
					AKScreenManager.getInstance().addrChange(true);
				}

			}
		}
		if (mInfo.bPageTurnControl) {
			if (mInfo.pageTurnAddr.nPlcRegIndex == addr.nPlcRegIndex
					&& mInfo.pageTurnAddr.getPlcStartAddr() == addr.getPlcStartAddr()
					&& mInfo.pageTurnAddr.nAddrLen == addr.nAddrLen
					&& mInfo.pageTurnAddr.nPlcStationIndex == addr.nPlcStationIndex
					&& mInfo.pageTurnAddr.nComType == addr.nComType) {
				if (addr.address == null) {
					return;
				}
				if (mTools == null) {
					mTools = new AKAddrTools();
				}
				int page = mTools.BytetoInt(addr.address);
				Log.i("AKAlarmView", "page change addr notify. page=" + page
						+ ",currPage=" + currPage + ",list.size=" + mList.size());
				if (page != currPage) {
					// Example: 23 rows with nRow 10 give ceil(2.3) = 3 pages, so pages 0 to 2 are
					// accepted and page 3 or higher is ignored.
					int totalPage = (int) Math
							.ceil(1.0F * mList.size() / mInfo.nRow);
					if (page >= totalPage) {
						Log.i("AKAlarmView", "totalPage=" + totalPage
								+ ",page=" + page + ", do nothing.");
						return;
					} else {
						pageChange(page);
					}
				} else {
					Log.i("AKAlarmView", "same page.do nothing.");
				}
			}
		}
	}

	private void pageChange(int page) {
		currPage = page;
		Log.i("AKAlarmView", "do pageChange, curr index=" + currPage
				* mInfo.nRow);
		// Puts the page's first row at the top; page 2 with nRow 10 selects item 20.
		listView.setSelection(currPage * mInfo.nRow);
	}

	@Override
	public boolean onTouch(MotionEvent ev) {
		boolean flag = false;
		double x = ev.getX();
		double y = ev.getY();
		// Touches outside the scaled rectangle, or while hidden, are not consumed.
		if ((x < mLocRect.left || x > mLocRect.right)
				|| (y < mLocRect.top || y > mLocRect.bottom)
				|| !isShow) {
			return flag;
		}
		// On a down event the list settles on its first visible item and the start Y is recorded.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int firstIndex = listView.getFirstVisiblePosition();
			listView.smoothScrollToPosition(firstIndex);
			nLastY = (int) y;
			nDownY = (int) y;
			flag = true;
		} else {
			if (listView != null) {
				// Any other action scrolls by the finger's movement since the last event; moving
				// down 30 pixels gives dy -30, so the content follows the finger.
				int dy = (int) -(y - nLastY);
				listView.smoothScrollBy(dy, 0);
				nLastY = (int) y;
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * Rebuilds mList in place from the screen manager's alarm list and then notifies the adapter;
	 * a null shared list leaves only blank rows.
	 */
	private void updata() {
		mList.clear();
		
		ArrayList<AlertInfo> mTemp = AKScreenManager.getInstance().mAlarmList;
		if (mTemp != null) {
			for (int i = 0; i < mTemp.size(); i++) {
				mList.add(mTemp.get(i));
			}
		}
		if (mList.size() < mInfo.nRow) {
			// pad with empty rows up to nRow
			int nBlank = mInfo.nRow - mList.size();
			for (int i = 0; i < nBlank; i++) {
				// Blank rows get id and group id "-1" and empty texts; 3 alarms with nRow 8 get 5
				// blanks.
				AlertInfo info = new AlertInfo();
				info.groupid = "-1";
				info.id = "-1";
				info.message = "";
				info.sFormatDate="";
				info.sFormatTime="";
				mList.add(info);
			}
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onTime() {
		
	}

	@Override
	public boolean isShow(int value) {
		// Stores the value through itemIsShow and reports the resulting visibility.
		itemIsShow(value);
		return isShow;
	}

	@Override
	public boolean isTouch(int nTouch) {
		return false;
	}

	/**
	 * Types 0 and 1 re-evaluate user-controlled visibility with the stored value. Type 4 reapplies the stored address
	 * value.
	 */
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
		// With neither show mode set, the value is not stored and visibility stays as it was.
		if (showByAddr || showByUser) {
			mInfo.mShowInfo.setnValue(value);
			isShow = popedomIsShow(mInfo.mShowInfo);
		}
	}
}
