/*
 * Wraps an AKPieView and feeds it PLC values. initItem scales the pie geometry in place and
 * creates the child view, so it must run before updateItem. updateItem matches each incoming
 * address against the colour entries, converts the bytes according to the data type and has the
 * pie redrawn.
 */
package com.ixdavo.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import com.ixdavo.cenum.DataType;
import com.ixdavo.info.AddrInfo;
import com.ixdavo.info.pie.PieColorInfo;
import com.ixdavo.info.pie.PieProInfo;
import com.ixdavo.util.AKAddrTools;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 饼图控件
 */
public class AKPiePicView extends AKView {

    private static String TAG = "IxdavoClient";
    // 上下文
    private Context mContext;
    // 饼图属性和值
    private PieProInfo mInfo;
    // 饼图面积
    private AKPieView mPieView;
    // 布局
    private AbsoluteLayout.LayoutParams lp;
    // 地址转换类
    private AKAddrTools mTools;
    // 饼图颜色信息通用属性
    private ArrayList<PieColorInfo> mPieColorList;

    /**
     * The address tool is created up front because every value conversion in updateItem needs it.
     */
    public AKPiePicView(PieProInfo info) {
        this.mInfo = info;
        mTools = new AKAddrTools();
    }

    @Override
    public void initItem(Context context, double wr, double hr) {
        if (context == null)
            return;
        nZvalue = mInfo.nZvalue;
        double x = mInfo.nLp * wr;
        double y = mInfo.nTp * hr;
        double w = mInfo.nWidth * wr;
        double h = mInfo.nHeight * hr;
        // The scaled geometry is written back because AKPieView reads its layout from this same
        // object. After this call the sizes are in pixels, and a second call would scale them
        // again.
        mInfo.nLp = x;
        mInfo.nTp = y;
        mInfo.nWidth = w;
        mInfo.nHeight = h;
        mPieView = new AKPieView(context, mInfo);
        lp = new AbsoluteLayout.LayoutParams((int) w, // 宽
                (int) h, // 高
                (int) x, // x
                (int) y); // y
        mPieView.setPadding(1, 1, 1, 1);
    }

    @Override
    public void showView(AbsoluteLayout layout) {
        // No visibility rule is checked here: once initItem has run, the pie is added.
        if (layout == null || mPieView == null || lp == null)
            return;
        layout.addView(mPieView, lp);
    }

    @Override
    public void updateContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void removeView(AbsoluteLayout layout) {
        if (layout != null) {
            layout.removeView(mPieView);
        }
    }

    @Override
    public void updateItem(AddrInfo addr, int index) {
        mPieColorList = mInfo.pieColorList;
        if (mPieColorList == null)
            return;
        // Each colour entry whose address matches on register index, start address and length
        // receives the converted value, and the pie redraws once per match.
        for (int i = 0; i < mPieColorList.size(); i++) {
            PieColorInfo pcInfo = mInfo.pieColorList.get(i);
            if (pcInfo.nAddr != null) {
                if (addr.nPlcRegIndex == pcInfo.nAddr.nPlcRegIndex
                        && addr.getPlcStartAddr() == pcInfo.nAddr
                                .getPlcStartAddr()
                        && addr.nAddrLen == pcInfo.nAddr.nAddrLen) {
                    pcInfo.nAddrValue = getValuesByAddr(addr);
                    mPieView.update(mInfo);
                }
            }
        }
    }

    /**
     * 根据地址获取地址值
     * 
     * @param addr
     * @return
     */
    private double getValuesByAddr(AddrInfo addr) {
        double v = 0;
        if (addr == null)
            return v;

        int type = mInfo.eDataType;
        if (addr.address == null)
            return v;
        // 16-bit types and any unlisted type use BytetoInt, and 32-bit types use Bytetolong. A
        // null address or null data yields 0.
        if (type == DataType.INT16 || type == DataType.UINT16) { // 16位
            v = mTools.BytetoInt(addr.address);
        } else if (type == DataType.INT32 || type == DataType.UINT32) { // 32位
            v = mTools.Bytetolong(addr.address);
        } else if (type == DataType.FLOAT) { // 浮点型
            float vv = mTools.byteToFloat(addr.address);
            // The float becomes a double by way of its decimal string, keeping as many decimals as
            // that string shows. For example, 0.1f prints as 0.1, which is one decimal, so the
            // result is 0.1 rather than the float's wider binary value. Locale.US keeps a dot as
            // the separator so parseDouble accepts the text.
            String showDe = String.valueOf(vv).substring(
                    String.valueOf(vv).indexOf(".") + 1, 
                    String.valueOf(vv).length());
            if (vv != 0) {
                v = Double.parseDouble(String.format(Locale.US, "%."
                        + showDe.length() + "f", vv));
            } else {
                v = (int) mTools.byteToFloat(addr.address);
            }
        } else { 
            v = mTools.BytetoInt(addr.address);
        }
        return v;
    }

    @Override
    public boolean onTouch(MotionEvent v) {
        return false;
    }

    @Override
    public boolean isShow(int value) {
        return false;
    }

    @Override
    public boolean isTouch(int value) {
        return false;
    }

    @Override
    public void resetView(int type) {
    	
    }

    @Override
    public void onTime() {
    }

}
