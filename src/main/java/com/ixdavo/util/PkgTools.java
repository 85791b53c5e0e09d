/*
 * Parses packets and server replies for a download-and-device-list client held as one shared
 * instance. doID stores the HMI id from an ID packet and asks the socket for an MD5. doUploadFile
 * then runs a transfer: Cmd 5 compares the server MD5 with the local App.akz, Cmd 3 gives the
 * length and opens the output file, and repeated Cmd 4 packets append chunks until the remaining
 * size is used up. nFileSize and fos carry that transfer between calls, so Cmd 3 must come before
 * the Cmd 4 packets. devQuery, addDev and pushcode turn JSON replies into DevicesInfo entries,
 * dialogs or toasts.
 */
package com.ixdavo.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.ixdavo.client.AKClientSocket;
import com.ixdavo.client.HttpTools;
import com.ixdavo.client.JsonTools;
import com.ixdavo.info.AKHmiStateInfo;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.DevicesInfo;
import com.ixdavo.info.MhmiNetPkg;
import com.ixdavo.mhmi.DialogUtils;
import com.ixdavo.mhmi.R;
import com.ixdavo.ui.DevicesActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述： 封包解析类
 */
public class PkgTools {

    private static PkgTools sInstance = null;
    private static String TAG = "PkgTools";

    /**
     * Synchronized lazy creation keeps one instance even when packets arrive on several threads;
     * the download state lives on that instance.
     */
    public synchronized static PkgTools getInstance() {
        if (sInstance == null) {
            sInstance = new PkgTools();
        }
        return sInstance;
    }

    //文件长度
    private long nFileSize;
    //恢复文件写入器，控制关闭
    private FileOutputStream fos = null;

    /*** 处理ID 命令***/
    public void doID(MhmiNetPkg pkg) {
        try {
            // Only the first byte of the payload becomes the id; an empty or null payload logs an
            // error and leaves the id unchanged.
            if (pkg.Data != null && pkg.Data.length > 0) {
                AKClientSocket.getInstance().HmiId = pkg.Data[0];
                Log.d(TAG, "ak client socket id="
                        + Integer.toHexString(pkg.Data[0]));
                AKClientSocket.getInstance().getMd5();
            } else {
                Log.e(TAG, "ak client get socket id error ...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*** 处理升级包 ***/
    public int doUploadFile(MhmiNetPkg pkg) {
        // Return codes: 0 when nothing applied or an exception hit before a code was set, 1 after
        // asking for the file length, 2 or 3 when the MD5 matches, 4 while chunks are still
        // expected, 5 once the output stream is closed.
        int rc = 0;
        try {
            if (pkg.Cmd == 5) {
                String newmd5 = new String(pkg.Data);
                String filePath = AKSystemInfo.getPath()
                        + AKSystemInfo.sFileBuffer
                        + AKHmiStateInfo.getSNCode() + "/App.akz";
                String oldmd5 = HttpTools.getInstance().getMD5(filePath);

                Log.d(TAG, "ak client filePath:" + filePath);

                // A differing MD5 removes the stale App.akz and asks the socket for the new file's
                // length.
                if (!newmd5.equals(oldmd5)) {
                    Log.d(TAG, "ak client start down app.akz ......");

                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }

                    rc = 1;
                    AKClientSocket.getInstance().getZipLength();
                } else {
                    Log.d(TAG, "ak client showHmiView ......");
                    String sn = SharePreferenceUtil.getInstance()
                            .getUnZipSN();
                    // With a matching MD5 the code only tells whether the saved unzip SN equals
                    // the current one; a null saved SN throws and leaves rc at 0.
                    if (sn.equals(AKHmiStateInfo.getSNCode())) {
                        rc = 2;
                    } else {
                        rc = 3;
                    }
                }
            } else if (pkg.Cmd == 3) {
                // Example: Data 00 01 00 10 gives 65536 + 16 = 65552 bytes still to receive.
                if (pkg.Data != null && pkg.Data.length != 0) {
                    // Big-endian 32-bit length. A payload shorter than four bytes throws here, and
                    // the catch leaves rc at 0.
                    nFileSize = ((pkg.Data[0] & 0xff) << 24) +
                            ((pkg.Data[1] & 0xff) << 16) +
                            ((pkg.Data[2] & 0xff) << 8) +
                            (pkg.Data[3] & 0xff);

                    //记录包大小和进度
                    DevicesActivity.nDownProgress = 0;
                    // These static counters are reset for a new file: progress goes back to zero
                    // and the full size is stored.
                    DevicesActivity.nDownFileSize = nFileSize;

                    Log.d(TAG, "nFileSize=" + nFileSize);

                    rc = 4;
                    String filePath = AKSystemInfo.getPath()
                            + AKSystemInfo.sFileBuffer
                            + AKHmiStateInfo.getSNCode() + "/App.akz";
                    // File.mkdir creates only the last path element, so the buffer folder is made
                    // before the SN folder inside it, and the trim runs between them.
                    File temp = new File(AKSystemInfo.getPath() + AKSystemInfo.sFileBuffer);
                    if(!temp.exists()){
                        temp.mkdir();
                    }
                    deleteBuffer();
                    File sn = new File(AKSystemInfo.getPath() + AKSystemInfo.sFileBuffer + AKHmiStateInfo.getSNCode());
                    if(!sn.exists()){
                        sn.mkdir();
                    }
                    File file = new File(filePath);
                    // This stream stays open across Cmd 4 packets. It is closed only when the
                    // remaining size reaches zero, a packet is empty, no data arrives, a write
                    // fails, or a new length packet comes.
                    if (fos != null) {
                        fos.close();
                    }
                    // FileOutputStream truncates any existing App.akz; the first chunk is
                    // requested only after the stream is open.
                    fos = new FileOutputStream(file);
                    AKClientSocket.getInstance().getZipFile();
                    Log.d(TAG, "ak client file name:App.akz,size = "
                            + nFileSize + ",path:" + filePath);
                } else {
                    Log.e(TAG, "ak client get file length size error ...");
                }
            } else if (pkg.Cmd == 4) {
                // Example: with 1000 bytes left, a 400-byte chunk leaves 600, sets rc 4 and
                // requests the next chunk; a 600-byte chunk brings it to 0, is still written, and
                // the stream closes with rc 5.
                boolean bClose = false;
                if (fos != null && pkg.Data != null) {
                    int len = pkg.getDataLength();
                    if (len > 0) {
                        nFileSize -= len;
                        if (nFileSize > 0) {
                            //更新进度条
                            DevicesActivity.nDownProgress += len;
                            Log.d(TAG, "len=" + len);
                            rc = 4;
                            AKClientSocket.getInstance().getZipFile();
                        } else {
                            bClose = true;
                        }
                        fos.write(pkg.Data, 0, len);
                    } else {
                        bClose = true;
                    }
                } else {
                    bClose = true;
                    Log.e(TAG, "ak client write file error ...");
                }

                if (fos != null && bClose) {
                    fos.close();
                    Log.d(TAG, "ak client update file finish ...");
                    rc = 5;
                }
            }
        } catch (Exception e) {
            // On any exception the stream is closed, but fos still points at it and rc keeps
            // whatever value was set before the failure, such as 4.
            e.printStackTrace();
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ignored) {
            }
        }
        return rc;
    }

    //删除程序包文件夹
    private void deleteBuffer(){
        // Sums only the first entry of each subfolder of the buffer folder, then trims to 30 MiB;
        // listFiles gives no order guarantee, so which folder counts as last depends on the file
        // system.
        long size = 0;
        String path = AKSystemInfo.getPath() + AKSystemInfo.sFileBuffer;
        try {
            File file = new File(path);
            File[] list = file.listFiles();
            if(null != list){
                for (int i = 0; i < list.length; i++) {
                    File[] akz = list[i].listFiles();
                    if(akz != null && akz.length > 0) {
                        size = size + akz[0].length();
                    }
                    Log.d(TAG,"name:"+list[i].getName()+",size:"+list[i].length()+",time:"+list[i].lastModified());
                }
            }

            // 30 * 1024 * 1024 = 31457280 bytes; for example three folders of 12 MiB each total 36
            // MiB, so one file from the last folder is removed, leaving 24 MiB.
            int nMaxSize = 30 * 1024 * 1024;
            if(size > nMaxSize){
                int n = list.length - 1;
                while (size > nMaxSize && n >= 0) {
                    // Files are removed from the listed folders, the last first, until the total
                    // fits or no folder has any left.
                    File[] akz = list[n].listFiles();
                    // Each pass re-lists folder n and removes its first entry, so one folder can
                    // lose several files before n moves down.
                    if(akz == null || akz.length <=0) {
                        n--;
                        continue;
                    }
                    size = size - akz[0].length();
                    akz[0].delete();
                    Log.d(TAG,"ak delete buffer file name:"+akz[0].getName());
                }
            }

            Log.d(TAG,"ak client buffer file size:"+size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*** 查看云端列表 **/
    public void devQuery(String[] list, final int result,
                         ArrayList<DevicesInfo> mDevicesList) {
        try {
            // Only a zero result is parsed; list[1] must be a JSON array whose first object holds
            // a data field that is itself a JSON array in string form.
            if (result == 0) {
                String info = list[1];
                if (info != null && !info.equals("")) {
                    // Re-encodes the string with the platform charset and decodes those bytes as
                    // UTF-8.
                    String utf = new String(info.getBytes(), "UTF-8");
                    StringBuffer buffer = new StringBuffer();
                    JSONObject ob1 = new JSONArray(utf).getJSONObject(0);
                    buffer.append(ob1.get("keyword") + ",");
                    buffer.append(ob1.get("num") + ",");
                    buffer.append(ob1.get("nowNum") + ";");
                    String s1 = ob1.getString("data");
                    JSONArray array = new JSONArray(s1);
                    for (int i = 0; i < array.length(); i++) {
                        // Each element becomes one DevicesInfo; a missing key throws, ends the
                        // loop and keeps the devices already added.
                        JSONObject ob = array.getJSONObject(i);
                        DevicesInfo devices = new DevicesInfo();
                        devices
                                .setSn(ob.get("SN").toString());
                        devices
                                .setPId(ob.get("Peer").toString());
                        devices
                                .setStatus(ob.get("Online").toString());
                        devices
                                .setLoginTime(ob.get("LoginTime")
                                        .toString());
                        devices
                                .setsCltInfo(ob.get("CltInfo").toString());
                        if (devices.getsCltInfo() != null
                                && !devices.getsCltInfo().equals("")) {

                            try {
                                // 第5段为 "key:别名"
                                String[] temp = devices.getsCltInfo().split(",");
                                // Example: CltInfo a,b,c,d,key:Hall gives the fifth field key:Hall
                                // and alias Hall; fewer than five fields leaves the alias unset.
                                if (temp != null && temp.length > 4) {
                                    temp = temp[4].split(":");
                                    if (temp != null && temp.length > 1) {
                                        devices.setsAlias(temp[1]);
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        Log.d(TAG, "CltInfo--->" + ob.get("CltInfo").toString());
                        mDevicesList.add(devices);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 注册
     *
     * @param context
     * @param method
     * @param msg
     */
    public void addDev(Activity context, String method, String msg) {
        try {
            Log.d(TAG, "ak client ,method register, msg=" + msg);
            String[] data = JsonTools.getInstance().getInfo(method, msg);
            // data[0] is parsed as the result code; a non-number throws and no dialog is shown.
            // Codes 0, 9 and 11 get their own messages, any other code the send-failure one.
            int result = Integer.valueOf(data[0]);
            if (result == 0) {
                DialogUtils.getInstance().showDialog(context, context.getString(R.string.addsucc), 1);
            } else if (result == 9) {
                DialogUtils.getInstance().showDialog(context, context.getString(R.string.checkcodeuntrue), 1);
            } else if (result == 11) {
                DialogUtils.getInstance().showDialog(context, context.getString(R.string.networkerror), 1);
            } else {
                DialogUtils.getInstance().showDialog(context, context.getString(R.string.sendfail), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 推送
     *
     * @param context
     * @param method
     * @param msg
     */
    public boolean pushcode(Activity context, String method, String msg) {
        boolean bSucc = false;
        try {
            Log.d(TAG, "ak client ,method register, msg=" + msg);
            String[] data = JsonTools.getInstance().getInfo(method, msg);
            // Returns true only for result 0; codes 12, 11 and 5 get their own toast, others the
            // send-failure one, and a parse failure returns false without a toast.
            int result = Integer.valueOf(data[0]);
            Log.d(TAG, "pushcode------->" + result);
            if (result == 0) {
                bSucc = true;
            } else if (result == 12) {
                Toast.makeText(context, context.getString(R.string.doingtimeout), Toast.LENGTH_SHORT).show();
            } else if (result == 11) {
                Toast.makeText(context, context.getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
            } else if (result == 5) {
                Toast.makeText(context, context.getString(R.string.invaliduser), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string.sendfail), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bSucc;
    }
}
