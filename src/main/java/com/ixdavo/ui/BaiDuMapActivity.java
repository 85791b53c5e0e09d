/*
 * Hosts a full-screen WebView that loads the bundled map.html page and exposes a bridge object the
 * page can call. Each bridge call walks the device list shared from DevicesActivity. It parses
 * each device's comma-separated place text into name, region, longitude and latitude, and counts
 * devices per name-and-region pair in cityNum. It then calls back into the page with one
 * javascript: URL per device. Bridge calls arrive off the UI thread, so every page update is
 * posted through runOnUiThread.
 */
package com.ixdavo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.DevicesInfo;
import com.ixdavo.mhmi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BaiDuMapActivity extends Activity{
	private WebView baiduWB = null;
	private static String TAG ="IxdavoClient";
	/**
	 * Assigned in onCreate from DevicesActivity.instance, so the bridge methods read that
	 * activity's list object directly.
	 */
	private static ArrayList<DevicesInfo> mDevicesList = null;
	/**
	 * Counted again from the start by each of addClickInfo and showHmiNum, capped by isSaveAmount.
	 */
	private static Map<String, String> cityNum = new HashMap<String, String>();   // 根据城市名，记录该城市有几个HMI设备 
	
	private WebView mView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_zutai_map);
		mDevicesList = DevicesActivity.instance.mDevicesList;
		initHtml();
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	private void initHtml(){
		baiduWB =(WebView) findViewById(R.id.baiduMapView);
		String uri ="file:///android_asset/map.html";
		baiduWB.loadUrl(uri);
		// Registered under the name jsobject, so the page reaches the bridge as
		// jsobject.addClickInfo() and jsobject.showHmiNum().
		baiduWB.addJavascriptInterface(new JSObject(),"jsobject");
		WebSettings webSettings = baiduWB.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
	    webSettings.setJavaScriptEnabled(true);
	    baiduWB.getSettings().setDatabaseEnabled(true);
		String savePath = AKSystemInfo.getPath() + "database";
		baiduWB.getSettings().setDatabasePath(savePath);
		baiduWB.getSettings().setAppCacheEnabled(true);
		String appCacheDir = AKSystemInfo.getPath() + "cache";
		baiduWB.getSettings().setAppCachePath(appCacheDir);
		baiduWB.setWebViewClient(new VNCView());
	}
	
	private class VNCView extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			mView = view;
			loadView(url);
			return true;
		}
	}
	
	private  void loadView(final String url)
	{
		 runOnUiThread(new Runnable()
	        {
	        	 public void run()
	        	 {
	        		 if(mView != null){
	        			 mView.loadUrl(url);
	        		 }
	        	 }
	        });
	}
	
	/**
	 * 使用Javascript 与HTML交互
	 * */
	private class JSObject{
		/**
	    * 添加地图中的点坐标
	    * */
		@JavascriptInterface
		public void addClickInfo(){
			if (mDevicesList != null) {
				DevicesInfo devices = null;
				cityNum.clear();
				for(int i =0; i<mDevicesList.size(); i++){
					devices = mDevicesList.get(i);
					String name = devices.getsCltInfo();		
					if (name == null) {
						continue;// a local panel has no place
					}
					// Fields are read by position: 0 name, 1 region, 2 longitude, 3 latitude;
					// later fields are ignored. Each value is the text after the first colon, or
					// the whole field if there is none, since indexOf gives -1 and substring(0)
					// keeps everything. For "n:Plant,r:East,x:121.4,y:31.2" this gives Plant,
					// East, 121.4 and 31.2.
					String[] cltinfo =  name.split(",");
					
					String cName = "";
					String cRegion = "";
					double cLng = 0; // 经度
					double cLat = 0; // 纬度
					for (int j = 0; j < cltinfo.length; j++) {
						int start = cltinfo[j].indexOf(":");
						String value = cltinfo[j].substring(start + 1);
						if (j == 0) {
							cName = value;
						} else if (j == 1) {
							cRegion = value;
						}else if (j == 2) {
							// An empty coordinate stays 0; non-numeric text makes parseDouble
							// throw NumberFormatException out of the bridge call, ending the loop.
							if(value != null && !value.equals("")){
								cLng = Double.parseDouble(value);
							}
						}else if (j == 3) 
						{
							if(value != null && !value.equals(""))
							{
								cLat = Double.parseDouble(value);
							}
						}
					}
					int nNum =isSaveAmount(cName,cRegion);
					// Arguments are lng,lat,'name','region',count,0, with both texts passed
					// through jsString so they arrive as quoted JavaScript string literals.
					String fun = cLng+","+cLat+","+
	   	    				jsString(cName)+","+
	   	    				jsString(cRegion)+","+
	   	    				nNum+","+0;
					// Each device is sent to the page as its own javascript: load, on the UI thread.
					load("javascript:addClickInfo("+fun+")");
				}
			}
		}
		
		/**
		 *显示地图上的点信息 
		 * */
		@JavascriptInterface
		public void showHmiNum(){
			if (mDevicesList != null) {
				DevicesInfo devices = null;
				cityNum.clear();
				for(int i =0; i<mDevicesList.size(); i++){
					devices = mDevicesList.get(i);
					String name = devices.getsCltInfo();
					if (name == null) {
						continue;
					}
					String[] cltinfo =  name.split(",");
					String cName = "";
					String cRegion = "";
					double cLng = 0; // 经度
					double cLat = 0; // 纬度
					for (int j = 0; j < cltinfo.length; j++) {
						int start = cltinfo[j].indexOf(":");
						String value = cltinfo[j].substring(start + 1);
						if (j == 0) {
							cName = value;
						} else if (j == 1) {
							cRegion = value;
						}else if (j == 2) {
							if(value != null && !value.equals("")){
								cLng = Double.parseDouble(value);
							}
						}else if (j == 3) {
							if(value != null && !value.equals("")){
								cLat = Double.parseDouble(value);
							}
						}
					}
					int nNum =isSaveAmount(cName,cRegion);
					// Unlike addClickInfo, only position, running count and the fixed value 300
					// are sent; name and region are not.
					String fun = cLng+","+cLat+","+nNum+","+300;
					load("javascript:showHmiNum("+fun+")");
				}
			}
		}
		
		/**
		 * WebView methods must be called on the UI thread, and bridge methods run on another
		 * thread, so loadUrl is posted there.
		 */
		private void load(final String js) {
			runOnUiThread(new Runnable() {
				public void run() {
					baiduWB.loadUrl(js);
				}
			});
		}
		
	}
	
	private static String jsString(String s) {
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
			}
		}
		return sb.append("'").toString();
	}
	
	//判断城市是否重复
	private  int isSaveAmount(String CN,String city) {
		// Returns a running count for the name-plus-region key: 1, stored, on first sight, else
		// the stored count plus one. The new count is stored only while it does not exceed the
		// list size; beyond that the list size is returned and nothing is stored. Three devices
		// named Plant in region East get 1, 2 and 3.
		int  j = 1;
		String key = CN+city;
		String strKey = cityNum.get(key);
		if (strKey != null) {
			j = Integer.parseInt(strKey);
			j++;
			if (mDevicesList != null) {
				if (j <= mDevicesList.size()) {
					cityNum.put(key, j + "");
				} else {					
					j = mDevicesList.size();
				}
			}
		} else {
			cityNum.put(key, j + "");
		}		
		return j;
	}
	
	 @Override
		protected void onResume() {
			super.onResume();
			AKSystemInfo.showModel(this, 1);
		}
		
		@Override
		public void onBackPressed() {
			finish();	
		}
}
