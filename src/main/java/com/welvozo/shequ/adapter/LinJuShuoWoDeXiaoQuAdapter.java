/*
 * Feeds a list view with neighbourhood posts: each row of adapter_neighborsaid is filled from one
 * LinJuShuoWoDeXiaoQu item in mNeighborList, showing its category block, text, author, like and
 * comment counts, distance from the device, picture grid and a relative send time. Callers fill
 * and clear the list through RemoveAll and AddNeighbors, and change counters in place through
 * AddZanCount and AddPinLunCount, which call notifyDataSetChanged so getView rebinds rows. getView
 * reuses or inflates a row and hands it to OnGetItem, which also tags the clickable views with the
 * row's item. Two shared listeners read that tag back on a tap and pass the post to other
 * activities, often through static fields on those activities, so mParent must be an Activity, and
 * a LinJuShuoActivity for the like button.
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
import com.welvozo.shequ.node.LinJuShuoWoDeXiaoQuNode;
import com.welvozo.shequ.node.NeighborsaidHeadViewNode;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

// 邻居圈 
public class LinJuShuoWoDeXiaoQuAdapter extends BaseAdapter {

	/**
	 * Besides inflating rows and starting screens, its application context is cast to
	 * GlobApplication to read the device location and the login state.
	 */
	Context mParent;
	int iCurrent = 3;
	/**
	 * Rows in display order; getCount and getItem index into it by position, while the counter
	 * updates search it by strID.
	 */
	List<LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu> mNeighborList = new LinkedList<LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu>();

	/**经纬度转换米*/
	private static final double EARTH_RADIUS = 6378137;// 赤道半径(单位m)
	/**
	 * Degrees-to-radians factor used by getDistance, e.g. 90 × RAD ≈ 1.5708.
	 */
	private static final double RAD = Math.PI / 180.0;
	private static final double PI = 3.14159265;
	
	// 构造器
	public LinJuShuoWoDeXiaoQuAdapter(Context context) {

		mParent = context;
	}

	// 删除所有
	public void RemoveAll() {

		// Clears without calling notifyDataSetChanged, so the list view only refreshes on a later
		// non-empty AddNeighbors or an explicit notify by the caller.
		mNeighborList.clear();
	}

	// 添加加载更多数据
	public void AddNeighbors(List<LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu> neighborList) {

		// An empty page adds nothing and skips the refresh; a null list throws
		// NullPointerException on size().
		if (neighborList.size() > 0) {
			// Items are appended after the existing ones, so loading another page keeps earlier
			// rows in place.
			mNeighborList.addAll(neighborList);
			notifyDataSetChanged();
		}
	}
	
	// 添加加载头像
	public void AddNeighborsaidHeadView(List<NeighborsaidHeadViewNode.NeighborsaidHeadView> mNHeadViewList) {

			mNHeadViewList.addAll(mNHeadViewList);
			notifyDataSetChanged();
	}

	public void AddPinLunCount(String strID) {

		// strID is expected as "postId|delta": for "42|1" with strComcount "7" the matching post
		// shows "8". Without a "|" the strArray[1] read throws ArrayIndexOutOfBoundsException, and
		// a non-numeric part throws NumberFormatException.
		String strArray[] = strID.split("\\|");
		for (int i = 0; i < mNeighborList.size(); i++) {

			LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu item = mNeighborList.get(i);
			// Only the first post with that id changes, as the loop stops at the match; an unknown
			// id changes nothing and triggers no refresh.
			if (item.strID.equals(strArray[0])) {

				item.strComcount = String.format("%d",
						Integer.parseInt(item.strComcount) + Integer.parseInt(strArray[1]));
				notifyDataSetChanged();
				break;
			}
		}
	}

	// 赞数量加一
	public void AddZanCount(String strID) {

		for (int i = 0; i < mNeighborList.size(); i++) {

			LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu item = mNeighborList.get(i);
			if (item.strID.equals(strID)) {

				// Counts are kept as strings, so the like count is parsed, incremented and written
				// back, e.g. "5" becomes "6".
				item.strZan = String.format("%d", Integer.parseInt(item.strZan) + 1);
				// Marking the post as liked makes OnGetItem show the ldianzanjuhongse icon instead
				// of weizan on the next bind.
				item.strIszan = "1";
				notifyDataSetChanged();
				break;
			}
		}
	}

	// 取得数量
	public int getCount() {

		return mNeighborList.size();
	}

	public void ModifyItemPaixu(LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu info) {

	}

	// 取得信息
	public Object getItem(int position) {

		// Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
		return mNeighborList.get(position);
	}

	// 取得索引
	public long getItemId(int position) {

		// The position doubles as the id, so ids shift whenever rows are cleared or inserted
		// before it.
		return position;
	}

	//两个经纬度算距离（米）

	public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
	    // Haversine distance on a sphere of EARTH_RADIUS metres: latitudes and both differences
	    // become radians, s is the central angle in radians, then it is scaled to metres; note the
	    // arguments come longitude first.
	    double Lat1 = latitude1 * RAD; // 纬1
	    double Lat2 = latitude2 * RAD; // 纬2
	    double a = Lat1 - Lat2;// 纬度差
	    double b = (longitude1 - longitude2) * RAD; // 经度差
	    // Central angle = 2·asin(√(sin²(Δlat/2) + cos lat1·cos lat2·sin²(Δlon/2))); two points
	    // 0.01° of latitude apart give about 0.000175 rad, roughly 1113 m after scaling.
	    double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
	            + Math.cos(Lat1) * Math.cos(Lat2)
	            * Math.pow(Math.sin(b / 2), 2)));
	    s = s * EARTH_RADIUS;
	    s = Math.round(s * 10000) / 10000;
	    return s;
	}
	
	/**
	 * Sorts the first count entries of s into ascending order in place and returns the same array.
	 */
	public class MaoPaoPaiXu{  //冒泡排序的类
	    
	    /**
	     * count must not exceed s.length or s[j] throws ArrayIndexOutOfBoundsException; a count of
	     * 0 or 1 returns s untouched.
	     */
	    public double[] bubbleSort(double[] s,int count){   //冒泡排序函数
	          for (int i = 0; i < count; i++) {  
	    	         boolean flag = false;  
	    	          // Each pass walks from the end toward i, swapping adjacent out-of-order
	    	          // pairs, so the smallest remaining value settles at index i; for {3,1,2}
	    	          // with count 3, pass 0 gives {1,3,2} and pass 1 gives {1,2,3}.
	    	          for (int j = count - 1; j > i; j--) {  
	    	              if (s[j] < s[j - 1]) {  
	    	            	  double x = s[j];  
	    	                 s[j] = s[j - 1];  
	    	                 s[j - 1] = x;  
	    	                 flag = true;  
	    	              }  
	    	          }  
	    	         if (!flag){  // 如果没发生交换，说明已经有序 
	    	        	  break; 
	    	         }
	    	     }  
	          return s;  
	     }  
	}
	
	// 获取视图
	void OnGetItem(View convertView, int position) {

		// 取得Item
		LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu info = (LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu) getItem(position);

		// 0散讲 1热点 2亲子 3美食 4败家 5求助 11拼单 12活动 13二手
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
		else if (info.strBasetype.equals("11")) {// 拼单

			((TextView) convertView.findViewById(R.id.tiezitype)).setText("拼单");
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setLineSpacing(3f, 1.5f);

			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setText("拼单平台：" + info.strPlat
					+ "\n拼单商品：" + info.strTitle + "\n拼单金额：" + info.strPrice
					+ "\n下单时间：" + info.strPdate);

		}
		else if (info.strBasetype.equals("12")) {// 活动

			((TextView) convertView.findViewById(R.id.tiezitype)).setText("活动");
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setLineSpacing(3f, 1.5f);

			((TextView) convertView.findViewById(R.id.neighborsaidpindan))
					.setText(info.strTitle + "\n起始时间：" + info.strSdate + "\n结束时间："
							+ info.strEdate);
		}
		else if (info.strBasetype.equals("13")) {// 二手

			((TextView) convertView.findViewById(R.id.tiezitype)).setText("二手");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setLineSpacing(3f, 1.5f);
			((TextView) convertView.findViewById(R.id.neighborsaidpindan))
					.setText("名称：" + info.strTitle + "\n价格：" + info.strPrice
							+ "\n成色：" + info.strLevel);
		} else {

			((TextView) convertView.findViewById(R.id.tiezitype)).setText("其他");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
		}

		// 判断是否赞过

		if (info.strIszan.equals("0")) {
			((ImageView) convertView.findViewById(R.id.img_xianxiazan)).setImageResource(R.drawable.weizan);
		} else {
			((ImageView) convertView.findViewById(R.id.img_xianxiazan)).setImageResource(R.drawable.ldianzanjuhongse);
		}

		//设置详细
		//邻居说 //请求（求助1，帮忙：2)
		if (info.strSubtype.equals("1")) {
			((TextView) convertView.findViewById(R.id.neighborsaidinfo))
					.setText("我要求助：" + info.strContent);
		} else if (info.strSubtype.equals("2")) {
			((TextView) convertView.findViewById(R.id.neighborsaidinfo))
					.setText("我要帮忙：" + info.strContent);
		} else if (info.strSubtype.equals("0")) {
			((TextView) convertView.findViewById(R.id.neighborsaidinfo))
					.setText(info.strContent);
		}

		// 标题

		((TextView) convertView.findViewById(R.id.neighborsaidtitle)).setText(info.strNickname);
		((TextView) convertView.findViewById(R.id.txt_xianxiapingluna)).setText(info.strComcount);
		((TextView) convertView.findViewById(R.id.txianxia_zana)).setText(info.strZan);

		// 判断是否定位了，在显示
		GlobApplication App = (GlobApplication) mParent.getApplicationContext();

		// Everything below, from the distance to the click tags, is bound only inside this check.
		if (App != null) {
			// 没有经纬度或尚未定位时不显示距离
			if (info.strLongitude == null || "".equals(info.strLongitude) || info.strLatitude == null || "".equals(info.strLatitude)
					|| App.GetLocation() == null) {
				((TextView) convertView.findViewById(R.id.neighborlength)).setText("--");
				((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.huiwedingwei);
			} else {
				// 定位图标变为可以定位的
				((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.dingweitu);
				// 将服务器返回的经纬度转化成double的
				double dLongitude = Double.valueOf(info.strLongitude);
				// Double.valueOf throws NumberFormatException on a non-numeric coordinate; the
				// null and empty cases were filtered out just above.
				double dLatitude = Double.valueOf(info.strLatitude);
				// The post's coordinates go first and the device's last known location second,
				// both in getDistance's longitude-then-latitude order.
				double dis = getDistance(dLongitude, dLatitude,
						App.GetLocation().getLongitude(),
						App.GetLocation().getLatitude());
				System.out.println(dis);

				// Below 1000 the metres are shown as a double, e.g. 850.0 gives "850.0m"; from
				// 1000 up the value is divided by 1000, so 1500.0 gives "1.5km".
				if (dis < 1000) {
					((TextView) convertView.findViewById(R.id.neighborlength)).setText(dis + "m");
				} else {
					((TextView) convertView.findViewById(R.id.neighborlength)).setText((dis / 1000) + "km");
				}
			}

			// 人员地址
			((TextView) convertView.findViewById(R.id.fromdizhi)).setText("来自   " + info.strName);

			// 设置站长样式
			if (info.strMn.equals("1"))
				((ImageView) convertView.findViewById(R.id.zhanzhang_v)).setVisibility(View.VISIBLE);
			else
				((ImageView) convertView.findViewById(R.id.zhanzhang_v)).setVisibility(View.GONE);

			// 设置图标

			String strUhead = info.strHeadpic;
			// The blank-avatar test is on the post's own head picture; when it is missing, the
			// placeholder drawable is chosen by strSex.
			if (info.strHeadpic == null || "".equals(strUhead)) {
				// A null strSex is tested first so the equals calls below never run on null; "9"
				// and any unlisted value both end on pic_qian.
				if (info.strSex == null || "9".equals(info.strSex)) {
					UrlImageViewHelper.setUrlDrawable(((ImageView) convertView.findViewById(R.id.neighborsaidhead)),
							"", 
							R.drawable.pic_qian);
					((ImageView) convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);

				} else if (info.strSex.equals("1")) {
					UrlImageViewHelper.setUrlDrawable(((ImageView) convertView.findViewById(R.id.neighborsaidhead)),
							"", 
							R.drawable.iv_girlpic);
					((ImageView) convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);

				} else if (info.strSex.equals("0")) {
					UrlImageViewHelper.setUrlDrawable(((ImageView) convertView.findViewById(R.id.neighborsaidhead)),
							"", 
							R.drawable.iv_manpic);
					((ImageView) convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);

				} else {
					UrlImageViewHelper.setUrlDrawable(((ImageView) convertView.findViewById(R.id.neighborsaidhead)),
							"", 
							R.drawable.pic_qian);
					((ImageView) convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);

				}
			}
			else {
				// With a head picture URL the helper loads it into the row's avatar, with
				// wqmorenpic as its default drawable.
				UrlImageViewHelper.setUrlDrawable(((ImageView) convertView.findViewById(R.id.neighborsaidhead)),
						info.strHeadpic, R.drawable.wqmorenpic);
				((ImageView) convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);
			}

			String[] picurlStrings = null;

			if (info.strPic.length() == 0) {
			}

			System.out.println("pic=" + info.strPic);
			// A null or empty strPic hides the picture grid.
			if (info.strPic != null) {

				if ("".equals(info.strPic)) {

					((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.GONE);
				} else {

					// strPic is split on commas and the entry count picks the grid shape: 1 gives
					// one column, 2 or 4 give two columns (a 2×2 square for four), 3 or more than
					// 4 give three columns.
					picurlStrings = info.strPic.split(",");

					if (2 == picurlStrings.length || picurlStrings.length == 4) {

						((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(2);
						// Each branch sets a fresh LingJuShuoPicAdapter over the URLs, replacing
						// whatever adapter a reused row held, and then shows the grid.
						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
						((GridView) convertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
					}
					else if (picurlStrings.length == 3) {

						((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(3);
						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
						((GridView) convertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
					}
					else if (4 < picurlStrings.length) {

						((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(3);
						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
						((GridView) convertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
					}
					else if (picurlStrings.length == 1) {

						((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(1);
						// The single picture is passed to the grid adapter as the whole strPic
						// rather than as the split entry.
						picurlStrings = new String[1];
						picurlStrings[0] = info.strPic;

						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
						((GridView) convertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
					}
				}
			} else {
				((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.GONE);
			}

			// 日期时间转换
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				// strCdate must match "yyyy-MM-dd HH:mm"; a null or unparseable value jumps to the
				// catch and the send-time text is not set in this bind.
				Date atdate = df.parse(info.strCdate);

				// abs makes a send time in the future count the same as one equally far in the
				// past.
				long temp = Math.abs(new Date().getTime() - atdate.getTime());

				// All units truncate toward zero from the same millisecond gap: 90 minutes gives
				// mins 90 and hours 1, so the label reads "1小时前"; 59 seconds gives mins 0 and
				// "刚刚".
				long hours = temp / 1000 / 60 / 60;
				long mins = temp / 60 / 1000;
				long days = temp / 1000 / 3600 / 24;
				// years counts whole 365-day blocks with no leap-year adjustment; 400 days shows
				// "1年前".
				long years = temp / 1000 / 3600 / 24 / 365;

				// Tested from the finest unit up, so the first unit still under its limit wins:
				// minutes under 60, hours under 24, days under 365, else years.
				if (mins == 0) {
					((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).setText("刚刚");
				} else if (mins < 60) {
					((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).setText(mins + "分钟前");
				} else if (hours < 24) {
					((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).setText(hours + "小时前");
				} else if (days < 365) {
					((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).setText(days + "天前");
				} else if (days < 365) {
					((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).setText(days + "天前");
				} else {
					((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).setText(years + "年前");
				}
			} catch (Exception e) {

				// The failure is only printed; binding continues with the click handlers below.
				System.out.println(e);
				e.printStackTrace();
			}

			// 按钮事件列表
			convertView.findViewById(R.id.linjushuobuju).setTag(info);
			// Each clickable view carries the bound item as its tag and shares mClickListener,
			// which tells them apart by view id; rebinding a reused row replaces the tags, so taps
			// act on the post now shown.
			convertView.findViewById(R.id.linjushuobuju).setOnClickListener(mClickListener);
			((Button) convertView.findViewById(R.id.btn_xianxiazan)).setTag(info);
			((Button) convertView.findViewById(R.id.btn_xianxiazan)).setOnClickListener(mClickListener);
			((Button) convertView.findViewById(R.id.btn_xianxia_zhuanfa)).setTag(info);
			((Button) convertView.findViewById(R.id.btn_xianxia_zhuanfa)).setOnClickListener(mClickListener);
			((ImageView) convertView.findViewById(R.id.neighborsaidhead)).setTag(info);
			((ImageView) convertView.findViewById(R.id.neighborsaidhead)).setOnClickListener(mClickListener);
			((Button) convertView.findViewById(R.id.btn_xianxiapinglun)).setTag(info);
			((Button) convertView.findViewById(R.id.btn_xianxiapinglun)).setOnClickListener(mClickListener);
			((GridView) convertView.findViewById(R.id.gridviews)).setTag(info);
			((GridView) convertView.findViewById(R.id.gridviews)).setOnItemClickListener(mItemClickListener);
			((ImageView) convertView.findViewById(R.id.jibao)).setTag(info);
			((ImageView) convertView.findViewById(R.id.jibao)).setOnClickListener(mClickListener);
		}
	}

	// 元素
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is reused and fully rebound by OnGetItem; only when none is offered is
		// adapter_neighborsaid inflated, with no parent attached.
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_neighborsaid, null);
		}

		OnGetItem(convertView, position);

		return convertView;
	}

	// 单击函数
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The tapped view's id chooses the action, and its tag, set in OnGetItem, supplies the
			// post.
			switch (v.getId()) {
				// 跳到详细界面
				case R.id.linjushuobuju: {

					// 找到点击的行
					LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu info = (LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu) v.getTag();

					// The detail screen gets the post id and author id through static fields, so
					// they are set before the activity starts.
					LinJuShuoXiangXiActivity.mstrSid = info.strID;
					LinJuShuoXiangXiActivity.mstrSuid = info.strUid;

					Intent in = new Intent();
					// 标示我在上个界面//BLLINJUSHUOLIWOZUIJIN
					LinJuShuoXiangXiActivity.BLLINJUSHUOLIWOZUIJIN = true;
					// Set with the ids before the launch; request code 1 routes the detail
					// screen's result back to mParent's onActivityResult.
					LinJuShuoXiangXiActivity.mstrActivity = "NeighborSaidLiWoZuiJinActivity";

					in.setClass(mParent, LinJuShuoXiangXiActivity.class);
					((Activity) mParent).startActivityForResult(in, 1);

					break;
				}
				// 跳转到我的邻居说
				case R.id.neighborsaidhead: {

					// The profile screen opens only when Utils.isFastClick() returns true.
					if (Utils.isFastClick()) {

						// 找到点击的行
						LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu info = (LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu) v.getTag();
						// 点击头像跳转界面
						MyNeighborSaidActivity.mstrUserid = info.strUid;
						// Author id, nickname and post id go to MyNeighborSaidActivity through its
						// static fields, all set before the launch.
						MyNeighborSaidActivity.mstrUname = info.strNickname;
						MyNeighborSaidActivity.mstrId = info.strID;
						MyNeighborSaidActivity.BLLINJUSHUOLIWOZUIJIN = true;

						Intent intent = new Intent();
						intent.setClass(mParent, MyNeighborSaidActivity.class);
						((Activity) mParent).startActivityForResult(intent, 0);
					}
					break;
				}
				// 举报
				case R.id.jibao: {

					// 判断是否登录了，跳转到登陆界面
					GlobApplication App = (GlobApplication) mParent.getApplicationContext();
					// A null, empty or "0" login id counts as logged out: the user is sent to
					// LoginActivity and no report is started. The comment, share and like branches
					// use the same test.
					if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID)) {

						Intent intent = new Intent();
						intent.setClass(mParent, LoginActivity.class);
						mParent.startActivity(intent);
					} else {

						// 找到点击的行
						LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu info = (LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu) v.getTag();
						// 投诉类型1//投诉的人
						ReportActivity.mstrType = "1";
						// Report data travel through ReportActivity's static fields: type "1", the
						// author's nickname and id, and the post id.
						ReportActivity.mfromPerson = info.strNickname;
						ReportActivity.mstrToId = info.strUid;
						ReportActivity.mstrContentId = info.strID;
						Intent jubaoIntent = new Intent();
						jubaoIntent.setClass(mParent, ReportActivity.class);
						mParent.startActivity(jubaoIntent);
					}
					break;
				}
				// 跳转到评论或者参与
				case R.id.btn_xianxiapinglun: {

					// 判断是否登录了，跳转到登陆界面
					GlobApplication App = (GlobApplication) mParent.getApplicationContext();
					if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID)) {

						Intent intent = new Intent();
						intent.setClass(mParent, LoginActivity.class);
						mParent.startActivity(intent);
					} else {

						// 找到点击的行
						LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu info = (LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu) v.getTag();

						// 保存活动的数据
						App.SetActivityIntent("NEIGHBORSAIDWODEXIAOQU_INFO", info);
						// The whole item is stored on GlobApplication under
						// NEIGHBORSAIDWODEXIAOQU_INFO, while the bundle carries only the post id
						// and display strings.
						Intent intent = new Intent();
						Bundle mBundle = new Bundle();
						mBundle.putString("评论邻里圈", "评论邻里圈");
						mBundle.putString("标题", "发表评论");
						mBundle.putString("活动的id", info.strID);
						// 传参数就是在启动一个活动的时候，所要做的事情
						intent.putExtras(mBundle);
						intent.setClass(mParent.getApplicationContext(),
								PingLunOrCanYuActivity.class);
						intent.putExtra(
								"PINGLUNORCANYUACTIVITY_TYPE",
								"PINGLUNORCANYUTYPE_LINJUSHUO");
						((Activity) mParent).startActivityForResult(intent, 0);
					}
					break;
				}
				// 转发
				case R.id.btn_xianxia_zhuanfa: {

					// 判断是否登录了，跳转到登陆界面
					GlobApplication App = (GlobApplication) mParent.getApplicationContext();
					if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID)) {

						Intent intent = new Intent();
						intent.setClass(mParent, LoginActivity.class);
						mParent.startActivity(intent);
					} else {

						// 找到点击的行
						LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu info = (LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu) v.getTag();
						
						// The share link appends the post id as the key parameter of a fixed
						// news-view address.
						String mStrRedirectUrl = String.format("%s%s%s", "http://wesq.example/public/", "said/newsview?key=", info.strID);
						// imgurl gets the whole strPic, so a post with several pictures passes its
						// comma-joined list.
						String mStrPicUrl = String.format( "%s", info.strPic);

						// 保存活动的信息
						Intent mIntent = new Intent();
						Bundle mBundle = new Bundle();
						// The post text fills both title and content for SharedActivity.
						mBundle.putString("title", info.strContent);
						mBundle.putString("content", info.strContent);
						mBundle.putString("imgurl", mStrPicUrl);
						mBundle.putString("redirecturl", mStrRedirectUrl);
						// 传参数就是在启动一个活动的时候，所要做的事情
						mIntent.putExtras(mBundle);
						mIntent.setClass(mParent.getApplicationContext(),SharedActivity.class);
						mParent.startActivity(mIntent);
						((Activity) mParent).overridePendingTransition(R.anim.activity_open, 0);
					}

					break;
				}
				// 跳转赞
				case R.id.btn_xianxiazan: {

					// 判断是否登录了，跳转到登陆界面
					GlobApplication App = (GlobApplication) mParent.getApplicationContext();
					// Once logged in, the like is handed to
					// LinJuShuoActivity.ItemLinJuShuoWoDeXiaoQuZan, so mParent must be that
					// activity or the cast throws ClassCastException.
					if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID)) {

						Intent intent = new Intent();
						intent.setClass(mParent, LoginActivity.class);
						mParent.startActivity(intent);
					} else {

						// 找到点击的行
						LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu info = (LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu) v.getTag();
						
						// 发送赞
						((LinJuShuoActivity)mParent).ItemLinJuShuoWoDeXiaoQuZan(info);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	// 多项选择,到看大图界面
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

			// Only taps on the picture grid are handled; the grid's tag, set in OnGetItem, gives
			// the post.
			switch (parent.getId()) {
			case R.id.gridviews: {

				// 找到点击的行
				LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu info = (LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu) parent.getTag();
				// 到图片详情界面
				Intent intent = new Intent(mParent, PhotoSwitchActivity.class);
				// The viewer gets the post's strPicbig and the tapped cell's position as the
				// current selection, so it opens on that picture.
				intent.putExtra("PHOTOSWITCH_NAME", info.strPicbig);
				intent.putExtra("PHOTOSWITCH_URL", "");
				intent.putExtra("PHOTOSWITCH_CURSEL", position);

				mParent.startActivity(intent);
				break;
			}
			default:
				break;
			}
		}
	};
}
