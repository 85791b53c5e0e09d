package com.ixdavo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.mhmi.R;

/**
 * 关于：显示客户端版本
 */
public class AKAboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.about_version_txt)).setText(AKSystemInfo.sVersionCode);
		findViewById(R.id.about_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
