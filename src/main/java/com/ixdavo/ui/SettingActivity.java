package com.ixdavo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.mhmi.R;
import com.ixdavo.util.SharePreferenceUtil;
import com.ixdavo.util.VersionCheckToool;

/**
 * 设置：报警推送开关和检查新版本
 */
public class SettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		final CheckBox alarmPush = (CheckBox) findViewById(R.id.cbx_alarm_push);
		alarmPush.setChecked(SharePreferenceUtil.getInstance().getAlarmPush());
		alarmPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharePreferenceUtil.getInstance().setAlarmPush(isChecked);
				AKSystemInfo.bPushAlarm = isChecked;
			}
		});
		findViewById(R.id.push_server_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alarmPush.toggle();
			}
		});
		findViewById(R.id.btn_push_type).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VersionCheckToool.getInstance().checkVersion(SettingActivity.this, false);
			}
		});
	}
}
