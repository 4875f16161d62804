/*
 * Binds a list of records into list rows and turns taps on a row's parts into screen launches. The
 * owning screen loads records through RemoveAllNeighbor and AddNeighbors, and getView fills each
 * row through OnGetItem. OnGetItem also stores the row's record as the tag of every tappable
 * child, so the two shared listeners can recover it with getTag. Detail and report screens get
 * their input through static fields that are set just before the Intent starts. SetBaseActivity
 * must be called before the first getView, because inflation and several launches use mActivity.
 */
package com.welvozo.shequ.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.ReportActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.taikongzhongzi.MyTaiKongZhongZiActivity;
import com.welvozo.shequ.activity.taikongzhongzi.TaiKongZhongZiXiangXiActivity;
import com.welvozo.shequ.node.MyTaiKongZhongZiNode;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MyTaiKongZhongZiAdapter extends BaseAdapter 
{
	/**
	 * Used to reach GlobApplication and to start activities. The casts to Activity in the click
	 * handler require it to be an Activity.
	 */
	Context mParent;
	/**
	 * Stays null until SetBaseActivity is called. getView inflates with it, and the report, login,
	 * like and share paths call into it.
	 */
	MyTaiKongZhongZiActivity mActivity;
	
	/**
	 * Earth radius in meters, so getDistance returns meters.
	 */
	private static final double EARTH_RADIUS = 6378137.0;   
	private static final double PI = 3.14159265;
    /**
     * Degrees-to-radians factor, equal to pi/180.
     */
    private static final double RAD = 0.017453292519943295;
	
	/**
	 * Backing list for getCount, getItem and getView. Positions map straight to indexes in it.
	 */
	List<MyTaiKongZhongZiNode.MyTaiKongZhongZi> mNeighborList = new LinkedList<MyTaiKongZhongZiNode.MyTaiKongZhongZi>();

    public MyTaiKongZhongZiAdapter(Context context)
    {
    	mParent = context;        
    }
    public void SetBaseActivity(MyTaiKongZhongZiActivity partent)
    {
    	mActivity = partent;
    }
    /**
     * Does not notify the view. Callers must refresh themselves or call AddNeighbors before the
     * next layout.
     */
    public void RemoveAllNeighbor()
    {
    	mNeighborList.clear();
    }
    /**
     * Appends after any existing items without checking for duplicate ids. It does not call
     * notifyDataSetChanged.
     */
    public void AddNeighbors(List<MyTaiKongZhongZiNode.MyTaiKongZhongZi> neighborList)
    {
    	mNeighborList.addAll(neighborList);
    }
    public int getCount()
    {        
    	return mNeighborList.size();
    }
    public void AddPinLunCount(String strID)
    {
    	// Expects "id|delta", so strArray[1] must exist and be numeric, or this throws. For
    	// example, "42|3" on the item with strId "42" and strComment "5" gives "8".
    	String[] strArray = strID.split("\\|");
    	// Linear scan that updates only the first item with a matching id. When no id matches,
    	// nothing changes but the view is still refreshed.
    	for(int i = 0; i < mNeighborList.size(); i++)
    	{
    		MyTaiKongZhongZiNode.MyTaiKongZhongZi item = mNeighborList.get(i);
    		if(item.strId.equals(strArray[0]))
    		{   
    			item.strComment = String.format("%d", Integer.parseInt(item.strComment) + Integer.parseInt(strArray[1]));
    			break;
    		}
    	}
    	notifyDataSetChanged();
    }
    
    /**
     * Adds exactly one to the like count of the first item whose strId equals strID. strZan must
     * parse as an int.
     */
    public void AddZanCount(String strID)
    {
    	for(int i = 0; i < mNeighborList.size(); i++)
    	{
    		MyTaiKongZhongZiNode.MyTaiKongZhongZi item = mNeighborList.get(i);
    		if(item.strId.equals(strID))
    		{
    			item.strZan = String.format("%d", Integer.parseInt(item.strZan) + 1);
    			break;
    		}
    	}
    	notifyDataSetChanged();
    }
    
  
    public Object getItem(int position) 
    {        
        return mNeighborList.get(position);
    }
    /**
     * The row position is the id, so ids are not stable across RemoveAllNeighbor or AddNeighbors.
     */
    public long getItemId(int position) 
    {     
        return position;
    }
    

    /**
     * One listener shared by every row. It dispatches on the tapped view's id and reads the record
     * from the tag that OnGetItem set.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener()
    {
		public void onClick(View v) 
		{
	        switch(v.getId())
	        {
	        case R.id.linjushuobuju://几个详细查看点击
	        	// Opens the detail screen for the tapped record. The detail activity reads the id,
	        	// user id and type from its static fields rather than from the Intent.
	        	MyTaiKongZhongZiNode.MyTaiKongZhongZi info = (MyTaiKongZhongZiNode.MyTaiKongZhongZi)v.getTag();
	      	    //进入邻居说详细界面
		       	TaiKongZhongZiXiangXiActivity.mstrSid = info.strId;//说说ID
	      	  TaiKongZhongZiXiangXiActivity.mstrSuid = info.strUid;
	      	    
	      	 // Maps the owning screen's current tab label to the detail type code. If the label
	      	 // matches neither string, XIANGXITYPE keeps its previous value.
	      	 if( MyTaiKongZhongZiActivity.SCHOOLORFABU.equals(("最近发布")))
    		 {
	      		TaiKongZhongZiXiangXiActivity.XIANGXITYPE = "NEWFUBU";
    		 }
	      	else if(MyTaiKongZhongZiActivity.SCHOOLORFABU.equals(("我的学校")))
	      	{
	      		TaiKongZhongZiXiangXiActivity.XIANGXITYPE = "MYSCHOOL";
	      	}
	      	
	      	TaiKongZhongZiXiangXiActivity.mstrTaiKongZhongZiActivity="MyTaiKongZhongZiActivity";
	      	
		      	Intent detailIntent = new Intent();
		        detailIntent.setClass(mParent, TaiKongZhongZiXiangXiActivity.class);
		        ((Activity)mParent).startActivityForResult(detailIntent,2);  
	        	break;
	        case R.id.jibao:
		        	MyTaiKongZhongZiNode.MyTaiKongZhongZi jiinfo = (MyTaiKongZhongZiNode.MyTaiKongZhongZi)v.getTag();
		       	    GlobApplication App = (GlobApplication)mParent.getApplicationContext();
		    		// Logged in means the stored user id is non-null, non-empty and not "0". The
		    		// comment, like and share branches repeat this same test, and a failure in any
		    		// of them opens LoginActivity instead.
		    		if(App.GetLoginInfo().strID != null && !"".equals(App.GetLoginInfo().strID)&&!"0".equals(App.GetLoginInfo().strID))
		    		{
		    			//跳入举报的界面
		    			ReportActivity.mstrType = "1";						//举报类型
		    			// The report screen reads the content owner's name, the owner's user id
		    			// and the content id from these static fields.
		    			ReportActivity.mfromPerson = jiinfo.strName;			//我的举报说说用户名
		    			ReportActivity.mstrToId = jiinfo.strUid;			//被我举报说说用户ID
		    			ReportActivity.mstrContentId = jiinfo.strId;		//我的举报说说ID
		    			Intent jubaoIntent = new Intent();
		    			jubaoIntent.setClass(mActivity, ReportActivity.class);
		    			mActivity.startActivity(jubaoIntent);
		    		}
		    		else
		    		{//未登录跳入登录界面
		    			Intent intent = new Intent();
						intent.setClass(mActivity, LoginActivity.class);
						mActivity.startActivity(intent);
		    		}
		        	break;
	        case R.id.btn_xianxiapinglun:
				GlobApplication Appping = (GlobApplication)mParent.getApplicationContext();	
				if(Appping.GetLoginInfo().strID != null && !"".equals(Appping.GetLoginInfo().strID)&&!"0".equals(Appping.GetLoginInfo().strID))
				{
					MyTaiKongZhongZiNode.MyTaiKongZhongZi info1 = (MyTaiKongZhongZiNode.MyTaiKongZhongZi)v.getTag();
					Intent it = new Intent();
					// The full record goes through the application object under this key, while
					// the Bundle carries only the title, the category label and the content id.
					Appping.SetActivityIntent("TAIKONGZHONGMIAOMIN_INFO",info1);
					Bundle mBundle = new Bundle();
		    		mBundle.putString("标题","发表评论");
		    		mBundle.putString("评论邻里圈","评论太空种子");
		    		mBundle.putString("活动的id",info1.strId);
		    		it.putExtras(mBundle);
			        it.setClass(mParent.getApplicationContext(), PingLunOrCanYuActivity.class);
			        ((Activity)mParent).startActivityForResult(it,2);
				}
				else
				{//未登录跳入登录界面
					Intent intent = new Intent();
					intent.setClass(mActivity,LoginActivity.class);
					mActivity.startActivity(intent);
				}
			    break;
			case R.id.btn_xianxiazan:
				GlobApplication Appdian = (GlobApplication)mParent.getApplicationContext();
				if(Appdian.GetLoginInfo().strID != null && !"".equals(Appdian.GetLoginInfo().strID)&&!"0".equals(Appdian.GetLoginInfo().strID))
				{
					MyTaiKongZhongZiNode.MyTaiKongZhongZi infodian = (MyTaiKongZhongZiNode.MyTaiKongZhongZi)v.getTag();
					// The like request is handled by the owning activity. Its result can reach
					// AddZanCount.
					mActivity.ItemZan(infodian);
				}
				else
				{
					Intent intent = new Intent();
					intent.setClass(mActivity, LoginActivity.class);
					mActivity.startActivity(intent);
				}	
	       	    
		    	break;
		       case R.id.btn_xianxia_zhuanfa:
		    	   GlobApplication Appzhuan = (GlobApplication)mParent.getApplicationContext();
		    		if(Appzhuan.GetLoginInfo().strID != null && !"".equals(Appzhuan.GetLoginInfo().strID)&&!"0".equals(Appzhuan.GetLoginInfo().strID))
		    		{
		    			MyTaiKongZhongZiNode.MyTaiKongZhongZi infozhuan = (MyTaiKongZhongZiNode.MyTaiKongZhongZi)v.getTag();
		    			
		    	    	// The share link is a fixed prefix followed by the record id.
		    	    	String mStrRedirectUrl =String.format("%s%s%s","http://community.example/public/","said/tnewsview?key=",infozhuan.strId);
		    			
		    	    	String mStrPicUrl = infozhuan.strPic;
		    		
		    	    	
		    	    	Intent mIntent = new Intent(); 
		    	        Bundle mBundle = new Bundle(); 
		    	        // The post text is used as both the share title and the share content.
		    	        mBundle.putString("title", infozhuan.strCotent);	
		    	        mBundle.putString("content", infozhuan.strCotent);	
		    	        mBundle.putString("imgurl", mStrPicUrl);
		    	        mBundle.putString("redirecturl", mStrRedirectUrl);
		    	        mIntent.putExtras(mBundle);
		    	        mIntent.setClass(mParent.getApplicationContext(),SharedActivity.class);
		    	        mParent.startActivity(mIntent);  
		    	        // Applies the opening animation to the share screen just started. This
		    	        // must come right after startActivity to take effect.
		    	        mActivity.overridePendingTransition(R.anim.activity_open, 0);
		    		}
		    		else
		    		{
		    			Intent intent = new Intent();
						intent.setClass(mActivity, LoginActivity.class);
						mActivity.startActivity(intent);
		    		}
		    	   
			       break;
	       }
		}
    };
    
    /**
     * Handles taps on pictures in a row's grid. The grid's tag is the row's record, and position
     * is the index of the tapped picture.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() 
    {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			switch(parent.getId())
			{
			case R.id.gridviews:
				// The grid's tag is the item set in OnGetItem, and position is that of the
				// tapped picture. The whole comma-separated picture string is passed, not a single
				// URL.
				MyTaiKongZhongZiNode.MyTaiKongZhongZi info = (MyTaiKongZhongZiNode.MyTaiKongZhongZi)parent.getTag();
				Intent intent = new Intent(mParent, PhotoSwitchActivity.class);
    			intent.putExtra("PHOTOSWITCH_NAME", info.strPic);
    			intent.putExtra("PHOTOSWITCH_URL", "");
    			intent.putExtra("PHOTOSWITCH_CURSEL", position);
		        mParent.startActivity(intent);
				break;   	
			}
		}
   };
    
    
    
    
    
    /**
     * 将一条太空种子信息填入列表项视图
     * @param info 太空种子信息
     */
    void OnGetItem(View ConvertView,MyTaiKongZhongZiNode.MyTaiKongZhongZi info)
    {
		((TextView)ConvertView.findViewById(R.id.neighborsaidtitle)).setText(info.strNickName);
		((TextView)ConvertView.findViewById(R.id.neighborsaidinfo)).setText(info.strCotent);
		((TextView)ConvertView.findViewById(R.id.txt_xianxiapingluna)).setText(info.strComment);
    	((TextView)ConvertView.findViewById(R.id.txianxia_zana)).setText(info.strZan);
    	
    	// Distance is shown only when the record has both coordinates and the application has a
    	// current location. Otherwise the row shows "--" and the grey location icon.
    	GlobApplication App = (GlobApplication) this.mParent.getApplicationContext();    	
    	if(App != null)
    	{
    		if(info.strLongitude == null || "".equals(info.strLongitude) || info.strLatitude == null || "".equals(info.strLatitude) || App.GetLocation() == null)
    		{
    			((TextView)ConvertView.findViewById(R.id.neighborlength)).setText("--");
    			((ImageView)ConvertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.huiwedingwei);
        	}
        	else
        	{
        		//定位图标设置
        		((ImageView)ConvertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.dingweitu);
        		//计算距离  			
    			double dLongitude = Double.valueOf(info.strLongitude);
    			double dLatitude = Double.valueOf(info.strLatitude);
    			// Argument order is the record's longitude and latitude first, then the device's.
    			// Double.valueOf throws if either stored coordinate is not numeric.
    			double dis =getDistance(dLongitude, dLatitude, App.GetLocation().getLongitude(),App.GetLocation().getLatitude());
    			System.out.println(dis);
    			// For example, 523 m shows as "523.0m", because a double is concatenated. 1523 m
    			// shows as "1.523km".
    			if(dis < 1000)
    			{
    				((TextView)ConvertView.findViewById(R.id.neighborlength)).setText( dis+"m");
    			}
    			else
    			{
    				((TextView)ConvertView.findViewById(R.id.neighborlength)).setText((dis / 1000.00)+"km");
    			}
        	}                								
			
			//来自什么地方
		    ((TextView)ConvertView.findViewById(R.id.fromdizhi)).setText("来自  "+info.strName);
		          
	         
				//头像
				String strUhead = info.strHeadpic;
				// Avatar choice: use the head picture URL if one is present. Otherwise a null or
				// "9" sex gives one default image, "1" and "0" each get their own default, and any
				// other value gets the same default as "9".
				if(info.strHeadpic != null && !"".equals(strUhead))
		        {
					UrlImageViewHelper.setUrlDrawable((ImageView)ConvertView.findViewById(R.id.neighborsaidhead), info.strHeadpic,R.drawable.wqmorenpic);
					((ImageView)ConvertView.findViewById(R.id.neighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);	
		          
		        }
		        else if(info.strSex == null || "9".equals(info.strSex))
		        {
					// An empty URL makes UrlImageViewHelper show only the given placeholder
					// drawable.
					UrlImageViewHelper.setUrlDrawable((ImageView)ConvertView.findViewById(R.id.neighborsaidhead),"",R.drawable.pic_qian);
					((ImageView)ConvertView.findViewById(R.id.neighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);									
		        }
		        else
		        {
			       if(info.strSex.equals("1"))
					{
						UrlImageViewHelper.setUrlDrawable((ImageView)ConvertView.findViewById(R.id.neighborsaidhead),"",R.drawable.iv_girlpic);
						((ImageView)ConvertView.findViewById(R.id.neighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);									
					} 
					else if(info.strSex.equals("0"))
					{
						UrlImageViewHelper.setUrlDrawable((ImageView)ConvertView.findViewById(R.id.neighborsaidhead),"",R.drawable.iv_manpic);	
						((ImageView)ConvertView.findViewById(R.id.neighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);									
					}
					else
					{
						UrlImageViewHelper.setUrlDrawable((ImageView)ConvertView.findViewById(R.id.neighborsaidhead),"",R.drawable.pic_qian);	
						((ImageView)ConvertView.findViewById(R.id.neighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);									
					}
		        }
		         		
			    //加载说说九宫格图片
            if(info.strPic.length() == 0)
        	{
        	}
        		// Pictures are stored as one comma-separated string. The count picks the grid
        		// columns: 2 or 4 give 2 columns, 3 or more than 4 give 3 columns, and 1 gives a
        		// single column.
        		String[] picurlStrings =null;
        		System.out.println("pic="+info.strPic);
        		if(info.strPic != null)
        		{
        			if (!"".equals(info.strPic)) {
						 picurlStrings = info.strPic.split(",");
			    		 if(2 == picurlStrings.length || picurlStrings.length == 4)
						 {
							((GridView) ConvertView.findViewById(R.id.gridviews)).setNumColumns(2);
							LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings);
							((GridView) ConvertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
							((GridView) ConvertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
						 }
						 else if(picurlStrings.length == 3)
						 {
								((GridView) ConvertView.findViewById(R.id.gridviews)).setNumColumns(3);
								LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings);
								((GridView) ConvertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
								((GridView) ConvertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
						 }
						 else if(4 < picurlStrings.length)
						 {
							((GridView) ConvertView.findViewById(R.id.gridviews)).setNumColumns(3);
							LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings);
							((GridView) ConvertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
							((GridView)ConvertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
							
						 }
						 else if(picurlStrings.length == 1)
						 {
						    ((GridView) ConvertView.findViewById(R.id.gridviews)).setNumColumns(1);
							// With one picture there is no comma, so the whole string is the
							// single URL. It goes to the two-argument constructor with a count of
							// 1.
							picurlStrings = new String[1];
							picurlStrings[0] = info.strPic;
							LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
						    ((GridView) ConvertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
						    ((GridView) ConvertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
						 }
					} else {
						((GridView) ConvertView.findViewById(R.id.gridviews)).setVisibility(View.GONE);
					}
					
        		}
        		else
        		{
        			((GridView) ConvertView.findViewById(R.id.gridviews)).setVisibility(View.GONE);
        		}
        	
      	    //根据评论时间，自动更换描述信息
      	    SimpleDateFormat   df   =   new   SimpleDateFormat( "yyyy-MM-dd HH:mm");  
			try 
			{
				// strCate must match "yyyy-MM-dd HH:mm". If it does not, the catch below only logs
				// the error, and the time text keeps whatever a recycled row showed before.
				Date   atdate   =   df.parse(info.strCate);
				Date nowdate = new Date();//系统当前的时间
				// The absolute value is used, so a time in the future is also shown as elapsed
				// time.
				long temp = Math.abs(nowdate.getTime() - atdate.getTime());              
				// All units come from the same millisecond gap by integer division. For example,
				// 90 minutes gives mins = 90 and hours = 1, so the row reads as 1 hour ago.
				long hours= temp / 1000 / 60 / 60;//小时差
    			long mins  = temp / 60 / 1000;//分钟差
    			long days  = temp / 1000 / 3600 / 24;//天数差
		    	long years  = temp / 1000 / 3600 / 24 / 365;//年差
		    	
		    	// Checks run from the smallest unit up. Under one minute shows the "just now"
		    	// text, under an hour shows minutes, under a day shows hours, under 365 days shows
		    	// days, and anything longer shows years.
		    	if(mins == 0) 
				  {
			    	 ((TextView)ConvertView.findViewById(R.id.neighborsaidsendtime)).setText("刚刚");
				  }
			    else if(mins < 60)
			      {
			    	 ((TextView)ConvertView.findViewById(R.id.neighborsaidsendtime)).setText(mins + "分钟前");
			      }
			      else if(hours < 24)
			      {
			    	  ((TextView)ConvertView.findViewById(R.id.neighborsaidsendtime)).setText(hours + "小时前");
			      }
			      else if(days < 365)
			      {
			    	  ((TextView)ConvertView.findViewById(R.id.neighborsaidsendtime)).setText(days + "天前");
			      }
			      else if(days < 365)
			      {
			    	  ((TextView)ConvertView.findViewById(R.id.neighborsaidsendtime)).setText(days + "天前");
			      }
			      else
			      {
			    	  ((TextView)ConvertView.findViewById(R.id.neighborsaidsendtime)).setText(years + "年前");
			      }
			} 
			catch (Exception e) 
			{
				System.out.println(e);
				e.printStackTrace();
			}       
        	
			// Tags are reset on every bind. A recycled row view must point its buttons and grid at
			// the record for its new position, not the old one.
			ConvertView.findViewById(R.id.linjushuobuju).setTag(info);	
        	ConvertView.findViewById(R.id.linjushuobuju).setOnClickListener(mClickListener);
        	
        	((Button)ConvertView.findViewById(R.id.btn_xianxiazan)).setTag(info);
            ((Button)ConvertView.findViewById(R.id.btn_xianxiazan)).setOnClickListener(mClickListener);
            
            ((Button)ConvertView.findViewById(R.id.btn_xianxia_zhuanfa)).setTag(info);
            ((Button)ConvertView.findViewById(R.id.btn_xianxia_zhuanfa)).setOnClickListener(mClickListener);
            
            ((Button)ConvertView.findViewById(R.id.btn_xianxiapinglun)).setTag(info);
            ((Button)ConvertView.findViewById(R.id.btn_xianxiapinglun)).setOnClickListener(mClickListener);  
            
           
            ((GridView) ConvertView.findViewById(R.id.gridviews)).setTag(info);
            ((GridView) ConvertView.findViewById(R.id.gridviews)).setOnItemClickListener(mItemClickListener);
            
            ((ImageView) ConvertView.findViewById(R.id.jibao)).setTag(info);
            ((ImageView) ConvertView.findViewById(R.id.jibao)).setOnClickListener(mClickListener);
        }
    }  
    
    
    
    /**
     * 求两个经纬度之间的距离
     */
    public static double getDistance(double lon1, double lat1, double lon2,
    	      double lat2) {
    	    // Haversine formula on a sphere of EARTH_RADIUS: a is the latitude difference and b is
    	    // the longitude difference, both in radians.
    	    double radlat1 = lat1 * RAD;
    	    double radlat2 = lat2 * RAD;

    	    double a = radlat1 - radlat2;
    	    double b = (lon1 - lon2) * RAD;
    	    double s = 2 * Math.asin(Math.sqrt(
    	        Math.pow(Math.sin(a / 2), 2) + Math.cos(radlat1) * Math.cos(radlat2) * Math.pow(Math.sin(b / 2), 2)));
    	    s = s * EARTH_RADIUS;
    	    // Math.round returns a long, and dividing by the int 10000 is integer division, so the
    	    // result is whole meters. For example, 1234.5678 gives 12345678 / 10000 = 1234,
    	    // returned as 1234.0.
    	    s = Math.round(s * 10000) / 10000;
    	    return s;
    	  }
    /**
     *  生成视图
     */
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	// Reuses a recycled row when one is given. A new row is inflated only when convertView is
    	// null, and every field is rebound in both cases.
    	if (convertView == null) 
    	{
    		convertView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_tkzzzuijinfabu, null);            
        }

    	 MyTaiKongZhongZiNode.MyTaiKongZhongZi info = (MyTaiKongZhongZiNode.MyTaiKongZhongZi)getItem(position);
    	OnGetItem(convertView,info);
			            
        return convertView;
    }
        
    
    
    
}
