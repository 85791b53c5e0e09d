/*
 * Builds request parameter strings from name/value pairs and parses server replies into a result
 * code and a data string. Both methods choose their format or fields by action name.
 */
package com.ixdavo.client;

import java.util.ArrayList;

import org.json.JSONObject;

public class JsonTools {

	private static String TAG = "IxdavoClient";
	private static JsonTools sInstance = null;
	
	public synchronized static JsonTools getInstance() {
		if (null == sInstance) {
			sInstance = new JsonTools();
		}
		return sInstance;
	}
	/**
	 * 将List<String[]> 转换为string 
	 * return 转换之后的字符串 
	 */
	public String getString(ArrayList<String[]> list,String action) {
		String data="";
		try {
			int len = list.size();
			StringBuffer sbuffer = new StringBuffer();
			// cnntadd and cnntdelete give query form, e.g. "a=1&b=2"; every other action gives a
			// one-object JSON array such as [{"a":"1","b":"2"}], with values inserted unescaped.
			// An empty list yields "" or "[{}]".
			if(action.equals("cnntadd")||action.equals("cnntdelete")){
				for (int i = 0; i < len; i++) {
					String[] temp = list.get(i);
					sbuffer.append(temp[0]+"=");
					sbuffer.append(temp[1]);
					if (i != len - 1) {
						sbuffer.append("&");
					}
				}
			}else{
				sbuffer.append("[{");
				for (int i = 0; i < len; i++) {
					String[] temp = list.get(i);
					sbuffer.append("\""+temp[0]+"\"");
					sbuffer.append(":");
					sbuffer.append("\""+temp[1]+"\"");
					if (i != len - 1) {
						sbuffer.append(",");
					}
				}
				sbuffer.append("}]");
			}
			return sbuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return data;
	}
	
	/**
	 * 解析从服务器返回的json字符串
	 * @param	json  json 字符串
	 *  return   返回 result 和 data
	 */
	public String[] getInfo(String action,String json)
	{
		String[] datas = null;
		// Null or empty input returns null; a later failure returns two null slots.
		if(json != null && !json.equals(""))
		{
			datas = new String[2];
			try {	
				// Each name is assumed to start the text, followed by one separator. The cut is
				// the name length plus one, wherever the name was found.
				int idx = json.indexOf("userextend");
				if(idx >-1){
					json = json.substring(11);
				}				 
				if(action.equals("pushget")){
					idx = json.indexOf("pushget");
					if(idx>-1)
						json = json.substring(8);
				}else if(action.equals("cnntadd")){
					idx = json.indexOf("cnntadd");
					if(idx>-1)
						json = json.substring(8);
				}else if(action.equals("cnntdelete")){
					idx = json.indexOf("cnntdelete");
					if(idx>-1)
						json = json.substring(11);
				}else if(action.equals("cnntlcldelete")){
					idx = json.indexOf("cnntlcldelete");
					if(idx>-1)
						json = json.substring(14);
				}else if(action.equals("cnntquery")){
					// For example, "cnntquery:{...}" cut at 10 leaves the JSON object.
					idx = json.indexOf("cnntquery");
					if(idx>-1)
						json = json.substring(10);
				}
				JSONObject jo = new JSONObject(json);
				String result = jo.getString("result");
				String data = "";
				try {
					// A non-zero result leaves data empty. cnntadd and cnntquery read clientaddr,
					// the delete actions keep "", and others read data. A missing field is caught
					// here, so the result code is still returned.
					if(result.equals("0")){
						if(action.equals("cnntadd")||action.equals("cnntquery")){
							data=jo.getString("clientaddr");
						}else if(!action.equals("cnntdelete") && !action.equals("cnntlcldelete")){
							data = jo.getString("data");
						}
					}else{
						data="";
					}
				} 
				catch (Exception e) {
					e.printStackTrace();
				}	
				if(action.equals("login")) {
					// A successful login drops the first 15 and last 3 characters.
					if(result.equals("0"))
						data = data.substring(15, data.length()-3);
					else
						data = "";
				}
				else if(action.equals("devquery")){
					
				}
				// Both slots are set only after parsing and the login cut succeed, so any
				// exception before this leaves both null.
				datas[0] = result;
				datas[1] = data;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}
}
