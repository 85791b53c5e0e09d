/*
 * A login dialog that switches the current user. It has a name field that opens a pop-up list of
 * stored user names, a password field and OK/Cancel buttons, all handled by one listener. OK runs
 * validate, which looks up the name and password through UserBiz. On a match it dismisses, sets
 * the current user and resets the screen to view 0. show and dismiss are overridden so that
 * isShowing follows the dialog's visibility and the password is cleared on each show.
 */
package com.ixdavo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixdavo.cenum.LoginUserListSpinner;
import com.ixdavo.db.UserBiz;
import com.ixdavo.info.UserProp;
import com.ixdavo.mhmi.ContextUtl;
import com.ixdavo.mhmi.R;
import com.ixdavo.util.UserManage;
import com.ixdavo.view.AKScreenManager;

public class AKUserDialog extends Dialog {


	private Button mBtnCancel;
	private Button mBtnOK;
	private EditText mUserList;
	private EditText mPasswdText;
    private View mView;
	private Window window;
	public boolean isShowing;
	private LoginUserListSpinner mSpinner;
	/**
	 * Created lazily on first use by either the user list or validate, then reused.
	 */
	private UserBiz mUserBiz;

	private Context mContext;

	public AKUserDialog(Context context) {
		super(context, R.style.dialog);
		mContext=context;
		initDialog();
	}


	public void initDialog() {

		isShowing = false;
		mView = LayoutInflater.from(getContext()).inflate(
				R.layout.logout_user, null);

		mUserList = (EditText) mView.findViewById(R.id.spinner_userList);
		mBtnCancel = (Button) mView.findViewById(R.id.cancel);
		mBtnOK = (Button) mView.findViewById(R.id.login);
		mPasswdText=(EditText) mView.findViewById(R.id.passWord);

		mUserList.setOnClickListener(listener);
		mBtnCancel.setOnClickListener(listener);
		mBtnOK.setOnClickListener(listener);


		super.setContentView(mView);
	}


    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if(v.equals(mBtnOK)){ //提交
                validate();
                // isShowing follows whether validate closed the dialog.
                isShowing = isShowing();
            }
            else if(v.equals(mBtnCancel)){ //取消
                dismiss();
                isShowing = false;
            }
            else if (v.equals(mUserList)) { //用户列表
                int textViewWidth = mUserList.getWidth(); //为了让显示框跟edittext对齐
                // The spinner is built once, on the first tap, using the field's width at that
                // moment and the name list returned then.
                if (mSpinner == null) {
                    if (mUserBiz == null) {
                        mUserBiz = new UserBiz();
                    }
                    mSpinner = new LoginUserListSpinner(mContext,
                            mUserBiz.getUserNameList(), textViewWidth);
                    mSpinner.initPopWindow(mView.getHeight());
                }
                mSpinner.showPopWindow(mView, 0, 90);
                // The result callback is set after the pop-up is shown, on every tap; it writes
                // the picked name into the name field.
                mSpinner.setiCallGroupId(userCall);

            }

        }
    };
	@Override
	public void dismiss() {
		super.dismiss();
		isShowing = false;// also when the back key cancels it
	}

	@Override
	public void show() {
		super.show();
		isShowing = true;
		// Clearing the password here means a reopened dialog never shows the last entry.
		mPasswdText.setText("");

	}


    private LoginUserListSpinner.ICallUserName userCall = new LoginUserListSpinner.ICallUserName() {

        @Override
        public void onResult(String userName) {

            mUserList.setText(userName + "");
        }
    };

	private void validate(){
		String name=mUserList.getText().toString();
		String passwd=mPasswdText.getText().toString();
		Context ct = ContextUtl.getInstance();
		// An empty name stops here with a toast, and the dialog stays open.
		if(name == null ||name.equals("")){

			Toast.makeText(ct,ct.getString(R.string.usernull), Toast.LENGTH_SHORT).show();
			return;
		}
		if(mUserBiz==null)
			mUserBiz = new UserBiz();
		UserProp user = mUserBiz.getUser(name, passwd);
		if (user == null) {
			Toast.makeText(ct,ct.getString(R.string.invalid_user), Toast.LENGTH_SHORT).show();

		} else {
			 dismiss();

			// 刷新一次界面，同时更新页面权限

			UserManage.getInstance().setCurrentUser(user);
			AKScreenManager.getInstance().resetView(0);
		}

	}


}
