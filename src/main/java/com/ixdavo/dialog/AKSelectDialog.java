/*
 * A small menu dialog pinned to the top-right corner, with three rows: add device, add group and a
 * third row. One shared click listener maps the tapped row to an index from 1 to 3. It hands that
 * index to the callback given to showDialog, then dismisses the dialog.
 */
package com.ixdavo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.mhmi.R;

public class AKSelectDialog extends Dialog {

	private static String TAG = "AKPopWindow";
	private Window window;
	private LinearLayout mAddDevLayout;
	private LinearLayout mAddGroupLayout;
	private LinearLayout mRefDevsLayout;
	private ISelectCall iSelectCall;

	public AKSelectDialog(Context context) {
		super(context, R.style.ak_dialog_style);
		initDialog();
	}

	// 初始化，关联具体组件
	public void initDialog() {

		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.pop_top_right, null);

		mAddDevLayout = (LinearLayout) mView.findViewById(R.id.add_dev_layout);
		mAddGroupLayout = (LinearLayout) mView
				.findViewById(R.id.add_group_layout);
		mRefDevsLayout = (LinearLayout) mView
				.findViewById(R.id.ref_group_layout);

		mAddDevLayout.setOnClickListener(listener);
		mAddGroupLayout.setOnClickListener(listener);
		mRefDevsLayout.setOnClickListener(listener);

		super.setContentView(mView);
	}

	public void showDialog(ISelectCall call) {

		this.iSelectCall = call;
		window = getWindow();
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.RIGHT | Gravity.TOP);

		// Half the screen width stored in AKSystemInfo, so 1080 px gives 540. The height is a
		// fixed 500, and y pushes the window 140 px down from the top edge.
		lp.width = AKSystemInfo.nPhoneWidth / 2;
		lp.height = 500;
		lp.y = 140;
		window.setAttributes(lp);
		show();

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Starts at 1, so a click from any other view is reported as the first option.
			int index = 1;
			if (v.equals(mAddDevLayout)) { // 添加设备
				index = 1;
			} else if (v.equals(mAddGroupLayout)) { // 添加组
				index = 2;
			} else if (v.equals(mRefDevsLayout)) {
				index = 3;
			}

			if (iSelectCall != null) {
				iSelectCall.onSelect(index);
			}

			// Dismisses after every click, even when no callback was set.
			dismiss();
		}
	};

	public interface ISelectCall {
		void onSelect(int index);
	}

}
