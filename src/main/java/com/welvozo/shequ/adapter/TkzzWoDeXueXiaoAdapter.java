/*
 * Shows a list of posts as rows in an Android list. getView inflates a row or reuses one, and
 * OnGetItem fills it in. It writes the text fields and the distance to the app's current location.
 * It also writes a relative posting time, an avatar and a grid of pictures. Every clickable child
 * gets the row's item as its tag, and all of them share one click listener. That listener reads
 * the item back and opens the matching screen, usually after a login check. SetBaseActivity must
 * be called before rows are inflated or clicked, and the context passed to the constructor must be
 * an Activity, because the handlers cast it to one.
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
import com.welvozo.shequ.activity.taikongzhongzi.MyTaiKongZhongZiActivity;
import com.welvozo.shequ.activity.taikongzhongzi.SpaceSeedActivity;
import com.welvozo.shequ.activity.taikongzhongzi.TaiKongZhongZiXiangXiActivity;
import com.welvozo.shequ.node.TkzzWoDeXueXiaoNode.TkzzWoDeXueXiao;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TkzzWoDeXueXiaoAdapter extends BaseAdapter {
	/**
	 * Owning screen, set through SetBaseActivity. Inflation, the like callback and the login and
	 * report screens all go through it, so it must not be null by the time rows are drawn.
	 */
	SpaceSeedActivity mActivity;
	/**
	 * Backing list for the rows; positions in getItem and getView index straight into it.
	 */
	List<TkzzWoDeXueXiao> mkzzZuiXinFaBuList = new LinkedList<TkzzWoDeXueXiao>();
	/**
	 * Context passed to the constructor; used to reach the GlobApplication and to start screens
	 * after being cast to Activity.
	 */
	Context mParent;
	/**
	 * Equatorial Earth radius in metres, so getDistance returns metres.
	 */
	private static final double EARTH_RADIUS = 6378137.0;
	/**
	 * Comment count of the row bound most recently; every call to OnGetItem overwrites it.
	 */
	public static String mstrCommentCount = "";
	static TextView Commentciunt;

	public TkzzWoDeXueXiaoAdapter(Context context) {
		mParent = context;
	}

	public void SetBaseActivity(SpaceSeedActivity partent) {
		mActivity = partent;
	}

	/**
	 * Does not call notifyDataSetChanged; callers normally follow it with AddNeighbors, which
	 * does.
	 */
	public void RemoveAllNeighbor() {
		mkzzZuiXinFaBuList.clear();
	}

	/**
	 * Appends to the rows already present rather than replacing them, then redraws.
	 */
	public void AddNeighbors(List<TkzzWoDeXueXiao> neighborList) {
		mkzzZuiXinFaBuList.addAll(neighborList);
		this.notifyDataSetChanged();

	}

	private static final double PI = 3.14159265;
	/**
	 * Degrees to radians, pi / 180.
	 */
	private static final double RAD = 0.017453292519943295;

	@Override
	public int getCount() {
		return mkzzZuiXinFaBuList.size();
	}

	/**
	 * The item must already be in the list and strZan must be an integer string. With -1 from
	 * indexOf, remove would throw. The view is not notified here.
	 */
	public void ModifyItem(TkzzWoDeXueXiao info) {
		int iIndex = mkzzZuiXinFaBuList.indexOf(info);
		// A like count of "4" becomes "5". The same object is then put back at its old index.
		info.strZan = String.format("%s", Integer.parseInt(info.strZan) + 1);
		mkzzZuiXinFaBuList.remove(iIndex);
		mkzzZuiXinFaBuList.add(iIndex, info);
	}

	// 添加评论数
	public void AddPinLunCount(String strID) {
		// Expects "id|delta". For example, "57|2" adds 2 to the comment count of the first row
		// whose strID is "57", so 3 becomes 5. Without a '|' the read of strArray[1] throws.
		String[] strArray = strID.split("\\|");
		for (int i = 0; i < mkzzZuiXinFaBuList.size(); i++) {
			TkzzWoDeXueXiao item = mkzzZuiXinFaBuList.get(i);
			if (item.strID.equals(strArray[0])) {
				item.strComcount = String.format("%d", Integer.parseInt(item.strComcount) + Integer.parseInt(strArray[1]));
				break;
			}
		}

		this.notifyDataSetChanged();
	}

	// 添加赞数
	public void AddZanCount(String strID) {
		// Adds one like to the first row whose strID matches. The list is redrawn even when no row
		// matches.
		for (int i = 0; i < mkzzZuiXinFaBuList.size(); i++) {
			TkzzWoDeXueXiao item = mkzzZuiXinFaBuList.get(i);
			if (item.strID.equals(strID)) {
				item.strZan = String.format("%d", Integer.parseInt(item.strZan) + 1);
				break;
			}
		}

		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return mkzzZuiXinFaBuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 计算距离，参数分别为第一点的经度，纬度；第二点的经度，纬度
	 */
	public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
			// Haversine great-circle distance. Note that longitude comes before latitude in the
			// parameters.
			double radLat1 = lat1 * RAD;
			double radLat2 = lat2 * RAD;
			double a = radLat1 - radLat2;
			double b = (lng1 - lng2) * RAD;
			double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
					+ Math.cos(radLat1) * Math.cos(radLat2)
					* Math.pow(Math.sin(b / 2), 2)));
			s = s * EARTH_RADIUS;
			// Math.round returns a long, and dividing it by the int 10000 is integer division, so
			// the result is whole metres. For example, 1234.5678 becomes 12345678 and then 1234,
			// returned as 1234.0.
			s = Math.round(s * 10000d) / 10000;
			return s;
		   }

	/**
	 * Sets every view of the row on each call. A recycled row therefore shows nothing from the
	 * item it held before, except where a branch skips a view.
	 */
	void OnGetItem(View convertView, TkzzWoDeXueXiao info) {
		mstrCommentCount = info.strComcount;
		Commentciunt = (TextView) convertView.findViewById(R.id.txt_xianxiapingluna);
		((TextView) convertView.findViewById(R.id.neighborsaidtitle)).setText(info.strNickname);
		((TextView) convertView.findViewById(R.id.neighborsaidinfo)).setText(info.strContent);
		((TextView) convertView.findViewById(R.id.txt_xianxiapingluna)).setText(mstrCommentCount);
		((TextView) convertView.findViewById(R.id.txianxia_zana)).setText(info.strZan);

		// 调用位置信息的地方
		GlobApplication App = (GlobApplication) mParent.getApplicationContext();

		if (App != null) {
			// A distance is shown only when both coordinate strings are non-empty and the app has
			// a current location. Otherwise the row shows "--" and the grey location icon. The
			// coordinates must parse as doubles, or Double.valueOf throws.
			if ((info.strLongitude != null && !"".equals(info.strLongitude) && info.strLatitude != null && !"".equals(info.strLatitude))
					&& App.GetLocation() != null) {
				((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.dingweitu);
				double dLongitude = Double.valueOf(info.strLongitude);
				double dLatitude = Double.valueOf(info.strLatitude);
				// The post's coordinates come first and the user's location second; the order does
				// not change the result.
				double dis = getDistance(dLongitude, dLatitude, App.GetLocation().getLongitude(), App.GetLocation().getLatitude());
				System.out.println(dis);

				// A distance of 850.0 shows as "850.0m"; 1234.0 shows as "1.234km".
				if (dis < 1000) {
					((TextView) convertView.findViewById(R.id.neighborlength)).setText(dis + "m");
				}else {
					((TextView) convertView.findViewById(R.id.neighborlength)).setText(dis/1000 + "km");
				}
			
			} else {
				((TextView) convertView.findViewById(R.id.neighborlength)).setText("--");
				((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.huiwedingwei);

			}

			((TextView) convertView.findViewById(R.id.fromdizhi)).setText("来自" + "  " + info.strName);
			// 获取头像地址
			String strUhead = info.strHeadpic;
			// A non-empty avatar URL is loaded with the default picture as the placeholder.
			// Otherwise the picture is chosen from strSex.
			if (info.strHeadpic != null && !"".equals(strUhead)) {

				UrlImageViewHelper.setUrlDrawable(((ImageView) convertView.findViewById(R.id.neighborsaidhead)), info.strHeadpic, R.drawable.wqmorenpic);

				((ImageView) convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);

			} else {

				// "1" selects the girl picture and "0" the man picture. Null, "9" or any other
				// value falls back to pic_qian. The empty URL makes the helper show only the given
				// resource.
				if (info.strSex != null && !"9".equals(info.strSex)) {
					if (info.strSex.equals("1")) {
						UrlImageViewHelper.setUrlDrawable(((ImageView) convertView.findViewById(R.id.neighborsaidhead)), "", R.drawable.iv_girlpic);
						((ImageView) convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);
					} else if (info.strSex.equals("0")) {
						UrlImageViewHelper.setUrlDrawable(((ImageView) convertView.findViewById(R.id.neighborsaidhead)), "", R.drawable.iv_manpic);
						((ImageView) convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);
					} else {
						UrlImageViewHelper.setUrlDrawable(((ImageView) convertView.findViewById(R.id.neighborsaidhead)), "", R.drawable.pic_qian);
						((ImageView) convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);
					}
				} else {
					UrlImageViewHelper.setUrlDrawable(((ImageView) convertView.findViewById(R.id.neighborsaidhead)), "", R.drawable.pic_qian);
					((ImageView) convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);
				}

			}

			if (info.strPic.length() == 0) {
			}
			System.out.println("pic=" + info.strPic);
			if (info.strPic != null) {
				if (!"".equals(info.strPic)) {
					String[] ss = new String[info.strPic.length()];
					String[] picurlStrings;
					// The picture field is a comma-separated list of URLs; without a comma it is a
					// single URL.
					if (info.strPic.contains(",")) {
						picurlStrings = info.strPic.split(",");

					} else {
						picurlStrings = new String[1];
						picurlStrings[0] = info.strPic;
					}

					// Column counts by number of pictures: 1 gives 1, 2 gives 2, 3 gives 3, 4
					// gives a 2x2 grid, and 5 or more give 3.
					int len = picurlStrings.length;
					if (len == 4) {
						((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(2);
					} else if (4 < len || len == 3) {
						((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(3);
					} else if (len == 1) {
						((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(1);
					} else if (len == 2) {
						((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(2);
					}

					// The picture grid gets a new adapter on every bind, so a recycled row never
					// shows the previous item's pictures.
					LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, len);
					((GridView) convertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);

					((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
				} else {
					((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.GONE);
				}
			} else {
				((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.GONE);
			}

			// 计算发布时间距今多久
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
			try {
				Date atdate = df.parse(info.strCdate);
				// The absolute difference is used, so a time in the future is shown as if it were
				// in the past.
				long temp = Math.abs((new Date().getTime()) - atdate.getTime());

				// Each unit is truncated from the same millisecond difference. For example, 90
				// minutes gives mins 90 and hours 1, so the row shows "1小时前".
				long hours = temp / 1000 / 60 / 60;
				long mins = temp / 60 / 1000;
				long days = temp / 1000 / 3600 / 24;
				long years = temp / 1000 / 3600 / 24 / 365;
				// Checked from the smallest unit up: under one minute, under an hour, under a day,
				// under a year, then years.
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
				// If strCdate fails to parse, the time text is not set at this bind.
				System.out.println(e);
				e.printStackTrace();
			}

			// Every clickable child carries the item as its tag, because the shared listener has
			// no other way to know which row was tapped.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available. The layout is inflated without a
		// parent, and mActivity must already be set.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_tkzzzuijinfabu, null);
		}

		TkzzWoDeXueXiao info = (TkzzWoDeXueXiao) getItem(position);
		OnGetItem(convertView, info);

		return convertView;
	}

	/**
	 * One listener serves every row. It tells the controls apart by view id and reads the item
	 * from the tag set in OnGetItem.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Each case that checks login treats a user as logged in only when the stored user id
			// is non-null, non-empty and not "0". Otherwise it opens the login screen instead.
			switch (v.getId()) {
			case R.id.linjushuobuju:

				TkzzWoDeXueXiao info = (TkzzWoDeXueXiao) v.getTag();
				// The details screen reads these static fields rather than intent extras, so they
				// must be set before the screen is started.
				TaiKongZhongZiXiangXiActivity.mstrSid = info.strID;
				TaiKongZhongZiXiangXiActivity.mstrSuid = info.strUid;

				TaiKongZhongZiXiangXiActivity.XIANGXITYPE = "MYSCHOOL";

				Intent intent = new Intent();
				TaiKongZhongZiXiangXiActivity.mstrTaiKongZhongZiActivity = "TaiKongZhongZiXueXiaoListActivity";
				intent.setClass(mParent, TaiKongZhongZiXiangXiActivity.class);
				((Activity) mParent).startActivityForResult(intent, 0);

				break;

			case R.id.neighborsaidhead:
				TkzzWoDeXueXiao infos = (TkzzWoDeXueXiao) v.getTag();

				// The tapped avatar opens that author's post list, again handing data over through
				// static fields.
				MyTaiKongZhongZiActivity.mstrUserid = infos.strUid;
				MyTaiKongZhongZiActivity.mstrUname = infos.strNickname;
				MyTaiKongZhongZiActivity.mstrId = infos.strID;
				MyTaiKongZhongZiActivity.SCHOOLORFABU = "我的学校";
				Intent myShuoShuoIntent = new Intent();
				myShuoShuoIntent.setClass(mParent, MyTaiKongZhongZiActivity.class);
				((Activity) mParent).startActivityForResult(myShuoShuoIntent, 0);
				break;

			case R.id.jibao:

				TkzzWoDeXueXiao info10 = (TkzzWoDeXueXiao) v.getTag();
				GlobApplication App1 = (GlobApplication) mParent.getApplicationContext();
				// 判断是否登陆
				if (App1.GetLoginInfo().strID != null && !"".equals(App1.GetLoginInfo().strID) && !"0".equals(App1.GetLoginInfo().strID)) {
					// Type "1", the author and the post id are passed to the report screen.
					ReportActivity.mstrType = "1";
					ReportActivity.mfromPerson = info10.strNickname;
					ReportActivity.mstrToId = info10.strUid;
					ReportActivity.mstrContentId = info10.strID;
					Intent jubaoIntent = new Intent();
					jubaoIntent.setClass(mActivity, ReportActivity.class);
					mActivity.startActivity(jubaoIntent);

				} else {
					Intent intent1 = new Intent();
					intent1.setClass(mActivity, LoginActivity.class);
					mActivity.startActivity(intent1);
				}

				break;
			case R.id.btn_xianxiapinglun:

				GlobApplication App2 = (GlobApplication) mParent.getApplicationContext();
				// 判断是否登陆
				if (App2.GetLoginInfo().strID != null && !"".equals(App2.GetLoginInfo().strID) && !"0".equals(App2.GetLoginInfo().strID)) {
					TkzzWoDeXueXiao info2 = (TkzzWoDeXueXiao) v.getTag();
					// The whole item is also kept in the application under a fixed key, alongside
					// the bundle that carries only its id.
					App2.SetActivityIntent("TAIKONGZHONGMIAOWODEXUEXIAO_INFO", info2);
					Intent intent2 = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putString("评论邻里圈", "评论太空种子");
					mBundle.putString("标题", "发表评论");
					mBundle.putString("活动的id", info2.strID);
					intent2.putExtras(mBundle);
					intent2.setClass(mParent.getApplicationContext(), PingLunOrCanYuActivity.class);
					((Activity) mParent).startActivityForResult(intent2, 0);
				} else {

					Intent intent3 = new Intent();
					intent3.setClass(mActivity, LoginActivity.class);
					mActivity.startActivity(intent3);
				}

				break;
			case R.id.btn_xianxiazan:

				GlobApplication App3 = (GlobApplication) mParent.getApplicationContext();
				if (App3.GetLoginInfo().strID != null && !"".equals(App3.GetLoginInfo().strID) && !"0".equals(App3.GetLoginInfo().strID)) {
					TkzzWoDeXueXiao info13 = (TkzzWoDeXueXiao) v.getTag();
					// The like itself is handled by the owning screen. The count shown is updated
					// later through AddZanCount or ModifyItem.
					mActivity.ItemZan(info13);
				} else {
					Intent intent4 = new Intent();
					intent4.setClass(mActivity, LoginActivity.class);
					mActivity.startActivity(intent4);
				}

				break;

			case R.id.btn_xianxia_zhuanfa:
				TkzzWoDeXueXiao info4 = (TkzzWoDeXueXiao) v.getTag();

				GlobApplication App4 = (GlobApplication) mParent.getApplicationContext();
				// 判断是否登陆
				if (App4.GetLoginInfo().strID != null && !"".equals(App4.GetLoginInfo().strID) && !"0".equals(App4.GetLoginInfo().strID)) {

					// The shared link is the public post page keyed by the post id. The post text
					// is used as both title and body, and strPic is passed as the image URL
					// exactly as stored.
					String mStrRedirectUrl = String.format("%s%s%s", "http://community.example/public/", "said/tnewsview?key=", info4.strID);
					String mStrPicUrl = String.format("%s", info4.strPic);
					Intent mIntent = new Intent();
					Bundle mBundle = new Bundle();

					mBundle.putString("title", info4.strContent);
					mBundle.putString("content", info4.strContent);
					mBundle.putString("imgurl", mStrPicUrl);
					mBundle.putString("redirecturl", mStrRedirectUrl);
					mIntent.putExtras(mBundle);
					mIntent.setClass(mParent.getApplicationContext(), SharedActivity.class);
					mParent.startActivity(mIntent);
					// Replaces the opening animation of the share screen started just above.
					mActivity.overridePendingTransition(R.anim.activity_open, 0);
				} else {
					Intent intent5 = new Intent();
					intent5.setClass(mActivity, LoginActivity.class);
					mActivity.startActivity(intent5);
				}

				break;
			default:
				break;
			}

		}
	};

	/**
	 * Opens the picture viewer for a tapped grid cell. The item comes from the grid's tag, not
	 * from the adapter.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (parent.getId()) {
			case R.id.gridviews:
				TkzzWoDeXueXiao info = (TkzzWoDeXueXiao) parent.getTag();
				Intent contentIntent = new Intent(mParent, PhotoSwitchActivity.class);
				// The large-picture field is passed as it is, and the tapped cell's position
				// becomes the selected index.
				contentIntent.putExtra("PHOTOSWITCH_NAME", info.strPicbig);
				contentIntent.putExtra("PHOTOSWITCH_URL", "");
				// The position of the tapped picture within the grid is passed on as the
				// selected index.
				contentIntent.putExtra("PHOTOSWITCH_CURSEL", position);
				mParent.startActivity(contentIntent);
				break;
			default:
				break;
			}

		}
	};
}
