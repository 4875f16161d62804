/*
 * Renders the detail rows of a neighbourhood post thread: each row shows a poster's nickname,
 * avatar, source name, distance from the device, send time, picture grid and reply text. The owner
 * fills the backing list through RemoveAllNeighbor and AddNeighbors, and getView binds each row
 * through OnGetItem. Each row's report icon, avatar and picture grid carry the row's node as their
 * tag, so two shared listeners can recover the clicked item. Those listeners start the login,
 * comment, user-posts or photo-viewer screens. SetBaseActivity must be called before the first
 * getView, because inflation and the report-icon path use mBaseActivity.
 */
package com.welvozo.shequ.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.linjushuo.MyNeighborSaidActivity;
import com.welvozo.shequ.node.NeighborSaidXiangXiNode;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class NeighborSaidXiangXiAdapter extends BaseAdapter {

	public static String	mstrActivity = "";
	
	/**
	 * Radius in metres, so getDistance returns metres.
	 */
	private   static   final   double   EARTH_RADIUS   =   6378137;   //地球半径 
	private   static   final   double   PI   =   3.14159265;   
	/**
	 * Degrees-to-radians factor used by getDistance.
	 */
	private   static   final   double   RAD   =   Math.PI   /   180.0;   

	
	private List<Integer>	list;
	private 	StringBuffer 			sb;
	
	Context			mParent;
	
	LinJuShuoXiangXiActivity		mBaseActivity;
	
	public NeighborSaidXiangXiAdapter(Context context)
	{
		mParent = context;
	}
	
	public void SetBaseActivity(LinJuShuoXiangXiActivity partent) 
	{
		mBaseActivity = partent;
	}

	/**
	 * Base text size for a row; with the default 16 the title is 16, the source, distance and
	 * content are 14, and the send time is 12.
	 */
	int miFontSize = 16;
	
	/**
	 * Neither this method nor AddNeighbors calls notifyDataSetChanged, so the caller must call it
	 * after changing the list.
	 */
	public void RemoveAllNeighbor()
	{
		mNeighborList.clear();
	}
	
	public void AddNeighbors(List<NeighborSaidXiangXiNode.NeighborSaidXiangXi> neighborList)
	{
		mNeighborList.addAll(neighborList);
	}

	@Override
	public int getCount() {
		return mNeighborList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNeighborList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void SetminFontSize(int iSize)
	{
		miFontSize = iSize;
	}
	
	/**
	 * Rebinds every field on each call because convertView may be a recycled row that still shows
	 * another item.
	 */
	void OnGetItem(View  convertView,NeighborSaidXiangXiNode.NeighborSaidXiangXi	info)
	{
		((TextView) convertView.findViewById(R.id.xneighborsaidtitle)).setTextSize(miFontSize);
		((TextView) convertView.findViewById(R.id.xfromdizhi)).setTextSize(miFontSize-2);
		((TextView) convertView.findViewById(R.id.xneighborlength)).setTextSize(miFontSize-2);
		((TextView) convertView.findViewById(R.id.xneighborsaidinfo)).setTextSize(miFontSize-2);
		((TextView) convertView.findViewById(R.id.xneighborsaidsendtime)).setTextSize(miFontSize-4);
		
		((TextView) convertView.findViewById(R.id.xneighborsaidtitle)).setText(info.strNickName);
		((TextView) convertView.findViewById(R.id.xneighborsaidtitle)).setVisibility(View.VISIBLE);
		GlobApplication	App = (GlobApplication) mParent.getApplicationContext();
		if(null != App)
		{
			// Without both coordinates or a current device fix, the distance shows "--" with the
			// grey locator icon.
			if((null == info.strLongitude) || ("".equals(info.strLongitude))
					|| (null == info.strLatitude) || ("".equals(info.strLatitude)) || (App.GetLocation() == null))
			{
				((TextView) convertView.findViewById(R.id.xneighborlength)).setText("--");
				((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.huiwedingwei);
			}else
			{
				((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.dingweitu);
				double dLongitude = Double.valueOf(info.strLongitude);
				double dLatitude = Double.valueOf(info.strLatitude);
				// Argument order is longitude then latitude, the post's point first and the
				// device's second.
				double iLength = getDistance(dLongitude, dLatitude, App.GetLocation().getLongitude(), App.GetLocation().getLatitude());
				System.out.println(iLength);
				// getDistance returns whole metres as a double, so 523 metres shows as "523.0m"
				// and 2500 metres becomes 2.5 and shows as "2.5km".
				if(iLength < 1000)
				{

					((TextView) convertView.findViewById(R.id.xneighborlength)).setText(iLength+"m");
				}
				else
				{
					double dKM = iLength / 1000;
					((TextView) convertView.findViewById(R.id.xneighborlength)).setText(dKM+"km");
				}
			}
			((TextView) convertView.findViewById(R.id.xfromdizhi)).setText("来自  "+info.strName);
			
			// A value of "1" shows the badge overlay on the avatar; any other value hides it, so a
			// recycled row cannot keep it.
			if(info.strMn.equals("1"))
			{
				((ImageView) convertView.findViewById(R.id.zhanzhang_v)).setVisibility(View.VISIBLE);
			}else
			{
				((ImageView) convertView.findViewById(R.id.zhanzhang_v)).setVisibility(View.GONE);
			}
			String strUhead = info.strHeadpic;
			// A non-empty picture URL loads with wqmorenpic as the placeholder; otherwise strSex
			// picks a fixed image: null or "9" gives pic_qian, "1" gives iv_girlpic, "0" gives
			// iv_manpic, and any other value gives pic_qian.
			if((null != info.strHeadpic) && (!"".equals(strUhead)))
			{
				UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.xneighborsaidhead), info.strHeadpic, R.drawable.wqmorenpic);
				((ImageView)convertView.findViewById(R.id.xneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			else
			{
				if(null == info.strSex || "9".equals(info.strSex))
				{
					UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.xneighborsaidhead), "", R.drawable.pic_qian);
					((ImageView)convertView.findViewById(R.id.xneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
				}else
				{
					if(info.strSex.equals("1"))
					{
						UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.xneighborsaidhead), "", R.drawable.iv_girlpic);
						((ImageView)convertView.findViewById(R.id.xneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
					}else if(info.strSex.equals("0"))
					{
						UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.xneighborsaidhead), "", R.drawable.iv_manpic);
						((ImageView)convertView.findViewById(R.id.xneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
					}else
					{
						UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.xneighborsaidhead), "", R.drawable.pic_qian);
						((ImageView)convertView.findViewById(R.id.xneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
				}
			}
			if((info.strPic.length() == 0))
			{
			}
			System.out.println("pic="+info.strPic);
			if(null!=info.strPic)
			{
				if(!"".equals(info.strPic))
				{
					// strPic is a comma-separated list of URLs; the count picks the column count:
					// 2 or 4 use two columns, 3 or more than 4 use three, and 1 uses one.
					String[] picurlStrings = info.strPic.split(",");
					if (2 == picurlStrings.length || 4 == picurlStrings.length) {
						((GridView) convertView.findViewById(R.id.xgridviews)).setNumColumns(2);
						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(
								picurlStrings, picurlStrings.length);
						((GridView) convertView.findViewById(R.id.xgridviews))
								.setAdapter(picAdapter);
						((GridView) convertView.findViewById(R.id.xgridviews))
								.setVisibility(View.VISIBLE);
					}  else if (3 == picurlStrings.length) {
						((GridView) convertView.findViewById(R.id.xgridviews)).setNumColumns(3);
						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(
								picurlStrings, picurlStrings.length);
						((GridView) convertView.findViewById(R.id.xgridviews))
								.setAdapter(picAdapter);
						((GridView) convertView.findViewById(R.id.xgridviews))
								.setVisibility(View.VISIBLE);
					}else	if (4	< picurlStrings.length) {
						((GridView) convertView.findViewById(R.id.xgridviews)).setNumColumns(3);
						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(
								picurlStrings, picurlStrings.length);
						((GridView) convertView.findViewById(R.id.xgridviews))
								.setAdapter(picAdapter);
						((GridView) convertView.findViewById(R.id.xgridviews))
								.setVisibility(View.VISIBLE);
					}else	if (1 == picurlStrings.length)
					{
						((GridView) convertView.findViewById(R.id.xgridviews)).setNumColumns(1);
						// With a single entry, the whole strPic string is passed to the picture
						// adapter as the one URL.
						String[] picurlStrings1 = new String[1];
						picurlStrings1[0] = info.strPic;
						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(
								picurlStrings1, picurlStrings1.length);
						((GridView) convertView.findViewById(R.id.xgridviews)).setAdapter(picAdapter);
						((GridView) convertView.findViewById(R.id.xgridviews)).setVisibility(View.VISIBLE);
					}
				}else
				{
					((GridView) convertView.findViewById(R.id.xgridviews)).setVisibility(View.GONE);
				}
			}else
			{
				((GridView) convertView.findViewById(R.id.xgridviews)).setVisibility(View.GONE);
			}
			
						// strCate is parsed as "yyyy-MM-dd HH:mm"; the absolute gap from now is
						// reduced to the coarsest unit below its limit.
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式 
						
						try {
							Date	atdate = df.parse(info.strCate);
							Date	curDate = new Date();
							long temp =  Math.abs(curDate.getTime() - atdate.getTime());//相差毫秒
							long hours=temp/1000/60/60;
							// Each unit is truncated from the same millisecond gap: 90 minutes
							// gives mins 90 and hours 1, so the label is "1小时前"; 400 days gives
							// years 1 and the label "1年前".
							long mins=temp/60/1000;
							long days=temp/1000/3600/24;
							long years=temp/1000/3600/24/365;
							// Under one minute shows "刚刚"; the absolute value means a future time
							// is labelled the same way.
							if (mins ==0) {
								((TextView) convertView
										.findViewById(R.id.xneighborsaidsendtime)).setText("刚刚");
							} else {
								if(mins<60){
									((TextView) convertView
											.findViewById(R.id.xneighborsaidsendtime)).setText(mins+"分钟前");
								}else {
									if(hours<24){
										((TextView) convertView
												.findViewById(R.id.xneighborsaidsendtime)).setText(hours+"小时前");
									}else{
										if (days < 365) {
											((TextView) convertView
													.findViewById(R.id.xneighborsaidsendtime)).setText(days+"天前");
										} else {
											if (days < 365) {
												((TextView) convertView
														.findViewById(R.id.xneighborsaidsendtime)).setText(days+"天前");
											} else {
											((TextView) convertView
												.findViewById(R.id.xneighborsaidsendtime)).setText(years+"年前");
											}
										}
									} 
								}
							}
						} catch (Exception e) {
							// On a null or unparsable time, the send-time text is left as it was.
							System.out.println(e);
							e.printStackTrace();
						}
				
					((GridView) convertView.findViewById(R.id.xgridviews)).setTag(info);
					((GridView) convertView.findViewById(R.id.xgridviews)).setOnItemClickListener(mItemClickListener);
					
					((ImageView) convertView.findViewById(R.id.jibao)).setTag(info);
					((ImageView) convertView.findViewById(R.id.jibao)).setOnClickListener(mOnClickListener);
					
					((ImageView) convertView.findViewById(R.id.xneighborsaidhead)).setTag(info);
					((ImageView) convertView.findViewById(R.id.xneighborsaidhead)).setOnClickListener(mOnClickListener);
				// strTouid "0" marks a top-level comment; any other value is a reply, and the text
				// is prefixed with "回复" plus the target's name and a colon.
				if(info.strTouid.equals("0"))
				{
					((TextView) convertView.findViewById(R.id.xneighborsaidinfo)).setText(info.strCotent);
				}else
				{
					((TextView) convertView.findViewById(R.id.xneighborsaidinfo)).setText("回复"+info.strToname+":"+info.strCotent);
					// Start index 2 skips the two characters of "回复", so the colour covers the
					// target name and the colon; for the name "Ann", characters 2 to 6 are
					// coloured.
					int	start = 2;
					String str = "回复"+info.strToname+":";
					int end = str.length();
					// The span is applied to the trimmed text, so the indices assume the prefix is
					// not changed by trimming.
					SpannableStringBuilder style = new SpannableStringBuilder(((TextView) convertView.findViewById(R.id.xneighborsaidinfo)).getText().toString().trim());
					style.setSpan(new ForegroundColorSpan(Color.parseColor("#32C8C8")) , start,end , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
					((TextView) convertView.findViewById(R.id.xneighborsaidinfo)).setText(style);
				}
		}
	}
	
	/**
	 * Haversine great-circle distance on a sphere of EARTH_RADIUS. Math.round returns a long, and
	 * dividing it by 10000 truncates, so the result is a whole number of metres.
	 */
	public static double getDistance(double lng1, double lat1, double lng2, double lat2) 
	{   
	double radLat1 = lat1 * RAD;   
	double radLat2 = lat2 * RAD;   
	double a = radLat1 - radLat2;   
	double b = (lng1 - lng2)   * RAD;   
	double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2),   2)));   
	s = s * EARTH_RADIUS; 
	s = Math.round(s   * 10000) / 10000;    
	
	return  s;   
	} 
	
	 /**
	  * Backing rows for the adapter; index order is display order.
	  */
	 List<NeighborSaidXiangXiNode.NeighborSaidXiangXi> mNeighborList = new LinkedList<NeighborSaidXiangXiNode.NeighborSaidXiangXi>();
	
	/**
	 * One listener is shared by every row's report icon and avatar; it branches on the view id and
	 * reads the row's node from the view tag.
	 */
	private	View.OnClickListener    mOnClickListener	 = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.jibao:
				 GlobApplication App = (GlobApplication)mParent.getApplicationContext();
				 // A null, empty or "0" login id counts as logged out and sends the user to the
				 // login screen instead of the comment screen.
				 if((App.GetLoginInfo().strID == null) || ("".equals(App.GetLoginInfo().strID)) || "0".equals(App.GetLoginInfo().strID))
				 {
					 Intent it = new Intent();
					 it.setClass(mBaseActivity, LoginActivity.class);
					 mBaseActivity.startActivity(it);
				 }else
				 {
				    NeighborSaidXiangXiNode.NeighborSaidXiangXi	info = (NeighborSaidXiangXiNode.NeighborSaidXiangXi)v.getTag();
				    // The target node is handed over through the application under this key rather
				    // than through the intent.
				    App.SetActivityIntent("NEIGHBORSAIDERCIPINGLUN_INFO", info);
				 Intent 	intent1 = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString("评论邻里圈", "评论邻里圈");
				mBundle.putString("标题", "发表评论");
				// The thread id comes from the detail activity's static field, so that field must
				// be set before a comment is started.
				mBundle.putString("活动的id", LinJuShuoXiangXiActivity.mstrSid);
				mBundle.putString("被评论人的id", info.strUid);
				intent1.putExtras(mBundle);
				intent1.setClass(mBaseActivity, PingLunOrCanYuActivity.class);
				intent1.putExtra("PINGLUNORCANYUACTIVITY_TYPE", "PINGLUNORCANYUTYPE_LINJUSHUO");
				mBaseActivity.startActivity(intent1);
				 }
				break;
			case R.id.xneighborsaidhead:
				
				NeighborSaidXiangXiNode.NeighborSaidXiangXi	headInfo = (NeighborSaidXiangXiNode.NeighborSaidXiangXi)v.getTag();
				// The user-posts screen reads its target user from these static fields, so they
				// are set before the screen starts.
				MyNeighborSaidActivity.mstrUserid = headInfo.strUid;
				MyNeighborSaidActivity.mstrUname = headInfo.strNickName;
				MyNeighborSaidActivity.mstrId = headInfo.strId;
				Intent	headIntent = new Intent();
				// The cast requires the adapter to have been built with an Activity context.
				headIntent.setClass(mParent, MyNeighborSaidActivity.class);
				((Activity)mParent).startActivityForResult(headIntent,0);
				
				break;
			
			}
		}
	};
	
	/**
	 * Opens the photo viewer at the clicked cell's index, using the row's strPicbig as the picture
	 * source.
	 */
	private	AdapterView.OnItemClickListener    mItemClickListener	 = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch(parent.getId())
			{
			case R.id.xgridviews:
				NeighborSaidXiangXiNode.NeighborSaidXiangXi	info = (NeighborSaidXiangXiNode.NeighborSaidXiangXi)parent.getTag();
			  	Intent 	intent = new Intent(mParent, PhotoSwitchActivity.class);
		    	intent.putExtra("PHOTOSWITCH_NAME",info.strPicbig);
		    	intent.putExtra("PHOTOSWITCH_CURSEL",position);
		    	intent.putExtra("PHOTOSWITCH_URL","");
			    mParent.startActivity(intent);
				break;
			}
		}
		
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated with mBaseActivity rather than mParent, so SetBaseActivity must
			// run before the list first draws.
			convertView = LayoutInflater.from(mBaseActivity).inflate(
					R.layout.adapter_linjushuoxiangxi, null);
		}
		NeighborSaidXiangXiNode.NeighborSaidXiangXi info=(NeighborSaidXiangXiNode.NeighborSaidXiangXi)getItem(position);
		OnGetItem(convertView, info);


		return convertView;
	}
}
