/*
 * Keeps one TCP connection to a push server, logs in over it, and turns framed alarm messages from
 * it into system notifications. startPush loads the alarm switch and the cached device list, then
 * startReadData starts a reader thread that connects, queues a login frame and loops on a selector
 * appending bytes to mBufList, plus a writer thread that waits for that connect attempt and then
 * drains mWriteList. doCmd cuts whole frames out of the byte buffer and doData dispatches them:
 * type 2 goes to UIHandler on the main looper to build a notification, and type 3 queues a
 * heartbeat reply. Any failure runs closeChange, which posts a RESET that restarts both threads
 * ten seconds later.
 */
package com.ixdavo.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixdavo.client.HttpTools;
import com.ixdavo.db.DB;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.DevicesInfo;
import com.ixdavo.info.PkgInfo;
import com.ixdavo.mhmi.ContextUtl;
import com.ixdavo.mhmi.R;

import java.io.EOFException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

//推送报警信息
public class PushTools {

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static PushTools sInstance = null;
	private static String TAG = PushTools.class.getSimpleName();
	private boolean bDebug = true;
	private SocketChannel mChannel;
	private Selector mSelector;
	//写命令缓冲
	private List<PkgInfo> mWriteList = Collections.synchronizedList(new ArrayList<PkgInfo>());
	private static String sHost;
	private static int nPort;
	/**
	 * Received bytes not yet cut into frames; the reader thread appends to it and doCmd, on the
	 * same thread, removes whole frames from the front.
	 */
	private static ArrayList<Byte> mBufList = new ArrayList<Byte>();
	/**
	 * Total length of the frame at the head of mBufList, read from its header; -1 until one has
	 * been parsed.
	 */
	private int nDataLen = -1;
	private UIHandler mUIHandler;
	/**
	 * True while both connection threads should keep looping; cleared by closeChange and
	 * closeAlarmPush, after which both loops exit.
	 */
	private static volatile boolean bRun = false;
	private static final int SHOW_ALARM_PUSH = 1;
	private static final int RESET = 2;
	/**
	 * Set once the reader thread's connect attempt has ended, whether it succeeded or failed, so
	 * the writer thread knows bRun is meaningful.
	 */
	private volatile boolean readDone = false;
	private SharePreferenceUtil util;
	private ArrayList<DevicesInfo> mDevList;
	
	//通知ID
	private HashMap<String, Integer> mNoticeMap = new HashMap<String, Integer>();
	/**
	 * Last notification ID handed out by getNoticeID; starting at 0 makes the first ID 1.
	 */
	private int nNoticeID = 0;

	
	public static synchronized PushTools getInstance() {
		if(sInstance == null){
			sInstance = new PushTools();
		}
		return sInstance;
	}

	
	/**
	 * A second call while bRun is true only logs, so the handler and device list are set up once
	 * per running connection.
	 */
	public void startPush() {
		if(bRun) {
			Log.d(TAG, "push server runing ...");
		} else {
			Log.d(TAG, "push server run ...");
			AKSystemInfo.bPushAlarm = SharePreferenceUtil.getInstance().getAlarmPush();
			// Handler on the main looper, so notifications and the RESET reconnect run on the UI
			// thread.
			mUIHandler = new UIHandler(ContextUtl.getInstance().getMainLooper());
			mDevList = DB.getInstance().getDevList(SharePreferenceUtil.getInstance().getId());
			open();
		}
	}
	
	private void open() {
		// 登录画面设置的推送服务器地址和端口
		sHost = SharePreferenceUtil.getInstance().getIp();
		nPort = SharePreferenceUtil.getInstance().getPort();
		startReadData();
	}
	
	/**
	 * Starts one reader and one writer thread for a new connection; does nothing while bRun is
	 * true.
	 */
	private synchronized void startReadData() {
		if( !bRun ) {
			readDone = false;
			new Thread("PushReadSocket") {
				@Override
				public void run() {
					super.run();

					// When the domain check fails, sHost is replaced by a fixed address; because
					// sHost is static, later reconnects also use it until open runs again.
					if (!HttpTools.checkDomainEnable(sHost)) {
						sHost = "203.0.113.10";
					}
					Log.i(TAG, "sHost is:" + sHost);
					try {
						// bRun is set before connecting, so a failure path through closeChange
						// clears it and the writer thread then sees false and returns.
						bRun = true;
						SocketAddress mSocketAddress = new InetSocketAddress(sHost, nPort);
						//连接服务器
						mChannel = SocketChannel.open(mSocketAddress);
						// The connect above blocks; the channel switches to non-blocking mode only
						// afterwards, because a selector needs that.
						mChannel.configureBlocking(false);
						mSelector = Selector.open();
						mChannel.register(mSelector, SelectionKey.OP_WRITE | SelectionKey.OP_READ);
						nDataLen = -1;
						util = SharePreferenceUtil.getInstance();
						// The login payload is id###password in UTF-8, queued as type 1, cmd 1;
						// the writer's log filter skips type 1 so the password is never logged.
						String temp = "Android" + "###" + util.getId() + "###" + util.getPasswd();
						Log.d(TAG, "alarm push=" + util.getId());
						addMsg(0, 1, 1, temp.getBytes("UTF-8"));
					} catch (Exception e) {
						e.printStackTrace();
						closeChange();
						return;
					} finally {
						// Runs on success and failure alike, releasing the writer thread from its
						// wait loop.
						readDone = true;
					}
					try {
						while(bRun) {
							// A closed selector means closeChange has already run; calling it
							// again clears bRun so the loop ends.
							if( !mSelector.isOpen() ) {
								Log.d(TAG, "!mSelector.isOpen() ");
								closeChange();
								continue;
							}
							int count = mSelector.select();
							if(count > 0) {
								Iterator<SelectionKey> ite = mSelector.selectedKeys().iterator();
								while(ite.hasNext()) {
									SelectionKey key = ite.next();
									SocketChannel channel = (SocketChannel) key.channel();
									// After the first pass only OP_READ interest remains, so later
									// select calls block until data arrives instead of returning
									// whenever the socket is writable.
									channel.register(mSelector, SelectionKey.OP_READ);
									if (key.isReadable()) {
										ByteBuffer mBuffer = ByteBuffer.allocate(1024 * 12);
										int size = channel.read(mBuffer);
										// A negative read means the server closed the socket; the
										// exception reaches the outer catch, which runs
										// closeChange and so schedules a reconnect.
										if (size < 0) {
											throw new EOFException("push server closed the connection");
										}
										byte[] temp = mBuffer.array();
										if (temp != null && size > 0) {
											StringBuffer sb = new StringBuffer();
											for (int i = 0; i < size; i++) {
												sb.append(Integer.toHexString(temp[i]) + " ");
											}
											Log.d(TAG, "read: " + sb.toString());
										}
										// Bytes are only appended here; one read may hold part of
										// a frame or several frames, and doCmd handles both.
										for (int i = 0; i < size; i++) {
											mBufList.add(temp[i]);
										}
										key.interestOps(SelectionKey.OP_READ);
									}
									// Removing the key from the selected set lets select report it
									// again the next time it becomes ready.
									mSelector.selectedKeys().remove(key);
								}
							}
							doCmd();
							Thread.sleep(20);
						}
					} catch (Exception e) {
						closeChange();
						e.printStackTrace();
					}
				}
			}.start();
			
			new Thread("PushWriteSocket") {
				public void run() {
					super.run();

					// Polls every 100 ms until the reader thread's connect attempt finishes.
					while ( !readDone ) {
						SystemClock.sleep(100);
					}
					// The connect failed; closeChange has already posted RESET, which restarts
					// both threads.
					if ( !bRun ) {
						return;// 连接失败，等待重连
					}
					bRun = true;
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Log.d(TAG, "PushWriteSocket run and brun = " + bRun);
					while (bRun) {
						try {
							// Only the head frame is handled per 20 ms tick. nSendCount counts
							// ticks: a frame is written when the count is a multiple of 50. A
							// non-heartbeat frame stays at the head after writing, so a frame
							// starting at count 0 is written at 0, 50 and 100 and dropped at 150.
							if (mWriteList.size() > 0) {
								if (mChannel != null && mChannel.isConnected()) {
									PkgInfo info = mWriteList.get(0);
									if (info.nSendCount % 50 == 0) {
										byte[] buf = info.mData;
										// 登录包含密码，不打印
										if (bDebug && info.nType != 3 && info.nType != 1) {
											StringBuffer sb = new StringBuffer();
											for (int i = 0; i < buf.length; i++) {
												sb.append(Integer.toHexString(buf[i]) + " ");
											}
											Log.d(TAG, "c send:" + sb.toString());
										}
										if (info.nSendCount > 100) {
											info.nSendCount = 0;
											if (mWriteList.size() > 0) {
												mWriteList.remove(0);
											}
											Log.d(TAG, "semd data out time ...");
										} else {
											int write1 = mChannel.write(ByteBuffer.wrap(buf));
											Log.d(TAG, "write1 = " + write1);
											// Heartbeat frames (type 3) leave the queue after a
											// single write.
											if (info.nType == 3) {
												Log.d(TAG, "heart remove ...");
												if (mWriteList.size() > 0) {
													mWriteList.remove(0);
												}
											}
										}
									}
									// The counter advances on every tick, written or not, and this
									// paces the resends.
									info.nSendCount++;
								} else {
									// While the channel is down the head frame stays queued.
									Log.e(TAG, "mChannel = null ...");
								}
							}
							Thread.sleep(20);
						} catch (Exception e) {
							e.printStackTrace();
							closeChange();
						}
					}
				};
			}.start();
		}
	}
	
	/**
	 * Shared failure path for both threads: closing the channel and selector also ends the other
	 * thread's loop. removeMessages runs before the delayed RESET is posted, so when both threads
	 * fail only one reconnect is queued.
	 */
	private void closeChange() {
		try {
			bRun = false; 
			if(mChannel != null) {
				mChannel.close();
			}
			if(mSelector != null) {
				mSelector.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if( mUIHandler != null ) {
			mUIHandler.removeMessages(RESET);
			mUIHandler.sendEmptyMessageDelayed(RESET, 1000 * 10);
		}
	}
	
	private void doCmd() {
		int count = mBufList.size();
		// A frame needs at least seven buffered bytes before its header is read. For example, AA
		// FF 00 00 00 0C declares a 12-byte frame, which is the 11-byte frame overhead plus one
		// payload byte.
		if( count > 6 ) {
			if ( ((mBufList.get(0)) & 0xFF) == 0xAA 
					&& ((mBufList.get(1)) & 0xFF) == 0xFF ) {
				
				int temp = (( mBufList.get(2) & 0xFF ) << 24)
						+ (( mBufList.get(3) & 0xFF) << 16)
						+ (( mBufList.get(4) & 0xFF) << 8);
				nDataLen = temp + (mBufList.get(5) & 0xFF);
				
				// A declared length under 11 or a wrong start marker discards the whole buffer. A
				// frame that is still incomplete stays buffered until the next read.
				if ( nDataLen < 11 ) {
					mBufList.clear();
					Log.d(TAG, "docmd, data length error clear ...");
				} else if ( count >= nDataLen ) {
					
					byte[] frame = new byte[nDataLen];
					for (int i = 0; i < frame.length; i++) {
						
						// Removing each copied byte from the front leaves mBufList starting at the
						// next frame, which is what the recursive call below parses.
						frame[i] = mBufList.get(0);
						mBufList.remove(0);
					}
					
					doData(frame);
					doCmd();// 同一次读取中的其余数据包
				}
			} else {
				mBufList.clear();
				Log.d(TAG, "docmd, data error clear ...");
			}
		}
	}
	
	private void doData(byte[] data) {
		// Frames shorter than 11 bytes, and frames arriving after bRun has been cleared, are
		// ignored.
		if (bRun && data != null && data.length >= 11) {
			int temp;
			//数据类型
			int nType = data[7] & 0xFF;
			//命令类型
			int nCmd = data[8] & 0xFF;
			
			if( bDebug && nType != 3) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < data.length; i++) {
					sb.append(Integer.toHexString( data[i] ) + " ");
				}
				
				Log.d(TAG, "rd:" + sb.toString() + ", list size=" + mWriteList.size());
			}
			
			
			switch (nType) {
			case 2:
				// 服务器推送信息给APP
				if(AKSystemInfo.bPushAlarm){
					temp = (( data[2] & 0xFF ) << 24) +
							(( data[3] & 0xFF) << 16) +
							(( data[4] & 0xFF) << 8) +
							(( data[5] & 0xFF) );
					// Payload length is the declared total minus 11; the bound check keeps the
					// copy inside the frame. For example, a total of 30 copies 19 bytes from index
					// 9 through 27.
					temp -= 11;
					Log.d(TAG, "AKSystemInfo.bPushAlarm = true ..." + temp);
					if(temp > 0 && temp <= data.length - 11){
						try {
							byte[] text = new byte[temp];
							for (int i = 0; i < temp; i++) {
								text[i] = data[i + 9];
							}
							// Decoded with the platform default charset, then passed to UIHandler
							// on the main thread.
							String str = new String(text);
							if(str != null && !str.equals("") && mUIHandler != null){
								Message msg = new Message();
								msg.what = SHOW_ALARM_PUSH;
								msg.obj = str;
								mUIHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					Log.d(TAG, "AKSystemInfo.bPushAlarm = false ...");
				}
				break;
			case 3:
				//心跳包
				Log.d(TAG, "heart add ");
				// The reply is a type 3, cmd 1 frame with a one-byte payload; the writer removes
				// it after one write.
				addMsg(0, 3, 1, new byte[]{1});
				break;
			default:
				break;
			}
			
		}
	}
	
	//弹出通知栏消息
	private void showNotification(String largeName, String title, String msg,
			String playerName, String sn) {
		
		Context ct = ContextUtl.getInstance();
		Bitmap largeIcon = BitmapFactory.decodeResource(ct.getResources(),
				R.drawable.ic_launcher);
		
		NotificationManager manager = (NotificationManager) ContextUtl
				.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				ct);

		mBuilder.setContentTitle(title);
		mBuilder.setTicker(msg);
		mBuilder.setContentText(msg);
		
		// 时间
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setLargeIcon(largeIcon);
		// 右上角小图标
		mBuilder.setSmallIcon(R.drawable.samll_notice);
		
		// 系统默认通知声音
		Uri soundUri = RingtoneManager.getActualDefaultRingtoneUri(ct,
				RingtoneManager.TYPE_NOTIFICATION);
		mBuilder.setSound(soundUri);
		// 自动消失
		mBuilder.setAutoCancel(true);
		Notification notify = mBuilder.build();
		notify.flags |= Notification.FLAG_AUTO_CANCEL;

		// The ID comes from sn, so a new alert with the same key replaces the notification that is
		// already shown.
		int id = getNoticeID(sn);
		manager.notify(id, notify);
	}
	
	/**
	 * An empty or null key always gets a fresh ID; a known key reuses its ID. For example, "A"
	 * gives 1, "" gives 2, and "A" again gives 1.
	 */
	private int getNoticeID(String sKey) {
		int mID = 0;
		if(sKey == null || sKey.equals("")) {
			nNoticeID++;
			mID = nNoticeID;
		} else {
			if(mNoticeMap.containsKey(sKey)) {
				mID = mNoticeMap.get(sKey);
			} else {
				nNoticeID++;
				mNoticeMap.put(sKey, nNoticeID);
				mID = nNoticeID;
			}
		}
		
		return mID;
	}
	
	/**
	 * Builds one frame and queues it: len = 11 + payload, bytes 0–1 are AA FF, bytes 2–5 hold len
	 * big-endian, bytes 6–8 hold nPW, type and cmd, the payload starts at 9, and CR LF ends it.
	 * For a payload {1}, len is 12 and the frame ends 01 0D 0A.
	 */
	private void addMsg(int nPW, int nType, int nCmd, byte[] bInData) {
		int len = 0;
		if(bInData == null) {
			len = 11;
		} else {
			len = 11 + bInData.length;
		}
		
		byte[] mData = new byte[len];
		
		mData[0] = (byte) 0xAA;
		mData[1] = (byte) 0xFF;
		mData[2] = (byte) (len >> 24);
		mData[3] = (byte) (len >> 16);
		mData[4] = (byte) (len >> 8);
		mData[5] = (byte) (len);
		mData[6] = (byte) nPW;
		mData[7] = (byte) nType;
		mData[8] = (byte) nCmd;
		
		if(bInData != null) {
			for (int i = 0; i < bInData.length; i++) {
				mData[i + 9] = bInData[i];
			}
		}
		
		mData[len -2] = 0x0D;
		mData[len -1] = 0x0A;
		
		PkgInfo info = new PkgInfo();
		info.nType = nType;
		info.nCmd = nCmd;
		info.mData = mData;
		
		mWriteList.add(info);
		
	}
	
	/**
	 * An empty or null input is ignored and the old list is kept. The list goes to the DB only
	 * when nothing is cached or when the last device's SN differs, so a list whose last SN matches
	 * is replaced in memory only.
	 */
	public void setDevList(ArrayList<DevicesInfo> mInDevList) {
		if( mInDevList == null || mInDevList.size() == 0 ) {
			// 空列表不保存
		} else {
			//保存设备列表
			
			if ( mDevList != null && mDevList.size() != 0 ) {
				String s1 = mDevList.get( mDevList.size() - 1 ).getSn() + "";
				String s2 = mInDevList.get( mInDevList.size() - 1 ).getSn() + "";

				if ( !s1.equals(s2) ) {
					String sID = SharePreferenceUtil.getInstance().getId();
					DB.getInstance().saveDevList(mInDevList, sID);
				}
			} else {
				String sID = SharePreferenceUtil.getInstance().getId();
				DB.getInstance().saveDevList(mInDevList, sID);
			}
			
			mDevList = mInDevList;
		}
		
	}

	/**
	 * Runs on the main looper. SHOW_ALARM_PUSH text is split on ###: field 3 is the device SN,
	 * field 2 the state ("0", "1" or "2"), field 0 the text used for state 0, and the optional
	 * field 4 extends the notification key. Alerts show only for devices in mDevList, using the
	 * alias when one is set.
	 */
	class UIHandler extends Handler{

		public UIHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if( msg.what == SHOW_ALARM_PUSH ){
				String str = (String) msg.obj;
				if(str != null){
					try {
						String[] temp = str.split("###");
						if(temp == null || temp.length < 4){
							Log.e(TAG, "SHOW_ALARM_PUSH , data error .........");
							return;
						}
						
						Context ct = ContextUtl.getInstance();
						String s = "";
						// The notification key is SN plus state, and field 4 is appended when
						// present, so each device and state pair keeps its own notification.
						String s2 = temp[3] + temp[2];
						
						if( mDevList != null ) {
							
							boolean isHave = false;
							String sn = temp[3] + "";
							for(int i = 0;i < mDevList.size(); i++){
								if(sn.equals(mDevList.get(i).getSn() + "")){
									isHave = true;
									sn = mDevList.get(i).getsAlias();
									if(sn == null || sn.equals("")){
										sn = temp[3] + "";
									}
									break;
								}
							}
							Log.d(TAG, "sn=" + sn + ",v=" + isHave + ",list=" + mDevList.size());
							if ( isHave ) {
								if (temp[2].equals("0")) {
									s = ct.getString(R.string.device) + sn + temp[0];
								} else if (temp[2].equals("1")) {
									s = ct.getString(R.string.device) + sn + " " + ct.getString(R.string.alarm_confirmed);
								} else if (temp[2].equals("2")) {
									s = ct.getString(R.string.device) + sn + " " + ct.getString(R.string.alarm_cleared);
								}
								
								if( temp.length >= 5) {
									s2 += temp[4];
								}
								showNotification("", ct.getString(R.string.alarmmsg), s, "",
										s2);
							}
							
						}
						

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			} else if(msg.what == RESET) {
				//重连
				Log.d(TAG, "startReadData()  RESET ");
				// Reconnect after closeChange; startReadData does nothing if bRun was set again in
				// the meantime.
				startReadData();
			}
		}
	}

	/**
	 * Stops the connection without a reconnect. closeAlarmPush sets mUIHandler to null, so
	 * closeChange calls from threads failing on the closed channel can no longer post RESET, and
	 * no further notifications are shown.
	 */
	public void killAlarmThread(){
		closeAlarmPush();
	}
	private void closeAlarmPush() {
		try {
			bRun = false; 
			if(mChannel != null) {
				mChannel.close();
			}
			if(mSelector != null) {
				mSelector.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if( mUIHandler != null ) {
			mUIHandler.removeMessages(RESET);
			mUIHandler =null;
		}
	}
}
