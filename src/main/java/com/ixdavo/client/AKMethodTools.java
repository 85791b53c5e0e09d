package com.ixdavo.client;

import android.os.SystemClock;
import android.util.Log;

import com.ixdavo.cenum.CONN_TYPE;

import java.util.ArrayList;

/**
 * Builds requests for the local tunnel service and sends them over HTTP.
 */
public class AKMethodTools {

	private static String TAG = "IxdavoClient";

	/**
	 * Starts at 0 and is sent as "session" or "sessionId" by addConnect, deleteLocalConnect,
	 * getHMI, devadd and pushCode until setSessionId changes it.
	 */
	private static long nSessionId = 0;

	/**
	 * Only getHMI reads this field; the other account methods take the user name as a parameter.
	 */
	private static String sUserName = "Ixdavo";
	
	private static AKMethodTools sInstance = null;
	
	
	private AKMethodTools(){
		
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance; the state lives in
	 * static fields and is shared either way.
	 */
	public static synchronized AKMethodTools getInstance() {
		if (sInstance == null) {
			sInstance = new AKMethodTools();
		}
		return sInstance;
	}
	
	public void setSessionId(long sid) {
		nSessionId = sid;
	}
	
	public void setUserName(String name) {
		sUserName = name;
	}
	
	public void addConnect(String pid,String ip,String port,String localPort,CONN_TYPE type,HttpTools.HttpReply call) {
		// Blocks the calling thread for 200 ms before every add request.
		SystemClock.sleep(200);
		ArrayList<String[]> data = new ArrayList<String[]>();
		Log.d(TAG, "ak client add connect ,pid=" + pid + ",port:" + port);
		data.add(new String[] {"session", String.valueOf(nSessionId)});
		data.add(new String[] {"peerid", pid});
		data.add(new String[] {"type", String.valueOf(0)});
		data.add(new String[] {"encrypt", String.valueOf(0)});
		if (type == CONN_TYPE.VIDEO && !port.equals("10105")) {
			data.add(new String[] {"listenaddr", ip + ":" + 554});
		} else {
			data.add(new String[] {"listenaddr", "127.0.0.1:" + port});
		}
		// clientaddr is added only for VNC or VIDEO with a localPort other than "10105".
		// localPort.equals runs on every call, so a null localPort throws NullPointerException.
		if (!localPort.equals("10105") && (type == CONN_TYPE.VNC || type == CONN_TYPE.VIDEO)) {
			data.add(new String[] {"clientaddr", "127.0.0.1:" + localPort});
		}
		HttpTools.getInstance().sendHttpRequest("cnntadd", "http://127.0.0.1:17881",
			"cnntadd?" + JsonTools.getInstance().getString(data, "cnntadd"),call);
	}
	
	
	public void deleteLocalConnect(String localPort,HttpTools.HttpReply call) {
		Log.d(TAG, "ak client delete local connect, port:" + localPort);
		// Built by plain concatenation, so localPort and the session id go into the query exactly
		// as given.
		HttpTools.getInstance().sendHttpRequest("cnntlcldelete", "http://127.0.0.1:17881",
				"cnntlcldelete?session=" + nSessionId + "&clientaddr=127.0.0.1:" + localPort,call);
	}
	
	public void queryconnt(String pid,String port,HttpTools.HttpReply call) {
		Log.d(TAG, "ak client query connect,pid=" + pid + ",port:" + port);
		// Uses the same fixed type 0 and loopback listenaddr form that addConnect produces in its
		// loopback branch.
		HttpTools.getInstance().sendHttpRequest("cnntquery", "http://127.0.0.1:17881",
			"cnntquery?peerid=" + pid + "&type=" + 0 + "&listenaddr=127.0.0.1:"+port,call);
	}
	
	
	/**
	 * Queries the HMI devices bound to the current user.
	 * @param first index of the first device to return
	 * @param count number of devices to return
	 * @param call  receives the reply
	 */
	public void getHMI(int first,int count,HttpTools.HttpReply call) {
		Log.d(TAG, "ak client get hmi dev,first:" + first + ",count=" + count);
		ArrayList<String[]> data = new ArrayList<String[]>();
		data.add(new String[] {"method", "devquery"});
	    data.add(new String[] {"sessionId", String.valueOf(nSessionId)});
	    data.add(new String[] {"username", sUserName});
	    data.add(new String[] {"first", String.valueOf(first)});
	    // The requested count is sent under the key "lines".
	    data.add(new String[] {"lines", String.valueOf(count)});
	    data.add(new String[] {"keyword", ""});
		HttpTools.getInstance().sendHttpRequest("devquery", "http://127.0.0.1:17881",
				"userextend?" + JsonTools.getInstance().getString(data, "devquery"),call);
	}
	
	/**
	 * Sends no session id, unlike the device commands.
	 */
	public void login(String name,String passwd,HttpTools.HttpReply call){
		Log.d(TAG, "ak client login,name=" + name);
		ArrayList<String[]> data = new ArrayList<String[]>();
		data.add(new String[] {"method", "login"});
		data.add(new String[] {"username", name});
		data.add(new String[] {"password", passwd});
		HttpTools.getInstance().sendHttpRequest("login", "http://127.0.0.1:17881",
			"userextend?" + JsonTools.getInstance().getString(data, "login"),call);
	}

	/**
	 * Same request shape as login; only the method tag differs.
	 */
	public void register(String name,String passwd,HttpTools.HttpReply call){
		Log.d(TAG, "ak client register,name=" + name);
		ArrayList<String[]> data = new ArrayList<String[]>();
		data.add(new String[] {"method", "register"});
		data.add(new String[] {"username", name});
		data.add(new String[] {"password", passwd});
		HttpTools.getInstance().sendHttpRequest("register", "http://127.0.0.1:17881",
			"userextend?" + JsonTools.getInstance().getString(data, "register"),call);
	}
	
	/**
	 * Sends only the method, user name and HMI serial, with no session id.
	 */
	public void pushpassword(String userName, String hmiSN, HttpTools.HttpReply call) {
		ArrayList<String[]> data = new ArrayList<String[]>();
		data.add(new String[] {"method", "pushpassword"});
		data.add(new String[] {"username", userName});
		data.add(new String[] {"hmisn", hmiSN});
		HttpTools.getInstance().sendHttpRequest("pushpassword", "http://127.0.0.1:17881",
				"userextend?" + JsonTools.getInstance().getString(data, "pushpassword"), call);
	}
	
	/**
	 * The list entries are added in this order and passed to JsonTools.getString as built.
	 */
	public void devadd(String hmiSN, String code, String userName, HttpTools.HttpReply call) {
		ArrayList<String[]> data = new ArrayList<String[]>();
		data.add(new String[] {"method", "devadd"});
		data.add(new String[] {"sessionId", String.valueOf(nSessionId)});
		data.add(new String[] {"hmisn", hmiSN});
		data.add(new String[] {"code", code});
		data.add(new String[] {"username", userName});
		HttpTools.getInstance().sendHttpRequest("devadd", "http://127.0.0.1:17881",
				"userextend?" + JsonTools.getInstance().getString(data, "devadd"), call);
	}
	
	public void pushCode(String hmiSN, String userName, HttpTools.HttpReply call) {
		ArrayList<String[]> data = new ArrayList<String[]>();
		data.add(new String[] {"method", "pushcode"});
		data.add(new String[] {"hmisn", hmiSN});
		data.add(new String[] {"username", userName});
		// The session id is the last entry here, whereas devadd puts it right after the method.
		data.add(new String[] {"sessionId", String.valueOf(nSessionId)});
		HttpTools.getInstance().sendHttpRequest("pushcode", "http://127.0.0.1:17881",
				"userextend?" + JsonTools.getInstance().getString(data, "pushcode"), call);
	}

}
