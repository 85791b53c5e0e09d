/*
 * Keeps a single process-wide instance that reads and writes string settings in the private
 * "saveUser" preferences file. init must be called with a Context before reads or writes take
 * effect, and only its first call counts.
 */
package android.androidVNC;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {  
	  
    private Context mContext;  
    private SharedPreferences sp;  
    private SharedPreferences.Editor editor;  
    private static SharePreferenceUtil sInstance = null;  
    private boolean inited = false;
    
    private SharePreferenceUtil(){  
          
    }  
    /** 
     * 获取单例对象 
     */  
    public static synchronized SharePreferenceUtil getInstance(){  
        if(sInstance==null)  
            sInstance = new SharePreferenceUtil();  
        return sInstance;  
    }  
      
    /** 
     * 初始化 
     */  
    public void init(Context ctx){
    	// Later init calls are ignored, so the first Context stays in use.
    	if(!inited){
    		inited = true;
            mContext = ctx;  
            sp = mContext.getSharedPreferences("saveUser", Context.MODE_PRIVATE);  
            editor = sp.edit();
    	}
    }  
  
    /** 
     * 获取配置参数 
     */  
    public String getCfg(String key){  
        // Returns "" both before init and for a missing key, so the two cases look the same to
        // callers.
        return inited ? sp.getString(key, "") : "";  
    }  
      
    /** 
     * 设置配置参数 
     */  
    public void setCfg(String key, String value) {  
        if(inited) {
	        editor.putString(key,value);  
	        // commit writes to storage synchronously before returning.
	        editor.commit();  
        }
    }  
    
}
