/*
 * Queues HTTP GET requests onto a background handler thread and passes each reply body to a shared
 * HttpReply callback. It also builds a device identity string and keeps a copied tunnel config
 * file current. Callers get the singleton, then call sendHttpRequest or onStart to post messages.
 * LoadHandler handles them on the thread's looper by calling send, which fetches the body and
 * retries failed calls. Every load, onStart, sendHttpRequest and send call overwrites the callback
 * field, so a queued request's reply goes to whichever callback was stored last before it is
 * handled. The identity helpers read the context set by setContext or startTunnel.
 */
package com.ixdavo.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.mhmi.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpTools {
	
	public interface  HttpReply
	{
		public void load(); 
		public void onStart(); 
		public void onResult(String action, String str);
	}
	
	/**
	 * Message codes: LOADHTTP carries a {action, URL} pair; ONSTART carries no object.
	 */
	private final static int LOADHTTP = 1;
	private final static int ONSTART = 2;  
	
	private HandlerThread mHandlerThread=null;
	private static String TAG="IxdavoClient";
	private LoadHandler mHandler;
	/**
	 * Static retry counter shared by all requests; send resets it to 0 on success or after the
	 * last retry.
	 */
	private static int nSendCount=0;
	private static HttpTools sInstance = null;
	private HttpReply mHttpReply = null;
	private Context context = null;
	
	/**
	 * Maps a 4-bit value to its lowercase hex digit for toHexString.
	 */
	private static char hexChar[] = { '0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
	private HttpTools(){
	} 

	public synchronized static HttpTools getInstance() {
		if (null == sInstance) {
			sInstance = new HttpTools();
		}
		return sInstance;
	}
	
	public void setContext(Context ctx)
	{
		context = ctx;
	}
	
	/**
	 * init runs before the context is stored, and every call starts a new handler thread in place
	 * of the last one.
	 */
	public void startTunnel(Context ctx)
	{		
		init();
		context=ctx;
		AKTunnelServer.getInstance().onStartTunnelServer(context);		
	}
	
	private void init()
	{
		// quitSafely lets messages already due finish on the old thread; messages posted
		// afterwards go to the new handler.
		if(mHandlerThread != null)
			mHandlerThread.quitSafely();
		mHandlerThread = new HandlerThread("LoadHttp"); 
		mHandlerThread.start();
		// The handler is bound to the new thread's looper, so handleMessage and every send run off
		// the caller's thread.
		mHandler = new LoadHandler(mHandlerThread.getLooper());
	} 
	
	private class LoadHandler extends Handler {
		
		public LoadHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			
			// When nLoginType is 1, nothing is sent over HTTP. A request's msg.obj is read as
			// {action, address} and handed straight to onResult; the start message, which
			// carries no object, goes to onStart as below.
			if(AKSystemInfo.nLoginType == 1 && msg.what == LOADHTTP)
			{				 
				if(mHttpReply != null)
				{
					String[] temp = ((String[])msg.obj);
					mHttpReply.onResult(temp[0],temp[1]);
				}
			}
			else
			{
			switch (msg.what) {
			case LOADHTTP:
				// The pair comes from sendHttpRequest: the action name, then the address and
				// parameter joined with a slash.
				String str[] = (String[])msg.obj;
				send(str[0],str[1], mHttpReply);
				break;
				
			case ONSTART:
				if (mHttpReply != null) {
					mHttpReply.onStart();
				}
				break;
			}
			}
		}
	}
	
	public void load(HttpReply httpreply)
	{
		mHttpReply = httpreply;
		Log.d(TAG, "load ............");
		if(mHttpReply != null)
			mHttpReply.load();
	}
	
	public void onStart(HttpReply httpreply)
	{
		if(mHandler == null)
			init();
		mHttpReply = httpreply;
		// The 500 ms delay queues ONSTART behind requests that are already due, and onStart then
		// fires on the worker thread.
		mHandler.sendEmptyMessageDelayed(ONSTART, 500);
	}
	
	private synchronized void send(String action,String urlString, HttpReply httpreply) 
	{
		mHttpReply = httpreply;
		
		boolean isOK = true;
		DefaultHttpClient mHttpClient = null; 
		BufferedReader in = null;
		Log.d(TAG, urlString);
		mHttpClient =new DefaultHttpClient(); 
		try {
			// The connect and read timeouts are each 30 seconds, so one failing request can hold
			// the worker thread for about three such waits plus two one-second sleeps.
			mHttpClient.getParams().setParameter("http.connection.timeout", 30*1000) 
			.setParameter("http.socket.timeout", 30*1000);
		  
				// Percent-encodes these characters anywhere in the URL; for example "h/q?a=1&b"
				// becomes "h/q%3Fa=1%26b". A retry passes the already encoded string, and since
				// '%' is never replaced, the second pass changes nothing.
				urlString = urlString.replace("?","%3F");
				urlString = urlString.replace("[","%5B");
				urlString = urlString.replace("{","%7B");
				urlString = urlString.replace("}","%7D");
				urlString = urlString.replace("]","%5D");
				urlString = urlString.replace("\"","%22");
				urlString = urlString.replace(",","%2C");
				urlString = urlString.replace("&","%26");
				
				HttpGet httpGet = new HttpGet(urlString);
				HttpResponse response = mHttpClient.execute(httpGet);
				in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"), 8);  
				StringBuilder sb = new StringBuilder();
				String line = null; 
				// readLine drops line breaks, so a multi-line body reaches onResult as one joined
				// string.
				while((line = in.readLine()) != null) { 
					sb.append(line);	 
				}
				 
				// onResult runs on the handler thread, not the thread that queued the request.
				if(httpreply != null)
					httpreply.onResult(action, sb.toString()); 
				else
					Log.e(TAG, "httptools mHttpReply = null ...");
				 
			
		} catch (Exception e){  
			isOK = false;
			e.printStackTrace();
			Log.e(TAG, String.valueOf(e.getMessage()));
		} finally{
			try {
				if(in != null)
					in.close();
				mHttpClient.getConnectionManager().closeIdleConnections(0,TimeUnit.MILLISECONDS);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if(isOK)
		{
			nSendCount = 0;
		}
		else
		{
			// The retry recurses on the same thread while holding the lock, so queued requests
			// wait.
			if(nSendCount < 2)
    		{
    			// Traced: the first failure (count 0) sleeps, sets the count to 1 and retries; the
    			// second sets it to 2 and retries; the third resets it and reports an empty
    			// string. That makes three attempts in all, and an empty result marks failure.
    			SystemClock.sleep(1000);
    			nSendCount++;
    			Log.d(TAG,"http send nSendCount = " + nSendCount);
    			send(action,urlString, httpreply);
    		}
    		else
    		{
    			nSendCount = 0;
    			if(httpreply!= null)
    				httpreply.onResult(action,"");
    		}
		}
	}
	
	public void sendHttpRequest(String action,String address, String param, HttpReply httpreply)
	{
		String[] sBuffer = null;
		// A null or empty address drops the request without any callback.
		if(address != null && !address.equals(""))
		{
			mHttpReply = httpreply;
			if (mHandler == null) {
				init();
			}			 
			sBuffer =new String[]{action,address + "/" + param};
			mHandler.obtainMessage(LOADHTTP, sBuffer).sendToTarget();
		}
	}
	
	/**
	 * Returns the tunnel.cfg path. It copies the chosen raw resource there only when the file's
	 * MD5 differs from the stored "md5" or the raw choice differs from "isUseIpRaw". The defaults
	 * " " and "0" never match, so the first run always copies, and a missing file hashes to "",
	 * which also forces a copy.
	 */
	public String getConfigPath(Context context, boolean bUseRawIp)
	{
		String sFile = AKSystemInfo.getPath() + "tunnel.cfg";		
		
		SharedPreferences sp = context.getSharedPreferences("information", Context.MODE_PRIVATE);
		String strMD5 = sp.getString("md5", " ");
		String md5 = getMD5(sFile);	
		// "1" selects the IP variant and "2" the other; neither equals the stored default "0".
		String sUseIp = bUseRawIp ? "1" : "2";
		Log.d(TAG,"md5:" + md5 + ",old md5:" + strMD5);
		if(!md5.equals(strMD5) || !sp.getString("isUseIpRaw", "0").equals(sUseIp))  
		{
			// 将 raw 中的 tunnel 配置文件复制为 tunnel.cfg
			FileOutputStream fos = null;
			InputStream is = null;
			try {
				Log.d(TAG, "copy tunnel.cfg file ...");
				is = context.getResources().openRawResource(bUseRawIp ? R.raw.tunnel_ip : R.raw.tunnel); 
				fos = new FileOutputStream(new File(sFile)); 
				byte[] buffer = new byte[8192]; 
				int count = 0; 
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				} 
				fos.close();
				is.close();
				
				// Rehashes the written file and stores it with the choice so later calls skip the
				// copy; on an exception the preferences stay unchanged, so the next call copies
				// again.
				md5 = getMD5(sFile);
				SharedPreferences.Editor edit = context.getSharedPreferences("information", Context.MODE_PRIVATE).edit();
				edit.putString("md5", md5);
				edit.putString("isUseIpRaw", sUseIp);
				edit.commit();

			} catch (Exception e) {
				e.printStackTrace();
				try {
					if(fos != null)
						fos.close();
					if(is != null)
						is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}		
		
		return sFile;
	}
	
	/**
	 * Produces "(DevID){id}(MacAddr){mac}(OSType){Android}(OSVer){release}", leaving out the
	 * MacAddr part when no MAC could be read.
	 */
	public String getSysInfo() {
	
		String sMac=getMacAddr();		
		String sDevID=getDeviceId();	
		Log.d(TAG, "ak start p2p id="+sDevID);
		StringBuilder sSysInfo=new StringBuilder("(DevID){").append(sDevID).append("}");
		if(!sMac.equals(""))
			sSysInfo.append("(MacAddr){").append(sMac).append("}");
		
		 
		sSysInfo.append("(OSType){Android}")
		.append("(OSVer){").append(android.os.Build.VERSION.RELEASE)
		.append("}");
		return sSysInfo.toString();

	}

	/**
	 * Returns the ID cached in pgDevID.id under the app files directory, reading up to 128 bytes.
	 * Any IOException, such as a missing file, triggers building a new ID, which is then written
	 * there so later calls return the same value.
	 */
	public String getDeviceId() {
		
		if(context==null) return "";
		String sDevID="";
		String sMac="";
		String sHash="";
		
		String sDataPath=context.getFilesDir().getAbsolutePath();
		InputStream fi;
		try {
			fi = new FileInputStream(sDataPath+"/"+"pgDevID.id");
			if (fi != null) {
				byte[] szIDBuf=new byte[128];
				int iSize=fi.read(szIDBuf);
				sDevID=new String(szIDBuf, 0, iSize);
				fi.close();
			}
		} catch (IOException e) {
			sMac=getMacAddr();
			sHash=getDeviceHash();
			if(!sMac.equals("")) {
				// With a MAC the ID is 7 hash characters plus the 12-character MAC, so 19 in
				// total; without one it is the first 20 hash characters.
				sDevID=sHash.substring(0, 7)+sMac;
			} else {
				sDevID=sHash.substring(0, 20);
			}
			OutputStream fo;
			try {
				fo = new FileOutputStream(sDataPath+"/"+"pgDevID.id");
				if (fo != null) {
					fo.write(sDevID.getBytes("UTF-8"));
					fo.close();
				}
			} catch (IOException e1) {
				e.printStackTrace();
			}
		}
		
		return sDevID;
	}
	
	public String getMacAddr(){
		String macAddress = ""; 
		try 
		{
			WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			if(wm!=null){
				WifiInfo wifiInfo = wm.getConnectionInfo(); 
				if(wifiInfo!=null){
					// Colons are removed and letters uppercased, so "aa:bb:cc:dd:ee:ff" becomes
					// "AABBCCDDEEFF"; any exception, including a null context, leaves "".
					macAddress = wifiInfo.getMacAddress().replace(":","").toUpperCase(Locale.getDefault());
				}
			}
		} 
		catch(Exception e) 
		{ 
		}
		return macAddress; 
	}
	
	/**
	 * Returns a 32-character uppercase hex MD5, which getDeviceId slices.
	 */
	private String getDeviceHash() {
		TelephonyManager tm = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String epDevID = tm.getDeviceId();

		// Add the Android ID and the build fingerprint
		epDevID += Settings.Secure.getString(
				this.context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		epDevID += android.os.Build.FINGERPRINT;
		// Add mac address
		epDevID += getMacAddr();
		// Invoke getHexDigest
		return getHexDigest(epDevID);
	}

	private static String getHexDigest(String outStr) {
		String str = "";

		try {
			// Get MD5 implementation
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");

			// Get the string from UTF8
			byte[] inputBytes = outStr.getBytes("UTF-8");
			messageDigest.update(inputBytes);

			// Get the computed MD5 MessageDigest
			byte digest[] = messageDigest.digest();

			// Convert it to a string
			for (byte b : digest) {
				// Masking gives the unsigned value, so a byte of -1 becomes "ff" before the
				// uppercase step below.
				str += String.format("%02x", b & 0xff);
			}

			str = str.toUpperCase(Locale.getDefault());

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return str;
	}
	
	public String getMD5(String file) {
        return getHash(file, "md5");
    }

    /**
     * Any failure, such as a missing file or an unknown algorithm, returns "". Algorithm names are
     * case-insensitive, so "md5" is accepted.
     */
    private String getHash(String fileName, String hashType) {
    	
        InputStream fis;
        String str ="";
        try {
            fis = new FileInputStream(fileName);
            byte[] buffer = new byte[1024];
            MessageDigest md5 = MessageDigest.getInstance(hashType);
            int numRead = 0;
            while ((numRead = fis.read(buffer)) > 0) {
                md5.update(buffer, 0, numRead);
            }
            fis.close();
            return toHexString(md5.digest());
        } catch (Exception e) {
        }
		return str;
        
    }
    
    /**
     * Output is lowercase, unlike getHexDigest, which uppercases its result.
     */
    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte element : b) {
            // Masking stops sign extension.
            sb.append(hexChar[(element & 0xf0) >>> 4]);
            sb.append(hexChar[element & 0xf]);
        }
        return sb.toString();
    }
    
	/**
	 * Returns true only when the name resolves, and blocks for the lookup.
	 */
	public static boolean checkDomainEnable(String host) {
		boolean bResolved = false;
		try {
			InetAddress ia = InetAddress.getByName(host);
			Log.i(TAG,"host:" + host + ",ip:" + ia.getHostAddress());
			bResolved = true;
		} catch (UnknownHostException e) {
		}

		return bResolved;
	}
}
