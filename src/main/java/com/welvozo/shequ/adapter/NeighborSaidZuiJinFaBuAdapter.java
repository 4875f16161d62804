/*
 * Binds a list of neighbourhood posts to the rows of a list view and sends taps on each row to
 * other screens. AddNeighbors appends posts, and AddPinLunCount and AddZanCount change counts in
 * place; each asks for a redraw when something changed. getView then inflates or reuses a row, and
 * OnGetItem fills every field of it from the post at that position. Each clickable view in a row
 * carries its post as a tag, which the two listeners read back. Three target screens get their
 * input through static fields set just before they start. The context is cast to Activity, and to
 * LinJuShuoActivity for likes.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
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
import com.welvozo.shequ.activity.linjushuo.LinJuShuoActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.linjushuo.MyNeighborSaidActivity;
import com.welvozo.shequ.custom.Utils;
import com.welvozo.shequ.node.NeighborSaidZuiJinFaBuCodes.NeighborSaidZuiJinFaBu;
import com.welvozo.shequ.node.NeighborsaidHeadViewNode.NeighborsaidHeadView;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 邻居说适配器
 */
@SuppressLint("SimpleDateFormat")
public class NeighborSaidZuiJinFaBuAdapter extends BaseAdapter {

	/**
	 * 算法数组升序，冒泡排序
	 */
	public class MaoPaoPaiXu{
		/**
		 * Sorts the first n entries of a ascending in place and returns the same array. Each outer
		 * pass walks j down from the end and swaps neighbours, so the smallest remaining value
		 * sinks to index i. Example {3,1,2}, n=3: the first pass swaps 1 and 3 to give {1,3,2},
		 * the second swaps 2 and 3 to give {1,2,3}, and the third pass makes no swap and stops.
		 */
		public double[] bubbleSort(double a[],int n)
		{
		    for(int i=0;i<n;i++)
		    {
		        int flag=0;
		        for(int j=n-1;j>i;j--)
		        {
		            if(a[j]<a[j-1])
		            {
		                double x=a[j];
		                a[j] = a[j-1];
		                a[j-1] = x;
		                flag=1;//防止若在某一次循环中没有出现逆序，则说明已经排好序了
		            }            
		        }

		        // A pass with no swap means the rest is already ordered, so the remaining passes
		        // are skipped.
		        if(flag==0)
		        {
		            break;
		        }  
		    }
		    return a;
		}	
	}
	
	/**
	 * Radius in metres, so getDistance returns metres.
	 */
	private static final double EARTH_RADIUS = 6378137;
	private static final double PI = 3.14159265;
	/**
	 * Degrees-to-radians factor, π/180.
	 */
	private static final double RAD = 0.017453292519943295;
	  
	/**
	 * 给定经纬度，获得两点间的距离
	 * @param lng1
	 * @param lat1
	 * @param lng2
	 * @param lat2
	 * @return
	 */
	public static double getDistance(double lng1, double lat1, double lng2, double lat2) 
	{
		// Haversine great-circle distance: a and b are the latitude and longitude differences in
		// radians, and the asin term is the central angle, which is then scaled by the radius.
		double radLat1 = lat1 * RAD;
        double radLat2 = lat2 * RAD;
        double a = radLat1 - radLat2;
        double b = (lng1 - lng2) * RAD;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +
         Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
        s = s * EARTH_RADIUS;
        // Math.round returns a long, so dividing by the integer 10000 gives whole metres. For s =
        // 1234.5678, the rounded value is 12345678, and 12345678 / 10000 = 1234, which is returned
        // as 1234.0.
        s = Math.round(s * 10000) / 10000;
        return s;
	}
	
	int iCurrent = 3;	
	/**
	 * Backs getCount and getItem, and a list position indexes straight into it.
	 */
	List<NeighborSaidZuiJinFaBu> mNeighborList = new LinkedList<NeighborSaidZuiJinFaBu>();//邻居说列表	
	Context mParent;		
	/**
	 * Keeps the context used to inflate rows, read the application object and start activities.
	 */
	public NeighborSaidZuiJinFaBuAdapter(Context parent)
	{
		this.mParent = parent;		
	}
	/**
	 * Only empties the list and does not call notifyDataSetChanged, so the view updates on the
	 * next notify, for example from AddNeighbors with a non-empty list.
	 */
	public void RemoveAll()
	{
		mNeighborList.clear();		
	}	
	public void AddNeighbors(List<NeighborSaidZuiJinFaBu> mNlist)
	{
		// An empty batch changes nothing, so no redraw is requested.
		if(mNlist.size() > 0)
		{
			mNeighborList.addAll(mNlist);
			notifyDataSetChanged();		
		}		
	}
	public void AddNeighborsaidHeadView(List<NeighborsaidHeadView> mNHeadViewList)
	{
		mNHeadViewList.addAll(mNHeadViewList);
		notifyDataSetChanged();	
	}
	
	/**
	 * 增加邻居说评论数量 
	 * @param strID
	 */
	public void AddPinLunCount(String strID)
	{
		// strID carries the post id and a count delta joined by '|', so split gives the id at
		// index 0 and the delta at index 1.
		String[] strArray = strID.split("\\|");
		for(int i = 0; i < mNeighborList.size(); i ++)
		{
			NeighborSaidZuiJinFaBu neighborsaidzuijinfabu = mNeighborList.get(i);
			if(neighborsaidzuijinfabu.strID.equals(strArray[0]) == true)
			{
				// Adds the delta to the stored count text. For "57|2" on a post with strComcount
				// "3", the new value is 3 + 2 = 5, stored as "5". The loop stops at the first
				// matching id.
				neighborsaidzuijinfabu.strComcount = 
						String.format("%d",Integer.parseInt(neighborsaidzuijinfabu.strComcount) + Integer.parseInt(strArray[1]));				
				notifyDataSetChanged();	 
				break;				
			}
		}
	}
	/**
	 * 增加邻居说赞数量
	 * @param strID
	 */
	public void AddZanCount(String strID)
	{
		for(int i = 0; i < mNeighborList.size(); i ++)
		{
			NeighborSaidZuiJinFaBu neighborsaidzuijinfabu = mNeighborList.get(i);
			// Only the first post with this id is changed, and nothing is redrawn if no post
			// matches.
			if(neighborsaidzuijinfabu.strID.equals(strID) == true)
			{
				neighborsaidzuijinfabu.strZan = 
						String.format("%d",Integer.parseInt(neighborsaidzuijinfabu.strZan) + 1);				
				// Setting the flag to "1" makes OnGetItem show the red like icon for this post.
				neighborsaidzuijinfabu.strIszan = "1";
				notifyDataSetChanged();	 
				break;				
			}
		}
	}
	public void ModifyItemPaixu(NeighborSaidZuiJinFaBu neighborsaid)
	{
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
	/**
	 * Rewrites every field of a row, reused or new, from one post. Because rows are recycled, each
	 * branch sets the visibility of the optional views both ways rather than relying on the layout
	 * defaults.
	 */
	void OnGetItem(View convertView, int position) {
		NeighborSaidZuiJinFaBu neighborsaidzuijinfabu = (NeighborSaidZuiJinFaBu) this
				.getItem(position);	
		// strBasetype selects the label. Codes "0" to "5" only set the label and hide the detail
		// box. "11", "12" and "13" fill the detail box with group-order, event or second-hand
		// fields. Any other code shows "其他". neighborsaidtimeduan is hidden in every case.
		if (neighborsaidzuijinfabu.strBasetype.equals("0") == true) {
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("散讲");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
		} else if (neighborsaidzuijinfabu.strBasetype.equals("1") == true) {
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("热点");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
		} else if (neighborsaidzuijinfabu.strBasetype.equals("2") == true) {
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("亲子");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
		} else if (neighborsaidzuijinfabu.strBasetype.equals("3") == true) {
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("美食");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
		} else if (neighborsaidzuijinfabu.strBasetype.equals("4") == true) {
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("败家");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
		} else if (neighborsaidzuijinfabu.strBasetype.equals("5") == true) {
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("求助");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
		}
		else if (neighborsaidzuijinfabu.strBasetype.equals("11") == true) {//拼单
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("拼单");
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setLineSpacing(3, 1.5f);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setText("拼单平台：" + neighborsaidzuijinfabu.strPlat + "\n"
					+ "拼单商品：" + neighborsaidzuijinfabu.strTitle + "\n"
					+ "拼单金额：" + neighborsaidzuijinfabu.strPrice + "\n"
					+ "下单时间：" + neighborsaidzuijinfabu.strPdate);
			
		}
		else if (neighborsaidzuijinfabu.strBasetype.equals("12") == true) {//活动
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("活动");
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("活动");
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setLineSpacing(3, 1.5f);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setText(
					neighborsaidzuijinfabu.strTitle + "\n"
							+ "起始时间：" + neighborsaidzuijinfabu.strSdate + "\n"
							+ "结束时间：" + neighborsaidzuijinfabu.strEdate);
		}else if (neighborsaidzuijinfabu.strBasetype.equals("13") == true) {//二手
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("二手");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setLineSpacing(3, 1.5f);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setText("名称：" + neighborsaidzuijinfabu.strTitle + "\n"
					+ "价格：" + neighborsaidzuijinfabu.strPrice + "\n"
					+ "成色：" + neighborsaidzuijinfabu.strLevel);
		}
		else {			
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("其他");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
		}
		// Only "0" shows the grey icon; any other value, including after AddZanCount, shows the
		// red one.
		if(neighborsaidzuijinfabu.strIszan.equals("0") == true)
		{
			((ImageView)convertView.findViewById(R.id.img_xianxiazan)).
			setImageResource(R.drawable.weizan);
		}else
		{
			((ImageView)convertView.findViewById(R.id.img_xianxiazan))
			.setImageResource(R.drawable.ldianzanjuhongse);
		}
		// Subtype "1" and "2" add a help-request or help-offer prefix to the content, and "0"
		// shows the content as is. Any other value leaves this text view untouched.
		if(neighborsaidzuijinfabu.strSubtype.equals("1") == true)
		{
			((TextView) convertView.findViewById(R.id.neighborsaidinfo)).
			setText("我要求助：" + neighborsaidzuijinfabu.strContent);
		}else if(neighborsaidzuijinfabu.strSubtype.equals("2") == true)
		{
			((TextView) convertView.findViewById(R.id.neighborsaidinfo)).
			setText("我要帮忙：" + neighborsaidzuijinfabu.strContent);
		}else if(neighborsaidzuijinfabu.strSubtype.equals("0") == true)
		{
			((TextView) convertView.findViewById(R.id.neighborsaidinfo)).
			setText(neighborsaidzuijinfabu.strContent);
		}
		((TextView) convertView.findViewById(R.id.neighborsaidtitle)).
			setText(neighborsaidzuijinfabu.strNickname);  				
		((TextView) convertView.findViewById(R.id.txt_xianxiapingluna)).
			setText(neighborsaidzuijinfabu.strComcount); 	
		((TextView) convertView.findViewById(R.id.txianxia_zana)).
			setText(neighborsaidzuijinfabu.strZan);
		// Everything from here to the end of the method, including the click wiring, runs only
		// when the application object is present.
		GlobApplication App = (GlobApplication) this.mParent.getApplicationContext();
		if(App != null)
		{
			// 计算距离
			if (neighborsaidzuijinfabu.strLongitude != null
					&& "".equals(neighborsaidzuijinfabu.strLongitude) == false
					&& neighborsaidzuijinfabu.strLatitude != null
					&& "".equals(neighborsaidzuijinfabu.strLatitude) == false
					&& App.GetLocation() != null) 
			{
				((ImageView) convertView.findViewById(R.id.imageView1)).
					setImageResource(R.drawable.dingweitu);
				// Reached only when both coordinate strings are non-empty and the application has
				// a current location; otherwise the row shows "--" and the grey marker.
				double dLongitude = Double.valueOf(neighborsaidzuijinfabu.strLongitude);
				double dLatitude = Double.valueOf(neighborsaidzuijinfabu.strLatitude);
				// The post's position goes in as the first point and the device location as the
				// second.
				double dis = getDistance(dLongitude, 
						dLatitude, 
						App.GetLocation().getLongitude(),
						App.GetLocation().getLatitude());
				System.out.println(dis);
				// Under 1000 m the value is shown in metres, otherwise in kilometres. For example,
				// 500.0 gives "500.0m" and 1234.0 gives "1.234km".
				if(dis < 1000)
				{
					((TextView) convertView.findViewById(R.id.neighborlength)).
					setText(dis + "m");	
				}else
				{
					((TextView) convertView.findViewById(R.id.neighborlength)).
					setText(dis / 1000 + "km");
				}				
				
			}else
			{
				((TextView) convertView.findViewById(R.id.neighborlength)).
					setText("--");
				((ImageView) convertView.findViewById(R.id.imageView1)).
				setImageResource(R.drawable.huiwedingwei);				
			}
			((TextView) convertView.findViewById(R.id.fromdizhi)).
			setText("来自   "
					+ neighborsaidzuijinfabu.strName);
			if(neighborsaidzuijinfabu.strMn.equals("1") == true)
			{
				((ImageView)convertView.findViewById(R.id.zhanzhang_v)).
				setVisibility(View.VISIBLE);
			}else
			{
				((ImageView)convertView.findViewById(R.id.zhanzhang_v)).
				setVisibility(View.GONE);
			}
			/**
			 * 头像根据用户性别，显示默认头像
			 */
			String strUhead = neighborsaidzuijinfabu.strHeadpic;
			// A non-empty avatar URL is loaded with wqmorenpic as the placeholder. Otherwise a
			// built-in picture is chosen from strSex.
			if(neighborsaidzuijinfabu.strHeadpic != null
					&& "".equals(strUhead) == false)
			{
				UrlImageViewHelper.setUrlDrawable((ImageView) convertView.
						findViewById(R.id.neighborsaidhead),
						neighborsaidzuijinfabu.strHeadpic,
						R.drawable.wqmorenpic);
				((ImageView) convertView.
						findViewById(R.id.neighborsaidhead)).setScaleType(
								ImageView.ScaleType.CENTER_CROP);
			}else
			{
				// strSex "1" gives iv_girlpic and "0" gives iv_manpic. Any other value, "9", or
				// null gives pic_qian. The empty URL makes the helper show only the given
				// drawable.
				if(neighborsaidzuijinfabu.strSex != null
						&& "9".equals(neighborsaidzuijinfabu.strSex) == false)//无保密
				{
					if(neighborsaidzuijinfabu.strSex.equals("1") == true)//女
					{
						UrlImageViewHelper.setUrlDrawable((ImageView) convertView.
								findViewById(R.id.neighborsaidhead), 
								"", 
								R.drawable.iv_girlpic);
						
						((ImageView) convertView.
								findViewById(R.id.neighborsaidhead)).setScaleType(
								ImageView.ScaleType.CENTER_CROP);
						
					}else if(neighborsaidzuijinfabu.strSex.equals("0") == true)//男
					{
						UrlImageViewHelper.setUrlDrawable((ImageView) convertView.
								findViewById(R.id.neighborsaidhead), 
								"", 
								R.drawable.iv_manpic);
						
						((ImageView) convertView.
								findViewById(R.id.neighborsaidhead)).setScaleType(
								ImageView.ScaleType.CENTER_CROP);
					}else
					{
						UrlImageViewHelper.setUrlDrawable((ImageView) convertView.
								findViewById(R.id.neighborsaidhead), 
								"", 
								R.drawable.pic_qian);
						
						((ImageView) convertView.
								findViewById(R.id.neighborsaidhead)).setScaleType(
								ImageView.ScaleType.CENTER_CROP);
					
					}
				}else
				{
					UrlImageViewHelper.setUrlDrawable((ImageView) convertView.
							findViewById(R.id.neighborsaidhead), 
							"", 
							R.drawable.pic_qian);
					
					((ImageView) convertView.
							findViewById(R.id.neighborsaidhead)).setScaleType(
							ImageView.ScaleType.CENTER_CROP);
					
				}
			}			
			if(neighborsaidzuijinfabu.strPic.length() == 0){
				
			}
			System.out.println("pic="+neighborsaidzuijinfabu.strPic);
			if(neighborsaidzuijinfabu.strPic != null)
			{
				if("".equals(neighborsaidzuijinfabu.strPic) == false)
				{	
					
					// Picture URLs are comma-separated. One picture uses one column, two or four
					// use two columns, and three or more than four use three columns. A string of
					// only commas splits to zero parts, so no branch runs and the grid keeps its
					// earlier state.
					String[] picurlStrings = neighborsaidzuijinfabu.strPic.split(",");
					if (2 == picurlStrings.length || picurlStrings.length == 4) {
						((GridView)convertView.findViewById(R.id.gridviews))
						
								.setNumColumns(2);
						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);	
						((GridView) convertView.
								findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView) convertView.
								findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
					}
					else if(picurlStrings.length == 3)
					{
						((GridView)convertView.findViewById(R.id.gridviews))
						.setNumColumns(3);
						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);	
						((GridView) convertView.
								findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView) convertView.
								findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
								
					}else if(4 < picurlStrings.length)
					{
						((GridView)convertView.findViewById(R.id.gridviews))
						.setNumColumns(3);
						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);	
						((GridView) convertView.
								findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView) convertView.
								findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);	
						
					}else if(picurlStrings.length == 1)
					{
						((GridView)convertView.findViewById(R.id.gridviews))
						.setNumColumns(1);
						// With no comma the single part equals strPic, so the adapter gets the
						// whole string as one URL.
						picurlStrings = new String[1];
						picurlStrings[0] = neighborsaidzuijinfabu.strPic;
						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);	
						((GridView) convertView.
								findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView) convertView.
								findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
					}
				}else
				{
					((GridView) convertView.
							findViewById(R.id.gridviews)).setVisibility(View.GONE);
				}
			}else
			{
				((GridView) convertView.
						findViewById(R.id.gridviews)).setVisibility(View.GONE);
			}
			
			
			// 显示发布时间距今多久
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
			// Posting time is parsed as "yyyy-MM-dd HH:mm"; the absolute difference from now means
			// a future time is treated like a past one.
			Date date = null;
			try {
				date = new Date();
				Date atdate = df.parse(neighborsaidzuijinfabu.strCdate);
				long temp = Math.abs((date.getTime() - atdate.getTime()));				
				// All units come from the same millisecond difference and are truncated. For 90
				// minutes, temp is 5,400,000, so mins is 90 and hours is 1.
				long hours = temp / 1000/ 60 / 60;//时间差的小时
				long mins = temp/60/1000;//时间差的分钟
				long days = temp / 1000 / 3600 / 24;//时间差的天数
				long years = temp / 1000 / 3600 / 24 / 365;//时间差的年
				
				// Under one minute shows "刚刚", under an hour shows minutes, and under a day shows
				// hours. Under 365 days shows days, and anything longer shows whole years, days /
				// 365.
				if(mins == 0)
				{
					((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).
					setText("刚刚"); 	
				}else if(mins < 60)
				{
					((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).
					setText(mins + "分钟前"); 
				}
				else if(hours < 24)
				{
					((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).
						setText(hours + "小时前"); 	
				}								
				else if(days < 365)
				{
					((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).
						setText(days + "天前");
										
				}else if (days < 365)
				{
					((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).
					setText(days + "天前"); 	
				}else
				{
					((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).
					setText(years + "年前"); 	
				}										
			} catch (Exception e) {
				// On a parse failure the exception is printed and the send-time text is not
				// updated.
				System.out.println(e);
				e.printStackTrace();
			}
			
			// Each clickable view is tagged with its post so the shared listeners can find which
			// post was tapped.
			convertView.findViewById(R.id.linjushuobuju).setTag(neighborsaidzuijinfabu);
			convertView.findViewById(R.id.linjushuobuju).setOnClickListener(mClickListener);
			
			((Button) convertView.findViewById(R.id.btn_xianxiazan)).setTag(neighborsaidzuijinfabu);
			((Button) convertView.findViewById(R.id.btn_xianxiazan)).setOnClickListener(mClickListener);
			
			((Button) convertView.findViewById(R.id.btn_xianxia_zhuanfa)).setTag(neighborsaidzuijinfabu);
			((Button) convertView.findViewById(R.id.btn_xianxia_zhuanfa)).setOnClickListener(mClickListener);	
			
			((ImageView) convertView.findViewById(R.id.neighborsaidhead)).setTag(neighborsaidzuijinfabu);
			((ImageView) convertView.findViewById(R.id.neighborsaidhead)).setOnClickListener(mClickListener);
			
			((Button) convertView.findViewById(R.id.btn_xianxiapinglun)).setTag(neighborsaidzuijinfabu);
			((Button) convertView.findViewById(R.id.btn_xianxiapinglun)).setOnClickListener(mClickListener);
			
			((GridView) convertView.findViewById(R.id.gridviews)).setTag(neighborsaidzuijinfabu);
			((GridView) convertView.findViewById(R.id.gridviews)).setOnItemClickListener(mItemClickListener);
			
			((ImageView) convertView.findViewById(R.id.jibao)).setTag(neighborsaidzuijinfabu);
			((ImageView) convertView.findViewById(R.id.jibao)).setOnClickListener(mClickListener);
		}		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row, so a new one is inflated; OnGetItem
		// then rebinds either kind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_neighborsaid, null);
		}
		OnGetItem(convertView, position);
		return convertView;
	}
	/**
	 * One listener serves every clickable view and branches on the view id. The comment, like,
	 * share and report branches first check the login id, which must be non-null, non-empty and
	 * not "0", and open LoginActivity otherwise.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
        public void onClick(View v)
		{
            switch(v.getId()) 
            {
            case R.id.neighborsaidhead:
            	// The profile screen opens only when Utils.isFastClick returns true.
            	if(Utils.isFastClick() == true)
            	{
            		NeighborSaidZuiJinFaBu  Nsaiditemclick = (NeighborSaidZuiJinFaBu) v.getTag();
            		// MyNeighborSaidActivity reads its user, name and post id from these static
            		// fields, so they must be set before the activity starts.
            		MyNeighborSaidActivity.mstrUserid = Nsaiditemclick.strUid;
            		MyNeighborSaidActivity.mstrUname = Nsaiditemclick.strNickname;
            		MyNeighborSaidActivity.mstrId = Nsaiditemclick.strID;
            		MyNeighborSaidActivity.BLLINJUSHUOLIWOZUIJIN = true;
            		
            		Intent intent = new Intent();
            		intent.setClass(mParent,MyNeighborSaidActivity.class);
            		((Activity) mParent).startActivityForResult(intent, 0);		
            	}            	
        		break;
        	case R.id.linjushuobuju:
        		{
	        		NeighborSaidZuiJinFaBu Nsaiditemclick = (NeighborSaidZuiJinFaBu) v.getTag();
	        		// The detail screen takes the post and author ids from static fields, set
	        		// before startActivityForResult with request code 1.
	        		LinJuShuoXiangXiActivity.mstrSid = Nsaiditemclick.strID;
	        		LinJuShuoXiangXiActivity.mstrSuid = Nsaiditemclick.strUid;
	        		
	        		Intent intent = new Intent();
	        		LinJuShuoXiangXiActivity.BLLINJUSHUOLIWOZUIJIN = true;
	        		LinJuShuoXiangXiActivity.mstrActivity = "NeighborSaidLiWoZuiJinActivity";
	        		intent.setClass(mParent,LinJuShuoXiangXiActivity.class);
	        		((Activity) mParent).startActivityForResult(intent, 1);	   
        		}        		
                break;
        	case R.id.btn_xianxiapinglun:
        		{
        			GlobApplication App = (GlobApplication)(mParent.getApplicationContext());
	        		if(App.GetLoginInfo().strID != null
	        				&&"".equals(App.GetLoginInfo().strID) == false
	        				&&"0".equals(App.GetLoginInfo().strID) == false)
	        		{
	            		//点击邻居说,进入回复页面
	        			NeighborSaidZuiJinFaBu  Nsaiditemclick = (NeighborSaidZuiJinFaBu) v.getTag();
	        			// The post is handed over through the application object under this key,
	        			// while the bundle carries the post id and the screen title.
	        			App.SetActivityIntent("NEIGHBORSAIDZUIJINFABU_INFO", Nsaiditemclick);
	        			Intent intent = new Intent();
						Bundle mBundle = new Bundle();
						mBundle.putString("评论邻里圈", "评论邻里圈");
						mBundle.putString("标题", "发表评论");
						mBundle.putString("活动的id", Nsaiditemclick.strID);
						intent.putExtras(mBundle);
						intent.setClass(mParent.getApplicationContext(),
								PingLunOrCanYuActivity.class);
						// This extra tells PingLunOrCanYuActivity which of its modes to use; the
						// result comes back with request code 0.
						intent.putExtra("PINGLUNORCANYUACTIVITY_TYPE", "PINGLUNORCANYUTYPE_LINJUSHUO");
						((Activity) mParent).startActivityForResult(intent, 0);	
	        		}else
	        		{
	        			Intent intent = new Intent();
	        			intent.setClass(mParent,
								LoginActivity.class);
						mParent.startActivity(intent);
	        		}        			
        			
        		}        		
                break;
        	case R.id.btn_xianxiazan:
        		{
        			GlobApplication App = (GlobApplication)(mParent.getApplicationContext());
		        	if(App.GetLoginInfo().strID != null
		    				&&"".equals(App.GetLoginInfo().strID) == false
		    				&&"0".equals(App.GetLoginInfo().strID) == false)
		    		{
		        		// The like itself is done by the hosting LinJuShuoActivity, which can then
		        		// call AddZanCount.
		        		NeighborSaidZuiJinFaBu  Nsaiditemclick = (NeighborSaidZuiJinFaBu) v.getTag();
		        		((LinJuShuoActivity) mParent).ItemNeighborSaidZuiJinFaBuZan(Nsaiditemclick);		
		    		}else
		    		{
		    			Intent intent = new Intent();
		    			intent.setClass(mParent,
									LoginActivity.class);
							mParent.startActivity(intent);
		    		}
        		}        		
                break;
            case R.id.btn_xianxia_zhuanfa:
            	{
            		GlobApplication App = (GlobApplication)(mParent.getApplicationContext());            		
            		if(App.GetLoginInfo().strID != null
		    				&&"".equals(App.GetLoginInfo().strID) == false
		    				&&"0".equals(App.GetLoginInfo().strID) == false)
		    		{
		        		// The share link is the public post view URL with the post id as its key,
		        		// and the post content is used as both title and text.
		        		NeighborSaidZuiJinFaBu Nsaiditemclick = (NeighborSaidZuiJinFaBu) v.getTag();
		        		// 分享邻居说
						String mStrRedirectUrl = String.format("%s%s%s",
								"http://community.example/public/",
								"said/newsview?key=",
								Nsaiditemclick.strID);
						String mStrPicUrl = String.format("%s",
								Nsaiditemclick.strPic);								
						Intent mIntent = new Intent();
						Bundle mBundle = new Bundle();
						mBundle.putString("title",
								Nsaiditemclick.strContent);
						mBundle.putString("content",
								Nsaiditemclick.strContent);
						mBundle.putString("imgurl",
								mStrPicUrl);
						mBundle.putString("redirecturl",
								mStrRedirectUrl);
						mIntent.putExtras(mBundle);							
						// The open animation is applied right after startActivity so it affects
						// this transition.
						mIntent.setClass(mParent.getApplicationContext(), SharedActivity.class);
						mParent.startActivity(mIntent);//启动分享
						((Activity) mParent).overridePendingTransition(
								R.anim.activity_open, 0);
		    		}else
		    		{
		    			Intent intent = new Intent();
		    			intent.setClass(mParent,
									LoginActivity.class);
							mParent.startActivity(intent);
		    		}            		
            	}            	
			 	break;
            case R.id.jibao:
            	{
            		GlobApplication App = (GlobApplication)(mParent.getApplicationContext());
            		if(App.GetLoginInfo().strID != null
	        				&&"".equals(App.GetLoginInfo().strID) == false
	        				&&"0".equals(App.GetLoginInfo().strID) == false)
	        		{ 
            			NeighborSaidZuiJinFaBu  Nsaiditemclick = (NeighborSaidZuiJinFaBu) v.getTag();
            			Intent intent = new Intent();
	            		// ReportActivity reads the report type, the author nickname, the author id
	            		// and the post id from static fields set before it starts.
	            		ReportActivity.mstrType = "1";
	            		ReportActivity.mfromPerson = Nsaiditemclick.strNickname;
	            		ReportActivity.mstrToId = Nsaiditemclick.strUid;
	            		ReportActivity.mstrContentId = Nsaiditemclick.strID;
	            		intent.setClass(mParent, ReportActivity.class);	            
	            		mParent.startActivity(intent);	
	        		}else
	        		{
	        			Intent intent = new Intent();
	        			intent.setClass(mParent,
									LoginActivity.class);
							mParent.startActivity(intent);
	        		}        			
            	}          	
            	
        		break;  
            default:
                  break;
            }
        }        	
	};
	
	
	
	
	private AdapterView.OnItemClickListener mItemClickListener = new  AdapterView.OnItemClickListener()
	{
		@Override
        public void onItemClick(AdapterView<?> parent, View view, 
        						int position,long id)
		{
            // Only the picture grid is wired to this listener; other ids fall through to default.
            switch(parent.getId()) 
            {           
        	case R.id.gridviews:
        		{  
        			// The grid's tag holds the post, and the tapped cell's position becomes
        			// the photo viewer's starting index into strPicbig.
        			NeighborSaidZuiJinFaBu Nsaiditemclick = (NeighborSaidZuiJinFaBu) parent.getTag();
					// The viewer receives the post's large-picture field as its source.
					Intent intent = new Intent(mParent, PhotoSwitchActivity.class);
					intent.putExtra("PHOTOSWITCH_NAME", Nsaiditemclick.strPicbig);
					intent.putExtra("PHOTOSWITCH_URL", "");
					intent.putExtra("PHOTOSWITCH_CURSEL", position);
					mParent.startActivity(intent);					
        		}        		
                break;   
            default:
                  break;
            }
        }                	
	};	
	
}
