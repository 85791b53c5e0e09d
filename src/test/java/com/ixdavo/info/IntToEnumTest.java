/*
 * Pins how IntToEnum maps the project file's integer codes to the app's drawing enums and back,
 * including the fallback each getter gives for a code it does not know.
 */
package com.ixdavo.info;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;

import com.ixdavo.cenum.CSS_TYPE;
import com.ixdavo.cenum.END_ARROW_TYPE;
import com.ixdavo.cenum.END_POINT_TYPE;
import com.ixdavo.cenum.LINE_CLASS;
import com.ixdavo.cenum.LINE_TYPE;
import com.ixdavo.cenum.POINT_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The project file's codes for lines, fills, arrows and points. */
@RunWith(RobolectricTestRunner.class)
public class IntToEnumTest {

	@Test
	public void codesAndTheirFallbacks() {
		assertEquals(LINE_TYPE.NO_PEN, IntToEnum.getLineType(0));
		assertEquals(LINE_TYPE.DASH_DOT_DOT_LINE, IntToEnum.getLineType(5));
		// A code outside the known range falls back to SOLID_LINE.
		assertEquals(LINE_TYPE.SOLID_LINE, IntToEnum.getLineType(99));
		assertEquals(END_POINT_TYPE.ROUND_CAP, IntToEnum.getEndPointType(3));
		// Code 0 gives FLAT_CAP, while code 3 above gives ROUND_CAP.
		assertEquals(END_POINT_TYPE.FLAT_CAP, IntToEnum.getEndPointType(0));
		assertEquals(CSS_TYPE.CSS_CENTER_ERADIATE, IntToEnum.getCssType(12));
		assertEquals(CSS_TYPE.CSS_TRANSPARENCE, IntToEnum.getCssType(13));
		assertEquals(END_ARROW_TYPE.ARROW_STYLE_BUTT, IntToEnum.convertEndArrowType(6));
		// A negative code gives STYLE_NONE.
		assertEquals(END_ARROW_TYPE.STYLE_NONE, IntToEnum.convertEndArrowType(-1));
		// convertLineClass goes the other way, from the enum back to its file code.
		assertEquals(4, IntToEnum.convertLineClass(LINE_CLASS.CURVEARCLINE));
		assertEquals(POINT_TYPE.CONTROLPOINT, IntToEnum.getPointType(2));
		assertEquals(POINT_TYPE.GENERALPOINT, IntToEnum.getPointType(0));
		// The paint join is chosen from the end cap type, and a square cap gives BEVEL.
		assertEquals(Paint.Join.BEVEL, IntToEnum.getJoin(END_POINT_TYPE.SQUARE_CAP));
	}
}
