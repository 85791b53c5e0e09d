package com.ixdavo.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixdavo.util.PushTools;

/**
 * 报警推送服务（action com.ixdavo.client.pushserver）：启动后连接推送服务器接收报警
 */
public class PushServer extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushTools.getInstance().startPush();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PushTools.getInstance().killAlarmThread();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
