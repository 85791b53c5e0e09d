/*
 * Converts between raw big-endian byte arrays, numbers and text in hex, octal and BCD form, for
 * device addresses whose kind is given by a DataType code. The byte readers fold bytes most
 * significant first into a short, int or long, and the width of that accumulator decides whether a
 * value comes back signed or wrapped. byteToValue picks the reader for an AddrInfo's type, and
 * getMinNumber/getMaxNumber give the matching value range. The string converters keep only the
 * trailing digits that fit a 16- or 32-bit point and cap results at the unsigned maximum. No state
 * is kept, so calls can come in any order.
 */
package com.ixdavo.util;

import com.ixdavo.cenum.DataType;
import com.ixdavo.info.AddrInfo;

public class AKAddrTools {
	
	public AKAddrTools() {
	}
	
	//将byte[]型转换为short
	public short BytetoShort(byte[] bts){
		if(bts == null){
			return 0;
		}
		
		// Each byte is shifted into place most significant first, so {0x01, 0x02} gives 0x0102 =
		// 258. The compound += narrows to 16 bits, so in a longer array the leading bytes are
		// shifted out.
		short len = (short)bts.length;
		short rt = 0;
		short v = 0;
		short mv = len;
		for(short i = 0; i < len; i++){
			// Masking with 0xff stops a negative byte from sign-extending.
			v = (short)(0x000000ff & bts[i]);
			rt += v << ((mv - 1) * 8);
			mv--;
		}
		
		return rt;
	}
	
	//将byte[]型转换为int
	public int BytetoInt(byte[] bts){
		if(bts == null){
			return 0;
		}
		
		int len = bts.length;
		int rt = 0;
		int v = 0;
		int mv = len;
		for(int i = 0; i < len; i++){
			// With an int accumulator, two bytes {0xFF, 0xFE} read as 65534, while four bytes
			// {0xFF, 0xFF, 0xFF, 0xFE} wrap to -2.
			v = 0x000000ff & bts[i];
			rt += v << ((mv - 1) * 8);
			mv--;
		}
		
		return rt;
	}
	
	//将byte[]型转换为short
	public int ByteToShort(byte[] bts){
		if(bts == null){
			return 0;
		}
		
		int len = bts.length;
		// The sum is kept in a short, so {0xFF, 0xFE} becomes -2 before widening to the int return
		// type. byteToValue relies on this sign extension for INT16.
		short rt = 0;
		short v = 0;
		int mv = len;
		for(int i = 0; i < len; i++){
			v = (short)(0x000000ff & bts[i]);
			rt += v << ((mv - 1) * 8);
			mv--;
		}
		
		return rt;
	}
	
	//将byte[]型转换为long
	public long Bytetolong(byte[] bts){
		
		if(bts == null){
			return 0;
		}
		
		int len = bts.length;
		long rt = 0;
		long v = 0;
		int mv = len;
		for(int i = 0; i < len; i++){
			// v is a long, so the shift runs in 64 bits and four 0xFF bytes give 4294967295 rather
			// than -1.
			v = (0x000000ff & bts[i]);
			rt = rt + (v << ((mv - 1) * 8));
			mv--;
		}
		
		return rt;
	}
	
	public long BytetoLong(byte[] b) {
		long iOutcome = 0;
		byte bLoop;
		
		if (b == null)
			return 0;
		
		int len = b.length; 
		long mv = len;// 将byte中的每一个8位申明成一个8位内嵌值.
		for (int i = 0; i < len; i++) {
			bLoop = b[i];
			// The cast to long comes before the shift, so up to eight bytes keep their weight,
			// just as in Bytetolong.
			iOutcome += (long)(bLoop & 0xFF) << (8 * (mv - 1));
			mv--;
		}
		return iOutcome;
	}

	// 将int型转换为byte[]
	public byte[] InttoByte(long u, int len){
		byte[] bt = null;
		
		// Only lengths 1, 2 and 4 are handled, and any other len returns null. Bytes are most
		// significant first, so u = 0x1234 with len 2 gives {0x12, 0x34}.
		switch(len)
		{
		case 1:
			bt = new byte[]{
					(byte) (0xff & u)
			};
			break;
		case 2:
			bt = new byte[]{
					(byte) ((0xff00 & u) >> 8),
					(byte) (0xff & u)
			};
			break;
		case 4:
			bt = new byte[]{
					(byte) ((0xff000000 & u) >> 24),
					(byte) ((0xff0000 & u) >> 16),
					(byte) ((0xff00 & u) >> 8),
					(byte) (0xff & u)
			};
			break;
		default:
			break;
		}
		
		return bt;
	}
	
	
	/**************************************************************************
	* 函数名称；bcdStrToInt											
	* 
	* 描述：	功能；	将BCD字符转成整数									*
	* 														*
	* 输入:		字符类型的BCD数据, 要转换的数据点类型所占的二进制位数		数据点类型如: 8、16、32位 *
	* 																*
	* 输出:		BCD码所对应的整数, 错误返回0										*
	* 													
	* 返回值:	BCD码所对应的整数值，错误返回0*/					
	public long bcdStrToInt(String sInputStr, int len)
	{
		long nBcdValue = 0;				//计算得出BCD值
	
		int nStrLen = sInputStr.length();	//输入字符串长度
		
		if (nStrLen == 0)		//字符串为空
		{
			nBcdValue = 0;
			return nBcdValue;
		}
		
		// Each BCD digit takes 4 bits, so len/4 trailing characters are kept. For example,
		// "001234" with len 16 keeps "1234".
		int nStartIndex = nStrLen - (len/4);
		
		if (nStartIndex < 0)
			nStartIndex = 0;
		
		//对于此向后的数据有效数据有： 8位 -(0),(1)	16位 -(0),(1,2,3,4)	32位 -(0,1,2,3,4,5,6,7)
		String s = sInputStr.substring(nStartIndex, nStrLen);
		
		try
		{
			// The digits are parsed as hex so that each decimal digit lands in its own nibble, and
			// "1234" becomes 0x1234 = 4660. Text that does not parse gives 0.
			nBcdValue = Long.valueOf(s, 16);
		}
		catch(Exception e)
		{
			nBcdValue = 0;
		}
			
		return nBcdValue;
	}
	
	/**************************************************************************
	* 函数名称：intToBcdStr																
	 * 描述：	功能；		字符转换成BCD码，超过返回ERROR							*
	 * 															*
	 * 输入:	字符整数 														*
	 * 																	*
	 * 输出：	字符整数对应的 BCD码字符串(十进制) ，表示错误返回ERROR			*
	**************************************************************************/
	public String intToBcdStr(long nInputValue, boolean bSuccess)
	{
		String sOutStr = "";
		String sOutStr1 = "ERROR";
		
		try{	
			// Every nibble of the 32-bit value is checked for a digit above 9.
			long iHight24Bit = nInputValue/16;
			long i24Value = nInputValue%16;
			//个位bcd数据>=0xA
			if(i24Value>9)
			{				
				return sOutStr1;
			}
			
			for (int i = 0; i < 8; i++)
			{
				// The loop tests nibbles 1 through 8 of the original value one at a time, and any
				// nibble of 0xA or above rejects the value. For example, 0x12A4 fails at nibble 1.
				long i24HValue = (iHight24Bit>>(i*4))%16;
				if(i24HValue>=0xA)
				{
					return sOutStr1;
				}
			}
			
			// Once every nibble is a decimal digit, the hex text reads as the BCD digits
			// themselves: 0x1234 gives "1234".
			sOutStr = Long.toString(nInputValue, 16);	
			if("".equals(sOutStr))
			{
				sOutStr = "ERROR";					
			}
		}catch(Exception e)
		{ 
			e.printStackTrace();
			sOutStr = "ERROR";
			if("".equals(sOutStr))
			{
				sOutStr = "ERROR";					
			}
		}
		
		return sOutStr;
	}
	
	/**************************************************************************
	* 函数名称：hexStrToInt																
	 * 描述：	功能；		将16进制字符转成对应的10进制整数						*
	 * 															*
	 * 输入:	字符类型的16进制数据 , 数据点类型所占的二进制位数					*
	 * 																	*
	 * 输出：	16进制码所对应的10进制整数, 格式错误时抛出异常						*
	**************************************************************************/
	public long hexStrToInt(String sInputStr, int len)
	{
		// Any width other than 16 or 32 returns 0 before the string is read.
		if (len != 16 && len !=32)
			return 0;
		
		long nHexValue = 0;				//计算地的10进制值
	
		int nStrLen  = sInputStr.length();//长度
		
		if(nStrLen==0)
		{
			nHexValue = 0;
			return nHexValue;
		}
		
		int nStartIndex = nStrLen - len/4;
		
		if (nStartIndex < 0)
			nStartIndex = 0;
		
		//对于16位 -- 4位；  32位 -- 8位  这里位指的是16进制字符位数，不是二进制位数
		String s = sInputStr.substring(nStartIndex, nStrLen);
	
		//转换成功，如果不成功，此方法将抛出一个异常
		nHexValue = Long.valueOf(s, 16);
		
		// The double bound is compared against the long by widening, and a value above 2^16-1 or
		// 2^32-1 is set to that bound.
		double nMax;
		if (len == 16)
		{
			nMax  = Math.pow(2,16) - 1;
			if(nHexValue>nMax)
			{
				nHexValue = (long) nMax;
			}
		}
		
		else if (len == 32)
		{
			nMax  = Math.pow(2,32) - 1;
			if(nHexValue>nMax)
			{
				nHexValue = (long) nMax;
			}
		}
		
		return nHexValue;
	}
	
	/**************************************************************************
	 * 函数名称：intToHexStr																			
	 * 描述：	功能；		10进制整数转成对应的16进制字符串形式					*
	 * 															*
	 * 输入:	字符类型的整数 														*
	 * 																	*
	 * 输出：	整数对应的16进制字符串												*
	**************************************************************************/
	public String intToHexStr(long nInputValue)
	{
		String sOutStr = null;				//转换结果，16进制数字
		// Values above 0xFFFFFFFF print as "ffffffff". For example, 255 gives "ff".
		double nMax = Math.pow(2,32) - 1;
		
		if(nInputValue>nMax)
		{
			sOutStr = Long.toString((long) nMax, 16);
		}
		else 
		{
			sOutStr = Long.toString(nInputValue, 16);
		}
		
		return sOutStr;
	}
	 
	/**************************************************************************
	* 函数名称：octStrToInt																
	 * 描述：	功能；		将8进制字符为对应的10进制整数							*
	 * 															*
	 * 输入: 	字符类型的8进制数据														*
	 * 																	*
	 * 输出：	对应的整数值，错误返回0												*
	**************************************************************************/
	public long octStrToInt(String sInputStr, int len)
	{
		int nTmpLen;					//字符串长度
			
		// Six octal digits cover 16 bits (177777 = 65535), and eleven cover 32 bits (37777777777 =
		// 4294967295).
		if(len == 16)			
			nTmpLen = 6;			
		else if (len == 32)
			nTmpLen = 11;				
		else
			return 0;
		
		long nOctValue = 0;					//计算地的10进制值
		int nStrLen  = sInputStr.length();		//长度
		if (nStrLen == 0)
		{	
			nOctValue = 0;			
			return nOctValue;	//字符串为空
		}
		
		int nStartIndex = nStrLen - nTmpLen;
		
		if (nStartIndex < 0)
			nStartIndex = 0;
		
		String s = sInputStr.substring(nStartIndex, nStrLen);
		
		try
		{
			// A parse failure prints the stack trace and gives 0.
			nOctValue = Long.valueOf(s, 8);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			nOctValue = 0;
		}
		
		double nMax;
		if (len == 16)
		{
			nMax = Math.pow(2, 16) - 1;
			// Six octal digits can reach 777777 = 262143, so this cap matters. For example,
			// "777777" with len 16 returns 65535.
			if (nOctValue > nMax)
			{
				nOctValue = (long) nMax;
			}
		}
		
		else if (len == 32)
		{
			nMax = Math.pow(2, 32) - 1;
			if (nOctValue > nMax)
			{
				nOctValue = (long) nMax;
			}
		}
		
		return nOctValue;
	}

	/**************************************************************************
	* 函数名称：intToOctStr																
	 * 描述：	功能；		10进制整数转成对应的8进制字符串形式					*
	 * 															*
	 * 输入:	字符类型的整数														*
	 * 																	*
	 * 输出:	整数对应的8进制字符串												*
	**************************************************************************/
	public String intToOctStr(long nInputValue)
	{
		String sOutStr = null;		//转换结果，8进制数字
		// Values above 4294967295 print as "37777777777".
		double nMax = Math.pow(2,32) - 1;
		
		if(nInputValue>nMax)
		{
			sOutStr = Long.toString((long) nMax, 8);
		}
		else 
		{
			sOutStr = Long.toString(nInputValue, 8);
		}
		
		return sOutStr;
	}

	/**************************************************************************
	* 函数名称：floatToByte																
	 * 描述：	功能；		 浮点型转换成字节							*
	 * 															*
	 * 输入:	浮点型数据														*
	 * 																	*
	 * 输出：	字节数组												*
	**************************************************************************/
	public byte[] floatToByte(float v) {
		// Writes the IEEE 754 bits most significant first, so 1.0f (0x3F800000) gives {0x3F, 0x80,
		// 0, 0}. byteToFloat reverses this.
		return InttoByte(Float.floatToIntBits(v),4);
	}
	
	/**************************************************************************
	 * 函数名称：longToByte																
	 * 描述：	功能；		 长整型低32位转换成字节，0返回null							*
	 * 															*
	 * 输入:	长整型数据														*
	 * 																	*
	 * 输出：	字节数组												*
	**************************************************************************/
	public byte[] longToByte(long v){
		// Zero gives null rather than four zero bytes. Other values keep only their low 32 bits,
		// most significant first.
		if (v == 0) {
			return null;
		}
		return new byte[] { (byte) (v >> 24), (byte) (v >> 16),
				(byte) (v >> 8), (byte) (0xff & v) };
	}
	
	/**************************************************************************
	 * 函数名称：byteToFloat																
	 * 描述：	功能；		浮点型字节还原成浮点型数据							*
	 * 															*
	 * 输入:	字节数组														*
	 * 																	*
	 * 输出：	浮点型数据												*
	**************************************************************************/
	public float byteToFloat(byte[] v) {
		float iRetValue = 0;
		if ((v != null) && (v.length == 4)) {
			// Each byte is masked after shifting so that a negative byte cannot spread sign bits
			// into higher positions. A null array or any length other than 4 returns 0.0f.
			int newV = v[3] & 0xFF | ((0xFF00 & (v[2] << 8))
					| 0xFF0000 & (v[1] << 16)) | ((0xFF000000 & (v[0] << 24)));
			iRetValue = Float.intBitsToFloat(newV);
		}
		return iRetValue;
	}
	
	/**************************************************************************
	 * 函数名称：modifyAscii																
	 * 描述：	功能；		ACSII码							*
	 * 															*
	 * 输入:	字节数组														*
	 * 																	*
	 * 输出：	字节数组												*
	**************************************************************************/
	public byte[] modifyAscii(byte[] a){
		// The result has one slot per non-zero byte and takes the leading bytes of a, so trailing
		// zero padding is removed: {0x41, 0x42, 0, 0} gives {0x41, 0x42}.
		int j = 0;
		for(int i = 0; i < a.length; i++){
			if(a[i] != 0){
				j++;
			}
		}
		byte[] c = new byte[j];
		for(int i = 0; i < j; i++){
			c[i] = a[i];
		}
		return c;
	}
	
	/**************************************************************************
	 * 函数名称：ByteToString																
	 * 描述：	功能；		byte to String							*
	 * 															*
	 * 输入:	字节数组														*
	 * 																	*
	 * 输出：	String									*
	**************************************************************************/
	public String ByteToString(byte[] data){
		String str = new String();
		// Each byte is appended as its signed decimal number with no separator, so {1, -1} gives
		// "1-1".
		for(byte i:data){
			str += i;
		}
		
		return str;
	}
	
	/**
	 * A type code not listed here gives 0. The FLOAT bounds reuse the 32-bit int range.
	 */
	public double getMinNumber(int dataType){
		double temp = 0;
		switch(dataType){
		case DataType.HEX16:
			temp = 0;
			break;
		case DataType.HEX32:
			temp = 0;
			break;
		case DataType.BCD16:
			temp = 0;
			break;
		case DataType.BCD32:
			temp = 0;
			break;
		case DataType.INT16:
			temp = -32768;
			break;
		case DataType.INT32:
			temp = -2147483648;
			break;
		case DataType.UINT16:
			temp = 0;
			break;
		case DataType.UINT32:
			temp = 0;
			break;
		case DataType.FLOAT:
			temp = -2147483648;
			break;
		// These are printed as 0 here.
		case DataType.OTC16:
			temp = 0;
			break;
		case DataType.OTC32:
			temp = 0;
			break;
		}
		
		return temp;
	}
	
	/**
	 * The octal limits hold the octal digits written as decimal numbers: 177777 for 16 bits and
	 * 37777777777 for 32 bits. The BCD limits are all nines, with 4 and 8 digits.
	 */
	public double getMaxNumber(int dataType){
		double temp = 0;
		switch(dataType){
		case DataType.HEX16:
			temp = 65535;
			break;
		case DataType.HEX32:
			temp = 4294967295.0;
			break;
		case DataType.BCD16:
			temp = 9999;
			break;
		case DataType.BCD32:
			temp = 99999999;
			break;
		case DataType.INT16:
			temp = 32767;
			break;
		case DataType.INT32:
			temp = 2147483647;
			break;
		case DataType.UINT16:
			temp = 65535;
			break;
		case DataType.UINT32:
			temp = 4294967295.0;
			break;
		case DataType.FLOAT:
			temp = 2147483647;
			break;
		case DataType.OTC16:
			temp = 177777;
			break;
		case DataType.OTC32:
			temp = 37777777777.0;
			break;
		}
		
		return temp;
	}
		
	public double byteToValue(AddrInfo addr){
		double v = 0;
		
		// The reader follows the signedness of the type. INT16 sign-extends through the short
		// result, INT32 wraps through int, and UINT32/BCD32/OTC/HEX use the long reader so they
		// stay positive. An unmatched type gives 0.
		if(addr.eDateType == DataType.BCD16){// bcd16
			v = BytetoInt(addr.address);
		}else if(addr.eDateType == DataType.BCD32){// bcd32
			v = Bytetolong(addr.address);
		}else if(addr.eDateType == DataType.OTC16 || addr.eDateType == DataType.OTC32){// oct
			v = Bytetolong(addr.address);
		}else if(addr.eDateType == DataType.INT16){// int16
			v = ByteToShort(addr.address);
		}else if(addr.eDateType == DataType.UINT16){// uint16
			v=BytetoInt(addr.address);
		}else if(addr.eDateType == DataType.HEX16 || addr.eDateType == DataType.HEX32){// hex
			v = Bytetolong(addr.address);
		}else if(addr.eDateType == DataType.INT32){// int32
			v = BytetoInt(addr.address);
		}else if(addr.eDateType == DataType.UINT32){// uint32
			v = Bytetolong(addr.address);
		}else if(addr.eDateType == DataType.FLOAT){
			v = byteToFloat(addr.address);
		}
		
		return v;
	}
	
	//判断number是否能转换为十六进制
	public boolean isShiLiu(int number){
		boolean iRet = false;
		try{
			// The decimal text of number is reparsed as hex. Every decimal digit is a valid hex
			// digit, so the only thing that fails is overflow: 12345678 gives true, while 99999999
			// gives false because 0x99999999 is larger than the int range.
			Integer.parseInt(""+number,16);
			iRet = true;
		}catch(Exception ex){
			iRet = false;
		}
		return iRet;
	}
	
	//判断number是否能转换为八进制
	public boolean isBa(int number){
		boolean iRet = false;
		try{
			// The decimal text is reparsed as octal, so any digit 8 or 9 fails: 17 gives true and
			// 18 gives false.
			Integer.parseInt(""+number,8);
			iRet = true;
		}catch(Exception ex){
			iRet = false;
		}
		return iRet;
	}
}
