/*
 * Binds a list of neighbourhood posts to rows of the adapter_neighborsaid layout and routes taps
 * on those rows to other screens. getView inflates or reuses a row and passes it to OnGetItem.
 * OnGetItem fills in the poster, text, counts, like state, distance from the app's current
 * location, avatar, picture grid and relative post time. It then tags each clickable view with the
 * row's data object, so the two shared listeners can read that object back from the tapped view.
 * Report, comment, like and share first check the login id held by GlobApplication. The context
 * passed in is later cast to Activity, and to MycommunityActivity for likes.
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
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.ReportActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.linjushuo.MyNeighborSaidActivity;
import com.welvozo.shequ.activity.mycommunity.MycommunityActivity;
import com.welvozo.shequ.node.LinJuShuoWoDeXiaoQuNode;
import com.welvozo.shequ.node.LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ReDianAdapter extends BaseAdapter {
	/**
	 * Both static fields are overwritten each time a row is bound, so they hold the comment view
	 * and count of the last row bound in any instance.
	 */
	static TextView Commentciunt;
	public static String mstrCommentCount="";
	LinJuShuoWoDeXiaoQuNode mNeighborSaidZuiJinFaBuNodeBu = new LinJuShuoWoDeXiaoQuNode();
	/**
	 * Backing list for the rows; row position equals list index, and items are changed in place by
	 * the count updaters.
	 */
	List<LinJuShuoWoDeXiaoQu> mNeighborList = new LinkedList<LinJuShuoWoDeXiaoQu>();
	/**
	 * Used to inflate rows and start activities; the click handlers cast it to Activity, so it
	 * must be one.
	 */
	Context mParent;

	public ReDianAdapter(Context context) {
		mParent = context;
	}

	/**
	 * Clears the data without calling notifyDataSetChanged, so the list view is not refreshed
	 * until a later notification such as AddNeighbors.
	 */
	public void RemoveAll() {
		mNeighborList.clear();
	}

	/**
	 * Appends after any existing rows, so callers wanting a fresh page call RemoveAll first.
	 */
	public void AddNeighbors(List<LinJuShuoWoDeXiaoQu> neighborList) {
		mNeighborList.addAll(neighborList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNeighborList.size();
	}

	/**
	 * @param strID
	 * @Description 此函数 添加评论数量
	 */
	public void AddPinLunCount(String strID) {
		// Expects "id|delta"; an argument without a "|" has no second element and makes
		// strArray[1] throw.
		String[] strArray = strID.split("\\|");
		for (int i = 0; i < mNeighborList.size(); i++) {

			LinJuShuoWoDeXiaoQu item = mNeighborList.get(i);
			// Only the first post with a matching id is changed. For example, "12|3" on a post
			// with id 12 and strComcount "5" sets it to "8".
			if (item.strID.equals(strArray[0])) {
				item.strComcount = String.format("%d",
						(Integer.parseInt(item.strComcount) + Integer
								.parseInt(strArray[1])));
				notifyDataSetChanged();
				break;
			}
		}
	}
	/**
	 * Adds one like to the first post whose id matches and marks it liked. For example, strZan "4"
	 * becomes "5" and strIszan becomes "1", which switches the row to the red like icon.
	 */
	public void AddZanCount(String strID) {

		for (int i = 0; i < mNeighborList.size(); i++) {

			LinJuShuoWoDeXiaoQu item = mNeighborList.get(i);
			if (item.strID.equals(strID)) {
				item.strZan = String.format("%d",
						(Integer.parseInt(item.strZan) + 1));
				item.strIszan="1";
				notifyDataSetChanged();
				break;
			}
		}
	}
	@Override
	public Object getItem(int position) {
		return mNeighborList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when rows are removed or reordered.
		return position;
	}

	private static final double EARTH_RADIUS = 6378137;
	private static final double PI = 3.14159265;
	private static final double RAD = 0.017453292519943295;

	/**
	 * Great-circle distance in metres by the haversine formula on a sphere of radius EARTH_RADIUS.
	 * For example, two points 0.01 degrees of latitude apart give about 1113.19 m.
	 */
	public static double getDistance(double lng1, double lat1, double lng2,
			double lat2) {
		double radLat1 = lat1 * RAD;
		double radLat2 = lat2 * RAD;
		double a = radLat1 - radLat2;
		double b = (lng1 - lng2) * RAD;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2.0), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2.0), 2)));
		s = s * EARTH_RADIUS;
		// Math.round returns a long and 10000 is an int, so the division is integer division and
		// the result comes out as whole metres. For example, 1113.19 becomes 1113.0.
		s = Math.round(s * 10000) / 10000;
		return s;
	}

	/**
	 * @param convertView
	 * @param info
	 * @Description 此函数 进入页面 得到数据
	 */
	void OnGetItem(View convertView,
			LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu info) {

		// Both strBasetype cases set the same label and hide the same two views, so every row is
		// shown as a hot post.
		if (info.strBasetype.equals("1")) {
			((TextView) convertView.findViewById(R.id.tiezitype))
					.setText("热点");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan))
					.setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan))
					.setVisibility(View.GONE);
	
		} else {
			((TextView) convertView.findViewById(R.id.tiezitype))
					.setText("热点");
			((TextView) convertView.findViewById(R.id.neighborsaidpindan))
					.setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.neighborsaidtimeduan))
					.setVisibility(View.GONE);
		}
  
		// The comment count shown is taken from strComcount, which AddPinLunCount keeps up to
		// date.
		mstrCommentCount=info.strComcount;
		Commentciunt=(TextView) convertView.findViewById(R.id.txt_xianxiapingluna);
		((TextView) convertView.findViewById(R.id.neighborsaidtitle))
				.setText(info.strNickname);
		((TextView) convertView.findViewById(R.id.neighborsaidinfo))
				.setText(info.strContent);
		((TextView) convertView.findViewById(R.id.txt_xianxiapingluna))
		                                                         .setText(mstrCommentCount);
		((TextView) convertView.findViewById(R.id.txianxia_zana))
	     .setText(info.strZan);
 
		
		// Only "0" means not liked; any other value shows the liked icon.
		if (info.strIszan.equals("0")) {
			((ImageView) convertView.findViewById(R.id.img_xianxiazan))
					.setImageResource(R.drawable.weizan);
		} else {
			((ImageView) convertView.findViewById(R.id.img_xianxiazan))
					.setImageResource(R.drawable.ldianzanjuhongse);
		}
		GlobApplication App = (GlobApplication) mParent
				.getApplicationContext();
		// Everything from here to the end of the method runs only when the application context is
		// present, including attaching the click listeners.
		if (App != null) {

			// A distance is shown only when both coordinates are non-empty and the app has a
			// location; otherwise the row shows "--" and the grey location icon.
			if (info.strLongitude != null && !"".equals(info.strLongitude)
					&& info.strLatitude != null
					&& !"".equals(info.strLatitude)
					&& App.GetLocation() != null) {
				((ImageView) convertView.findViewById(R.id.imageView1))
						.setImageResource(R.drawable.dingweitu);
				// Double.valueOf throws NumberFormatException on a non-numeric coordinate, and
				// nothing here catches it.
				double dLongitude = Double.valueOf(info.strLongitude);
				double dLatitude = Double.valueOf(info.strLatitude);
				double dis = getDistance(dLongitude, dLatitude, App
						.GetLocation().getLongitude(), App.GetLocation()
						.getLatitude());
				System.out.println(dis);
				// Below 1000 the value is shown in metres, for example "850.0m". Otherwise it is
				// divided by 1000, so 1113.0 shows as "1.113km".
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

		((TextView) convertView.findViewById(R.id.fromdizhi)).setText("来自  "
				+ info.strName);
		/**
		 * @Description 根据 strMn 显示或隐藏认证标识
		 */
		if (info.strMn.equals("1")) {
			((ImageView) convertView.findViewById(R.id.zhanzhang_v))
					.setVisibility(View.VISIBLE);
		} else {
			((ImageView) convertView.findViewById(R.id.zhanzhang_v))
					.setVisibility(View.GONE);

		}
		/**
		 * @Description 此函数进入界面 首先判断头像
		 */
		String strUhead = info.strHeadpic;
		// A non-empty head picture URL is loaded with wqmorenpic as the default. With no URL, the
		// placeholder depends on strSex.
		if (info.strHeadpic != null && !"".equals(strUhead)) {
			UrlImageViewHelper.setUrlDrawable(
					((ImageView) convertView
							.findViewById(R.id.neighborsaidhead)),
					info.strHeadpic, R.drawable.wqmorenpic);
			((ImageView) convertView.findViewById(R.id.neighborsaidhead))
					.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

		else if (info.strSex != null && !"9".equals(info.strSex)) {
			// "1" selects the girl picture and "0" the man picture; any other value except "9"
			// gets pic_qian. An empty URL is passed, so only the given default drawable is used.
			if (info.strSex.equals("1")) {
				UrlImageViewHelper.setUrlDrawable(
						((ImageView) convertView
								.findViewById(R.id.neighborsaidhead)), "",
						R.drawable.iv_girlpic);
				((ImageView) convertView.findViewById(R.id.neighborsaidhead))
				.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else if (info.strSex.equals("0")) {
				UrlImageViewHelper.setUrlDrawable(
						((ImageView) convertView
								.findViewById(R.id.neighborsaidhead)), "",
						R.drawable.iv_manpic);
				((ImageView) convertView.findViewById(R.id.neighborsaidhead))
				.setScaleType(ImageView.ScaleType.CENTER_CROP);

			} else {
				UrlImageViewHelper.setUrlDrawable(
						((ImageView) convertView
								.findViewById(R.id.neighborsaidhead)), "",
						R.drawable.pic_qian);
				((ImageView) convertView.findViewById(R.id.neighborsaidhead))
				.setScaleType(ImageView.ScaleType.CENTER_CROP);

			}
		} else {
			// Reached when strSex is null or "9".
			UrlImageViewHelper.setUrlDrawable(
					((ImageView) convertView
							.findViewById(R.id.neighborsaidhead)), "",
					R.drawable.pic_qian);
			((ImageView) convertView.findViewById(R.id.neighborsaidhead))
			.setScaleType(ImageView.ScaleType.CENTER_CROP);

		}
		String[] picurlStrings;
		if(info.strPic.length()==0){
			
		}
		System.out.println("pic="+info.strPic);
		if (info.strPic != null) {
			if (!"".equals(info.strPic)) {
				 picurlStrings = info.strPic.split(",");
				// The column count depends on the number of comma-separated URLs: 2 or 4 pictures
				// use two columns, 3 or more than 4 use three, and 1 uses one. For example,
				// "a,b,c" gives three columns.
				if( 2==picurlStrings.length ||
				    picurlStrings.length==4){
					 ((GridView)convertView.findViewById(R.id.gridviews)).setNumColumns(2);
				 	LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(
							picurlStrings, picurlStrings.length);
					((GridView)convertView.findViewById(R.id.gridviews))
							.setAdapter(picAdapter);
					((GridView)convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
				}else if(	picurlStrings.length==3){
					 ((GridView)convertView.findViewById(R.id.gridviews)).setNumColumns(3);
					 	LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(
								picurlStrings, picurlStrings.length);
						((GridView)convertView.findViewById(R.id.gridviews))
								.setAdapter(picAdapter);
						((GridView)convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
				}
				else if( 4<picurlStrings.length){
					 ((GridView)convertView.findViewById(R.id.gridviews)).setNumColumns(3);
					 	LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(
								picurlStrings, picurlStrings.length);
						((GridView)convertView.findViewById(R.id.gridviews))
								.setAdapter(picAdapter);
						((GridView)convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
				}else if( picurlStrings.length==1){
					 ((GridView)convertView.findViewById(R.id.gridviews)).setNumColumns(1);
					 	// With one picture there is no comma, so the whole strPic string is the
					 	// single URL.
					 	picurlStrings= new String[1];
					 	picurlStrings[0]=info.strPic;
					 	LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(
								picurlStrings, picurlStrings.length);
						((GridView)convertView.findViewById(R.id.gridviews))
								.setAdapter(picAdapter);
						((GridView)convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
				}
			} else {
				((GridView)convertView.findViewById(R.id.gridviews)).setVisibility(View.GONE);
			
			}
		} else {
			((GridView)convertView.findViewById(R.id.gridviews)).setVisibility(View.GONE);
		}

		// strCdate must match "yyyy-MM-dd HH:mm"; the absolute age in milliseconds is reduced to
		// minutes, hours, days and years.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date atdate;
		try {
			atdate = df.parse(info.strCdate);

			// For example, a post 90 minutes old gives mins 90 and hours 1, which shows "1小时前".
			// One 30 seconds old gives mins 0, which shows "刚刚".
			long temp = Math.abs((new Date().getTime() - atdate.getTime()));
			long hours = temp / 1000 / 60 / 60;
			long mins = temp / 60 / 1000;
			long days = temp / 1000 / 3600 / 24;
			long years = temp / 1000 / 3600 / 24 / 365;
			if (mins == 0) {
				((TextView) convertView.findViewById(R.id.neighborsaidsendtime))
						.setText("刚刚");
			} else if (mins < 60) {
				((TextView) convertView.findViewById(R.id.neighborsaidsendtime))
						.setText(mins + "分钟前");
			} else if (hours < 24) {
				((TextView) convertView.findViewById(R.id.neighborsaidsendtime))
						.setText(hours + "小时前");
			} else if (days < 365) {
				((TextView) convertView.findViewById(R.id.neighborsaidsendtime))
						.setText(days + "天前");
			} else if (days < 365) {
				((TextView) convertView.findViewById(R.id.neighborsaidsendtime))
						.setText(days + "天前");
			} else {
				((TextView) convertView.findViewById(R.id.neighborsaidsendtime))
						.setText(years + "年前");
			}
		} catch (Exception e) {

			// On a parse failure the time text is left unchanged, which on a reused row is the
			// previous row's value.
			System.out.println(e);
			e.printStackTrace();
		}
		// Each clickable view carries the row's data object as its tag, because the shared
		// listeners have no other way to know which post was tapped.
		convertView.findViewById(R.id.linjushuobuju)
				.setTag(info);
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
      ( (ImageView)convertView.findViewById(R.id.neighborsaidhead))
		.setTag(info);
        ( (ImageView)convertView.findViewById(R.id.neighborsaidhead))
		.setOnClickListener(mClickListener);

	((Button)convertView.findViewById(R.id.btn_xianxiapinglun))
		.setTag(info);

((Button)convertView.findViewById(R.id.btn_xianxiapinglun))
		.setOnClickListener(mClickListener);
 
((GridView) convertView.findViewById(R.id.gridviews))
		.setTag(info);

((GridView) convertView.findViewById(R.id.gridviews))
		.setOnItemClickListener(mItemClickListener);
((ImageView) convertView.findViewById(R.id.jibao))
		.setTag(info);

((ImageView) convertView.findViewById(R.id.jibao))
		.setOnClickListener(mClickListener);

		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Rows are inflated without a parent, and recycled rows are reused as they are, so
			// OnGetItem must reset every view it sets.
			convertView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_neighborsaid, null);

		}
		// Builds the row's content on each call, for both new and reused views.
		LinJuShuoWoDeXiaoQu info = (LinJuShuoWoDeXiaoQu) getItem(position);
		OnGetItem(convertView, info);
		return convertView;
	}

	/**
	 * @Description此函数为图片监听
	 */
	private OnItemClickListener mItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The grid's tag holds the post; the tapped cell position becomes the starting picture
			// in PhotoSwitchActivity, which receives the list of large pictures in strPicbig.
			switch (parent.getId()) {
			case R.id.gridviews:
				LinJuShuoWoDeXiaoQu info = (LinJuShuoWoDeXiaoQu) parent
						.getTag();

				Intent intent = new Intent(mParent,
						PhotoSwitchActivity.class);
				intent.putExtra("PHOTOSWITCH_NAME", info.strPicbig);
				intent.putExtra("PHOTOSWITCH_CURSEL", position);
				intent.putExtra("PHOTOSWITCH_URL","" );
				mParent.startActivity(intent);

				
				break;
			}
		}
	};

	/**
	 * @Description此函数为点击监听
	 */
	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every handler reads the post from the tapped view's tag, which OnGetItem set.
			switch (v.getId()) {
			case R.id.linjushuobuju:
				// 点击进入详情
				LinJuShuoWoDeXiaoQu info = (LinJuShuoWoDeXiaoQu) v.getTag();
				
				// The detail screen gets the post id, the user id and the source flags through
				// static fields set before it starts. The request code 0 lets the host activity
				// react when it returns.
				LinJuShuoXiangXiActivity.mstrSid=info.strID;
				LinJuShuoXiangXiActivity.mstrSuid=info.strUid;
				 Intent intent = new Intent();
				Bundle mBundle=new Bundle();
				mBundle.putString("", info.strID);
				LinJuShuoXiangXiActivity.BLLINJUSHUOZUIJINFABU=true;
				LinJuShuoXiangXiActivity.mstrActivity="LinJuShuoActivity";

				intent.setClass(mParent, LinJuShuoXiangXiActivity.class);
				((Activity)mParent).startActivityForResult(intent,0);

				break;
			case R.id.neighborsaidhead:
				//点击进入我邻居
				LinJuShuoWoDeXiaoQu info1 = (LinJuShuoWoDeXiaoQu) v.getTag();
				// The neighbour page likewise takes the user id, nickname and post id from static
				// fields.
				MyNeighborSaidActivity.BLLINJUSHUOZUIJINFABU=true;
				MyNeighborSaidActivity.mstrUserid =info1.strUid;
				MyNeighborSaidActivity.mstrUname=info1.strNickname;
				MyNeighborSaidActivity.mstrId=info1.strID;
				 Intent intent1 = new Intent();

				intent1.setClass(mParent, MyNeighborSaidActivity.class);
				((Activity)mParent).startActivityForResult(intent1,0);
				 
				break;
			case R.id.jibao:
				LinJuShuoWoDeXiaoQu infonode = (LinJuShuoWoDeXiaoQu) v.getTag();
				 GlobApplication App = (GlobApplication) mParent
							.getApplicationContext();
				 // A null, empty or "0" login id counts as logged out and sends the user to
				 // LoginActivity instead of the report screen.
				 if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID)
							|| "0".equals(App.GetLoginInfo().strID)) {
					 Intent intent4 = new Intent();
		
					 intent4.setClass(mParent, LoginActivity.class);
					 mParent.startActivity(intent4);

					 }
				 else{
					 // Report type "1" is passed with the reported user's nickname, the user id
					 // and the post id, again through static fields.
					 ReportActivity.mstrType="1";
					 ReportActivity.mfromPerson=infonode.strNickname;
					 ReportActivity.mstrToId=infonode.strUid;
					 ReportActivity.mstrContentId=infonode.strID;
					 
					 Intent jubaoIntent = new Intent();
					 jubaoIntent.setClass(mParent, ReportActivity.class);
					 mParent.startActivity(jubaoIntent);
				 }
				 
                break;
    

			case R.id.btn_xianxiapinglun:
				// 判断是否登录
				GlobApplication App3 = (GlobApplication) mParent
						.getApplicationContext();
				if (App3.GetLoginInfo().strID == null || "".equals(App3.GetLoginInfo().strID)
						|| "0".equals(App3.GetLoginInfo().strID)) {
					Intent intent4 = new Intent();
					intent4.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent4);
					break;
				}
                LinJuShuoWoDeXiaoQu info2= (LinJuShuoWoDeXiaoQu)v.getTag();
				// The full post is stored in the application under this key for the comment screen
				// to read; the bundle also carries the post id.
				App3.SetActivityIntent("NEIGHBORSAIDWODEXIAOQU_INFO",info2);
						Intent intent2 = new Intent();
						Bundle mBundle2=new Bundle();
						mBundle2.putString("评论邻里圈", "评论邻里圈");
						mBundle2.putString("标题", "发表评论");
						mBundle2.putString("活动的id",info2.strID);
						intent2.putExtras(mBundle2);
						intent2.setClass(mParent.getApplicationContext(),
								PingLunOrCanYuActivity.class);
						// The type extra tells PingLunOrCanYuActivity that this is a comment on a
						// neighbourhood post; it is started for a result so the caller can update
						// counts.
						intent2.putExtra("PINGLUNORCANYUACTIVITY_TYPE",
								"PINGLUNORCANYUTYPE_LINJUSHUO");

						((Activity) mParent).startActivityForResult(intent2, 0);
				
				break;
			case R.id.btn_xianxiazan:
				// 判断是否登录
				GlobApplication App2 = (GlobApplication) mParent
						.getApplicationContext();
				if (App2.GetLoginInfo().strID == null || "".equals(App2.GetLoginInfo().strID)
						|| "0".equals(App2.GetLoginInfo().strID)) {
					Intent intent21 = new Intent();
		
					intent21.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent21);

					break;
				}
				
				// Liking is handed to the host activity, which must be a MycommunityActivity or
				// the cast throws ClassCastException.
				LinJuShuoWoDeXiaoQu infotext2= (LinJuShuoWoDeXiaoQu)v.getTag();
				((MycommunityActivity)mParent).ItemNeighborSaidLiWoZuiJinZan(infotext2);
				
				break;
			case R.id.btn_xianxia_zhuanfa:
				// 判断是否登录
				LinJuShuoWoDeXiaoQu info123 = (LinJuShuoWoDeXiaoQu) v.getTag();

				 GlobApplication App1 = (GlobApplication) mParent
							.getApplicationContext();
				    if (App1.GetLoginInfo().strID == null || "".equals(App1.GetLoginInfo().strID)
						|| "0".equals(App1.GetLoginInfo().strID)) {
					Intent intent12 = new Intent();
		
					intent12.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent12);


					break;
				}
				

				
				// The share target is a fixed public page prefix plus a key query set to the post
				// id. The post content is used as both the title and the body, and the raw strPic
				// string is used as the image URL.
				String mStrRedirectUrl = String.format("%s%s%s", "http://community.example/public/", "said/newsview?key=", info123.strID);
				String mStrPicUrl=info123.strPic;
				

				Intent mIntent=new Intent();
				Bundle mBundle3=new Bundle();
				mBundle3.putString("title", info123.strContent);
				mBundle3.putString("content", info123.strContent);
				mBundle3.putString("imgurl", mStrPicUrl);
				mBundle3.putString("redirecturl", mStrRedirectUrl);
				
				mIntent.putExtras(mBundle3);
				mIntent.setClass(mParent.getApplicationContext(), SharedActivity.class);
				
				// The share screen opens with the activity_open enter animation and no exit
				// animation.
				mParent.startActivity(mIntent);
				((Activity) mParent).overridePendingTransition(R.anim.activity_open, 0);
				break;
			}
		}
	};

}
