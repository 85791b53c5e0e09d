/*
 * Shows a dialog with a text label, an editable text field and OK and Cancel buttons. The
 * constructor inflates the layout and finds all four views at once, so the getters and listener
 * setters can be used right after construction. Callers wire up button actions through the
 * listener setters, then call showDialog with a size to display the dialog.
 */
package android.androidVNC;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class AKEditTextDialog extends Dialog  {

	private TextView mTextView;
	
	private EditText mEditTextView;
	
	private Button mBtnCancel;

	private Button mBtnOK;

	private Window window;

	public boolean isShowing;
	
	/**
	 * Applies the dialog style and builds the content view, so the dialog is ready before any
	 * setter is called.
	 */
	public AKEditTextDialog(Context context) {
		super(context,R.style.ak_dialog_style1);

		initDialog();
	}

	public void initDialog() {
		isShowing=false;
		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.ak_dialog_input, null);
		mTextView = (TextView) mView
				.findViewById(R.id.dialog_text);
		mEditTextView = (EditText) mView
				.findViewById(R.id.dialog_edittext);
		mBtnCancel = (Button) mView.findViewById(R.id.btn_cancel);
		mBtnOK = (Button) mView.findViewById(R.id.btn_ok);
		super.setContentView(mView);

	}

	/**
	 * Sizes the window from the given width and height, shows it and sets isShowing to true.
	 */
	public void showDialog(int w, int h) {
		window = getWindow();
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// These are raw LayoutParams values, so pixel sizes or constants such as MATCH_PARENT (-1)
		// are accepted.
		lp.width = w;
		lp.height = h;
		window.setAttributes(lp);
		show();
		
		isShowing=true;
	}

	public View getEditTextView(){
		return mEditTextView;
	}
	
	public View getTextView(){
		return mTextView;
	}
	
	public void setOnPositiveListener(View.OnClickListener listener) {
		// The buttons are null only if the inflated layout lacks the matching id, in which case
		// the listener is dropped.
		if (mBtnOK != null) {
			mBtnOK.setOnClickListener(listener);
		}
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		if (mBtnCancel != null) {
			mBtnCancel.setOnClickListener(listener);
		}
	}
	
	public void hideNegative(){
		if (mBtnCancel != null) {
			// GONE also frees the button's layout space, unlike INVISIBLE.
			mBtnCancel.setVisibility(View.GONE);
		}
	}

}
