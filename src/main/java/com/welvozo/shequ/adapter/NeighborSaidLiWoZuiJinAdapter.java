/*
 * Keeps a list of neighborhood posts sorted nearest-first from the device's current location and
 * draws each one as a row with labels, pictures, counts and action buttons. New posts enter
 * through AddNeighbors, which merges them with the current list and re-sorts all of them through
 * SortItem, GetMinItem and getDistance. getView passes each recycled row to OnGetItem, which
 * rebinds every field and tags the clickable views with the row's record. Two shared listeners
 * read that tag and open detail, profile, report, comment, share or photo screens, mostly by
 * setting static fields on the target activity before starting it. AddPinLunCount and AddZanCount
 * change counts in place after those screens report back, and GlobApplication supplies the current
 * location and the login state.
 */
package com.welvozo.shequ.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import com.welvozo.shequ.node.NeighborSaidLiWoZuiJinNode.NeighborSaidLiWoZuiJin;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class NeighborSaidLiWoZuiJinAdapter extends BaseAdapter {
	/**
	 * The activity that owns the list. It also supplies the application object, inflates rows and
	 * starts screens. The click handlers cast it to Activity, and for the like button to
	 * LinJuShuoActivity, so the adapter must be built with such an activity.
	 */
	Context mParent;
	/**
	 * Rows in display order. AddNeighbors replaces this reference with a newly sorted list each
	 * time, so other code should not keep a reference to it.
	 */
	List<NeighborSaidLiWoZuiJin> mNeighborList = new LinkedList<NeighborSaidLiWoZuiJin>();
	List<NeighborSaidLiWoZuiJin> mTotalList = new LinkedList<NeighborSaidLiWoZuiJin>();
	public NeighborSaidLiWoZuiJinAdapter(Context context) {
		mParent = context;
	}
	/**
	 * Only clears the backing list and does not call notifyDataSetChanged. The caller must refresh
	 * the view, and AddNeighbors refreshes only when it receives a non-empty list.
	 */
	public void RemoveAll() {
		this.mNeighborList.clear();
	}

	/**
	 * Returns the index of the post closest to the given point. Each item's coordinates and ID
	 * must parse as numbers, or NumberFormatException escapes. Example: A (ID 5, 300 m) then B (ID
	 * 7, 200 m): A is taken because the best distance is still 0 and 5 > 0; B then replaces it
	 * because 300 > 200; the result is 1. Ties at a non-zero distance keep the earlier item.
	 */
	int GetMinItem(List<NeighborSaidLiWoZuiJin> neighborList, double dLongitude,
			double dLatitude, String strCdata) {

		double dDis = 0;
		int iIndex = 0;
		int iID = 0;
		for (int i = 0; i < neighborList.size(); i++) {
			NeighborSaidLiWoZuiJin item = neighborList.get(i);
			double dLong = Double.valueOf(item.strLongitude);
			double dLat = Double.valueOf(item.strLatitude);

			int iNewID = Integer.parseInt(item.strID);
			double dis = getDistance(dLongitude, dLatitude, dLong, dLat);
			// Because the best distance starts at 0, the first item with a positive ID sets the
			// reference. While the chosen distance is exactly 0, a later item replaces it only by
			// having a larger ID.
			if (dDis == 0 && iNewID > iID) {
				dDis = dis;
				iIndex = i;
				iID = iNewID;
			} else if (dDis > dis) {
				dDis = dis;
				iIndex = i;
				iID = iNewID;
			}
		}
		return iIndex;
	}

	/**
	 * Selection sort by distance from the stored current location. It repeatedly takes the closest
	 * remaining item and removes it from the input, so the list passed in ends up empty and a new
	 * list is returned. This costs quadratic time in the list length. The input must be non-empty,
	 * because the first pass reads element 0 before the loop condition can stop it.
	 */
	List<NeighborSaidLiWoZuiJin> SortItem(
			List<NeighborSaidLiWoZuiJin> neighborList) {
		List<NeighborSaidLiWoZuiJin> neighborSaidLiWoZuiJinList = new LinkedList<NeighborSaidLiWoZuiJin>();

		GlobApplication App = (GlobApplication) mParent.getApplicationContext();
		double dLongitude = App.GetLocation().getLongitude();
		double dLatitude = App.GetLocation().getLatitude();
		for (int i = 0; i <= neighborList.size(); i++) {
			// Resetting i to 0 makes the following i++ produce 1, so the condition really reads 1
			// <= size. The loop therefore runs once per element until the input is empty, and the
			// counter is never used as a position.
			i = 0;
			String mstrCdata = String.valueOf(neighborList.get(i).strCdate);
			int iIndex = GetMinItem( neighborList,
					dLongitude,  dLatitude, mstrCdata) ;
			neighborSaidLiWoZuiJinList.add(neighborList.get(iIndex));
			neighborList.remove(iIndex);
		}

		return neighborSaidLiWoZuiJinList;
	}

	/**
	 * Appends the new posts and re-sorts the whole list, old and new together, by distance. An
	 * empty argument changes nothing and triggers no redraw.
	 */
	public void AddNeighbors(List<NeighborSaidLiWoZuiJin> neighborList) {
		if (neighborList.size() > 0) {
			this.mNeighborList.addAll(neighborList);
			this.mNeighborList = SortItem(mNeighborList);
			notifyDataSetChanged();
		}
 
	}
	
	/**
	 * Takes "postId|added", for example "42|3". A post whose strComcount is "5" then shows "8".
	 * Only the first post with a matching ID is updated. When a post matches, the text after the
	 * bar must be an integer.
	 */
	public void AddPinLunCount(String strID) {
		
		// The bar is escaped because split takes a regular expression, and in a regex a bare "|"
		// means alternation.
		String[] strArray = strID.split("\\|");
		
		for ( int i = 0; i < mNeighborList.size(); i++ ) {
			NeighborSaidLiWoZuiJin item = mNeighborList.get(i);
			
			if ( item.strID.equals(strArray[0]) ) {
				String strNum = item.strComcount;
				
				int iNum = Integer.parseInt(strNum);
				int iPingLun = Integer.parseInt(strArray[1]);
				
				iNum += iPingLun;
				
				item.strComcount = String.format("%d", iNum);
				notifyDataSetChanged();
				break;
			}
		}
		
	}

	/**
	 * Adds one to the like count of the first post with this ID, for example "12" becomes "13". It
	 * also marks the post as liked.
	 */
	public void AddZanCount(String strID) {
		for ( int i = 0; i < mNeighborList.size(); i++ ) {
			NeighborSaidLiWoZuiJin item = mNeighborList.get(i);
			
			if ( item.strID.equals(strID) ) {
				String strNum = item.strZan;
				
				int iNum = Integer.parseInt(strNum);
				
				iNum++;
				
				item.strZan = String.format("%d", iNum);
				// OnGetItem switches the like icon to the filled one for any value other than "0".
				item.strIszan = "1";
				notifyDataSetChanged();
				break;
			}
		}
		
	}

	public void SetImg( ImageView imageview,int iSourceID ) {
    	imageview.setImageResource(iSourceID);
	}

	@Override
	public int getCount() {
		return this.mNeighborList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mNeighborList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable IDs. The position doubles as the ID, so it changes whenever the list
		// is re-sorted.
		return position;
	}
	public void ModifyItemPaixu(NeighborSaidLiWoZuiJin info) {
		
	}
	/**
	 * Great-circle distance in meters between two longitude/latitude points given in degrees. Note
	 * the argument order: longitude comes before latitude for each point.
	 */
	public static double getDistance(double lng1, double lat1, double lng2,
			double lat2) {
		double EARTH_RADIUS = 6378137.0;
		double radLat1 = (lat1 * RAD);
		double radLat2 = (lat2 * RAD);
		double a = radLat1 - radLat2;
		double b = (lng1 - lng2) * RAD;
		// Haversine formula: a and b are the latitude and longitude differences in radians, and s
		// is the central angle in radians.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Math.round returns a long and the division is integer division, so fractions are
		// dropped. For example, 1234.5678 becomes 12345678 / 10000 = 1234, returned as 1234.0.
		s = Math.round(s * 10000) / 10000;
		return s;
	}

	/**
	 * Rebinds every part of a possibly recycled row from one post. Each field is set on every call
	 * so that nothing left over from the previous row stays visible.
	 */
	void OnGetItem(View convertView, NeighborSaidLiWoZuiJin info) {
		// Every branch sets the visibility of both extra text views explicitly. The posting types
		// 11, 12 and 13 show a details block (group order, event times, second-hand item). The
		// other types show only the type label and hide the block, and unknown codes get the
		// generic "other" label.
		if (info.strBasetype.equals("0")) {
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("散讲");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
		}
		else if (info.strBasetype.equals("1")) {
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("热点");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
		}
		else if (info.strBasetype.equals("2")) {
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("亲子");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
		}
		else if (info.strBasetype.equals("3")) {
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("美食");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
		}
		else if (info.strBasetype.equals("4")) {
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("败家");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
		}
		else if (info.strBasetype.equals("5")) {
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("求助");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
		}
		else if (info.strBasetype.equals("11")) {
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("拼单");
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setLineSpacing(3.0f,1.5f);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setText("拼单平台："+info.strPlat+"\n拼单商品："+info.strTitle+"\n拼单金额："+info.strPrice+"\n下单时间："+info.strPdate);
		}
		else if (info.strBasetype.equals("12")) {
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("活动");
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setLineSpacing(3.0f,1.5f);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setText(info.strTitle+"\n起始时间："+info.strSdate+"\n结束时间："+info.strEdate);
		}
		else if (info.strBasetype.equals("13")) {
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("二手");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setLineSpacing(3.0f,1.5f);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setText("名称："+info.strTitle+"\n价格："+info.strPrice+"\n成色："+info.strLevel);
		}
		else {
			((TextView) convertView.findViewById(R.id.tiezitype)).setText("其他");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
		}

		// "0" means the current user has not liked the post. Any other value shows the filled like
		// icon.
		if (info.strIszan.equals("0")) {
			((ImageView) convertView.findViewById(R.id.img_xianxiazan))
					.setImageResource(R.drawable.weizan);
		} else {
			((ImageView) convertView.findViewById(R.id.img_xianxiazan))
					.setImageResource(R.drawable.ldianzanjuhongse);
		}
		if(info.strSubtype.equals("1"))
		{
			((TextView) convertView.findViewById(R.id.neighborsaidinfo))
			.setText("我要求助："+info.strContent);			
		}
		else if(info.strSubtype.equals("2"))
		{
			((TextView) convertView.findViewById(R.id.neighborsaidinfo))
			.setText("我要帮忙："+info.strContent);			
		}
		else if(info.strSubtype.equals("0"))
		{
			((TextView) convertView.findViewById(R.id.neighborsaidinfo))
			.setText(info.strContent);			
		}
		
		((TextView) convertView.findViewById(R.id.neighborsaidtitle))
				.setText(info.strNickname);
		((TextView) convertView.findViewById(R.id.txt_xianxiapingluna))
				.setText(info.strComcount);
		((TextView) convertView.findViewById(R.id.txianxia_zana))
				.setText(info.strZan);

		GlobApplication App = (GlobApplication) mParent.getApplicationContext();
		if (App != null) {

			// The distance is shown only when the post has both coordinates and the application
			// has a current location. Otherwise the row shows "--" and the grey marker.
			if (info.strLongitude != null && !"".equals(info.strLongitude)
					&& info.strLatitude != null
					&& !"".equals(info.strLatitude)
					&& App.GetLocation() != null) {
				((ImageView) convertView.findViewById(R.id.imageView1))
						.setImageResource(R.drawable.dingweitu);
				double dLongitude = Double.valueOf(info.strLongitude);
				double dLatitude = Double.valueOf(info.strLatitude);
				double dis = getDistance(dLongitude, dLatitude, App
						.GetLocation().getLongitude(), App.GetLocation()
						.getLatitude());
				System.out.println(dis);
				// getDistance gives whole meters, so 850 shows as "850.0m" and 1234 as
				// "1234.0/1000", which is "1.234km".
				if (dis < 1000) {
					((TextView) convertView.findViewById(R.id.neighborlength))
							.setText(dis + "m");
				} else {
					((TextView) convertView.findViewById(R.id.neighborlength))
							.setText(dis / 1000 + "km");
				}
			} else {
				((TextView) convertView.findViewById(R.id.neighborlength))
						.setText("--");
				((ImageView) convertView.findViewById(R.id.imageView1))
						.setImageResource(R.drawable.huiwedingwei);
			}

			((TextView) convertView.findViewById(R.id.fromdizhi)).setText("来自   "
					+ info.strName);
			//认证用户处理
			if (info.strMn.equals("1")) {
				((ImageView) convertView.findViewById(R.id.zhanzhang_v))
						.setVisibility(View.VISIBLE);
			} else {
				((ImageView) convertView.findViewById(R.id.zhanzhang_v))
						.setVisibility(View.GONE);
			}
			// 可邻头像
			String strUhead = info.strHeadpic;
			// A non-empty head picture URL is loaded with a default placeholder. Otherwise a
			// default picture is chosen from strSex: null or "9" gives the generic picture, "1"
			// the female picture, "0" the male picture, and any other value the generic picture
			// again.
			if (info.strHeadpic != null
					&& ! "".equals(strUhead)) {
				UrlImageViewHelper
						.setUrlDrawable(
								(ImageView) convertView
										.findViewById(R.id.neighborsaidhead),
								String.format("%s",info.strHeadpic),R.drawable.wqmorenpic);
				((ImageView) convertView.findViewById(R.id.neighborsaidhead))
						.setScaleType(ScaleType.CENTER_CROP);
			} else if (info.strSex == null||("9").equals(info.strSex)) {
				// The helper is called with an empty URL and a drawable resource, so the chosen
				// default image is what the view gets.
				UrlImageViewHelper
						.setUrlDrawable(
								(ImageView) convertView
										.findViewById(R.id.neighborsaidhead),
								"", R.drawable.pic_qian);
				((ImageView) convertView.findViewById(R.id.neighborsaidhead))
						.setScaleType(ScaleType.CENTER_CROP);
			} else if (info.strSex.equals("1")) {
				UrlImageViewHelper
						.setUrlDrawable(
								(ImageView) convertView
										.findViewById(R.id.neighborsaidhead),
								"", R.drawable.iv_girlpic);
				((ImageView) convertView.findViewById(R.id.neighborsaidhead))
						.setScaleType(ScaleType.CENTER_CROP);
			} else if (info.strSex.equals("0")) {
				UrlImageViewHelper
						.setUrlDrawable(
								(ImageView) convertView
										.findViewById(R.id.neighborsaidhead),
								"", R.drawable.iv_manpic);
				((ImageView) convertView.findViewById(R.id.neighborsaidhead))
						.setScaleType(ScaleType.CENTER_CROP);
			} else {
				UrlImageViewHelper
						.setUrlDrawable(
								(ImageView) convertView
										.findViewById(R.id.neighborsaidhead),
								"", R.drawable.pic_qian);
				((ImageView) convertView.findViewById(R.id.neighborsaidhead))
						.setScaleType(ScaleType.CENTER_CROP);
			}


			if(info.strPic.length()==0)
			{
				
			}
			System.out.println("pic="+info.strPic);
			// strPic holds comma-separated picture URLs. A null or empty value hides the grid.
			// Each layout branch sets the grid back to visible because the row may be recycled.
			if (info.strPic != null) {	
			
				if(!"".equals(info.strPic)){
					String[] picurlStrings = info.strPic.split(",");				
					// Two or four pictures use two columns, giving a 1x2 or 2x2 block. Three
					// pictures, or more than four, use three columns.
					if(2==picurlStrings.length||picurlStrings.length==4)
					{					
						((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(2);
						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
						((GridView) convertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
					}
					else if(picurlStrings.length==3)
					{
						((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(3);
						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
						((GridView) convertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
					}
					else if(4 < picurlStrings.length)
					{
						((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(3);
						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
						((GridView) convertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
					}
					else if(picurlStrings.length == 1) {
						((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(1);
						// With a single picture, the grid adapter receives the whole strPic string
						// as its only entry.
						picurlStrings = new String[1];
						picurlStrings[0] = info.strPic;
						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
						((GridView) convertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);						
					}
				}
				else {
					((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.GONE);
				}
			}
			else {
				((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.GONE);
			}
			
			// Converts the creation time "yyyy-MM-dd HH:mm" into a relative label.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			
	        try {
	        	Date atdate = df.parse(info.strCdate);
	            // The absolute value makes a creation time in the future count as elapsed time as
	            // well.
	            long temp = Math.abs(new Date().getTime()-atdate.getTime());
	            long hours = temp/1000/60/60;
	            long mins = temp/60/1000;
	            long days = temp/1000/3600/24;
	            long years = temp/1000/3600/24/365;   
	            
	            // The units are checked from smallest to largest. Examples: 90 minutes gives
	            // mins=90 and hours=1, shown as "1 hour ago"; 400 days gives days=400 and
	            // years=400/365=1, shown as "1 year ago".
	            if(mins==0){
	            	((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).setText("刚刚");
	            }
	            else if(mins<60){
	            	((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).setText(mins+"分钟前");
	            }
	            else if(hours<24){
	            	((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).setText(hours+"小时前");
	            }
	            else if(days<365){
	            	((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).setText(days+"天前");
	            }
	            else if(days<365){
	            	((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).setText(days+"天前");
	            }
	            else {
	            	((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).setText(years+"年前");
	            }
			} catch (Exception e) {
				// If parsing fails, the time label keeps whatever it last showed. The click wiring
				// below still runs because the catch is inside this block.
				System.out.println(e);
				e.printStackTrace();
			}					


			// The post is stored as a tag on each clickable view, so the shared listeners can
			// recover which post was tapped. Rows are recycled, so the tags are set again on every
			// bind.
			convertView.findViewById(R.id.linjushuobuju).setTag(info);
			// 点击条目查看详情
			convertView.findViewById(R.id.linjushuobuju)
					.setOnClickListener(mClickListener);

			((Button) convertView.findViewById(R.id.btn_xianxiazan))
					.setTag(info);
			((Button) convertView.findViewById(R.id.btn_xianxiazan))
					.setOnClickListener(mClickListener);

			((Button) convertView.findViewById(R.id.btn_xianxia_zhuanfa))
					.setTag(info);
			((Button) convertView.findViewById(R.id.btn_xianxia_zhuanfa))
					.setOnClickListener(mClickListener);

			// 点击用户头像

			((ImageView) convertView.findViewById(R.id.neighborsaidhead))
					.setTag(info);
			((ImageView) convertView.findViewById(R.id.neighborsaidhead))
					.setOnClickListener(mClickListener);

			// 点击发表评论
			((Button) convertView.findViewById(R.id.btn_xianxiapinglun))
					.setTag(info);
			((Button) convertView.findViewById(R.id.btn_xianxiapinglun))
					.setOnClickListener(mClickListener);
			// 点击图片
			((GridView) convertView.findViewById(R.id.gridviews)).setTag(info);
			((GridView) convertView.findViewById(R.id.gridviews)).setOnItemClickListener(mItemClickListener);
			//点击举报
			((ImageView) convertView.findViewById(R.id.jibao)).setTag(info);
			((ImageView) convertView.findViewById(R.id.jibao)).setOnClickListener(mClickListener);
			
		}
	}
 

	/**
	 * One listener serves every row and dispatches on the tapped view's ID. The report, comment,
	 * like and share actions require a logged-in user and send anyone else to the login screen.
	 */
	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.linjushuobuju:
				NeighborSaidLiWoZuiJin info = (NeighborSaidLiWoZuiJin) v
						.getTag();
				// The detail screen reads the post and author IDs and the source flags from its
				// static fields, so these must be set before the activity starts. Request code 1.
				LinJuShuoXiangXiActivity.mstrSid = info.strID;
				LinJuShuoXiangXiActivity.mstrSuid = info.strUid;
				Intent intent = new Intent();

				LinJuShuoXiangXiActivity.BLLINJUSHUOLIWOZUIJIN = true;
				LinJuShuoXiangXiActivity.mstrActivity = "NeighborSaidLiWoZuiJinActivity";
				intent.setClass(mParent, LinJuShuoXiangXiActivity.class);
				((Activity) mParent).startActivityForResult(intent, 1);

				break;
			case R.id.neighborsaidhead: // 点击某条签名斜线 并点击对应头像进入个人签名墙

				// The profile screen opens only when Utils.isFastClick() returns true.
				if(Utils.isFastClick()){
				MyNeighborSaidActivity.mstrUserid = ((NeighborSaidLiWoZuiJin) v
						.getTag()).strUid;

				MyNeighborSaidActivity.mstrUname = ((NeighborSaidLiWoZuiJin) v
						.getTag()).strNickname;

				MyNeighborSaidActivity.mstrId = ((NeighborSaidLiWoZuiJin) v
						.getTag()).strID;			
				
				MyNeighborSaidActivity.BLLINJUSHUOLIWOZUIJIN = true;			
				
				Intent intents = new Intent();
				intents.setClass(mParent, MyNeighborSaidActivity.class);
				((Activity) mParent).startActivityForResult(intents, 0);
				}
				break;
			case R.id.jibao:	//举报
					GlobApplication App = (GlobApplication) mParent
					.getApplicationContext();
					// A user counts as logged in when the stored login ID is non-null, non-empty
					// and not "0". The comment, like and share cases repeat the same test.
					if ((App.GetLoginInfo().strID != null && !""
						.equals(App.GetLoginInfo().strID))
						&& (!"0".equals(App.GetLoginInfo().strID))) {					
					
					NeighborSaidLiWoZuiJin jiBao = (NeighborSaidLiWoZuiJin) v
							.getTag();
					// Report type "1" is sent with the post's author, author ID and post ID, all
					// through ReportActivity's static fields.
					ReportActivity.mstrType="1";
					ReportActivity.mfromPerson = jiBao.strNickname;
					ReportActivity.mstrToId = jiBao.strUid;
					ReportActivity.mstrContentId = jiBao.strID;

					Intent jubaoIntent = new Intent();
					jubaoIntent.setClass(mParent, ReportActivity.class);
					mParent.startActivity(jubaoIntent);
				}else {
					Intent intentNoLogin = new Intent();
					intentNoLogin.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intentNoLogin);
				}	
				
				break;			
			case R.id.btn_xianxiapinglun:
				// 判断是否已经登陆
				GlobApplication globApplication = (GlobApplication) mParent.getApplicationContext();
				if ((globApplication.GetLoginInfo().strID != null && !""
						.equals(globApplication.GetLoginInfo().strID))&&(!"0".equals(globApplication.GetLoginInfo().strID))) {
					// 登陆完了继续执行
					NeighborSaidLiWoZuiJin info1 = (NeighborSaidLiWoZuiJin) v
							.getTag();
					
					// The full post is handed to the comment screen through the application
					// object. Only its ID travels in the bundle.
					globApplication.SetActivityIntent("NEIGHBORSAIDLIWOZUIJIN_INFO",info1);
										
					Intent commentIntent = new Intent();
					// The keys are Chinese strings that the comment screen looks up verbatim: a
					// "comment neighborhood circle" marker, the title "post comment", and the post
					// ID under "activity id".
					Bundle myImageBundle = new Bundle();
					myImageBundle.putString("评论邻里圈", "评论邻里圈");
					myImageBundle.putString("标题", "发表评论");


					myImageBundle.putString("活动的id", info1.strID);

					commentIntent.putExtras(myImageBundle);

					commentIntent.setClass(mParent.getApplicationContext(),
							PingLunOrCanYuActivity.class);
					commentIntent.putExtra("PINGLUNORCANYUACTIVITY_TYPE", "PINGLUNORCANYUTYPE_LINJUSHUO");
					((Activity) mParent).startActivityForResult(commentIntent, 0);
				} else {
					Intent intent2 = new Intent();
					intent2.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent2);
				}
				break;
			// Once logged in, liking is handed to LinJuShuoActivity.ItemNeighborSaidLiWoZuiJinZan.
			// The adapter changes the displayed count only through AddZanCount.
			case R.id.btn_xianxiazan: // 点击赞操作

				// 判断是否已经登陆
				GlobApplication globApplication2 = (GlobApplication) mParent
						.getApplicationContext();

				if ((globApplication2.GetLoginInfo().strID != null && !""
						.equals(globApplication2.GetLoginInfo().strID))&&(!"0".equals(globApplication2.GetLoginInfo().strID))) {
					// 登陆完了继续执行
					NeighborSaidLiWoZuiJin info2 = (NeighborSaidLiWoZuiJin) v
							.getTag();
					((LinJuShuoActivity) mParent)
							.ItemNeighborSaidLiWoZuiJinZan(info2);
				} else {
					Intent intent2 = new Intent();
					intent2.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent2);
				}

				break;
			case R.id.btn_xianxia_zhuanfa:	
				// 判断是否已经登陆
				GlobApplication globApplication3 = (GlobApplication) mParent
						.getApplicationContext();
				
				if ((globApplication3.GetLoginInfo().strID != null && !""
						.equals(globApplication3.GetLoginInfo().strID))&&(!"0".equals(globApplication3.GetLoginInfo().strID))) {
					// 登陆完了继续执行
					NeighborSaidLiWoZuiJin info3 = (NeighborSaidLiWoZuiJin) v
							.getTag();
					// The share link is a fixed base address plus "said/newsview?key=" and the
					// post ID. The post text is used both as the share title and as the share
					// content.
					String mStrRedirectUrl = String.format("%s%s%s","http://community.example/public/","said/newsview?key=", info3.strID);
					String mStrPicUrl = String.format("%s",info3.strPic);
					Intent mIntent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putString("title", info3.strContent);
					mBundle.putString("content", info3.strContent);
					mBundle.putString("imgurl", mStrPicUrl);
					mBundle.putString("redirecturl", mStrRedirectUrl);
					mIntent.putExtras(mBundle);
					mIntent.setClass(mParent.getApplicationContext(),SharedActivity.class);					
					mParent.startActivity(mIntent);
					((Activity) mParent).overridePendingTransition(R.anim.activity_open, 0);				
					
				} else {
					Intent intent2 = new Intent();
					intent2.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent2);
				}

				break;
			}
		}

	};

	/**
	 * Handles taps on a row's picture grid. It reads the post from the grid's tag and opens the
	 * photo viewer at the tapped picture.
	 */
	private OnItemClickListener mItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.gridviews:

				NeighborSaidLiWoZuiJin info = (NeighborSaidLiWoZuiJin) parent
						.getTag();
				Intent intent = new Intent(mParent, PhotoSwitchActivity.class);
				// The viewer receives the large-picture field, an empty URL and the tapped
				// position as the initial selection.
				intent.putExtra("PHOTOSWITCH_NAME", info.strPicbig);
				intent.putExtra("PHOTOSWITCH_URL","");
				intent.putExtra("PHOTOSWITCH_CURSEL", position);
				mParent.startActivity(intent);

				break;
			}
		}
	};
	/**
	 * Reuses convertView when one is given. OnGetItem then rebinds all of it, so no per-row state
	 * is kept outside the view's tags.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater vi = LayoutInflater.from(mParent);
			// Inflating with a null root ignores the layout parameters of the row's root element.
			convertView = vi.inflate(R.layout.adapter_neighborsaid, null);
		}

		NeighborSaidLiWoZuiJin neighborSaidLiWoZuiJin;
		neighborSaidLiWoZuiJin = (NeighborSaidLiWoZuiJin) this
				.getItem(position);

		this.OnGetItem(convertView, neighborSaidLiWoZuiJin);

		return convertView;
	}
	private static final double EARTH_RADIUS = 6378137;
	/**
	 * Degrees-to-radians factor, π/180.
	 */
	private static final double RAD =  0.017453292519943295;
	private static final double PI =  3.14159265;
	
	public class MaoPaoPaiXu {
		/**
		 * Sorts the first n elements of a in ascending order, in place, and returns the same
		 * array. n must not exceed a.length. Example [3,1,2], n=3: pass 0 gives [1,3,2], pass 1
		 * gives [1,2,3], and pass 2 makes no swaps and stops.
		 */
		public  double[] bubbleSort(double[] a,int n){
			for(int i=0;i<n;i++){
				int flag=0; 
				for(int j=n-1;j>i;j--){ 
					if(a[j]<a[j-1]){ /* 交换a[j]和a[j-1] */
						double x=a[j];
						a[j]=a[j-1];
						a[j-1]=x;
						flag=1; /* 借助标志flag表示这一趟发生了交换 */
					}
				}
				if(flag==0) /* 若这一趟没有发生交换必定是已经排好序了 */
					break;
			}
			return a;
		}
	}
}
