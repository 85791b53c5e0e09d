/*
 * Opens a noVNC page for the host named in the launching intent's "host" extra inside a WebView,
 * with zoom, wide viewport, DOM storage, database, app cache and JavaScript turned on. The nested
 * client keeps every followed link in the same WebView, and onResume calls AKSystemInfo.showModel
 * each time the screen returns.
 */
package com.ixdavo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.mhmi.R;

public class AKVncActivity extends Activity{
	private static String TAG = "IxdavoClient";
	/**
	 * Static, so it outlives the activity instance; each onCreate overwrites it with the view from
	 * the newly set layout.
	 */
	private static WebView mWebView = null;
	
	
	private WebView mView = null;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		String ip ="127.0.0.1";
		if (intent != null) {
			ip = intent.getStringExtra("host");
		}
		String vnc_http = "http://"+ip+":7430/novnc/vnc_auto.html?host="+ip+"&port=7530&true_color=1&view_only=false";
		Log.d(TAG, "AKVncActivity url="+ vnc_http);
		setContentView(R.layout.vnc_web);
		mWebView = ((WebView) findViewById(R.id.view_vnc));
		mWebView.loadUrl(vnc_http);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
	    mWebView.getSettings().setDatabaseEnabled(true);
		String savePath = AKSystemInfo.getPath() + "database";
		mWebView.getSettings().setDatabasePath(savePath);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		String appCacheDir = AKSystemInfo.getPath() + "cache";
		mWebView.getSettings().setAppCachePath(appCacheDir);
		mWebView.setWebViewClient(new VNCView());
		Log.d(TAG, "ak client AKVncActivity  onCreate ... ");
	}
	
	/**
	 * The click handler loads the URL itself and returns true, which keeps navigation inside this
	 * WebView instead of handing the link to another app.
	 */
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
	
	 @Override
		protected void onResume() {
			super.onResume();
			AKSystemInfo.showModel(this, 1);
			Log.d(TAG, "ak client AKVncActivity  onResume ... ");
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			Log.d(TAG, "ak client AKVncActivity  onDestroy ... ");
		}
		
		@Override
		public void onBackPressed() {
			finish();	
		}
}
