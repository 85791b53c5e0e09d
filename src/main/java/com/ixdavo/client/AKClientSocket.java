/*
 * Keeps one TCP link to a panel open and trades framed packets over it. startNet calls open on a
 * new thread. open starts a reader thread that parses incoming frames and also drains the shared
 * outgoing queue, so sends and receives all happen on that one thread. A frame is a 0xaa head
 * byte, a 7-byte header whose last two bytes give the body length, the body, then 3 trailing
 * bytes. Any read or write failure calls resetNet, which closes the streams, waits for a growing
 * delay and reopens. The class also splits alert strings and unpacks a downloaded zip.
 */
package com.ixdavo.client;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.ixdavo.cenum.CONN_TYPE;
import com.ixdavo.info.AKHmiStateInfo;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.AddrInfo;
import com.ixdavo.info.AlertInfo;
import com.ixdavo.info.MhmiNetPkg;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class AKClientSocket {
	private static String TAG = "AKClientSocket";
	private static AKClientSocket sInstance = null;
	/**
	 * True while open is running, so a second concurrent open only logs and returns false.
	 */
	private boolean bReading;
	private final boolean bDebug = true;
	/**
	 * Set by startNet and cleared by exit; onReset does not reconnect while it is false.
	 */
	private boolean bAppRunState;

	/**
	 * Lazy singleton; synchronized so two threads cannot each create an instance.
	 */
	public synchronized static AKClientSocket getInstance() {
		if (sInstance == null) {
			sInstance = new AKClientSocket();
		}
		return sInstance;
	}

	private Socket skt;
	private DataInputStream dis;
	private DataOutputStream out;
	private String sHost = "", sMac = "";
	private int nPort;
	/**
	 * The reader loop runs while this is true; onClose clears it and open sets it again.
	 */
	private boolean bRun = true;
	private ISocketCall iCall = null;
	private static int RESET = 0x01;
	/**
	 * Send state shared by the reader and reset threads: 0 idle, 1 waiting for a reply to the head
	 * packet, 2 reply seen or write failed, so the head packet is dropped on the next pass.
	 */
	private static volatile int nWriteState = 0;
	/**
	 * Static outgoing queue: it outlives reconnects, and writeData keeps it at no more than 201
	 * entries.
	 */
	private static List<MhmiNetPkg> mWaitingList = Collections.synchronizedList(new ArrayList<MhmiNetPkg>());
	/**
	 * Time the head packet was last written; case 1 of writes resends it after 600 ms.
	 */
	private static long nLastTime = 0;
	public byte HmiId;

	/**
	 * RESET is posted when open fails; the reset itself then runs on a fresh thread.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == RESET) {
				// the reset sleeps and connects again: off the UI thread
				new Thread() {
					public void run() {
						resetNet();
					}
				}.start();
			}
		}

	};

	private AKClientSocket() {

	}

	public void startNet(String host, int port) {
		Log.d(TAG, "startNet, host=" + host + ",port=" + port);
		bAppRunState = true;
		new Thread(TAG) {
			public void run() {
				super.run();
				open(host, port);
			}
		}.start();

	}

	/**
	 * Always closes the old link first, connects, sets a 10 s read timeout, wraps the streams,
	 * starts the reader and only then queues the password packet. It returns true even when
	 * connecting fails; the failure instead posts RESET, so the retry runs through onReset with
	 * its delay.
	 */
	private boolean open(String host, int port) {
		boolean result = false;
		if (bReading) {
			Log.d(TAG, "opening ...........");
		} else {
			Log.d(TAG, "ak client open socket host:" + host + ",port:"
					+ port + " ......");
			bReading = true;
			try {
				// onClose also clears bRun and nulls dis, which ends any earlier reader before
				// bRun is set true again below.
				onClose();
				SystemClock.sleep(500);
				this.sHost = host;
				this.nPort = port;
				this.bRun = true;
				this.nDataLen = -1;
				this.skt = new Socket();
				this.skt.setReuseAddress(true);
				// The single-argument connect has no timeout of its own; the 10 s timeout set next
				// applies only to reads.
				skt.connect(new InetSocketAddress(sHost, nPort));
				skt.setSoTimeout(10 * 1000);
				this.dis = new DataInputStream(new BufferedInputStream(skt
						.getInputStream()));
				out = new DataOutputStream(new BufferedOutputStream(skt
						.getOutputStream()));
				Log.d(TAG, "dis = " + dis);
				Log.d(TAG, "out = " + out);
				SystemClock.sleep(200);
				startReadData();
				sMac = HttpTools.getInstance().getMacAddr();
				// The device id is used when the MAC comes back null, empty or "NULL".
				if (sMac == null || sMac.equals("") || sMac.equals("NULL")) {
					sMac = HttpTools.getInstance().getDeviceId();
					Log.d(TAG, "ak client mac:" + sMac);
				}
				getConnPasswd();
				// A successful open zeroes the reset delay, so the first reconnect after a later
				// drop waits 0 ms.
				nResetTime = 0;
			} catch (Exception e) {
				if (bDebug)
					e.printStackTrace();
				bReading = false;
				handler.sendEmptyMessage(RESET);
				Log.e(TAG, "ak client open socket error ...");
			}
			bReading = false;
			result = true;
		}
		return result;
	}

	public static interface ISocketCall {
		public void onError();

		public void outTime();

		public void onRecv(MhmiNetPkg pkg);
	}

	public void setISocketCall(ISocketCall call) {
		iCall = call;
	}

	/**
	 * -1 means the next bytes are a header; any other value is the body length of a frame whose
	 * header is already in the buffer.
	 */
	private int nDataLen = -1;

	private boolean startReadData() {
		new Thread("ak_client_socket_read ") {
			public void run() {
				super.run();
				int nHeadCmdLen = 7, nEndCmdLen = 3;
				// Room for the 7-byte header, up to 10240 body bytes and the 3 trailing bytes:
				// 10250 in all.
				byte[] buffer = new byte[1024 * 10 + nHeadCmdLen + nEndCmdLen];
				int temp, size;
				// a reset opens new streams and starts their own reader: this one then ends
				DataInputStream mine = dis;
				while (bRun && dis == mine) {
					try {
						if (dis == null) {
							SystemClock.sleep(20);
							continue;
						}
						// Polling available() keeps the loop from blocking in read, so writes()
						// still runs on every pass.
						temp = dis.available();
						if (temp > 0) {
							if (nDataLen <= -1) {
								boolean isHead = false;
								// Bytes are dropped one at a time until a 0xaa head byte turns up;
								// temp counts what is left of the available bytes.
								while (temp > 0) {
									dis.read(buffer, 0, 1);
									if ((buffer[0] & 0xff) == 0xaa) {
										isHead = true;
										break;
									}
									temp--;
								}
								if (temp > 0) {
									dis.readFully(buffer, 1, nHeadCmdLen - 1);
									if (isHead) {
										// Big-endian length from header bytes 5 and 6; for example
										// 0x01, 0x02 gives 258.
										nDataLen = ((buffer[nHeadCmdLen - 2] & 0xff) << 8)
												+ (buffer[nHeadCmdLen - 1] & 0xff);
									} else {
										StringBuffer bf = new StringBuffer();
										for (byte b : buffer) {
											bf.append(Integer.toHexString(b))
													.append(" ");
										}
										Log.d(TAG,
												"error data:"
														+ bf.toString());
										size = temp - nHeadCmdLen;
										if (size > 0) {
											dis.read(buffer, nHeadCmdLen,
													size);
										}
										nDataLen = -1;
									}
								}
							} else {
								// Waits until the whole body plus trailer is there. With nDataLen
								// 258 it reads 261 bytes after the header, and the frame size
								// passed on is 268.
								if (temp >= nDataLen + nEndCmdLen) {
									dis.read(buffer, nHeadCmdLen,
											nDataLen + nEndCmdLen);
									makePackageData(buffer, nDataLen
											+ nHeadCmdLen + nEndCmdLen);
									nDataLen = -1;
								} else {
									SystemClock.sleep(5);
								}
							}
						}
						writes();
						SystemClock.sleep(10);
					} catch (Exception e) {
						nDataLen = -1;
						if (bDebug)
							e.printStackTrace();
						resetNet();
						if (iCall != null) {
							Log.e(TAG,
									"ak client read buffer error,onError ...");
							iCall.onError();
						}
					}
				}
			};
		}.start();
		return true;
	}

	/**
	 * Header fields come from bytes 0 to 6 and the body from byte 7 on. The two bytes before the
	 * last go to Crc and the last byte to Tail, all counted from the size given.
	 */
	private void makePackageData(byte[] data, int size) {
		try {
			MhmiNetPkg pkg = new MhmiNetPkg(0);
			pkg.Head = data[0];
			pkg.Id = data[1];
			pkg.Type = data[2];
			pkg.Func = data[3];
			pkg.Cmd = data[4];
			pkg.DataLen[0] = data[5];
			pkg.DataLen[1] = data[6];
			int len = pkg.getDataLength();
			if (len > 0) {
				pkg.Data = new byte[len];
				for (int i = 0; i < len; i++) {
					pkg.Data[i] = data[i + 7];
				}
			}
			pkg.Crc[0] = data[size - 3];
			pkg.Crc[1] = data[size - 2];
			pkg.Tail = data[size - 1];
			if (pkg.Type == (byte) 1) {
				Log.d(TAG, "ak client recv data ... ");
			} else {
				Log.d(TAG, "ak client recv data:" + pkg.toString());
			}
			// A reply with Type 4 and Func 5, which is what sendHeartPkg sends, only clears the
			// wait. Any other packet received while waiting counts as the reply, so the head
			// packet is dropped on the next writes pass.
			if (pkg.Type == (byte) 4 && pkg.Func == (byte) 5) // 心跳包应答
			{
				if (nWriteState == 1)
					nWriteState = 0;
			} else {
				if (nWriteState == 1) {
					nWriteState = 2;
				}
			}

			// onRecv runs on the reader thread.
			if (iCall != null) {
				iCall.onRecv(pkg);
			}

		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			if (bDebug)
				e.printStackTrace();
		}
	}

	/**
	 * Only queues the packet; the reader thread sends it later. Past 200 entries the oldest is
	 * dropped first, and the result is always true.
	 */
	public synchronized boolean writeData(MhmiNetPkg pkg) {
		try {
			if (mWaitingList.size() > 200)
				mWaitingList.remove(0);
			mWaitingList.add(pkg);
		} catch (Exception e) {
			if (bDebug)
				e.printStackTrace();
			Log.e(TAG, String.valueOf(e.getMessage()));
		}
		return true;
	}

	/**
	 * Sends at most one packet per call. A head packet with nReSendCount 0 is removed and written
	 * once. Otherwise it stays queued in state 1 and is resent every 600 ms until a reply arrives
	 * or the count runs out. With a count of 2 it is written at 0 ms, again after 600 ms, and once
	 * more when it is finally removed, three writes in all.
	 */
	private void writes() {
		try {
			if (out == null || dis == null || skt == null
					|| !skt.isConnected())
				return;
			boolean bWrite = false;
			if (mWaitingList.size() == 0)
				return;
			MhmiNetPkg pkg = mWaitingList.get(0);
			byte[] data = null;
			switch (nWriteState) {
			case 0:
				if (pkg.nReSendCount == 0) {
					mWaitingList.remove(0);
				} else {
					nWriteState = 1;
					pkg.nReSendCount -= 1;
				}
				bWrite = true;
				data = pkg.getBytes();
				nLastTime = System.currentTimeMillis();
				Log.d(TAG, "nWriteState =" + nWriteState);
				break;
			case 1:
				if (System.currentTimeMillis() - nLastTime > 600) {
					nLastTime = System.currentTimeMillis();
					if (pkg.nReSendCount > 0)
						pkg.nReSendCount -= 1;
					else {
						mWaitingList.remove(0);
						nWriteState = 0;
						Log.d(TAG, "ak client send data out time ....");
					}
					bWrite = true;
					data = pkg.getBytes();
				}
				break;
			// A reply arrived, so the head packet is dropped and nothing is written on this pass.
			case 2:
				nWriteState = 0;
				mWaitingList.remove(0);
				Log.d(TAG, "mWaitingList remove,size = "
						+ mWaitingList.size());
				return;
			}

			if (bWrite) {
				out.write(data);
				out.flush();
				StringBuffer buffer = new StringBuffer();
				for (byte datum : pkg.getBytes()) {
					buffer.append(datum).append(" ");
				}
				Log.d(TAG, "ak client write datas:" + buffer.toString()
						+ ",list size=" + mWaitingList.size()
						+ ",nWriteState=" + nWriteState);
			}
		} catch (IOException e) {
			if (bDebug)
				e.printStackTrace();
			// Marks the head packet to be dropped on the next pass after reconnecting.
			nWriteState = 2;
			resetNet();
			Log.e(TAG, String.valueOf(e.getMessage()));
			if (iCall != null) {
				Log.e(TAG, "ak client write data,onError ...");
				iCall.onError();
			}
		}
	}

	/**
	 * The first reset before any successful open waits 5 s.
	 */
	private int nResetTime = 5000;

	private void onReset() {
		try {
			Log.e(TAG, "ak client on reset socket ...............");
			onClose();
			if (!bAppRunState) {
				Log.d(TAG,
						"onReset bAppRunState = false .................");
				return;
			}
			// After each wait the delay grows by 10 s. Once it passes 60 s it is set back to 60 s,
			// so later waits alternate: from 60000 it goes to 70000, then back to 60000.
			SystemClock.sleep(nResetTime);
			if (nResetTime > 1000 * 60) {
				nResetTime = 1000 * 60;
			} else {
				nResetTime += 1000 * 10;
			}
			bRun = true;
			// With login type 0 the connection is registered again through AKMethodTools before
			// reopening; other types reopen directly.
			if (AKSystemInfo.nLoginType == 0)
			{
				AKMethodTools.getInstance().deleteLocalConnect(
						"10105", null);
				AKMethodTools.getInstance().addConnect(
						AKHmiStateInfo.sConnPeerID, "", "" + nPort,
						"10105", CONN_TYPE.HMI, null);
				open(sHost, nPort);
			} else
			{
				open(sHost, nPort);// local: the panel again at its address
			}
		} catch (Exception e) {
			if (bDebug)
				e.printStackTrace();
		}
	}

	public void resetNet() {
		onReset();
	}

	/**
	 * Each close has its own try, so one failure does not leave the others open. Nulling the
	 * fields makes writes() return early and tells the reader that no stream is there.
	 */
	public void onClose() {
		bRun = false;
		bReading = false;
		nDataLen = -1;
		try {
			if (dis != null) {
				dis.close();
				dis = null;
			}
		} catch (IOException e) {
			if (bDebug)
				e.printStackTrace();
		}

		try {
			if (out != null) {
				out.close();
				out = null;
			}
		} catch (IOException e) {
			if (bDebug)
				e.printStackTrace();
		}

		try {
			if (skt != null) {
				skt.close();
				skt = null;
			}
		} catch (IOException e1) {
			if (bDebug)
				e1.printStackTrace();
		}

		Log.d(TAG, "ak client close socket ...");
	}

	/**
	 * bAppRunState is cleared first so a reset already running does not reconnect.
	 */
	public void exit() {
		bAppRunState = false;
		onClose();
	}

	public void getSocketID() {
		try {
			getID(sMac);
		} catch (UnsupportedEncodingException e) {
			if (bDebug)
				e.printStackTrace();
		}
	}

	public void sendHeartPkg() {
		writeData(new MhmiNetPkg((byte) 0x00, (byte) 0x04, (byte) 0x05,
				(byte) 0x00, new byte[1], 0));
	}

	private void getID(String MAC) throws UnsupportedEncodingException {
		writeData(new MhmiNetPkg((byte) 0x00, (byte) 0x05, (byte) 0x01,
				(byte) 0, MAC.getBytes("UTF-8"), 2));
	}

	/**
	 * A null password is sent as an empty body; getBytes() uses the platform default charset.
	 */
	public void getConnPasswd() {
		String pw = AKSystemInfo.sConnPasswd;
		if (pw == null)
			pw = "";
		if (bDebug)
			Log.d(TAG, "ak client send pw ...");
		writeData(new MhmiNetPkg(HmiId, (byte) 0x04, (byte) 0x04, (byte) 0,
				pw.getBytes(), 2));
	}

	public void getMd5() {
		writeData(new MhmiNetPkg(HmiId, (byte) 0x01, (byte) 0x02, (byte) 0x05,
				null, 2));
	}

	public void getCameraIP() {
		writeData(new MhmiNetPkg(HmiId, (byte) 0x06, (byte) 0x01, (byte) 0x01,
				null, 2));
	}

	public void getZipLength() {
		writeData(new MhmiNetPkg(HmiId, (byte) 0x01, (byte) 0x02, (byte) 0x03,
				"App.akz".getBytes(), 2));
	}

	public void getZipFile() {
		writeData(new MhmiNetPkg(HmiId, (byte) 0x01, (byte) 0x02, (byte) 0x04,
				null, 2));
	}

	/**
	 * The scene id goes out as two big-endian bytes; for example 300 becomes 0x01, 0x2C.
	 */
	public void initialization(int nSceneId) {
		writeData(new MhmiNetPkg(
				HmiId,
				(byte) 0x03,
				(byte) 0x01,
				(byte) 0x05,
				new byte[] { (byte) ((nSceneId >> 8) & 0xff),
						(byte) (nSceneId & 0xff) }, 3));
	}

	public void sendRGVersion(boolean v) {
		writeData(new MhmiNetPkg(HmiId, (byte) 0x04, (byte) 0x07, (byte) 0x02,
				new byte[] { (byte) (v ? 1 : 0) }, 2));
	}

	/**
	 * Nothing is queued when AddrInfo.getBytes returns null, and exceptions are only logged.
	 */
	public synchronized void modifyAddrInfo(byte nPlcRegIndex,
			byte[] nPlcStartAddr, int nAddrLen, int eDateType,
			byte nComType, byte nPlcStationIndex, byte[] address, boolean add) {
		try {
			AddrInfo addrInfo = new AddrInfo(nPlcRegIndex, nPlcStartAddr,
					nAddrLen, (byte) eDateType, nComType,
					nPlcStationIndex, address);
			byte[] datas = addrInfo.getBytes();
			if (datas != null) {
				writeData(new MhmiNetPkg(HmiId, (byte) 0x03, (byte) 0x01,
						(byte) 0x04, datas, 3));
			}
		} catch (Exception e) {
			if (bDebug)
				e.printStackTrace();
		}
	}


	public void addrInfoReply() {
		writeData(new MhmiNetPkg(HmiId, (byte) 0x03, (byte) 0x01, (byte) 0x03,
				new byte[] { (byte) 0x01 }, 0));
	}

	/**
	 * Returns an empty list when splitting fails.
	 */
	public ArrayList<AddrInfo> parserAddr(MhmiNetPkg pkg) {
		ArrayList<AddrInfo> result = new ArrayList<AddrInfo>();
        try {
			result = AddrInfo.splitaddr(pkg.Data);
		} catch (Exception e) {
			if (bDebug)
				e.printStackTrace();
		}
		return result;
	}

	public void getAlert() {
		writeData(new MhmiNetPkg(HmiId, (byte) 0x03, (byte) 0x02, (byte) 0x01,
				new byte[] { (byte) 0x01 }, 0));
		Log.d(TAG, "ak client alarm send alert ...");
	}

	public void sendAlertReply() {
		writeData(new MhmiNetPkg(HmiId, (byte) 0x03, (byte) 0x02, (byte) 0x02,
				new byte[] { (byte) 0x01 }, 0));
	}

	/**
	 * Records are split on "###" and fields on "##". The third field holds "date time" split on a
	 * space, so "D T" gives date D and time T. If a record has too few parts, parsing stops and
	 * the records already parsed are returned.
	 */
	public List<AlertInfo> parserAlert(String alertStr) {
		List<AlertInfo> result = new ArrayList<AlertInfo>();
		try {
			String[] ss = alertStr.split("###");
			for (String s : ss) {
				AlertInfo alert = new AlertInfo();
				String[] alertpart = s.split("##");
				alert.groupid = alertpart[0].trim();
				alert.id = alertpart[1].trim();
				String alarm = alertpart[2];
				if (alarm != null && !alarm.equals("")) {
					String[] ss1 = alarm.split(" ");
					alert.sFormatTime = ss1[1];
					alert.sFormatDate = ss1[0];
				} else {
					alert.sFormatTime = "";
					alert.sFormatDate = "";
				}
				alert.removetime = alertpart[3];
				alert.message = alertpart[4];
				alert.status = alertpart[5].trim();
				result.add(alert);
			}
		} catch (Exception e) {
			if (bDebug)
				e.printStackTrace();
		}

		return result;
	}

	/**
	 * 解压zip文件
	 */
	public void unZipFiles(File zipFile, String descDir) throws IOException,
			ZipException {
		// The resource folder and sd.dat under AKSystemInfo.getPath() are removed first. Entry
		// names are appended directly to descDir, so descDir needs a trailing separator, and '*'
		// in a path becomes '/'.
		Log.d(TAG, "ak client unzip file start ......");
		delAllFile(AKSystemInfo.getPath() + "resource");
		File ff = new File(AKSystemInfo.getPath() + "sd.dat");
		if (ff.exists()) {
			ff.delete();
		}
		File pathFile = new File(descDir);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		ZipFile zip = new ZipFile(zipFile);
		Enumeration entries = zip.entries();
		while(entries.hasMoreElements())
		{
			ZipEntry entry = (ZipEntry) entries.nextElement();
			String zipEntryName = entry.getName();
			OutputStream out = null;
			InputStream in = null;
			// 一般来说 一个entry对应一个文件
			String outPath = (descDir + zipEntryName).replaceAll("\\*", "/");
			// Entries whose canonical path falls outside descDir are skipped, not written.
			if (!isInsideDir(pathFile, new File(outPath))) {
				Log.e(TAG, "ak client unzip skip entry:" + zipEntryName);
				continue;
			}
			// 判断文件路径是否存在,不存在则创建文件路径
			File file = new File(outPath.substring(0, outPath.lastIndexOf('/')));
			if (!file.exists()) {
				file.mkdirs();
			}
			// 判断文件全路径是否为文件夹,如果是目录的话不需要创建文件夹
			if (new File(outPath).isDirectory()) {
				continue;
			}
			out = new FileOutputStream(outPath);
			byte[] buf1 = new byte[1024];
			int len;
			in = zip.getInputStream(entry);
			while ((len = in.read(buf1)) > 0) {
				out.write(buf1, 0, len);
			}
			in.close();
			out.close();
		}
		Log.d(TAG, "ak client unzip file end ......");
	}

	private boolean isInsideDir(File baseDir, File target) throws IOException {
		String base = baseDir.getCanonicalPath();
		// The trailing separator stops a sibling such as /a/bc from matching a base of /a/b.
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return target.getCanonicalPath().startsWith(base);
	}

	/**
	 * 删除文件夹下所有文件
	 */
	private void delAllFile(String path) {
		// Depth-first: files are deleted, subfolders are emptied recursively, then the folder
		// itself is removed. It does nothing when the path is missing or is not a folder.
		File file = new File(path);
		if (file.exists()) {
			if (file.isDirectory()) {
				String[] tempList = file.list();
				File temp;
				for (String s : tempList) {
					if (path.endsWith(File.separator)) {
						temp = new File(path + s);
					} else {
						temp = new File(path + File.separator + s);
					}
					if (temp.isFile()) {
						temp.delete();
					}
					if (temp.isDirectory()) {
						delAllFile(path + "/" + s);// 先删除文件夹里面的文件
					}
				}
				new File(path).delete();// 再删除空文件夹
			}
		}
	}
}
