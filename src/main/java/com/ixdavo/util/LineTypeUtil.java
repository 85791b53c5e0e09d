/*
 * Turns line-style and end-point enums into Android Paint settings: a dash PathEffect for the
 * stroke pattern and a Join for the corners.
 */
package com.ixdavo.util;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import com.ixdavo.cenum.END_POINT_TYPE;
import com.ixdavo.cenum.LINE_TYPE;

public class LineTypeUtil {
	
	/**
	 * Returns null for SOLID_LINE and any unlisted style, so the Paint draws an unbroken stroke;
	 * the arrays alternate on and off lengths, e.g. width 3 with DOT_LINE gives 6 on, 6 off.
	 */
	public static PathEffect getPathEffect(LINE_TYPE styleIndex, int lineWidth) {
		PathEffect pathEffect = null;

		switch (styleIndex) {
		case SOLID_LINE:// 实线
			pathEffect = null;
			break;

		case DASH_LINE:// 虚线

			// Dash length scales with line width while gaps stay fixed.
			pathEffect = new DashPathEffect(new float[] { lineWidth * 5, 8 }, 0); // 虚线
			break;

		case DOT_LINE:// 点线
			pathEffect = new DashPathEffect(new float[] { lineWidth * 2, 6 }, 0);
			break;

		case DASH_DOT_LINE:// 点划线
			pathEffect = new DashPathEffect(new float[] { lineWidth * 5, 8, lineWidth * 2, 9 }, 0);
			break;

		case DASH_DOT_DOT_LINE:// 双点划线

			pathEffect = new DashPathEffect(new float[] { lineWidth * 5, 8, lineWidth * 2, 8, lineWidth * 2, 9 }, 0);
			break;

		default:
			break;
		}
		return pathEffect;
	}

	/**
	 * A null argument throws from the switch; unlisted values fall back to MITER, the same as
	 * FLAT_CAP.
	 */
	public static Paint.Join getJoin(END_POINT_TYPE capType) {
		Paint.Join join;
		switch (capType) {
		case FLAT_CAP: // 尖角
			join = Paint.Join.MITER;
			break;
		case SQUARE_CAP: // 平角
			join = Paint.Join.BEVEL;
			break;
		case ROUND_CAP: // 圆角
			join = Paint.Join.ROUND;
			break;
		default:
			join = Paint.Join.MITER;
			break;
		}
		return join;
	}
}
