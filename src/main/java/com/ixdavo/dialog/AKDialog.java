/*
 * A confirmation dialog with a text view and OK/Cancel buttons, inflated once at construction from
 * ak_dialog. Callers attach click handlers through the listener setters, may hide Cancel, and then
 * call showDialog with a pixel size. The class closes nothing when a button is pressed, so
 * dismissing is left to the listeners.
 */
package com.ixdavo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixdavo.mhmi.R;

public class AKDialog extends Dialog {

	private TextView mTextView;
	private Button mBtnCancel;
	private Button mBtnOK;
	private Window window;
	/**
	 * Set true by showDialog; within this class only initDialog sets it back to false.
	 */
	public boolean isShowing;

	public AKDialog(Context context) {
		super(context, R.style.ak_dialog_style);
		initDialog();
	}

	// 初始化，关联具体组件
	public void initDialog() {

		isShowing = false;

		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.ak_dialog, null);

		mTextView = (TextView) mView.findViewById(R.id.dialog_text);
		mBtnCancel = (Button) mView.findViewById(R.id.btn_cancel);
		mBtnOK = (Button) mView.findViewById(R.id.btn_ok);

		super.setContentView(mView);
	}

	
	

	public void showDialog(int w, int h) {
		window = getWindow();
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		WindowManager.LayoutParams lp = window.getAttributes();
		// This CENTER gravity replaces the TOP|LEFT set just above, so the window ends up centred.
		window.setGravity(Gravity.CENTER);
		lp.width = w;// 设置宽度
		lp.height = h;

		window.setAttributes(lp);
		show();
		isShowing = true;
	}

	public View getTextView() {
		return mTextView;
	}

	public void setOnPositiveListener(android.view.View.OnClickListener listener) {

		if (mBtnOK != null) {
			mBtnOK.setOnClickListener(listener);
		}
	}

	public void setOnNegativeListener(android.view.View.OnClickListener listener) {

		if (mBtnCancel != null) {
			mBtnCancel.setOnClickListener(listener);
		}
		
	}
	public void hideNegative(){
		if (mBtnCancel != null) {
		mBtnCancel.setVisibility(View.GONE);
		}
	}
}
