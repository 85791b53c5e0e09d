/*
 * Builds and shows the app's modal dialogs through one shared instance: a message dialog whose
 * confirm action depends on a numeric type, and a connection-option dialog that leads to HMI,
 * video or VNC sessions. The HMI and video choices first open a password dialog. That dialog
 * either reuses the hash stored for the current SN code or hashes newly typed text, saves it, and
 * reports the choice through the caller's IOptionCall. The password widgets, the edit flag and the
 * last Activity are static, so each new password dialog replaces the state the previous one used.
 * showOptionDialog must run before the zutai or video listeners fire, because they read mContext,
 * oDialog and mOptionCall.
 */
package com.ixdavo.mhmi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.cenum.CONN_TYPE;
import com.ixdavo.client.AKClientSocket;
import com.ixdavo.client.AKTunnelServer;
import com.ixdavo.dialog.AKDialog;
import com.ixdavo.dialog.AKOptionDialog;
import com.ixdavo.dialog.AkAlertDialog;
import com.ixdavo.info.AKHmiStateInfo;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.util.SharePreferenceUtil;
import com.ixdavo.view.AKScreenManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DialogUtils {
    private static String TAG = "IxdavoClient";

    /**
     * Created on the first getInstance call and then returned on every later call.
     */
    private static DialogUtils instance;

    /**
     * Holds only the most recent message dialog; showDialog dismisses the previous one before
     * replacing it.
     */
    private AKDialog dialog;

    /**
     * Read when the confirm button is clicked, not when the dialog is built, so it always holds
     * the type from the latest showDialog call.
     */
    private int nClickType;

    /**
     * Set by both showDialog and showOptionDialog; the password dialogs and CheckBoxChangeListener
     * draw from the Activity set most recently.
     */
    private static Activity mContext = null;

    /**
     * The password dialog currently on screen; the zutai and video handlers dismiss it before
     * creating a new one.
     */
    private static AkAlertDialog alertDialog;

    private static LinearLayout commPassLayout;

    private static EditText commPassView;

    private static CheckBox mSavePassWdView;

    private static SharePreferenceUtil mSharePreferenceUtil;

    private AKOptionDialog oDialog = null;
    private AKOptionDialog.IOptionCall mOptionCall = null;
    /**
     * Holds a value only if code outside this class sets it; nothing here assigns it.
     */
    private static AKDialog eDialog;

    /**
     * Set to true by the shared watcher on any edit to the password field and reset to false when
     * a password dialog opens or its confirm button finishes. While false, the stored hash is used
     * and the length check is skipped.
     */
    private static boolean bChange = false;

    private DialogUtils() {

    }

    public static DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    /**
     * Returns the default display's width in pixels, so the value changes when the device rotates.
     */
    public int getScreenWidth(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        return point.x;
    }

    /**
     * The type selects the confirm action: 0 finishes the Activity and shuts down, 1 is a
     * single-button notice, 2 answers a version prompt, and 3 only dismisses. Only type 2 also
     * acts on cancel.
     */
    public void showDialog(final Activity context, String msg, final int type){
        dismissDialog();
        mContext = context;
        nClickType = type;
        dialog = new AKDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        TextView textView = (TextView) dialog.getTextView();
        textView.setText(msg);

        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                int nOutTimeCount = 0;
                switch (nClickType) {
                    case 0:
                        // Finishes the Activity before clearing screen data, and only afterwards
                        // stops the tunnel for login type 0.
                        mContext.finish();
                        AKScreenManager.getInstance().onDestroyData(false);
                        if (AKSystemInfo.getLoginType(mContext) == 0) {
                            AKTunnelServer.getInstance().onStopTunnelServer();
                            SystemClock.sleep(5);
                            // wait for the tunnel server to stop, giving up after about 2 seconds
                            while (AKTunnelServer.getInstance().getStopState()){
                                SystemClock.sleep(5);
                                nOutTimeCount++;
                                // At 5 ms per sleep, 400 polls give the roughly two-second limit.
                                // The method then goes on even if the server still reports that it
                                // is stopping.
                                if (nOutTimeCount > 400)
                                    break;
                            }
                        }

                        if (AKSystemInfo.bPushAlarm) {
                            // Starts the push service by intent action only when push alarms are
                            // enabled, so alarms can still arrive after the Activity has finished.
                            ContextUtl.getInstance().startService(new Intent().setAction("com.ixdavo.client.pushserver"));
                        }
                        break;
                    case 1:
                        break;
                    case 2:
                        // Confirm sends true and cancel sends false, so the peer receives an
                        // answer either way.
                        AKClientSocket.getInstance().sendRGVersion(true);
                        break;
                    case 3:
                        dialog.dismiss();
                        break;
                }
            }
        });

        dialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (nClickType == 2) {
                    AKClientSocket.getInstance().sendRGVersion(false);
                }
            }
        });

        // Type 1 leaves only the confirm button, and its switch case does nothing beyond the
        // dismiss.
        if (type == 1)
            dialog.hideNegative();

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes the dialog from the shorter screen side so that it fits in either orientation. For
        // example, on 1080x1920 temp is 1080, width is 864 and height is 1728/5, which truncates
        // to 345.
        int temp = dm.widthPixels<dm.heightPixels?dm.widthPixels:dm.heightPixels;
        int width = (int) (temp * 0.8);
        int height = width * 2 / 5;
        dialog.showDialog(width, height);
    }

    public void dismissDialog(){
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Replaces any open option dialog and keeps the callback that the HMI, video and VNC handlers
     * later call with the chosen CONN_TYPE.
     */
    public void showOptionDialog(final Activity context, AKOptionDialog.IOptionCall iOptionCall) {
        Log.d(TAG, "ak client showOptionDialog ...");
        dismissOptionDialog();
        mContext = context;
        mOptionCall = iOptionCall;
        if (mSharePreferenceUtil == null) {
            mSharePreferenceUtil = SharePreferenceUtil.getInstance();
        }

        oDialog = new AKOptionDialog(context);

        oDialog.setZuTaiListener(zutai);
        oDialog.setVideoListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bChange = false;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                alertDialog = new AkAlertDialog(mContext);
                alertDialog.setCanceledOnTouchOutside(false);
                commPassLayout = (LinearLayout) alertDialog.getCommPassLayout();
                commPassLayout.setVisibility(View.VISIBLE);
                commPassView = (EditText) alertDialog.getCommPassView();
                mSavePassWdView = (CheckBox) alertDialog.getMSavePassWdView();
                mSavePassWdView.setOnCheckedChangeListener(new CheckBoxChangeListener());
                // The placeholder text is set before the watcher is attached, so filling it in
                // does not set bChange. An untouched field therefore keeps using the stored hash.
                if (SharePreferenceUtil.getInstance().getAutoZutaiPwd()) {
                    commPassView.setText("******");
                } else {
                    commPassView.setText("");
                    Drawable da = mContext.getResources().getDrawable(R.drawable.checkbox_unselect);
                    da.setBounds(0, 0, da.getMinimumWidth(), da.getMinimumHeight());
                    mSavePassWdView.setCompoundDrawables(da, null, null, null);
                }
                commPassView.addTextChangedListener(watcher);

                alertDialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String connPassWd = mSharePreferenceUtil.getDevPassWd(AKHmiStateInfo.SNCode);
                        Log.d(TAG, "SNCode=" + AKHmiStateInfo.SNCode + " ...");
                        String commPassText = commPassView.getText().toString();
                        String commStrMD5 = connPassWd;
                        // Only an edited field is hashed. If it was edited back to the exact
                        // placeholder, the stored hash is kept instead.
                        if (bChange) {
                            if (commPassText.equals("******")) {
                                commStrMD5 = connPassWd;
                            } else {
                                commStrMD5 = stringToMD5(commPassText);
                            }
                        }
                        if (commPassText.equals("")) {
                            Toast.makeText(mContext, mContext.getString(R.string.connpassnotnull), Toast.LENGTH_SHORT).show();
                        } else {
                            // The 6 to 16 character rule applies only to newly typed text. For
                            // example, typing "abc" shows the length toast, while typing "abc123"
                            // is hashed and accepted.
                            if (bChange && (commPassText.length() < 6 || commPassText.length() > 16)) {
                                Toast.makeText(mContext, mContext.getString(R.string.connpasslengthunscope), Toast.LENGTH_SHORT).show();
                            } else {
                                // The option dialog closes before the callback check, so when
                                // mOptionCall is null the option dialog is gone but the password
                                // dialog stays open.
                                oDialog.dismiss();
                                if (mOptionCall != null) {
                                    // Writes to preferences only when the hash differs from the
                                    // one in AKSystemInfo, then makes it the current connection
                                    // password for the session.
                                    if (!commStrMD5.equals(AKSystemInfo.sConnPasswd))
                                        SharePreferenceUtil.getInstance().setDevPassWd(AKHmiStateInfo.SNCode, commStrMD5);
                                    AKSystemInfo.sConnPasswd = commStrMD5;

                                    alertDialog.dismiss();
                                    oDialog.dismiss();
                                    mOptionCall.onOption(com.ixdavo.cenum.CONN_TYPE.VIDEO);
                                }
                            }
                        }
                        // Resets after every confirm click, including the toast branches, so a
                        // rejected entry is treated as unedited until the user types again.
                        bChange = false;
                    }
                });
                alertDialog.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        oDialog.dismiss();
                    }
                });

                DisplayMetrics dm = new DisplayMetrics();
                mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int temp = dm.widthPixels<dm.heightPixels?dm.widthPixels:dm.heightPixels;
                int width = (int) (temp * 0.8);
                int height = width * 2 / 5;
                alertDialog.showDialog(width, height);
            }
        });

        // Serial codes that contain "RG" get the VNC option turned off; all others get a listener
        // that reports CONN_TYPE.VNC without asking for a password.
        if (AKHmiStateInfo.SNCode.indexOf("RG") != -1) {
            oDialog.setVNCOFf();
        } else {
            oDialog.setVNCListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before dismissing, presumably so that AKOptionDialog sees the dialog
                    // as hidden; its meaning is defined inside AKOptionDialog.
                    oDialog.isShow = false;
                    oDialog.dismiss();
                    if (mOptionCall != null) {
                        mOptionCall.onOption(com.ixdavo.cenum.CONN_TYPE.VNC);
                    }
                }
            });
        }

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int temp = dm.widthPixels<dm.heightPixels?dm.widthPixels:dm.heightPixels;
        int width = (int) (temp * 0.8);
        int height = width * 2 / 5;
        oDialog.showDialog(width, height);
    }

    public void dismissOptionDialog() {
        if (oDialog != null)
            oDialog.dismiss();
    }
    /**
     * Handles the HMI choice with the same password flow as the video listener, except that it
     * reports CONN_TYPE.HMI. It depends on mContext, oDialog and mOptionCall having been set by
     * showOptionDialog.
     */
    View.OnClickListener zutai = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            bChange = false;
            if (alertDialog != null) {
                alertDialog.dismiss();
            }

            alertDialog = new AkAlertDialog(mContext);
            alertDialog.setCanceledOnTouchOutside(false);
            commPassLayout = (LinearLayout) alertDialog.getCommPassLayout();
            commPassLayout.setVisibility(View.VISIBLE);
            commPassView = (EditText) alertDialog.getCommPassView();
            mSavePassWdView = (CheckBox) alertDialog.getMSavePassWdView();
            mSavePassWdView.setOnCheckedChangeListener(new CheckBoxChangeListener());
            if (SharePreferenceUtil.getInstance().getAutoZutaiPwd()) {
                commPassView.setText("******");
            } else {
                commPassView.setText("");
                Drawable da = mContext.getResources().getDrawable(R.drawable.checkbox_unselect);
                da.setBounds(0, 0, da.getMinimumWidth(), da.getMinimumHeight());
                mSavePassWdView.setCompoundDrawables(da, null, null, null);
            }
            commPassView.addTextChangedListener(watcher);

            alertDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String connPassWd = mSharePreferenceUtil.getDevPassWd(AKHmiStateInfo.SNCode);
                    Log.d(TAG,"SNCode="+ AKHmiStateInfo.SNCode+" ...");
                    String commPassText = commPassView.getText().toString();
                    String commStrMD5 = connPassWd;
                    // If the field is unedited, the stored hash for the SN code is used whatever
                    // the field shows, as long as it is not empty.
                    if (bChange) {
                        if (commPassText.equals("******")) {
                            commStrMD5 = connPassWd;
                        } else {
                            commStrMD5 = stringToMD5(commPassText);
                        }
                    }
                    // An empty field is always rejected, even when a stored hash exists.
                    if (commPassText.equals("")) {
                        Toast.makeText(mContext, mContext.getString(R.string.connpassnotnull), Toast.LENGTH_SHORT)
                                .show();
                    }else {
                        if( bChange &&(commPassText.length() < 6 || commPassText.length() > 16)){
                            Toast.makeText(mContext, mContext.getString(R.string.connpasslengthunscope), Toast.LENGTH_SHORT)
                                    .show();
                        }else {
                            oDialog.dismiss();
                            if (mOptionCall != null) {
                                // Skips the preference write when the hash already matches the
                                // session password, then records it in AKSystemInfo before handing
                                // the HMI choice to the caller.
                                if(!commStrMD5.equals(AKSystemInfo.sConnPasswd))
                                    SharePreferenceUtil.getInstance().setDevPassWd(AKHmiStateInfo.SNCode,commStrMD5);
                                AKSystemInfo.sConnPasswd = commStrMD5;
                                alertDialog.dismiss();
                                oDialog.dismiss();
                                mOptionCall.onOption(CONN_TYPE.HMI);
                            }
                        }
                    }
                    bChange = false;
                }
            });
            alertDialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    oDialog.dismiss();
                }
            });

            DisplayMetrics dm = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int temp = dm.widthPixels<dm.heightPixels?dm.widthPixels:dm.heightPixels;
            int width = (int) (temp * 0.8);
            int height = width * 2 / 5;
            alertDialog.showDialog(width, height);
        }
    };

    /**
     * Shared by every password dialog this class creates. Its only job is to mark the password as
     * edited, so any insertion or deletion sets bChange.
     */
    private static TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            bChange = true;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * Returns the MD5 digest as a 32-character lowercase hex string, or an empty string if the MD5
     * algorithm is unavailable.
     */
    private String stringToMD5(String info) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        char[] charArray = info.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++) {
            // Casting keeps only the low 8 bits of each char, so ASCII input hashes as its ASCII
            // bytes.
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (byte aMd5Bytes : md5Bytes) {
            // Masking with 0xff turns the signed byte into 0 to 255, so byte -1 becomes 255 and is
            // written as "ff".
            int val = ((int) aMd5Bytes) & 0xff;
            // Adds a leading zero so that every byte takes two hex digits; for example, byte 10
            // becomes "0a" rather than "a".
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }

        return hexValue.toString();
    }

    /**
     * Saves the auto-password preference and swaps the checkbox icon to match. It always updates
     * the static mSavePassWdView, which belongs to the most recently created password dialog.
     */
    private static class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // The saved flag decides whether the next password dialog opens with the
                // placeholder and the stored hash, or with an empty field and the unselected icon.
                SharePreferenceUtil.getInstance().setAutoZutaiPwd(true);
                Drawable da = mContext.getResources().getDrawable(R.drawable.checkbox_selected);
                da.setBounds(0, 0, da.getMinimumWidth(), da.getMinimumHeight());
                mSavePassWdView.setCompoundDrawables(da, null, null, null);
            } else {
                SharePreferenceUtil.getInstance().setAutoZutaiPwd(false);
                Drawable da = mContext.getResources().getDrawable(R.drawable.checkbox_unselect);
                da.setBounds(0, 0, da.getMinimumWidth(), da.getMinimumHeight());
                mSavePassWdView.setCompoundDrawables(da, null, null, null);
            }
        }
    }
}
