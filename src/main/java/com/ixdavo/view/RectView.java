/*
 * Draws a rectangle once into a bitmap and shows it as the background of an ImageView placed in an
 * absolute layout. Its visibility can follow a PLC address or the user. initItem scales the
 * bounds, applies the stored show value and calls initRect, which sets up the border paint and the
 * fill paint (solid, transparent or a FillRender gradient) and paints the rectangle. updateItem
 * passes each address to addrChange, which updates visibility through itemIsShow when the watched
 * value changes.
 */
package com.ixdavo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.ixdavo.cenum.ADDRTYPE;
import com.ixdavo.cenum.CSS_TYPE;
import com.ixdavo.cenum.LINE_TYPE;
import com.ixdavo.info.AddrInfo;
import com.ixdavo.info.IntToEnum;
import com.ixdavo.info.ShapInfo;
import com.ixdavo.util.AKAddrTools;
import com.ixdavo.util.FillRender;

public class RectView extends AKView {
	private ImageView mImgView;
	private ShapInfo mInfo;
	private AbsoluteLayout.LayoutParams lp;
	/**
	 * Created in initRect before initFill runs, because the gradient branch of initFill calls it.
	 */
	private FillRender fillRender;
	
	private AKAddrTools mTools;
	private PathEffect effect ;//线型

	/**
	 * Works out once whether visibility follows an address or the user; both flags stay false when
	 * mShowInfo is null, and the item starts visible.
	 */
	public RectView(ShapInfo info) {
		this.mInfo = info;
		isShow =true;
		showByAddr =false;	
		showByUser =false;	
		if(mInfo.mShowInfo != null){	
			if(mInfo.mShowInfo.getShowAddrProp() != null){
				showByAddr =true;	
			}	
			if(mInfo.mShowInfo.isbShowByUser()){
				showByUser =true;	
			}
			
		}	
	}

	/**
	 * @function 初始化视图
	 */
	@Override
	public void initItem(Context context, double scaleX, double scaleY) {
		if (context != null && mInfo != null) {
			nZvalue = mInfo.nZvalue;
			// 缩放坐标信息
			double _x = scaleX * mInfo.nPointX;
			double _y = scaleY * mInfo.nPointY;

			// 缩放宽高信息
			double _w = scaleX * mInfo.nWidth;
			double _h = scaleY * mInfo.nHeight;

			mImgView = new ImageView(context);
			lp = new AbsoluteLayout.LayoutParams((int) _w, (int) _h,
					(int) _x, (int) _y);
			mImgView.setPadding(1, 1, 1, 1);
			
			if(mInfo.mShowInfo != null){
				// Applied before drawing, so isShow is already set when showView checks it.
				itemIsShow(mInfo.mShowInfo.getnValue());
			}
			initRect((int)_w, (int)_h);
		}
	}

	/**
	 * 
	 * @function 初始化矩形
	 */
	private void initRect(int w,int h) {
		Bitmap bmp;
		// The one-pixel border drawn below runs along x = w and y = h; for w = 100 that is column
		// 100, which exists only in a bitmap 101 pixels wide.
		if (mInfo.nLineWidth == 1) {// 当线宽为1时，画的区域需要+1
			bmp = Bitmap.createBitmap(w + 1, h + 1, Bitmap.Config.ARGB_8888);
		} else {
			bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}

		Canvas bmpCanvas = new Canvas(bmp);
		// 从矢量中获取渐变色等等
		fillRender = new FillRender();
		// 绘制边框 边线画笔
		Paint mLinePaint = new Paint();
		initStrok(mLinePaint);
		// 一般情况背景画笔
		Paint mPaint = new Paint();
		initFill(mPaint, w, h);
		int tmpLineWidth = mInfo.nLineWidth;// 获得线宽

		if (tmpLineWidth > 0) {// 判断线宽是都大于0，绘制边框和背景

			if (mInfo.nAlpha > 0
					&& mInfo.eStyle != CSS_TYPE.CSS_TRANSPARENCE) {// 透明度大于0且在样式不是透明时，才绘制背景
				// The fill is inset by the full line width on every side, leaving room for the
				// border.
				Rect tmpRect = new Rect(tmpLineWidth, tmpLineWidth, w
						- tmpLineWidth, h - tmpLineWidth);// 含边框，绘制背景
				bmpCanvas.drawRect(tmpRect, mPaint);
			}

			if (LINE_TYPE.NO_PEN != mInfo.eLineType) {// 判断是否让包含边框
				// Half the line width, because a stroke is centred on its path: a width of 4 gives
				// l = 2 and a rect from 2 to w - 2, whose stroke covers 0 to w.
				float l = (float) (tmpLineWidth / (double) 2.0);// 线的外边距
				if (tmpLineWidth > 1) {// 当线宽大于1时，调用drawRect。当等于1时比较小，所以用Draw最小一个像素

					RectF rc = new RectF(l, l, w - l, h - l);
					bmpCanvas.drawRect(rc, mLinePaint);
				} else {// 线宽为1
					mLinePaint.setStyle(Paint.Style.STROKE);
					// Spanning 0 to w and 0 to h places the right and bottom edges on the extra
					// pixel added to the bitmap.
					Rect rt = new Rect(0, 0, w, h);
					bmpCanvas.drawRect(rt, mLinePaint);
				}
			}

		} else {// 线宽小于或等于0时
			if (mInfo.nAlpha > 0
					&& mInfo.eStyle != CSS_TYPE.CSS_TRANSPARENCE) {// 透明度大于0且在样式不是透明时，才绘制
																	// 组件为图片大小
				bmpCanvas.drawRect(new Rect(0, 0, w, h), mPaint);

			}
		}
		// The bitmap becomes the background of the view; it is drawn only from initItem, so later
		// changes to mInfo do not repaint it.
		Drawable draw = new BitmapDrawable(bmp);
		mImgView.setBackgroundDrawable(draw);
	}

	/**
	 * 
	 * @function 初始化填充颜色等
	 */
	private void initFill(Paint paint, int w, int h) {

		paint.reset();
		paint.setStrokeWidth((float)mInfo.nLineWidth);// 不会影响边的绘制
		paint.setAntiAlias(false);// 是否启动抗锯齿

		if (CSS_TYPE.CSS_SOLIDCOLOR == mInfo.eStyle) {// 或者画笔样式是填充和边框则取默认画笔
			paint.setStyle(Paint.Style.FILL_AND_STROKE);			
			// A back colour of 0 gives a fully transparent fill.
			if (mInfo.nBackColor == 0) {
				paint.setAlpha(0);
			} else {
				int color = AKScreenManager.getInstance().getColor(mInfo.nBackColor, mInfo.nAlpha);
				paint.setColor(color);
				// Alpha is set after the colour because setColor replaces the paint's alpha.
				paint.setAlpha(mInfo.nAlpha);
			}

		} else {
			if (CSS_TYPE.CSS_TRANSPARENCE == mInfo.eStyle) {// 透明则画边框
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(mInfo.nLineColor);
				paint.setStrokeWidth((float) mInfo.nLineWidth);
				paint.setAlpha(mInfo.nAlpha);
			} else {// 设置渐变样式
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				Shader shader = fillRender.setRectCss(mInfo.eStyle, (float)0,(float)0, w,h,// w,h为显示控件的范围
						mInfo.nForeColor, mInfo.nBackColor);//画笔上下渐变成色
				paint.setShader(shader);
				paint.setAlpha(mInfo.nAlpha);
			}
		}

	}

	/**
	 * 
	 * @function 初始化画笔
	 */
	private void initStrok(Paint paint) {
		paint.setAntiAlias(false);// 是否抗锯齿
		paint.setStrokeCap(Paint.Cap.ROUND);//绘制线段末端的形状
		paint.setStyle(Paint.Style.STROKE);// 是否填充
		paint.setColor(mInfo.nLineColor);
		// The border is drawn fully opaque whatever nAlpha is.
		paint.setAlpha(255);
		paint.setStrokeWidth((float) mInfo.nLineWidth);
		Paint.Join jo = IntToEnum.getJoin(mInfo.eCornerType);
		paint.setStrokeJoin(jo);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void showView(AbsoluteLayout mAbsoluteLayout) {
		// Hidden items are not added, and a later change of isShow neither adds nor removes the
		// view here.
		if (mAbsoluteLayout != null && mImgView != null && lp != null && isShow) {
			mAbsoluteLayout.addView(mImgView, lp);
		}	
	}

	@Override
	public void updateContext(Context context) {

	}

	@Override
	public boolean onTouch(MotionEvent event) {
		return false;
	}
	@Override
	public void resetView(int type){
		// Types 0 and 1 re-evaluate user-driven visibility with the stored value. Type 4 re-applies the stored
		// address value. Other types change nothing.
		switch(type){
		case 0://全部设置页
		case 1://全部恢复页
			if(showByUser){
				itemIsShow(mInfo.mShowInfo.getnValue());
			}
			break;
		case 4://地址监控				
			if(showByAddr){
				itemIsShow(mInfo.mShowInfo.getnValue());	
			}
			break;
		}
	}

	@Override
	public void removeView(AbsoluteLayout mAbsoluteLayout) {
		if(mAbsoluteLayout != null){
			mAbsoluteLayout.removeView(mImgView);
		}	
	}


	@Override
	public void updateItem(AddrInfo addr,int size) {
		if(addr != null){
			//地址改变  改变是否显示			
			addrChange(addr);
		}	
	}

	

	@Override
	public boolean isTouch(int nZvalueId) {
		return false;
	}

	/**
	 * 地址改变			
	 */		
	private void addrChange(AddrInfo addr){
		
		if(showByAddr){						
			if(mTools == null){	
				mTools = new AKAddrTools();// 地址处理工具	
			}	
			// The start address arrives as bytes and is turned into an int before the comparison;
			// unlike the trend view, station and communication type must also match.
			int id = mTools.BytetoInt(addr.nPlcStartAddr);
			AddrInfo sInfo = mInfo.mShowInfo.getShowAddrProp();
			if(sInfo!=null 
					&& sInfo.getPlcStartAddr() == id
					&& sInfo.nPlcRegIndex == addr.nPlcRegIndex
					&& sInfo.nAddrLen == addr.nAddrLen 
					&& sInfo.nPlcStationIndex == addr.nPlcStationIndex
					&& sInfo.nComType == addr.nComType) {

				int v = 0;
				if(mInfo.mShowInfo.geteAddrType() == ADDRTYPE.BITADDR){
					// A bit counts as on only when the buffer is exactly two bytes long and its
					// second byte is 1; any other shape gives 0.
					if(addr.address.length == 2 &&
							addr.address[1] == 1)
						v = 1;
				}else{
					v = mTools.BytetoInt(addr.address);
				}
			
				//地址发生改变
				if(mInfo.mShowInfo.getnValue() != v){
					//是否显示  切换
					itemIsShow(v);
					AKScreenManager.getInstance().addrChange(true);
				}
			}
		}
		
	}
	/**
	 * 是否显示的改变		
	 */		
	private void itemIsShow(int v){
		// The value is stored only when visibility is driven by an address or by the user;
		// popedomIsShow then decides isShow from the show info.
		if(showByAddr || showByUser){
			mInfo.mShowInfo.setnValue(v);
			isShow = popedomIsShow(mInfo.mShowInfo);	
		}		
	}


	@Override
	public void onTime() {
		
	}

	@Override
	public boolean isShow(int nZvalueId) {
		// The id passed in is stored as the show value, and visibility is recomputed before it is
		// returned.
		itemIsShow(nZvalueId);
		return isShow;
	}



}
