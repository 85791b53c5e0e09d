/*
 * Checks a TCP server for a newer client version on a background thread, asks the user on the UI
 * thread, then downloads the package in chunks and opens the system installer. checkVersion starts
 * a worker that sends a version frame, parses the reply with isUpdate, and then polls nUpdateState
 * until a dialog button changes it. UIHandler is bound to the activity's main looper and shows the
 * dialogs and progress from the message codes the worker posts. Every request and reply uses one
 * frame: five header bytes, a big-endian two-byte payload length at indexes 5 and 6, the payload
 * from index 7, and three trailing bytes. The last offered version and check time are kept in
 * preferences so automatic checks can be skipped.
 */
package com.ixdavo.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.dialog.AKDialog;
import com.ixdavo.info.AKSystemInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * 客户端版本检测与更新下载
 * @ClassName VersionCheckToool
 *
 */
public class VersionCheckToool {


	
	private static String TAG = "UpdateClient";
	private static VersionCheckToool sInstance = null;
	
	/**
	 * Message codes the worker posts to UIHandler: confirmation dialog, spinner before the
	 * download, per-chunk progress, and install.
	 */
	private static int SHOW_DIALOG   = 1;
	private static int SHOW_PRE_DIALOG = 2;
	private static int SHOW_PRE        = 3;
	private static int INSTALL         = 4;
	
	/**
	 * Handshake between worker and UI: 0 reset, 1 waiting for the user, 2 accepted, 3 declined or
	 * no dialog possible. It is volatile so the worker's 50 ms polling sees writes made by click
	 * listeners on the main thread.
	 */
	private volatile int nUpdateState = 0;
	private boolean bAutoUpdate;
	private AKDialog dialog;
	private SharePreferenceUtil util = null;
	private Activity mContext = null;
	/**
	 * Server version accepted by isUpdate; it is saved as the app version when the user declines
	 * or when installation starts.
	 */
	private String  sCode = "";
	/**
	 * Opened only when the server reports a positive file size, so writeFile does nothing
	 * otherwise.
	 */
	private OutputStream mFileOut = null;
	private ProgressDialog m_Dialog  = null;
	
	
	/**
	 * Bytes requested so far and the total size; both are reset at the start of each check and
	 * read by the progress handler on the main thread.
	 */
	private double nDownProgress = 0;
	private double nDownFileSize = 0;
	/**
	 * 获取VersionCheckToool实例，线程安全
	 *
	 */
	public static synchronized VersionCheckToool getInstance() {
		if(sInstance == null){			
			sInstance  = new VersionCheckToool();
		}
		return sInstance;
	}
	
	
	/**
	 * 检测服务器版本。（将与服务器的版本号交换）
	 * @param context  传递activity
	 * @param autoUpdate 自动检测（true）或手动检测（false） ，自动检测受上次检测时间间隔限制
	 * @return  启动了检测返回true,否则返回false
	 */
	public boolean checkVersion(final Activity context,final boolean autoUpdate){
		if(context == null){
			return false;
		}
		this.bAutoUpdate = autoUpdate;
		mContext = context;
		
		if(util == null){
			util = SharePreferenceUtil.getInstance();
		}

		long time = util.getCheckVersionTime();
		if(autoUpdate){
			// Automatic checks are skipped when less than 1440000 ms (24 minutes) have passed
			// since the stored check time; manual checks always go ahead.
			if(System.currentTimeMillis() - time < 1440000L){
				return false;
			}
		}
		
		// The method returns as soon as this worker starts, so true says only that a check began,
		// not that an update exists.
		new Thread(new Runnable() {
			public void run() {
				try {  
					String host = "update.vendor.example";
				    int port = 3327;
				    SocketAddress address = new InetSocketAddress(host, port);
                    Socket skt = new Socket();  
                    skt.connect(address); 
                    // The timeout is set after connect, so it bounds later reads to 10 seconds but
                    // not the connection attempt.
                    skt.setSoTimeout(10*1000);  
					DataInputStream dis = new DataInputStream(new BufferedInputStream(skt.getInputStream()));
					DataOutputStream out = new DataOutputStream(new BufferedOutputStream(skt.getOutputStream()));
					nDownFileSize = 0;
					nDownProgress = 0;
					nUpdateState = 0;
					//交换client version
					byte[] buffer = getVersionCode();
					out.write(buffer);
					out.flush();
					//判断信息
	                buffer = new byte[1024];
					// One read is taken as the whole reply; fewer than 10 bytes cannot hold a full
					// frame and is treated as no update.
					int len = dis.read(buffer);
					if( (len >= 10) && isUpdate(buffer)){
						//需要更新，等待用户在提示框中选择
						nUpdateState = 1;
						if(mHandler == null){
							if(mContext == null){
								nUpdateState = 3;
							}else{
								// The handler is created lazily on the worker thread but bound to
								// the activity's main looper, so its messages run on the UI
								// thread.
								mHandler = new UIHandler(mContext.getMainLooper());
							}
						}
						mHandler.sendEmptyMessage(SHOW_DIALOG);
						// Blocks the worker until a dialog button, or a failure in showDialog,
						// moves the state away from 1.
						while(nUpdateState==1){
							Thread.sleep(50);
						}
						
						if(nUpdateState == 2){		
							
							mHandler.sendEmptyMessage(SHOW_PRE_DIALOG);		
							
							// Asks for the file size; the reply's payload is the four-byte length
							// parsed by getFileLength.
							out.write(getFileName());
							out.flush();
							buffer = new byte[1024];
							dis.read(buffer);
							long nFileSize = getFileLength(buffer);
							nDownFileSize = nFileSize;
							if(nFileSize > 0){
								File file = new File("data/data/com.ixdavo.mhmi/HMIClient.apk");
								if(file.exists()){
			                        try{
			                            Runtime runtime = Runtime.getRuntime();  
			                            Process proc = runtime.exec("su");  
			                            proc =runtime.exec("chmod 777 data/data/com.ixdavo.mhmi/HMIClient.apk");  
			                            proc.waitFor();
			                        }catch (Exception e) {  
			                            e.printStackTrace();  
			                        }
			                        file.delete();
			                        Log.d(TAG, "ak client remote HMIClient.apk ... ");
			                    }
								mFileOut = new FileOutputStream(file);
							}
							// Splits the file into 10240-byte requests, rounding up: a 25000-byte
							// file gives nCount 3, requested as 10240, 10240 and 4520 bytes.
							long nBufLen = 10*1024;
							long nCount = nFileSize/nBufLen;
							if(nFileSize % nBufLen > 0){
								nCount++;
							}							
							Log.d(TAG, "ak hmi rev client file size = "+nFileSize+",count = "+nCount);
							int nPos=0;
							long nSendLen = nBufLen;
							byte[] buf = null;
							while(nCount > 0){
								if (nFileSize - nBufLen < 0){
									nSendLen = nFileSize;
								}else{
									nSendLen = nBufLen;
								}
								out.write(getFileCmd(nPos,nSendLen));
								out.flush();
								// Progress is posted before the reply arrives, so the dialog
								// counts bytes requested rather than bytes received.
								mHandler.obtainMessage(SHOW_PRE, (int) nSendLen, 0) .sendToTarget();

								buffer = new byte[(int)nSendLen+10];
								int nOutTime = 0;
								// Waits up to about 20 polls of 10 ms for the whole reply frame
								// (payload plus 10 framing bytes) to be buffered; readFully then
								// blocks for the rest, bounded by the socket timeout.
								while(dis.available() != (nSendLen+10)){
								    Thread.sleep(10);
                                    nOutTime++;
                                    if ( nOutTime > 20) {
                                        break;
                                    }
								}
								dis.readFully(buffer);
								// Strips the framing; the payload length comes from the frame
								// header, not from nSendLen.
								buf = getFile(buffer);  
								
								nPos += nSendLen;
								nFileSize -= nSendLen;

								writeFile(buf);
								
								nCount--;
							}
							if(mFileOut != null){
								mFileOut.close();
							}
							if (m_Dialog != null) {																
								m_Dialog.dismiss();
							}
						}			
					}
					dis.close();
					out.close();
					skt.close();
					// Install is posted only after the socket is closed and only when the user
					// accepted; any exception above skips it.
					if(nUpdateState == 2){
						mHandler.sendEmptyMessage(INSTALL);
					}					
				} catch (Exception e) { 
					e.printStackTrace();
				}  
				
			}
		}).start();

		
		
		return true;
	}
	
	/*
	 * **********************************************
	 * 发送当前版本信息
	 * **********************************************
	 */
	private byte[] getVersionCode(){
		// The payload is "Android:" plus the local version in the default charset. The frame is 7
		// header bytes + payload + 3 trailing bytes, so a 12-byte payload gives 22 bytes.
		String code = "Android:"+AKSystemInfo.sVersionCode;
		byte[] temp = code.getBytes();
		int len = temp.length;
		byte[] data = new byte[10+len];
		data[0] = (byte)0xAA;
		data[1] = 0x00;
		data[2] = 0x06;
		data[3] = 0x00;
		data[4] = 0x03;
		// The length is stored big-endian across two bytes, which limits payloads to 65535 bytes.
		data[5] = (byte) (len >> 8);
		data[6] = (byte) (len & 0x00FF);
		for (int i = 0; i < temp.length; i++) {
			data[i+7] = temp[i];
		}
		
		data[data.length - 3] = 0x00;
		data[data.length - 2] = 0x00;
		data[data.length - 1] = (byte)0xCC;
		return data;
	}
	/*
	 * **********************************************
	 * 判断client是否升级
	 * **********************************************
	 */
	private boolean isUpdate(byte[] data){
		boolean result = false;
		//判断是否有更新
		try{
			// Byte 7 of the payload is a flag where 0 means no update; the remaining len-1 bytes
			// from index 8 are the server version string.
			int len = (data[5] & 0xFF) << 8;
			len = len + (data[6] & 0xFF); //数据长度
			if(len > 0){				
				int nFlag = data[7] & 0xff;
				if(nFlag == 0){
					//无需更新
					return false;
				}
				byte[] temp = new byte[len-1];
				for (int i = 0; i < len-1; i++) {
					temp[i] = data[i+8];
				}
				
				String code = new String(temp);
				// In automatic mode a version equal to the stored one (declined or already
				// installed) is not offered again.
				if(bAutoUpdate){
					//自动更新，判断本地存储版本号
					String tp = util.getAppVersion();
					if(code.equals(tp)){
						return false;			
					}
				}

				// When the server version equals the running one, only a manual check tells the
				// user, through a toast posted to the UI thread.
				if(code.equals(AKSystemInfo.sVersionCode)){
					if(!bAutoUpdate){
						final String msg = "HMIClient "+code+" \n当前是最新版本";
						mContext.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
							}
						});
					}
					return false;
				}			
				//逐位比较服务器版本号与当前版本号
                try{
                    // Compares the characters at positions 2, 4 and 6 as digits against the local
                    // version array in order. The first greater digit means newer and the first
                    // smaller means older: server 1,3,0 against local 1,2,9 stops at the second
                    // digit as newer. If all three match, the update is still offered. A non-digit
                    // or a too-short string throws, which returns false.
                    String[] tps = new String[3];
                    tps[0] = (code.charAt(2))+"";
                    tps[1] = (code.charAt(4))+"";
                    tps[2] = (code.charAt(6))+"";
                    for (int i = 0; i < tps.length; i++) {
                        int t = Integer.valueOf(tps[i]);
                        
                        if(t > AKSystemInfo.mVersionCode[i]){
                            //服务器上的版本大于当前版本
                            break;
                        }
                        if(t < AKSystemInfo.mVersionCode[i]){
                            //服务器上的版本小于当前版本
                            return false;
                        }
                    }

                }catch(Exception e){
                    return false;
                }

				result = true;
				// Kept so the offered version can be stored after the user declines or installs.
				sCode = code;		
				Log.d(TAG, "ak client version code = "+code);
			}
		}catch(Exception e){
			e.printStackTrace();
		}				
		return result;
	}
	/*
	 * **********************************************
	 * 申请下载文件
	 * **********************************************
	 */
	private byte[] getFileName(){
		// Same frame layout as getVersionCode, with a fixed "Android" payload.
		String name = "Android";
		byte[] temp = name.getBytes();
		int len = temp.length;
		byte[] data = new byte[10+len];
		data[0] = (byte)0xAA;
		data[1] = 0x00;
		data[2] = 0x06;
		data[3] = 0x00;
		data[4] = 0x01;// 获取文件大小
		data[5] = (byte) (len >> 8);
		data[6] = (byte) (len & 0x00FF);
		for (int i = 0; i < temp.length; i++) {
			data[i+7] = temp[i];
		}
		
		data[data.length - 3] = 0x00;
		data[data.length - 2] = 0x00;
		data[data.length - 1] = (byte)0xCC;
		return data;
	}
    /*
     * **********************************************
     * 解析文件长度
     * **********************************************
     */
	private long getFileLength(byte[] data){
		long nFileLen = 0;
		try{
			int len = (data[5] & 0xFF) << 8;
			len = len + (data[6] & 0xFF); //数据长度
			// Only a four-byte payload is accepted, read big-endian from indexes 7 to 10. Any
			// other length yields 0, so the worker opens no file and requests no chunks.
			if(len == 4){
				
				long H1 = (data[7] & 0xFF) << 24;
				long H2 = (data[8] & 0xFF) << 16;
				long L1 = (data[9] & 0xFF) << 8;
				long L2 = (data[10] & 0xFF);
				nFileLen = H1+H2+L1+L2;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return nFileLen;
	}
	 /*
     * **********************************************
     * 发送文件数据获取命令
     * pos ：当前pos
     * nLen:大小
     * **********************************************
     */
	private byte[] getFileCmd(long pos,long nLen){
		// The payload is the text "pos:len"; for the second chunk of the 25000-byte example,
		// "10240:10240" is 11 bytes, giving a 21-byte frame.
		String temp = pos+":"+nLen;
		byte[] t = temp.getBytes();
		int len = t.length;
		byte[] data = new byte[len+10];
		data[0] = (byte)0xAA;
		data[1] = 0x00;
		data[2] = 0x06;
		data[3] = 0x00;
		data[4] = 0x02;// 获取文件数据
		data[5] = (byte)(len >> 8);
		data[6] = (byte)(len & 0x00FF);
		for (int i = 0; i < t.length; i++) {
			data[i+7] = t[i];
		}
		
		data[data.length - 3] = 0x00;
		data[data.length - 2] = 0x00;
		data[data.length - 1] = (byte)0xCC;
		return data;
	}
	/*
     * **********************************************
     * 解析文件数据
     * **********************************************
     */
	private byte[] getFile(byte[] data){
		byte[] temp = null;
		try{
			int len = (data[5] & 0xFF) << 8;
			len = len + (data[6] & 0xFF); //数据长度
			// Returns null when the length field is 0; an exception while copying is logged and
			// the array built so far is returned.
			if(len > 0){
				temp = new byte[len];
				for (int i = 0; i < len; i++) {
					temp[i] = data[i+7];
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return temp;
	}
	/*
     * **********************************************
     * 写入文件
     * **********************************************
     */
	private void writeFile(byte[] data){
		try{
			// Writes nothing until a file stream has been opened; errors are logged rather than
			// rethrown, so the download loop keeps going.
			if(mFileOut != null){
				mFileOut.write(data, 0,data.length);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 提示框
	 * @param context
	 * @param msg
	 */
	private void showDialog(Activity context,String msg){
		try{
			if(dialog != null){
				dialog.dismiss();
			}
			// Without an activity the waiting worker is released at once by setting state 3.
			if(context == null){
				nUpdateState = 3;
				return ;
			}
			dialog=new AKDialog(context);
			dialog.setCanceledOnTouchOutside(false);
			TextView mTextView = (TextView)dialog.getTextView();
			mTextView.setText(msg);
			dialog.setOnPositiveListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					// Accepting releases the polling worker to start the download.
					nUpdateState = 2;
				}
			});		
			dialog.setOnNegativeListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					//选择不升级则本地更新版本号
					util.setAppVersion(sCode);
					util.setCheckVersionTime(System.currentTimeMillis());
					nUpdateState = 3;
				}
			});	
			DisplayMetrics dm = new DisplayMetrics();  
	        context.getWindowManager().getDefaultDisplay().getMetrics(dm);  
	        // Dialog width is 80% of the shorter screen side and its height two-fifths of that
	        // width: a 1080x1920 screen gives 864 by 345.
	        double temp = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;   
	        int w = (int)(temp*0.8);
	        int h = w*2/5;
	        dialog.showDialog(w, h);
		}catch(Exception e){
			e.printStackTrace();
			// Any failure ends the wait as declined, so the worker does not stay waiting on a
			// dialog that never appeared.
			nUpdateState = 3;
		}
	}

    UIHandler mHandler;
    /**
     * Runs on the main looper and reacts to the worker's message codes; it shares mContext,
     * m_Dialog and the progress fields with the worker.
     */
    class UIHandler extends Handler {

        public UIHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHOW_DIALOG) {
                showDialog(mContext,"发现新版本是否更新?");
            }else if (msg.what == SHOW_PRE_DIALOG) {
            	try {
            		// The spinner is reused across checks.
            		if (m_Dialog == null) {
            			m_Dialog = new ProgressDialog(mContext);
					}
            		
            		m_Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            		m_Dialog.setCancelable(true);            		
            		m_Dialog.setCanceledOnTouchOutside(false);            		
            		m_Dialog.setMessage("正准备下载文件...");					
           			m_Dialog.show();	
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}else if (msg.what == SHOW_PRE) {
				if (m_Dialog != null) {
					// arg1 carries the chunk size. With a 25000-byte file the first 10240 gives
					// 40%, and the size is shown as 0.02M.
					nDownProgress += msg.arg1;
					int p = 0;
					if (nDownFileSize > 0) {
						p = (int)((nDownProgress/nDownFileSize)*100);
					}
					double mb  = (nDownFileSize / 1024.0) / 1024.0;
					m_Dialog.setMessage("文件大小:"+String.format("%.2f", mb)+"M,已下载:"+p+"%");		
				}
			}else if (msg.what == INSTALL) {
				String path = "data/data/com.ixdavo.mhmi/HMIClient.apk";
				File file = new File(path); 
                if(file.exists()){
                    try {  
                        // Gives the downloaded file mode 644 so the installer launched below can
                        // read it.
                        String command = "chmod "+"644"+" "+path;  
                        Runtime runtime = Runtime.getRuntime();  
                        runtime.exec(command);  
                    } catch (IOException e) {  
                        e.printStackTrace();  
                    }
                    //更新完成，本地更新版本号和检测时间
                    util.setAppVersion(sCode);
        			util.setCheckVersionTime(System.currentTimeMillis());
        			// Hands the file to the activity that views package archives, normally the
        			// system installer.
        			Intent intent = new Intent(Intent.ACTION_VIEW);
        			intent.setDataAndType(Uri.fromFile(new File(path)),"application/vnd.android.package-archive");
        			mContext.startActivity(intent);
                }
			}
        }
    }

	

}
