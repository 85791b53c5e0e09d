/*
 * Converts stored integer codes into drawing enums: line style, end cap, fill style, arrow and
 * point type. It also maps a cap type to an Android Paint.Join and a line class back to an int.
 * Every int lookup returns a fixed default for an unknown code instead of throwing. The two
 * enum-argument methods return a default for unlisted constants and throw on null.
 */
package com.ixdavo.info;

import android.graphics.Paint;

import com.ixdavo.cenum.CSS_TYPE;
import com.ixdavo.cenum.END_ARROW_TYPE;
import com.ixdavo.cenum.END_POINT_TYPE;
import com.ixdavo.cenum.LINE_CLASS;
import com.ixdavo.cenum.LINE_TYPE;
import com.ixdavo.cenum.POINT_TYPE;

/**
 * 类描述：int2枚举转化类
 */
public class IntToEnum {
	/**
	 * 0 means no pen, but an unknown code such as 9 or -1 gives SOLID_LINE.
	 */
	public static LINE_TYPE getLineType(int nStyleIndex) {
		switch (nStyleIndex) {
		case 0:
			return LINE_TYPE.NO_PEN;
		case 1:
			return LINE_TYPE.SOLID_LINE;
		case 2:
			return LINE_TYPE.DASH_LINE;
		case 3:
			return LINE_TYPE.DOT_LINE;
		case 4:
			return LINE_TYPE.DASH_DOT_LINE;
		case 5:
			return LINE_TYPE.DASH_DOT_DOT_LINE;
		default:
			return LINE_TYPE.SOLID_LINE;
		}

	}

	/**
	 * Codes start at 1; 0 and unknown codes both give FLAT_CAP.
	 */
	public static END_POINT_TYPE getEndPointType(int nStyleIndex) {
		switch (nStyleIndex) {
		case 1:
			return END_POINT_TYPE.FLAT_CAP;
		case 2:
			return END_POINT_TYPE.SQUARE_CAP;
		case 3:
			return END_POINT_TYPE.ROUND_CAP;
		default:
			return END_POINT_TYPE.FLAT_CAP;

		}
	}

	/**
	 * Unknown codes such as 13 give CSS_TRANSPARENCE, the same as 0.
	 */
	public static CSS_TYPE getCssType(int index) {
		switch (index) {
		case 0:
			return CSS_TYPE.CSS_TRANSPARENCE;
		case 1:
			return CSS_TYPE.CSS_SOLIDCOLOR;
		case 2:
			return CSS_TYPE.CSS_ORIENTATION;
		case 3:
			return CSS_TYPE.CSS_ORIENTATION_SYMMETRY;
		case 4:
			return CSS_TYPE.CSS_PORTRAIT;
		case 5:
			return CSS_TYPE.CSS_PORTRAIT_SYMMETRY;
		case 6:
			return CSS_TYPE.CSS_TIP_UP;
		case 7:
			return CSS_TYPE.CSS_TIP_UP_SYMMETRY;
		case 8:
			return CSS_TYPE.CSS_TIP_DOWN;
		case 9:
			return CSS_TYPE.CSS_TIP_DOWN_SYMMETRY;
		case 10:
			return CSS_TYPE.CSS_RIGHTCORNER_ERADIATE;
		case 11:
			return CSS_TYPE.CSS_LEFTCORNER_ERADIATE;
		case 12:
			return CSS_TYPE.CSS_CENTER_ERADIATE;
		default:
			return CSS_TYPE.CSS_TRANSPARENCE;
		}
	}

	/**
	 * Maps flat to miter, square to bevel and round to round; a null capType throws
	 * NullPointerException from the switch.
	 */
	public static Paint.Join getJoin(END_POINT_TYPE capType) {
		switch (capType) {
		case FLAT_CAP:
			return Paint.Join.MITER;
		case SQUARE_CAP:
			return Paint.Join.BEVEL;
		case ROUND_CAP:
			return Paint.Join.ROUND;
		default:
			return Paint.Join.MITER;
		}
	}

	/**
	 * Unknown indexes fall back to STYLE_NONE, the same as 0.
	 */
	public static END_ARROW_TYPE convertEndArrowType(int index) {
		END_ARROW_TYPE nType;
		switch (index) {
		case 0:
			nType = END_ARROW_TYPE.STYLE_NONE;
			break;
		case 1:
			nType = END_ARROW_TYPE.FILLED_TRIANGLE;

			break;
		case 2:
			nType = END_ARROW_TYPE.FOLD_LINE_TRIANGLE;
			break;
		case 3:
			nType = END_ARROW_TYPE.FILLED_SCISSORS;
			break;
		case 4:
			nType = END_ARROW_TYPE.FILLED_RECT;
			break;
		case 5:
			nType = END_ARROW_TYPE.FILLED_ELLIPSE;
			break;
		case 6:
			nType = END_ARROW_TYPE.ARROW_STYLE_BUTT;
			break;

		default:
			nType = END_ARROW_TYPE.STYLE_NONE;
			break;
		}
		return nType;
	}

	/**
	 * Runs the other way, from class to codes 1 to 4; unlisted constants give 1 like BEELINE, and
	 * null throws.
	 */
	public static int convertLineClass(LINE_CLASS lineClass) {
		switch (lineClass) {
		case BEELINE:
			return 1;
		case FOLDLINE:
			return 2;
		case FREELINE:
			return 3;
		case CURVEARCLINE:
			return 4;
		default:
			return 1;
		}
	}

	/**
	 * 点的类型
	 */
	public static POINT_TYPE getPointType(int i) {
		// 0 and unknown values are treated as GENERALPOINT.
		switch (i) {
		case 1:
			return POINT_TYPE.GENERALPOINT;

		case 2:
			return POINT_TYPE.CONTROLPOINT;

		default:
			return POINT_TYPE.GENERALPOINT;

		}
	}
}
