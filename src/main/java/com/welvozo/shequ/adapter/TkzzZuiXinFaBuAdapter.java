/*
 * Adapts a list of posts into feed rows: nickname, text, comment and like counts, distance from
 * the device's location, avatar, picture grid and a relative post time. Callers fill it with
 * AddNeighbors and adjust counts in place with AddPinLunCount, AddZanCount or ModifyItem. getView
 * hands each row to OnGetItem, which binds every view and tags the clickable ones with the row's
 * item. The two shared listeners read that tag back and open report, comment, profile, detail,
 * share or photo screens. Most of these actions first check that a user is logged in and open
 * LoginActivity otherwise.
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
import com.welvozo.shequ.activity.taikongzhongzi.MyTaiKongZhongZiActivity;
import com.welvozo.shequ.activity.taikongzhongzi.SpaceSeedActivity;
import com.welvozo.shequ.activity.taikongzhongzi.SpaceSeedZanActivity;
import com.welvozo.shequ.activity.taikongzhongzi.TaiKongZhongZiXiangXiActivity;
import com.welvozo.shequ.node.TkzzZuiXinFaBuNode;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TkzzZuiXinFaBuAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, reach the GlobApplication instance and start activities. The comment,
	 * profile, detail and share actions cast it to Activity, so it must be an Activity when those
	 * rows are clicked.
	 */
	Context mParent;

	/**
	 * Static, so it is shared by every instance. OnGetItem overwrites it on each bind, so it holds
	 * the comment count of the most recently bound row.
	 */
	public static String mstrCommentCount = "";
	public TkzzZuiXinFaBuAdapter(Context context) {
		mParent = context;
	}

	/**
	 * Like clicks are forwarded to whichever of these two host screens has been set, or to both if
	 * both are set.
	 */
	SpaceSeedActivity mActivity;
	SpaceSeedZanActivity mActivity2;

	public void SetBaseActivity(SpaceSeedActivity partent) {
		mActivity = partent;
	}
	public void SetBaseActivity2(SpaceSeedZanActivity partent) {
		mActivity2 = partent;
	}

	/**
	 * Backing list for getCount, getItem and the count-update methods. Its order is the on-screen
	 * row order.
	 */
	List<TkzzZuiXinFaBuNode.TkzzZuiXinFaBu> mkzzZuiXinFaBuList = new LinkedList<TkzzZuiXinFaBuNode.TkzzZuiXinFaBu>();

	/**
	 * Does not call notifyDataSetChanged, so the list view only sees the change on the next
	 * refresh, such as the one AddNeighbors triggers.
	 */
	public void RemoveAllNeighbor() {
		mkzzZuiXinFaBuList.clear();
	}

	public void AddNeighbors(List<TkzzZuiXinFaBuNode.TkzzZuiXinFaBu> neighborList) {
		mkzzZuiXinFaBuList.addAll(neighborList);
		notifyDataSetChanged();
	}

	public int getCount() {
		return mkzzZuiXinFaBuList.size();
	}

	/**
	 * The item must already be in the list; indexOf matches with equals. strZan must parse as an
	 * integer. No notifyDataSetChanged is sent, so redrawing is left to the caller.
	 */
	public void ModifyItem(TkzzZuiXinFaBuNode.TkzzZuiXinFaBu info) {
		int iIndex = mkzzZuiXinFaBuList.indexOf(info);
		// Adds one to the like count; for example "7" becomes "8".
		info.strZan = String.format("%s", (Integer.parseInt(info.strZan) + 1));
		mkzzZuiXinFaBuList.remove(iIndex);
		mkzzZuiXinFaBuList.add(iIndex, info);
	}

	/**
	 * Expects "id|delta". For example, "42|3" adds 3 to the comment count of the first item whose
	 * strID is "42". The list is left unchanged if no id matches, but the view is still notified.
	 */
	public void AddPinLunCount(String strID) {
		String[] strArray = strID.split("\\|");
		for (int i = 0; i < mkzzZuiXinFaBuList.size(); i++) {
			TkzzZuiXinFaBuNode.TkzzZuiXinFaBu item = mkzzZuiXinFaBuList.get(i);
			if (item.strID.equals(strArray[0])) {
				// Both the stored count and the delta must parse as integers or parseInt throws.
				item.strComcount = String.format("%d", Integer.parseInt(item.strComcount) + Integer.parseInt(strArray[1]));
				break ;
			}
		}
		notifyDataSetChanged();
	}
	/**
	 * Adds one like to the first item whose strID equals strID, then refreshes the list.
	 */
	public void AddZanCount(String strID) {
		for (int i = 0; i < mkzzZuiXinFaBuList.size(); i++) {
			TkzzZuiXinFaBuNode.TkzzZuiXinFaBu item = mkzzZuiXinFaBuList.get(i);
			if (item.strID.equals(strID)) {
				item.strZan = String.format("%d", Integer.parseInt(item.strZan) + 1);
				break ;
			}
		}
		notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return mkzzZuiXinFaBuList.get(position);
	}

	/**
	 * Row position doubles as the id, so ids are not stable across list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	private static final double PI = 3.14159265;
	/**
	 * Equatorial radius in meters, which makes getDistance return meters.
	 */
	private static final double EARTH_RADIUS = 6378137;
	/**
	 * Degrees-to-radians factor, pi / 180.
	 */
	private static final double RAD = 0.017453292519943295;

	/**
	 * 通过经纬度获取距离(单位：米)
	 *
	 * @return 距离
	 */
	public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
		// Haversine great-circle distance. Note the argument order is longitude before latitude
		// for each point.
		double radLat1 = lat1 * RAD;
		double radLat2 = lat2 * RAD;
		double a = radLat1 - radLat2;
		double b = (lng1 - lng2) * RAD;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Math.round returns a long, and dividing it by the int 10000 is integer division. The
		// result is therefore a whole number of meters; for example 1234.5678 m becomes 1234.0.
		s = Math.round(s * 10000) / 10000;
		return s;
	}
	/**
	 * Static and overwritten on every bind, so it points at the comment-count view of the last row
	 * bound by any instance.
	 */
	static TextView Commentciunt;
	/**
	 * Binds every view of the row on each call. Recycled rows keep their previous content, so each
	 * branch below must set or hide its view explicitly.
	 */
	void OnGetItem(View convertView, TkzzZuiXinFaBuNode.TkzzZuiXinFaBu info) {
		mstrCommentCount = info.strComcount;
		Commentciunt=	(TextView)convertView.findViewById(R.id.txt_xianxiapingluna);
		((TextView) convertView.findViewById(R.id.neighborsaidtitle)).setText(info.strNickname);
		((TextView) convertView.findViewById(R.id.neighborsaidinfo)).setText(info.strContent);
		((TextView) convertView.findViewById(R.id.txt_xianxiapingluna)).setText(mstrCommentCount);
		((TextView) convertView.findViewById(R.id.txianxia_zana)).setText(info.strZan);
		// 计算距离

		GlobApplication App = (GlobApplication) mParent.getApplicationContext();
		// The distance, avatar, pictures, time and click handlers are only set when the
		// application object is available.
		if(App!=null){
			// A distance is shown only when the post has both coordinates and the application has
			// a current location. Otherwise "--" and the grey marker are shown.
			if(info.strLongitude!=null&&!"".equals(info.strLongitude)&&info.strLatitude!=null&&!"".equals(info.strLatitude)&&App.GetLocation()!=null){
				((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.dingweitu);
				double longs=Double.valueOf(info.strLongitude);
				double lats=Double.valueOf(info.strLatitude);
				// The post's point comes first and the device's point second. Both pairs are
				// ordered longitude then latitude, matching getDistance.
				double dis=	getDistance(longs, lats, App.GetLocation().getLongitude(), App.GetLocation().getLatitude());
				System.out.println(dis);
				// Values under 1000 are shown in meters, for example "850.0m". Larger values are
				// shown in kilometers, for example 2500 becomes "2.5km".
				if(dis<1000){
					((TextView) convertView.findViewById(R.id.neighborlength)).setText(dis+"m");
				}else{
					((TextView) convertView.findViewById(R.id.neighborlength)).setText(dis/1000+"km");
				}
			}else{
				((TextView) convertView.findViewById(R.id.neighborlength)).setText("--");
				((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.huiwedingwei);
			}

			((TextView) convertView.findViewById(R.id.fromdizhi)).setText("来自  " + info.strName);
			// A non-empty head picture URL is loaded with wqmorenpic as its placeholder. Otherwise
			// a default picture is chosen from strSex.
			String strUhead=info.strHeadpic;
			if(info.strHeadpic!=null&&!"".equals(strUhead)){
				UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.neighborsaidhead), info.strHeadpic, R.drawable.wqmorenpic);
				((ImageView)convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);
			}else {
				// strSex "1" gives iv_girlpic and "0" gives iv_manpic. Null, "9" or any other
				// value gives pic_qian. An empty URL makes the helper show just that resource.
				if(info.strSex!=null&&!"9".equals(info.strSex)){
					if(info.strSex.equals("1")){
						UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.neighborsaidhead), "", R.drawable.iv_girlpic);
						((ImageView)convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);
					}else if(info.strSex.equals("0")){
						UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.neighborsaidhead), "", R.drawable.iv_manpic);
						((ImageView)convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);
					}else{
						UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.neighborsaidhead), "", R.drawable.pic_qian);
						((ImageView)convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);
					}
				}else{
					UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.neighborsaidhead), "", R.drawable.pic_qian);
					((ImageView)convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);
				}
			}
			if(info.strPic.length()==0){
			}
			System.out.println("pic="+info.strPic);
			// strPic holds one URL or a comma-separated list of them. A null or empty value hides
			// the grid, which matters for recycled rows.
			if(info.strPic!=null){
				if(!"".equals(info.strPic)){
					String[] ss=new String[info.strPic.length()];
					String[] picurlStrings;
					if(info.strPic.contains(",")){
						picurlStrings=	info.strPic.split(",");
					}else{
						picurlStrings=new String[1];
						picurlStrings[0] = info.strPic;
					}
					int len=picurlStrings.length;
					// Column count by picture count: 1 gives one column, 2 or 4 give two, and 3 or
					// five and more give three.
					if(len==4){
						((GridView)convertView.findViewById(R.id.gridviews)).setNumColumns(2);
					}else if(len<=4&&len!=3){
						if(len==1){
							((GridView)convertView.findViewById(R.id.gridviews)).setNumColumns(1);
						}else if(len==2){
							((GridView)convertView.findViewById(R.id.gridviews)).setNumColumns(2);
						}
					}else{
						((GridView)convertView.findViewById(R.id.gridviews)).setNumColumns(3);
					}
					// The grid gets a fresh adapter on every bind, so a recycled row never shows
					// the previous post's pictures.
					LingJuShuoPicAdapter picAdapter=	new LingJuShuoPicAdapter(picurlStrings, len);
					((GridView)convertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
					((GridView)convertView.findViewById(R.id.gridviews)).setVisibility(convertView.VISIBLE);
				}else{
					((GridView)convertView.findViewById(R.id.gridviews)).setVisibility(convertView.GONE);
				}
			}else{
				((GridView)convertView.findViewById(R.id.gridviews)).setVisibility(convertView.GONE);
			}
			// strCdate must match "yyyy-MM-dd HH:mm". If parsing fails, the exception is caught
			// and the time label is left as it was.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date atdate;
			try {
				atdate = df.parse(info.strCdate);
				// The absolute difference is used, so a time in the future is labelled the same as
				// one equally far in the past.
				long temp = Math.abs(new Date().getTime() - atdate.getTime());
				long hours = temp / 1000 / 60 / 60;
				long mins = temp / 60 / 1000;
				long days = temp / 1000 / 3600 / 24;
				long years = temp / 1000 / 3600 / 24 / 365;
				// The first matching unit wins. For example, 90 minutes gives hours = 1 and shows
				// 1 hour ago; 30 hours gives days = 1; 400 days gives years = 1.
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
				System.out.println(e);
				e.printStackTrace();
			}


			{
				// Every clickable view carries the row's item as its tag. The shared listeners
				// read it back, so a recycled row acts on the item it currently shows.
				convertView.findViewById(R.id.linjushuobuju).setTag(info);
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
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given and inflates a new one only when it is null.
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_tkzzzuijinfabu, null);
		}
		TkzzZuiXinFaBuNode.TkzzZuiXinFaBu info = (TkzzZuiXinFaBuNode.TkzzZuiXinFaBu) getItem(position);
		OnGetItem(convertView, info);
		return convertView;
	}

	/**
	 * One listener serves every row. It picks the action by view id and the item by view tag.
	 */
	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			    // If a user is logged in, the report target is passed through ReportActivity's
			    // static fields before that screen is started.
			    case R.id.jibao:{
				TkzzZuiXinFaBuNode.TkzzZuiXinFaBu info = (TkzzZuiXinFaBuNode.TkzzZuiXinFaBu) v.getTag();
				GlobApplication App = (GlobApplication) mParent.getApplicationContext();
				// A logged-in user has a non-null, non-empty strID other than "0"; the same test
				// guards the comment, like and share actions.
				if (App.GetLoginInfo().strID != null && !"".equals(App.GetLoginInfo().strID) && !"0".equals(App.GetLoginInfo().strID)) {
					ReportActivity.mstrType = "1";
					ReportActivity.mfromPerson = info.strNickname;
					ReportActivity.mstrToId = info.strUid;
					ReportActivity.mstrContentId = info.strID;
					Intent jubaoIntent = new Intent();
					jubaoIntent.setClass(mParent, ReportActivity.class);
					mParent.startActivity(jubaoIntent);

				}else {
					Intent intent = new Intent();
					intent.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent);
				}
				}
				break ;
			// Passes the item through the application object under a key, and its id and labels
			// through extras. The screen is started for a result, which needs mParent to be an
			// Activity.
			case R.id.btn_xianxiapinglun: {
				GlobApplication App = (GlobApplication) mParent.getApplicationContext();
				if (App.GetLoginInfo().strID != null && !"".equals(App.GetLoginInfo().strID) && !"0".equals(App.GetLoginInfo().strID)) {

					TkzzZuiXinFaBuNode.TkzzZuiXinFaBu info = (TkzzZuiXinFaBuNode.TkzzZuiXinFaBu) v.getTag();
					App.SetActivityIntent("TAIKONGZHONGMIAOZUIXINFABU_INFO", info);
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putString("评论邻里圈", "评论太空种子");
					mBundle.putString("标题", "发表评论");
					mBundle.putString("活动的id", info.strID);
					intent.putExtras(mBundle);
					intent.setClass(mParent.getApplicationContext(), PingLunOrCanYuActivity.class);
					((Activity) mParent).startActivityForResult(intent, 0);
					break;
				}else{
					Intent intent = new Intent();
					intent.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent);
				}
				break;
			}
			// The like is not counted here. The host screen's ItemZan is called; AddZanCount or
			// ModifyItem are the adapter methods that change like counts.
			case R.id.btn_xianxiazan:
				GlobApplication App = (GlobApplication) mParent.getApplicationContext();
				if (App.GetLoginInfo().strID != null && !"".equals(App.GetLoginInfo().strID) && !"0".equals(App.GetLoginInfo().strID)) {

					TkzzZuiXinFaBuNode.TkzzZuiXinFaBu info = (TkzzZuiXinFaBuNode.TkzzZuiXinFaBu) v.getTag();

					if (mActivity != null) {
						mActivity.ItemZan(info);
					}
					if (mActivity2 != null) {
						mActivity2.ItemZan(info);
					}
					break ;
				}
				else{
					Intent intent = new Intent();
					intent.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent);
				}
				break ;
			// Opens the poster's page without a login check. The user id, nickname, post id and
			// source label are handed over through MyTaiKongZhongZiActivity's static fields.
			case R.id.neighborsaidhead:
				//调用一个新的Acitvity
				TkzzZuiXinFaBuNode.TkzzZuiXinFaBu info = (TkzzZuiXinFaBuNode.TkzzZuiXinFaBu) v.getTag();
				MyTaiKongZhongZiActivity.mstrUserid = info.strUid;
				MyTaiKongZhongZiActivity.mstrUname=info.strNickname;
				MyTaiKongZhongZiActivity.mstrId = info.strID;
				MyTaiKongZhongZiActivity.SCHOOLORFABU="最近发布";
				Intent intent = new Intent();
				intent.setClass(mParent, MyTaiKongZhongZiActivity.class);
				
				((Activity) mParent).startActivityForResult(intent, 0);
				break ;
			case R.id.linjushuobuju:
				// Reuses the info and intent variables declared under earlier case labels. Case
				// labels share one switch scope, so each case assigns them before use.
				info = (TkzzZuiXinFaBuNode.TkzzZuiXinFaBu) v.getTag();
				TaiKongZhongZiXiangXiActivity.mstrSid =info.strID;
				TaiKongZhongZiXiangXiActivity.mstrSuid=info.strUid;
				TaiKongZhongZiXiangXiActivity.XIANGXITYPE="NEWFUBU";
				intent = new Intent();
				TaiKongZhongZiXiangXiActivity.mstrTaiKongZhongZiActivity = "TaiKongZhongZiListActivity";
					intent.setClass(mParent,TaiKongZhongZiXiangXiActivity.class);
					((Activity)mParent).startActivityForResult(intent,0);
				
				break ;
			// Builds a share link from the post id and passes the post text as title and content,
			// and the raw strPic value as the image URL.
			case R.id.btn_xianxia_zhuanfa:
				 info = (TkzzZuiXinFaBuNode.TkzzZuiXinFaBu) v.getTag();
				 App = (GlobApplication) mParent.getApplicationContext();
				if (App.GetLoginInfo().strID != null && !"".equals(App.GetLoginInfo().strID) && !"0".equals(App.GetLoginInfo().strID)) {

					String mStrRedirectUrl = String.format("%s%s%s", "http://community.example/public/" ,"said/tnewsview?key=", info.strID);
					String mStrPicUrl = String.format("%s", info.strPic);
					Intent mIntent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putString("title", info.strContent);
					mBundle.putString("content", info.strContent);
					mBundle.putString("imgurl", mStrPicUrl);
					mBundle.putString("redirecturl", mStrRedirectUrl);
					mIntent.putExtras(mBundle);
					mIntent.setClass(mParent.getApplicationContext(), SharedActivity.class);
					mParent.startActivity(mIntent);
					((Activity) mParent).overridePendingTransition(R.anim.activity_open, 0);
					break ;
				}
				else{
					intent = new Intent();
					intent.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent);
				}
			}
		}

	};

	/**
	 * Tapping a grid picture opens the photo viewer at the tapped index, using the post's
	 * strPicbig value taken from the grid's tag.
	 */
	private OnItemClickListener mItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (parent.getId()) {
			case R.id.gridviews:
				// The grid's tag is set in OnGetItem, so it is the item of the row whose picture
				// was tapped.
				TkzzZuiXinFaBuNode.TkzzZuiXinFaBu info = (TkzzZuiXinFaBuNode.TkzzZuiXinFaBu) parent.getTag();
				Intent intent = new Intent(mParent, PhotoSwitchActivity.class);
				intent.putExtra("PHOTOSWITCH_NAME", info.strPicbig);
				intent.putExtra("PHOTOSWITCH_URL", "");
				intent.putExtra("PHOTOSWITCH_CURSEL", position);
				mParent.startActivity(intent);
				break;
			default:
				break;
			}

		}
	};

}
