/*
 * Uploads a list of images one at a time as multipart POSTs, then posts a URL-encoded form that
 * carries the returned image ids, while a horizontal progress dialog tracks the work. UpLoad shows
 * the dialog and starts a 200 ms timer, then UpLoading runs each step on a new background thread
 * and posts the server reply to mHandler. A successful image reply records its id in mFileMap and
 * calls UpLoading again, so the chain moves to the next pending file. Once no file is pending, the
 * form is sent and the listener gets the outcome. mFileMap and misCancel are shared by the upload
 * chain, the progress timer and the dialog's cancel button.
 */
package com.welvozo.shequ.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.welvozo.shequ.Application.GlobApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MultiFileFormSubmit 
{
	
	
	/**
	 * Callbacks fire from mHandler, on the thread whose Looper was current when this object was
	 * built; the file callbacks receive the pending file key or the raw server reply.
	 */
	public interface MultiFileFormSubmitListener
	{
		public void OnSubmitFileSuccess(String strName);
		public void OnSubmitFileFiled(String strName);
		public void OnProgressFile(String strName);
		
		
		public void OnSubmitFormSuccess(String strResult);
		public void OnSubmitFormFailed(String strResult);
	}

	public  String  						mstrFileAction;//文件提交路径
	public String						mstrValueAction;
	/**
	 * Keys are local paths or already-known numeric ids, in insertion order; an empty value marks
	 * a file still to upload, and a non-empty value is the id the server returned.
	 */
	public  Map<String,String>				mFileMap=new LinkedHashMap<String,String>();//file
	/**
	 * Extra form fields posted after all files are done; UpLoading adds "imgids" here before the
	 * form is encoded.
	 */
	public  Map<String,String>				mValueMap=new LinkedHashMap<String,String>();//value
	MultiFileFormSubmitListener mListener;
	Timer								mTimer;
	TimerTask							mTask;
	static final int					UPLOAD_PIC=0;
	static final int					UPLOAD_DATA=1;
	
	/**
	 * Toggled by the dialog button. It is checked at the start of each UpLoading step, so a cancel
	 * takes effect only after the current upload finishes.
	 */
	boolean								misCancel=false;
	
	Context	 							mContext;
	ProgressDialog						mProgressDlg;	
	public MultiFileFormSubmit(Context context)
	{
		mContext=context;
	}
	public void SetProcessListener(MultiFileFormSubmitListener Listener)
	{
		mListener=Listener;
	}
	
	/**
	 * A numeric entry counts as already uploaded (its value is itself), so it is skipped but still
	 * sent in imgids; any other entry is queued with an empty value.
	 */
	public void AddFileList(List<String> fileList)
	{
		mFileMap.clear();
		for(int i=0;i<fileList.size();i++)
		{
			String strText=fileList.get(i);
			if(Tools.isNumeric(strText))
			{
				mFileMap.put(strText, strText);
			}
			else
			{
				mFileMap.put(strText, "");
			}
		}
	}
	/**
	 * Marks every entry pending again, including numeric ones, so the next UpLoad re-sends all of
	 * them.
	 */
	public void Reset()
	{
		Iterator iter = mFileMap.keySet().iterator();
    	while(iter.hasNext())
    	{
    		String strKey=(String) iter.next();
    		mFileMap.put(strKey, "");
    		
	    }
	}


	

	
	void CloseTimerAndDlg()
	{
		KillProgressTimer();
		CloseProgressDlg();
	}
	/**
	 * Returns the first pending key in insertion order, or null when all are done;
	 * SetUploadFileName fills that same entry.
	 */
	String GetUnUploadFileName()
	{
		Iterator iter = mFileMap.keySet().iterator();
    	while(iter.hasNext())
    	{
    		String strKey = (String) iter.next();
    		String strValue=mFileMap.get(strKey);
    		if(strValue.length()==0)
    			return strKey;
    	}
    	return null;
	
	}
	
	void SetUploadFileName(String strRet)
	{
		Iterator iter = mFileMap.keySet().iterator();
    	while(iter.hasNext())
    	{
    		String strKey = (String) iter.next();
    		String strValue=mFileMap.get(strKey);
    		if(strValue.length()==0)
    		{
	    		mFileMap.put(strKey,strRet);
	    		break;
    		}
    	}
	}
	
	/**
	 * Joins the non-empty values with commas, e.g. values "12", "", "15" give "12,15"; the
	 * trailing comma is stripped, and the result is empty if nothing is uploaded.
	 */
	String GetAllFileAck()
	{
		String strAllAck="";
		Iterator iter = mFileMap.keySet().iterator();
    	while(iter.hasNext())
    	{
    		String strKey = (String) iter.next();
    		String strValue=mFileMap.get(strKey);
    		if(strValue.length()!=0)
    		{
    			strAllAck+=strValue+",";
    		}
    	}
    	if(strAllAck.length()>0)
    	{
    		strAllAck=strAllAck.substring(0,strAllAck.length()-1);
    	}
    	return strAllAck;
	}
	
	/**
	 * Counts the leading done entries and scales them to at most 99, e.g. 2 of 4 done gives
	 * 2*99/4=49. The result never drops below the dialog's current progress, so the bar never
	 * moves back. This reads mProgressDlg, so the dialog must exist.
	 */
	public int GetPrecent()
	{
		if(misCancel)
		{
			return 0;
		}
		
		int iTotal=mFileMap.size();
		if(iTotal==0)
			return 99;
		int iCurFile=0;
		Iterator iter = mFileMap.keySet().iterator();
    	while(iter.hasNext())
    	{
    		String strKey = (String) iter.next();
    		String strValue=mFileMap.get(strKey);
    		if(strValue.length()==0)
    			break;
    		iCurFile++;
    	}
    	int iPrecent=iCurFile*99/iTotal;
    	if(iPrecent<mProgressDlg.getProgress())
    		iPrecent=mProgressDlg.getProgress();
    	return iPrecent;
	}
	void KillProgressTimer()
	{
		if(mTask!=null)
		{
			mTask.cancel();
			mTask=null;
		}
		if(mTimer!=null)
		{
			mTimer.cancel();
			mTimer.purge();
			mTimer=null;
		}
	}
	/**
	 * Daemon timer that posts a tick to mProgresshandler every 200 ms, so the dialog is only
	 * touched on the handler's thread.
	 */
	void StartProgressTimer()
	{
		mTask = new TimerTask()
		{
		 public void run() 
		 {
		   Message message =new Message();
		   message.what =1;
		   mProgresshandler.sendMessage(message);
		}
	  };
		mTimer =new Timer(true);
		mTimer.schedule(mTask,1,200);
	}
	
	
	void ShowProgressDlg()
	{
		// Max 100 with a single positive button that toggles cancel and resume through
		// mOnClickListener; the dialog cannot be dismissed by touch or back.
		mProgressDlg=new ProgressDialog(mContext, 3);
		mProgressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDlg.setMessage("等待提交");
		mProgressDlg.setMax(100);
		mProgressDlg.setButton(DialogInterface.BUTTON_POSITIVE, "取消", mOnClickListener);
		mProgressDlg.setCanceledOnTouchOutside(false);
		mProgressDlg.setCancelable(false);
		mProgressDlg.setProgress(0);
		mProgressDlg.show();
		
		
	}
	/**
	 * The click listener sets the dialog's private mShowing flag to false to keep it open, so it
	 * is set back to true here via reflection so that dismiss() actually closes it.
	 */
	void CloseProgressDlg()
	{
		try 
		{
			Field field= mProgressDlg.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(mProgressDlg, true);
			if(mProgressDlg!=null)
			{
				mProgressDlg.dismiss();
				mProgressDlg=null;
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * On each tick it moves the bar toward GetPrecent: by 3 when the gap is over 10 and by 1
	 * otherwise. For example, a target of 49 and a current value of 30 gives 33. When the dialog
	 * is gone, the timer stops itself.
	 */
	final Handler mProgresshandler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			if(mProgressDlg==null||!mProgressDlg.isShowing())
			{
				KillProgressTimer();
				return;
			}
			
			int iPrecent=GetPrecent();
			if(iPrecent==100)
			{
				KillProgressTimer();
				CloseProgressDlg();
				return ;
			}
			int iCurPrecent=mProgressDlg.getProgress();
			if(iPrecent>iCurPrecent&&misCancel==false)
			{
				if(iPrecent-iCurPrecent>10)
					mProgressDlg.setProgress(mProgressDlg.getProgress()+3);
				else
					mProgressDlg.setProgress(mProgressDlg.getProgress()+1);
			}

		}
	};
	
	
	

	/**
	 * Receives background results: UPLOAD_PIC replies continue or end the file chain, and
	 * UPLOAD_DATA replies close the dialog and report the form outcome.
	 */
	Handler mHandler=new Handler()
	{
		 @Override
         public void handleMessage(Message msg) 
		 {
             super.handleMessage(msg);
             switch (msg.what) 
             {

		         case UPLOAD_PIC:
		        	 if(msg.obj==null)//失败
		        	 {
			        	CloseTimerAndDlg();
		        		mListener.OnSubmitFileFiled(GetUnUploadFileName());
		        		break;
		        	 }
		        	 
		        	 try 
		        	 {
						// Two reply shapes are accepted: errorCode 0 with a string imgid, or error
						// 0 with an integer imgid. Success is reported before SetUploadFileName so
						// the listener still gets the pending file key.
						JSONObject jRootObj = new JSONObject((String)msg.obj);
				    	System.out.println((String)msg.obj);
						if(jRootObj.has("errorCode")&&jRootObj.getInt("errorCode")==0)
						{
							mListener.OnSubmitFileSuccess(GetUnUploadFileName());
							SetUploadFileName(jRootObj.getString("imgid"));
							UpLoading();
						}
						else if(jRootObj.has("error")&&jRootObj.getInt("error")==0)
						{
							mListener.OnSubmitFileSuccess(GetUnUploadFileName());
							SetUploadFileName(String.format("%s",jRootObj.getInt("imgid")));
							UpLoading();
						}
						else
						{
			        		// Here the listener gets the raw server reply, not the file key.
			        		mListener.OnSubmitFileFiled((String)msg.obj);
				        	CloseTimerAndDlg();
						}
					
					} catch (Exception e) 
					{
						CloseTimerAndDlg();
		        		mListener.OnSubmitFileFiled(GetUnUploadFileName());
		        		e.printStackTrace();
					}
		        	
				    break;
		         case UPLOAD_DATA:
		        	KillProgressTimer();
		        	CloseProgressDlg();
		        	if(msg.obj==null)
		        		mListener.OnSubmitFormFailed("");
		        	else
		        	{
		        		try 
		        		{
							JSONObject jRootObj = new JSONObject((String)msg.obj);
							if(jRootObj.has("error")&&jRootObj.getInt("error")==0)
							{
								mListener.OnSubmitFormSuccess((String)msg.obj);
							}
							else if(jRootObj.has("errorCode")&&jRootObj.getInt("errorCode")==0)
							{
								mListener.OnSubmitFormSuccess((String)msg.obj);
							}
							else
								mListener.OnSubmitFormFailed((String)msg.obj);
						} catch (Exception e) 
						{
							mListener.OnSubmitFormFailed((String)msg.obj);
							e.printStackTrace();
						}
		        	
		        	}
		    	  default:
		    	  break;
            }            
        }
    };
    
    	

    /**
     * Setting mShowing to false stops the dialog from closing itself after the click. The button
     * text then flips between the cancel and resume labels as misCancel toggles.
     */
    DialogInterface.OnClickListener mOnClickListener  =new  DialogInterface.OnClickListener()
    {
		  public void onClick(DialogInterface dialog, int select) 
		  {
			if(mProgressDlg!=null)
			{
				
				try 
				{
					//阻止点击按钮后对话框自动关闭
					Field field= dialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, false);
					if(misCancel==false)
					{
						mProgressDlg.getButton(DialogInterface.BUTTON_POSITIVE).setText("继续");
						misCancel=true;
					}
					else
					{
						mProgressDlg.getButton(DialogInterface.BUTTON_POSITIVE).setText("取消");
						misCancel=false;
					}
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		  } 
    };

	
	  public  void MobileType()
	  {
		  
	  }
	  
	 
	  
	  /**
	   * Re-encodes the image to the shared temp path Constants.SD_TEMPIMG. Files under 1000 KB are
	   * written as is, and larger ones go through CompressFile. Returns that path, or null on any
	   * exception.
	   */
	  String GetFile(String strFile)
	  {
		  try
		  {
		  //先解码
			  BitmapFactory.Options option = new BitmapFactory.Options();
			   option.inDither = false;                     
			   option.inPurgeable = true;                     
			   option.inInputShareable = true;                    
			   option.inTempStorage = new byte[1024];  
			  Bitmap bmp=BitmapUtils.DecodeFile(strFile); 
			  File f=new File(strFile);
			  if(f.length()/1024<1000)
			  {
				 BitmapUtils.ToFile(bmp, Constants.SD_TEMPIMG);
			  }
			  else
			  {
				  CompressFile(bmp);
				}
			  
			  bmp.recycle();
			  return Constants.SD_TEMPIMG;
		  }
		  catch(Exception e)
		  {
			  e.printStackTrace();
			  return null;
		  }
		  
		  
	  }
	
  
	/**
	 * Tries quality 100, 70, 40 and 10, stopping at the first result of 1000 KB or less. After 10
	 * it stops anyway and leaves the last attempt in the temp file.
	 */
	void CompressFile(Bitmap bmp )
	{
		//压缩,逐步降低质量,直到文件不超过1000KB
		int iRate=100;
		while(true)
		{
			
			BitmapUtils.CompressFile(bmp, iRate, Constants.SD_TEMPIMG);
			File f=new File(Constants.SD_TEMPIMG);
			if(f.length()/1024<=1000)
			{
				return;
			}
			iRate-=30;
			if(iRate<0)
				return;
		}
	
	
	}
	
    
	 final String ENCORDING = "UTF-8";
	 
	 /**
	    * 上传指定路径的文件到服务器中
	    * @param strFile  本地的文件路径
	    * @param strAction url路径
	    * @return 服务器返回内容,失败为null
	    */
	   public String UploadFile(String strFile,String strAction) 
	   {
		  
	       // The body is a single part named "pic[]": boundary header, file bytes, then the
	       // closing boundary. Content-Length is the sum of these three sizes.
	       String strRet = null;
	       try {
	           //boundary就是request头和上传文件内容的分隔符
	           String strBound = "---------------------------7db1c523809b2";
	           File file = new File(GetFile(strFile));
	           if (file == null) 
	           {
	               return null;
	           }
	           GlobApplication App=(GlobApplication) (mContext.getApplicationContext());
	           String strUkey="";
	           String strID="";
	           
	           if(App.GetLoginInfo().mstrUkey!=null)
	               strUkey=App.GetLoginInfo().mstrUkey;
	           if(App.GetLoginInfo().strID!=null)
	                strID=App.GetLoginInfo().strID;
	           URL url =new URL(strAction);
	           StringBuilder sb = new StringBuilder();
	           sb.append("--" + strBound + "\r\n");
	           sb.append("Content-Disposition: form-data; name=\"pic[]\"; filename=\"" + strFile + "\"" + "\r\n");
	           sb.append("Content-Type: image/jpeg\r\n");
	           sb.append("\r\n");
	           byte[] before = sb.toString().getBytes(ENCORDING);
	           byte[] after = ("\r\n--" + strBound + "--\r\n").getBytes(ENCORDING);
	           HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	           conn.setConnectTimeout(5000);
	           // Set HTTP method to POST
	           conn.setRequestMethod("POST");
	           conn.setRequestProperty("Content-Type","multipart/form-data; boundary=" + strBound);
	           conn.setRequestProperty("Content-Length", "" + (before.length+ file.length() + after.length));
	           conn.setDoOutput(true);
	           conn.setDoInput(true);
	           OutputStream out = conn.getOutputStream();
	           FileInputStream fis = new FileInputStream(file);
	           out.write(before);
	           int iLen = 0;
	           byte[] buf = new byte[5*1024];
	           while ((iLen = fis.read(buf)) != -1) 
	           {
	               out.write(buf, 0, iLen);
	           }
	           out.write(after);

	           InputStream in = conn.getInputStream();
	           InputStreamReader isReader = new InputStreamReader(in);
	           BufferedReader bufReader = new BufferedReader(isReader);
	           String line = null;
	           strRet = "";
	           // Reply lines are concatenated without their line breaks. A non-200 status or any
	           // exception yields null, which mHandler treats as a failed upload.
	           while ((line = bufReader.readLine()) != null) 
	           {
	               strRet += line;
	              
	           }
	           in.close();
	           fis.close();
	           out.flush();
	           out.close();
	           conn.disconnect();
	           if (conn.getResponseCode() != 200) 
	           {
	               strRet = null;
	           }
	       } 
	       catch (Exception e) 
	       {
	           strRet = null;
	           e.printStackTrace();
	       }
	      
	       return strRet;
	   }
	  
	  /**
	   * Reads the whole stream as bytes and decodes it with the platform charset. On an exception
	   * it returns a fixed failure message instead of throwing.
	   */
	  public String ReadInputStream(InputStream inStream) 
	  {
		  String strResp="获取失败";
		  try
		  {
		      ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		      byte[] buffer = new byte[1024];
		      int len = 0;
		      while ((len = inStream.read(buffer)) != -1) 
		      {
		          outStream.write(buffer, 0, len);
		      }
		      
		      inStream.close();
		      outStream.close();
		      byte[] result=outStream.toByteArray();
		      return new String(result);
		  }
		  catch(Exception e)
		  {
	      }
		  return strResp;
	  }
	  
	  public String DoPost(String strAction,String strValue)
	  {

		try 
		{
			
			String strResp="";
			GlobApplication App=(GlobApplication) (mContext.getApplicationContext());
			String strUkey="";
			String strID="0";
			if(App.GetLoginInfo().mstrUkey!=null)
	                strUkey=App.GetLoginInfo().mstrUkey;
			if(App.GetLoginInfo().strID!=null)
	                strID=App.GetLoginInfo().strID;
		
			  
			  // ukey and checkuid are appended to the caller's already-encoded body. The logged
			  // copy leaves out ukey. strID falls back to "0" when no login id is set.
			  String strLogValue=strValue+"&checkuid="+strID;
			  strValue+="&ukey="+strUkey+"&checkuid="+strID;
	    	URL url =new URL(strAction);
			HttpURLConnection connection =(HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setRequestMethod("POST");
			connection.setUseCaches(true);
			System.out.println("提交路径："+strAction);
			System.out.println("请求数据："+strLogValue);
			long iStartTime= System.currentTimeMillis();
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setDoOutput(true);
			OutputStream os = connection.getOutputStream();
			os.write(strValue.getBytes());
			// Only a 200 status returns the body; any other status or any exception returns null,
			// which mHandler reports as a form failure.
			int iCode=connection.getResponseCode();
			System.out.println("请求时间:"+(System.currentTimeMillis()-iStartTime));
			System.out.println("返回码："+iCode);
			if(iCode == 200) 
			{
				InputStream is = connection.getInputStream();
				strResp=ReadInputStream(is);
				System.out.println("服务器返回数据："+strResp);
	        	return strResp;
	        } 
			else
				return null;
		} 
		catch (Exception e) 
		{
			
			e.printStackTrace();
			System.out.println("当前路径为："+strAction+"网络连接超时");
			return null;
		}
		
	  }
	 

	/**
	 * The dialog and timer are created only when no dialog exists. misCancel is cleared so a
	 * resumed chain can continue.
	 */
	public void UpLoad() 
	{
		if(mProgressDlg==null)
		{
			ShowProgressDlg();
			StartProgressTimer();
		}

		misCancel=false;
		UpLoading();
	}
	/**
	 * One step of the chain: it stops with "usercancel" if cancelled, posts the form when nothing
	 * is pending, and otherwise uploads the next file. Network work runs on a new thread and
	 * results come back through mHandler.
	 */
	public void UpLoading()
	{
		if(misCancel)
		{
			CloseTimerAndDlg();
			mListener.OnSubmitFormFailed("usercancel");
			return ;
		}
		
    	String strFile=GetUnUploadFileName();
    	if(strFile==null)
    	{
    		
    		Thread thread = new Thread(new Runnable() 
    		{
					public void run() 
					{
						try
						{
							 if(GetAllFileAck()!=null&&!GetAllFileAck().equals(""))
						    	  mValueMap.put("imgids", GetAllFileAck());
							 String strRet="";
							 Iterator iter = mValueMap.keySet().iterator();
					    	 while(iter.hasNext())
					    	 {
					    		String strKey = (String) iter.next();
					    		// Only values are URL-encoded and keys go in as is. For example,
					    		// a=1 and imgids=12,15 become "a=1&imgids=12%2C15" once the
					    		// trailing '&' is removed.
					    		strRet+=String.format("%s=%s&",strKey,URLEncoder.encode(String.valueOf(mValueMap.get(strKey)),ENCORDING)) ;
					    		                               
					    	 }	
					    	 System.out.println("----------->strRet"+strRet);
							 
					    	 if(strRet.length()>0)
					    	 {
					    		 strRet=strRet.substring(0, strRet.length()-1);
					    	 }
					    	 strRet=DoPost(mstrValueAction,strRet);
				             
							 Message msg = new Message();
					         msg.what=UPLOAD_DATA;
					         msg.obj = strRet;
					         mHandler.sendMessage(msg);
		        	 }  
		        	 catch(Exception e)
		        	 {
		        		 Message msg = new Message();
				         msg.what=UPLOAD_DATA;
				         msg.obj =null;
				         mHandler.sendMessage(msg);
				         
		        	 }
           		}
			});
    		thread.start();
    	}
    	else
    	{
    		
    		
    		 Thread thread = new Thread(new Runnable() 
    		 {
					public void run() 
					{
						try
						{
        		    		 // A null or unparsable reply makes mHandler close the dialog and
        		    		 // report the pending file as failed, which ends the chain.
        		    		 String strRet=UploadFile(""+strFile,mstrFileAction);
        		             Message msg = new Message();
        			         msg.what=UPLOAD_PIC;
        			         msg.obj = strRet;
        			         mHandler.sendMessage(msg);
			    		    	
						 }
        		        	 catch(Exception e)
        		        	 {
        		        		e.printStackTrace(); 
        		        		Message msg = new Message();
        					    msg.what=UPLOAD_PIC;
        					    msg.obj =null;
        					    mHandler.sendMessage(msg);
        					         
        		        	 }
					}
					
			});
	    	 thread.start();
    	}
	}
	   

	
}
