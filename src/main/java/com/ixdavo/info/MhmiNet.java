/*
 * A client for a framed binary protocol over one TCP socket, plus helpers that save a downloaded
 * archive, unzip it and parse alert text. open must run first, because it builds the buffered
 * streams that every send and receive shares. Each request is an MhmiNetPkg carrying HmiId,
 * written by the synchronized sendData; replies are read back by recvPkg, which polls the input
 * stream. getZip(appDir) chains these steps: it asks for the archive length, then repeats one
 * request and appends each reply's data to App.akz until that many bytes have arrived. getInstance
 * hands out one shared instance, but the public constructor can still create others.
 */
package com.ixdavo.info;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MhmiNet {
	private static final String TAG = "MhmiNet";
	/**
	 * Only open assigns these three fields, so every send, receive or close before open fails with
	 * a NullPointerException.
	 */
	private Socket skt;
	private DataInputStream dis;
	private DataOutputStream out;

	/**
	 * Every request except getID sends this as its Id byte. Nothing in this class assigns it, so
	 * it stays 0 until a caller sets it.
	 */
	public byte HmiId;

	private static MhmiNet sInstance = null;

	public MhmiNet() {

	}

	/**
	 * Synchronized, so two threads calling it at the same time get the same lazily created
	 * instance.
	 */
	public static synchronized MhmiNet getInstance() {
		if (sInstance == null) {
			sInstance = new MhmiNet();
		}
		return sInstance;
	}

	public void open(String host, int port) throws Exception {
		skt = new Socket(host, port);
		dis = new DataInputStream(new BufferedInputStream(skt.getInputStream()));
		out = new DataOutputStream(new BufferedOutputStream(skt.getOutputStream()));
	}

	public void closeSocket() throws IOException {
		skt.close();
	}

	/**
	 * 讀取指定的字節数
	 * 
	 * @param count
	 * @return
	 * @throws Exception
	 */
	private byte[] readBuf(int count) throws Exception {
		byte[] data = null;
		// Returns null when no byte is buffered yet, and recvPkg treats that as "no packet". Once
		// any byte is available, the loop blocks until all count bytes have been read into the
		// array.
		if (dis.available() > 0) {
			data = new byte[count];

			int offset = 0;
			while (count > 0) {
				int len = dis.read(data, offset, count);
				offset += len;
				count -= len;
			}
		}
		return data;
	}

	/**
	 * 讀取封包
	 * 
	 * @param wait true:死等
	 * @return
	 * @throws Exception
	 */
	public MhmiNetPkg recvPkg(boolean wait) throws Exception {
		MhmiNetPkg rt = null;
		// If wait is false the loop body never runs and null is returned at once. Otherwise the
		// method reads the 7-byte header (Head, Id, Type, Func, Cmd and two length bytes), then
		// the data, then CRC and Tail.
		while (rt == null && wait) {
			byte[] data = readBuf(7);
			if (data != null) {
				rt = new MhmiNetPkg(0);
				rt.Head = data[0];
				rt.Id = data[1];
				rt.Type = data[2];
				rt.Func = data[3];
				rt.Cmd = data[4];
				rt.DataLen[0] = data[5];
				rt.DataLen[1] = data[6];

				int len = rt.getDataLength();
				if (len > 0) {
					rt.Data = new byte[len];
					dis.readFully(rt.Data);
				}

				data = new byte[3];
				dis.readFully(data);
				rt.Crc[0] = data[0];
				rt.Crc[1] = data[1];
				rt.Tail = data[2];
				// rt is now non-null, so continue leaves the loop and skips the sleep.
				continue;
			}

			// Polls every 100 ms until a header arrives.
			if (wait)
				Thread.sleep(100);
		}
		return rt;
	}

	/**
	 * Synchronized so frames sent from different threads are not interleaved on the stream. If out
	 * is null the packet is dropped without an error.
	 */
	private synchronized void sendData(MhmiNetPkg pkg) throws IOException {
		byte[] data = pkg.getBytes();
		try {
			if (out != null) {
				out.write(data);
				out.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;// callers wait for a reply that a failed request never gets
		}
	}

	/**
	 * 得到编号
	 * 
	 * @param MAC
	 *            MAC地址
	 * @throws Exception
	 */
	public void getID(String MAC) throws Exception {
		byte[] MACByte = MAC.getBytes("UTF-8");// 通过UTF-8编码发送给服务器
		// Sends Id 0 instead of HmiId. No reply is read here, so the caller has to collect it with
		// recvPkg.
		MhmiNetPkg request = new MhmiNetPkg((byte) 0x00, (byte) 0x05, (byte) 0x01, (byte) 0x00, MACByte, 2);
		sendData(request);
	}

	/**
	 * 得到MD5
	 * 
	 * @return
	 * @throws Exception
	 */
	public byte[] getMd5() throws Exception {
		// The reply is simply the next packet to arrive. Its Type, Func and Cmd are not compared
		// with the request.
		MhmiNetPkg request = new MhmiNetPkg(HmiId, (byte) 0x01, (byte) 0x02, (byte) 0x05, null, 2);
		sendData(request);

		MhmiNetPkg response = recvPkg(true);
		return response.Data;
	}

	/**
	 * 得到ZIP文件的大小
	 * 
	 * @return 文件的大小
	 * @throws Exception
	 */
	public byte[] getZipLength() throws Exception {
		// The name is encoded with the platform default charset.
		MhmiNetPkg request = new MhmiNetPkg(HmiId, (byte) 0x01, (byte) 0x02, (byte) 0x03, "App.akz".getBytes(), 2);
		sendData(request);

		MhmiNetPkg response = recvPkg(true);
		return response.Data;
	}

	/**
	 * 得到ZIP文件的内容
	 * 
	 * @throws Exception
	 */
	public void getZip() throws Exception {
		// Only sends the request; reading the chunks is left to the caller.
		MhmiNetPkg request = new MhmiNetPkg(HmiId, (byte) 0x01, (byte) 0x02, (byte) 0x04, null, 2);
		sendData(request);
	}

	/**
	 * 得到ZIP文件的内容
	 * 
	 * @throws Exception
	 */
	public void getZip(String appDir) throws Exception {
		byte[] zipLength = getZipLength();
		// Reads the first four reply bytes as a big-endian unsigned count, so the reply must hold
		// at least four bytes. Example: 00 00 04 00 gives 1024.
		int filelength = ((zipLength[0] & 0xff) << 24) + ((zipLength[1] & 0xff) << 16)
				+ ((zipLength[2] & 0xff) << 8) + (zipLength[3] & 0xff);

		System.out.println("zipLength:" + filelength);

		// The same request object is sent again after every chunk, which asks for the next chunk.
		MhmiNetPkg request = new MhmiNetPkg(HmiId, (byte) 0x01, (byte) 0x02, (byte) 0x04, null, 2);
		sendData(request);
		// appDir is joined to the file name without a separator, so it must end with one.
		CreateZipFile(appDir);

		File file = new File(appDir + "App.akz");
		FileOutputStream fos = new FileOutputStream(file);

		// Each reply's data length is subtracted from the remaining count. The loop stops once the
		// count reaches zero or goes below it.
		while (filelength > 0) {
			System.out.println("Rest file length: " + filelength);
			MhmiNetPkg response = recvPkg(true);
			int len = response.getDataLength();
			filelength -= len;
			fos.write(response.Data, 0, len);
			sendData(request);
		}
		fos.close();
	}

	// 新建
	public void CreateZipFile(String appDir) throws IOException {
		File dir = new File(appDir);
		if (!dir.exists()) {
			try {
				dir.mkdirs();
			} catch (Exception e) {
			}
		}
		String filename = appDir + "App.akz";
		File appfile = new File(filename);
		if (!appfile.exists()) {
			try {
				appfile.createNewFile();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 解压文件
	 */
	public static void unZipFiles(String zipPath, String descDir) throws IOException {
		unZipFiles(new File(zipPath), descDir);
	}

	/**
	 * 解压文件
	 */
	@SuppressWarnings("rawtypes")
	public static void unZipFiles(File zipFile, String descDir) throws IOException {
		File pathFile = new File(descDir);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		ZipFile zip = new ZipFile(zipFile);
		for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			String zipEntryName = entry.getName();
			// The output path is descDir plus the entry name with every '*' turned into '/', so
			// descDir needs a trailing separator. Entries that resolve outside descDir are skipped
			// after their stream is closed.
			InputStream in = zip.getInputStream(entry);

			// 指定解压后的文件夹+当前zip文件的名称
			String outPath = (descDir + zipEntryName).replaceAll("\\*", "/");

			// 解压后的路径必须位于目标文件夹之内
			if (!isInsideDir(pathFile, new File(outPath))) {
				Log.w(TAG, "skip zip entry outside target dir: " + zipEntryName);
				in.close();
				continue;
			}

			// 判断路径是否存在,不存在则创建文件路径
			File file = new File(outPath.substring(0, outPath.lastIndexOf('/')));
			// The parent directory is the text before the last '/' in outPath.
			if (!file.exists()) {
				file.mkdirs();
			}

			// 判断文件全路径是否为文件夹,如果是上面已经创建,不需要解压
			if (new File(outPath).isDirectory()) {
				// Directory entries were created by mkdirs above, so there is nothing to copy.
				continue;
			}

			System.out.println(outPath);
			OutputStream out = new FileOutputStream(outPath);

			byte[] buf1 = new byte[1024];
			int len;

			// Copies the entry in 1 KB chunks until read returns -1.
			while ((len = in.read(buf1)) > 0) {
				out.write(buf1, 0, len);
			}

			in.close();
			out.close();
		}
		Log.d(TAG, "ak client unzip end ...");
	}

	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		// Canonical paths resolve ".." and symbolic links. Example: with base /data/app, the
		// target /data/app/../x becomes /data/x and is rejected.
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The trailing separator keeps /data/app2 from counting as inside /data/app. The equals
		// test accepts the base directory itself.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}

	/**
	 * 初始化Scene
	 * @param nSceneId
	 * @throws Exception
	 */
	public void initialization(int nSceneId) throws Exception {
		byte[] nScene = new byte[2];
		// Big-endian, low 16 bits only. Example: 300 becomes 0x01 0x2C.
		nScene[0] = (byte) ((nSceneId >> 8) & 0xFF);
		nScene[1] = (byte) (nSceneId & 0xFF);
		MhmiNetPkg request = new MhmiNetPkg(HmiId, (byte) 0x03, (byte) 0x01, (byte) 0x05, nScene, 2);
		sendData(request);
	}

	/**
	 * 更新Device信息
	 * 
	 * @param nPlcRegIndex
	 *            寄存器类型
	 * @param nPlcStartAddr
	 *            起始地址
	 * @param nAddrLen
	 *            每个device占的寄存器个数
	 * @param eDateType
	 *            数据类型，解析用
	 * @param nComType
	 *            3是字符串，其余都是数字
	 * @param nPlcStationIndex
	 *            站点号
	 * @param address
	 *            要更改该device的地址
	 * @throws Exception
	 */
	public void modifyAddrInfo(byte nPlcRegIndex, byte[] nPlcStartAddr, byte nAddrLen, byte eDateType, byte nComType,
			byte nPlcStationIndex, byte[] address) throws Exception {
		// Sent with a resend count of 3; the payload layout comes from AddrInfo.getBytes.
		AddrInfo addrinfo = new AddrInfo(nPlcRegIndex, nPlcStartAddr, nAddrLen, eDateType, nComType, nPlcStationIndex,
				address);
		byte[] addressInfo = addrinfo.getBytes();
		MhmiNetPkg request = new MhmiNetPkg(HmiId, (byte) 0x03, (byte) 0x01, (byte) 0x04, addressInfo, 3);
		sendData(request);
	}

	/**
	 * 合并数据
	 * 
	 * @param byte_1
	 * @param byte_2
	 * @return
	 */
	public static byte[] byteMerger(byte[] byte_1, byte[] byte_2) {
		// Returns byte_1 followed by byte_2 in a new array of their combined length.
		byte[] byte_3 = new byte[byte_1.length + byte_2.length];
		System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);
		System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);
		return byte_3;
	}

	/**
	 * 回复Device
	 */
	public void addrInfoReply() throws IOException {
		// Sends a one-byte payload 0x01 with a resend count of 0.
		MhmiNetPkg request = new MhmiNetPkg(HmiId, (byte) 0x03, (byte) 0x01, (byte) 0x03, new byte[] { 0x01 }, 0);
		sendData(request);
	}

	/**
	 * 解析Addr
	 * 
	 * @param pkg
	 * @return
	 * @throws Exception
	 */
	public ArrayList<AddrInfo> parserAddr(MhmiNetPkg pkg) throws Exception {
		return AddrInfo.splitaddr(pkg.Data);

	}

	/**
	 * 发送alert
	 */
	public void getAlert() throws IOException {
		MhmiNetPkg request = new MhmiNetPkg(HmiId, (byte) 0x03, (byte) 0x02, (byte) 0x01, new byte[] { 0x01 }, 0);
		sendData(request);
		Log.d(TAG, "发送警报Alert请求");
	}

	/**
	 * 回复alert
	 */
	public void getAlertReply() throws IOException {
		// Same frame as getAlert except Cmd is 0x02.
		MhmiNetPkg request = new MhmiNetPkg(HmiId, (byte) 0x03, (byte) 0x02, (byte) 0x02, new byte[] { 0x01 }, 0);
		sendData(request);

	}

	/**
	 * 将byte转换为int
	 * 
	 * @param bts
	 * @return
	 */
	public static int BytetoInt(byte[] bts) {
		int rt = 0;
		int len = bts.length;
		int mv = len;

		// Big-endian, and only the first byte keeps its sign. Example: {0xFF, 0x01} gives (-1 <<
		// 8) | 1 = -255. Java shifts wrap at 32 bits, so only inputs of up to four bytes give
		// meaningful results.
		for (int i = 0; i < len; i++) {
			// 只有最高字节保留符号
			rt |= (i == 0 ? bts[i] : bts[i] & 0xff) << (mv - 1) * 8;
			mv--;
		}
		return rt;
	}

	/**
	 * 解析alert
	 * 
	 * @param str
	 * @return
	 */
	public List<AlertInfo> parserAlert(String str) {

		String[] alertString = str.split("###"); // 分割收到的警报信息
		List<AlertInfo> rt = new ArrayList<AlertInfo>(); // 将警报存储在list中

		// Records are split on "###" and fields on "##". Every record needs at least six fields,
		// or an ArrayIndexOutOfBoundsException is thrown. groupid and id are not trimmed.
		for (int i = 0; i < alertString.length; i++) {
			AlertInfo alert = new AlertInfo();
			String[] alertpart = alertString[i].split("##"); // 对不同的部分分别进行提取
			alert.groupid = alertpart[0];
			alert.id = alertpart[1];
			alert.alerttime = alertTimeConvert(alertpart[2].trim()); // 警报打开时间
			alert.removetime = alertpart[3].trim();
			alert.message = alertpart[4].trim();
			alert.status = alertpart[5].trim();
			rt.add(alert);
		}
		return rt;
	}

	/**
	 * 警报时间转换
	 * 
	 * @param str
	 * @return
	 */
	public String alertTimeConvert(String str) {

		// Treats the text as milliseconds since the epoch and formats only the date in the default
		// time zone. Non-numeric text throws NumberFormatException.
		long t = Long.parseLong(str); // 将字符串转为long数据类型
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");// 设置时间格式

		Date date = new Date(t);
		String rt = simpleDate.format(date);
		return rt;
	}

}
