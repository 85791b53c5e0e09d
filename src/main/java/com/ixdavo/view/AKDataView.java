/*
 * Shows a numeric or text value read from a PLC register in a TextView on an absolute layout, and
 * writes a value the user types back to a register. The constructor keeps the read address as a
 * match key, and initItem builds and styles the view. updateItem receives every changed address:
 * it applies show/touch control values and live min/max limits, then redraws through updateView
 * when the address matches. onTouch opens an input dialog whose text goes through inputText for
 * numbers, then to clickData, which range-checks, reverse-scales and encodes it for
 * AKClientSocket. The show and touch values stored in mInfo are shared state that itemIsShow,
 * itemIsTouch and resetView keep in step with isShow and isTouch.
 */
package com.ixdavo.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.cenum.ADDRTYPE;
import com.ixdavo.cenum.DataType;
import com.ixdavo.client.AKClientSocket;
import com.ixdavo.info.AKSystemInfo;
import com.ixdavo.info.AddrInfo;
import com.ixdavo.info.num.AsciiProInfo;
import com.ixdavo.info.num.DataShowInfo;
import com.ixdavo.info.num.NumberShowProInfo;
import com.ixdavo.mhmi.R;
import com.ixdavo.util.AKAddrTools;
import com.ixdavo.util.UserManage;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;

/**
 * 数字显示控件，Ascii显示控件
 */
public class AKDataView extends AKView {
	/** log */
	private static String TAG = "HmiClient";
	/** 上下文 */
	private Context mContext;
	/** 显示地址 */
	private int nAddrIndex = -1;
	/** 地址类型 */
	private int nPlcRegIndex = -1;
	/** 显示内容 */
	private TextView mTextView;
	/** 显示属性 */
	private AbsoluteLayout.LayoutParams lp;
	/** 锁定图标布局属性 */
	private AbsoluteLayout.LayoutParams mLockLp;
	/** 地址长度 */
	private int nAddrLen = 2;
	/** 站号 */
	private int nPlcNo = 1;
	/**
	 * Together with nAddrIndex, nPlcRegIndex, nAddrLen and nPlcNo, forms the five-part key
	 * updateItem compares against each incoming address.
	 */
	private int nComType;
	/** 显示内容属性 */
	private DataShowInfo mInfo;
	/** 获取触摸屏范围 */
	private RectF mLocRectF;
	/** 触摸锁定 */
	private ImageView mLockImageView;
	/**
	 * Input limits in display units; they start from the configured nInputMin/nInputMax and are
	 * replaced by live register values in range() when nRange is 1.
	 */
	private double nMinRange;
	private double nMaxRange;
	/**
	 * Registers supplying live min/max limits, consulted only when nRange is 1.
	 */
	private AddrInfo mMinAddr;
	private AddrInfo mMaxAddr;
	private int nRange = 0;
	/**
	 * Shared converter between register bytes and numbers or strings, used for reading, writing
	 * and control values.
	 */
	private AKAddrTools mTools = null;
	/**
	 * Last numeric value after display scaling but before the decimal point is inserted, used for
	 * the high/low background colors; raw 1234 with two decimals shows "12.34" but leaves dValue
	 * at 1234.
	 */
	private double dValue;

	View.OnClickListener dataOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * 构造方法
	 * 
	 * @param info
	 *            传入内容属性
	 */
	public AKDataView(DataShowInfo info) {
		// eItemType 0 is a number display and 1 a text display; both casts below depend on that
		// value.
		mInfo = info;
		AddrInfo rInfo = null;
		mTools = new AKAddrTools();
		if (mInfo.eItemType == 0) {
			rInfo = ((NumberShowProInfo)info).mReadAddrInfo;
			nMinRange = (double)((NumberShowProInfo)info).nInputMin;
			nMaxRange = (double)((NumberShowProInfo)info).nInputMax;
			nRange = ((NumberShowProInfo)info).nRangeType;
			mMinAddr = ((NumberShowProInfo)info).mMinAddr;
			mMaxAddr = ((NumberShowProInfo)info).mMaxAddr;
		} else if (mInfo.eItemType == 1) {
			rInfo = ((AsciiProInfo)info).mReadAddrInfo;
		}
		// Without a read address the match key keeps its defaults (-1, -1, 2, 1, 0), so updateItem
		// only redraws for an address that equals those defaults.
		if (rInfo != null) {
			nAddrIndex = rInfo.getPlcStartAddr();
			nPlcRegIndex = rInfo.nPlcRegIndex;
			nAddrLen = rInfo.nAddrLen;
			nComType = rInfo.nComType;
			nPlcNo = rInfo.nPlcStationIndex;
		}
		// Visible and touchable by default; the flags below decide whether itemIsShow and
		// itemIsTouch may later recompute them.
		isShow = true;
		isTouch = true;
		showByAddr = false;
		touchByAddr = false;
		showByUser = false;
		touchByUser = false;
		if (info.mShowInfo != null) {
			if (info.mShowInfo.getShowAddrProp() != null) {
				showByAddr = true;
			}
			if (info.mShowInfo.isbShowByUser()) {
				showByUser = true;
			}
		}
		if (info.mTouchInfo != null) {
			if (info.mTouchInfo.getTouchAddrProp() != null) {
				touchByAddr = true;
			}
			if (info.mTouchInfo.isbTouchByUser()) {
				touchByUser = true;
			}
		}
	}

	/**
	 * 初始化控件
	 * 
	 * @param context
	 *            上下文
	 * @param wr
	 *            宽度缩放比例
	 * @param hr
	 *            高度缩放比例
	 */
	@Override
	public void initItem(Context context, double wr, double hr) {
		if (context != null) {
			mContext = context;
			nZvalue = mInfo.nZvalue;
			// Design coordinates are multiplied by the screen ratios; for example nLp 100 with wr
			// 1.5 places the view at x 150.
			double x = mInfo.nLp * wr;
			double y = mInfo.nTp * hr;
			double w = mInfo.nWidth * wr;
			double h = mInfo.nHeight * hr;
			mTextView = new TextView(context);
			lp = new AbsoluteLayout.LayoutParams((int) w, (int) h, (int) x,
					(int) y);
			mTextView.setPadding(1, 1, 1, 1);
			// The lock icon is a 20 by 20 design-unit square at the view's top-left corner.
			mLockLp = new AbsoluteLayout.LayoutParams((int) (20 * wr),
					(int) (20 * hr), (int) x, (int) y);
			// Show and touch states are evaluated from the stored control values before the view
			// is styled, so showView sees the right flags on the first draw.
			if (mInfo.mShowInfo != null) {
				itemIsShow(mInfo.mShowInfo.getnValue());
			}
			if (mInfo.mTouchInfo != null) {
				itemIsTouch(mInfo.mTouchInfo.getnValue());
			}
			if (mInfo.eItemType == 0) {
				NumberShowProInfo nInfo = (NumberShowProInfo) mInfo;
				// Fills the text from the bytes already held in the read address before styling is
				// applied.
				updateView(nInfo.mReadAddrInfo);
				if (nInfo != null) {
					mTextView.setTextSize(AKScreenManager.getInstance()
							.getFontSize(nInfo.mTextInfo.nSize));
					mTextView.setTextColor(nInfo.mTextInfo.nFontColor);
					// Only the first set bit counts, in the order center, left, right; with none
					// set the TextView keeps its default gravity.
					if (0x10 == (nInfo.mTextInfo.nAlign & 0x10)) {
						mTextView.setGravity(Gravity.CENTER);
					} else if (0x20 == (nInfo.mTextInfo.nAlign & 0x20)) {
						mTextView.setGravity(Gravity.LEFT);
					} else if (0x40 == (nInfo.mTextInfo.nAlign & 0x40)) {
						mTextView.setGravity(Gravity.RIGHT);
					}
					// With nLib 4 the background is a solid color, and alpha 0 makes it
					// transparent; any other value loads an image from the project path plus
					// sPicPath, and a missing file leaves the background unchanged.
					if (nInfo.mTextInfo.nLib == 4) {
						if (nInfo.mTextInfo.nAlpha == 0) {
							mTextView.setBackgroundColor(Color.TRANSPARENT);
						} else {
							int color = AKScreenManager.getInstance().getColor(
									nInfo.mTextInfo.nBackColor,
									nInfo.mTextInfo.nAlpha);
							mTextView.setBackgroundColor(color);
						}
					} else {
						Drawable drawable = Drawable
								.createFromPath(AKSystemInfo.getPath()
										+ nInfo.mTextInfo.sPicPath);
						if (drawable != null) {
							mTextView.setBackgroundDrawable(drawable);
						}
					}
				}
				// The touch rectangle is created only for input-enabled items; onTouch uses its
				// absence to tell display-only items apart.
				if (nInfo.bIsInput) {
					mLocRectF = new RectF((float) x, (float) y, (float) (x + w),
							(float) (y + h));
				}
				// Masks the value; updateView masks it again on every refresh.
				if (nInfo.mTextInfo != null && nInfo.mTextInfo.bHideInputValue) {
					mTextView.setText("******");
				}
			} else {
				AsciiProInfo cInfo = (AsciiProInfo) mInfo;
				updateView(cInfo.mReadAddrInfo);
				if (cInfo.mTextInfo != null) {
					mTextView.setTextSize(AKScreenManager.getInstance()
							.getFontSize(cInfo.mTextInfo.nSize));
					mTextView.setTextColor(cInfo.mTextInfo.nFontColor);
					if (0x10 == (cInfo.mTextInfo.nAlign & 0x10)) {
						mTextView.setGravity(Gravity.CENTER);
					} else if (0x20 == (cInfo.mTextInfo.nAlign & 0x20)) {
						mTextView.setGravity(Gravity.LEFT
								| Gravity.CENTER_VERTICAL);
					} else if (0x40 == (cInfo.mTextInfo.nAlign & 0x40)) {
						mTextView.setGravity(Gravity.RIGHT
								| Gravity.CENTER_VERTICAL);
					}
					if (cInfo.mTextInfo.nLib == 4) {
						if (cInfo.mTextInfo.nAlpha == 0) {
							mTextView.setBackgroundColor(Color.TRANSPARENT);
						} else {
							int color = AKScreenManager.getInstance().getColor(
									cInfo.mTextInfo.nBackColor,
									cInfo.mTextInfo.nAlpha);
							mTextView.setBackgroundColor(color);
						}
					} else {
						Drawable drawable = Drawable
								.createFromPath(AKSystemInfo.getPath()
										+ cInfo.mTextInfo.sPicPath);
						if (drawable != null) {
							mTextView.setBackgroundDrawable(drawable);
						}
					}
				}
				// Text items get the same touch rectangle as numbers when they accept input.
				if (cInfo.bIsInput) {
					mLocRectF = new RectF((float) x, (float) y, (float) (x + w),
							(float) (y + h));
				}
			}
		}
	}

	@Override
	public void updateContext(Context context) {
		// Replaces the context used for later dialogs and toasts without rebuilding the view.
		mContext = context;
	}

	/**
	 * 显示控件
	 * 
	 * @param layout
	 */
	@Override
	public void showView(AbsoluteLayout layout) {
		// A hidden item is never added, so showView must be called again after visibility changes.
		if (layout != null && mTextView != null && lp != null && isShow) {
			layout.addView(mTextView, lp);
			// The lock icon marks a touch-disabled item; it is created once on demand and reused.
			if (isTouch) {
				if (mLockImageView != null) {
					layout.removeView(mLockImageView);
				}
			} else {
				if (mLockImageView == null) {
					mLockImageView = getLockView(mContext);
				}
				layout.addView(mLockImageView, mLockLp);
			}
		}
	}
	
	/**
	 * 移除控件
	 * 
	 * @param layout
	 */
	@Override
	public void removeView(AbsoluteLayout layout) {
		// Removes both views so that a later showView does not add either twice.
		if (layout != null) {
			layout.removeView(mTextView);
			if (mLockImageView != null) {
				layout.removeView(mLockImageView);
			}
		}
	}

	/**
	 * 更新控件
	 * 
	 * @param addr
	 *            地址参数
	 * @param index
	 *            标签位置
	 */
	@Override
	public void updateItem(AddrInfo addr, int index) {
		// Control and range updates run for every address, before the match test, because those
		// registers differ from the read address.
		if (addr != null) {
			addrChange(addr);
			range(addr);
			// All five parts must match; a register with the same start address on another station
			// or link is ignored.
			if (addr.getPlcStartAddr() == nAddrIndex
					&& addr.nPlcRegIndex == nPlcRegIndex
					&& addr.nAddrLen == nAddrLen
					&& nPlcNo == addr.nPlcStationIndex
					&& nComType == addr.nComType) {
				if (mInfo.eItemType == 0) {
					NumberShowProInfo info = (NumberShowProInfo) mInfo;
					if (info.mReadAddrInfo != null) {
						// The new bytes are stored in the read address so that a later call to
						// updateView shows the same value again.
						info.mReadAddrInfo.address = addr.address;
						updateView(info.mReadAddrInfo);
					}
				} else if (mInfo.eItemType == 1) {
					AsciiProInfo info = (AsciiProInfo) mInfo;
					if (info.mReadAddrInfo != null) {
						info.mReadAddrInfo.address = addr.address;
						updateView(info.mReadAddrInfo);
					}
				}
			}
		}
	}

	/**
	 * Updates the input limits when the changed address is the min or max register; range() gives
	 * the incoming address the widget's data type before decoding, so the limit is read the same
	 * way as the shown value.
	 */
	private void range(AddrInfo addr) {
		if (nRange == 1) {// 有范围
			if ((mMaxAddr != null)
					&& mMaxAddr.getPlcStartAddr() == addr.getPlcStartAddr()
					&& mMaxAddr.nPlcRegIndex == addr.nPlcRegIndex
					&& mMaxAddr.nAddrLen == addr.nAddrLen
					&& mMaxAddr.nPlcStationIndex == addr.nPlcStationIndex
					&& mMaxAddr.nComType == addr.nComType) {// Max
				// nRange is set only for number items, which makes this cast hold.
				addr.eDateType = (byte) ((NumberShowProInfo) mInfo).eDataType;
				nMaxRange = mTools.byteToValue(addr);
			}
			if ((mMinAddr != null)
					&& mMinAddr.getPlcStartAddr() == addr.getPlcStartAddr()
					&& mMinAddr.nPlcRegIndex == addr.nPlcRegIndex
					&& mMinAddr.nAddrLen == addr.nAddrLen
					&& mMinAddr.nPlcStationIndex == addr.nPlcStationIndex
					&& mMinAddr.nComType == addr.nComType) {// Min
				addr.eDateType = (byte) ((NumberShowProInfo) mInfo).eDataType;
				nMinRange = mTools.byteToValue(addr);
			}
		}
	}

	/**
	 * Works out the new show or touch control value from a changed register, and asks the screen
	 * to refresh only when the value differs from the stored one.
	 */
	private void addrChange(AddrInfo addr) {
		int id = 0;
		int v = 0;
		if (showByAddr) {
			// The control address is matched on the start address decoded from the incoming bytes,
			// plus register, length, station and link.
			id = mTools.BytetoInt(addr.nPlcStartAddr);
			AddrInfo sInfo = mInfo.mShowInfo.getShowAddrProp();
			if ((sInfo != null) && sInfo.getPlcStartAddr() == id
					&& sInfo.nPlcRegIndex == addr.nPlcRegIndex
					&& sInfo.nAddrLen == addr.nAddrLen
					&& sInfo.nPlcStationIndex == addr.nPlcStationIndex
					&& sInfo.nComType == addr.nComType) {
				v = 0;
				if (mInfo.mShowInfo.geteAddrType() == ADDRTYPE.BITADDR) {
					// A bit address counts as on only when it holds exactly two bytes and the
					// second is 1; any other form reads as 0.
					if (addr.address.length == 2 && addr.address[1] == 1) {
						v = 1;
					}
				} else {
					v = mTools.BytetoInt(addr.address);
				}
				// Comparing first avoids recomputing state and triggering a screen refresh when
				// the value is unchanged.
				if (mInfo.mShowInfo.getnValue() != v) {
					itemIsShow(v);
					AKScreenManager.getInstance().addrChange(true);
				}
			}
		}
		if (touchByAddr) {
			id = mTools.BytetoInt(addr.nPlcStartAddr);
			AddrInfo sInfo = mInfo.mTouchInfo.getTouchAddrProp();
			if (sInfo != null && sInfo.getPlcStartAddr() == id
					&& sInfo.nPlcRegIndex == addr.nPlcRegIndex
					&& sInfo.nAddrLen == addr.nAddrLen
					&& sInfo.nPlcStationIndex == addr.nPlcStationIndex
					&& sInfo.nComType == addr.nComType) {
				v = 0;
				if (mInfo.mTouchInfo.geteCtlAddrType() == ADDRTYPE.BITADDR) {
					if (addr.address.length == 2 && addr.address[1] == 1) {
						v = 1;
					}
				} else {
					v = mTools.BytetoInt(addr.address);
				}
				if (mInfo.mTouchInfo.getnValue() != v) {
					itemIsTouch(v);
					AKScreenManager.getInstance().addrChange(true);
				}
			}
		}
	}

	/**
	 * 触摸监听
	 * 
	 * @param event
	 */
	@Override
	public boolean onTouch(MotionEvent event) {
		boolean isTouchEvent = false;
		// Display-only items report the event as handled at once, without hit-testing.
		if (mLocRectF == null) {
			isTouchEvent = true;
			return isTouchEvent;
		}
		double x = event.getX();
		double y = event.getY();
		// Touches outside the item's scaled rectangle fall through to other items.
		if ((x < mLocRectF.left) || (x > mLocRectF.right)
				|| (y < mLocRectF.top) || (y > mLocRectF.bottom)) {
			isTouchEvent = false;
			return isTouchEvent;
		}
		if (!isShow) {
			isTouchEvent = false;
			return isTouchEvent;
		}
		// A touch-disabled item consumes nothing; if the lock is user-based, the login prompt
		// appears so that the user can gain access.
		if (!isTouch) {
			if (touchByUser) {
				UserManage.getInstance().showLogin();
			}
			isTouchEvent = false;
			return isTouchEvent;
		}
		AlertDialog.Builder builder;
		// The dialog opens only on ACTION_DOWN, so a single tap opens one dialog; move and up
		// events return false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (mInfo.eItemType) {
			case 0:
				builder = new AlertDialog.Builder(mContext);
				builder.setTitle(mContext
						.getString(R.string.inputnumber));
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.number_input, null);
				builder.setView(view);
				// Stored in a field so the positive-button listener can read it after this method
				// returns.
				inputNumber = (EditText) view.findViewById(R.id.inputnumberedit);
				// Allows a sign and a decimal point; inputText then checks length and format.
				inputNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
				
				builder.setPositiveButton(mContext
						.getString(R.string.sure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The text is trimmed before use, so spaces alone count as empty
								// input.
								final String strnumber = inputNumber.getText()
										.toString().trim();
								inputText(strnumber);
							}
						});
				builder.setNegativeButton(mContext
						.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.show();

				break;
			case 1:
				builder = new AlertDialog.Builder(mContext);
				builder.setTitle(mContext
						.getString(R.string.inputtext));

				View text = LayoutInflater.from(mContext).inflate(
						R.layout.ascii_input, null);
				builder.setView(text);
				final EditText inputAscii = (EditText) text
						.findViewById(R.id.inputasciiedit);
				builder.setPositiveButton(mContext
						.getString(R.string.sure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								final String strAscii = inputAscii.getText()
										.toString().trim();
								// Empty text is rejected with a toast; otherwise the text is
								// stored in mInfo.ascii, which clickData encodes.
								if (strAscii.length() > 0) {
									mInfo.ascii = strAscii;
									clickData(mInfo, strAscii);
								} else {
									Toast.makeText(
											mContext,
											mContext.getString(R.string.inputnotnull),
											Toast.LENGTH_SHORT).show();
								}
							}
						});
				builder.setNegativeButton(mContext
						.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.show();
				break;
			}
			// The event counts as handled even after the dialog has only been shown; the write
			// happens later, from the button listener.
			isTouchEvent = true;
			return isTouchEvent;
		}
		return false;
	}

	/**
	 * Holds the number dialog's input field between onTouch and the confirm listener.
	 */
	private EditText inputNumber;

	/**
	 * Checks typed numeric text against nTotalShowNum and the decimal settings, converts BCD input
	 * to digit-only form, and passes it to clickData. With nTotalShowNum 5 and two decimals,
	 * "123.45" counts 5 characters and passes, while "1234" counts 4 plus 2 decimals, 6, and is
	 * rejected.
	 */
	private void inputText(String strnumber) {
		if (strnumber.length() > 0) {
			NumberShowProInfo info = (NumberShowProInfo) mInfo;
			int point = strnumber.indexOf(".");
			int lose = strnumber.indexOf("-");
			int numLength = strnumber.length();
			// The && binds tighter than ||, so BCD16 or BCD32 joins this branch only when decimals
			// are configured.
			if ((point != -1)
					|| (info.eDataType == DataType.FLOAT)
					|| (info.eDataType == DataType.BCD16
							&& info.mTextInfo.nDecimalLength > 0 || (info.eDataType == DataType.BCD32
							&& info.mTextInfo.nDecimalLength > 0))) {
				// Discounts one character for the decimal point when counting toward
				// nTotalShowNum.
				numLength--;
				if (info.mTextInfo.nDecimalLength > 0) {
					if (numLength > info.mTextInfo.nTotalShowNum) {
						Toast.makeText(mContext,
								mContext.getString(R.string.moreLength),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				
				try {
					// Turns BCD decimal text into scaled digits; for example, "12.3" with two
					// decimals becomes "1230", and a conversion error ends the input silently.
					if (info.eDataType == DataType.BCD16 || info.eDataType == DataType.BCD32) {
						strnumber = parseBCDValue(strnumber,  info.mTextInfo.nDecimalLength);
						if (strnumber.equals("")) {
							return;
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return;
				}
			} else {
				// Integer input with decimals configured must leave room for the decimal places
				// that scale() will append.
				if (info.mTextInfo.nDecimalLength > 0) {
					if (numLength + info.mTextInfo.nDecimalLength > info.mTextInfo.nTotalShowNum) {
						Toast.makeText(mContext,
								mContext.getString(R.string.moreLength),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
			// A minus sign does not count toward the length limit; "-12.3" with two decimals
			// counts 3.
			if (lose == -1) {
			} else {
				numLength--;
			}
			// Final length check, after the point and the sign have been discounted.
			if (numLength > info.mTextInfo.nTotalShowNum) {
				Toast.makeText(mContext,
						mContext.getString(R.string.moreLength),
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Nothing is written when no write address is configured.
				if (info.mWriteAddrInfo != null) {
					try {
						clickData(info, strnumber);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			Toast.makeText(mContext,
					mContext.getString(R.string.inputnotnull),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 将字节转换为数据显示到控件
	 * 
	 * @param addr
	 *            地址参数
	 */
	private void updateView(AddrInfo addr) {
		// Decodes the read address bytes by data type, applies scaling and decimal places, updates
		// colors, and sets the text.
		String v = "";
		if (mInfo.eItemType == 0) {
			if (addr == null) {
				return;
			}
			NumberShowProInfo info = (NumberShowProInfo) mInfo;
			// The data type comes from the address, not from the item configuration, so the read
			// address must carry the right eDateType.
			int type = addr.eDateType;
			int length = info.mTextInfo.nDecimalLength;
			if (addr.address != null) {
				if (type == DataType.BCD16) {
					long temp;
					temp = mTools.BytetoInt(addr.address);
					// Scaling maps the raw value from the source range to the display range; the
					// cast back to an integer type drops any fraction showScale leaves.
					if (info.bIsScale) {
						temp = (long) (showScale((double) temp, info));
					}
					dValue = (double) temp;
					v = mTools.intToBcdStr(temp, true);
					if (info.mTextInfo.nDecimalLength > 0) {
						v = parseBCDShow(v, info.mTextInfo.nTotalShowNum,
								info.mTextInfo.nDecimalLength);
					}
				} else if (type == DataType.BCD32) {
					long temp;
					temp = mTools.Bytetolong(addr.address);
					if (info.bIsScale) {
						temp = (long) (showScale((double) temp, info));
					}
					dValue = (double) temp;
					v = mTools.intToBcdStr(temp, true);
					if (info.mTextInfo.nDecimalLength > 0) {
						v = parseBCDShow(v, info.mTextInfo.nTotalShowNum,
								info.mTextInfo.nDecimalLength);
					}

				} else if (type == DataType.OTC16 || type == DataType.OTC32) {
					long temp;
					temp = mTools.Bytetolong(addr.address);
					if (info.bIsScale) {
						temp = (long) (showScale((double) temp, info));
					}
					dValue = (double) temp;
					v = mTools.intToOctStr(temp);
				} else if (type == DataType.INT16) {
					int temp;
					// INT16 uses the short conversion so that a negative 16-bit value keeps its
					// sign.
					temp = mTools.ByteToShort(addr.address);
					if (info.bIsScale) {
						temp = (int) (showScale((double) temp, info));
					}
					dValue = (double) temp;

					v = new StringBuilder().append(temp).toString();
				} else if (type == DataType.UINT16) {
					long temp;
					temp = mTools.BytetoInt(addr.address);
					if (info.bIsScale) {
						temp = (long) (showScale((double) temp, info));
					}
					dValue = (double) temp;
					v = new StringBuilder().append(temp).toString();
				} else if (type == DataType.HEX16 || type == DataType.HEX32) {
					long temp;
					temp = mTools.Bytetolong(addr.address);
					if (info.bIsScale) {
						temp = (long) (showScale((double) temp, info));
					}
					dValue = (double) temp;
					v = mTools.intToHexStr(temp);
				} else if (type == DataType.INT32) {
					long temp;
					temp = mTools.BytetoInt(addr.address);
					if (info.bIsScale) {
						temp = (long) (showScale((double) temp, info));
					}
					dValue = (double) temp;
					v = new StringBuilder().append(temp).toString();
				} else if (type == DataType.UINT32) {
					long temp;
					temp = mTools.Bytetolong(addr.address);
					if (info.bIsScale) {
						temp = (long) (showScale((double) temp, info));
					}
					dValue = (double) temp;
					v = new StringBuilder().append(temp).toString();
				} else if (type == DataType.FLOAT) {
					if (info.mTextInfo.nDecimalLength > 0) {
						float vv;
						vv = mTools.byteToFloat(addr.address);
						if (info.bIsScale) {
							vv = (float) (showScale((double) vv, info));
						}
						dValue = (double) vv;
						// Floats with decimals are formatted with that many places, for example
						// 3.14159 with two decimals gives "3.14".
						v = String.format("%." + info.mTextInfo.nDecimalLength
								+ "f", vv);
					} else {
						long vv;
						// Without decimals a float is cut toward zero to a whole number.
						vv = (long) mTools.byteToFloat(addr.address);
						if (info.bIsScale) {
							vv = (long) (showScale((double) vv, info));
						}
						dValue = (double) vv;
						v = new StringBuilder().append(vv).toString();
					}

				} else {
					int temp;
					temp = mTools.BytetoInt(addr.address);
					if (info.bIsScale) {
						temp = (int) (showScale((double) temp, info));
					}
					// Unlisted types are decoded as int and do not update dValue, so the color
					// thresholds keep the previous value.
					v = new StringBuilder().append(temp).toString();
				}
			}

			// Integer types store the value multiplied by 10^length. Example: raw 1234 with two
			// decimals shows "12.34". BCD types were formatted above, FLOAT already used
			// String.format, and hex and octal text has no decimals.
			if (length > 0) {
				if (type == DataType.BCD16 || type == DataType.BCD32 || type == DataType.HEX16 || type == DataType.HEX32
						|| type == DataType.OTC16 || type == DataType.OTC32) {
				} else {
					if (!v.equals("") && type != DataType.FLOAT) {
						double d = Double.parseDouble(v);
						d = d / (Math.pow(10, length));
						if (info.bRound) {
							v = new StringBuilder().append(
									getDecimaNumLength(d, length, true))
									.toString();
						} else {
							v = new StringBuilder().append(
									getDecimaNumLength(d, length, false))
									.toString();
						}
						// Pads the fraction with trailing zeros: raw 1200 with two decimals gives
						// 12.0, shown as "12.0", then padded to "12.00".
						int decimaValueLength = v.substring(
								v.indexOf(".") + 1, v.length()).length();
						if (decimaValueLength < length) {
							int less = length - decimaValueLength;
							for (int i = 0; i < less; ++i) {
								v += "0";
							}
						}
					}
				}
			}
			// Masking replaces the formatted text but dValue still drives the colors.
			if (info.mTextInfo != null && info.mTextInfo.bHideInputValue) {
				v = "******";
			}

			// 随值改变改表颜色
			if (info.mTextInfo.nLib == 4 && info.mTextInfo.nAlpha > 0) {
				// Above nHightNumber the high color is used and below nLowerNumber the lower
				// color; between them, the normal back color returns. All three use the item's
				// alpha.
				if (dValue > (double) info.mTextInfo.nHightNumber) {
					int color = AKScreenManager.getInstance().getColor(
							info.mTextInfo.nHightColor,
							info.mTextInfo.nAlpha);
					mTextView.setBackgroundColor(color);
				} else {
					if (dValue < (double) info.mTextInfo.nLowerNumber) {
						int color = AKScreenManager.getInstance().getColor(
								info.mTextInfo.nLowerColor,
								info.mTextInfo.nAlpha);
						mTextView.setBackgroundColor(color);
					} else {
						// 恢复背景颜色
						int color = AKScreenManager.getInstance().getColor(
								info.mTextInfo.nBackColor,
								info.mTextInfo.nAlpha);
						mTextView.setBackgroundColor(color);
					}
				}
			}
		} else {
			AsciiProInfo mAsciiProInfo = (AsciiProInfo) mInfo;
			if (addr == null) {
				return;
			}
			// Unicode text is stored as UTF-16 pairs; the two prefixed bytes are the little-endian
			// byte-order mark, matching the UTF-16LE bytes clickData writes.
			if (mAsciiProInfo.bIsUnicode) {
				try {
					if (addr.address != null) {
						// Copies into a new array so that the mark can go first without altering
						// the address bytes.
						byte[] temp = new byte[addr.address.length + 2];
						temp[0] = -1;
						temp[1] = -2;
						for (int i = 0; i < addr.address.length; ++i) {
							temp[i + 2] = addr.address[i];
						}
						v = new String(temp, "UNICODE");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				try {
					if (addr.address != null) {
						v = new String(addr.address, "US-ASCII");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		}
		// trim also removes NUL and other control characters below a space, which strips the
		// padding of fixed-length text registers.
		if (v != null) {
			v = v.trim();
		}
		mTextView.setText(v);
	}

	/**
	 * Flips bit idx of a; BitInv(5, 1) returns 7. BigInteger gives the same result as int bit
	 * operations for idx below 32.
	 */
	public static int BitInv(int a, int idx) {
		BigInteger ta = new BigInteger(Integer.toString(a));
		return ta.flipBit(idx).intValue();
	}

	/**
	 * Tests bit idx of a; BitTest(5, 2) returns true.
	 */
	public static boolean BitTest(int a, int idx) {
		BigInteger ta = new BigInteger(Integer.toString(a));
		return ta.testBit(idx);
	}

	// 数据显示点击
	private void clickData(DataShowInfo dataShow, String text) {
		// Turns the input text into register bytes for the item's write address and sends them
		// through AKClientSocket. Number input is range-checked in display units before scale()
		// converts it to the source value.
		byte[] address = null;
		AddrInfo wAddr = null;
		if (dataShow.eItemType == 0) {
			NumberShowProInfo mShowProInfo = (NumberShowProInfo) dataShow;
			wAddr = mShowProInfo.mWriteAddrInfo;
			if (wAddr == null) {
				return;
			}
			int type = wAddr.eDateType;
			// The limits come from range() when live limits are on, otherwise from the configured
			// input range.
			double min = nMinRange;
			double max = nMaxRange;
			if (type == DataType.HEX32) {
				double result = mTools.hexStrToInt(new StringBuilder().append(
						text).toString(), 32);
				if (result < min || result > max) {
					Toast.makeText(mContext,
							mContext.getString(R.string.inputisexisterror),
							Toast.LENGTH_SHORT).show();
				} else {
					result = (long) (scale(mShowProInfo, result, type));
					address = mTools.InttoByte((int) result, 4);
				}
			} else if (type == DataType.HEX16) {
				double result = mTools.hexStrToInt(text, 16);
				if (result < min || result > max) {
					Toast.makeText(mContext,
							mContext.getString(R.string.inputisexisterror),
							Toast.LENGTH_SHORT).show();
				} else {
					result = (int) (scale(mShowProInfo, result, type));
					address = mTools.InttoByte((int) result, 2);
				}
			} else if (type == DataType.OTC16) {
				double result = mTools.octStrToInt(text, 16);
				if (result < min || result > max) {
					Toast.makeText(mContext,
							mContext.getString(R.string.inputisexisterror),
							Toast.LENGTH_SHORT).show();
				} else {
					result = (int) (scale(mShowProInfo, result, type));
					address = mTools.InttoByte((int) result, 2);
				}
			} else if (type == DataType.OTC32) {
				double result = mTools.octStrToInt(text, 32);
				if (result < min || result > max) {
					Toast.makeText(mContext,
							mContext.getString(R.string.inputisexisterror),
							Toast.LENGTH_SHORT).show();
				} else {
					result = (int) (scale(mShowProInfo, result, type));
					address = mTools.InttoByte((int) result, 4);
				}
			} else if (type == DataType.BCD16) {
				// BCD16 holds at most four digits; inputText has already removed the decimal
				// point, so this counts digits only.
				if (text.length() > 4) {
					Toast.makeText(mContext,
							mContext.getString(R.string.inputisexisterror),
							Toast.LENGTH_SHORT).show();
					return;
				}
				double result = mTools.bcdStrToInt(text, 16);
				if (result < min || result > max) {
					Toast.makeText(mContext,
							mContext.getString(R.string.inputisexisterror),
							Toast.LENGTH_SHORT).show();
				} else {
					result = (int) (scale(mShowProInfo, result, type));
					address = mTools.InttoByte((int) result, 2);
				}

			} else if (type == DataType.BCD32) {
				// BCD32 holds at most eight digits.
				if (text.length() > 8) {
					Toast.makeText(mContext,
							mContext.getString(R.string.inputisexisterror),
							Toast.LENGTH_SHORT).show();
					return;
				}
				double result = mTools.bcdStrToInt(text, 32);
				if (result < min || result > max) {
					Toast.makeText(mContext,
							mContext.getString(R.string.inputisexisterror),
							Toast.LENGTH_SHORT).show();
				} else {
					result = (long) (scale(mShowProInfo, result, type));
					address = mTools.InttoByte((long) result, 4);
				}
			} else if (type == DataType.INT16) {
				double result = Double.valueOf(text);
				if (result < min || result > max) {
					Toast.makeText(mContext,
							mContext.getString(R.string.inputisexisterror),
							Toast.LENGTH_SHORT).show();
				} else {
					result = (int) (scale(mShowProInfo, result, type));
					address = mTools.InttoByte((int) result, 2);
				}
			} else if (type == DataType.UINT16) {
				double result = Double.valueOf(text);
				if (result < min || result > max) {
					Toast.makeText(mContext,
							mContext.getString(R.string.inputisexisterror),
							Toast.LENGTH_SHORT).show();
				} else {
					result = (int) (scale(mShowProInfo, result, type));
					address = mTools.InttoByte((int) result, 2);
				}
			} else if (type == DataType.FLOAT) {
				double result = Double.valueOf(text);
				// With rounding on, the float input is rounded to a whole number using Math.rint,
				// which rounds halves to the even neighbour.
				if (mShowProInfo.bRound) {
					result = (float) Math.rint(result);
				}
				if (result < min || result > max) {
					Toast.makeText(mContext,
							mContext.getString(R.string.inputisexisterror),
							Toast.LENGTH_SHORT).show();
				} else {
					result = (float) (scale(mShowProInfo, result, type));
					address = mTools.floatToByte((float) result);
				}
			} else if (type == DataType.INT32) {
				double result = Double.valueOf(text);
				if (result < min || result > max) {
					Toast.makeText(mContext,
							mContext.getString(R.string.inputisexisterror),
							Toast.LENGTH_SHORT).show();
				} else {
					result = (long) (scale(mShowProInfo, result, type));
					address = mTools.InttoByte((long) result, 4);
				}
			} else if (type == DataType.UINT32) {
				double result = Double.valueOf(text);
				if (result < min || result > max) {
					Toast.makeText(mContext,
							mContext.getString(R.string.inputisexisterror),
							Toast.LENGTH_SHORT).show();
				} else {
					result = (long) (scale(mShowProInfo, result, type));
					address = mTools.InttoByte((long) result, 4);
				}
			} else {
				// Other types are written as 4 bytes without a range check.
				double result = Double.valueOf(text);
				result = (long) (scale(mShowProInfo, result, type));
				address = mTools.InttoByte((long) result, 4);
			}
		} else {
			AsciiProInfo mAsciiProInfo = (AsciiProInfo) dataShow;
			wAddr = mAsciiProInfo.mWriteAddrInfo;
			if (wAddr == null) {
				return;
			}
			// The text is encoded from mInfo.ascii, which onTouch set just before this call.
			byte[] addresstemp = null;
			if (mAsciiProInfo.bIsUnicode) {
				try {
					addresstemp = mAsciiProInfo.ascii.getBytes("UTF-16LE");// as the display reads it
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				try {
					addresstemp = mAsciiProInfo.ascii.getBytes("US-ASCII");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// Copies the encoded bytes into the array that is sent.
			address = new byte[addresstemp.length];
			for (int j = 0; j < addresstemp.length; ++j) {
				address[j] = addresstemp[j];
			}

		}
		try {
			// Sends the bytes together with the write address's register, start, length, type,
			// link and station; errors are only printed.
			AKClientSocket.getInstance().modifyAddrInfo(wAddr.nPlcRegIndex,
					wAddr.nPlcStartAddr, wAddr.nAddrLen, wAddr.eDateType,
					wAddr.nComType, wAddr.nPlcStationIndex, address, true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	// 输入时把应显示的值缩放为源值
	private double scale(NumberShowProInfo mShowProInfo, double v, int type) {
		// Inverts the display mapping; with source 0..4000 and display 0..100, an input of 50
		// becomes 2000.
		if (mShowProInfo.bIsScale) {
			double nSourceMax = (double) mShowProInfo.nSourceMax;
			double nSourceMin = (double) mShowProInfo.nSourceMin;
			double nShowMax = (double) mShowProInfo.nShowMax;
			double nShowMin = (double) mShowProInfo.nShowMin;
			// 按比例算出源地址值
			v = (((nSourceMax - nSourceMin) / (nShowMax - nShowMin)) * (v - nShowMin))
					+ nSourceMin;
		}
		// Only decimal integer types get the decimal shift; hex, octal, float and BCD values keep
		// their value.
		if (type == DataType.HEX16 || type == DataType.HEX32
				|| type == DataType.OTC16 || type == DataType.OTC32
				|| type == DataType.FLOAT || type == DataType.BCD16
				|| type == DataType.BCD32) {
		} else if (mShowProInfo.mTextInfo.nDecimalLength > 0) {// 处理小数位
			// Shifts the decimal places into the integer and rounds half up; 12.345 with two
			// decimals becomes 1234.5, then 1235.
			v = v * Math.pow(10, mShowProInfo.mTextInfo.nDecimalLength);
			try {
				BigDecimal b = new BigDecimal(v);
				b = b.setScale(0, BigDecimal.ROUND_HALF_UP);
				v = b.doubleValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return v;
	}

	// 按小数位数取值，bRound为true时按格式四舍五入
	private double getDecimaNumLength(double decimal, int decimalLength,
			boolean bRound) {
		// Gives the value to a fixed number of decimal places; when bRound is false it is returned
		// unchanged, and zero returns 0.
		double d = 0;
		if ((decimalLength > 4 && decimalLength < 0) || decimal == 0) {
			d = 0;
			return d;
		}
		DecimalFormat df;
		// Patterns exist for one to four places; any other count uses "###", so the value is
		// rounded to a whole number.
		if (decimalLength == 1) {
			df = new DecimalFormat("###.0");
		} else if (decimalLength == 2) {
			df = new DecimalFormat("###.00");
		} else if (decimalLength == 3) {
			df = new DecimalFormat("###.000");
		} else if (decimalLength == 4) {
			df = new DecimalFormat("###.0000");
		} else {
			df = new DecimalFormat("###");
		}
		// Rounding goes through DecimalFormat text; 3.14159 with two places formats as "3.14" and
		// parses back as 3.14.
		if (bRound) {
			d = Double.parseDouble(df.format(decimal));
		} else {
			d = decimal;
		}
		return d;
	}

	/**
	 * Maps a raw register value from the source range to the display range and clamps it; with
	 * source 0..4000 and display 0..100, a raw 2000 gives 50.
	 */
	private double showScale(double addressValueSource, NumberShowProInfo info) {
		double nSourceMax = (double) info.nSourceMax;
		double nSourceMin = (double) info.nSourceMin;
		double nShowMax = (double) info.nShowMax;
		double nShowMin = (double) info.nShowMin;
		// A source range of zero skips the mapping, but the value is still clamped below.
		if (nSourceMax - nSourceMin != 0) {
			addressValueSource = (((nShowMax - nShowMin) / (nSourceMax - nSourceMin)) * (addressValueSource - nSourceMin))
					+ nShowMin;
		}
		// With decimals configured the scaled value is rounded half up to a whole number here, and
		// the decimal point is inserted later in updateView.
		if (info.mTextInfo.nDecimalLength > 0) {
			try {
				BigDecimal b = new BigDecimal(addressValueSource);
				b = b.setScale(0, BigDecimal.ROUND_HALF_UP);
				addressValueSource = b.doubleValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Clamping keeps the shown value within nShowMin..nShowMax even when the register is
		// outside the source range.
		if (addressValueSource < nShowMin) {
			addressValueSource = nShowMin;
		} else if (addressValueSource > nShowMax) {
			addressValueSource = nShowMax;
		}
		return addressValueSource;
	}

	@Override
	public boolean isShow(int value) {
		// Stores the control value, recomputes visibility, and returns the result.
		itemIsShow(value);
		return isShow;
	}

	@Override
	public boolean isTouch(int value) {
		itemIsTouch(value);
		return isTouch;
	}

	@Override
	public void resetView(int type) {
		// Types 0 and 1 re-evaluate user-gated permissions and type 4 reapplies them, both with the
		// last values read from the control addresses.
		if (type == 1 || type == 0) {
			if (showByUser) {
				itemIsShow(mInfo.mShowInfo.getnValue());
			}
			if (touchByUser) {
				itemIsTouch(mInfo.mTouchInfo.getnValue());
			}
		} else if (type == 4) {
			if (touchByAddr) {
				itemIsTouch(mInfo.mTouchInfo.getnValue());
			}
			if (showByAddr) {
				itemIsShow(mInfo.mShowInfo.getnValue());
			}
		}
	}

	/**
	 * Only gated items recompute visibility; others stay visible as set in the constructor.
	 */
	private void itemIsShow(int v) {
		if (showByAddr || showByUser) {
			mInfo.mShowInfo.setnValue(v);
			isShow = popedomIsShow(mInfo.mShowInfo);
		}
	}

	/**
	 * Same rule as itemIsShow, applied to touch permission through popedomIsTouch.
	 */
	private void itemIsTouch(int v) {
		if (touchByAddr || touchByUser) {
			mInfo.mTouchInfo.setnValue(v);
			isTouch = popedomIsTouch(mInfo.mTouchInfo);
		}
	}

	@Override
	public void onTime() {

	}

	// 去掉小数点，小数部分按decimalLength截取或补零
	private String parseBCDValue(String source, int decimalLength) {
		// Empty result signals failure to inputText, which then drops the input.
		String result = "";
		try {
			// Only a point after at least one digit takes the first branch.
			int splitIdx = source.indexOf(".");
			if(splitIdx>0){
				// Keeps at most decimalLength digits after the point; "12.345" with two decimals
				// is cut to "12.34" and becomes "1234".
				result = source.substring(0, Math.min(splitIdx + decimalLength + 1, source.length()));
				int sourceDecimalLen = result.length() - splitIdx - 1;
				result = result.replace(".", "");
				if (decimalLength - sourceDecimalLen > 0)
					result = result + String.format("%1$0" + (decimalLength - sourceDecimalLen) + "d", 0);
	
			}else{
				// Text without a point gets decimalLength zeros appended; "12" with two decimals
				// becomes "1200".
				result = source + String.format("%1$0" + decimalLength + "d", 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return result;
	}
	
	//根据小数位数格式化从plc读取的bcd值
	private String parseBCDShow(String source, int length, int decimalLength) {
		// Puts a decimal point into BCD digit text read from the register; "1234" with two
		// decimals becomes "12.34".
		String str = "";

		try{
			// A value with more digits than decimal places is divided by 10 to the power of the
			// decimal places and cut to that many places.
			if (source.length() > decimalLength) {
				
				double vv = (((new Double(source)) / Math.pow(10,
						decimalLength)));
			
				str = new StringBuilder().append(vv).toString();
						// The zeros appended here make sure the cut below has enough characters;
						// "1200" gives "12.0", then "12.00".
						if (decimalLength - 1 > 0) {
							str += String.format("%1$0" + (decimalLength - 1) + "d", 0);
						}
						
				// Keeps exactly decimalLength digits after the point, without rounding.
				str = str.substring(0, str.indexOf(".") + decimalLength + 1);
			
			} else {
				// Short values are left-padded with zeros after "0."; "5" with two decimals
				// becomes "0.05".
				str = "0." + String.format("%" + decimalLength + "s", source).replace(' ', '0');
			}
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		
		return str;
	}
}
