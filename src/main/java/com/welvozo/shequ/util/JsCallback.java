/*
 * Passes messages from JavaScript in a web page to Java: jsMethod forwards each string to the
 * listener set through SetJsCallbackListener.
 */
package com.welvozo.shequ.util;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class JsCallback{

	Context mContext;
	JsCallbackListener mListener;
	public JsCallback(Context context) {  
        mContext = context;  
    }
	
	public void SetJsCallbackListener(JsCallbackListener Listener)
    {
    	mListener = Listener;
    }
	/** 
     * js调用android的方法一定要加@JavascriptInterface注解  
     */  
	@JavascriptInterface  
	public void jsMethod(String msg)
	{
		// Calls that arrive before a listener is set are dropped.
		if(mListener!=null)
			mListener.OnJsMethod(msg);
	}
	//回调接口
	public interface JsCallbackListener
	{
		public void OnJsMethod(String msg);	
	}
}
