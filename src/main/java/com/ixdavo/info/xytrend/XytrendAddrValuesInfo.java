package com.ixdavo.info.xytrend;

/**
 * XY走势  addr 最大 最小值信息类
 */
public class XytrendAddrValuesInfo {
	
		/**
		 * sourceMin ：X轴（地址量范围：最小）
		 */

		public double mSourceMinX;

		/**
		 * sourceMax ：X轴（地址量范围：最大）
		 */

		public double mSourceMaxX;

		/**
		 * DisplayMin ：X轴（地址量范围：最小）
		 */

		public double mDisplayMinX;

		/**
		 * DisplayMax ：X轴（地址量范围：最大）
		 */

		public double mDisplayMaxX;
		/**
		 * sourceMin ：Y轴（地址量范围：最小）
		 */

		public double mSourceMinY;

		/**
		 * sourceMax ：Y轴（地址量范围：最大）
		 */

		public double mSourceMaxY;

		/**
		 * DisplayMin ：Y轴（地址量范围：最小）
		 */

		public double mDisplayMinY;

		/**
		 * DisplayMax ：Y轴（地址量范围：最大）
		 */

		public double mDisplayMaxY;
}
