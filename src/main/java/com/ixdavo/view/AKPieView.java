/*
 * Draws a pie chart with an optional legend column of colour swatches and labels or percentages,
 * sized as fixed fractions of the info's width and height. Each sector's angle is its value's
 * share of the sum of all entry values; when the sum is zero, only an outline circle is drawn.
 * update swaps in new info and schedules a redraw.
 */
package com.ixdavo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixdavo.info.pie.PieProInfo;

import java.math.BigDecimal;

/**
 * 饼图视图
 */
public class AKPieView extends View {
    private static String TAG = "IxdavoClient";
    private Context mContext;
    // 饼图属性
    private PieProInfo mInfo;
    // 图形文字区域宽度
    private double nTotalWidth;
    // 图形区域
    private RectF rectF = null;

    /**
     * The layout-inflation constructors leave mInfo null, and drawing reads it, so a pie can only
     * be drawn through the PieProInfo constructor.
     */
    public AKPieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AKPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AKPieView(Context context, PieProInfo info) {
        super(context);
        mContext = context;
        this.mInfo = info;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Overriding draw rather than onDraw paints the pie after the view's standard background
        // and content.
        drawArc(canvas);
    }

    /**
     * 绘制弧
     * 
     * @param canvas
     */
    private void drawArc(Canvas canvas) {
        // Geometry uses a 149 by 100 grid. The pie spans 98 units on each axis, the swatch starts
        // at 102 and is 10 units wide, and the text starts at 113 with 36 units. For width 298 and
        // height 200 this gives a 196 by 196 pie, swatch x 204 with a 20 by 20 swatch, text x 226
        // and text width 72, so nTotalWidth is 92.
        Paint mArcPaint = new Paint();
        // 抗锯齿效果
        mArcPaint.setAntiAlias(true);
        // 填充类型
        mArcPaint.setStyle(Paint.Style.FILL);
        // 透明度
        mArcPaint.setAlpha(mInfo.nAlpha);

        // 饼图区域宽度
        double nRectFWidth = (mInfo.nWidth / 149.0)
                * 98.0;
        // 饼图区域高度
        double nRectFHeight = (mInfo.nHeight / 100.0)
                * 98.0;
        // 饼图颜色显示区域X
        double nRectStartX = (mInfo.nWidth / 149.0)
                * 102.0;
        // 饼图颜色显示区域宽度
        double nRectWidth = (mInfo.nWidth / 149.0)
                * 10.0;
        // 饼图颜色显示区域高度
        double nRectHeight = (mInfo.nHeight / 100.0)
                * 10.0;
        // 饼图文字显示区域X
        double nTextX = (mInfo.nWidth / 149.0)
                * 113.0;
        // 饼图文字显示区域宽度
        double nTextWidth = (mInfo.nWidth / 149.0)
                * 36.0;
        // 饼图文字颜色区域宽度
        nTotalWidth = nRectWidth + nTextWidth;
        // 饼图显示区域
        rectF = new RectF(0, 0, (float) nRectFWidth, (float) nRectFHeight);

        // 当不显示文字和百分比的时候
        if (!mInfo.bShowlable && !mInfo.bPerValue) {
            // 饼图显示区域
            rectF = new RectF(0, 0, (float) (mInfo.nWidth - 2),
                    (float) (mInfo.nHeight - 2));
        }

        // 颜色显示区域高度
        double nYHeight = nRectFHeight / mInfo.mTotle;
        // Legend rows split the pie height evenly; for example, 196 over 4 entries puts rows 49
        // apart. nYTempHeight is the top of the current row and nTempAngle is the angle already
        // swept.
        double nYTempHeight = 0;
        double nTempAngle = 0;
        double sum = 0;

        // 计算总和
        for (int i = 0; i < mInfo.mTotle; i++) {
            // The sum covers all mTotle entries, including any skipped below for a group mismatch,
            // so percentages and angles are shares of that full total.
            sum = sum + mInfo.pieColorList.get(i).nAddrValue;
        }

        // An entry whose colour and text group ids differ draws nothing and does not advance the
        // row or the angle.
        for (int i = 0; i < mInfo.mTotle; i++) {
            // 设置为同一组时才画图
            if (mInfo.pieColorList.get(i).nGroupId == mInfo.pieTextList.get(i).nGroupId) {
                if (mInfo.pieTextList.get(i).sText == null) {
                    mInfo.pieTextList.get(i).sText = "";
                }
                // 当文字百分比都显示时
                if (mInfo.bShowlable && mInfo.bPerValue) {
                    // 显示的文字百分比
                    if (sum == 0) {
                        drawText(canvas, (nTextX + nTextWidth / 2), nYTempHeight
                                + (nRectHeight / 2), "0%" + " "
                                + mInfo.pieTextList.get(i).sText);
                    } else {
                        // 计算百分比
                        double nScaleValue = (mInfo.pieColorList.get(i).nAddrValue
                                / sum * 100);
                        // Percentages are rounded half up to one decimal, so 1 out of 3 shows as
                        // 33.3%; when the sum is zero, every row shows 0%.
                        BigDecimal bd = new BigDecimal(nScaleValue).setScale(1,
                                BigDecimal.ROUND_HALF_UP);
                        drawText(canvas, (nTextX + nTextWidth / 2), nYTempHeight
                                + (nRectHeight / 2), bd + "%" + " "
                                + mInfo.pieTextList.get(i).sText);
                    }
                } else if (mInfo.bShowlable) {
                    // 只画文字
                    drawText(canvas, (nTextX + nTextWidth / 2), nYTempHeight
                            + (nRectHeight / 2), mInfo.pieTextList.get(i).sText);
                } else if (mInfo.bPerValue) {
                    // 只画百分比
                    if (sum == 0) {
                        drawText(canvas, (nTextX + nTextWidth / 2), nYTempHeight
                                + (nRectHeight / 2), "0%");
                    } else {
                        double nScaleValue = (mInfo.pieColorList.get(i).nAddrValue
                                / sum * 100);
                        BigDecimal bd = new BigDecimal(nScaleValue).setScale(1,
                                BigDecimal.ROUND_HALF_UP);
                        drawText(canvas, (nTextX + nTextWidth / 2), nYTempHeight
                                + (nRectHeight / 2), bd + "%");
                    }
                }

                // 扇形角度
                double nSweepAngle = 0;
                // Sweeps are shares of 360 degrees; for example, values 1, 1 and 2 give 90, 90 and
                // 180. Start and sweep are negated, so sectors run counterclockwise from
                // nStratAngle on Android's clockwise scale, each starting where the previous one
                // ended.
                if (sum != 0) {
                    // 设置图形颜色
                    mArcPaint.setColor(mInfo.pieColorList.get(i).color);
                    // Alpha is set again because setColor replaces it with the colour's own alpha.
                    mArcPaint.setAlpha(mInfo.nAlpha);
                    // 按数值占总和的比例计算扇形角度
                    nSweepAngle = (360 / sum)
                            * mInfo.pieColorList.get(i).nAddrValue;
                    // 绘制扇形
                    canvas.drawArc(rectF, -(float) (mInfo.nStratAngle + nTempAngle),
                            -(float) nSweepAngle, true, mArcPaint);
                }
                // 画出颜色
                if (mInfo.bShowlable || mInfo.bPerValue) {
                    // The swatch is drawn whenever any text is shown, including when the sum is
                    // zero, so the legend keeps its colours.
                    drawRect(canvas, nRectStartX, nYTempHeight, nRectWidth,
                            nRectHeight, mInfo.pieColorList.get(i).color);
                }
                // 重新赋值开始半径和颜色所画的高度
                nTempAngle = nTempAngle + nSweepAngle;
                nYTempHeight = nYTempHeight + nYHeight;
            }
        }
        // 画出无总和时的圆圈
        if (sum == 0) {
            // With no total to share, a full outline circle is drawn. No sector has set a colour
            // in this case, so it uses the paint's default colour.
            mArcPaint.setStyle(Paint.Style.STROKE);
            mArcPaint.setAlpha(mInfo.nAlpha);
            canvas.drawArc(rectF, -mInfo.nStratAngle, -360,
                    false, mArcPaint);
        }
    }

    /**
     * 绘制颜色方块
     * 
     * @param canvas
     * @param nXRect 方块的起始X
     * @param nYRect 方块的起始Y
     * @param nWidthRect 方块宽度
     * @param nHeightRect 方块高度
     * @param nGraphColor 方块颜色
     */
    private void drawRect(Canvas canvas, double nXRect, double nYRect,
            double nWidthRect, double nHeightRect, int nGraphColor) {
        Paint mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setColor(nGraphColor);
        // Coordinates are truncated to whole pixels before the swatch is filled.
        Rect rect = new Rect((int) nXRect, (int) nYRect, (int) (nXRect
                + nWidthRect), (int) (nYRect + nHeightRect));
        canvas.drawRect(rect, mRectPaint);
    }

    /**
     * 方法说明：画文字 func void
     * 
     * @param canvasText 画布
     * @param x 文字区域X
     * @param y 文字区域Y
     * @param mTextValue 文字
     */
    private void drawText(Canvas canvasText, double x, double y,
            String mTextValue) {
        // Each call builds a centred paint. y is the middle of a legend row, and the baseline is
        // placed half the font height below it.
        Paint mTextPaint = new Paint();
        // 设置抗锯齿效果
        mTextPaint.setAntiAlias(true);
        // 填充方式
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // 文字大小
        mTextPaint.setTextSize(AKScreenManager.getInstance().getFontSize(
                12.0F));
        // 文字对齐方式
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        if (mTextValue == null) {
            mTextValue = "";
        }
        int nAddrTextWidth = getFontWidth(mTextValue, mTextPaint);
        // 文字宽度大于显示区域时只显示可显示的部分
        String nAddr = "";
        // When the text overflows, a share of leading characters proportional to the overflow is
        // dropped. Example: width 120, nTotalWidth 92, 20 characters give endIndex 4, and the
        // first 4 characters are dropped.
        if (nAddrTextWidth > nTotalWidth && !mTextValue.equals("")) {
            // 文字显示区域
            int endIndex = (int) ((nAddrTextWidth - nTotalWidth)
                    / nAddrTextWidth * mTextValue.length());
            // substring removes leading characters, so the end of the text stays visible.
            nAddr = mTextValue.substring(endIndex);
        } else {
            // 全显示
            nAddr = mTextValue;
        }
        // 画文字
        canvasText.drawText(nAddr, (int) x, (int) ((getFontHeight(mTextPaint) / 2) + y),
                mTextPaint);
    }

    /**
     * 获取字符串显示宽度
     * 
     * @param font
     * @param paint
     * @return
     */
    private int getFontWidth(String font, Paint paint) {
        // Width comes from measureText with the same paint that draws the text, truncated to an
        // int.
        return font != null ? (int) paint.measureText(font) : 0;
    }

    /**
     * 获得字体的高度
     * 
     * @param paint
     * @return
     */
    private int getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height is descent minus ascent (ascent is negative), rounded up to whole pixels.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * 方法说明：更新数值 func void
     */
    public void update(PieProInfo info) {
        mInfo = info;
        // postInvalidate schedules a redraw on the UI thread, so updates may come from any thread;
        // the next draw recomputes everything from the new info.
        postInvalidate();
    }

}
