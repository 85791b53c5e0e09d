package com.ixdavo.cenum;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 用户名下拉列表：在弹出窗口中列出工程的用户名，选中后通过 ICallUserName 回传
 */
public class LoginUserListSpinner {
	private Context mContext;
	private List<String> mNames;
	private int mWidth;
	private PopupWindow mPopWindow;
	private ICallUserName iCallUserName;

	public interface ICallUserName {
		void onResult(String userName);
	}

	public LoginUserListSpinner(Context context, List<String> names, int width) {
		mContext = context;
		mNames = names;
		mWidth = width;
	}

	public void initPopWindow(int height) {
		ListView list = new ListView(mContext);
		list.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mNames));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (iCallUserName != null) {
					iCallUserName.onResult(mNames.get(position));
				}
				mPopWindow.dismiss();
			}
		});
		mPopWindow = new PopupWindow(list, mWidth, height, true);
		mPopWindow.setOutsideTouchable(true);
	}

	public void showPopWindow(View parent, int x, int y) {
		mPopWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, x, y);
	}

	public void setiCallGroupId(ICallUserName call) {
		iCallUserName = call;
	}
}
