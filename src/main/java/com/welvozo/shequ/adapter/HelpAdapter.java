/*
 * Backs a list of neighbourhood help posts: callers fill it with AddNeighbors or empty it with
 * RemoveAll, and getView inflates or reuses a row and hands it to OnGetItem. OnGetItem binds the
 * post's text, counters, avatar, distance from the app's current location, picture grid and
 * relative post time. It also stores the post as the tag of each tappable view, so the shared
 * listeners read the post back from the tapped view rather than from a position. Taps open
 * profile, detail, share, comment, report or photo screens, several of which first receive their
 * inputs through static fields on the target activity. AddPinLunCount and AddZanCount update
 * counters in place after a comment or like and refresh the list.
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

public class HelpAdapter extends BaseAdapter {
	LinJuShuoWoDeXiaoQuNode mNeighborSaidZuiJinFaBuNodeBu = new LinJuShuoWoDeXiaoQuNode();
	/**
	 * Rows in display order; getItem positions index straight into this list, and the counter
	 * methods change its items in place.
	 */
	List<LinJuShuoWoDeXiaoQuNode.LinJuShuoWoDeXiaoQu> mNeighborList = new LinkedList<LinJuShuoWoDeXiaoQu>();
	/**
	 * Used to inflate rows and start screens; the click handlers cast it to Activity, and the like
	 * handler to MycommunityActivity, so it must be that kind of context.
	 */
	Context mParent;
	
	public HelpAdapter(Context context) {
		mParent = context;
	}

	/**
	 * Does not call notifyDataSetChanged, so the list view is only refreshed by a later call that
	 * notifies, such as AddNeighbors.
	 */
	public void RemoveAll()
	{
		mNeighborList.clear();
	}
	/**
	 * Appends after any existing rows; posts already present are not matched or filtered out.
	 */
	public void AddNeighbors(List<LinJuShuoWoDeXiaoQu> aNeighborList) {
		mNeighborList.addAll(aNeighborList);
		notifyDataSetChanged();
	}

	public int getCount() {
		return mNeighborList.size();
	}

	/**
	 * strID holds a post id and a count to add, separated by a pipe, which is escaped because
	 * split takes a regex. For example "42|3" splits into "42" and "3", and a post with
	 * strComcount "5" becomes "8". Only the first post with that id changes; a missing count part
	 * or a non-numeric count throws.
	 */
	public void AddPinLunCount(String strID) {
		String[] strArray = strID.split("\\" + "|");
		for (int i = 0; i < mNeighborList.size(); i++) {
			LinJuShuoWoDeXiaoQu item = mNeighborList.get(i);
			if (item.strID.equals(strArray[0])) {
				item.strComcount = String.format("%d", (Integer.parseInt(item.strComcount) + Integer.parseInt(strArray[1])));
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Adds one like to the first post with this id and marks it liked, so its row shows the red
	 * icon; if no post matches, nothing changes and no refresh happens.
	 */
	public void AddZanCount(String strID) {
		for (int i = 0; i < mNeighborList.size(); i++) {
			LinJuShuoWoDeXiaoQu item = mNeighborList.get(i);
			if (item.strID.equals(strID)) {
				item.strZan = String.format("%d", Integer.parseInt(item.strZan) + 1);
				item.strIszan = "1";
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	public Object getItem(int position) {
		return mNeighborList.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift whenever rows are cleared or reloaded.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Earth radius in metres, used to turn the central angle from getDistance into a distance.
	 */
	private static final double EARTH_RADIUS = 6378137;
	/**
	 * Multiplier from degrees to radians.
	 */
	private static final double RAD = Math.PI / 180.0;
	private static final double PI = 3.14159265;

	// 通过经纬度获取距离(单位：米)
	public static double getDistance(double lng1, double lat1, double lng2, double lat2)
	{
	    // Haversine formula: a is the latitude difference and b the longitude difference in
	    // radians, and s becomes the central angle between the two points.
	    double radLat1 = lat1 * RAD;
	    double radLat2 = lat2 * RAD;
	    double a = radLat1 - radLat2;
	    double b = (lng1 - lng2) * RAD;
	    double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)* Math.pow(Math.sin(b / 2), 2)));
	    s = s * EARTH_RADIUS;
	    // Math.round returns a long, so dividing by the long 10000 drops the fraction and yields
	    // whole metres, e.g. 1234.56789 gives 12345679 and then 1234.
	    s = Math.round(s * 10000) / 10000;
	    return s;
	}
	/**
	 * Comment count of the row bound last; being static, it is shared by every instance of this
	 * adapter and overwritten on each bind.
	 */
	public static String mstrCommentCount = "";
	/**
	 * Comment count view of the row bound last, also held statically across instances.
	 */
	static TextView Commentciunt;
	/**
	 * Called for new and reused rows alike, so any view it leaves untouched keeps what the
	 * previous post bound there.
	 */
	void OnGetItem(View convertView, LinJuShuoWoDeXiaoQu info)
	{
		if (info.strBasetype.equals("1")){
			((TextView)convertView.findViewById(R.id.tiezitype)).setText("求助");
			((TextView)convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
			((TextView)convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
		}else{
			((TextView)convertView.findViewById(R.id.tiezitype)).setText("求助");
			((TextView)convertView.findViewById(R.id.neighborsaidpindan)).setVisibility(View.GONE);
			((TextView)convertView.findViewById(R.id.neighborsaidtimeduan)).setVisibility(View.GONE);
		}
		mstrCommentCount = info.strComcount;
		Commentciunt = ((TextView)convertView.findViewById(R.id.txt_xianxiapingluna));
		
		((TextView)convertView.findViewById(R.id.neighborsaidtitle)).setText(info.strNickname);
		// strSubtype chooses a prefix: "1" asking for help, "2" offering help, "0" plain content;
		// any other value leaves the text as it was.
		if(info.strSubtype.equals("1")){
			((TextView)convertView.findViewById(R.id.neighborsaidinfo)).setText("我要求助："+info.strContent);
		}else if(info.strSubtype.equals("2")){
			((TextView)convertView.findViewById(R.id.neighborsaidinfo)).setText("我要帮忙："+info.strContent);
		}else if(info.strSubtype.equals("0")){
			((TextView)convertView.findViewById(R.id.neighborsaidinfo)).setText(info.strContent);
		}
		
		//设置评论
		((TextView)convertView.findViewById(R.id.txt_xianxiapingluna)).setText(mstrCommentCount);
		//设置赞
		((TextView)convertView.findViewById(R.id.txianxia_zana)).setText(info.strZan);
		
		// strIszan "0" means not yet liked; any other value shows the red icon, matching the "1"
		// that AddZanCount sets.
		if(info.strIszan.equals("0")){
			((ImageView)convertView.findViewById(R.id.img_xianxiazan)).setImageResource(R.drawable.weizan);	
		}else{
			((ImageView)convertView.findViewById(R.id.img_xianxiazan)).setImageResource(R.drawable.ldianzanjuhongse);	
		}
		
		// Assumes the application object is GlobApplication, which supplies the current location
		// and login info.
		GlobApplication App = (GlobApplication)mParent.getApplicationContext();
		if(App != null)
		{
			// Distance shows only when the post has both coordinates and the app has a location;
			// otherwise a dash and the grey location icon.
			if(info.strLongitude!=null&&!"".equals(info.strLongitude)&&info.strLatitude!=null&&!"".equals(info.strLatitude)&&App.GetLocation() !=null)
			{
				((ImageView)convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.dingweitu);
				
				// Double.valueOf throws on a non-numeric coordinate, and nothing here catches it.
				double dLongitude = Double.valueOf(info.strLongitude);
				double dLatitude = Double.valueOf(info.strLatitude);
				
				// Longitude goes first, as getDistance expects.
				double dis = getDistance(dLongitude, dLatitude, App.GetLocation().getLongitude(), App.GetLocation().getLatitude());
				System.out.println(dis);
				// dis is a double, so 850 metres shows as "850.0m", while 2500 is divided down to
				// "2.5km".
				if(dis < 1000)
				{
					((TextView)convertView.findViewById(R.id.neighborlength)).setText(dis+"m");
				}
				else{
					((TextView)convertView.findViewById(R.id.neighborlength)).setText(dis/1000 + "km");
				}
			}
			else{
				((TextView)convertView.findViewById(R.id.neighborlength)).setText("--");
				((ImageView)convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.huiwedingwei);
			}
			((TextView)convertView.findViewById(R.id.fromdizhi)).setText("来自  "+info.strName);
			// strMn "1" shows the badge over the avatar; anything else hides it.
			if(info.strMn.equals("1")){
				((ImageView)convertView.findViewById(R.id.zhanzhang_v)).setVisibility(View.VISIBLE);
			}else{
				((ImageView)convertView.findViewById(R.id.zhanzhang_v)).setVisibility(View.GONE);
			}
			String strUhead = info.strHeadpic;
			// A non-empty head picture URL loads with the default picture as placeholder;
			// otherwise strSex picks a picture: "1" girl, "0" man, and null, "9" or any other
			// value the generic one.
			if(info.strHeadpic!=null&&!"".equals(strUhead)){
				UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.neighborsaidhead), info.strHeadpic,R.drawable.wqmorenpic); 
				((ImageView)convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);
			}else{
				if(info.strSex!=null && !"9".equals(info.strSex)){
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
			if (info.strPic.length() == 0) {
				
			}
			System.out.println("pic="+info.strPic);
			if (info.strPic != null) {
				if(!"".equals(info.strPic)){
					// URLs are comma separated: two or four pictures use two columns, three or
					// more than four use three, and one uses a single column.
					String[] picurlStrings = info.strPic.split(",");
					if (2 == picurlStrings.length || 4 == picurlStrings.length) {
						((GridView) convertView.findViewById(R.id.gridviews))
								.setNumColumns(2);
						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(
								picurlStrings, picurlStrings.length);
						((GridView) convertView.findViewById(R.id.gridviews))
						.setAdapter(picAdapter);
						((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
					}else if (picurlStrings.length == 3) {
						((GridView) convertView.findViewById(R.id.gridviews))
								.setNumColumns(3);
						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(
								picurlStrings, picurlStrings.length);
						((GridView) convertView.findViewById(R.id.gridviews))
						.setAdapter(picAdapter);
						((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
					}
					else if (4 < picurlStrings.length) {
						((GridView) convertView.findViewById(R.id.gridviews))
								.setNumColumns(3);
						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(
								picurlStrings, picurlStrings.length);
						((GridView) convertView.findViewById(R.id.gridviews))
						.setAdapter(picAdapter);
						((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
					} else if (picurlStrings.length == 1) {
						((GridView) convertView.findViewById(R.id.gridviews))
								.setNumColumns(1);
						// The single-picture case passes the unsplit strPic as the only URL
						// instead of the split part; the two differ only when strPic has trailing
						// commas.
						picurlStrings = new String[1];
						picurlStrings[0] = info.strPic;
						LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(
								picurlStrings, picurlStrings.length);
						((GridView) convertView.findViewById(R.id.gridviews))
						.setAdapter(picAdapter);
						((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
					}
				}else{
					((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.GONE);
				}
				
			}else{
				((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.GONE);
			}

			// strCdate must look like year-month-day hours:minutes; a parse failure is caught and
			// printed, leaving whatever time text the row showed before.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 24小时制
			Date atdate;
			try {
				atdate = df.parse(info.strCdate);
				// abs makes a timestamp in the future read like one in the past.
				long temp = Math.abs((new Date().getTime())
						- atdate.getTime());
				// Each unit is truncated separately from the same millisecond gap, e.g. a
				// 90-minute gap gives mins 90 and hours 1, so the row shows hours.
				long hours = temp / 1000 / 60 / 60;
				long mins = temp / 60 / 1000;
				long days = temp / 1000 / 3600 / 24;
				long years = temp / 1000 / 3600 / 24 / 365;
				// Under one minute shows "just now", then minutes under an hour, hours under a
				// day, days under 365 days, and years after that.
				if (mins == 0) {
					((TextView) convertView
							.findViewById(R.id.neighborsaidsendtime))
							.setText("刚刚");
				}
				else if (mins < 60) {
					((TextView) convertView
							.findViewById(R.id.neighborsaidsendtime))
							.setText(mins + "分钟前");
				} else if (hours < 24) {
					((TextView) convertView
							.findViewById(R.id.neighborsaidsendtime))
							.setText(hours + "小时前");
				}  else if (days < 365) {
					((TextView) convertView
							.findViewById(R.id.neighborsaidsendtime))
							.setText(days + "天前");
				} else if(days < 365){
					((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).setText(days+ "天前");
				}else {
					((TextView) convertView
							.findViewById(R.id.neighborsaidsendtime))
							.setText(years + "年前");
				}

			} catch (Exception e) {
				System.out.println(e);
				e.printStackTrace();
			}

			// Tags are reset on every bind so that on a reused row they point at the new post, not
			// the one shown before.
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
	/**
	 * Inflates only when there is no row to reuse; with a null parent, the layout params of the
	 * row's root are not applied.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_neighborsaid, null);
		}

		LinJuShuoWoDeXiaoQu info = (LinJuShuoWoDeXiaoQu) getItem(position);
		OnGetItem(convertView,info);
		
		return convertView;
	}
	
	/**
	 * One listener serves every tappable view in every row, dispatching on view id and reading the
	 * post from the tag set in OnGetItem.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.neighborsaidhead:
			{
				LinJuShuoWoDeXiaoQu info = (LinJuShuoWoDeXiaoQu)v.getTag();
				// The profile screen gets the user, name and post id through these static fields,
				// so they must be set before it starts.
				MyNeighborSaidActivity.BLLINJUSHUOZUIJINFABU  = true;
				MyNeighborSaidActivity.mstrUserid = info.strUid;
				MyNeighborSaidActivity.mstrUname = info.strNickname;
				MyNeighborSaidActivity.mstrId = info.strID;
				Intent intent = new Intent();
				intent.setClass(mParent, MyNeighborSaidActivity.class);
				((Activity)mParent).startActivityForResult(intent,0);
		
			}
				break;
			case R.id.linjushuobuju:
			{
					LinJuShuoWoDeXiaoQu info = (LinJuShuoWoDeXiaoQu)v.getTag();
					// The detail screen gets post and author ids through static fields rather than
					// the intent.
					LinJuShuoXiangXiActivity.mstrSid = info.strID;
					LinJuShuoXiangXiActivity.mstrSuid = info.strUid;
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putString("", info.strID);
					LinJuShuoXiangXiActivity.BLLINJUSHUOZUIJINFABU = true;
					LinJuShuoXiangXiActivity.mstrActivity = "LinJuShuoActivity";
					intent.setClass(mParent, LinJuShuoXiangXiActivity.class);
					((Activity)mParent).startActivityForResult(intent,0);
			}
				break;
			case R.id.btn_xianxiazan://赞
			{
				GlobApplication App = (GlobApplication)mParent.getApplicationContext();
				// A user counts as logged out when the login id is null, empty or "0"; then the
				// login screen opens instead of the action.
				if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID)) {
					Intent intent = new Intent();
					intent.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent);
				}else{
					// Liking is handed to the hosting MycommunityActivity, which updates the post.
					LinJuShuoWoDeXiaoQu info = (LinJuShuoWoDeXiaoQu)v.getTag();
					((MycommunityActivity)mParent).ItemNeighborSaidLiWoZuiJinZan(info);
				}
			}
				break;
			case R.id.btn_xianxia_zhuanfa://转发
			{
				LinJuShuoWoDeXiaoQu info = (LinJuShuoWoDeXiaoQu)v.getTag();
				GlobApplication App = (GlobApplication)mParent.getApplicationContext();
				if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID)) {
					Intent intent = new Intent();
					intent.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent);
				}else{
					// The share link is built from a fixed base address plus the post id, and the
					// post content serves as both title and text.
					String mStrRedirectUrl = String.format("%s%s%s", "http://wesq.example/public/",
							"said/newsview?key=", info.strID);
					String mStrPicUrl = info.strPic;
					Intent mIntent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putString("title", info.strContent);
					mBundle.putString("content", info.strContent);
					mBundle.putString("imgurl", mStrPicUrl);
					mBundle.putString("redirecturl", mStrRedirectUrl);
					mIntent.putExtras(mBundle);
					mIntent.setClass(mParent.getApplicationContext(), SharedActivity.class);
					mParent.startActivity(mIntent);
					((Activity)mParent).overridePendingTransition(R.anim.activity_open, 0);
			  }
			}
				break;
			case R.id.btn_xianxiapinglun://评论
			{
				GlobApplication App = (GlobApplication)mParent.getApplicationContext();
				if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID)) {
					Intent intent = new Intent();
					intent.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent);
				}else{
					LinJuShuoWoDeXiaoQu info = (LinJuShuoWoDeXiaoQu)v.getTag();
					// The whole post is stored in the application under a key for the comment
					// screen, and its id also goes in as an extra.
					App.SetActivityIntent("NEIGHBORSAIDWODEXIAOQU_INFO", info);
					Intent intent = new Intent();		    			
					Bundle mBundle = new Bundle();
					mBundle.putString("评论邻里圈", "评论邻里圈");
					mBundle.putString("标题", "发表评论");
					mBundle.putString("活动的id", info.strID);
					intent.putExtras(mBundle);
					intent.setClass(mParent.getApplicationContext(),PingLunOrCanYuActivity.class);
					intent.putExtra("PINGLUNORCANYUACTIVITY_TYPE", "PINGLUNORCANYUTYPE_LINJUSHUO");
					((Activity)mParent).startActivityForResult(intent,0);
				}
			}
				break;
			case R.id.jibao://举报
			{
				LinJuShuoWoDeXiaoQu info = (LinJuShuoWoDeXiaoQu)v.getTag();
				GlobApplication App = (GlobApplication)mParent.getApplicationContext();
				if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID)) {
					Intent intent = new Intent();
					intent.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent);
				}else{
					// The report screen takes the reported user, nickname and content id through
					// static fields set just before it starts.
					ReportActivity.mstrType = "1";
					ReportActivity.mfromPerson = info.strNickname;
					ReportActivity.mstrToId = info.strUid;
					ReportActivity.mstrContentId = info.strID;
					Intent jubaoIntent = new Intent();
					jubaoIntent.setClass(mParent, ReportActivity.class);
					mParent.startActivity(jubaoIntent);
				}
			}
				break;

			}
		}
	};
	private OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.gridviews:
				// The grid's tag holds the post, and the tapped cell's position is passed on
				// as the initially selected picture from strPicbig.
				LinJuShuoWoDeXiaoQu info = (LinJuShuoWoDeXiaoQu) parent.getTag();
				Intent intent = new Intent(mParent, PhotoSwitchActivity.class);
				intent.putExtra("PHOTOSWITCH_NAME", info.strPicbig);
				intent.putExtra("PHOTOSWITCH_CURSEL", position);
				// Only the big-picture list and the starting position carry data; this extra is
				// passed empty.
				intent.putExtra("PHOTOSWITCH_URL", "");
				mParent.startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
}
