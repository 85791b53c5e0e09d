/*
 * Lists the user's HMI devices in an expandable list and drives the connection sequence that
 * follows a tap on one of them. The tap opens an option dialog. Its choice of HMI, VNC or VIDEO
 * sets a connection type and local port in the shared AKHmiStateInfo state, then sends HTTP calls
 * through AKMethodTools. Every reply returns to the single HttpReply `call`, which dispatches on
 * the method name to cnntlcLdelete, cnntQuery, cnntAdd or devQuery; each of these may send the
 * next call or end in initDeviceItem. initDeviceItem either opens the VNC or video screen or
 * starts AKClientSocket, whose packets arrive in `sCall` and lead, through doUploadFile and
 * doHMIInfo, to HMIActivity. Work done on callback threads is posted to UIHandler, which runs on
 * the main looper and performs the dialog and list updates.
 */
package com.ixdavo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.adapter.AKSwipeAdapter;
import com.ixdavo.cenum.CONN_TYPE;
import com.ixdavo.client.AKClientSocket;
import com.ixdavo.client.AKMethodTools;
import com.ixdavo.client.HttpTools;
import com.ixdavo.client.JsonTools;
import com.ixdavo.dialog.AKOptionDialog;
import com.ixdavo.dialog.AKSelectDialog;
import com.ixdavo.dialog.AkAlertDialog;
import com.ixdavo.info.AKHmiStateInfo;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.DevicesInfo;
import com.ixdavo.info.MhmiNetPkg;
import com.ixdavo.info.SwipeAdapterInfo;
import com.ixdavo.mhmi.ContextUtl;
import com.ixdavo.mhmi.DialogUtils;
import com.ixdavo.mhmi.R;
import com.ixdavo.util.PkgTools;
import com.ixdavo.util.PushTools;
import com.ixdavo.util.SharePreferenceUtil;
import com.ixdavo.view.AKScreenManager;
import com.ixdavo.view.SlidingMenu;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SdCardPath")
public class DevicesActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnCreateContextMenuListener {

	/**
	 * Message codes (msg.what values) handled by UIHandler; several of them are also passed as the
	 * third argument of DialogUtils.showDialog.
	 */
	private static final int SHOW_DIALOG = 0;
	private static final int DISMISS_DIALOG = 1;
	private static final int GOTO_SHOW_VIEW = 2;
	private static final int ERROR = -1;

	private static final int UPDATE_VIEW = 5;
	private static final int OUT_TIME = 6;
	private static final int SHOW_SELECT_ITEM = 7;
	private static final int SHOW_HINT = 8;
	private static final int UPDATE_PROGRESS = 9;
	private static final int CONN_PASSWD_ERROR = 10;
	private static final int ADD_DEV_TIME = 11;
	private static final int COLLAPSE = 12;
	private static final int UPDATE_DEVS = 13;
	/**
	 * Milliseconds between starting the socket in initDeviceItem and the OUT_TIME hint, unless a
	 * packet of type 4, 5 or 6 removes the pending message first.
	 */
	private static final int TIME = 15000;

	/**
	 * Whole text of the last type-6 packet; initDeviceItem hands it to VIDEOActivity on the second
	 * video pass.
	 */
	private static String rtspURL = null;

	private static String TAG = "HmiRemote";
	/**
	 * Set to the newest instance in onCreate and not cleared in this class.
	 */
	public static DevicesActivity instance = null;
	/**
	 * Both counters are read by UPDATE_PROGRESS to build the download percentage; this class never
	 * writes them.
	 */
	public static long nDownProgress = 0L;
	public static long nDownFileSize = 0L;

	private ProgressDialog m_Dialog = null;

	private SlidingMenu mSlidingMenu;
	private ImageView mCoverImageView;
	private LinearLayout mDevicesLayout, mEmailLayout, mSettingLayout,
			mHelpLayout, mAboutLayout;
	private TextView mAccountNameTxt;
	private EditText eSearch;
	private ImageView mAddDevBtn; 
	/**
	 * Peer id of the last tapped device; oCall compares it with the persisted
	 * AKHmiStateInfo.sConnPeerID to choose between querying an existing connection and rebuilding
	 * one.
	 */
	private String sPeerID = "";

	/**
	 * Overwritten by each socket start in initDeviceItem, then passed to HMIActivity by
	 * showHmiView.
	 */
	private int nPort = 10105;
	AlertDialog.Builder builder;
	SimpleAdapter ipadapter;
	/**
	 * Host picked in the camera list dialog; sent as the remote address when the video connection
	 * is added on port 10110.
	 */
	String linkIp;
	private EditText hmiEditText, codEditText;
	private LinearLayout devAddLayout;
	private Button getCodeView;

	/**
	 * Rows of the camera list dialog, each a map with the single key "text"; mSelected holds one
	 * flag per row.
	 */
	ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	Boolean[] mSelected;

	private ExpandableListView mListView;
	private ArrayList<SwipeAdapterInfo> mGroupList;
	private AKSwipeAdapter adapter;

	/**
	 * Flat device list, refilled by devQuery or by the local-login branch of onResume, then
	 * regrouped into mGroupList by UPDATE_VIEW.
	 */
	public ArrayList<DevicesInfo> mDevicesList;

	private AkAlertDialog alertDialog;
	private AKSelectDialog mTopRightPop;

	/**
	 * Bound to the main looper in onCreate, so messages sent from socket or HTTP callback threads
	 * are handled on the UI thread.
	 */
	private UIHandler handler;

	/**
	 * Assigned only from a Func 4 packet in doHMIInfo.
	 */
	private String sConnPasswd = "";
	/**
	 * 0 takes the path through AKMethodTools (commented as the external network); any other value
	 * connects to AKSystemInfo.sLocalHost directly.
	 */
	private int nLoginType;
	/**
	 * Index of the group expanded last; onChildClick reads the child from this group, not from
	 * groupPosition.
	 */
	private int nGid = 0;

	/* 点击选择 */
	ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			if (mGroupList.size() > 0) {
				SwipeAdapterInfo group = mGroupList.get(nGid);
				DevicesInfo dev = group.mChildrenList.get(childPosition);
				// A status of "" or "0" shows the device-off dialog and returns false; any other
				// status goes on to the option dialog.
				if (dev.getStatus().equals("") || dev.getStatus().equals("0")) {
					DialogUtils.getInstance().showDialog(DevicesActivity.this,
							getString(R.string.devisoff), DISMISS_DIALOG);
					return false;
				}
				Log.d(TAG, "ak client clict dev peer id:" + sPeerID + " ......");
				// The peer id and S/N are kept here and persisted later by initDeviceItem, once a
				// connection is actually started.
				sPeerID = dev.getPId()+"";
				AKHmiStateInfo.SNCode = dev.getSn();
				DialogUtils.getInstance().showOptionDialog(DevicesActivity.this,
						oCall);
			}
			return true;
		}
	};

	/* 展开 */
	ExpandableListView.OnGroupExpandListener groupClickListener = new ExpandableListView.OnGroupExpandListener() {

		@Override
		public void onGroupExpand(int groupPosition) {
			nGid = groupPosition;
			// Collapses every other group so at most one is open, which keeps nGid pointing at the
			// visible one.
			for (int i = 0; i < mGroupList.size(); i++) {
				if (groupPosition != i) {
					mListView.collapseGroup(i);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "ak client DevicesActivity onCreate ... " + this);
		
		this.setContentView(R.layout.activity_devices);

		mSlidingMenu = (SlidingMenu) findViewById(R.id.root);
		mCoverImageView = (ImageView) findViewById(R.id.menu_right_cover);
		mSlidingMenu.setCoverView(mCoverImageView);
		mDevicesLayout = (LinearLayout) findViewById(R.id.menu_devices_layout);
		mEmailLayout = (LinearLayout) findViewById(R.id.menu_email_layout);
		mSettingLayout = (LinearLayout) findViewById(R.id.menu_setting_layout);
		mHelpLayout = (LinearLayout) findViewById(R.id.menu_help_layout);
		mAboutLayout = (LinearLayout) findViewById(R.id.menu_about_layout);
		mAccountNameTxt = (TextView) findViewById(R.id.menu_account);
		mDevicesLayout.setOnClickListener(listener);
		mEmailLayout.setOnClickListener(listener);
		mSettingLayout.setOnClickListener(listener);
		mHelpLayout.setOnClickListener(listener);
		mAboutLayout.setOnClickListener(listener);
		mCoverImageView.setOnClickListener(listener);
		mAccountNameTxt.setText(AKSystemInfo.sAccountName);
		// Must exist before onResume, since onResume and every callback post through it.
		handler = new UIHandler(getMainLooper());

		// Publishes this activity as the static instance and as AKSystemInfo's current activity.
		instance = this;
		AKSystemInfo.setmCurrentActivity(this);
		// Stops the push service when the device list is created.
		PushServerRestart();
	}
	private void  PushServerRestart(){
		// Sends a stop request through the application context for the service registered under
		// this action; nothing in this class starts it again.
		Intent serverSocket = new Intent();
		serverSocket.setAction("com.ixdavo.client.pushserver");
		ContextUtl.getInstance().stopService(serverSocket);
	}
	@Override
	protected void onResume() {
		super.onResume();

		Log.d(TAG, "ak client DevicesActivity onResume ... " + this);
		AKSystemInfo.showModel(this, 0);
		
		// Both run on every resume, so the device list, group list, adapter and progress dialog
		// are new objects after each return to this screen.
		initData();
		initUI();
		
		// Restores the peer id, S/N and the three per-type ports that initDeviceItem and cnntAdd
		// saved, so oCall can tell whether the tapped device is the one already connected.
		AKHmiStateInfo.sConnPeerID = SharePreferenceUtil.getInstance().getConnPeerId();
		AKHmiStateInfo.SNCode = SharePreferenceUtil.getInstance().getHmiSn();
		
		AKHmiStateInfo.setConnPort(SharePreferenceUtil.getInstance().getConnPort(CONN_TYPE.HMI), CONN_TYPE.HMI);
		AKHmiStateInfo.setConnPort(SharePreferenceUtil.getInstance().getConnPort(CONN_TYPE.VNC), CONN_TYPE.VNC);
		AKHmiStateInfo.setConnPort(SharePreferenceUtil.getInstance().getConnPort(CONN_TYPE.VIDEO), CONN_TYPE.VIDEO);

		nLoginType = AKSystemInfo.getLoginType(DevicesActivity.this);
		if (nLoginType == 0) {
			Log.d(TAG, "ak client onResume,S/N:" + AKHmiStateInfo.SNCode + ",peerID:" + AKHmiStateInfo.sConnPeerID);
			int first = 0;
			int count = 200;
			// Requests up to 200 devices starting at index 0; the reply arrives as "devquery" in
			// call.onResult.
			AKMethodTools.getInstance().getHMI(first, count,  call);
			handler.removeMessages(UPDATE_DEVS);
			// Schedules one more fetch after 10 s; the UPDATE_DEVS case does not reschedule
			// itself, so this is a single extra refresh.
			handler.sendEmptyMessageDelayed(UPDATE_DEVS, 10000);
		} else {
			SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
			String dateStr = simpleDate.format(new Date());            // new Date()为获取当前系统时间
			
			// The local login shows one entry for the local host with status "1", so onChildClick
			// treats it as online.
			mDevicesList.clear();
			DevicesInfo devices = new DevicesInfo();
			devices.setSn(AKSystemInfo.sLocalHost);
			devices.setPId("");
			devices.setStatus("1");
			devices.setLoginTime(dateStr);
			mDevicesList.add(devices);
			if (adapter != null) {
				handler.sendEmptyMessage(UPDATE_VIEW);
			}
		}
	}
	
	protected void onStop() {
		super.onStop();
		
		// Drops a pending delayed refresh, so no getHMI request is sent while the activity is
		// stopped.
		handler.removeMessages(UPDATE_DEVS);
	}
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Closes the connection-type dialog so it is not left attached to a destroyed activity.
		DialogUtils.getInstance().dismissOptionDialog();
		Log.d(TAG, "ak client DevicesActivity onDestroy ... " + this);
	}

	@Override
	public void onBackPressed() {
		// Shows an exit confirmation instead of calling super, so a back press does not finish the
		// activity by itself.
		DialogUtils.getInstance().showDialog(this, getString(R.string.issureexit),
				0);
		Log.d(TAG, "ak client DevicesActivity onBackPressed ... ");
	}
	
	public void initData() {
		// onResume calls this before every refill, so the list never carries entries over from a
		// previous resume.
		mDevicesList = new ArrayList<DevicesInfo>();
	}

	private void initUI() {
		setMenuButton();
		set_eSearch_TextChanged();
		set_ivDeleteText_OnClick();
		set_mListView_adapter();

	}

	private void setMenuButton() {
		ImageView settingBtn = (ImageView) findViewById(R.id.setting);
		settingBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSlidingMenu.toggle();
			}
		});
	}

	private void set_mListView_adapter() {
		mListView = (ExpandableListView) findViewById(R.id.ListView);

		mGroupList = new ArrayList<SwipeAdapterInfo>();
		// The adapter holds mGroupList itself, so UPDATE_VIEW edits that list in place and only
		// needs notifyDataSetChanged.
		adapter = new AKSwipeAdapter(mGroupList, this);
		mListView.setAdapter(adapter);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setChildDivider(getResources().getDrawable(R.drawable.shape_line));
		mListView.setOnChildClickListener(childClickListener);
		mListView.setOnGroupExpandListener(groupClickListener);

		// The single progress dialog that SHOW_DIALOG, DISMISS_DIALOG, UPDATE_PROGRESS, OUT_TIME
		// and GOTO_SHOW_VIEW act on.
		m_Dialog = new ProgressDialog(this);

	}

	private void set_eSearch_TextChanged() {
		eSearch = (EditText) findViewById(R.id.etSearch);
		eSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 分组数据
	 */
	private void getmDataSub(ArrayList<DevicesInfo> list) {
		// Builds one "my_device" group that holds every device of list in order, with nNum equal
		// to its size; 3 devices give one group of 3 children. UPDATE_VIEW clears mGroupList
		// first, so the list shows exactly one group.
		SwipeAdapterInfo gInfo = new SwipeAdapterInfo();
		gInfo.bUnfold = true;
		gInfo.nNum = list.size();
		gInfo.sName = getString(R.string.my_device);
		ArrayList<DevicesInfo> devs;
		devs = new ArrayList<DevicesInfo>();
		gInfo.mChildrenList = devs;

		for (int i = 0; i < list.size(); i++) {
			DevicesInfo dev = list.get(i);
			gInfo.mChildrenList.add(dev);
		}
		mGroupList.add(gInfo);

	}

	private void set_ivDeleteText_OnClick() {
		mAddDevBtn = (ImageView) findViewById(R.id.devices_add);
		mAddDevBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selection dialog is created once and reused on later taps.
				if (mTopRightPop == null) {
					mTopRightPop = new AKSelectDialog(DevicesActivity.this);
				}
				mTopRightPop.showDialog(iSelectCall);

			}
		});
	}

	AKSelectDialog.ISelectCall iSelectCall = new AKSelectDialog.ISelectCall() {

		@Override
		public void onSelect(int index) {
			// Choice 1 opens the add-device dialog and, like choice 3, refreshes the list after
			// 500 ms; any other index does nothing here.
			if (index == 1) {
				showDevAddDialog(DevicesActivity.this);
				handler.removeMessages(UPDATE_DEVS);
				handler.sendEmptyMessageDelayed(UPDATE_DEVS, 500);
			} else if (index == 3) {
				handler.removeMessages(UPDATE_DEVS);
				handler.sendEmptyMessageDelayed(UPDATE_DEVS, 500);
			}
		}
	};

	/*******************************************
	 * Device Item click OP
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	AKOptionDialog.IOptionCall oCall = new AKOptionDialog.IOptionCall() {
		@Override
		public void onOption(CONN_TYPE type) {
			// Maps the choice to a type and local port: HMI 10105, VIDEO 10110, anything else VNC
			// 7430.
			if (type == CONN_TYPE.HMI) {
				AKHmiStateInfo.eConnType = CONN_TYPE.HMI;
				AKHmiStateInfo.nLocalLogingPort = 10105;
			} else if (type == CONN_TYPE.VIDEO) {
				AKHmiStateInfo.eConnType = CONN_TYPE.VIDEO;
				AKHmiStateInfo.nLocalLogingPort = 10110;
			} else {
				AKHmiStateInfo.eConnType = CONN_TYPE.VNC;
				AKHmiStateInfo.nLocalLogingPort = 7430;
			}
			// Resets both step counters so the multi-step VNC and video sequences always start at
			// step 0.
			AKHmiStateInfo.nConnIndex = 0;
			AKHmiStateInfo.nVideoConnIndex =0;
			// The spinner shown here is closed later by a failure, a timeout or the switch to
			// another screen.
			handler.sendEmptyMessage(SHOW_DIALOG);

			if (nLoginType == 0) { // 外网
				// If this is the persisted peer, its existing connection is queried (reply in
				// cnntQuery); otherwise the new peer is recorded and the local connection is
				// deleted first (reply in cnntlcLdelete).
				if (!sPeerID.equals("") && sPeerID.equals(AKHmiStateInfo.sConnPeerID)) {
					Log.d(TAG, "ak client query connect start ... ");
					// Video queries 10105, the first stage of the video sequence, instead of the
					// stored port.
					if(AKHmiStateInfo.eConnType == CONN_TYPE.VIDEO){
					AKMethodTools.getInstance().queryconnt(
							AKHmiStateInfo.sConnPeerID, "10105", call);	
					}else{
					AKMethodTools.getInstance().queryconnt(
							AKHmiStateInfo.sConnPeerID, AKHmiStateInfo.getConnPort(), call);
					}
				} else { // 删除本地连接
					AKHmiStateInfo.sConnPeerID = sPeerID;
					Log.d(TAG, "ak client delete local connect start ... ");
					AKMethodTools.getInstance().deleteLocalConnect(
							AKHmiStateInfo.getConnPort(), call);
				}
			} else {
				try {
					// A local login skips HTTP and connects straight to the local host on the
					// chosen port.
					initDeviceItem(AKSystemInfo.sLocalHost, AKHmiStateInfo.nLocalLogingPort, AKHmiStateInfo.eConnType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Re-entry guard for initDeviceItem: true only while its socket branch runs, so a second call
	 * in that window returns at once.
	 */
	private boolean bStartLoadData = false;
	
	
	private String sMac = "";
	private String sHost = "";

	public void initDeviceItem(String host, int port, CONN_TYPE type) throws Exception {
		if (bStartLoadData) {
			Log.d(TAG, "ak client loading data ...");
			return;
		}
		Log.d(TAG, "ak client connect,ip:" + host + ",port:" + port + " >>>>>");
		// Persists S/N, peer id and type so the next onResume can restore them and oCall can match
		// the peer.
		SharePreferenceUtil.getInstance().setHmiSn(AKHmiStateInfo.SNCode);
		SharePreferenceUtil.getInstance().setConnPeerId(AKHmiStateInfo.sConnPeerID);
		SharePreferenceUtil.getInstance().setDeleteConn(true);
		if(AKHmiStateInfo.eConnType == CONN_TYPE.VNC){
			SharePreferenceUtil.getInstance().setConnType("VNC");
		}else if(AKHmiStateInfo.eConnType == CONN_TYPE.VIDEO){
			SharePreferenceUtil.getInstance().setConnType("VIDEO");
		}else{
			SharePreferenceUtil.getInstance().setConnType("HMI");
		}
		// VNC opens AKVncActivity with the host and port and starts no socket.
		if(AKHmiStateInfo.eConnType == CONN_TYPE.VNC){
			handler.sendEmptyMessage(DISMISS_DIALOG);
			Intent intent = new Intent(DevicesActivity.this, AKVncActivity.class);
		    intent.putExtra("host", host);
		    intent.putExtra("port", port);
		    startActivity(intent);
		    bStartLoadData = false;
		    AKHmiStateInfo.hasConnVnc  = true;
		} else if(AKHmiStateInfo.eConnType == CONN_TYPE.VIDEO&&AKHmiStateInfo.nVideoConnIndex==1){
			Handler handle = new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					Intent intent = new Intent(DevicesActivity.this, VIDEOActivity.class);
					intent.putExtra("rtspURL", rtspURL);
					startActivity(intent);
					bStartLoadData = false;
					AKHmiStateInfo.hasConnVIDEO  = true;
					try {
						AKClientSocket.getInstance().exit();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
			});
			handle.sendEmptyMessageDelayed(0, 1000);
			
		 } else {
				// HMI and the first video pass start the socket with sCall as listener, then arm
				// the OUT_TIME timeout; bShowOutTimeHint lets that timeout show its hint once.
				bStartLoadData = true;
				AKHmiStateInfo.hasConnHmi  = true;
				 
				AKClientSocket.getInstance().setISocketCall(sCall);
				Log.d(TAG, "HmiId : "+AKClientSocket.getInstance().HmiId);
				AKClientSocket.getInstance().startNet(host, port);

				Log.d(TAG, "AKSystemInfo.bShowOutTimeHint=true ......");
				AKSystemInfo.bShowOutTimeHint = true;
				// Removing before sending keeps at most one timeout pending across repeated
				// connects.
				handler.removeMessages(OUT_TIME);
				handler.sendEmptyMessageDelayed(OUT_TIME, TIME); 
				// Remembered so showHmiView can pass host and port to HMIActivity.
				sHost = host;
				nPort = port;
				bStartLoadData = false;
			}
	}

	/**
	 * @param pkg
	 */
	private void doUploadFile(MhmiNetPkg pkg) {
		try {
			// Cmd 5 with no data shows the no-file hint and closes the spinner; every other packet
			// goes to PkgTools.
			if (pkg.Cmd == 5 && (pkg.Data == null || pkg.Data.length == 0)) {
				Log.e(TAG, "ak client get md5 error ...");
				
				handler.sendEmptyMessage(DISMISS_DIALOG);
				handler.obtainMessage(SHOW_HINT ,getString(R.string.noisexistfile)).sendToTarget();
			} else {
				
				
				// PkgTools result: 1 shows the spinner, 2 opens the HMI view without unpacking, 3
				// and 5 unpack first, 4 refreshes the progress text; other values do nothing.
				int rc = PkgTools.getInstance().doUploadFile(pkg);
				if (rc == 1) {
					sendMsg(SHOW_DIALOG);
				} else if (rc == 2) {
					showHmiView(false);
				} else if (rc == 3) {
					showHmiView(true);
				} else if (rc == 4) {
					handler.obtainMessage(UPDATE_PROGRESS, 0,
							0).sendToTarget();
				} else if (rc == 5) {
					showHmiView(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doHMIInfo(MhmiNetPkg pkg) {
		// Func 3 shows the connection-full hint and closes the socket.
		if (pkg.Func == 3) {
			handler.sendEmptyMessage(DISMISS_DIALOG);
			handler.obtainMessage(SHOW_HINT, getString(R.string.devconnfill))
					.sendToTarget();

			AKClientSocket.getInstance().onClose();
			
			Log.d(TAG, "ak client dev conn num >10 ... "
					+ AKSystemInfo.bShowOutTimeHint);
		} else if (pkg.Func == 4) {
			// Func 4 treats empty data or a zero first byte as a wrong password; otherwise the
			// bytes become the password text and the socket id is requested.
			if (pkg.Data == null || pkg.Data.length == 0 || pkg.Data[0] == 0) {
				Log.e(TAG, "ak client conn hmi passwd error >>>");
				handler.sendEmptyMessage(CONN_PASSWD_ERROR);
				handler.sendEmptyMessage(DISMISS_DIALOG);
			} else {
				sConnPasswd = new String(pkg.Data);
				AKClientSocket.getInstance().getSocketID();
				Log.d(TAG, "ak client conn hmi passwd received ...");
			}
		} else if (pkg.Func == 7) {
			// This runs on the socket's thread, which has no Looper for a dialog: both dialogs
			// are shown on the UI thread.
			if (pkg.Cmd == 2) {
				runOnUiThread(new Runnable() {
					public void run() {
						DialogUtils.getInstance().showDialog(DevicesActivity.this,
								getString(R.string.isUpdateVersion), GOTO_SHOW_VIEW);
					}
				});
			} else if (pkg.Cmd == 3) {
				// Cmd 3 reports failure when the first byte is 0 and success otherwise; empty data
				// shows nothing.
				if (pkg.Data != null && pkg.Data.length > 0) {
					String msg = getString(R.string.updateSucc);
					if (pkg.Data[0] == 0) {
						msg = getString(R.string.updateFail);
					}
					handler.obtainMessage(SHOW_HINT, msg).sendToTarget();
				}
			}
		}
	}

	private void showHmiView(boolean unzip) {
		
       
		// Device folder = AKSystemInfo.getPath() + sFileBuffer + S/N; its App.akz is unpacked into
		// getPath() itself.
		final String filePath = AKSystemInfo.getPath() + AKSystemInfo.sFileBuffer + AKHmiStateInfo.getSNCode();
		
		if(unzip){
			try{
				Log.d(TAG, "ak client unzip filePath:" + filePath);
				String unzipDir = AKSystemInfo.getPath();
				AKClientSocket
						.getInstance()
						.unZipFiles(
				new File(filePath+"/App.akz"), unzipDir);
				// Records which S/N the unpacked files belong to, then resets the screen manager's
				// data.
				SharePreferenceUtil.getInstance().setUnZipSN(AKHmiStateInfo.getSNCode());
				AKScreenManager.getInstance().onDestroyData(true);
			}catch(Exception e){
				e.printStackTrace();
				Log.d(TAG, e.getMessage());
			}
		}
	
		Message msg = new Message();
		msg.what = GOTO_SHOW_VIEW;
		Bundle bundle = new Bundle();
		bundle.putString("host", sHost);
		bundle.putInt("port", nPort);
		bundle.putString("mac", sMac);
		bundle.putString("deviceDir", filePath);
		msg.setData(bundle);
		// After 200 ms the GOTO_SHOW_VIEW case closes the dialogs, clears the timeout flag and
		// starts HMIActivity with this bundle as extras.
		handler.sendMessageDelayed(msg, 200);
	}

	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		// Posts a bare message with code flag to UIHandler.
		handler.sendMessage(msg);
	}

	/**
	 * Dispatches the message codes above on the main looper; each case checks m_Dialog for null,
	 * since it is first created in onResume.
	 */
	class UIHandler extends Handler {
		
		public UIHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case ERROR: {
				String error = msg.getData().getString("error");
				Toast.makeText(DevicesActivity.this, error, Toast.LENGTH_SHORT)
						.show();
			}
				break;
			case SHOW_DIALOG:
				if (m_Dialog != null) {
					m_Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					m_Dialog.setCancelable(true);
					m_Dialog.setCanceledOnTouchOutside(false);
					m_Dialog.setMessage(getString(R.string.devconning));
					m_Dialog.show();
				}
				break;
			case DISMISS_DIALOG:
				if (m_Dialog != null) {
					m_Dialog.dismiss();
				}
				break;

			case GOTO_SHOW_VIEW: {
				if (m_Dialog != null) {
					m_Dialog.dismiss();
				}
				// Clearing the flag keeps a pending OUT_TIME from showing its hint after the view
				// has opened.
				AKSystemInfo.bShowOutTimeHint = false;
				DialogUtils.getInstance().dismissDialog();

				Intent intent = new Intent(DevicesActivity.this, HMIActivity.class);
				intent.putExtras(msg.getData());
				startActivity(intent);
			}
				break;

			case SHOW_SELECT_ITEM:
				DialogUtils.getInstance().showOptionDialog(DevicesActivity.this, oCall);
				break;

			case UPDATE_VIEW:
				// Rebuilds the single group from mDevicesList before notifying the adapter.
				mGroupList.clear();
				getmDataSub(mDevicesList);
				if (adapter != null) {
					adapter.notifyDataSetChanged();

				}
				// 完成刷新后
				handler.sendEmptyMessageDelayed(COLLAPSE,300);
			
				break;
			// This case expands group 0, 300 ms after each rebuild; the expand also runs
			// onGroupExpand, which sets nGid to 0.
			case COLLAPSE: {
				mListView.expandGroup(0);
			}
			break;
			case SHOW_HINT: {
				String hint = (String) msg.obj;
				DialogUtils.getInstance().showDialog(DevicesActivity.this, hint,
						DISMISS_DIALOG);
			}
				break;
			case OUT_TIME: {
				Log.d(TAG, "ak client out time ... " + AKSystemInfo.bShowOutTimeHint);

				if (m_Dialog != null) {
					m_Dialog.dismiss();
				}
				// The flag is cleared first, so the timeout hint shows at most once per connect.
				if (AKSystemInfo.bShowOutTimeHint) {
					AKSystemInfo.bShowOutTimeHint = false;
					DialogUtils.getInstance().showDialog(DevicesActivity.this,
							getString(R.string.inittimeout), DISMISS_DIALOG);
				}
			}
				break;
			case UPDATE_PROGRESS: {
				if (m_Dialog != null) {
					int p = 0;
					if(nDownFileSize > 0){
						// Example: 1,572,864 of 3,145,728 bytes gives 50, and the size shows as
						// "3.00M"; a size of 0 leaves p at 0 instead of dividing by zero.
						p = (int) (nDownProgress / (double) nDownFileSize * 100);
					}
					double fileSize = (double) nDownFileSize / 1024 / 1024;
					Log.d(TAG, "nDownFileSize = " + nDownFileSize + ",nDownProgress = " + nDownProgress);
					m_Dialog.setMessage(getString(R.string.filesize)
							+ String.format("%.2f", fileSize) + "M,"
							+ getString(R.string.downloaded) + p + "%");
				}
			}
				break;

			case CONN_PASSWD_ERROR: {
				String pw = getString(R.string.passErr);
				DialogUtils.getInstance().showDialog(DevicesActivity.this, pw,
						DISMISS_DIALOG);
			}
				break;
			case ADD_DEV_TIME: {
				// A 30 s countdown ticking once a second on the get-code button (see TimeCount).
				time = new TimeCount(30000,1000);
				time.start();
			}
			break;
			case UPDATE_DEVS:{
				// Refreshes only for the remote login; the local list is fixed.
				if(nLoginType == 0){
				Log.d(TAG, "ak client onResume,S/N:" + AKHmiStateInfo.SNCode + ",peerID:" + AKHmiStateInfo.sConnPeerID);
				int first = 0;
				int count = 200;
				AKMethodTools.getInstance().getHMI(first, count, call);
				}
				
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * AKClientSocket socket回调
	 */
	AKClientSocket.ISocketCall sCall = new AKClientSocket.ISocketCall() {

		@Override
		public void onRecv(MhmiNetPkg pkg) {
				
					
					try {
	
						Log.d(TAG, "Devices pkg.Type=" + pkg.Type);
						// Type 5 cancels the timeout; video then asks for the camera IP list, any
						// other type hands the packet to PkgTools.doID.
						if (pkg.Type == 5) {
							AKSystemInfo.bShowOutTimeHint = false;
							handler.removeMessages(OUT_TIME);
							if(AKHmiStateInfo.eConnType == CONN_TYPE.VIDEO){
								AKClientSocket.getInstance().getCameraIP();
							}else{
							PkgTools.getInstance().doID(pkg);
							}
						} else if (pkg.Type == 1) { // 下载工程
							doUploadFile(pkg);
						} else if (pkg.Type == 4) { // HMI信息返回
							AKSystemInfo.bShowOutTimeHint = false;
							handler.removeMessages(OUT_TIME);
							doHMIInfo(pkg);
							
						} 
						else if(pkg.Type == 0x06) {
							AKSystemInfo.bShowOutTimeHint = false;
							handler.removeMessages(OUT_TIME);
							handler.sendEmptyMessage(DISMISS_DIALOG);
							// Type 6 is the camera list that follows getCameraIP in the video
							// sequence.
							Log.d(TAG, "Devices pkg.Type=" + pkg.Type + "pkg.Data=" + new String(pkg.Data));
							rtspURL = new String(pkg.Data);
							// Each CRLF-separated line keeps the text after its last '@' up to the
							// first ':'; "a@b@host:1/x" gives "host". A line without ':' throws,
							// the catch below takes it, and no dialog is built.
							String sourceStrArray[] = rtspURL.split("\r\n");
							mData.clear();
							for(int i = 0;i<sourceStrArray.length;i++){
								String temp = sourceStrArray[i].substring(sourceStrArray[i].lastIndexOf("@")+1);

								Map<String, Object> item = new HashMap<String, Object>();
								item.put("text", temp.substring(0,temp.indexOf(":")));
								mData.add(item);
							}
							 // The dialog is built on the UI thread; this socket thread goes on reading.
							 runOnUiThread(new Runnable() {
								 public void run() {
									 CreateDialog();
								 }
							 });
						    
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
		}

		@Override
		public void onError() {

			Log.e(TAG, "ak client recv data error ...");
		}

		@Override
		public void outTime() {
			Log.e(TAG, "ak client recv data out time ...");
		}
	};

	private void cnntlcLdelete(String[] list, int result) {
		try {
			// Results 0 and 18 continue the sequence; any other result ends it with the
			// connect-failed dialog.
			if (result == 0 || result == 18) { // 重复添加也可以连接
				if (AKHmiStateInfo.eConnType == CONN_TYPE.VNC) {
					// VNC alternates steps: step 0 moves to 1 and deletes local 7530; step 1 moves
					// back to 0 and adds 7430, whose reply continues in cnntAdd.
					if (AKHmiStateInfo.nConnIndex == 0) {
						AKHmiStateInfo.nConnIndex = 1;
						AKMethodTools.getInstance().deleteLocalConnect("7530",
								call);
					} else {
						AKHmiStateInfo.nConnIndex = 0;
						String port = "7430";
						AKMethodTools.getInstance().addConnect(
								AKHmiStateInfo.sConnPeerID, "", port, port,
								AKHmiStateInfo.eConnType, call);
					}
				} else if(AKHmiStateInfo.eConnType == CONN_TYPE.VIDEO){
					// Two separate checks: step 0 adds 10105 with no remote host, step 1 adds
					// 10110 with the picked linkIp.
					if(AKHmiStateInfo.nVideoConnIndex == 0){
						String port = "10105";
						AKMethodTools.getInstance().addConnect(
								AKHmiStateInfo.sConnPeerID, "", port, port,
								AKHmiStateInfo.eConnType,  call);
					}if(AKHmiStateInfo.nVideoConnIndex == 1){
						String port = "10110";
						AKMethodTools.getInstance().addConnect(
								AKHmiStateInfo.sConnPeerID, linkIp, port, port,
								AKHmiStateInfo.eConnType, call);
					}	
				} else if (AKHmiStateInfo.eConnType == CONN_TYPE.HMI) {
					String port = "10105";
					AKMethodTools.getInstance().addConnect(
							AKHmiStateInfo.sConnPeerID, "", port, port,
							AKHmiStateInfo.eConnType, call);
				}
			} else {
				handler.sendEmptyMessage(DISMISS_DIALOG);
				DialogUtils.getInstance().showDialog(DevicesActivity.this,
						getString(R.string.devconnfail), DISMISS_DIALOG);

				Log.e(TAG, "ak client delete local connect error ...");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	private void devQuery(String[] list, int result) {
 		// A non-zero result leaves the current list and view as they are.
 		if (result == 0) {
			mDevicesList.clear();				
			PkgTools.getInstance().devQuery(list, result, mDevicesList);
			// PushTools gets the same list object that the view shows.
			PushTools.getInstance().setDevList(mDevicesList);
			if (adapter != null) {
				handler.sendEmptyMessage(UPDATE_VIEW);
			}
		} 
	}

	private void cnntQuery(String[] list, int result) {

		try {
			if (list != null && list.length >= 2) {
				// list[1] is read as "host:port"; "h:10106" gives host h and port 10106, and a
				// missing or non-numeric port keeps 10105.
				String[] pp = list[1].split(":");
				int port = 10105;
				try {
					port = Integer.valueOf(pp[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(result == 0){
					if (AKHmiStateInfo.eConnType == CONN_TYPE.VNC) {
						// VNC trace: step 0 moves to 1 and queries 7530; the next success at step
						// 1 resets to 0 and connects on 7430.
						if (AKHmiStateInfo.nConnIndex == 0) {
							AKHmiStateInfo.nConnIndex++;

							port = 7530;
							AKMethodTools.getInstance().queryconnt(
									AKHmiStateInfo.sConnPeerID, String.valueOf(port),  call);
						} else if(AKHmiStateInfo.nConnIndex == 1){
							AKHmiStateInfo.nConnIndex = 0;
							port = 7430;
							// 连接
							initDeviceItem(pp[0], port, AKHmiStateInfo.eConnType);
						}
					} else if (AKHmiStateInfo.eConnType == CONN_TYPE.VIDEO) {
								initDeviceItem(pp[0], port, AKHmiStateInfo.eConnType);	
								
					}else {
						initDeviceItem(pp[0], port, AKHmiStateInfo.eConnType);
					}
				}else if (result == 18) { // 重复添加也可以连接
					Log.d(TAG,"ak client add hmi  ...");
						// Result 18 picks the port from the current step and adds the connection
						// again; a VNC step above 1 stops here.
						if (AKHmiStateInfo.eConnType == CONN_TYPE.VNC) {
							if(AKHmiStateInfo.nConnIndex == 0){
								port = 7430;
							}else{
								port = 7530;
							}
							if(AKHmiStateInfo.nConnIndex > 1){
								return ;
							}
						}else if(AKHmiStateInfo.eConnType == CONN_TYPE.VIDEO){
							if(AKHmiStateInfo.nVideoConnIndex == 0){
							port = 10105;
							}else{
							port = 10110;
							}
						}
						
						// Stores the port before adding, so later reads of getConnPort use it.
						AKHmiStateInfo.setConnPort(String.valueOf(port));
						AKMethodTools.getInstance().addConnect(AKHmiStateInfo.sConnPeerID, "", String.valueOf(port), String.valueOf(port), AKHmiStateInfo.eConnType, call);
				}
			 
			} else {
				Log.e(TAG, "cnntQuery data error ...");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void cnntAdd(String[] list, int result) {

		try {
			if (result == 0) {
				// Success resets the retry counter used for result 13.
				AKHmiStateInfo.nConnCount = 0;

				String[] pp = list[1].split(":");
				Log.d(TAG, pp[0] + ":::" + pp[1]);
				int port = 10105;
				try {
					port = Integer.valueOf(pp[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// VNC trace: step 0 moves to 1 and adds 7530; the next success resets to 0, saves
				// 7430 and connects on it.
				if (AKHmiStateInfo.eConnType == CONN_TYPE.VNC) {
					if (AKHmiStateInfo.nConnIndex == 0) {
						AKHmiStateInfo.nConnIndex++;

						port = 7530;
						AKMethodTools.getInstance().addConnect(
								AKHmiStateInfo.sConnPeerID, "", String.valueOf(port),
								String.valueOf(port), AKHmiStateInfo.eConnType, call);
					} else {

						AKHmiStateInfo.nConnIndex = 0;
						// 端口修改
						AKHmiStateInfo.setConnPort("7430",CONN_TYPE.VNC);
						AKHmiStateInfo.sHost = pp[0];
						// 连接
						initDeviceItem(pp[0], 7430, CONN_TYPE.VNC);
					}
				} else if(AKHmiStateInfo.eConnType == CONN_TYPE.VIDEO){
					// Video saves 10110 for the next stage and connects on the replied port;
					// nVideoConnIndex decides which branch initDeviceItem takes.
					AKHmiStateInfo.setConnPort("10110", CONN_TYPE.VIDEO);
					AKHmiStateInfo.sHost = pp[0];
					initDeviceItem(pp[0], port, CONN_TYPE.VIDEO);
				}else {
					
					AKHmiStateInfo.setConnPort(pp[1], CONN_TYPE.HMI);
					AKHmiStateInfo.sHost = pp[0];
					 
					initDeviceItem(pp[0], port, CONN_TYPE.HMI);
					
				}
			} else {
				if (result == 13) { // 透传超时重新连接
					// Retries after a 1 s sleep on the calling thread while the counter goes 0→1
					// and 1→2; a third consecutive 13 cancels the timeout and shows the add-failed
					// dialog.
					if (AKHmiStateInfo.nConnCount < 2) {
						AKHmiStateInfo.nConnCount++;
						Thread.sleep(1000);

						if (AKHmiStateInfo.eConnType == CONN_TYPE.VIDEO && AKHmiStateInfo.nVideoConnIndex == 0) {
							AKMethodTools.getInstance().addConnect(AKHmiStateInfo.sConnPeerID, "", "10105", "10105",AKHmiStateInfo.eConnType,  call);		
						}else if(AKHmiStateInfo.eConnType == CONN_TYPE.VIDEO &&AKHmiStateInfo.nVideoConnIndex == 1){
							AKMethodTools.getInstance().addConnect(AKHmiStateInfo.sConnPeerID, linkIp, "10110", "10110",AKHmiStateInfo.eConnType,  call);	
						}else{
							AKMethodTools.getInstance().addConnect(AKHmiStateInfo.sConnPeerID, "", AKHmiStateInfo.getConnPort(), AKHmiStateInfo.getConnPort(), AKHmiStateInfo.eConnType, call);
						}
					} else {
						AKSystemInfo.bShowOutTimeHint = false;
						handler.removeMessages(OUT_TIME);
						handler.sendEmptyMessage(DISMISS_DIALOG);
						DialogUtils.getInstance().showDialog(DevicesActivity.this,
								getString(R.string.devaddfail), DISMISS_DIALOG);
					}
				}
				// Every non-zero result is logged, including those retried above.
				Log.e(TAG, "ak client add connect error ...");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void pushcode(String method, String msg) {
		// The spinner closes only when PkgTools reports true.
		boolean rc = PkgTools.getInstance().pushcode(this, method, msg);
		if (rc) {
			handler.sendEmptyMessage(DISMISS_DIALOG);
		}
	}

	HttpTools.HttpReply call = new HttpTools.HttpReply() {

		@Override
		public void load() {
			try {
				// Connects directly to the local host on 10105 as HMI.
				initDeviceItem(AKSystemInfo.sLocalHost, 10105 , CONN_TYPE.HMI);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onStart() {

		}

		@Override
		public void onResult(String method, String msg) {

			// The first element parsed as an int is the result; a null or empty list yields 0. A
			// non-numeric first element throws, the catch takes it, and nothing is dispatched.
			String[] list = JsonTools.getInstance().getInfo(method, msg);
			try {
				int result = 0;
				if (list != null) {
					if (list.length >= 1) {
						result = (Integer.parseInt(list[0]));
					}
				}
				Log.d(TAG, "ak client http method:" + method + ",result =" + result);
				// Dispatches on the method name; names not listed are ignored.
				if (method.equals("cnntlcldelete")) { // 根据查询结果添加连接
					cnntlcLdelete(list, result);
				} else if (method.equals("devquery")) {
					devQuery(list, result);
				} else if (method.equals("cnntquery")) {
					cnntQuery(list, result);
				} else if (method.equals("cnntadd")) {
					cnntAdd(list, result);
				} else if (method.equals("devadd")) {
					PkgTools.getInstance().addDev(DevicesActivity.this, method,
							msg);
				} else if (method.equals("pushcode")) {
					pushcode(method, msg);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * 菜单点击事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int index = 0;
			if (v.equals(mDevicesLayout)) {
				index = 1;
			} else if (v.equals(mEmailLayout)) {
				index = 2;
			} else if (v.equals(mSettingLayout)) {
				index = 3;
			} else if (v.equals(mHelpLayout)) {
				index = 4;
			} else if (v.equals(mAboutLayout)) {
				index = 5;
			} else if (v.equals(mCoverImageView)) {
				mSlidingMenu.toggle();
				return;
			}

			doMenuListListener(index);
		}
	};

	/**
	 * 菜单点击监听
	 */
	private void doMenuListListener(int v) {
		// Clears the highlight on all five rows before setting one; index 0 leaves none
		// highlighted.
		mDevicesLayout.setBackgroundDrawable(null);
		mEmailLayout.setBackgroundDrawable(null);
		mSettingLayout.setBackgroundDrawable(null);
		mHelpLayout.setBackgroundDrawable(null);
		mAboutLayout.setBackgroundDrawable(null);
		// Devices closes the menu, settings and about open their activities, email and help only
		// highlight.
		if (v == 1) {
			mDevicesLayout.setBackgroundResource(R.drawable.menu_row_bg);
			mSlidingMenu.toggle();
		} else if (v == 2) {
			mEmailLayout.setBackgroundResource(R.drawable.menu_row_bg);
		} else if (v == 3) {
			mSettingLayout.setBackgroundResource(R.drawable.menu_row_bg);
			Intent intent = new Intent();
			intent.setClass(DevicesActivity.this, SettingActivity.class);
			startActivity(intent);
		} else if (v == 4) {
			mHelpLayout.setBackgroundResource(R.drawable.menu_row_bg);
		}else if(v == 5){
			mAboutLayout.setBackgroundResource(R.drawable.menu_row_bg);
			Intent intent  = new Intent();
			intent.setClass(DevicesActivity.this, AKAboutActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 添加设备
	 * 
	 * @param context
	 */
	public void showDevAddDialog(final Activity context) {
		// Closes the previous dialog and cancels both a pending and a running countdown, so only
		// the new button counts down.
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		
		handler.removeMessages(ADD_DEV_TIME);
		
		if(time != null){
			time.cancel();
		}

		alertDialog = new AkAlertDialog(context);
		alertDialog.setCanceledOnTouchOutside(false);
		devAddLayout = (LinearLayout) alertDialog.getDevAddLayout();
		devAddLayout.setVisibility(View.VISIBLE);
		hmiEditText = (EditText) alertDialog.getHmiSNEditView();
		codEditText = (EditText) alertDialog.getCodeEditView();

		getCodeView = (Button) alertDialog.getCodeView();
		getCodeView.setText(getString(R.string.getcheckcode));
		getCodeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SharePreferenceUtil util = SharePreferenceUtil.getInstance();
				String userName = util.getId();
				String devicesSN = hmiEditText.getText().toString();
				// Checks run in order S/N, then user id, and the first empty one stops the request
				// with a toast.
				if (devicesSN.equals("")) {
					Toast.makeText(DevicesActivity.this,
							getString(R.string.hmisnnotnull),
							Toast.LENGTH_SHORT).show();
				} else if (userName.equals("")) {
					Toast.makeText(DevicesActivity.this, getString(R.string.usernamenotnull), Toast.LENGTH_SHORT).show();
				} else {
					
					// The countdown starts as the request is sent, whatever the reply.
					handler.sendEmptyMessage(ADD_DEV_TIME);
					
					AKMethodTools.getInstance().pushCode(devicesSN,userName, call);
				}

			}
		});

		alertDialog.setOnPositiveListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharePreferenceUtil util = SharePreferenceUtil.getInstance();
				String userName = util.getId();

				String devicesSN = hmiEditText.getText().toString();
				String devicesCode = codEditText.getText().toString();
				if (devicesSN.equals("")) {
					Toast.makeText(DevicesActivity.this,
							getString(R.string.hmisnnotnull),
							Toast.LENGTH_SHORT).show();
				} else if (devicesCode.equals("")) {
					Toast.makeText(DevicesActivity.this,
							getString(R.string.checkcodenotnull),
							Toast.LENGTH_SHORT).show();
				} else if (userName.equals("")) {
					Toast.makeText(DevicesActivity.this, getString(R.string.usernamenotnull), Toast.LENGTH_SHORT).show();
				} else {
					// The dialog closes right after sending; the reply is handled as "devadd" in
					// call.onResult.
					AKMethodTools.getInstance().devadd(devicesSN,devicesCode,
							userName, call);
					alertDialog.dismiss();
				}
			}
		});
		alertDialog.setOnNegativeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();

			}
		});

		// 获取窗口的宽高
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Uses the shorter screen side; 1080x1920 gives w = 864 and h = 432.
		double temp = (dm.widthPixels < dm.heightPixels ? dm.widthPixels
				: dm.heightPixels);

		int w = (int) (temp * 0.8);
		int h = w * 2 / 4;

		alertDialog.showDialog(w, h);
		 
	}

	/********
	 * 创建对话框
	 ********/
	public void CreateDialog() {
		// one flag a camera of this list
		mSelected = new Boolean[mData.size()];
		// One flag per camera row, all cleared at first.
		java.util.Arrays.fill(mSelected, false);
		// 创建LinearLayout
		LinearLayout linearLayoutMain = new LinearLayout(this);
		linearLayoutMain.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// 创建ListView
		ListView listview = new ListView(this);
		listview.setFadingEdgeLength(0);

		// 创建SimpleAdapter适配器将数据绑定到item显示控件上
		// 使用自定义SetSimpleAdapter作为适配器
		ipadapter = new SetSimpleAdapter(this, mData, R.layout.listitem,
				new String[] { "text" }, new int[] { R.id.X_item_text });
		listview.setAdapter(ipadapter);
		// The adapter draws each checkbox from mSelected, and ItemOnClick keeps only one flag set
		// even though the list is in multiple-choice mode.
		listview.setItemsCanFocus(false);
		// 设置列表样式
		listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		// 点击事件
		listview.setOnItemClickListener(new ItemOnClick());

		// 把ListView添加到LinearLayout中
		linearLayoutMain.addView(listview);

		// 创建一个Builder
		builder = new AlertDialog.Builder(this);
		// 把主菜单view添加到builder中
		builder.setView(linearLayoutMain);

		builder.setPositiveButton("确定", new DialogOnClick());
		builder.setNegativeButton("取消", new DialogOnClick());
		// Both buttons share DialogOnClick, which tells them apart by `which`.
		builder.create().show();

	}

	// list点击事件类
	class ItemOnClick implements AdapterView.OnItemClickListener 
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			// The row text is the host extracted from the type-6 packet.
			String text = ((HashMap) parent.getItemAtPosition(position)).get("text").toString();
			Toast.makeText(DevicesActivity.this, text, Toast.LENGTH_SHORT).show();
            // Clears every flag and sets the clicked row; mSelected holds a flag for each row.
            for (int i = 0; i < mSelected.length; i++) 
            {
                mSelected[i] = false;
            }
            mSelected[position] = true;
            ipadapter.notifyDataSetChanged();
		}
	}

	class DialogOnClick implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			switch (which) 
			{
		    case AlertDialog.BUTTON_POSITIVE:
		    	int i;
                // i becomes the first selected row. With nothing selected it equals mSelected.length.
                for (i = 0; i < mSelected.length; i++) 
                {
                	if (mSelected[i]) 
                	{
                		break;
                	}
                }
                // 未选择任何项时不处理
                if (i >= mData.size()) 
                {
                	break;
                }
                HashMap<String, Object> map = (HashMap<String, Object>) mData.get(i);
    			String text = map.get("text").toString();
                // The chosen row's host becomes linkIp for the video add on 10110.
                linkIp = map.get("text").toString();
    			Toast.makeText(DevicesActivity.this, text, Toast.LENGTH_SHORT).show();
    			// 判断当前类型是什么，回到相应的位置
    			if (AKHmiStateInfo.eConnType == CONN_TYPE.VIDEO) 
    			{
    				// Only video goes on: step 1 is set and local 10110 is deleted; cnntlcLdelete
    				// then adds 10110 with linkIp.
    				Log.d(TAG, "ak client delete local connect start ... ");
    				AKHmiStateInfo.nVideoConnIndex = 1;
    				AKMethodTools.getInstance().deleteLocalConnect("10110",call);
    			}
		    	break;
		    case AlertDialog.BUTTON_NEGATIVE:
		    	break;
		    }
		}
	}

	class SetSimpleAdapter extends SimpleAdapter 
	{
	    public SetSimpleAdapter(Context context, List<? extends Map<String, ?>> data, 
	    		int resource, String[] from, int[] to) 
	    {
	        super(context, data, resource, from, to);
	    }

	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	        // Inflates a row only when none is recycled; SimpleAdapter reuses a non-null
	        // convertView.
	        if(convertView == null)
	        {
	        	convertView = View.inflate(getBaseContext(), R.layout.listitem, null);
	        }
	        CheckBox ckBox = (CheckBox) convertView.findViewById(R.id.X_checkbox);
	        // The checkbox is set before super.getView binds the "text" field into the same row.
	        if (mSelected[position]) 
	        {
	            ckBox.setChecked(true);
	        } 
	        else if(!mSelected[position]) 
	        {
	            ckBox.setChecked(false);
	        }
	        return super.getView(position, convertView, parent);
	    }
	}

	/********
	 * 添加设备对话框
	 ********/
	
	public class TimeCount extends CountDownTimer {
		
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {//计时完毕时触发
			// Re-enables the get-code button and restores its label.
			getCodeView.setClickable(true);
			getCodeView.setText(getString(R.string.getcheckcode));
		}

		@Override
		public void onTick(long millisUntilFinished){//计时过程显示
			getCodeView.setClickable(false);
			// Disables the button and shows whole seconds left; 29000 ms shows "29s".
			getCodeView.setText(millisUntilFinished /1000+"s");
		}
	}

	/**********
	 * 倒计时
	 **********/
	public TimeCount time = null;

}
