/*
 * Draws an XY trend chart on an Android View: a bordered plot area with optional vertical and
 * horizontal rulers, grid lines and, when the trigger value is 1, the points of each configured
 * channel. The constructor builds the label paint and one AKXYChannel per channel entry in the
 * page info, and draw picks one of four layouts from the bMainVer and bMainHor flags. Each layout
 * sizes the plot from the view size in proportional units, paints frame and background, then
 * ticks, labels and grid, and last calls setXYData, which turns channel values into pixel offsets
 * and asks each visible channel to draw itself. update swaps in new values and requests a redraw.
 */
package com.ixdavo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ixdavo.info.xytrend.XychannelInfo;
import com.ixdavo.info.xytrend.XytrendAddrValuesInfo;
import com.ixdavo.info.xytrend.XytrendproInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AKXYView extends View {

	private static String TAG = "IxdavoClient";
	/**
	 * Text paint shared by every ruler label. Its centered alignment puts each label's middle on
	 * the x passed to drawText, which on the X ruler is the tick's own x. Only the five-argument
	 * constructor sets it up, and its font metrics also size the X ruler ticks.
	 */
	private Paint mRulerVerPaint;
	private Context mContext;
	/**
	 * 页面属性信息
	 */
	private XytrendproInfo mInfo;
	/**
	 * 触发寄存器
	 */
	private int mTriggerAddr;
	/**
	 * 点坐标值
	 */
	private XytrendAddrValuesInfo mAddrValues;
	/**
	 * XY通道信息
	 */
	private ArrayList<XychannelInfo> mXYChannelList;

	/**
	 * One drawable channel per entry of the page info's channel list, built once in the
	 * constructor and not rebuilt by update; setXYData writes each channel's pixel offsets into it
	 * before drawing.
	 */
	private ArrayList<AKXYChannel> mChannels;

	public AKXYView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public AKXYView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * This constructor prepares everything draw reads. The label paint takes its color and size
	 * from the show info, and each channel gets the address values plus the info's addrLength and
	 * bScale. A null channel list leaves mChannels empty, so no data is plotted.
	 */
	public AKXYView(Context context, XytrendproInfo info, int triggerAddr,
			XytrendAddrValuesInfo addrValues,
			ArrayList<XychannelInfo> xychannalList) {
		super(context);
		mRulerVerPaint = new Paint();
		mRulerVerPaint.setAntiAlias(true); // 去掉锯齿
		mRulerVerPaint.setStyle(Paint.Style.FILL_AND_STROKE); // 实心的空心的矩形
		mRulerVerPaint.setColor(info.mshowInfo.textColor);
		// 配置字号大小
		mRulerVerPaint.setTextSize(AKScreenManager.getInstance().getFontSize(info.mshowInfo.textSize));
		mRulerVerPaint.setTextAlign(Paint.Align.CENTER);
		this.mContext = context;
		this.mInfo = info;
		this.mTriggerAddr = triggerAddr;
		this.mAddrValues = addrValues;
		this.mXYChannelList = xychannalList;

		this.mChannels = new ArrayList<AKXYChannel>();
		if (info.xyChannalList != null) {
			for (int i = 0; i < info.xyChannalList.size(); i++) {
				AKXYChannel mChannel = new AKXYChannel(info.xyChannalList.get(i), addrValues,
						info.addrLength,info.bScale);
				this.mChannels.add(mChannel);
			}
		}
	}

	/**
	 * Picks the layout from the two ruler flags. Both set draws Y and X rulers, bMainVer alone
	 * only the Y ruler, bMainHor alone only the X ruler, and neither draws just the framed grid
	 * filling the view. super.draw runs first so the view's own background lies beneath the chart.
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (mInfo.mshowInfo.bMainVer && mInfo.mshowInfo.bMainHor) {
			drawVerHor(canvas);
		} else if (mInfo.mshowInfo.bMainVer && !mInfo.mshowInfo.bMainHor) {
			drawVer(canvas);
		} else if (!mInfo.mshowInfo.bMainVer && mInfo.mshowInfo.bMainHor) {
			drawHor(canvas);
		} else
			drawRect(canvas);
	}

	/**
	 * 画图表边框及背景
	 * 
	 * @param canvas
	 * @param nXRect
	 * @param nYRect
	 * @param nWidthRect
	 * @param nHeightRect
	 */
	private void drawRect(Canvas canvas, double nXRect, double nYRect,
			double nWidthRect, double nHeightRect) {
		// The border is stroked first in the board color, and the coordinates are truncated to int
		// by the casts.
		Paint mRectPaint;
		mRectPaint = new Paint();
		mRectPaint.setAntiAlias(true); // 去掉锯齿
		mRectPaint.setColor((int) mInfo.mshowInfo.nBoradColor);
		mRectPaint.setStyle(Paint.Style.STROKE); // 实心的空心的矩形
		Rect mRect = new Rect((int) nXRect, (int) nYRect, (int) (nXRect
				+ nWidthRect), (int) (nYRect + nHeightRect));
		canvas.drawRect(mRect, mRectPaint);

		Paint mBackPaint;
		mBackPaint = new Paint();
		mBackPaint.setAntiAlias(true); // 去掉锯齿
		mBackPaint.setColor((int) mInfo.mshowInfo.nGraphColor);
		mBackPaint.setStyle(Paint.Style.FILL); // 实心的空心的矩形
		// The fill is inset by one pixel on every side, so painting it after the border leaves the
		// border visible.
		Rect mRectBack = new Rect((int) nXRect + 1, (int) nYRect + 1,
				(int) (nXRect + nWidthRect - 1), (int) (nYRect + nHeightRect - 1));
		canvas.drawRect(mRectBack, mBackPaint);
	}

	/**
	 * 画横纵向标尺
	 * 
	 * @param canvas
	 */
	private void drawVerHor(Canvas canvas) {
		// Width is split into 306 + 10 + textSize + 8 units and height into 188 + 10 + textSize +
		// 6. With textSize 16, nWidth 680 and nHeight 448 one unit is 2 px each way. The label
		// column is then 40 px wide, and the plot spans x 100 to 632 (306 units less two label
		// widths) and y 16 to 392. It starts half a label height down so the top label is not cut
		// off.
		int nFontSize = mInfo.mshowInfo.textSize;
		double nFontWidth = ((mInfo.nWidth) / (306 + 10 + nFontSize + 8))
				* (nFontSize + 4); // 字体宽
		double nFontHeigth = (mInfo.nHeight / (188 + 10 + nFontSize + 6))
				* nFontSize;// 尺子字号
		double nWidthRect = ((mInfo.nWidth) / (306 + 10 + nFontSize + 8)) * 306
				- 2 * nFontWidth; // 矩形宽度
		double nHeightRect = (mInfo.nHeight / (188 + 10 + nFontSize + 6)) * 188;// 矩形高度
		double nWidthRuler = ((mInfo.nWidth) / (306 + 10 + nFontSize + 8)) * 10;// 纵向尺子宽度
		double nHeightRuler = (nHeightRect);// 纵向尺子高度
		double nJianxiHor = (mInfo.nHeight) / (188 + 10 + nFontSize + 6) * 4;// 横向尺子与字号的间隙
		double nXRect = ((mInfo.nWidth) / (306 + 10 + nFontSize + 8))
				* (nFontSize + 10 + 4) + nFontWidth;// 图正中矩形X坐标
		double nYRect = 0 + nFontHeigth / 2;// 图正中矩形Y坐标
		double nXRuler = nXRect;// 纵向尺子X坐标
		double nYRuler = 0 + nFontHeigth / 2;// 纵向尺子Y坐标

		drawRect(canvas, nXRect, nYRect, nWidthRect, nHeightRect);
		int nMainScaleVer = mInfo.mshowInfo.nVertMajorScale;
		// Major tick values step evenly from the display minimum to the maximum. The first and
		// last entries are set to the exact bounds so rounding in the running sum cannot shift
		// them. With min 0, max 100 and 4 major divisions the array is 0, 25, 50, 75, 100.
		double nRuleValue = (mAddrValues.mDisplayMaxY - mAddrValues.mDisplayMinY) / nMainScaleVer;
		double nTempShowValuesVer = mAddrValues.mDisplayMinY;
		double[] nYHeightArray = new double[nMainScaleVer + 1];
		for (int i = 0; i < nYHeightArray.length; i++) {
			if (i == 0) {
				nYHeightArray[i] = mAddrValues.mDisplayMinY;
			} else if (i == nMainScaleVer) {
				nYHeightArray[i] = mAddrValues.mDisplayMaxY;
			} else {
				nYHeightArray[i] = nTempShowValuesVer;
			}
			nTempShowValuesVer = nTempShowValuesVer + nRuleValue;
		}
		// nLineHeight is the pixel gap between major ticks and nLineSubHeight the gap between
		// minor ones. nYSubHeight moves by nSubScaleVer minor gaps per interval, so it keeps pace
		// with nYHeight. The minor gap is only used inside the minor loop, which does not run for
		// a count of 0.
		float nLineHeight = (float) (nHeightRuler / nMainScaleVer);
		int nSubScaleVer = mInfo.mshowInfo.nVertMinorScale;
		float nYHeight = (float) (nYRuler);
		float nYSubHeight = (float) (nYRuler);
		float nLineSubHeight = (float) (nLineHeight / nSubScaleVer);

		// Walks the values from the maximum down while y grows, so the maximum sits at the top
		// edge of the plot and the minimum at its bottom edge.
		for (int i = nYHeightArray.length - 1; i >= 0; i--) {
			// new BigDecimal(double) takes the exact binary value, and setScale rounds it half up
			// to two decimals. A step of 100/3 therefore prints as 33.33, and 0 prints as 0.00.
			BigDecimal bd = new BigDecimal(nYHeightArray[i]);
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);

			// 画纵向尺子的刻度线
			float[] pts = new float[] { (float) (nXRuler), nYHeight,
					(float) (nXRuler - nWidthRuler), nYHeight };// 起始X，起始Y,终止X，终止Y
			drawLine(canvas, pts, mInfo.mshowInfo.nScaleColor, 1);
			if (mInfo.mshowInfo.bGrade) {
				// The first and last major grid lines are skipped because they coincide with the
				// border.
				if (i != 0 && i != (nYHeightArray.length - 1)) {
					// 画X轴的网格线
					float[] pts2 = new float[] { (float) (nXRuler), nYHeight,
							(float) (nXRuler + nWidthRect), nYHeight };// 起始X，起始Y,终止X，终止Y
					drawLine(canvas, pts2, mInfo.mshowInfo.nHorColor, 1);
				}
			}

			// The label is centered on x = nFontWidth, inside the left label column. Adding a
			// third of the label height lowers the baseline so the text sits roughly level with
			// its tick.
			canvas.drawText("" + bd, (float) (nFontWidth), (float) (nYHeight + nFontHeigth / 3),
					mRulerVerPaint);

			// Runs for every iteration but the first, once per interval. nYSubHeight starts at the
			// top edge, so minor ticks fill the intervals top to bottom. At j == 0 the minor tick
			// lands on a major tick, so no extra grid line is drawn there.
			if ((i < nMainScaleVer)) {
				if (mInfo.mshowInfo.bSelectVertMinor) {
					for (int j = 0; j < nSubScaleVer; j++) {

						// 画纵向尺子的刻度线
						float[] ptsSub = new float[] { (float) (nXRuler),
								nYSubHeight, (float) (nXRuler - (nWidthRuler / 2)), nYSubHeight };// 起始X，起始Y,终止X，终止Y
						drawLine(canvas, ptsSub, mInfo.mshowInfo.nScaleColor, 1);

						if (mInfo.mshowInfo.bGrade) {
							if (j != 0) {
								// 画X轴的网格线
								float[] pts2 = new float[] { (float) (nXRuler),
										nYSubHeight,
										(float) (nXRuler + nWidthRect),
										nYSubHeight };// 起始X，起始Y,终止X，终止Y
								// Minor grid lines use type 2, which is dashed; major grid lines
								// are solid.
								drawLine(canvas, pts2, mInfo.mshowInfo.nHorColor,
										2);
							}
						}
						nYSubHeight = nYSubHeight + nLineSubHeight;
					}

				}

			}
			nYHeight = nYHeight + nLineHeight;
		}

		// The X ruler's tick length comes from the view height less the label paint's pixel line
		// height, a different scale from the layout units above. The ticks hang downward from the
		// plot's bottom edge.
		nHeightRuler = ((mInfo.nHeight - getFontHeight(mRulerVerPaint)) / 204) * 10;// 横向标尺长度
		nXRuler = nXRect;
		nYRuler = nHeightRect + nYRect;
		// 设置X轴标尺
		int nMainScaleHor = mInfo.mshowInfo.nHorMajorScale;// 主刻度线数目
		nRuleValue = (mAddrValues.mDisplayMaxX - mAddrValues.mDisplayMinX) / nMainScaleHor;
		nTempShowValuesVer = mAddrValues.mDisplayMinX;
		nYHeightArray = new double[nMainScaleHor + 1];// //当前标尺对应的值
		for (int i = 0; i < nYHeightArray.length; i++) {
			if (i == 0) {
				nYHeightArray[i] = mAddrValues.mDisplayMinX;
			} else if (i == nMainScaleHor) {
				nYHeightArray[i] = mAddrValues.mDisplayMaxX;
			} else {
				nYHeightArray[i] = nTempShowValuesVer;
			}
			nTempShowValuesVer = nTempShowValuesVer + nRuleValue;
		}
		int nSubScaleHor;// 次刻度线数目;
		float nLineWidth = (float) (nWidthRect / nMainScaleHor);
		float nLineSubWidth;
		float nXWidth = (float) (nXRuler);
		float nXSubWidth = (float) (nXRuler);
		// Goes left to right from the plot's left edge, so the minimum is at the left. Each label
		// is centered under its tick, placed below the tick length, a 4-unit gap and half a label
		// height.
		for (int m = 0; m < nMainScaleHor + 1; m++) {
			BigDecimal bd = new BigDecimal(nYHeightArray[m]);
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);

			// 画横向尺子的刻度线
			float[] pts = new float[] { nXWidth, (float) (nYRuler), nXWidth,
					(float) (nYRuler + nHeightRuler) };// 起始X，起始Y,终止X，终止Y
			drawLine(canvas, pts, mInfo.mshowInfo.nScaleColor, 1);
			if (mInfo.mshowInfo.bGrade) {
				if (m != 0 && m != nMainScaleHor) {
					// 画Y轴的网格线
					float[] pts2 = new float[] { nXWidth, (float) (nYRect),
							nXWidth, (float) (nYRect + nHeightRect) };// 起始X，起始Y,终止X，终止Y
					drawLine(canvas, pts2, mInfo.mshowInfo.nVerColor, 1);
				}
			}
			canvas.drawText("" + bd, (float) (nXWidth),
					(float) (nYRuler + nHeightRuler + nJianxiHor
							+ nFontHeigth / 2), mRulerVerPaint);
			// 画子刻度
			if ((m < nMainScaleHor)) {
				if (mInfo.mshowInfo.bSelectHorMinor) {
					// The minor count is read per interval but always from the show info, so every
					// interval gets the same divisions, starting from the plot's left edge.
					nSubScaleHor = mInfo.mshowInfo.nHorMinorScale;
					nLineSubWidth = (float) (nLineWidth / nSubScaleHor);
					for (int n = 0; n < nSubScaleHor; n++) {
						// 画横向尺子的刻度线
						float[] pts2 = new float[] { (float) nXSubWidth,
								(float) (nYRuler),
								(float) nXSubWidth,
								(float) (nYRuler + nHeightRuler / 2) };// 起始X，起始Y,终止X，终止Y
						drawLine(canvas, pts2, mInfo.mshowInfo.nScaleColor, 1);
						if (mInfo.mshowInfo.bGrade) {
							if (n != 0) {
								// 画Y轴的网格线
								float[] ptsSub = new float[] {
										(float) nXSubWidth,
										(float) (nYRect),
										(float) nXSubWidth,
										(float) (nYRect + nHeightRect) };// 起始X，起始Y,终止X，终止Y
								drawLine(canvas, ptsSub,
										mInfo.mshowInfo.nVerColor, 2);
							}
						}
						nXSubWidth += nLineSubWidth;
					}

				}
			}
			nXWidth += nLineWidth;
		}
		// Channel data is plotted only when the trigger value is 1, and after the grid, so the
		// points sit on top of it.
		if (mTriggerAddr == 1) {
			setXYData(canvas, nXRect, nYRect, nWidthRect, nHeightRect);
		}
	}

	/**
	 * Same Y ruler as drawVerHor but with no X ruler, using units of 394 + 10 + textSize + 10 wide
	 * and 190 + 10 + textSize + 10 high. The tick, label and grid steps after the frame repeat
	 * drawVerHor's Y ruler unchanged.
	 */
	private void drawVer(Canvas canvas) {
		int nFontSize = mInfo.mshowInfo.textSize;
		double nFontWidth = (mInfo.nWidth / (394 + 10 + nFontSize + 10))
				* (nFontSize + 4); // 字体宽
		double nFontHeigth = (mInfo.nHeight / (190 + 10 + nFontSize + 10))
				* nFontSize;// 尺子字号
		// Width units are 394 + 10 + textSize + 10; the plot spans 396 of them less the label
		// column, so it ends 4 units inside the view, and the height 209 units, with no room
		// reserved below for an X ruler.
		double nWidthRect = (mInfo.nWidth / (394 + 10 + nFontSize + 10)) * 396 - nFontWidth;// 矩形宽度
		double nHeightRect = (mInfo.nHeight / (190 + 10 + nFontSize + 10))
				* 209;// 矩形高度
		double nWidthRuler = (mInfo.nWidth / (394 + 10 + nFontSize + 10)) * 10;// 纵向尺子宽度
		double nHeightRuler = (nHeightRect);// 纵向尺子高度
		// With textSize 16 and nWidth 860 a unit is 2 px, so the label column is 40 px and the
		// plot starts at x 100 and is 752 px wide.
		double nXRect = (mInfo.nWidth / (394 + 10 + nFontSize + 10))
				* (nFontSize + 10 + 4) + nFontWidth;// 图正中矩形X坐标
		double nYRect = 0 + nFontHeigth / 2;// 图正中矩形Y坐标
		double nXRuler = nXRect;// 纵向尺子X坐标
		double nYRuler = 0 + nFontHeigth / 2;// 纵向尺子Y坐标
		drawRect(canvas, nXRect, nYRect, nWidthRect, nHeightRect);
		int nMainScaleVer = mInfo.mshowInfo.nVertMajorScale;
		double nRuleValue = (mAddrValues.mDisplayMaxY - mAddrValues.mDisplayMinY) / nMainScaleVer;
		double nTempShowValuesVer = mAddrValues.mDisplayMinY;
		double[] nYHeightArray = new double[nMainScaleVer + 1];
		for (int i = 0; i < nYHeightArray.length; i++) {
			if (i == 0) {
				nYHeightArray[i] = mAddrValues.mDisplayMinY;
			} else if (i == nMainScaleVer) {
				nYHeightArray[i] = mAddrValues.mDisplayMaxY;
			} else {
				nYHeightArray[i] = nTempShowValuesVer;
			}
			nTempShowValuesVer = nTempShowValuesVer + nRuleValue;
		}
		float nLineHeight = (float) (nHeightRuler / nMainScaleVer);
		int nSubScaleVer = mInfo.mshowInfo.nVertMinorScale;
		float nYHeight = (float) (nYRuler);
		float nYSubHeight = (float) (nYRuler);
		float nLineSubHeight = (float) (nLineHeight / nSubScaleVer);

		for (int i = nYHeightArray.length - 1; i >= 0; i--) {
			BigDecimal bd = new BigDecimal(nYHeightArray[i]);
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);

			// 画纵向尺子的刻度线
			float[] pts = new float[] { (float) (nXRuler), nYHeight,
					(float) (nXRuler - nWidthRuler), nYHeight };// 起始X，起始Y,终止X，终止Y
			drawLine(canvas, pts, mInfo.mshowInfo.nScaleColor, 1);
			if (mInfo.mshowInfo.bGrade) {
				if (i != 0 && i != (nYHeightArray.length - 1)) {
					// 画Y轴的网格线
					float[] pts2 = new float[] { (float) (nXRuler), nYHeight,
							(float) (nXRuler + nWidthRect), nYHeight };// 起始X，起始Y,终止X，终止Y
					drawLine(canvas, pts2, mInfo.mshowInfo.nHorColor, 1);
				}
			}

			canvas.drawText("" + bd, (float) (nFontWidth), (float) (nYHeight + nFontHeigth / 3),
					mRulerVerPaint);

			if ((i < nMainScaleVer)) {
				if (mInfo.mshowInfo.bSelectVertMinor) {
					for (int j = 0; j < nSubScaleVer; j++) {
						// 画纵向尺子的刻度线
						float[] ptsSub = new float[] { (float) (nXRuler),
								nYSubHeight, (float) (nXRuler - (nWidthRuler / 2)), nYSubHeight };// 起始X，起始Y,终止X，终止Y
						drawLine(canvas, ptsSub, mInfo.mshowInfo.nScaleColor, 1);
						if (mInfo.mshowInfo.bGrade) {
							if (j != 0) {
								// 画X轴的网格线
								float[] pts2 = new float[] { (float) (nXRuler),
										nYSubHeight,
										(float) (nXRuler + nWidthRect),
										nYSubHeight };// 起始X，起始Y,终止X，终止Y
								drawLine(canvas, pts2, mInfo.mshowInfo.nHorColor, 2);
							}
						}
						nYSubHeight = nYSubHeight + nLineSubHeight;
					}

				}

			}

			nYHeight = nYHeight + nLineHeight;
		}
		if (mTriggerAddr == 1) {
			setXYData(canvas, nXRect, nYRect, nWidthRect, nHeightRect);
		}
	}

	/**
	 * 画X轴标尺
	 * 
	 * @param canvas
	 */
	private void drawHor(Canvas canvas) {
		// X ruler only: the plot starts at y 0 and at an x equal to the pixel width of the
		// minimum's text. Its width loses half of each end label's width so those centered labels
		// stay inside the view.
		int nFontSize = mInfo.mshowInfo.textSize;
		double nFontHeigth = (mInfo.nHeight / (250 + 10 + 4 + nFontSize))
				* nFontSize;// 尺子字号
		// 获取字符串的宽度
		double nFontWeightStart = getFontWidth(mAddrValues.mDisplayMinX + "",
				mRulerVerPaint);
		double nFontWeightEnd = getFontWidth(mAddrValues.mDisplayMaxX + "",
				mRulerVerPaint);
		// With textSize 20 and nWidth 720 a unit is 2 px. If both end strings measure 24 px, the
		// plot starts at x 24 and is 680 - 12 - 12 = 656 px wide.
		double nWidthRect = (mInfo.nWidth / (340 + nFontSize))
				* 340 - nFontWeightEnd / 2 - nFontWeightStart / 2; // 矩形宽度//填补尺子左边和右边差出来的宽度
		// 250 of the 264 + textSize height units go to the plot, which starts at the top of the
		// view.
		double nHeightRect = ((mInfo.nHeight) / (264 + nFontSize))
				* 250;// 矩形高度
		double nSpacing = (mInfo.nHeight) / (264 + nFontSize) * 10;// 横向尺子与纵向尺子间隙
		double jianxiHor = (mInfo.nHeight) / (264 + nFontSize) * 4;// 横向尺子与字号的间隙

		double nXRect = 0 + nFontWeightStart;
		double nYRect = 0;
		drawRect(canvas, nXRect, nYRect, nWidthRect, nHeightRect);

		double nHeightRuler = ((mInfo.nHeight - getFontHeight(mRulerVerPaint)) / 204) * 10;// 横向标尺长度
		double nXRuler = nXRect;

		double nYRuler = nHeightRect + nYRect;

		// 设置X轴标尺
		int nMainScaleHor = mInfo.mshowInfo.nHorMajorScale;// 主刻度线数目
		double nRuleValue = (mAddrValues.mDisplayMaxX - mAddrValues.mDisplayMinX) / nMainScaleHor;
		double tempShowValuesVer = mAddrValues.mDisplayMinX;
		double[] nYHeightArray = new double[nMainScaleHor + 1];// //当前标尺对应的值
		for (int i = 0; i < nYHeightArray.length; i++) {
			if (i == 0) {
				nYHeightArray[i] = mAddrValues.mDisplayMinX;
			} else if (i == nMainScaleHor) {
				nYHeightArray[i] = mAddrValues.mDisplayMaxX;
			} else {
				nYHeightArray[i] = tempShowValuesVer;
			}
			tempShowValuesVer = tempShowValuesVer + nRuleValue;
		}

		int nSubScaleHor;// 次刻度线数目
		float lineWidth = (float) (nWidthRect / nMainScaleHor);
		float lineSubWidth;
		float nXWidth = (float) (nXRuler);
		float nXSubWidth = (float) (nXRuler);
		// Ticks, labels, minor divisions and grid follow the same steps as the X ruler in
		// drawVerHor.
		for (int m = 0; m < nMainScaleHor + 1; m++) {
			BigDecimal bd = new BigDecimal(nYHeightArray[m]);
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);

			// 画横向尺子的刻度线
			float[] pts = new float[] { nXWidth, (float) (nYRuler), nXWidth,
					(float) (nYRuler + nHeightRuler) };// 起始X，起始Y,终止X，终止Y
			drawLine(canvas, pts, mInfo.mshowInfo.nScaleColor, 1);
			if (mInfo.mshowInfo.bGrade) {
				if (m != 0 && m != nMainScaleHor) {
					// 画Y轴的网格线
					float[] pts2 = new float[] { nXWidth, (float) (nYRect),
							nXWidth, (float) (nYRect + nHeightRect) };// 起始X，起始Y,终止X，终止Y
					drawLine(canvas, pts2, mInfo.mshowInfo.nVerColor, 1);
				}
			}
			canvas.drawText("" + bd, (float) (nXWidth),
					(float) (nYRuler + nHeightRuler + jianxiHor
							+ nFontHeigth / 2), mRulerVerPaint);
			// 画子刻度
			if ((m < nMainScaleHor)) {
				if (mInfo.mshowInfo.bSelectHorMinor) {
					nSubScaleHor = mInfo.mshowInfo.nHorMinorScale;
					lineSubWidth = (float) (lineWidth / nSubScaleHor);
					for (int n = 0; n < nSubScaleHor; n++) {
						// 画横向尺子的刻度线
						float[] pts2 = new float[] { (float) nXSubWidth,
								(float) (nYRuler),
								(float) nXSubWidth,
								(float) (nYRuler + nHeightRuler / 2) };// 起始X，起始Y,终止X，终止Y
						drawLine(canvas, pts2, mInfo.mshowInfo.nScaleColor, 1);
						if (mInfo.mshowInfo.bGrade) {
							if (n != 0) {
								// 画Y轴的网格线
								float[] ptsSub = new float[] {
										(float) nXSubWidth,
										(float) (nYRect),
										(float) nXSubWidth,
										(float) (nYRect + nHeightRect) };// 起始X，起始Y,终止X，终止Y
								drawLine(canvas, ptsSub,
										mInfo.mshowInfo.nVerColor, 2);
							}
						}
						nXSubWidth += lineSubWidth;
					}

				}
			}
			nXWidth += lineWidth;
		}

		if (mTriggerAddr == 1) {
			setXYData(canvas, nXRect, nYRect, nWidthRect, nHeightRect);
		}
	}

	/**
	 * Layout with no rulers: the plot fills the view from (0, 0), and only grid lines are drawn,
	 * with no ticks or labels. The same value arrays are still built.
	 */
	private void drawRect(Canvas canvas) {
		double nWidthRect = mInfo.nWidth;// 矩形宽度
		double nHeightRect = mInfo.nHeight;// 矩形高度
		double nXRect = 0;// 图正中矩形X坐标
		double nYRect = 0;// 图正中矩形Y坐标
		drawRect(canvas, nXRect, nYRect, nWidthRect, nHeightRect);
		int nMainScaleVer = mInfo.mshowInfo.nVertMajorScale;
		double nRuleValue = (mAddrValues.mDisplayMaxY - mAddrValues.mDisplayMinY) / nMainScaleVer;
		double tempShowValuesVer = mAddrValues.mDisplayMinY;
		double[] nYHeightArray = new double[nMainScaleVer + 1];
		for (int i = 0; i < nYHeightArray.length; i++) {
			if (i == 0) {
				nYHeightArray[i] = mAddrValues.mDisplayMinY;
			} else if (i == nMainScaleVer) {
				nYHeightArray[i] = mAddrValues.mDisplayMaxY;
			} else {
				nYHeightArray[i] = tempShowValuesVer;
			}
			tempShowValuesVer = tempShowValuesVer + nRuleValue;
		}
		float lineHeight = (float) (nHeightRect / nMainScaleVer);
		int nSubScaleVer = mInfo.mshowInfo.nVertMinorScale;
		float nYHeight = (float) (nYRect);
		float nYSubHeight = (float) (nYRect);
		float lineSubHeight = (float) (lineHeight / nSubScaleVer);

		for (int i = nYHeightArray.length - 1; i >= 0; i--) {
			if (mInfo.mshowInfo.bGrade) {
				if (i != 0 && i != (nYHeightArray.length - 1)) {
					// 画Y轴的网格线
					float[] pts2 = new float[] { (float) (nXRect), nYHeight,
							(float) (nXRect + nWidthRect), nYHeight };// 起始X，起始Y,终止X，终止Y
					drawLine(canvas, pts2, mInfo.mshowInfo.nHorColor, 1);
				}
			}

			if (i < nMainScaleVer) {
				if (mInfo.mshowInfo.bSelectVertMinor) {
					for (int j = 0; j < nSubScaleVer; j++) {
						if (mInfo.mshowInfo.bGrade) {
							if (j != 0) {
								// 画X轴的网格线
								float[] pts2 = new float[] { (float) (nXRect),
										nYSubHeight,
										(float) (nXRect + nWidthRect),
										nYSubHeight };// 起始X，起始Y,终止X，终止Y
								drawLine(canvas, pts2, mInfo.mshowInfo.nHorColor,
										2);
							}
						}
						nYSubHeight = nYSubHeight + lineSubHeight;
					}

				}

			}

			nYHeight = nYHeight + lineHeight;
		}

		int nMainScaleHor = mInfo.mshowInfo.nHorMajorScale;// 主刻度线数目
		nRuleValue = (mAddrValues.mDisplayMaxX - mAddrValues.mDisplayMinX) / nMainScaleHor;
		tempShowValuesVer = mAddrValues.mDisplayMinX;
		nYHeightArray = new double[nMainScaleHor + 1];// //当前标尺对应的值
		for (int i = 0; i < nYHeightArray.length; i++) {
			if (i == 0) {
				nYHeightArray[i] = mAddrValues.mDisplayMinX;
			} else if (i == nMainScaleHor) {
				nYHeightArray[i] = mAddrValues.mDisplayMaxX;
			} else {
				nYHeightArray[i] = tempShowValuesVer;
			}
			tempShowValuesVer = tempShowValuesVer + nRuleValue;
		}

		int nSubScaleHor;// 次刻度线数目;
		float lineWidth = (float) (nWidthRect / nMainScaleHor);
		float lineSubWidth;
		float nXWidth = (float) (nXRect);
		float nXSubWidth = (float) (nXRect);
		for (int m = 0; m < nMainScaleHor + 1; m++) {
			if (mInfo.mshowInfo.bGrade) {
				if (m != 0 && m != nMainScaleHor) {
					// 画Y轴的网格线
					float[] pts2 = new float[] { nXWidth, (float) (nYRect),
							nXWidth, (float) (nYRect + nHeightRect) };// 起始X，起始Y,终止X，终止Y
					drawLine(canvas, pts2, mInfo.mshowInfo.nVerColor, 1);
				}
			}
			// 画子刻度
			if ((m < nMainScaleHor)) {
				if (mInfo.mshowInfo.bSelectHorMinor) {
					nSubScaleHor = mInfo.mshowInfo.nHorMinorScale;
					lineSubWidth = (float) (lineWidth / nSubScaleHor);
					for (int n = 0; n < nSubScaleHor; n++) {
						if (mInfo.mshowInfo.bGrade) {
							if (n != 0) {
								// 画Y轴的网格线
								float[] ptsSub = new float[] {
										(float) nXSubWidth,
										(float) (nYRect),
										(float) nXSubWidth,
										(float) (nYRect + nHeightRect) };// 起始X，起始Y,终止X，终止Y
								drawLine(canvas, ptsSub,
										mInfo.mshowInfo.nVerColor, 2);
							}
						}
						nXSubWidth += lineSubWidth;
					}

				}
			}
			nXWidth += lineWidth;
		}
		if (mTriggerAddr == 1) {
			setXYData(canvas, nXRect, nYRect, nWidthRect, nHeightRect);
		}
	}

	/**
	 * Converts each channel's raw X and Y values into pixel offsets from the plot's bottom-left
	 * corner. It stores them in the channel's nXData and nYData at the same index, then draws the
	 * channel if its display condition allows.
	 */
	private void setXYData(Canvas canvas, double xRect, double yRect,
			double widthRect, double heightRect) {
		if (mChannels != null) {
			for (int i = 0; i < mChannels.size(); i++) {
				XychannelInfo info = mChannels.get(i).getmChannelInfo();
				// 要画的所有点的坐标
				for (int j = 0; j < info.mAddrXValue.length; j++) {
					// A value above the display maximum is clamped to it, and the clamp is written
					// back into the channel info's array. Values below the minimum are left as
					// they are and give a negative offset.
					if (info.mAddrXValue[j] > mAddrValues.mDisplayMaxX) {
						info.mAddrXValue[j] = mAddrValues.mDisplayMaxX;
					}
					// The position is the value's share of the range that the ruler shows, from its
					// minimum; the /100 and *100 cancel. With widthRect 500, range 0 to 200 and
					// value 50 the point lands 125 px right of the plot's left edge. The range
					// must not be empty.
					double nValueX = widthRect / 100
							* ((info.mAddrXValue[j] - mAddrValues.mDisplayMinX) / (mAddrValues.mDisplayMaxX - mAddrValues.mDisplayMinX) * 100);

					mChannels.get(i).getnXData()[j] = nValueX;
				}
				for (int j = 0; j < info.mAddrYValue.length; j++) {
					if (info.mAddrYValue[j] > mAddrValues.mDisplayMaxY) {
						info.mAddrYValue[j] = mAddrValues.mDisplayMaxY;
					}
					// Y uses the same proportional scaling on the Y ruler's range, with the same
					// clamp.
					double nValueY = heightRect / 100
							* ((info.mAddrYValue[j] - mAddrValues.mDisplayMinY) / (mAddrValues.mDisplayMaxY - mAddrValues.mDisplayMinY) * 100);

					mChannels.get(i).getnYData()[j] = nValueY;
				}
				// 显示条件 1：始终显示 2：控制位为1时显示 3：控制位为0时显示
				if (info.eDisplayCondition == 1) {

					// Each channel gets the plot's bottom-left corner as its origin, since offsets
					// grow from the minimum. A display condition other than 1, 2 or 3 draws
					// nothing.
					mChannels.get(i).draw(canvas, xRect, yRect + heightRect);
				} else if (info.eDisplayCondition == 2) {
					if (info.keyAddrValue == 1) {
						mChannels.get(i).draw(canvas, xRect, yRect + heightRect);
					}
				} else if (info.eDisplayCondition == 3) {
					if (info.keyAddrValue == 0) {
						mChannels.get(i).draw(canvas, xRect, yRect + heightRect);
					}
				}

			}

		}
	}

	/**
	 * 画线
	 * 
	 * @param canvas
	 * @param pts
	 * @param color
	 * @param nType
	 *            1：实线 2：虚线
	 */
	private void drawLine(Canvas canvas, float[] pts, int color, int nType) {
		// Builds a new 1 px paint on each call. Type 2 adds a dash of 2 px on and 6 px off, and
		// any other type draws solid. pts holds one segment as start x, start y, end x, end y,
		// which drawLines reads four values at a time.
		Paint mLinePaint;
		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true); // 去掉锯齿
		mLinePaint.setStyle(Paint.Style.STROKE); // 实心的空心的矩形
		mLinePaint.setColor(color);
		mLinePaint.setStrokeWidth(1);
		if (nType == 2) {
			PathEffect effect = new DashPathEffect(new float[] { 2, 6 }, 0);
			mLinePaint.setPathEffect(effect);
		}

		canvas.drawLines(pts, mLinePaint);
	}

	/**
	 * 获取对应字符串量字符串的宽度
	 * 
	 * @return
	 */
	private int getFontWidth(String fontCaption, Paint mRulerVerPaint) {
		// Returns the measured width truncated to int, or 0 for a null string. The parameter is
		// used here, not the field of the same name.
		int iRet = 0;

		if (fontCaption != null) {
			iRet = (int) (mRulerVerPaint.measureText(fontCaption));
		}
		return iRet;
	}

	/**
	 * 获取字体的高度
	 * 
	 * @param paint
	 * @return
	 */
	private int getFontHeight(Paint paint) {
		// ascent is negative, so descent minus ascent is the full line height, rounded up. For
		// example, ascent -12.5 and descent 3.2 give 16.
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil((double) (fm.descent - fm.ascent));
	}

	public void update(int triggerAddr, XytrendAddrValuesInfo addrValues,
			ArrayList<XychannelInfo> xychannalList) {
		// Replaces the trigger value, the address values used for ruler ranges and scaling, and
		// the stored channel list, while mChannels stays as built. postInvalidate may be called
		// off the UI thread and schedules the redraw there.
		this.mTriggerAddr = triggerAddr;
		this.mAddrValues = addrValues;
		this.mXYChannelList = xychannalList;
		postInvalidate();
	}
}
