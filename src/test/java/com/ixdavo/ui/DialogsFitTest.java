/*
 * Checks under Robolectric that the app's dialogs lay out fully inside the windows they get. fits
 * idles the main looper so the posted layout pass runs, and draws the decor view once onto an
 * offscreen bitmap. It then checks that each listed control is shown, has height, lies wholly
 * inside the window and draws its text fully opaque. The test walks from the device list of
 * ConnectTest.localDevices through the options dialog, the password dialog it opens, the
 * add-device dialog, a two-button question and the user dialog.
 */
package com.ixdavo.ui;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixdavo.dialog.AKUserDialog;
import com.ixdavo.mhmi.DialogUtils;
import com.ixdavo.mhmi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app's own dialogs, in the windows that the code sizes for them, show each control whole. */
@RunWith(RobolectricTestRunner.class)
public class DialogsFitTest {

	private static Dialog fits(Dialog dialog, int... ids) {
		// Without this idle the posted layout has not run, so every width and height is 0 and each
		// check fails.
		ShadowLooper.idleMainLooper();
		View window = dialog.getWindow().getDecorView();
		// Drawing runs each view's own draw code, where a text color may be set, before that color
		// is read below.
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
		for (int id : ids) {
			View v = dialog.findViewById(id);
			int[] at = new int[2];
			v.getLocationInWindow(at);
			String name = v.getResources().getResourceEntryName(id);
			// getLocationInWindow fills at with x then y, so at[0] is the left edge and at[1] the
			// top edge.
			assertTrue(name, v.isShown() && v.getHeight() > 0 && at[1] >= 0 && at[0] >= 0);
			assertTrue(name, at[1] + v.getHeight() <= window.getHeight() && at[0] + v.getWidth() <= window.getWidth());
			// The unsigned shift keeps the alpha byte as 0 to 255: 0xFF000000 >>> 24 gives 255,
			// where >> would give -1. Every id passed in must belong to a TextView or subclass, or
			// this cast throws.
			assertTrue(name, ((TextView) v).getCurrentTextColor() >>> 24 == 0xFF);
		}
		// The dialog is handed back so the caller can chain a click or dismiss onto the check.
		return dialog;
	}

	@Test
	public void optionsPasswordAddDeviceQuestionAndUserDialogsFit() throws Exception {
		DevicesActivity d = ConnectTest.localDevices();
		((ExpandableListView) d.findViewById(R.id.ListView)).performItemClick(null, 1, 0);
		// Clicking btn_zutai in this dialog opens the password dialog that is checked next.
		fits(ShadowDialog.getLatestDialog(), R.id.btn_zutai, R.id.btn_video, R.id.btn_vnc)
				.findViewById(R.id.btn_zutai).performClick();
		fits(ShadowDialog.getLatestDialog(), R.id.commPassDialog, R.id.cbx_passwd, R.id.btn_cancel, R.id.btn_ok).dismiss();
		d.showDevAddDialog(d);
		fits(ShadowDialog.getLatestDialog(), R.id.hmisndialog, R.id.codedialog, R.id.getCodeDialog, R.id.btn_cancel, R.id.btn_ok).dismiss();
		// DialogUtils gets the activity, the update question text and 2 as it takes them; the
		// dialog it shows has a text and two buttons.
		DialogUtils.getInstance().showDialog(d, d.getString(R.string.isUpdateVersion), 2);
		fits(ShadowDialog.getLatestDialog(), R.id.dialog_text, R.id.btn_cancel, R.id.btn_ok).dismiss();
		// This dialog is built and shown directly, so it is checked through its own reference.
		AKUserDialog user = new AKUserDialog(d);
		user.show();
		fits(user, R.id.spinner_userList, R.id.passWord, R.id.cancel, R.id.login);
	}
}
