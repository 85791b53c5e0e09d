package com.ixdavo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixdavo.client.AKMethodTools;
import com.ixdavo.client.AKTunnelServer;
import com.ixdavo.client.HttpTools;
import com.ixdavo.client.JsonTools;
import com.ixdavo.dialog.DialogFactory;
import com.ixdavo.mhmi.DialogUtils;
import com.ixdavo.mhmi.R;

/**
 * 注册云账号：检查输入后通过隧道的 register 方法注册，并显示结果
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	private EditText mName, mPassword, mPassword2;
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		mName = (EditText) findViewById(R.id.reg_name);
		mPassword = (EditText) findViewById(R.id.reg_password);
		mPassword2 = (EditText) findViewById(R.id.reg_password2);
		findViewById(R.id.register_btn).setOnClickListener(this);
		findViewById(R.id.reg_back_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.reg_back_btn) {
			finish();
			return;
		}
		String name = mName.getText().toString();
		String passwd = mPassword.getText().toString();
		int error = 0;
		if (name.length() == 0) {
			error = R.string.usernamenotnull;
		} else if (passwd.length() == 0) {
			error = R.string.passwordnull;
		} else if (!passwd.equals(mPassword2.getText().toString())) {
			error = R.string.passunsame;
		} else if (passwd.length() < 6 || passwd.length() > 16) {
			error = R.string.passlengthunscope;
		} else if (!AKTunnelServer.getInstance().getTunnelState()) {
			error = R.string.waitServerInitSucess;
		}
		if (error != 0) {
			DialogUtils.getInstance().showDialog(this, getString(error), 1);
			return;
		}
		mDialog = DialogFactory.creatRequestDialog(this, getString(R.string.registering));
		mDialog.show();
		AKMethodTools.getInstance().register(name, passwd, call);
	}

	private final HttpTools.HttpReply call = new HttpTools.HttpReply() {
		@Override
		public void load() {
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onResult(String method, final String msg) {
			final String[] list = JsonTools.getInstance().getInfo(method, msg);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDialog.dismiss();
					String result = list == null ? "" : list[0];
					if ("0".equals(result)) {// 注册成功后回到登录画面
						Toast.makeText(RegisterActivity.this, getString(R.string.registersucc), Toast.LENGTH_SHORT).show();
						finish();
						return;
					}
					int text = "7".equals(result) ? R.string.accisexist
							: list == null ? R.string.networktimeout : R.string.registerfail;
					DialogUtils.getInstance().showDialog(RegisterActivity.this, getString(text), 1);
				}
			});
		}
	};
}
