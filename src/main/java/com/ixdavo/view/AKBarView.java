/*
 * Draws one bar gauge on a Canvas from the settings in a ColumnarInfo. The value is first scaled
 * into the display range and rounded, then one of four routines lays out the bar for the direction
 * code (0 up, 1 down, 2 left, 3 right). Each routine can draw a ruler with major and minor ticks
 * and numeric labels, then a background rectangle, then a data rectangle whose length is the
 * value's share of the display range. update() replaces the value and its allowed range in three
 * fields before asking for a redraw, so draw() reads the latest ones. The drawing paths read mInfo
 * and fillRender, which only the five-argument constructor sets.
 */
package com.ixdavo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.ixdavo.info.bargraph.ColumnarInfo;
import com.ixdavo.util.FillRender;

import java.math.BigDecimal;

public class AKBarView extends View {
	private ColumnarInfo mInfo;
	private Context mContext;
	/**
	 * Value to show, in source units. draw() rescales it through showScale to size the bar, but
	 * compares it raw against nRuleMinY and nRuleMaxY.
	 */
	private double nCtlValue;
	/**
	 * Source-unit bounds that decide the data bar. Inside them the bar is sized by the value,
	 * above nRuleMaxY it fills completely, and below nRuleMinY it is left out.
	 */
	private double nRuleMaxY;
	private double nRuleMinY;
	/**
	 * Builds gradient shaders for design codes above 1. It stays null unless the five-argument
	 * constructor runs.
	 */
	private FillRender fillRender=null;
	
	public AKBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AKBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * This is the one constructor that sets mInfo and fillRender, and every draw path reads both.
	 */
	public AKBarView(Context context, ColumnarInfo info,double _nCtlValue,double _nMinY,double _nMaxY) {
		super(context);
		mContext = context;
		mInfo = info;
		nCtlValue=_nCtlValue;
		nRuleMaxY=_nMaxY;
		nRuleMinY=_nMinY;
		fillRender=new FillRender();
	}

	@Override
	public void draw(Canvas canvas) {
		// The base class paints first, so the gauge is drawn on top. A direction code outside 0 to
		// 3 leaves only that base drawing.
		super.draw(canvas);

		// data is already in display units and whole. For example, source 0..4095 mapped to
		// display 0..100 turns 2048 into 50.
		double data=showScale(nCtlValue);
		// 方向：0向上，1向下，2向左，3向右
		if(mInfo.eDirection==0){
			drawUp(canvas,data);
		}else if(mInfo.eDirection==1){
			drawDown(canvas,data);
		}else if(mInfo.eDirection==2){
			drawLeft(canvas,data);
		}else if(mInfo.eDirection==3){
			drawRight(canvas,data);
		}
	}
	/**
	 * 绘制柱形图主体部分（矩形）width和height是矩形绘制后的宽高。（根据方向变换的）
	 * @param canvas
	 * @param Data
	 * @param nXRect
	 * @param nYRect
	 * @param heightRect
	 * @param widthRect
	 * @param typeUpRect 0为背景矩形，其他为数据矩形
	 */
	private void drawRect(Canvas canvas,float Data,double nXRect,double  nYRect,double heightRect,double widthRect,int typeUpRect){
		//绘制矩形
		Paint mUpRectPaint = new Paint();
		// Picks the paint from a design code. Background rectangles (typeUpRect 0) read nBKDesign,
		// nBackcolor and nDesignBKColor, and data rectangles read nDesign, nTextColor and
		// nDesignColor. Code 0 paints nothing visible, 1 paints a solid colour, and any other code
		// uses a FillRender shader keyed by code + 1.
		mUpRectPaint.setAntiAlias(true);
		Shader mShader=null;
		if(typeUpRect==0){//如果是上半部分矩形
			if(mInfo.nBKDesign==0){
				// An empty Rect at the origin covers no pixels, so design 0 shows no background.
				canvas.drawRect(new Rect(0,0,0,0), mUpRectPaint);
				mUpRectPaint.setAlpha(0);
			}else if(mInfo.nBKDesign==1){
				mUpRectPaint.setColor(mInfo.nBackcolor);						
				// Edges are cut from double to int, so a rectangle can end up to one pixel short.
				Rect rect=new Rect((int)nXRect,(int)nYRect, (int)(nXRect+widthRect),(int)(nYRect+heightRect));
				canvas.drawRect(rect, mUpRectPaint);
			}else{
				mUpRectPaint.setStyle(Paint.Style.FILL);
				// The rectangle's corners and the two colours go to FillRender, which returns the
				// Shader; the design code is shifted by one before the lookup.
				mShader = fillRender.setRectCss(fillRender.getCssType(mInfo.nBKDesign + 1), (float) nXRect,(float)nYRect, (float) (nXRect+widthRect),(float)  (nYRect+heightRect), mInfo.nDesignBKColor, mInfo.nBackcolor);
				mUpRectPaint.setShader(mShader);
				Rect rect=new Rect((int)nXRect,(int)nYRect, (int)(nXRect+widthRect),(int)(nYRect+heightRect));
				canvas.drawRect(rect, mUpRectPaint);
			}
		}else{//如果是下半部分矩形
			if(mInfo.nDesign==0){
				canvas.drawRect(new Rect(0,0,0,0), mUpRectPaint);
				mUpRectPaint.setAlpha(0);
			}else if(mInfo.nDesign==1){
				mUpRectPaint.setColor(mInfo.nTextColor);						
				Rect rect=new Rect((int)nXRect,(int)nYRect, (int)(nXRect+widthRect),(int)(nYRect+heightRect));
				canvas.drawRect(rect, mUpRectPaint);
			}else{
				mUpRectPaint.setStyle(Paint.Style.FILL);
				// This follows the same scheme as the background but with the data colours, so the
				// two rectangles can be styled independently.
				mShader = fillRender.setRectCss(fillRender.getCssType(mInfo.nDesign + 1), (float) nXRect,(float)nYRect, (float) (nXRect+widthRect),(float)  (nYRect+heightRect), mInfo.nDesignColor, mInfo.nTextColor);
				mUpRectPaint.setShader(mShader);
				Rect rect=new Rect((int)nXRect,(int)nYRect, (int)(nXRect+widthRect),(int)(nYRect+heightRect));
				canvas.drawRect(rect, mUpRectPaint);
			}
		}
	}
	/**
	 * 绘制向上绘制的矩形柱形图 和 刻度尺
	 * @param canvas
	 */
	// the value's share of the display range, from its minimum
	private double showShare(double value) {
		// Maps a display value to a fraction of the bar: with display range 0..200, a value of 50
		// gives 0.25. A value outside the display range gives a share below 0 or above 1.
		return (value - mInfo.eShowMin) / (mInfo.eShowMax - mInfo.eShowMin);
	}

	private void drawUp(Canvas canvas,double Data) {
		
		// Lays out a vertical bar that fills upward. With labels on, the ruler sits to its left;
		// otherwise the bar takes the whole view.
		int scnum = mInfo.nMainScale;//标尺个数
		double jianxi=0;
		//如果设置显示刻度值模式--默认显示
		if(mInfo.bShowRuleValue){//如果需要显示刻度值
			//初始化矩形柱形图的矩形参数
			/**垂直状体的宽度为134个单位（其中的34个单位是垂直刻度轴占用）
			 * 垂直体的高度为120个单位
			 */
			double nHeightRect=mInfo.nHeight/120.0*100;//旧图设置的矩形高度
			// Layout units: the width is 134 units (100 for the bar, 34 for the ruler) and the
			// height is 120 units (100 for the bar).
			double nWidthRect=mInfo.nWidth/134.0*100;//旧图设置的矩形宽度
			double nHeightRuler=nHeightRect;//旧图设置的刻度轴高度=旧图设置的矩形高度
			// Example: nWidth 134 and nHeight 240 give a bar 100 wide and 200 tall and a ruler 34
			// wide. The 40-pixel vertical gap is split 20 above and 20 below, the bar starts at x
			// 34 and the ruler line at x 28.
			double nWidthRuler=mInfo.nWidth/134.0*34;
			jianxi=mInfo.nHeight-nHeightRuler;//旧图设置的上下间距（包括刻度部分的上下间距）
			double nXRect=nWidthRuler;//旧图设置的矩形的X轴起始点
			double nYRect=jianxi/2;//旧图设置的矩形的Y轴起始点
			// The ruler line sits 6 ruler units left of the bar. Major ticks extend a further 6
			// units left and minor ticks 3 units.
			double nXRuler=nXRect-nWidthRuler/34*6;
			double nYRuler=nYRect;
			// Spacing between major ticks: a 200-pixel ruler with scnum 5 gives 40. drawTextValue
			// reuses it as the label step.
			float lineWidth=(float) (nHeightRuler/scnum);//单个主刻度的长度
			//根据数据大小，计算控件内实际会显示出来的柱形高度
			double nHeightRectData=nHeightRect/100.0*(showShare(Data)*100.0);//通过源数据刻度与目标刻度线性计算出实际显示的高度
			
			int minorScnum = mInfo.nSubScale;//每个标尺的间隔数
			//1、绘制左侧刻度轴
			//刻度尺，一格长度（绘画位置：竖直状态的刻度轴都在空格内。上空格）
			float nTempYHeight=(float) nYRuler;//初始点Y轴
			float nTempYMinHeight=(float) nYRuler;//初始点Y轴
			float minLineWidth=lineWidth/minorScnum;//次刻度尺的高					
			// Ticks run top to bottom, with scnum + 1 majors so both ends get one. Minor ticks
			// keep their own running position, which starts on each major, so the first minor of
			// each group lands on top of it.
			for(int m=0;m<scnum+1;m++){//主刻度下标从0开始绘制，所以+1			
				//绘制主刻度轴
				float [] pts1=new float[]{(float)nXRuler,(float)nTempYHeight,(float)(nXRuler-nWidthRuler/34*6),(float)nTempYHeight};
				drawLine(canvas,pts1,mInfo.nScaleColor);				
				//绘制小刻度轴(主刻度轴下标，如果是最后一个刻度的时候，就不需要搞了。所以m<scnum)
				if(m<scnum&&mInfo.bShowRuling==true){//如果m没有超过主刻度的数量，并且需要显示小刻度
					//次刻度尺的Y轴首个点
					for(int k=0;k<minorScnum;k++){
						float [] pts2=new float[]{(float)nXRuler,(float)nTempYMinHeight,(float)(nXRuler-nWidthRuler/34*6/2),(float)nTempYMinHeight};
						drawLine(canvas,pts2,mInfo.nScaleColor);
						//次刻度尺的高=主刻度尺的高/分段数
						
						nTempYMinHeight+=minLineWidth;//刻度尺轴Y轴下一个点
					}
				}
				nTempYHeight+=lineWidth;//主刻度尺轴Y轴下一个点
			}
			// The ruler's spine spans the same height as the bar.
			float [] ptsRuleY=new float[]{(float)nXRuler,(float)nYRuler,(float)nXRuler,(float)(nYRuler+nHeightRuler)};
			drawLine(canvas,ptsRuleY,mInfo.nScaleColor);//垂直主轴
			
			//2、绘制刻度值
			drawTextValue(canvas,lineWidth,nXRuler,nYRuler,nWidthRuler,nHeightRuler);
			//3、绘制矩形
			drawRect(canvas,lineWidth,nXRect,nYRect,nHeightRect,nWidthRect,0);
			//4、绘制数据矩形
			if(nCtlValue>=nRuleMinY&&nCtlValue<=nRuleMaxY){//需要填充在地址范围内
				// The top is nYRect plus the unfilled height, so the filled part hugs the bottom:
				// in the example, 20 + (200 - 50) = 170.
				drawRect(canvas,lineWidth,nXRect,nYRect+(nHeightRect-nHeightRectData),nHeightRectData,nWidthRect,1);
			}else if(nCtlValue>nRuleMaxY){//超过范围就全部填充
				drawRect(canvas,lineWidth,nXRect,nYRect,nHeightRect,nWidthRect,1);
	    	}
		}else{//不需要显示刻度值
			// Without labels the bar covers the whole view from the origin.
			double nXRect=0;//旧图设置的矩形的X轴起始点
			double nYRect=0;//旧图设置的矩形的Y轴起始点
			double nHeightRect=mInfo.nHeight;//旧图设置的矩形高度
			double nWidthRect=mInfo.nWidth;//旧图设置的矩形宽度
			float lineWidth=(float)(nYRect/scnum);//单个主刻度的长度
			//根据数据大小，计算控件内实际会显示出来的柱形高度
			double nHeightRectData=nHeightRect/100.0*(showShare(Data)*100.0);//通过源数据刻度与目标刻度线性计算出实际显示的高度
			//1.绘制外框
			drawRect(canvas,lineWidth,nXRect,nYRect,nHeightRect,nWidthRect,0);
			//2.根据数据值绘制相应颜色的柱
			if(nCtlValue>=nRuleMinY&&nCtlValue<=nRuleMaxY){//需要填充在地址范围内
				drawRect(canvas,lineWidth,nXRect,nYRect+(nHeightRect-nHeightRectData),nHeightRectData,nWidthRect,1);
			}else if(nCtlValue>nRuleMaxY){//超过范围就全部填充
				drawRect(canvas,lineWidth,nXRect,nYRect,nHeightRect,nWidthRect,1);
			}			
		}
		

	}

	/**
	 * 绘制向下绘制的矩形柱形图
	 * @param canvas
	 */
	private void drawDown(Canvas canvas,double  Data) {
		// Vertical bar that fills downward from its top edge, with the ruler to its right when
		// labels are shown.
		double nXRect=0;//旧图设置的矩形的X轴起始点
		double nYRect=0;//旧图设置的矩形的Y轴起始点
		double nHeightRect=mInfo.nHeight/120.0*100;//旧图设置的矩形高度
		double nWidthRect=mInfo.nWidth/134.0*100;//旧图设置的矩形宽度
		
		double nHeightRuler=nHeightRect;//旧图设置的刻度轴高度
		double nWidthRuler=mInfo.nWidth/134.0*34;

		//刻度轴
		double nXRuler=nWidthRect+nWidthRuler/34*6;
		// Centres the ruler vertically; the bar top is set to the same y. With nHeight 240, 40
		// pixels are left over, so both start at y 20.
		double nYRuler=(mInfo.nHeight-nHeightRuler)/2;
		//矩形柱
		nYRect=nYRuler;//旧图设置的矩形的Y轴起始点
		int scnum = mInfo.nMainScale;//标尺个数
		// Tick spacing along y, which drawTextValue also uses as the label step.
		float lineWidth=(float) (nHeightRuler/scnum);//刻度尺的宽
		//如果显示刻度值
		if(mInfo.bShowRuleValue){
			//计算需要填充颜色的高
			double data = nHeightRect/100*(showShare(Data)*100);
			//1、绘制刻度轴
			int minorScnum = mInfo.nSubScale;//每个标尺的间隔数
			float lineHeight=lineWidth/minorScnum;;
			float	nTempYHeight=(float) nYRuler;//旧图设置的刻度轴高度
			float	nTempYMinHeight=(float) nYRuler;//旧图设置的刻度轴高度
			// Same tick layout as drawUp, mirrored so the ticks point right.
			for(int m=0;m<scnum+1;m++){//主刻度下标从0开始绘制，所以+1
				//绘制主刻度轴
				float [] pts = new float[]{(float)nXRuler,(float)nTempYHeight,(float)(nXRuler+nWidthRuler/34*6),(float)nTempYHeight};
				drawLine(canvas,pts,mInfo.nScaleColor);		
				//绘制小刻度轴(主刻度轴下标，如果是最后一个刻度的时候，就不需要搞了。所以m<scnum)
				if(m<scnum&&mInfo.bShowRuling==true){											
					for(int k=0;k<minorScnum;k++){
						float [] pts2 = new float[]{(float)nXRuler,(float)nTempYMinHeight,(float)(nXRuler+nWidthRuler/34*6/2),(float)nTempYMinHeight};
						drawLine(canvas,pts2,mInfo.nScaleColor);
						nTempYMinHeight+=lineHeight;
					}
				}
				nTempYHeight=nTempYHeight+lineWidth;//主刻度尺轴Y轴下一个点
			}
			float [] ptsttt2=new float[]{(float)nXRuler,(float)nYRuler,(float)nXRuler,(float)(nYRuler+nHeightRuler)};
			drawLine(canvas,ptsttt2,mInfo.nScaleColor);
			
			//2、绘制刻度值
			drawTextValue(canvas,lineWidth,nXRuler,nYRuler,nWidthRuler,nHeightRuler);
			//3、绘制矩形
			drawRect(canvas,lineWidth,nXRect,nYRect,nHeightRect,nWidthRect,0);
			//4、绘制数据矩形
			if(nCtlValue>=nRuleMinY&&nCtlValue<=nRuleMaxY){//需要填充在地址范围内
				// The filled part starts at the bar top with height data, so it grows downward.
				drawRect(canvas,lineWidth,nXRect,nYRect,data,nWidthRect,1);
			}else if(nCtlValue>nRuleMaxY){//超过范围就全部填充
				drawRect(canvas,lineWidth,nXRect,nYRect,nHeightRect,nWidthRect,1);
	    	}
		}else{//不需要显示刻度值
			// These overwrite the outer layout values so the bar covers the whole view.
			nXRect=0;//旧图设置的矩形的X轴起始点
			nYRect=0;//旧图设置的矩形的Y轴起始点
			nHeightRect=mInfo.nHeight;//旧图设置的矩形高度
			nWidthRect=mInfo.nWidth;//旧图设置的矩形宽度
			double nHeightRectData=nHeightRect/100.0*(showShare(Data)*100.0);//通过源数据刻度与目标刻度线性计算出实际显示的高度
			//1.绘制外框
			drawRect(canvas,lineWidth,nXRect,nYRect,nHeightRect,nWidthRect,0);
			//2.根据数据值绘制相应颜色的柱
			if(nCtlValue>=nRuleMinY&&nCtlValue<=nRuleMaxY){//需要填充在地址范围内
				// Here too the fill hangs from the top edge.
				drawRect(canvas,lineWidth,nXRect,nYRect,nHeightRectData,nWidthRect,1);
			}else if(nCtlValue>nRuleMaxY){//超过范围就全部填充
				drawRect(canvas,lineWidth,nXRect,nYRect,nHeightRect,nWidthRect,1);
			}
		}
	}

	/**
	 * 绘制向左绘制的矩形柱形图
	 * @param canvas
	 */
	private void drawLeft(Canvas canvas,double  Data) {//double   直接的数值（共同的原数据）
		// Horizontal layout: the height is 134 units (100 for the bar, 34 for the ruler) and the
		// width is 120 units (100 for the bar, 20 for margins).
		double nHeightRect=mInfo.nHeight/134.0*100;//旧图设置的矩形高度
		double nWidthRect=mInfo.nWidth/120.0*100;//旧图设置的矩形宽度
		
		double nHeightRuler=mInfo.nHeight/134.0*34;//旧图设置的刻度轴高度
		double nWidthRuler=nWidthRect;
		//刻度轴
		
		double nXRect=(mInfo.nWidth/120.0*20)/2;//旧图设置的矩形的X轴起始点
		double nYRect=0;//旧图设置的矩形的Y轴起始点
		
		// The 20-unit margin is split evenly, so bar and ruler start 10 units in. With nWidth 240
		// they start at x 20 and the bar is 200 wide.
		double nXRuler=nXRect;
		// The ruler line sits 6 ruler units below the bar. Ticks hang down from it, majors 6 units
		// and minors 3.
		double nYRuler=nHeightRect+nHeightRuler/34.0*6;
		
		
		int scnum = mInfo.nMainScale;//标尺个数
		// Major tick spacing along x, e.g. 200 / 4 = 50.
		float lineWidth=(float) (nWidthRuler/scnum);//刻度尺的宽
		//如果显示刻度值
		if(mInfo.bShowRuleValue){
			//计算需要填充颜色的宽
			double  data = nWidthRect/100*(showShare(Data)*100);
			//1.绘制刻度尺
			int minorScnum = mInfo.nSubScale;//每个标尺的间隔数
			float lineHeight=lineWidth/minorScnum;;
			float	nTempYHeight=(float) nXRuler;
			float	nTempYMinHeight=(float) nXRuler;
			// Ticks run left to right from the bar's left edge.
			for(int m=0;m<scnum+1;m++){
				//主
				float [] pts = new float[]{nTempYHeight,(float)nYRuler,nTempYHeight,(float)(nYRuler+nHeightRuler/34.0*6)};
				drawLine(canvas,pts,mInfo.nScaleColor);
				if(m<scnum&&mInfo.bShowRuling==true){
					//辅
					for(int k=0;k<minorScnum;k++){
						float [] pts2 = new float[]{nTempYMinHeight,(float)nYRuler,nTempYMinHeight,(float)(nYRuler+nHeightRuler/34.0*6/2)};
						drawLine(canvas,pts2,mInfo.nScaleColor);
						nTempYMinHeight=nTempYMinHeight+lineHeight;
					}
				}
				nTempYHeight=nTempYHeight+lineWidth;//主刻度尺轴X轴下一个点
			}
			float [] ptsttt=new float[]{(float)nXRuler,(float)nYRuler,(float)(nXRuler+nWidthRuler),(float)nYRuler};
			drawLine(canvas,ptsttt,mInfo.nScaleColor);
			
			//2.绘制刻度值
			drawTextValue(canvas,lineWidth,nXRuler,nYRuler,nWidthRuler,nHeightRuler);
			//3.绘制矩形
			drawRect(canvas,lineWidth,nXRect,nYRect,nHeightRect,nWidthRect,0);
			//4.绘制数据矩形
			if(nCtlValue>=nRuleMinY&&nCtlValue<=nRuleMaxY){//需要填充在地址范围内
				// The fill is anchored to the bar's right edge and grows leftward. With x 20,
				// width 200 and data 50, it starts at 20 + 150 = 170.
				drawRect(canvas,lineWidth,nXRect+(nWidthRect-data),nYRect,nHeightRect,data,1);
			}else if(nCtlValue>nRuleMaxY){//超过范围就全部填充
				drawRect(canvas,lineWidth,nXRect,nYRect,nHeightRect,nWidthRect,1);
			}
		}else{//不需要显示刻度值
			nXRect=0;//旧图设置的矩形的X轴起始点
			nYRect=0;//旧图设置的矩形的Y轴起始点
			nHeightRect=mInfo.nHeight;//旧图设置的矩形高度
			nWidthRect=mInfo.nWidth;//旧图设置的矩形宽度
			// This holds the fill width, the value's share of the full view width.
			double nHeightRectData=nWidthRect/100.0*(showShare(Data)*100.0);//通过源数据刻度与目标刻度线性计算出实际显示的宽度
			//1.绘制外框
			drawRect(canvas,lineWidth,nXRect,nYRect,nHeightRect,nWidthRect,0);
			//2.根据数据值绘制相应颜色的柱
			if(nCtlValue>=nRuleMinY&&nCtlValue<=nRuleMaxY){//需要填充在地址范围内
				// Anchored to the right edge, as in the ruler path.
				drawRect(canvas,lineWidth,nXRect+(nWidthRect-nHeightRectData),nYRect,nHeightRect,nHeightRectData,1);
			}else if(nCtlValue>nRuleMaxY){//超过范围就全部填充
				drawRect(canvas,lineWidth,nXRect,nYRect,nHeightRect,nWidthRect,1);
	    	}
		}
	}

	/**
	 * 绘制向右绘制的矩形柱形图
	 * @param canvas
	 */
	private void drawRight(Canvas canvas,double Data) {
		// Horizontal bar that fills rightward from its left edge, with the ruler above it when
		// labels are shown.
		double nHeightRect=mInfo.nHeight/134.0*100;//旧图设置的矩形高度
		double nWidthRect=mInfo.nWidth/120.0*100;//旧图设置的矩形宽度
		
		double nHeightRuler=mInfo.nHeight/134.0*34;//旧图设置的刻度轴高度
		double nWidthRuler=nWidthRect;
		//刻度轴
		
		double nXRect=(mInfo.nWidth/120.0*20)/2;//旧图设置的矩形的X轴起始点
		// The bar starts below the 34-unit ruler band.
		double nYRect=nHeightRuler;//旧图设置的矩形的Y轴起始点
		
		double nXRuler=nXRect;
		// The ruler line sits 6 ruler units above the bar, and its ticks rise from it.
		double nYRuler=nYRect-nHeightRuler/34.0*6;
		
		
		int scnum = mInfo.nMainScale;//标尺个数
		float lineWidth=(float) (nWidthRuler/scnum);//刻度尺的宽
		//如果显示刻度
		if(mInfo.bShowRuleValue){
			//计算需要填充颜色区域的宽
			double data = nWidthRuler/100*(showShare(Data)*100);
			//1、绘制刻度尺
			int minorScnum = mInfo.nSubScale;//每个标尺的间隔数
			float lineHeight=lineWidth/minorScnum;;
			float	nTempYHeight=(float) nXRuler;
			float	nTempYMinHeight=(float) nXRuler;
			for(int m=0;m<scnum+1;m++){
				//主
				float [] pts = new float[]{nTempYHeight,(float)nYRuler,nTempYHeight,(float)(nYRuler-nHeightRuler/34.0*6)};
				drawLine(canvas,pts,mInfo.nScaleColor);
				if(m<scnum&&mInfo.bShowRuling==true){
					//辅
					for(int k=0;k<minorScnum;k++){
						float [] pts2 = new float[]{nTempYMinHeight,(float)nYRuler,nTempYMinHeight,(float)(nYRuler-nHeightRuler/34.0*6/2)};
						
						drawLine(canvas,pts2,mInfo.nScaleColor);
						nTempYMinHeight=nTempYMinHeight+lineHeight;
					}
				}
				nTempYHeight=nTempYHeight+lineWidth;//主刻度尺轴X轴下一个点
			}
			float [] ptsttt=new float[]{(float)nXRuler,(float)nYRuler,(float)(nXRuler+nWidthRuler),(float)nYRuler};
			drawLine(canvas,ptsttt,mInfo.nScaleColor);
			
			//2、绘制刻度值
			drawTextValue(canvas,lineWidth,nXRuler,nYRuler,nWidthRuler,nHeightRuler);
			//3、绘制矩形
			drawRect(canvas,lineWidth,nXRect,nYRect,nHeightRect,nWidthRect,0);
			//4、绘制数据矩形
			if(nCtlValue>=nRuleMinY&&nCtlValue<=nRuleMaxY){//需要填充在地址范围内
				// The fill starts at the bar's left edge with width data.
				drawRect(canvas,lineWidth,nXRect,nYRect,nHeightRect,data,1);
			}else if(nCtlValue>nRuleMaxY){//超过范围就全部填充
				drawRect(canvas,lineWidth,nXRect,nYRect,nHeightRect,nWidthRect,1);
	    	}
		}else{
			nXRect=0;//旧图设置的矩形的X轴起始点
			nYRect=0;//旧图设置的矩形的Y轴起始点
			nHeightRect=mInfo.nHeight;//旧图设置的矩形高度
			nWidthRect=mInfo.nWidth;//旧图设置的矩形宽度
			//计算需要填充颜色区域的宽
			double data = nWidthRect/100*(showShare(Data)*100);
			drawRect(canvas,lineWidth,nXRect,nYRect,nHeightRect,nWidthRect,0);
			//2.根据数据值绘制相应颜色的柱
			if(nCtlValue>=nRuleMinY&&nCtlValue<=nRuleMaxY){//需要填充在地址范围内
				drawRect(canvas,lineWidth,nXRect,nYRect,nHeightRect,data,1);
			}else if(nCtlValue>nRuleMaxY){//超过范围就全部填充
				drawRect(canvas,lineWidth,nXRect,nYRect,nHeightRect,nWidthRect,1);
			}
		}
	}
	/**
	 * 绘制刻度值序列
	 * @param canvas			画布
	 * @param lineLength		主刻度线刻度长度
	 * @param nXRuler			　刻度轴的X轴开始位置
	 * @param nYRuler			　刻度轴的Y轴开始位置
	 * @param nWidthRuler		　刻度轴的宽
	 * @param nHeightRuler	　刻度轴的高
	 */
	private void drawTextValue(Canvas canvas,double lineLength,double nXRuler,double  nYRuler,double  nWidthRuler,double  nHeightRuler){
		// Builds nMainScale + 1 labels and places them along the ruler, stepping by lineLength,
		// the caller's major tick spacing. The order matches the bar's fill direction.
		if(mInfo.bShowRuleValue){
			double eShowMax=mInfo.eShowMax;//旧图设置的显示最大值
			double eShowMin=mInfo.eShowMin;//旧图设置的显示最小值
			int nMainScale=mInfo.nMainScale;//主刻度数量
			//画刻度值
			Paint mRuleTextPaint = new Paint();
			mRuleTextPaint.setAntiAlias(true);
			mRuleTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			mRuleTextPaint.setColor(mInfo.nScaleColor);
			// Text size is looked up from AKScreenManager by the configured nTextSize.
			mRuleTextPaint.setTextSize(AKScreenManager.getInstance().getFontSize(mInfo.nTextSize));
			mRuleTextPaint.setTextAlign(Paint.Align.CENTER);
			//需要画的刻度值:根据范围取值和主刻度数量来确定每个刻度上的值
			//( 最大值-最小值 )/分段数 = 每个刻度的
			double nRuleValue=(eShowMax-eShowMin)/nMainScale;
			// The middle labels accumulate in int, so each step truncates. Only the two ends take
			// the exact min and max.
			int tempShowValues=(int)eShowMin;				
			// The first baseline is half a font height below the ruler top, so a label sits
			// roughly centred on its tick. Only the vertical directions use this value.
			float nYHeight=(float) (getFontHeight(mRuleTextPaint)/2+nYRuler);
			float nXWidth=(float) nXRuler;
			double yHeightArray[] = new double[nMainScale+1];
			// Example: min 0, max 10 and 3 scales give middle entries 3 and then (int)6.333 = 6,
			// so the labels are 0, 3, 6, 10.
			for(int k=0;k<yHeightArray.length;k++){
				if(k==0){//填入最小值
					yHeightArray[k]=eShowMin;
				}else if(k==nMainScale){//填入最大值
					yHeightArray[k]=eShowMax;
				}else{//中间值（由于显示的时候可能把其他无关的小数点挤到屏幕上，所以这里一定要转成int型）
					yHeightArray[k]=tempShowValues;
				}
				tempShowValues=(int) (tempShowValues+nRuleValue);						
			}
			//draw YValue
			double nXRulerValue,nYRulerValue,heightRulerValue,widthRulerValue;
			// Labels go from last to first, so the maximum sits at the top tick, matching a bar
			// that fills upward.
			if(mInfo.eDirection==0){//向上
				nXRulerValue=nXRuler-nWidthRuler;
				nYRulerValue=nYRuler+getFontHeight(mRuleTextPaint)/2;			
				heightRulerValue=nHeightRuler/mInfo.nMainScale;
				// The centre-aligned text lands at nXRuler - nWidthRuler + 22 units: with the
				// drawUp example, 28 - 34 + 22 = 16.
				widthRulerValue=nWidthRuler/34*22;
				for(int i=yHeightArray.length-1;i>=0;i--){
					Paint mPaint=new Paint();
					mPaint.setAntiAlias(true);					
					mPaint.setAlpha(0);
					Rect rect=new Rect((int)nXRulerValue,(int)nYRulerValue,(int) widthRulerValue,(int)heightRulerValue);
					canvas.drawRect(rect, mPaint);					
					// Values print as truncated ints, so even the exact ends lose any fraction:
					// 9.8 shows as 9.
					canvas.drawText((int)yHeightArray[i]+"",(int)(nXRulerValue+widthRulerValue), (int)(nYHeight), mRuleTextPaint);
					nYHeight=(float) (nYHeight+lineLength);
				}
			}else if(mInfo.eDirection==1){//向下
				nXRulerValue=nXRuler+nWidthRuler/34*6;
				nYRulerValue=nYRuler;
				heightRulerValue=nHeightRuler/mInfo.nMainScale;
				widthRulerValue=nWidthRuler/34*22;
				// The minimum comes first at the top tick, matching a bar that fills downward from
				// its top.
				for(int i=0;i<yHeightArray.length;i++){
					Paint mPaint=new Paint();
					mPaint.setAntiAlias(true);		
					mPaint.setAlpha(0);
					Rect rect=new Rect((int)nXRulerValue,(int)nYRulerValue,(int) widthRulerValue,(int)heightRulerValue);
					canvas.drawRect(rect, mPaint);					
					// The text centre sits 6 + 22/3 ruler units right of the ruler line.
					canvas.drawText((int)yHeightArray[i]+"",(int)(nXRulerValue+widthRulerValue/3), (int)(nYHeight), mRuleTextPaint);
					nYHeight=(float) (nYHeight+lineLength);
				}
			}else if(mInfo.eDirection==2){//向左
				nXRulerValue=nXRuler;
				nYRulerValue=nYRuler+nHeightRuler/34*6;
				widthRulerValue=nWidthRuler/mInfo.nMainScale;
				heightRulerValue=nHeightRuler/34*22;
				// The maximum comes first at the leftmost tick, matching the leftward fill that
				// starts at the right edge.
				for(int i=yHeightArray.length-1;i>=0;i--){
					Paint mPaint=new Paint();
					mPaint.setAntiAlias(true);					
					mPaint.setAlpha(0);
					Rect rect=new Rect((int)nXRulerValue,(int)nYRulerValue,(int) widthRulerValue,(int)heightRulerValue);
					canvas.drawRect(rect, mPaint);					
					// The baseline sits 6 + 11 ruler units below the ruler line, under the
					// downward ticks.
					canvas.drawText((int)yHeightArray[i]+"",(int)(nXWidth), (int)(heightRulerValue/2+nYRulerValue), mRuleTextPaint);
					nXWidth=(float) (nXWidth+lineLength);
				}
			}else if(mInfo.eDirection==3){//向右
				nXRulerValue=nXRuler;
				nYRulerValue=nYRuler-nHeightRuler/34*22;
				widthRulerValue=nWidthRuler/mInfo.nMainScale;
				heightRulerValue=nHeightRuler/34*22;
				// The minimum comes first at the leftmost tick, matching the rightward fill.
				for(int i=0;i<yHeightArray.length;i++){
					Paint mPaint=new Paint();
					mPaint.setAntiAlias(true);					
					mPaint.setAlpha(0);
					Rect rect=new Rect((int)nXRulerValue,(int)nYRulerValue,(int) widthRulerValue,(int)heightRulerValue);
					canvas.drawRect(rect, mPaint);					
					// The baseline sits about 14.7 ruler units (22 - 22/3) above the ruler line,
					// clear of the rising ticks.
					canvas.drawText((int)yHeightArray[i]+"",(int)(nXWidth), (int)(heightRulerValue/3+nYRulerValue), mRuleTextPaint);
					nXWidth=(float) (nXWidth+lineLength);
				}
			}
		}
		
	}


	/**
	 * 绘制刻度线
	 * @param canvas 画布
	 * @param pts 线条坐标
	 * @param color 设定线条颜色
	 */
    private void drawLine(Canvas canvas,float[] pts,int color){
   	 // Draws 1-pixel lines with a new paint on each call. pts holds groups of x0, y0, x1, y1, and
   	 // each caller here passes a single segment.
   	 Paint mLinePaint = null;
   	 mLinePaint = new Paint();
   	 mLinePaint.setAntiAlias(true);
   	 mLinePaint.setStyle(Paint.Style.STROKE);
   	 mLinePaint.setColor(color);
        mLinePaint.setStrokeWidth(1);

        canvas.drawLines(pts, mLinePaint);
        
    }

    // 返回指定笔的文字高度
    private int getFontHeight(Paint pen) {
        // ascent is negative, so descent - ascent is the full line height, rounded up: ascent
        // -11.2 and descent 2.9 give 15.
        Paint.FontMetrics fm = pen.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }
    
	/**
	 * 外部接口(update)
	 * @param _nctrl		(地址的地址值，源数据刻度)
	 * @param nRuleMinY		(地址范围的最小值,源数据刻度)
	 * @param nRuleMaxY		(地址范围的最大值,源数据刻度)
	 */
	public void update(double _nctrl,double nRuleMinY,double nRuleMaxY){
		// All three fields change before postInvalidate, so the next draw sees the value and range
		// together. postInvalidate can be called from a non-UI thread, and the redraw runs later
		// on the UI thread.
		nCtlValue=_nctrl;
		this.nRuleMaxY=nRuleMaxY;
		this.nRuleMinY=nRuleMinY;
		postInvalidate();
	}
	
	/**
	 * 单位转换
	 * 通过计算需要转换的值（源数据刻度）把最大值、最小值转换到目标刻度
	 * 原最大值-原最小值---------目标最大值-目标最小值
	 * 原需要转换值-原最小值 ------目标转换值-目标最小值
	 * (目标最大值-目标最值)/(原最大最小值)=(目标转换值-目标最小值)/(原需要转换值-原最小值)
	 * @param addressValueSource	需要转换的数据源，源数据刻度
	 * @return 转换并四舍五入后的显示值
	 */
	private double showScale(double addressValueSource){
		/** 原数据刻度源
		 * addressValueSource		地址值
		 * sourceMax	　　　　　　原最大值
		 * sourceMin	　　　　　　原最小值
		 */
		double sourceMax = mInfo.eSourceMax;
		// A linear map from the source range to the display range, followed by rounding to a whole
		// number.
		double sourceMin = mInfo.eSourceMin;
		/** 显示
		 * showMax	　　　　　用户设置的显示最大值
		 * showMin	　　　　　用户设置的显示最小值 
		 */
		double showMax = mInfo.eShowMax;
		double showMin = mInfo.eShowMin;

		double showInt=0;
		//如果最大值减最小值为零代表不需要转换
		if((sourceMax-sourceMin)!=0){
			//目标值	已知目标最大最小值，	可以计算出目标值
			//		通过原数据刻度最大最小值	比给出目标值（要翻译成目标数据的）在原数据刻度中所在的比例
			showInt=((showMax-showMin)/(sourceMax-sourceMin))*(addressValueSource-sourceMin)+showMin;
			//(目标最大值-目标最值)/(原最大最小值)=(目标转换值-目标最小值)/(原需要转换值-原最小值)
		}else {
			// A zero-width source range passes the value through unchanged, but it is still
			// rounded below.
			showInt=addressValueSource;
		}

		String baseStr = String.valueOf(showInt);
		//判断是否含有小数点
		if(baseStr.indexOf(".") != -1){
			BigDecimal b;
			try {
				b = new BigDecimal(showInt);
				//获取四舍五入的数值---不带小数
				// ROUND_HALF_UP四舍五入，ROUND_DOWN不进位
				showInt = b.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
			} catch (Exception e) {
				// If rounding fails, the unrounded value is returned.
				e.printStackTrace();
			}
		}
		return showInt;
	}
	
}
