package com.ixdavo.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.ixdavo.cenum.END_ARROW_TYPE;

/**
 * 画直线末端的箭头：箭头画在 (endX,endY)，方向由 (startX,startY) 指向它
 */
public class EndArrowTypeUtil {

	public void drawArrow(Paint paint, Canvas canvas, float startX, float startY, float endX, float endY,
			END_ARROW_TYPE type, int lineWidth) {
		if (type == null || type == END_ARROW_TYPE.STYLE_NONE) {
			return;
		}
		double angle = Math.atan2(endY - startY, endX - startX);
		float len = 6 + lineWidth * 3;// 箭头长度
		float half = len / 2;
		float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
		// 箭头根部两侧的点
		float bx = endX - len * cos, by = endY - len * sin;
		float lx = bx + half * sin, ly = by - half * cos;
		float rx = bx - half * sin, ry = by + half * cos;
		Path path = new Path();
		switch (type) {
		case FILLED_TRIANGLE:
			paint.setStyle(Paint.Style.FILL);
			path.moveTo(endX, endY);
			path.lineTo(lx, ly);
			path.lineTo(rx, ry);
			path.close();
			canvas.drawPath(path, paint);
			break;
		case FOLD_LINE_TRIANGLE:
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(lineWidth);
			path.moveTo(lx, ly);
			path.lineTo(endX, endY);
			path.lineTo(rx, ry);
			canvas.drawPath(path, paint);
			break;
		case FILLED_SCISSORS:// 燕尾
			paint.setStyle(Paint.Style.FILL);
			path.moveTo(endX, endY);
			path.lineTo(lx, ly);
			path.lineTo(endX - half * cos, endY - half * sin);
			path.lineTo(rx, ry);
			path.close();
			canvas.drawPath(path, paint);
			break;
		case FILLED_RECT:
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(endX - half, endY - half, endX + half, endY + half, paint);
			break;
		case FILLED_ELLIPSE:
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(endX, endY, half, paint);
			break;
		case ARROW_STYLE_BUTT:// 端点处的垂直短线
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(lineWidth);
			canvas.drawLine(endX + half * sin, endY - half * cos, endX - half * sin, endY + half * cos, paint);
			break;
		default:
			break;
		}
	}
}
