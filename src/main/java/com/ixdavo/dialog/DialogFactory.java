package com.ixdavo.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixdavo.mhmi.R;

public class DialogFactory {

	/**
	 * 等待对话框：转圈和提示文字
	 */
	public static Dialog creatRequestDialog(Context context, String tip) {
		Dialog dialog = new Dialog(context, R.style.dialog);
		View view = View.inflate(context, R.layout.dialog_layout, null);
		((TextView) view.findViewById(R.id.tvLoad)).setText(tip);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * 提示对话框：标题、内容和确定按钮
	 */
	public static void ToastDialog(Context context, String title, String msg) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(context.getString(R.string.sure), null).create().show();
	}
}
