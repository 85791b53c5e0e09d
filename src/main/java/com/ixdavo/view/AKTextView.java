/*
 * Shows one text item on an absolute layout as a TextView. Its text, color, alignment and size
 * come from the current language's entry in the first TextProp, or it shows a background image
 * when that text holds a resource path. The constructor records whether visibility follows a
 * watched address, the user's groups, or both. initItem then builds the view and its scaled layout
 * box, and showView adds it to a layout. Address updates arrive through updateItem, and resetView
 * can re-check visibility; both pass visibility through the inherited popedomIsShow.
 */
package com.ixdavo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.ixdavo.cenum.ADDRTYPE;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.AddrInfo;
import com.ixdavo.info.TextProp;
import com.ixdavo.info.text.AKTextInfo;
import com.ixdavo.util.AKAddrTools;

public class AKTextView extends AKView {

	private TextView addview;
	private AbsoluteLayout.LayoutParams lp;
	private Context mContext;
	private AKAddrTools mTools;

	private AKTextInfo mInfo;

	/**
	 * Items start visible; visibility becomes conditional only when the show info has an address
	 * property or the user flag, because itemIsShow does nothing otherwise.
	 */
	public AKTextView(AKTextInfo info) {
		mInfo = info;
		isShow = true;
		showByAddr = false;
		showByUser = false;
		if (null != info.mShowInfo) {
			if (null != info.mShowInfo.getShowAddrProp()) {
				showByAddr = true;
			}
			if (info.mShowInfo.isbShowByUser()) {
				showByUser = true;
			}
		}
	}

	/**
	 * Design coordinates are scaled by wr and hr. If the font is taller than the item, the box
	 * grows upward by the overflow and is clamped at y = 0.
	 */
	public void initItem(Context context, double wr, double hr) {

		if (null != mInfo) {
			mContext = context;
			nZvalue = mInfo.nZvalue;
			double x = mInfo.x * wr;
			double y = mInfo.y * hr;
			double w = mInfo.nWidth * wr;
			double h = mInfo.nHeight * hr;

			addview = new TextView(context);

			if (null != mInfo.mShowInfo) {
				itemIsShow(mInfo.mShowInfo.getnValue());
			}
			initText();
			// th is the padded font height for the scaled size set by initText. Example with hr =
			// 1.5, mInfo.y = 100, nHeight = 20 and th = 30: y becomes 150 - 15 = 135 and h becomes
			// 45.
			int th = getFontHeight(nSize);
			if (th > mInfo.nHeight) {
				y = y - (th - mInfo.nHeight) * hr;
				if (y < 0) {
					y = 0;
				}
				h = th * hr;
			}
			lp = new AbsoluteLayout.LayoutParams((int) w, (int) h, (int) x,
					(int) y);
		}

	}

	/**
	 * The top metric is negative (above the baseline), so descent minus top is the full glyph
	 * span, rounded up, plus six pixels of padding.
	 */
	private int getFontHeight(float fontSize) {
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return 6 + (int) Math.ceil(fm.descent - fm.top);
	}

	private int nLanId = -1;

	private void initText() {
		int color = Color.BLACK;
		int align = 16;
		int size = 10;
		String text = " ";
		TextProp textprop = null;
		if (null != mInfo.mTextList && mInfo.mTextList.size() > 0) {
			textprop = mInfo.mTextList.get(0);
		}
		// 设置背景色
		if (mInfo.nAlpha > 0) {
			color = AKScreenManager.getInstance().getColor(mInfo.nBgColor,
					mInfo.nAlpha);
			addview.setBackgroundColor(color);
		}

		// 判断当前语言索引是否在文字数组内，如果在则相关属性根据索引取文字属性
		if (null != textprop
				&& null != textprop.mTextList
				&& textprop.mTextList.size() > AKSystemInfo.nCurrentLanId) {
			// Only mTextList's length is checked, so mColorList, mAlignList and mSizeList need at
			// least as many entries for every language id in use.
			text = textprop.mTextList
					.get(AKSystemInfo.nCurrentLanId);
			color = textprop.mColorList
					.get(AKSystemInfo.nCurrentLanId)
					.intValue();
			align = textprop.mAlignList
					.get(AKSystemInfo.nCurrentLanId)
					.intValue();
			size = textprop.mSizeList
					.get(AKSystemInfo.nCurrentLanId)
					.intValue();
		}
		// 判断文本属性值是否是图片资源 resource/name
		// 如果是图片资源，设为背景
		// 否则正常填充文字，并设置相关属性
		if (text.indexOf("resource/") > -1) {
			// Drawable.createFromPath returns null when the file cannot be decoded, and then the
			// current background is left unchanged.
			Drawable drawable = Drawable.createFromPath(AKSystemInfo.getPath() + text);
			if (drawable != null) {
				addview.setBackgroundDrawable(drawable);
			}
		} else {
			addview.setText(text);
			addview.setTextColor(color);

			// 对齐标志位：16居中，32居左，64居右
			if (16 == (align & 16)) {
				// The bits are tested in this order, so a value with several set, such as 48 (16
				// and 32), is centered; a value with none leaves the gravity unchanged.
				addview.setGravity(Gravity.CENTER);
			} else if (32 == (align & 32)) {
				addview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			} else if (64 == (align & 64)) {
				addview.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}

			addview.setTextSize(AKScreenManager.getInstance().getFontSize(size));
		}
		// nSize is set in both branches because initItem sizes the box from it through
		// getFontHeight.
		nSize = AKScreenManager.getInstance().getFontSize(size);
	}

	private float nSize = 10;

	public void updateContext(Context context) {
		mContext = context;
	}

	/**
	 * A language switch is picked up lazily here. nLanId starts at -1, so the first show always
	 * rebuilds the text. Call removeView before showing again, since Android rejects adding a view
	 * that already has a parent.
	 */
	public void showView(AbsoluteLayout layout) {
		if (null != layout && null != addview && null != lp && isShow) {
			if (nLanId != AKSystemInfo.nCurrentLanId) {
				// 修改语言类型索引，刷新显示文字
				nLanId = AKSystemInfo.nCurrentLanId;
				initText();
			}
			layout.addView(addview, lp);
		}
	}

	public void removeView(AbsoluteLayout layout) {

		if (null != layout) {
			layout.removeView(addview);
		}

	}

	public void updateItem(AddrInfo addr, int nId) {
		/* 地址改变 */
		addrChange(addr);

	}

	private void addrChange(AddrInfo addr) {
		if (showByAddr) {
			if (null == mTools) {
				mTools = new AKAddrTools();
			}
			// The incoming start address is converted from bytes. It, with register, length,
			// station and communication type, must all match the watched show address, or the
			// update is ignored.
			int id = mTools.BytetoInt(addr.nPlcStartAddr);
			AddrInfo sInfo = mInfo.mShowInfo.getShowAddrProp();
			if (null != sInfo && sInfo.getPlcStartAddr() == id
					&& sInfo.nPlcRegIndex == addr.nPlcRegIndex
					&& sInfo.nAddrLen == addr.nAddrLen
					&& sInfo.nPlcStationIndex == addr.nPlcStationIndex
					&& sInfo.nComType == addr.nComType) {

				int v = 0;
				// A bit address counts as 1 only when it arrives as exactly two bytes with the
				// second equal to 1; any other shape reads as 0. Word addresses are converted
				// whole.
				if (mInfo.mShowInfo.geteAddrType() == ADDRTYPE.BITADDR) {
					if (addr.address.length == 2 && addr.address[1] == 1) {
						v = 1;
					}
				} else {
					v = mTools.BytetoInt(addr.address);
				}

				// Visibility is recomputed and the screen manager notified only when the value
				// differs from the stored one, so repeated identical updates cause no refresh.
				if (mInfo.mShowInfo.getnValue() != v) {

					itemIsShow(v);
					AKScreenManager.getInstance().addrChange(true);
				}

			}
		}

	}

	private static String TAG = "IxdavoClient";

	public boolean onTouch(MotionEvent event) {
		return false;
	}

	public boolean isShow(int collideId) {
		itemIsShow(collideId);
		return isShow;
	}

	public boolean isTouch(int collideId) {
		return false;
	}

	/**
	 * Types 0 and 1 re-evaluate user-based visibility with the stored value. Type 4 re-evaluates the stored
	 * address value, and type 3 reloads text for a language switch.
	 */
	public void resetView(int nType) {
		if (nType == 0 || nType == 1) {
			if (showByUser) {
				itemIsShow(mInfo.mShowInfo.getnValue());
			}
		} else if (nType == 4) {
			if (showByAddr) {
				itemIsShow(mInfo.mShowInfo.getnValue());
			}
		} else if (nType == 3) {// 切换语言刷新文本
			initText();
		}

	}

	/**
	 * With neither flag set this does nothing, and isShow keeps its constructor value of true.
	 */
	private void itemIsShow(int collideId) {
		if (showByAddr || showByUser) {
			mInfo.mShowInfo.setnValue(collideId);
			isShow = popedomIsShow(mInfo.mShowInfo);
		}
	}

	public void onTime() {

	}
}
