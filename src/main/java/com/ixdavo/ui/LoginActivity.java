/*
 * Runs the login screen, which offers two modes. Remote mode (login type 0) starts a tunnel on a
 * background thread, then sends the account and password through AKMethodTools and waits for the
 * reply in the HttpReply callback. Local mode takes the account field as an IPv4 address and opens
 * DevicesActivity straight away. UIHandler runs on the main looper and does the delayed work: it
 * shows the progress dialog and polls the tunnel until it is ready. The two mode checkboxes switch
 * each other so that one is always checked, and each choice is saved through SharePreferenceUtil.
 */
package com.ixdavo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.ixdavo.cenum.ORIENTATION;
import com.ixdavo.client.AKMethodTools;
import com.ixdavo.client.AKTunnelServer;
import com.ixdavo.client.AkTunnel;
import com.ixdavo.client.HttpTools;
import com.ixdavo.client.JsonTools;
import com.ixdavo.dialog.DialogFactory;
import com.ixdavo.info.AKHmiStateInfo;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.mhmi.DialogUtils;
import com.ixdavo.mhmi.R;
import com.ixdavo.util.SharePreferenceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends Activity implements View.OnClickListener {
	private static String TAG = "HmiClient";
	private Button mBtnLogin;
	private Button mBtnRegister;
	private EditText mAccounts, mPassword;
	private SharePreferenceUtil util;
	private CheckBox mAutoSavePassword,mRemoteCheck,mLocalCheck;

	private static final int NWAIT = 1;
	private static final int SHOWDIALOG = 2;
	/**
	 * Counts NWAIT polls for the current login attempt; login() resets it so each attempt gets its
	 * full 30 tries.
	 */
	private int count = 0;
	/**
	 * Holds the login type read in onResume: 0 means remote, and any other value is treated as
	 * local.
	 */
	private int nLoginType = 0;
	private UIHandler handler;
	private MenuInflater mi;

	/**
	 * 如果string为YES，则表示自动登录保存密码
	 */
	private String mSavePassword = "YES";
	private String sUserName, sPasswd;

	/**
	 * Makes sure this instance starts the tunnel only once, even though onResume runs each time
	 * the screen returns.
	 */
	private boolean initTunnelServer = true;

	/**
	 * Holds the one progress dialog that is currently shown; showRequestDialog replaces it, and
	 * the login outcome paths dismiss it.
	 */
	private Dialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginpage);
		initView();

		mi = new MenuInflater(this);
		handler = new UIHandler(getMainLooper());
		AKSystemInfo.setmCurrentActivity(this);
		startService(new Intent().setAction("com.ixdavo.client.pushserver"));
		Log.d(TAG, "ak client LoginActivity login onCreate ... " + this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d(TAG, "ak client LoginActivity login onResume ... " + this);
		AKSystemInfo.showModel(this, 0);

		// Clears both connection flags, because coming back to this screen means no HMI or VNC
		// session is active.
		AKHmiStateInfo.hasConnHmi = false;
		AKHmiStateInfo.hasConnVnc = false;

		nLoginType = AKSystemInfo.getLoginType(this);
		switch (nLoginType) {
		case 0:
			// Checking the box also fires RemoteCheckBoxChangeListener, which writes login type 0
			// back and unchecks the local box.
			mRemoteCheck.setChecked(true);
			if(initTunnelServer){
				initTunnelServer = false;
				// Runs the domain check and the tunnel start on a worker thread so the main thread
				// is not blocked by network calls. If the domain check fails, ipRaw tells
				// getConfigPath to use the tunnel IP config file instead.
				new Thread(){
					@Override
					public void run() {
						boolean ipRaw = false;
						if(!HttpTools.checkDomainEnable("www.hmicloud.example")) {
							Log.d(TAG, "use tunnel_ip config file.");
							ipRaw = true;
						}
						HttpTools.getInstance().getConfigPath(LoginActivity.this,ipRaw);
						HttpTools.getInstance().startTunnel(LoginActivity.this);
					}
				}.start();
				 
			}
			mPassword.setVisibility(View.VISIBLE);
			break;
		default:
			mLocalCheck.setChecked(true);
			mPassword.setVisibility(View.GONE);
			break;
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		AKSystemInfo.nPhoneWidth = dm.widthPixels;
		AKSystemInfo.nPhoneHeight = dm.heightPixels;
		// A display with equal width and height falls through to LANDSCAPE.
		if (dm.widthPixels < dm.heightPixels) {
			Log.d(TAG, "ak clien secen PORTRAIT ...");
			AKSystemInfo.Orientation = ORIENTATION.PORTRAIT;
		}else{
			Log.d(TAG, "ak clien secen LANDSCAPE ...");
			AKSystemInfo.Orientation = ORIENTATION.LANDSCAPE;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		initTunnelServer=true;
		Log.d(TAG, "ak client onDestroy login onDestroy ... " + this);
	}

	public void initView() {

		util = SharePreferenceUtil.getInstance();
		mAutoSavePassword = (CheckBox) findViewById(R.id.auto_save_password);
		mBtnRegister = (Button) findViewById(R.id.regist_btn);
		mBtnRegister.setOnClickListener(this);
		mBtnLogin = (Button) findViewById(R.id.login_btn);
		mBtnLogin.setOnClickListener(this);
		mAccounts = (EditText) findViewById(R.id.lgoin_accounts);
		mPassword = (EditText) findViewById(R.id.login_password);
		mRemoteCheck = (CheckBox) findViewById(R.id.checkbox_remote);
		mLocalCheck = (CheckBox) findViewById(R.id.checkbox_local);
		// Both boxes are cleared before any listener is attached, so this reset writes no login
		// type; onResume then picks the stored mode.
		mRemoteCheck.setChecked(false);
		mLocalCheck.setChecked(false);
		
		mRemoteCheck.setOnCheckedChangeListener(new RemoteCheckBoxChangeListener());
		mLocalCheck.setOnCheckedChangeListener(new LocalCheckBoxChangeListener());
		mAutoSavePassword.setOnCheckedChangeListener(new CheckBoxChangeListener());

		// The checkbox icon is set by hand as a compound drawable here, and again in
		// CheckBoxChangeListener, so the icon and the checked state must be changed together.
		if (util.getAutoPasswd()) {
			mAutoSavePassword.setChecked(true);
			Drawable da = getResources().getDrawable(R.drawable.checkbox_selected);
			da.setBounds(0, 0, da.getMinimumWidth(), da.getMinimumHeight());
			mAutoSavePassword.setCompoundDrawables(da, null, null, null);
		} else {
			mAutoSavePassword.setChecked(false);
			Drawable da = getResources().getDrawable(R.drawable.checkbox_unselect);
			da.setBounds(0, 0, da.getMinimumWidth(), da.getMinimumHeight());
			mAutoSavePassword.setCompoundDrawables(da, null, null, null);
		}
		// Fills in the saved account and password only when auto-save is on.
		if (mAutoSavePassword.isChecked()) {
			mAccounts.setText(util.getId());
			mPassword.setText(util.getPasswd());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			login();
			break;
		case R.id.regist_btn:
			goRegisterActivity();
			break;
		default:
			break;
		}
	}

	private void goRegisterActivity() {
		startActivity(new Intent().setClass(LoginActivity.this, RegisterActivity.class));
	}

	private void showRequestDialog() {
		try{
			// Dismisses any earlier dialog first, so only one request dialog is ever referenced
			// and a repeated login does not stack dialogs.
			if(mDialog!=null){
				mDialog.dismiss();
				mDialog = null;
			}
			mDialog = DialogFactory.creatRequestDialog(this, getString(R.string.checkingacc));
			mDialog.show();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	private void login() {
		count = 0; 
		sUserName = mAccounts.getText().toString();
		sPasswd = mPassword.getText().toString();
		// Both fields must be non-empty in either mode. In local mode the password field is hidden
		// but is still read and checked here.
		if ((sUserName != null)  &&  (sUserName.length() != 0) &&
			(sPasswd != null)    &&  (sPasswd.length() != 0)) {
			
			switch (AKSystemInfo.getLoginType(this)) {
			case 0:
				if (isNetworkAvailable(LoginActivity.this)) {
					// A status of 0 is required before any request is sent; any other value makes
					// the user wait for the server to finish starting.
					int nTunnelStatus = AkTunnel.jniTunnelStatusGet(0);
					Log.d(TAG,"AKTunnel Server login Status Vaule "+nTunnelStatus);
					if (nTunnelStatus == 0) {
						// Posts the progress dialog through the handler, 10 ms later, rather than
						// showing it at once.
						handler.sendEmptyMessageDelayed(SHOWDIALOG, 10);
						try {
							if (AKTunnelServer.getInstance().getTunnelState()) {
								Log.d(TAG, "sUserName:" + sUserName);
				
								AKSystemInfo.sAccountName = sUserName;
								AKMethodTools.getInstance().login(sUserName, sPasswd, call);
							} else {
								// The tunnel is not up yet, so polling is handed to UIHandler. Its
								// first NWAIT fires after 500 ms and later ones every 400 ms.
								handler.sendEmptyMessageDelayed(NWAIT, 500);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Removes the pending SHOWDIALOG so the progress dialog cannot appear
							// after the error dialog.
							handler.removeMessages(SHOWDIALOG);
							if (mDialog != null)
								mDialog.dismiss();

							DialogUtils.getInstance().showDialog(LoginActivity.this, getString(R.string.serverunopen), 1);
						}
					} else {
						DialogUtils.getInstance().showDialog(LoginActivity.this, getString(R.string.waitServerInitSucess), 1);
					}
				} else {
					DialogUtils.getInstance().showDialog(LoginActivity.this, getString(R.string.networkunused), 1);
				}
				break;
			default:
				if (!validateIp(sUserName)) {
					DialogUtils.getInstance().showDialog(LoginActivity.this, getString(R.string.ipuntrue), 1);
				} else {
					util = SharePreferenceUtil.getInstance();
					util.setId(mAccounts.getText().toString());
					AKSystemInfo.sLocalHost = sUserName;
					startActivity(new Intent(LoginActivity.this, DevicesActivity.class));
					finish();
				}
				break;
			}
		} else {
			DialogFactory.ToastDialog(LoginActivity.this, getString(R.string.login),
					getString(R.string.accorpassisnotnull));
		}
	}

	/**
	 * Gets the final login outcome from the reply callback, or code 12 from a poll timeout. Result
	 * 0 saves the account and the password, using an empty password when auto-save is off, then
	 * opens DevicesActivity. Any other result dismisses the progress dialog and shows msg in a
	 * type 3 dialog.
	 */
	public void showMessage(int result, String msg) {
		if (result == 0) {
			finish();
			util = SharePreferenceUtil.getInstance();
			util.setId(mAccounts.getText().toString());
			
			String passwordAssert = mSavePassword.equals("NO")?"":mPassword.getText().toString();
			util.setPasswd(passwordAssert);
			startActivity(new Intent(LoginActivity.this, DevicesActivity.class));
			if (mDialog.isShowing())
				mDialog.dismiss();
			Log.d(TAG, "ak client login success ...");
		}else {
			Log.d(TAG, "ak client login fail ... ");
			if (mDialog.isShowing())
				mDialog.dismiss();
			DialogUtils.getInstance().showDialog(LoginActivity.this, msg, 3);
		}
	}

	/**
	 * Built on the main looper, so delayed messages run on the UI thread, where the dialogs can be
	 * touched.
	 */
	private class UIHandler extends Handler {

		public UIHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NWAIT:
				// The poll gives up when count reaches 30. The first poll is at 500 ms and each
				// later one adds 400 ms, so the timeout comes at 500 + 29 × 400 = 12,100 ms after
				// login was pressed.
				count++;
				if (AKTunnelServer.getInstance().getTunnelState()) {
					count = 0;
					// Resets the counter and sends the same login request that login() would have
					// sent if the tunnel had been ready.
					AKMethodTools.getInstance().login(sUserName, sPasswd, call);
				} else {
					if (count < 30)
						handler.sendEmptyMessageDelayed(NWAIT, 400);
					else {
						if (mDialog != null)
							mDialog.dismiss();
						showMessage(12, getString(R.string.networktimeout));
					}
				}
				break;
			case SHOWDIALOG:
				showRequestDialog();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Keeps mSavePassword, the checkbox icon and the stored auto-save flag in step; showMessage
	 * later reads mSavePassword to decide whether to store the password.
	 */
	private class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				mSavePassword = "YES";
				Drawable da = getResources().getDrawable(R.drawable.checkbox_selected);
				da.setBounds(0, 0, da.getMinimumWidth(), da.getMinimumHeight());
				mAutoSavePassword.setCompoundDrawables(da, null, null, null);
				util.setAutoPasswd(true);
			} else {
				mSavePassword = "NO";
				Drawable da = getResources().getDrawable(R.drawable.checkbox_unselect);
				da.setBounds(0, 0, da.getMinimumWidth(), da.getMinimumHeight());
				mAutoSavePassword.setCompoundDrawables(da, null, null, null);
				util.setAutoPasswd(false);
			}
		}
	}
	
	private class RemoteCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Switching to remote mode stores type 0 and shows the password field. Unchecking
			// remote checks local instead, so one mode is always selected.
			if(isChecked){
				util.setLoginType(0);
				mPassword.setVisibility(View.VISIBLE);
				// The calls between the two listeners stop here: setChecked only notifies when the
				// state really changes, so the re-check done by the other listener causes no
				// second callback.
				if(mLocalCheck.isChecked())
					mLocalCheck.setChecked(false);
			}else{
				mLocalCheck.setChecked(true);
			}
		}
	}
	
	private class LocalCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Local mode stores type 1 and hides the password field, because an address needs no
			// password.
			if(isChecked){
				util.setLoginType(1);
				mPassword.setVisibility(View.GONE);
				if(mRemoteCheck.isChecked())
					mRemoteCheck.setChecked(false);
			}else{
				mRemoteCheck.setChecked(true);
			}
		}
	}

	private final HttpTools.HttpReply call = new HttpTools.HttpReply() {

		@Override
		public void onStart() {

		}

		@Override
		public void onResult(String method, String msg) {
			Log.d(TAG, "msg = " + msg);
			String[] list = JsonTools.getInstance().getInfo(method, msg);
			// Stays -1 when the reply cannot be parsed into a list, so a missing result falls to
			// the generic failure message.
			int result = -1;

			try {
				if (method.equals("login")) {
					if (list != null) {
						result = Integer.parseInt(list[0]);
					}
					switch (result) {
					case 0:
						// On success list[1] holds the session id, which must be stored before
						// showMessage opens DevicesActivity.
						AKMethodTools.getInstance().setSessionId(Long.parseLong(list[1]));
						AKMethodTools.getInstance().setUserName(sUserName);
						Log.d(TAG, "nSessionId:" + Long.parseLong(list[1]));
						showMessage(result, getString(R.string.loginsuccess));
						break;
					// Codes 8 and 9 get their own messages for an unknown user and a wrong
					// password; any other code gets the general failure message.
					case 8:
						showMessage(result, getString(R.string.usernotisexist));
						break;
					case 9:
						showMessage(result, getString(R.string.passuntrueagain));
						break;
					default:
						showMessage(result, getString(R.string.loginfail));
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void load() {

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mi.inflate(R.menu.login_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.login_menu_setting:
			setDialog();
			break;
		case R.id.login_menu_exit:
			DialogUtils.getInstance().showDialog(LoginActivity.this, getString(R.string.exitclient), 0);
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
			DialogUtils.getInstance().showDialog(LoginActivity.this, getString(R.string.issureexit), 0);
			Log.d(TAG, "ak client LoginActivity login onBackPressed ... ");
	}
	
	/**
	 * 设置画面
	 */
	private void setDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		View view = factory.inflate(R.layout.setting_view, null);

		new AlertDialog.Builder(this).setTitle(getString(R.string.setserveripport)).setView(view)
				.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
					@SuppressLint("ShowToast")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String ip = ((EditText) view.findViewById(R.id.setting_ip)).getText().toString();
						String port = ((EditText) view.findViewById(R.id.setting_port)).getText().toString();
						SharePreferenceUtil util = SharePreferenceUtil.getInstance();
						// The port must be 1 to 5 digits, so Integer.valueOf always gets a value
						// of at most 99999 and cannot fail. The IP only needs to be non-empty.
						if (ip.length() > 0 && port.matches("\\d{1,5}")) {
							util.setIp(ip);
							util.setPort(Integer.valueOf(port));
							Toast.makeText(getApplicationContext(), getString(R.string.savesuccandrestart), Toast.LENGTH_SHORT)
									.show();
							// Closes the screen after saving, as the toast asks the user to
							// restart so the new address is used.
							finish();
						} else {
							Toast.makeText(getApplicationContext(), getString(R.string.iporportisnotnull), Toast.LENGTH_SHORT)
									.show();
						}
					}
				}).setNegativeButton(getString(R.string.cancel), null).create().show();
	}
	
	private boolean validateIp(final String ipString) {

		if (ipString == null || ipString.equals(""))
			return false;

		// Each octet matches a number with no more than two digits (the lookahead blocks a
		// three-digit start), or 100–199, 200–249 or 250–255. Because matches() must cover the
		// whole string, the input has to be exactly four dotted octets.
		String s = "\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\."
				+ "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\."
				+ "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\."
				+ "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b";
		Pattern pattern = Pattern.compile(s);
		Matcher matcher = pattern.matcher(ipString);
		return matcher.matches();
	}
	
	/** 判断网络是否可用 */
	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			if (connectivity == null) {
				Log.i("NetWorkState", "Unavailabel");
				return false;
			} else {

				// Returns true as soon as any network reports CONNECTED. A missing manager, no
				// networks, or an exception all give false.
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (NetworkInfo anInfo : info) {
						if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
							Log.i("NetWorkState", "Availabel"+anInfo+",name = = "+anInfo.getTypeName());
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
