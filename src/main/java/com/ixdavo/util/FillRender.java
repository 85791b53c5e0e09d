package com.ixdavo.util;

import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.ixdavo.cenum.CSS_TYPE;
import com.ixdavo.info.IntToEnum;

/**
 * 填充样式：按 CSS_TYPE 生成矩形 (x0,y0)-(x1,y1) 内从前景色到背景色的渐变
 */
public class FillRender {

	public CSS_TYPE getCssType(int index) {
		return IntToEnum.getCssType(index);
	}

	public Shader setRectCss(CSS_TYPE type, float x0, float y0, float x1, float y1, int foreColor, int backColor) {
		float cx = (x0 + x1) / 2, cy = (y0 + y1) / 2;
		float r = Math.max(1, (float) Math.hypot(x1 - x0, y1 - y0));
		int[] symmetry = { backColor, foreColor, backColor };
		switch (type) {
		case CSS_ORIENTATION:// 水平渐变
			return new LinearGradient(x0, cy, x1, cy, foreColor, backColor, Shader.TileMode.CLAMP);
		case CSS_ORIENTATION_SYMMETRY:
			return new LinearGradient(x0, cy, x1, cy, symmetry, null, Shader.TileMode.CLAMP);
		case CSS_PORTRAIT:// 垂直渐变
			return new LinearGradient(cx, y0, cx, y1, foreColor, backColor, Shader.TileMode.CLAMP);
		case CSS_PORTRAIT_SYMMETRY:
			return new LinearGradient(cx, y0, cx, y1, symmetry, null, Shader.TileMode.CLAMP);
		case CSS_TIP_UP:// 斜向上
			return new LinearGradient(x0, y1, x1, y0, foreColor, backColor, Shader.TileMode.CLAMP);
		case CSS_TIP_UP_SYMMETRY:
			return new LinearGradient(x0, y1, x1, y0, symmetry, null, Shader.TileMode.CLAMP);
		case CSS_TIP_DOWN:// 斜向下
			return new LinearGradient(x0, y0, x1, y1, foreColor, backColor, Shader.TileMode.CLAMP);
		case CSS_TIP_DOWN_SYMMETRY:
			return new LinearGradient(x0, y0, x1, y1, symmetry, null, Shader.TileMode.CLAMP);
		case CSS_RIGHTCORNER_ERADIATE:// 右上角辐射
			return new RadialGradient(x1, y0, r, foreColor, backColor, Shader.TileMode.CLAMP);
		case CSS_LEFTCORNER_ERADIATE:// 左上角辐射
			return new RadialGradient(x0, y0, r, foreColor, backColor, Shader.TileMode.CLAMP);
		case CSS_CENTER_ERADIATE:// 中心辐射
			return new RadialGradient(cx, cy, r / 2, foreColor, backColor, Shader.TileMode.CLAMP);
		default:// 纯色或透明
			return new LinearGradient(x0, y0, x1, y1, backColor, backColor, Shader.TileMode.CLAMP);
		}
	}
}
