/*
 * A form dialog with input fields for a serial number, a code and a communication password, plus
 * an extra button, a save-password checkbox and OK/Cancel buttons, all inflated once at
 * construction. The getters expose these views so the caller can read input, toggle the layouts
 * and attach handlers. showDialog then sizes and centres the window. Nothing here reacts to a
 * click on its own.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixdavo.mhmi.R;

public class AkAlertDialog extends Dialog {

    private Button getCodeView;
    private EditText hmisnView;
    private EditText codeView;
    private LinearLayout commPassLayout;
    private LinearLayout devAddLayout;
    private EditText commPassView;
    private CheckBox mSavePassWdView;
    private Button mBtnCancel;
    private Button mBtnOK;
    private Window window;
    /**
     * Set true by showDialog; within this class only initDialog resets it to false.
     */
    public boolean isShowing;

    public AkAlertDialog(Context context) {
        super(context, R.style.ak_dialog_style);
        initDialog();
    }

    // 初始化，关联具体组件
    public void initDialog() {

        isShowing = false;

        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.ak_alert_dialog, null);
        getCodeView = (Button) mView.findViewById(R.id.getCodeDialog);
        hmisnView = (EditText) mView.findViewById(R.id.hmisndialog);
        codeView = (EditText) mView.findViewById(R.id.codedialog);
        mBtnCancel = (Button) mView.findViewById(R.id.btn_cancel);
        mBtnOK = (Button) mView.findViewById(R.id.btn_ok);
        commPassLayout = (LinearLayout) mView.findViewById(R.id.commPasslayout);
        devAddLayout= (LinearLayout) mView.findViewById(R.id.devAddlayout);
        commPassView = (EditText) mView.findViewById(R.id.commPassDialog);
        mSavePassWdView= (CheckBox) mView.findViewById(R.id.cbx_passwd);
        super.setContentView(mView);
    }

    public void showDialog(int w, int h) {
        window = getWindow();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams lp = window.getAttributes();
        // This CENTER gravity overrides the TOP|LEFT applied two lines up.
        window.setGravity(Gravity.CENTER);
        lp.width = w;// 设置宽度
        lp.height = h;

        window.setAttributes(lp);
        show();
        isShowing = true;
    }
    /**
     * Each getter returns its widget typed as View, so a caller must cast to EditText or CheckBox
     * to read its text or checked state.
     */
    public View getCommPassLayout(){
        return commPassLayout;
    }
    public View getDevAddLayout() {
        return devAddLayout;
    }
    public View getCommPassView() {
        return commPassView;
    }
    public View getMSavePassWdView() {
        return mSavePassWdView;
    }
    public View getHmiSNEditView() {
        return hmisnView;
    }

    public View getCodeEditView() {
        return codeView;
    }

    public View getCodeView() {
        return getCodeView;
    }

    /**
     * The null guard covers a layout that lacks the btn_ok id, where findViewById returns null.
     */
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
}
