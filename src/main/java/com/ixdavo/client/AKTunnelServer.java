/*
 * Controls the native tunnel through AkTunnel, running start and stop each on their own background
 * thread and tracking progress with flags. Starting first stops any running tunnel and polls until
 * that stop finishes. It then passes the config path and HttpTools system info to jniTunnelStart,
 * and on 0 hands the shared callback to HttpTools.onStart, whose onStart sets bStart. Stopping
 * sends deleteLocalConnect for each connection that AKHmiStateInfo marks as open, waits briefly
 * for the callback's onResult to set isDelete, and then calls jniTunnelStop. One callback instance
 * serves both start and every delete.
 */
package com.ixdavo.client;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.ixdavo.cenum.CONN_TYPE;
import com.ixdavo.info.AKHmiStateInfo;
import com.ixdavo.info.AKSystemInfo;

/**
 * Starts and stops the native p2p tunnel service.
 */
public class AKTunnelServer {
	
	private static String TAG = "IxdavoClient";
	
	private static AKTunnelServer sInstance = null;
	
	private Context mContext = null;
	
	/**
	 * Set true after the start attempt whether jniTunnelStart returned 0 or not; it stays false
	 * only if an exception occurs before that assignment.
	 */
	private boolean bRunning = false;
	
	/**
	 * Volatile because the stop thread clears it while onStartTunnelServer polls it on the
	 * caller's thread.
	 */
	private volatile boolean bExiting = false;
	
	/**
	 * Set only by the callback's onStart and never cleared in this class, so it stays true after a
	 * stop.
	 */
	private boolean bStart = false;
	
	private volatile boolean isDelete = false;
	
	private final HttpTools.HttpReply call = new HttpTools.HttpReply() {
		@Override
		public void onStart() {
			bStart = true;
			Log.d(TAG, "ak client start p2p ok,time:" + System.currentTimeMillis());
		}

		@Override
		public void onResult(String method, String msg) {
			Log.d(TAG, "method : " + method);
			// Any reply, whatever its method, ends the current wait in the stop thread.
			isDelete = true;
		}

		@Override
		public void load() {
			
		}
	};
	
	
	private AKTunnelServer(){
		
	}
	
	public static synchronized AKTunnelServer getInstance() {
		if (sInstance == null) {
			sInstance = new AKTunnelServer();
		}
		return sInstance;
	}
	
	
	/**
	 * Stops a running tunnel, waits for it to exit, then starts the tunnel on a new thread.
	 */
	public void onStartTunnelServer(Context context) {
		mContext = context;
		onStopTunnelServer();
		// Polls every 100 ms on the caller's thread with no timeout, until the stop thread clears
		// bExiting.
		while(bExiting){
			SystemClock.sleep(100);
		};
		new Thread() {
			public void run() {
				super.run();
				try{
					HttpTools.getInstance().setContext(mContext);
					String info = HttpTools.getInstance().getSysInfo();
					Log.d(TAG, "ak client start tunnel service ,info = " + info);
					int ret = AkTunnel.jniTunnelStart(AKSystemInfo.getPath() + "tunnel.cfg", info);
					if(ret == 0){
						HttpTools.getInstance().onStart(call);
					}
					// Marking the tunnel as running even on a nonzero ret lets a later stop still
					// call jniTunnelStop.
					bRunning = true;
				}catch(Exception e){
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * Deletes the open local connections and stops the tunnel on a new thread.
	 */
	public void onStopTunnelServer() {
		Log.d(TAG,"onStopTunnelServer bRunning : " + bRunning);
		if(bRunning){
			bRunning = false;
			// Set here on the caller's thread, not just inside the new thread, so the wait loop in
			// onStartTunnelServer cannot pass before the stop thread has run.
			bExiting = true;
		}else{
			return;
		}
		new Thread(){
			public void run() {
				try{
					super.run();
					Log.d(TAG,"ak client onstop tunnel server start time:" + System.currentTimeMillis());
					bExiting = true;
					int outtime_sum = 0;
					// The connection type is switched to EXIT before any delete is sent.
					AKHmiStateInfo.eConnType = CONN_TYPE.EXIT;
					isDelete = false;
					if(AKHmiStateInfo.hasConnHmi){
						AKMethodTools.getInstance().deleteLocalConnect(AKHmiStateInfo.getConnPort(CONN_TYPE.HMI),call);
						// wait a short time for the delete reply
						while(!isDelete){
							SystemClock.sleep(10);
							outtime_sum++;
							if(outtime_sum>20){
								break;
							}
						}
					}
					// The counter and flag are reset so that each delete gets its own wait budget.
					outtime_sum=0;
					isDelete = false;
					if(AKHmiStateInfo.hasConnVIDEO){
						AKMethodTools.getInstance().deleteLocalConnect(AKHmiStateInfo.getConnPort(CONN_TYPE.VIDEO),call);
						while(!isDelete){
							SystemClock.sleep(10);
							outtime_sum++;
							if(outtime_sum>20){
								break;
							}
						}
					}
					outtime_sum=0;
					isDelete = false;
					if(AKHmiStateInfo.hasConnVnc){
						// VNC deletes two fixed local ports instead of looking one up; each wait
						// allows 21 × 5 ms ≈ 105 ms.
						AKMethodTools.getInstance().deleteLocalConnect("7430",call);
						while(!isDelete){
							SystemClock.sleep(5);
							outtime_sum++;
							if(outtime_sum>20){
								break;
							}
						}
						outtime_sum=0;
						isDelete = false;
						AKMethodTools.getInstance().deleteLocalConnect("7530",call);
						while(!isDelete){
							SystemClock.sleep(5);
							outtime_sum++;
							if(outtime_sum>20){
								break;
							}
						}
					}
					// Runs after all the waits, whether or not any delete was answered.
					AkTunnel.jniTunnelStop();
					bExiting = false;
					Log.d(TAG,"ak client onstop tunnel server end   time:" + System.currentTimeMillis());
				}catch(Exception e){
					// Cleared on failure too, so the start wait loop ends; jniTunnelStop is
					// skipped on this path.
					bExiting = false;
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * @return true while the tunnel is being stopped
	 */
	public boolean getStopState(){
		return bExiting;
	}
	
	
	/**
	 * @return true once the tunnel has reported that it started
	 */
	public boolean getTunnelState(){
		return bStart;
	}
	
	
	
}
