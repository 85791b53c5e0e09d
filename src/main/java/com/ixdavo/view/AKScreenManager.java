/*
 * Singleton that builds, caches and switches scene screens and routes packets from AKClientSocket
 * into them. initData loads the scene and item lists from DB and seeds the alarm list. showScreen
 * sends the scene initialization; loadView then either reuses a cached AKScreenView or builds one
 * from each item type's Biz or DB query, and starts a repeating flicker timer on the main looper.
 * updateItem sorts incoming packets by Func: address values go to the current view and can switch
 * scenes when they hit the configured scene address, while alarm packets are merged into
 * mAlarmList. nInitSceneState records whether the view load and the server's Cmd 5 reply have both
 * happened, so the initialization can be sent again.
 */
package com.ixdavo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.ixdavo.cenum.LINE_CLASS;
import com.ixdavo.cenum.ORIENTATION;
import com.ixdavo.client.AKClientSocket;
import com.ixdavo.db.DB;
import com.ixdavo.db.DataBiz;
import com.ixdavo.db.ImgBiz;
import com.ixdavo.db.LineBiz;
import com.ixdavo.db.RectBiz;
import com.ixdavo.db.SwitchBiz;
import com.ixdavo.db.TableBiz;
import com.ixdavo.db.TextBiz;
import com.ixdavo.info.AKItem;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.AddrInfo;
import com.ixdavo.info.AlertInfo;
import com.ixdavo.info.LineInfo;
import com.ixdavo.info.MhmiNetPkg;
import com.ixdavo.info.SceneInfo;
import com.ixdavo.info.ShapInfo;
import com.ixdavo.info.bargraph.ColumnarInfo;
import com.ixdavo.info.button.SwitchButtonInfo;
import com.ixdavo.info.image.ImageProInfo;
import com.ixdavo.info.num.DataShowInfo;
import com.ixdavo.info.pie.PieProInfo;
import com.ixdavo.info.table.TableShowInfo;
import com.ixdavo.info.text.AKTextInfo;
import com.ixdavo.info.xytrend.XytrendproInfo;
import com.ixdavo.mhmi.ContextUtl;
import com.ixdavo.util.AKAddrTools;
import com.ixdavo.util.UserManage;
import com.ixdavo.util.ItemType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class AKScreenManager {
	// 场景id
	public int nSceneId = 0;
	/**
	 * Scene list loaded from DB; loadView scans it by nSid to attach a SceneInfo to each new view.
	 */
	private ArrayList<SceneInfo> mSceneInfos = null;

	// 当前画面
	private AKScreenView mCurrentView = null;

	// boolean is alarm type
	private boolean bHasAlarmItem = false;

	// gen addr
	private AKAddrTools mTools = null;

	/**
	 * Each Biz loader is created the first time loadView meets its item type, then kept for later
	 * scenes.
	 */
	private SwitchBiz mSwitchBiz = null;
	private DataBiz mDataBiz = null;
	private TableBiz mTableBiz = null;
	private TextBiz mTextBiz = null;
	private ImgBiz mImgBiz = null;
	private RectBiz mRectBiz;
	private LineBiz mLineBiz;

	private static AKScreenManager sInstance = null;
	/**
	 * Every view built so far, kept so that returning to a scene reuses it; onDestroyData empties
	 * it.
	 */
	private ArrayList<AKScreenView> mScreenViews = new ArrayList<AKScreenView>();
	/**
	 * Items grouped per scene; loadView picks the group whose first item carries the requested
	 * scene id.
	 */
	private ArrayList<ArrayList<AKItem>> mItemList = null;
	/**
	 * Scene shown before the current one, set in loadView before nSceneId changes.
	 */
	private int nPreSceneId = -1;
	/**
	 * wr and hr are the scale factors passed to each widget's initItem; nDensity feeds
	 * getFontSize.
	 */
	private double wr, hr, nDensity;
	public static synchronized AKScreenManager getInstance() {
		if (null == sInstance) {
			sInstance = new AKScreenManager();
		}
		return sInstance;
	}
	private Context mContext;
	private DB db;
	/**
	 * Needs s with at least three entries: time format, date format and message for the
	 * placeholder alert. The scene and item lists load only when they are null or empty, so a call
	 * after onDestroyData reloads them.
	 */
	public void initData(Context c,double dm,String[] s) {
		nDensity=dm;
		mContext = c;
		db = DB.getInstance();
		if (null == mSceneInfos || mSceneInfos.size() == 0)
			mSceneInfos = db.getSceneList();
		if (null == mItemList || mItemList.size() == 0)
			mItemList = db.getItems();
		
		// Clearing first means addAlarm stores the placeholder at index 0, which alarmUpdate skips
		// by starting its scan at 1.
		mAlarmList.clear();
		AlertInfo info = new AlertInfo();
		info.groupid="-1";
		info.id="-1";
		info.sFormatTime=s[0];
		info.sFormatDate=s[1];
		info.message=s[2];
		info.status="0";
		addAlarm(info);	
	}

	// default 0
	int nInitSceneState = 0;

	/**
	 * Reuses the context and scale factors from the last four-argument call; the LOAD_VIEW handler
	 * takes this path. Ids below 0 or above AKSystemInfo.nMaxNum are ignored.
	 */
	public void showScreen(int sid) {
		if (sid < 0 || sid > AKSystemInfo.nMaxNum) {
			return;
		}
		showScreen(sid, mContext, wr, hr);
	}

	

	private static final int FLICKER = 1;
	private static final int FLICKER_TIME = 100;
	private static long nStartTime;

	/**
	 * Bound to the main looper, so flicker ticks and LOAD_VIEW scene loads both run on the main
	 * thread.
	 */
	Handler mHandler = new Handler(ContextUtl.getInstance().getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == FLICKER) {
				// Schedules the next tick so that ticks average FLICKER_TIME. If 40 ms have passed
				// since the last tick, the delay is 60 ms. If 130 ms have passed, the result is
				// -30, which is raised to the 20 ms floor.
				long len = FLICKER_TIME
						- (System.currentTimeMillis() - nStartTime);
				if (len < 20) {
					len = 20;
				}
				nStartTime = System.currentTimeMillis();
				mHandler.sendEmptyMessageDelayed(FLICKER, len);

				if (mCurrentView != null) {
					mCurrentView.onTime();
				}
			} else if (msg.what == LOAD_VIEW) {
				// arg1 carries the target scene id posted by goSceneByAddr.
				showScreen(msg.arg1);
			}
		}
	};
	private static final int LOAD_VIEW = 2;
 public int getPreSceneId() {
	return nPreSceneId;
}
	public void showScreen(int sid, Context context, double w, double h) {
		if (context == null || sid < 0 || sid > AKSystemInfo.nMaxNum) {
			return;
		}

		Log.d(TAG, "show scene id:" + sid + ",context = " + context);

		mContext = context;
		this.wr = w;
		this.hr = h;
		try {
			// State values: 0 after the initialization is sent, 1 once the view is loaded, 2 when
			// addrUpdate saw a Cmd 5 reply before the load finished, and 3 when both have
			// happened.
			nInitSceneState = 0;
			AKClientSocket.getInstance().initialization(sid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// reset view
		if (mCurrentView != null && mCurrentView.isLogout()) {
			// Leaving a scene flagged bLogout resets the user and the outgoing view before the
			// next scene loads.
			UserManage.getInstance().initUser();
			getInstance().resetView(0);
		}
		mCurrentView = loadView(sid, context);

		// A Cmd 5 reply that arrived before this point leaves the state at 2; the block below
		// handles that by sending the initialization again.
		if (nInitSceneState == 0) {
			nInitSceneState = 1;
		}
		
		if(vCall!=null){
			vCall.onUpdate(mCurrentView);
		}
	

		if (nInitSceneState == 2) {
			nInitSceneState = 3;
			Log.e(TAG, "ak client reset send init scene ...");
			try {
				AKClientSocket.getInstance().initialization(sid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// loadView sets bHasAlarmItem when a loaded scene has an alarm table, and alarms are then
		// requested after the switch.
		if (bHasAlarmItem) {
			Log.d(TAG, "ak client send alarn init ...");
			AKClientSocket.getInstance().getAlert();
		}
	}
	/**
	 * Receives the newly shown view after each showScreen, so the host can place it.
	 */
	public interface AKViewCall{
		public void onUpdate(AbsoluteLayout currentView);
	}
	private AKViewCall vCall;
	public void setViewCall(AKViewCall v){
		vCall=v;
	}
	
	/**
	 * Sends the initialization again for the current scene id.
	 */
	public void initScene() {
		try {
			AKClientSocket.getInstance().initialization(nSceneId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private AKScreenView loadView(int sid, Context context) {
		Log.d(TAG, "ak client load view sid:" + sid);
		// 判断当前场景是不是从其他页面过来的
		if (nPreSceneId != nSceneId) {
			// nPreSceneId ends up holding the outgoing scene id before nSceneId takes the new one.
			nPreSceneId = nSceneId;
		} 
		nSceneId = sid;

		// A cached view returns early after its widgets get the new context and a type 0 reset. It
		// is not sorted, re-added or given a new flicker schedule.
		for (int i = 0; i < mScreenViews.size(); i++) {
			if (mScreenViews.get(i).mInfo != null
					&& mScreenViews.get(i).mInfo.nSid == sid) {
				// 已加载过的画面，直接复用
				mScreenViews.get(i).updateContext(context);
				mCurrentView = mScreenViews.get(i);
				resetView(0);
				return mCurrentView;
			}
		}

		if (null == db)
			db = DB.getInstance();
		if (null == mSceneInfos)
			mSceneInfos = db.getSceneList();

		SceneInfo sInfo = null;
		// sInfo stays null if no scene matches, and showView then skips the background.
		for (int i = 0; i < mSceneInfos.size(); i++) {
			if (mSceneInfos.get(i).nSid == sid) {
				sInfo = mSceneInfos.get(i);
				break;
			}
		}

		mCurrentView = new AKScreenView(context);
		mCurrentView.mInfo = sInfo;

		if (null == mItemList)
			mItemList = db.getItems();

		ArrayList<AKItem> items = null;
		for (int i = 0; i < mItemList.size(); i++) {
			if (sid == mItemList.get(i).get(0).nSceneId) {
				items = mItemList.get(i);
				break;
			}
		}

		// Each case loads every widget of that type for the scene and wraps each in its view
		// class. It tags nItemType and scales the widget with wr and hr before adding it.
		if (items != null) {
			for (int k = 0; k < items.size(); k++) {
				AKItem item = items.get(k);
				switch (item.type) {
				// 图片
				case ItemType.TYPE_IMAGE:
					// 图片biz
					if (mImgBiz == null) {
						mImgBiz = new ImgBiz();
					}
					// 图片控件
					ArrayList<ImageProInfo> imageList = mImgBiz
							.getImageProInfo(sid);
					for (int i = 0; i < imageList.size(); i++) {
						AKImageView imageView = new AKImageView(
								imageList.get(i));
						imageView.nItemType = ItemType.TYPE_IMAGE;
						imageView.initItem(mContext, wr, hr);
						mCurrentView.addItem(imageView);
					}
					break;
				// 矩形
				case ItemType.TYPE_RECT:
					if (mRectBiz == null) {
						mRectBiz = new RectBiz();
					}
					ArrayList<ShapInfo> mShapList = mRectBiz.getRectList(sid);
					for (int i = 0; i < mShapList.size(); i++) {
						RectView rView = new RectView(mShapList.get(i));
						rView.nItemType = ItemType.TYPE_RECT;
						rView.initItem(mContext, wr, hr);
						mCurrentView.addItem(rView);
					}
					break;
				// 按钮
				case ItemType.TYPE_SWITCH:
					if (mSwitchBiz == null) {
						mSwitchBiz = new SwitchBiz();
					}
					ArrayList<SwitchButtonInfo> switchButton = mSwitchBiz
							.getSwitchButton(sid);
					for (int i = 0; i < switchButton.size(); i++) {
						AKButtonView bView = new AKButtonView(
								switchButton.get(i));
						bView.nItemType = ItemType.TYPE_SWITCH;
						bView.initItem(mContext, wr, hr);
						mCurrentView.addItem(bView);
					}
					break;
				// 数字
				case ItemType.TYPE_DATA:
					// 数字
					if (mDataBiz == null) {
						mDataBiz = new DataBiz();
					}
					ArrayList<DataShowInfo> dataShow = mDataBiz.getDatashow(sid);
					for (int i = 0; i < dataShow.size(); i++) {
						AKDataView nView = new AKDataView(dataShow.get(i));
						nView.nItemType = ItemType.TYPE_DATA;
						nView.initItem(mContext, wr, hr);
						mCurrentView.addItem(nView);
					}
					break;
				// 饼图
				case ItemType.TYPE_PIE:
					// Pie, bar graph and XY trend rows come straight from DB rather than from a
					// Biz class.
					ArrayList<PieProInfo> pieList = db.getPieProInfo(sid);
					for (int i = 0; i < pieList.size(); i++) {
						AKPiePicView pieView = new AKPiePicView(pieList.get(i));
						pieView.nItemType = ItemType.TYPE_PIE;
						pieView.initItem(mContext, wr, hr);
						mCurrentView.addItem(pieView);
					}
					break;
				// 柱状图
				case ItemType.TYPE_BARGRAPH:
					ArrayList<ColumnarInfo> coList = db.getColumnar(sid);
					for (int i = 0; i < coList.size(); i++) {
						AKBarGraphView bView = new AKBarGraphView(
								coList.get(i));
						bView.nItemType = ItemType.TYPE_BARGRAPH;
						bView.initItem(mContext, wr, hr);
						mCurrentView.addItem(bView);
					}
					break;
				// 线
				case ItemType.TYPE_LINE:
					if (mLineBiz == null) {
						mLineBiz = new LineBiz();
					}
					// Only straight lines (LINE_CLASS.BEELINE) are loaded for line items.
					ArrayList<LineInfo> mLineList = mLineBiz.getInfos(
							LINE_CLASS.BEELINE, sid);
					for (int i = 0; i < mLineList.size(); i++) {
						AKLineView lineView = new AKLineView(mLineList.get(i));
						lineView.nItemType = ItemType.TYPE_LINE;
						lineView.initItem(mContext, wr, hr);
						mCurrentView.addItem(lineView);
					}
					break;
				// 文本
				case ItemType.TYPE_TEXT:
					if (mTextBiz == null) {
						mTextBiz = new TextBiz();
					}
					ArrayList<AKTextInfo> text = mTextBiz.getText(sid);
					for (int i = 0; i < text.size(); i++) {
						AKTextView tView = new AKTextView(text.get(i));
						tView.nItemType = ItemType.TYPE_TEXT;
						tView.initItem(mContext, wr, hr);
						mCurrentView.addItem(tView);
					}
					break;
				// 告警表 -- 50
				case ItemType.TYPE_ALERT:
					bHasAlarmItem = true;
					if (mTableBiz == null) {
						mTableBiz = new TableBiz();
					}
					ArrayList<TableShowInfo> tableShow = mTableBiz
							.getTableShow(sid);
					for (int i = 0; i < tableShow.size(); i++) {
						AKAlarmView aView = new AKAlarmView(tableShow.get(i));
						aView.nItemType = ItemType.TYPE_ALERT;
						aView.initItem(mContext, wr, hr);
						mCurrentView.addItem(aView);
					}
					break;
				// XY趋势图
				case ItemType.TYPE_XYTREND:
					ArrayList<XytrendproInfo> xyList = db.getXytrendpro(sid);
					for (int i = 0; i < xyList.size(); i++) {
						AKXYTrendView xyView = new AKXYTrendView(xyList.get(i));
						xyView.nItemType = ItemType.TYPE_XYTREND;
						xyView.initItem(mContext, wr, hr);
						mCurrentView.addItem(xyView);
					}
					break;
				default:
					break;

				}
			}
		}

		// Sorting before showView makes widgets show in ascending nZvalue order.
		mCurrentView.sort();
		mCurrentView.showView(context);

		// The view is cached only after showView, so the cache holds only views that have been
		// shown once.
		mScreenViews.add(mCurrentView);

		// Removing pending ticks first keeps a single flicker chain running across scene loads.
		mHandler.removeMessages(FLICKER);
		mHandler.sendEmptyMessageDelayed(FLICKER, FLICKER_TIME);
		return mCurrentView;
	}

	public View getCurrentView() {
		return mCurrentView;
	}

	/**
	 * 发送场景地址
	 * 
	 * @param sid
	 */
	private void writeSiAddr(int sid) {
		if (AKSystemInfo.mSceneAddr != null) {
			try {
				if (mTools == null) {
					mTools = new AKAddrTools();
				}
				// Packs the scene id into two bytes with AKAddrTools and writes them to the
				// configured scene address with length 2.
				byte[] tp = mTools.InttoByte(sid, 2);
				AKSystemInfo.mSceneAddr.address = tp;
				AKClientSocket.getInstance().modifyAddrInfo(
						AKSystemInfo.mSceneAddr.nPlcRegIndex,
						AKSystemInfo.mSceneAddr.nPlcStartAddr,
						AKSystemInfo.mSceneAddr.nAddrLen, 2,
						AKSystemInfo.mSceneAddr.nComType,
						AKSystemInfo.mSceneAddr.nPlcStationIndex, tp, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Type 5 Cmd 0 in state 3 means the view and the first Cmd 5 reply are both done, so the
	 * initialization is sent again. Func 1 carries address values and Func 2 carries alarms; any
	 * exception in either handler is caught here.
	 */
	public void updateItem(MhmiNetPkg response) {
		try {
			if (response.Type == 5
					&& response.Cmd == 0) {
				if (nInitSceneState == 3) {
					AKClientSocket.getInstance().initialization(nSceneId);
				}
			}
			if (response.Func == 1) {
				addrUpdate(response);
			} else if (response.Func == 2) {
				alarmUpdate(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addrUpdate(MhmiNetPkg response) {
		// Cmd 5 advances the handshake: 0 goes to 2 while the view is still loading, and 1 goes to
		// 3 once it is shown.
		if (response.Cmd == 5) {
			Log.d(TAG, "ak client init data ,nInitSceneState = "
					+ nInitSceneState);
			if (nInitSceneState == 0) {
				nInitSceneState = 2;
			} else if (nInitSceneState == 1) {
				nInitSceneState = 3;
			}
		}
		if (response.Cmd == 0) {

			// Cmd 0 delivers the HMI id in the first data byte, after which alarms are requested.
			AKClientSocket.getInstance().HmiId = response.Data[0];
			AKClientSocket.getInstance().getAlert();
		}

		else {
			// Payloads of 4 bytes or fewer are ignored. Larger ones are acknowledged, parsed into
			// AddrInfo entries and applied one by one, each in its own try so one bad entry does
			// not stop the rest.
			if (response.Data.length > 4) {
				AKClientSocket.getInstance().addrInfoReply();
				ArrayList<AddrInfo> rt = AKClientSocket.getInstance()
						.parserAddr(response);
				for (AddrInfo ai : rt) {
					try {
						update(ai);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	private static String TAG = "IxdavoClient";

	private void alarmUpdate(MhmiNetPkg response) {
		// Data longer than one byte is an alarm list; a single byte is a status reply where 1
		// means the address write succeeded. Empty Data throws on Data[0], and updateItem catches
		// it.
		if (response.Data.length > 1) {
			AKClientSocket.getInstance().sendAlertReply();
			byte[] temp = new byte[response.Data.length + 2];
			// FF FE is the UTF-16 little-endian byte-order mark; it is prepended so the UNICODE
			// charset decodes the payload as little-endian text.
			temp[0] = (byte) 0xFF;
			temp[1] = (byte) 0xFE;
			for (int i = 0; i < response.Data.length; i++) {
				temp[i + 2] = response.Data[i];
			}
			String str = "";
			try {
				str = new String(temp, "UNICODE");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// gen alarm list
			List<AlertInfo> alerts = AKClientSocket.getInstance().parserAlert(
					str);

			for (int i = 0; i < alerts.size(); i++) {
				AlertInfo alert = alerts.get(i);
				boolean has = false;
				// Status 1 or 2 clears an alarm: has starts true so the alert is never appended,
				// and any entry with the same group and id is removed. Status 0 raises one: a
				// matching entry is removed and the new alert appended at the end; with no match
				// it is appended after the scan.
				if (alert.status.equals("1") || alert.status.equals("2")) {
					has = true;
				}
				// The scan starts at 1 to keep initData's placeholder at index 0.
				for (int j = 1; j < mAlarmList.size(); j++) {
					AlertInfo info = mAlarmList.get(j);
					// check group and id
					// new alarm
					if (alert.status.equals("0")) {
						if (alert.groupid.equals(info.groupid)
								&& alert.id.equals(info.id)) {
							has = true;
							mAlarmList.remove(j);
							mAlarmList.add(alert);
							Log.d(TAG, "ak client alarm ..." + info.message);
						}
					} else {
						// clear
						if (alert.groupid.equals(info.groupid)
								&& alert.id.equals(info.id)) {
							mAlarmList.remove(j);
							has = true;
							// Stepping j back rechecks the entry that shifted into the removed
							// slot. Example: with the list [placeholder, A(g1, id2)], a status 2
							// alert for g1/id2 leaves [placeholder].
							j--;
							Log.d(TAG, "ak client alarm clear ..."
									+ info.message);
						}
					}
				}

				if (!has) {
					mAlarmList.add(alert);
				}
			}
			// Alarm widgets refresh once, after the whole batch is merged.
			updateAlarm();
		} else {
			if (response.Data[0] == 1) {
				Log.d(TAG, "ak client update addr ok ...");
			} else {
				Log.d(TAG, "ak client update addr fail ...");
			}
		}
	}

	public ArrayList<AlertInfo> mAlarmList = new ArrayList<AlertInfo>();

	/**
	 * Adds only into an empty list; otherwise it just refreshes the alarm widgets, so initData's
	 * placeholder is the entry stored.
	 */
	private void addAlarm(AlertInfo info) {
		if (mAlarmList.size() == 0) {
			mAlarmList.add(info);
		} else {
			updateAlarm();
		}
	}

	/**
	 * 销毁数据
	 */
	public void onDestroyData(boolean open) {

		// Clearing the lists makes the next initData reload them, and emptying the view cache
		// forces every scene to be rebuilt.
		if (mSceneInfos != null) {
			mSceneInfos.clear();
		}

		if (mScreenViews != null) {
			mScreenViews.clear();
		}

		if (mItemList != null) {
			mItemList.clear();
		}

		UserManage.getInstance().onDestroy();
		if (open) {
			DB.getInstance().open(true);
		}
	}

	/**
	 * Forwards touches to the current view; returns false when there is none.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean b = false;
		if (mCurrentView != null) {
			b = mCurrentView.onTouchEvent(event);
		}
		return b;
	}

	private void updateAlarm() {
		if (mCurrentView != null) {
			mCurrentView.updateAlarmItem();
		}
	}

	/**
	 * Type 0 is used when entering a scene and type 3 on a language change; errors are caught and
	 * printed.
	 */
	public void resetView(int type) {
		try {
			if (mCurrentView != null) {
				mCurrentView.resetView(type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 改变语言
	 * 
	 * @param v 语言id
	 */
	public void onLanChange(int v) {
		// Ids up to nCurrentCount inclusive are accepted, and only an actual change triggers the
		// type 3 refresh.
		if (v <= AKSystemInfo.nCurrentCount) {
			if (v != AKSystemInfo.nCurrentLanId) {
				AKSystemInfo.nCurrentLanId = v;
				resetView(3);
			}
		}
	}

	private void update(AddrInfo addr) {
		// Entries missing the AddrInfo, its byte data or its start address are logged and dropped.
		if (addr == null || addr.address == null || addr.nPlcStartAddr == null) {
			Log.d(TAG, "ak client update item addr error ...");
			return;
		}
		if (mCurrentView != null) {
			// The scene address check runs first, so a scene switch is queued while the current
			// view still receives this value.
			goSceneByAddr(addr);
			mCurrentView.updateItem(addr, addr.getPlcStartAddr());

		}
	}

	/**
	 * Last scene id decoded from the scene address, so repeated reports of the same value request
	 * at most one switch.
	 */
	private int nLastId = -1;

	private void goSceneByAddr(AddrInfo addr) {
		if (AKSystemInfo.mSceneAddr != null) {
			AddrInfo ad = AKSystemInfo.mSceneAddr;
			// Matches only when start address, register index, length, station and communication
			// type all equal the configured scene address.
			if (ad.getPlcStartAddr() == addr.getPlcStartAddr()
					&& addr.nPlcRegIndex == ad.nPlcRegIndex
					&& addr.nAddrLen == ad.nAddrLen
					&& addr.nPlcStationIndex == ad.nPlcStationIndex
					&& ad.nComType == addr.nComType) {
				addr.eDateType = 2; // ushort
				if (mTools == null) {
					mTools = new AKAddrTools();
				}
				// The address bytes are decoded with AKAddrTools into the target scene id.
				int v = mTools.BytetoInt(addr.address);
				if (v != nLastId) {
					nLastId = v;
					if (v != nSceneId) {

						// The load goes through the handler so the switch runs on the main looper;
						// a value equal to the current scene only updates nLastId.
						mHandler.obtainMessage(LOAD_VIEW, v, 0).sendToTarget();
					}
				}
			}
		}
	}

	/**
	 * 设置地址变化标志
	 * 
	 * @param bool
	 */
	public void addrChange(boolean bool) {
		// Sets the current view's address-change flag, which its updateItem checks after the
		// widgets run to decide on a type 4 reset.
		if (mCurrentView != null) {
			mCurrentView.setAddrChange(bool);
		}
	}

	public float getFontSize(float size) {
		if (AKSystemInfo.Orientation != ORIENTATION.PORTRAIT) {

			// Text shrinks by 1.8% per nDensity unit when not portrait: nDensity = 5 gives a factor of 0.91,
			// so 20 becomes 18.2.
			size = (float) (size * (1.0 - nDensity * 0.018));
		}
		return size;
	}

	public int getFontHeight(Paint p) {
		Paint.FontMetrics fm = p.getFontMetrics();
		// Ascent is negative, so descent minus ascent is the full line height, rounded up. For
		// example, ascent -14.2 and descent 3.6 give 17.8, returned as 18.
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	/*
	 * 获取颜色
	 */

	public int getColor(int color, int alpha) {
		// Takes the RGB of a 0xRRGGBB value, ignoring any top byte, and pairs it with the given
		// alpha. For example, 0x12FF8000 with alpha 128 gives argb(128, 255, 128, 0).
		int red = (color & 0xff0000) >> 16;
		int green = (color & 0x00ff00) >> 8;
		int blue = (color & 0x0000ff);
		return Color.argb(alpha, red, green, blue);
	}
}
