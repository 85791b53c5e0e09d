/*
 * Shows the HMI screens that AKScreenManager builds and keeps a socket session with the HMI
 * through AKClientSocket. Socket callbacks arrive in call, where doPassage either sends the next
 * request directly or posts a message to UIHandler. UIHandler runs on the main looper and does all
 * screen and dialog work. A successful password reply asks for a socket ID, and the ID reply
 * stores it and asks for the MD5. A Type 0 packet re-sends whichever request nLastType records.
 * onResume installs the callback and creates the handler that doPassage posts to.
 */
package com.ixdavo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.ixdavo.client.AKClientSocket;
import com.ixdavo.db.DB;
import com.ixdavo.dialog.AKDialog;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.MhmiNetPkg;
import com.ixdavo.mhmi.R;
import com.ixdavo.util.UserManage;
import com.ixdavo.view.AKScreenManager;

@SuppressLint({ "UseSparseArrays", "SdCardPath" ,"HandlerLeak"})
public class HMIActivity  extends Activity{

	private AbsoluteLayout abslayout;
	private TextView textView;
	private DB db;
	private static final int ADDR_UPDATE = 0;
	private static final int LOG = 1;
	private static final int SHOW_VIEW = 2;
	private static final int NET_ERROR_HINT = 3;
	private static final int PLC_STATE_HINT = 4;
	private static final int LOAD_VIEW = 5;
	
	// Set by onError and cleared by the next onRecv, which then rebuilds the current scene because
	// the connection has recovered.
	private boolean bNetError;
	private double nDensity;
	// Ratios of real screen pixels to the configured HMI size, set in init and passed to
	// showScreen for scaling.
	private double wr;
	private double hr;
	private static String TAG = "IxdavoClient";
	// True while the PLC error dialog is up; it stops a second dialog from being built over the
	// first.
	private boolean bShowPlcErrorDialog;
	private AKDialog mPlcErrorDialog;
	private UIHandler handler = null;
	
	
	
	
	// A layout that still has a parent is detached by clearing that parent first, because
	// setContentView throws IllegalStateException for a view that already has a parent.
	AKScreenManager.AKViewCall vCall = new AKScreenManager.AKViewCall() {
		
		@Override
		public void onUpdate(AbsoluteLayout layout) {
			if(layout != null){
				if(layout.getParent() != null){
					ViewGroup parent = (ViewGroup) layout.getParent();
					if(parent != null){
						parent.removeAllViewsInLayout();;
					}
				}
				
				setContentView(layout);
			}
		}
	};
	// Last handshake request sent: 4 for socket ID, 5 for MD5, -1 before any; a Type 0 packet
	// re-sends it.
	private int nLastType = -1;
	
	AKClientSocket.ISocketCall call = new AKClientSocket.ISocketCall() {
		
		@Override
		public void onRecv(MhmiNetPkg pkg) {
			if(pkg != null)
			{
				doPassage(pkg);
			}	
			//网络错误去掉
			if(bNetError){
				bNetError = false;
				Log.d(TAG, "bNetError,send initScene .......... ");
				int sid =AKScreenManager.getInstance().nSceneId;
				AKScreenManager.getInstance().initScene();
		        handler.obtainMessage(LOAD_VIEW,sid, 0).sendToTarget();
			}
		}
		
		@Override
		public void onError() {
			bNetError = true;
			Log.e(TAG, "ak client recv data on error ...");
		}
		
		@Override
		public void outTime() {		
			Log.e(TAG, "ak client recv data out time ...");
		}
	};
	private void doPassage(MhmiNetPkg pkg)
	{
		Log.d(TAG, "HMIActivity pkg.Type=" + (int) pkg.Type);
		// Branch order matters: Type 0, 5 and 1 are tested first, then Func 0x04 for any other
		// type. A Type 3 or 4 package with Func 0x04 therefore takes the password branch and never
		// reaches the address or HMI-info handling.
		if(pkg.Type == 0)
		{
			 
			if(nLastType == 4) //发送ID
			{
				AKClientSocket.getInstance().getSocketID();	
				nLastType = 4;
			}else if (nLastType == 5)//得到Md5
			{
				AKClientSocket.getInstance().getMd5();
				nLastType = 5;
			}
		}else if(pkg.Type == 5)//得到ID
		{
			doID(pkg);
		}else if(pkg.Type == 1)
		{
			 Log.d(TAG,"pkg.Type == 0x01 ..." );
		}else if(pkg.Func == 0x04) //读md5成功
		{ 
			// No data, or a zero first byte, means the password was refused, and the request chain
			// stops here.
			if(pkg.Data == null || pkg.Data.length == 0 || pkg.Data[0] == 0x00)
			{
				Log.e(TAG, "ak client conn hmi passwd error >>>");
			}else  //连接HMI密码成功 发送获取ID
			{	
				AKClientSocket.getInstance().getSocketID();	
				nLastType = 4;		
				Log.d(TAG, "ak client conn hmi passwd="+AKSystemInfo.sConnPasswd + " ...");
			}
			
			Log.d(TAG,"pkg.Func == 0x04 ..." );
		}else if (pkg.Type == 0x03) // 更新地址
		{
			handler.obtainMessage(ADDR_UPDATE, pkg).sendToTarget();  
		}
		else if(pkg.Type == 0x04) //hmi 信息 
		{
			if(pkg.Func == 0x06) // 0x04 0x06
			{			
				// Exactly two bytes are expected: byte 1 equal to 1 means the link is up, and byte
				// 0 is forwarded as arg1 for the hint text.
				if(pkg.Data == null || pkg.Data.length != 2)
				{
					Log.e(TAG, "ak client doHMIInfo,package data error ...");
				}else  //hmi网络状态
				{
					if(pkg.Data[1] != 1)//net off
	                {
	                	// The flag is checked here and again in showPlcErrorDialog, so duplicate
	                	// hints already queued still build only one dialog.
	                	if(!bShowPlcErrorDialog)
	        			{
	                		handler.obtainMessage(PLC_STATE_HINT, pkg.Data[0], 0).sendToTarget();  
	        			}			
	                }else  //hmi连接正常
	                { 
	                	if(bShowPlcErrorDialog)
	                	{
	                			bShowPlcErrorDialog	= false;  
	                			if(mPlcErrorDialog!=null){
	                				 mPlcErrorDialog.dismiss();
									}
	        			}		
	                }
				}
				
			}else if(pkg.Func == 0x05) //hmi 心跳包
			{
				
				AKClientSocket.getInstance().sendHeartPkg();
				
			}
		}				
	}
	
	private void doID(MhmiNetPkg pkg)
	{
		try
		{
			if(pkg.Data == null || pkg.Data.length <= 0)
			{
				Log.e(TAG, "ak client get socket id error ...");
			}else
			{
				// Only the first data byte is kept as the ID. MD5 is then requested, and nLastType
				// becomes 5 so a Type 0 packet repeats that request.
				AKClientSocket.getInstance().HmiId = pkg.Data[0];
								
				Log.d(TAG, "ak client socket id=" + Integer.toHexString((int)pkg.Data[0]));
								
				AKClientSocket.getInstance().getMd5(); //发送读MD5包
				nLastType = 5;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "ak client HMiActivity onCreate ... ");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_zutai);
		AKSystemInfo.setmCurrentActivity(this);
		AKScreenManager.getInstance().setViewCall(vCall);
		init();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "ak client HMiActivity onStart ... ");		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to AKScreenManager and super is never called, so views in the layout
		// get no normal touch dispatch from here.
		return AKScreenManager.getInstance().onTouchEvent(ev);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(TAG, "ak client HMiActivity onRestart ... ");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "ak client HMiActivity onPause ... ");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "ak client HMiActivity onStop ... ");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		try
		{
	    	// A failure while closing the socket is only printed, so destruction continues.
	    	AKClientSocket.getInstance().exit();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		Log.d(TAG, "ak client HMiActivity onDestroy ... ");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		bShowPlcErrorDialog	= false;  
		AKSystemInfo.showModel(this, 1);
		AKClientSocket.getInstance().setISocketCall(call);  
		// The callback is set just before a new handler is built, and doPassage posts to whichever
		// handler the latest resume created.
		handler = new UIHandler(getMainLooper());
		handler.sendEmptyMessage(SHOW_VIEW);
		Log.d(TAG, "ak client HMiActivity onResume ... ");
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	private void init() {
		//get dm
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		nDensity = dm.density;
		Log.d(TAG, "ak client screen dm : " + dm.density);
		//init db
		db = DB.getInstance();
		db.getSystemInfo();
			
			//init user
		UserManage.getInstance().initUser();	
				
			String[] msgs = new String[] { getString(R.string.alarmtime),
					getString(R.string.alarmdate),
					getString(R.string.alarmcontent) };
			AKScreenManager.getInstance().initData(this, nDensity,msgs); 

			// Example: a 1920x1080 screen with a configured 800x480 HMI gives wr 2.4 and hr 2.25.
			int w =  AKSystemInfo.nWidth;  //屏幕分辨率
			int h =  AKSystemInfo.nHeight;
			
			wr = (dm.widthPixels * 1.0 / w); //设备分辨率
			hr = (dm.heightPixels * 1.0 / h);
	}
	
	private int nPlcShowType = 1;
	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler
	{
		public UIHandler(Looper mainLooper) {
			super(mainLooper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int x = 0;
			switch (msg.what) {
			case ADDR_UPDATE: //if(pkg.Type == 0x03) 
				AKScreenManager.getInstance().updateItem((MhmiNetPkg)msg.obj);
				break;
			case NET_ERROR_HINT:
				String netString = getString(R.string.isReConnNet);
				break;
			// Port byte 3 selects the COM1 text, 4 the COM2 text and any other value the network
			// text; type 1 hides the cancel button.
			case PLC_STATE_HINT:
				x = msg.arg1;// the port byte of the message
				if(x == 3){
					netString = getString(R.string.COM1OFF);
				}else if(x == 4){
					netString = getString(R.string.COM2OFF);
				}else{
					netString = getString(R.string.NETOFF);
				}
				showPlcErrorDialog(HMIActivity.this, netString, 1);
				break;
			case SHOW_VIEW:
				AKScreenManager.getInstance().showScreen(AKScreenManager.getInstance().nSceneId,HMIActivity.this,wr,hr);
				break;
			case LOG:
				textView.setText(msg.obj.toString());
				break;
			case LOAD_VIEW:
				AKScreenManager.getInstance().showScreen(msg.arg1); //重连成功重新显示组态
				break;
			default:
				break;
			}
		}
	}

	// Builds and shows the dialog only when none is showing, and taps outside it don't close it.
	// The type is kept in nPlcShowType so the OK handler knows whether to reset the network.
	public void showPlcErrorDialog(Activity context,String hint,int type) 
	{
		try{
			if(!bShowPlcErrorDialog)
			{
				nPlcShowType = type;
				bShowPlcErrorDialog = true;   			 		
			 		
	 			mPlcErrorDialog = new AKDialog(context);
	 			mPlcErrorDialog.setCanceledOnTouchOutside(false);  //点击屏幕以外不隐藏
	 			TextView mTextView = (TextView)mPlcErrorDialog.getTextView();
	 			mTextView.setText(hint);
	 			mPlcErrorDialog.setOnPositiveListener(new View.OnClickListener() {
	 				public void onClick(View v) {
	 						bShowPlcErrorDialog= false;
	 						mPlcErrorDialog.dismiss();
	 						if(nPlcShowType ==2) // 重置网络
	 						{
	 							// resetNet runs on a new thread, so the click handler returns
	 							// without waiting for it.
	 							new Thread()
	 							{
	 								public void run()
	 								{
	 									super.run();
	 									AKClientSocket.getInstance().resetNet();
	 								}
	 							}.start();
	 						}
	 					}					
	 				});
	 			mPlcErrorDialog.setOnNegativeListener(new View.OnClickListener() {
	 				public void onClick(View v) {
	 						mPlcErrorDialog.dismiss();
	 					}					
	 				});
	 			if(type ==1) //取消
	 			{
	 				mPlcErrorDialog.hideNegative();
	 			}	        			
	
	 			DisplayMetrics dm = new DisplayMetrics(); 
	         Display d = context.getWindowManager().getDefaultDisplay(); // 取得窗口属性 
	         d.getMetrics(dm); 
	          
	         // 窗口的宽度 
	         double dd = dm.widthPixels;
	         double hh = dm.heightPixels;
	         // The width is 80% of the shorter screen side and the height two-fifths of that; on
	         // 1080x1920 that gives 864 by 345 pixels after integer truncation.
	         double dWidth = dd<hh?dd:hh;
	         double de = 0.8;
	          
	         int nwidth = (int) (dWidth*de);
	         int nHeight = nwidth*2/5;
				
	         mPlcErrorDialog.showDialog(nwidth,nHeight);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}			
	 }
}
