/*
 * A dialog with three buttons for picking a connection kind, built from ak_opion_dialog in the
 * constructor. The caller supplies each button's click handler through its own setter, and
 * showDialog sizes the centred window before showing it. Nothing here dismisses the dialog on a
 * click.
 */
package com.ixdavo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ixdavo.cenum.CONN_TYPE;
import com.ixdavo.mhmi.R;

public class AKOptionDialog extends Dialog {
	
	private Button mBtnZutai;
	private Button mBtnVNC;
	private Button mBtnVideo;
	private Window window;
	/**
	 * Becomes true in showDialog before show() runs; nothing in this class resets it.
	 */
	public boolean isShow;
	
	public AKOptionDialog(Context context) {
		super(context, R.style.ak_dialog_style);
		initDialog();
	}

	private void initDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.ak_opion_dialog, null);

		mBtnZutai = (Button) mView.findViewById(R.id.btn_zutai);
		mBtnVNC = (Button) mView.findViewById(R.id.btn_vnc);
		mBtnVideo = (Button) mView.findViewById(R.id.btn_video);
		
		isShow = false;
		
	
		super.setContentView(mView);
		
	}
	
	public void showDialog(int w, int h) {
		isShow = true;
		window = getWindow();
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = w;// 设置宽度
		lp.height = h;

		window.setAttributes(lp);
		show();
	}

	
	public void setZuTaiListener(android.view.View.OnClickListener listener) {
		if (mBtnZutai != null) {
			mBtnZutai.setOnClickListener(listener);
		}

	}
	
	public void setVNCListener(android.view.View.OnClickListener listener) {
		if (mBtnVNC != null) {
			mBtnVNC.setOnClickListener(listener);
		}

	}
	
	public void setVideoListener(android.view.View.OnClickListener listener) {
		if (mBtnVideo != null) {
			mBtnVideo.setOnClickListener(listener);
		}

	}
	/**
	 * Only the text colour turns gray; any listener set by setVNCListener stays attached and still
	 * fires.
	 */
	public void setVNCOFf() {
		if (mBtnVNC != null) {
			mBtnVNC.setTextColor(Color.GRAY);
		}

	}
	
	/**
	 * Callback shape for reporting the chosen connection type; this class does not call it itself.
	 */
	public interface IOptionCall{
		void onOption(CONN_TYPE type);
	}
}
