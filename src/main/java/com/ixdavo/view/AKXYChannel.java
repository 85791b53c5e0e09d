/*
 * Holds the X and Y samples of one XY trend channel and draws them on a canvas. The points form a
 * chain of line segments between neighbours, or a single dot when the channel has one point.
 * Callers fill the arrays through the setters or by writing into the returned arrays, then call
 * draw with the plot origin. When scaling is on, each coordinate is mapped from the source range
 * into the display range, rounded and clamped before drawing.
 */
package com.ixdavo.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathEffect;

import com.ixdavo.cenum.LINE_TYPE;
import com.ixdavo.info.xytrend.XychannelInfo;
import com.ixdavo.info.xytrend.XytrendAddrValuesInfo;
import com.ixdavo.util.LineTypeUtil;

import java.math.BigDecimal;

/**
 * XY曲线通道绘制逻辑
 */
public class AKXYChannel {

	private static String TAG = "IxdavoClient";

	private XychannelInfo mChannelInfo;
	private XytrendAddrValuesInfo mAddrValues;
	/**
	 * Number of points draw uses; it can differ from the array lengths after the setters replace
	 * the arrays.
	 */
	private int nAddrLen = 0;
	private boolean bScale = false;
	private double[] nXData = null;
	private double[] nYData = null;

	/**
	 * 通道
	 * 
	 * @param channelInfo
	 *            通道信息
	 * @param addrValues
	 *            通道地址属性信息（最大最小值）
	 * @param addrLen
	 *            通道显示总量
	 * @param isScale
	 *            是否缩放
	 */
	public AKXYChannel(XychannelInfo channelInfo,
			XytrendAddrValuesInfo addrValues, int addrLen, boolean isScale) {
		this.mChannelInfo = channelInfo;
		this.mAddrValues = addrValues;
		this.nAddrLen = addrLen;
		this.bScale = isScale;

		// A negative addrLen makes these allocations throw NegativeArraySizeException. Until data
		// is set, every point sits at 0, 0.
		nXData = new double[addrLen];
		nYData = new double[addrLen];

		for (int i = 0; i < addrLen; i++) {
			nXData[i] = 0;
			nYData[i] = 0;
		}
	}

	/**
	 * 绘制通道
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas, double startX, double startY) {
		if (nAddrLen < 0 || mChannelInfo == null || mAddrValues == null) {
			return;
		}
		
		// The lone point is drawn at its raw coordinates with width 1, without startX, startY or
		// scaling.
		if (nAddrLen == 1) {
			float[] mArrayPts = new float[2];
			mArrayPts[0] = (float) nXData[0];
			mArrayPts[1] = (float) nYData[0];
			drawPoint(canvas, mArrayPts, mChannelInfo.nDisplayColor, 1);
		} else {
			// With nAddrLen of 0 the loop runs no times. Screen y grows downward, so Y values are
			// subtracted from startY to plot upward.
			for (int i = 0; i < nAddrLen - 1; i++) {
				float[] mArrayPts = new float[4];
				// Skips segments whose end index lies past either array, which can happen once a
				// setter installs arrays shorter than nAddrLen.
				if (i + 1 > nXData.length - 1 || i + 1 > nYData.length - 1)
					continue;

				if (bScale) {
					mArrayPts[0] = (float) (showScale(nXData[i], mAddrValues.mSourceMaxX,
							mAddrValues.mSourceMinX, mAddrValues.mDisplayMaxX,
							mAddrValues.mDisplayMinX) + startX);

					mArrayPts[1] = (float) (startY - showScale(nYData[i], mAddrValues.mSourceMaxY,
							mAddrValues.mSourceMinY, mAddrValues.mDisplayMaxY,
							mAddrValues.mDisplayMinY));

					mArrayPts[2] = (float) (showScale(nXData[i + 1], mAddrValues.mSourceMaxX,
							mAddrValues.mSourceMinX, mAddrValues.mDisplayMaxX,
							mAddrValues.mDisplayMinX) + startX);

					mArrayPts[3] = (float) (startY - showScale(nYData[i + 1],
							mAddrValues.mSourceMaxY, mAddrValues.mSourceMinY,
							mAddrValues.mDisplayMaxY, mAddrValues.mDisplayMinY));
				} else {
					mArrayPts[0] = (float) (nXData[i] + startX);
					mArrayPts[1] = (float) (startY - nYData[i]);
					mArrayPts[2] = (float) (nXData[i + 1] + startX);
					mArrayPts[3] = (float) (startY - nYData[i + 1]);
				}

				// 绘制线段
				drawLine(canvas, mArrayPts, mChannelInfo.nDisplayColor,
						mChannelInfo.eLineType, mChannelInfo.nLineThickness);
			}
		}
	}

	
	
	private void drawLine(Canvas canvas, float[] pts, int color, int nLineType, int nLineThickness) {
		Paint mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setColor(color);
		mLinePaint.setStrokeWidth(nLineThickness);
		
		PathEffect pe = LineTypeUtil.getPathEffect(getLineType(nLineType), 1);
		mLinePaint.setPathEffect(pe);
		canvas.drawLines(pts, mLinePaint);
	}
	
	/**
	 * Codes 1 to 6 map to line styles; any other code falls back to a solid line.
	 */
	private LINE_TYPE getLineType(int nLineType) {
		LINE_TYPE lineType;
		switch (nLineType) {
		case 1:// 无点划线
			lineType = LINE_TYPE.NO_PEN;
			break;
		case 2:// 实线
			lineType = LINE_TYPE.SOLID_LINE;
			break;
		case 3:// 虚线
			lineType = LINE_TYPE.DASH_LINE;
			break;
		case 4:// 点线
			lineType = LINE_TYPE.DOT_LINE;
			break;
		case 5:// 点划线
			lineType = LINE_TYPE.DASH_DOT_LINE;
			break;
		case 6:// 双点划线
			lineType = LINE_TYPE.DASH_DOT_DOT_LINE;
			break;
		default:
			lineType = LINE_TYPE.SOLID_LINE;// 默认为实线
			break;
		}
		return lineType;
	}
	
	private void drawPoint(Canvas canvas, float[] pts, int color, int nLineThickness) {
		Paint mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setColor(color);
		mLinePaint.setStrokeWidth(nLineThickness);
		canvas.drawPoint(pts[0], pts[1], mLinePaint);
	}

	// 实际地址采集值,源最大值,源最小值,目的最大值,目的最小值
	private double showScale(double addressValueSource, double nSourceMax,
			double nSourceMin, double nShowMax, double nShowMin) {
		// A zero source range skips the mapping, so the raw value is only rounded and clamped.
		// Example: source 0 to 100, display 0 to 200 and value 12.3 give 24.6, rounded to 25; a
		// value of 150 gives 300, clamped to 200.
		if (nSourceMax - nSourceMin != 0) {
			addressValueSource = ((nShowMax - nShowMin) / (nSourceMax - nSourceMin))
					* (addressValueSource - nSourceMin) + nShowMin;
		}
		// String.valueOf of a finite double always prints a decimal point, as in 50.0, so every
		// finite result is rounded half-up to a whole number.
		String d = String.valueOf(addressValueSource);
		if (d.indexOf(".") != -1) {
			try {
				BigDecimal b = new BigDecimal(addressValueSource);
				b = b.setScale(0, BigDecimal.ROUND_HALF_UP);
				addressValueSource = b.doubleValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (addressValueSource < nShowMin) {
			return nShowMin;
		} else if (addressValueSource > nShowMax)
			return nShowMax;
		return addressValueSource;
	}

	/* ----------- getter and setter ---------- */
	public XytrendAddrValuesInfo getAddrValues() {
		return mAddrValues;
	}

	public XychannelInfo getmChannelInfo() {
		return mChannelInfo;
	}

	public void setmChannelInfo(XychannelInfo mChannelInfo) {
		this.mChannelInfo = mChannelInfo;
	}

	public double[] getnXData() {
		return nXData;
	}

	public void setnXData(double[] nXData) {
		this.nXData = nXData;
	}

	public double[] getnYData() {
		return nYData;
	}

	public void setnYData(double[] nYData) {
		this.nYData = nYData;
	}

}
