/*
 * Renders a polyline from a LineInfo as a bitmap background on an ImageView placed at an absolute
 * position, and switches its visibility from a PLC address value or a user show setting. The
 * constructor decides which of these two visibility sources applies. initItem must run next: it
 * scales the geometry, converts the points into bitmap-local coordinates, builds the paints and
 * draws once, and only after that can showView add the image. Later, updateItem passes address
 * changes through addrChange, and resetView re-applies the stored show value. Both paths end in
 * itemIsShow, which rewrites isShow.
 */
package com.ixdavo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.ixdavo.cenum.ADDRTYPE;
import com.ixdavo.cenum.LINE_TYPE;
import com.ixdavo.info.AddrInfo;
import com.ixdavo.info.LineInfo;
import com.ixdavo.util.AKAddrTools;
import com.ixdavo.util.EndArrowTypeUtil;
import com.ixdavo.util.LineTypeUtil;

/**
 * 画线控件
 */
public class AKLineView extends AKView {

    // 线属性
    private LineInfo mInfo;
    // 显示view
    private ImageView mImgView;
    // 布局参数
    private AbsoluteLayout.LayoutParams lp;
    // 画线用到的坐标
    private float[] mPointList;
    // 画线画笔
    private Paint mPointPaint;
    // 画箭头画笔
    private Paint mArrowPaint;
    // 地址转换类
    private AKAddrTools mTools;
    // 线型效果
    private PathEffect effect;

    /**
     * 画线构造函数
     * 
     * @param info 线属性
     */
    public AKLineView(LineInfo info) {
        // isShow starts true, so the line is visible unless a show rule says otherwise. showByAddr
        // needs an address property in the show info and showByUser needs its user flag; with no
        // show info both stay false.
        this.mInfo = info;
        isShow = true;
        showByAddr = false;
        showByUser = false;
        if (mInfo.mShowInfo != null) {
            if (mInfo.mShowInfo.getShowAddrProp() != null) {
                showByAddr = true;
            }
            if (mInfo.mShowInfo.isbShowByUser()) {
                showByUser = true;
            }
        }
    }

    /**
     * 方法说明：初始化 func Create void
     * 
     * @category 初始化图元属性
     * @param context
     * @param wr 宽度缩放比
     * @param hr 高度缩放比
     */
    @Override
    public void initItem(Context context, double wr, double hr) {
        if (context == null || mInfo == null)
            return;
        nZvalue = mInfo.nZvalue;
        double x = mInfo.nStartX * wr;
        double y = mInfo.nStartY * hr;
        double w = mInfo.nWidth * wr;
        double h = mInfo.nHeight * hr;
        // Each axis is scaled by its own ratio and then clamped to at least one pixel, because a
        // bitmap cannot be created with a zero size; for example, a width of 0.4 with wr 1 becomes
        // 1.
        if (w < 1) {
            w = 1;
        }
        if (h < 1) {
            h = 1;
        }
        mImgView = new ImageView(context);
        lp = new AbsoluteLayout.LayoutParams((int) w, // 宽
                (int) h, // 高
                (int) x, // x
                (int) y); // y
        mImgView.setPadding(1, 1, 1, 1);
        // Visibility is evaluated here from the stored show value before the view is shown, which
        // lets showView skip a line that is hidden.
        if (mInfo.mShowInfo != null) {
            itemIsShow(mInfo.mShowInfo.getnValue());
        }
        // 解析点坐标
        paseToFloatArray(wr, hr, mInfo.nStartX, mInfo.nStartY);

        // 画线
        drawLine((int) w, (int) h);
    }

    /**
     * 画线
     * 
     * @param w
     * @param h
     */
    private void drawLine(int w, int h) {
        // init must run first to build both paints. Android's drawLines takes four consecutive
        // values per segment, so points are joined in pairs (first to second, third to fourth, and
        // so on), while the arrow is drawn from the first point toward the last.
        init();
        // 画箭头工具类
        EndArrowTypeUtil mTypeUtil = new EndArrowTypeUtil();
        // 创建bitmap图画布
        Bitmap bitmap;
        // 当线宽为1的时候，宽高加1
        if (mInfo.nLineWidth == 1) {
            // A one-pixel line gets a bitmap one pixel larger each way than the w by h layout box,
            // so a point that maps exactly to w or h still falls inside the bitmap.
            bitmap = Bitmap.createBitmap((w + 1), (h + 1),
                    Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(w, h,
                    Bitmap.Config.ARGB_8888);
        }
        // 创建Canvas 在创建好的Bitmap图上进行编辑
        Canvas canvas = new Canvas(bitmap);
        // 绘制
        canvas.drawLines(mPointList, mPointPaint);
        // 画箭头
        mTypeUtil.drawArrow(mArrowPaint, canvas, mPointList[0], mPointList[1],
                mPointList[mPointList.length - 2],
                mPointList[mPointList.length - 1], mInfo.eLineArrow,
                mInfo.nLineWidth);
        // The bitmap is set as the background rather than the image, so it is stretched to the
        // view's layout bounds.
        Drawable drawable = new BitmapDrawable(bitmap);
        mImgView.setBackgroundDrawable(drawable);
    }

    /**
     * 方法说明：解析点坐标 func void
     * 
     * @category 解析点坐标
     * @param wr 宽缩放比
     * @param hr 高缩放比
     * @param x 点坐标x值
     * @param y 点坐标y值
     */
    private void paseToFloatArray(double wr, double hr, double x, double y) {
        // Each point is shifted by the unscaled start corner and then scaled, which gives
        // bitmap-local values; for example, start (10, 20), point (30, 50), wr 2 and hr 1 give
        // (40, 30). x and y are interleaved, so n points give 2n floats and k advances twice per
        // point.
        int size = mInfo.pointList.size() * 2;
        mPointList = new float[size];
        for (int i = 0, k = 0; i < mInfo.pointList.size(); i++, k++) {
            mPointList[k] = (float) ((mInfo.pointList.get(i).x - x) * wr);
            mPointList[++k] = (float) ((mInfo.pointList.get(i).y - y) * hr);
        }

    }

    /**
     * Builds the line paint and the arrow paint from LineInfo. setAlpha follows setColor because
     * setColor replaces the alpha with the colour's own. With no pen, the colour is set to 0,
     * which also zeroes the alpha and makes the line transparent, while the arrow paint keeps the
     * line colour.
     */
    public void init() {
        mPointPaint = new Paint();
        // 设置抗锯齿效果
        mPointPaint.setAntiAlias(true);
        // 设置为空心
        mPointPaint.setStyle(Paint.Style.STROKE);
        // 设置画笔颜色
        mPointPaint.setColor(mInfo.nLineColor);
        // 定义透明度
        mPointPaint.setAlpha(mInfo.nAlpha);
        // 边框宽度
        mPointPaint.setStrokeWidth(mInfo.nLineWidth);
        // 设置画笔效果
        if (mInfo.eLineType == LINE_TYPE.NO_PEN) {
            // 无笔
            mPointPaint.setColor(0);
        } else {
            // The path effect is fetched once and kept in the field for later calls; a null result
            // leaves the stroke solid.
            if (effect == null) {
                effect = LineTypeUtil.getPathEffect(mInfo.eLineType,
                        mInfo.nLineWidth);
            }
            if (effect != null) {
                mPointPaint.setPathEffect(effect);
            }
        }
        // 设置拐角
        Paint.Join join = LineTypeUtil.getJoin(mInfo.endPointType);
        mPointPaint.setStrokeJoin(join);
        // 实例化画箭头画笔
        mArrowPaint = new Paint();
        // The arrow paint keeps the default fill style with no dash effect, so the arrowhead is
        // drawn solid whatever the line type.
        mArrowPaint.setPathEffect(null);
        // 设置抗锯齿效果
        mArrowPaint.setAntiAlias(true);
        // 设置画笔颜色
        mArrowPaint.setColor(mInfo.nLineColor);
        // 定义透明度
        int p = mInfo.nAlpha;
        mArrowPaint.setAlpha(p);
    }

    /**
     * 方法说明：显示控件 func void
     * 
     * @category 显示线控件
     * @param layout
     */
    @Override
    public void showView(AbsoluteLayout layout) {
        // A line that is hidden when this runs is not added, and nothing in this method adds it
        // later when visibility changes.
        if (layout == null || mImgView == null || lp == null|| !isShow)
            return;
        layout.addView(mImgView, lp);
    }

    /**
     * 方法说明：控件更新环境变量 func void
     * 
     * @category 空实现
     * @param context
     */
    @Override
    public void updateContext(Context context) {
    }

    /**
     * 方法说明：隐藏控件 func void
     * 
     * @category 隐藏线控件
     * @param layout
     */
    @Override
    public void removeView(AbsoluteLayout layout) {
        if (layout != null) {
            layout.removeView(mImgView);
        }
    } 
 

    /**
     * 方法说明：更新控件内容 func void
     * 
     * @category 根据地址变化更新显示状态
     * @param addr 目标地址
     * @param index
     */
    @Override
    public void updateItem(AddrInfo addr, int index) {
        // The index argument is ignored; for a line, an address change can only alter visibility.
        addrChange(addr);
    }

    /**
     * Lines never consume touch events.
     */
    @Override
    public boolean onTouch(MotionEvent v) {
        return false;
    }

    /**
     * 判断控件是否显示
     */
    @Override
    public boolean isShow(int value) {
        // 根据地址判断图元是否显示
        itemIsShow(value);
        return isShow;
    }

    @Override
    public boolean isTouch(int value) {
        return false;
    }

    /**
     * 地址变化处理
     * 
     * @param addr
     */
    private void addrChange(AddrInfo addr) {
        // Only address-driven lines react. An update counts only when the start address (converted
        // from bytes with BytetoInt), register index, length, station and communication type all
        // equal the configured show address.
        if (showByAddr) {
            if (mTools == null) {
                mTools = new AKAddrTools();
            }
            int id = mTools.BytetoInt(addr.nPlcStartAddr);
            AddrInfo sInfo = mInfo.mShowInfo.getShowAddrProp();
            if (sInfo != null
                    && sInfo.getPlcStartAddr() == id
                    && sInfo.nPlcRegIndex == addr.nPlcRegIndex
                    && sInfo.nAddrLen == addr.nAddrLen
                    && sInfo.nPlcStationIndex == addr.nPlcStationIndex
                    && sInfo.nComType == addr.nComType) {

                int v = 0;
                ADDRTYPE type = mInfo.mShowInfo.geteAddrType();
                // For a bit address, the value is 1 only when the data has exactly two bytes and
                // the second is 1; any other shape reads as 0. Word addresses are converted from
                // their bytes.
                if (type == ADDRTYPE.BITADDR) {
                    if (addr.address.length == 2 && addr.address[1] == 1) {
                        v = 1;
                    }
                } else {
                    v = mTools.BytetoInt(addr.address);
                }
                // Visibility is re-evaluated and the screen manager notified only when the value
                // differs from the stored one, so repeated identical updates do nothing.
                if (mInfo.mShowInfo.getnValue() != v) {
                    itemIsShow(v);
                    AKScreenManager.getInstance().addrChange(true);
                }
            }
        }
    }

    /**
     * 根据地址判断控件是否显示
     */
    private void itemIsShow(int v) {
        // Stores the new value in the show info and lets popedomIsShow decide visibility from it.
        // With neither visibility source configured, the value is not stored and isShow keeps its
        // current state.
        if (showByAddr || showByUser) {
            mInfo.mShowInfo.setnValue(v);
            isShow = popedomIsShow(mInfo.mShowInfo);
        }
    }

    @Override
    public void resetView(int type) {
        // 按复位类型刷新显示状态
        switch (type) {
        // Types 0 and 1 re-evaluate user-driven visibility with the stored value. Type 4 re-evaluates
        // address-driven visibility with the stored value. Other types do nothing.
        case 0:
        case 1:
            if (showByUser) {
                itemIsShow(mInfo.mShowInfo.getnValue());
            }
            break;
        case 4:
            if (showByAddr) {
                itemIsShow(mInfo.mShowInfo.getnValue());
            }
            break;
        }

    }

    @Override
    public void onTime() {
    }

}
