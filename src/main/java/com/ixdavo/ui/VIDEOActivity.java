package com.ixdavo.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.VideoView;

import com.ixdavo.cenum.CONN_TYPE;
import com.ixdavo.info.AKHmiStateInfo;
import com.ixdavo.mhmi.R;

/**
 * 播放所选摄像头：rtspURL 为 HMI 返回的摄像头地址（每行一个），
 * 所选摄像头 (DevicesActivity.linkIp) 经本地映射 (AKHmiStateInfo.sHost 的视频端口) 播放
 */
public class VIDEOActivity extends Activity {
	private static String TAG = "IxdavoClient";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		String url = getPlayUrl(getIntent().getStringExtra("rtspURL"));
		Log.d(TAG, "ak client play video:" + url);
		VideoView video = (VideoView) findViewById(R.id.surface_stub);
		video.setVideoURI(Uri.parse(url));
		video.start();
	}

	/**
	 * rtsp://user:pass@camera:554/path 中的 camera:554 换为本地映射的地址和端口
	 */
	private String getPlayUrl(String rtspURL) {
		String linkIp = DevicesActivity.instance == null ? null : DevicesActivity.instance.linkIp;
		String[] lines = rtspURL.split("\r\n");
		String camera = lines[0];
		for (String line : lines) {
			String host = line.substring(line.lastIndexOf("@") + 1);
			if (host.substring(0, host.indexOf(":")).equals(linkIp)) {
				camera = line;
			}
		}
		int at = camera.lastIndexOf("@") + 1;
		int path = camera.indexOf("/", at);
		return camera.substring(0, at) + AKHmiStateInfo.sHost + ":" + AKHmiStateInfo.getConnPort(CONN_TYPE.VIDEO)
				+ (path < 0 ? "" : camera.substring(path));
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
