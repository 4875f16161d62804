/*
 * Backs a list view of neighbourhood posts, each a MyNeighborSaidNode.MyNeighborSaid record whose
 * counts and flags are kept as strings. The owning activity fills the list with AddNeighbors and
 * clears it with RemoveAllNeighbor. It updates like and comment counts in place through
 * ModifyItem, AddZanCount and AddPinLunCount. getView reuses or inflates a row and hands it to
 * OnGetItem, which fills every widget and tags the clickable views with the post. Two shared
 * listeners read that tag back to open detail, share, comment, report or photo screens, or to pass
 * a like to the activity. Detail and report screens get their inputs through static fields set
 * just before the screen starts.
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
import com.welvozo.shequ.node.MyNeighborSaidNode;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Row order is the order posts were appended, and getItemId returns the position, so ids change
 * whenever the list is cleared or refilled.
 */
public class MyNeighborSaidAdapter extends BaseAdapter{
	/**
	 * Used to reach the application object and to start the detail, share, comment and photo
	 * screens. The detail and comment paths cast it to Activity, so it must be an Activity for
	 * those clicks.
	 */
	Context	mParent;
	/**
	 * LinkedList makes each get(i) walk the list, so the index loops below cost O(n) per lookup.
	 */
	List<MyNeighborSaidNode.MyNeighborSaid> mNeighborList = new LinkedList<MyNeighborSaidNode.MyNeighborSaid >();
	/**
	 * Used to inflate rows, to open the login and report screens and to pass likes on. It must be
	 * set through SetBaseActivity before the first getView.
	 */
	MyNeighborSaidActivity mActivity;
	public void SetBaseActivity(MyNeighborSaidActivity partent){
		mActivity = partent;
	}
	public MyNeighborSaidAdapter(Context context) {
		mParent = context;
	}
	public void RemoveAllNeighbor(){
		// Does not call notifyDataSetChanged; the caller must refresh the view after clearing.
		mNeighborList.clear();
	}
	public void AddNeighbors(List<MyNeighborSaidNode.MyNeighborSaid > neighborList){
		// Appends after existing rows without deduplicating, so adding the same page twice shows
		// each post twice. No refresh is triggered here.
		mNeighborList.addAll(neighborList);
	}
	@Override
	public int getCount() { 
		return mNeighborList.size();
	}
	/**
	 * Marks a post as liked by the current user and adds one to its like count. Unlike
	 * AddZanCount, it does not notify the view, so the caller must refresh.
	 */
	public void ModifyItem(MyNeighborSaidNode.MyNeighborSaid  info){
		// indexOf relies on MyNeighborSaid.equals; if info is not in the list the index is -1 and
		// the remove below throws.
		int iIndex = mNeighborList.indexOf(info);
		// The count is parsed as an int, so a non-numeric strZan throws NumberFormatException; "7"
		// becomes "8".
		info.strZan = String.format("%s", Integer.parseInt(info.strZan)+1);
		info.strIszan = "1";
		// Replaces the element at the same index; info is already the stored object when equals is
		// identity, so the order of rows is kept.
		mNeighborList.remove(iIndex);
		mNeighborList.add(iIndex, info);
	}
	/**
	 * Expects "postId|delta"; for "57|2" the first post with strID "57" has 2 added to its comment
	 * count, then the view is refreshed once.
	 */
	public void AddPinLunCount(String strID){
		// split takes a regex, so the pipe is escaped; an input without "|" leaves strArray[1]
		// missing and throws on the first match.
		String[] strArray = strID.split("\\|");
		for( int i = 0; i < mNeighborList.size(); i ++ ){
			MyNeighborSaidNode.MyNeighborSaid info = mNeighborList.get(i);
			if( info.strID.equals(strArray[0])){
				info.strComcount = String.format("%d", Integer.parseInt(info.strComcount)+Integer.parseInt(strArray[1]));
				notifyDataSetChanged();
				// Stops at the first match, so duplicate ids later in the list keep their old
				// count.
				break;
			}
		}
	}
	/**
	 * Looks a post up by id rather than by object, adds one like, marks it liked and refreshes;
	 * e.g. strZan "12" becomes "13".
	 */
	public void AddZanCount(String strID){
		for( int i = 0; i < mNeighborList.size(); i ++ ){
			MyNeighborSaidNode.MyNeighborSaid info = mNeighborList.get(i);
			if( info.strID.equals(strID)){
				info.strZan = String.format("%d", Integer.parseInt(info.strZan)+1);;
				info.strIszan = "1";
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
		return position;
	}
	
	/**
	 * Fills one recycled row from a post. Every widget is set on every call, because the row may
	 * still show a different post's values.
	 */
	void OnGetItem(View convertView, MyNeighborSaidNode.MyNeighborSaid info){
		//帖子类型  0 散讲 1 热点 2 亲子  3 美食  4 败家  5 求助  11 拼单  12 活动  13 二手
		if( info.strBasetype.equals("0")){
			//散讲
    		((TextView) convertView.findViewById(R.id.tiezitype)).setText("散讲");
    		((TextView) (convertView.findViewById(R.id.neighborsaidpindan))).setVisibility(View.GONE);
    		((TextView) (convertView.findViewById(R.id.neighborsaidtimeduan))).setVisibility(View.GONE);
		}else if( info.strBasetype .equals("1")){
			//热点
    		((TextView) convertView.findViewById(R.id.tiezitype)).setText("热点");
    		((TextView) (convertView.findViewById(R.id.neighborsaidpindan))).setVisibility(View.GONE);
    		((TextView) (convertView.findViewById(R.id.neighborsaidtimeduan))).setVisibility(View.GONE);
		}else if( info.strBasetype .equals("2")){
			//亲子
    		((TextView) convertView.findViewById(R.id.tiezitype)).setText("亲子");
    		((TextView) (convertView.findViewById(R.id.neighborsaidpindan))).setVisibility(View.GONE);
    		((TextView) (convertView.findViewById(R.id.neighborsaidtimeduan))).setVisibility(View.GONE);
		}else if( info.strBasetype .equals("3")){
			//美食
    		((TextView) convertView.findViewById(R.id.tiezitype)).setText("美食");
    		((TextView) (convertView.findViewById(R.id.neighborsaidpindan))).setVisibility(View.GONE);
    		((TextView) (convertView.findViewById(R.id.neighborsaidtimeduan))).setVisibility(View.GONE);
		}else if( info.strBasetype .equals("4")){
			//败家
    		((TextView) convertView.findViewById(R.id.tiezitype)).setText("败家");
    		((TextView) (convertView.findViewById(R.id.neighborsaidpindan))).setVisibility(View.GONE);
    		((TextView) (convertView.findViewById(R.id.neighborsaidtimeduan))).setVisibility(View.GONE);
		}
		else if( info.strBasetype .equals("5")){
			//求助
    		((TextView) convertView.findViewById(R.id.tiezitype)).setText("求助");
    		((TextView) (convertView.findViewById(R.id.neighborsaidpindan))).setVisibility(View.GONE);
    		((TextView) (convertView.findViewById(R.id.neighborsaidtimeduan))).setVisibility(View.GONE);
		}else if( info.strBasetype .equals("11")){
			//拼单
    		((TextView) convertView.findViewById(R.id.tiezitype)).setText("拼单");
    		((TextView) (convertView.findViewById(R.id.neighborsaidtimeduan))).setVisibility(View.GONE);
    		((TextView) (convertView.findViewById(R.id.neighborsaidpindan))).setVisibility(View.VISIBLE);
    		((TextView) (convertView.findViewById(R.id.neighborsaidpindan))).setLineSpacing(3, 1.5f);  
    		((TextView) (convertView.findViewById(R.id.neighborsaidpindan))).setText("拼单平台："+info.strPlat+"\n拼单商品："+info.strTitle+
    			"\n拼单金额："+info.strPrice+"\n下单时间："+info.strPdate);
		}else if( info.strBasetype .equals("12")){
			//活动
    		((TextView) convertView.findViewById(R.id.tiezitype)).setText("活动");
    		((TextView) (convertView.findViewById(R.id.neighborsaidtimeduan))).setVisibility(View.GONE);
    		((TextView) (convertView.findViewById(R.id.neighborsaidpindan))).setVisibility(View.VISIBLE);
    		((TextView) (convertView.findViewById(R.id.neighborsaidpindan))).setLineSpacing(3, 1.5f);  
    		((TextView) (convertView.findViewById(R.id.neighborsaidpindan))).setText(info.strTitle+"\n起始时间："+info.strSdate+
    			"\n结束时间："+info.strEdate);
		}else if( info.strBasetype .equals("13")){
			//二手
    		((TextView) convertView.findViewById(R.id.tiezitype)).setText("二手");
    		((TextView) (convertView.findViewById(R.id.neighborsaidpindan))).setVisibility(View.VISIBLE);
    		((TextView) (convertView.findViewById(R.id.neighborsaidtimeduan))).setVisibility(View.GONE);
    		((TextView) (convertView.findViewById(R.id.neighborsaidpindan))).setLineSpacing(3, 1.5f);  
    		((TextView) (convertView.findViewById(R.id.neighborsaidpindan))).setText("名称："+info.strTitle+"\n价格："+info.strPrice+
    			"\n成色："+info.strLevel);
		}else{
			//其他
    		((TextView) convertView.findViewById(R.id.tiezitype)).setText("其他");
    		((TextView) (convertView.findViewById(R.id.neighborsaidpindan))).setVisibility(View.GONE);
    		((TextView) (convertView.findViewById(R.id.neighborsaidtimeduan))).setVisibility(View.GONE);
		}
		// Only "0" shows the not-liked icon; any other value, including empty, shows the liked
		// icon.
		if( info.strIszan.equals("0")){
			((ImageView)(convertView.findViewById(R.id.img_xianxiazan))).setImageResource(R.drawable.weizan);
		}else{
			((ImageView)(convertView.findViewById(R.id.img_xianxiazan))).setImageResource(R.drawable.ldianzanjuhongse);
		}
		//0  没有子类型 1 求助 2 帮忙
		if( info.strSubtype.equals("1") ){
    		((TextView) convertView.findViewById(R.id.neighborsaidinfo)).setText("我要求助："+info.strContent);
		}else if( info.strSubtype.equals("2")) {
    		((TextView) convertView.findViewById(R.id.neighborsaidinfo)).setText("我要帮忙："+info.strContent);
		}else if( info.strSubtype.equals("0")){
    		((TextView) convertView.findViewById(R.id.neighborsaidinfo)).setText(info.strContent);
		}
		((TextView) convertView.findViewById(R.id.neighborsaidtitle)).setText(info.strNickname);
		((TextView) convertView.findViewById(R.id.txt_xianxiapingluna)).setText(info.strComcount);
		((TextView) convertView.findViewById(R.id.txianxia_zana)).setText(info.strZan);
		// All of the location, author, picture, time and click bindings below run only when the
		// application object is non-null.
		GlobApplication App = (GlobApplication)mParent.getApplicationContext();
		if( App != null ){
			// Both coordinates must be present in the post and a current fix must exist before a
			// distance is shown; otherwise "--" and the no-location icon are used.
			if( info.strLongitude != null && !"".equals(info.strLongitude) && info.strLatitude != null && !"".equals(info.strLatitude)){
				if( App.GetLocation() != null){
			       	((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.dingweitu);
			       	// Double.valueOf throws on a malformed coordinate, and that exception is not
			       	// caught here.
			       	double dLongitude = Double.valueOf(info.strLongitude);	
			       	double dLatitude = Double.valueOf(info.strLatitude);
			       	// Arguments follow getDistance's order, longitude before latitude, for both
			       	// points.
			       	double dis = getDistance(dLongitude, dLatitude, App.GetLocation().getLongitude(), App.GetLocation().getLatitude());
			       	System.out.println(dis);
			       	// Below 1000 the distance is shown in metres as a double, e.g. "850.0m"; 2350
			       	// becomes "2.35km".
			       	if (dis < 1000){
			           	((TextView) convertView.findViewById(R.id.neighborlength)).setText(dis + "m");
			       	}else{
			           	((TextView) convertView.findViewById(R.id.neighborlength)).setText((dis/1000)+ "km");
			       	}
				}else{//定位的时候没有成功
	                ((TextView) convertView.findViewById(R.id.neighborlength)).setText("--");
                	((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.huiwedingwei);
				}
			}else{//个人资料没有填定位
               	((TextView) convertView.findViewById(R.id.neighborlength)).setText("--");
               	((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.huiwedingwei);
			}
        	((TextView) convertView.findViewById(R.id.fromdizhi)).setText("来自  "+ info.strName);
        	// Only "1" shows the badge; a null strMn throws here.
        	if( info.strMn.equals("1")){
        		((ImageView) convertView.findViewById(R.id.zhanzhang_v)).setVisibility(View.VISIBLE);
        	}else{
        		((ImageView) convertView.findViewById(R.id.zhanzhang_v)).setVisibility(View.GONE);
        	}
    		// Posts without an avatar URL fall back to a bundled picture chosen by strSex. An
    		// empty URL is passed to the image helper, so it shows that fallback drawable.
    		String strUhead = info.strHeadpic;
    		if( info.strHeadpic == null || "".equals(strUhead)){
				// A null or "9" sex code is checked first, so the equals calls below never see
				// null.
				if( info.strSex == null || "9".equals(info.strSex)){
	    			UrlImageViewHelper.setUrlDrawable(((ImageView)convertView.findViewById(R.id.neighborsaidhead)), "", R.drawable.pic_qian);
	    			((ImageView)convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);
				}else if(info.strSex.equals("1")){
	    			UrlImageViewHelper.setUrlDrawable(((ImageView)convertView.findViewById(R.id.neighborsaidhead)), "", R.drawable.iv_girlpic);
	    			((ImageView)convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);
				}else if( info.strSex.equals("0")){
	    			UrlImageViewHelper.setUrlDrawable(((ImageView)convertView.findViewById(R.id.neighborsaidhead)), "", R.drawable.iv_manpic);
	    			((ImageView)convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);
				}else{
	    			UrlImageViewHelper.setUrlDrawable(((ImageView)convertView.findViewById(R.id.neighborsaidhead)), "", R.drawable.pic_qian);
	    			((ImageView)convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);
				}
    		}else{
    			// The placeholder drawable is shown while the remote avatar loads or if it fails.
    			UrlImageViewHelper.setUrlDrawable(((ImageView)convertView.findViewById(R.id.neighborsaidhead)), info.strHeadpic, R.drawable.wqmorenpic);
    			((ImageView)convertView.findViewById(R.id.neighborsaidhead)).setScaleType(ScaleType.CENTER_CROP);
    		}
    		if( info.strPic.length() == 0 ){
    		}
    		// Debug output of the raw comma-separated picture URLs.
    		System.out.println("pic="+info.strPic);
    		if( info.strPic != null ){
    			if( !"".equals(info.strPic)){
					// Column count follows the picture count: 2 or 4 pictures use 2 columns, 3 or
					// more than 4 use 3, and a single picture uses 1.
					String[] picurlStrings = info.strPic.split(",");
	        		if( 2 == picurlStrings.length || picurlStrings.length == 4 ) {
	        			((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(2);
	        			LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
	        			((GridView) convertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
	        			((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
	        		} else if( picurlStrings.length == 3 ) {
	        			((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(3);
	        			LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
	        			((GridView) convertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
	        			((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
	        		} else if( 4 < picurlStrings.length ) {
	        			((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(3);
	        			LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
	        			((GridView) convertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
	        			((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
	        		} else if( picurlStrings.length == 1 ){
	        			((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(1);
	        			// For one picture the raw strPic string is passed whole instead of the
	        			// split element.
	        			picurlStrings = new String[1];
	        			picurlStrings[0] = info.strPic;
	        			LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
	        			((GridView) convertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
	        			((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
	        		}
    			}else{
        			((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.GONE);
    			}
    		}else{
    			((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.GONE);
    		}
    		// Posting time must be "yyyy-MM-dd HH:mm"; the format is built per row because
    		// SimpleDateFormat is not thread-safe and is not shared.
    		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    		try
    		{ 
    			Date atdate = df.parse( info.strCdate );
    			// abs makes a time slightly in the future read the same as one in the past.
    			long temp = Math.abs(new Date().getTime() - atdate.getTime());
    			long hours = (temp/1000)/60/60;
    			// Equivalent to temp / 60000. For 90 minutes, temp is 5,400,000 ms, so mins is 90
    			// and hours is 1, and the text reads "1小时前".
    			long mins = (temp/60)/1000;
    			// All units truncate, so 47 hours gives days 1; a year is taken as 365 days, so
    			// 800 days gives years 2.
    			long days = (temp/1000)/3600/24;
    			long years = (temp/1000)/3600/24/365;
    			if( mins==0){
            		((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).setText("刚刚");
    			}else if( mins < 60){
            		((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).setText(mins+"分钟前");
    			}else if( hours<24 ){
            		((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).setText(hours+"小时前");
    			}else if(days<365){
            		((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).setText(days+"天前");
    			}else if(days< 365){
            		((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).setText(days+"天前");
    			}else{
            		((TextView) convertView.findViewById(R.id.neighborsaidsendtime)).setText(years+"年前");
    			} 
         	} catch(Exception e){ 
         		// A parse failure is only logged, so the send-time field keeps whatever text the
         		// recycled row last had.
         		System.out.println(e);
         		e.printStackTrace();
         	}
			// Each clickable view carries the post as its tag, so the shared listeners below can
			// tell rows apart without positions.
			convertView.findViewById(R.id.linjushuobuju).setTag(info);
	        convertView.findViewById(R.id.linjushuobuju).setOnClickListener(mClickListener );			
			
	        ((Button) convertView.findViewById(R.id.btn_xianxiazan)).setTag(info);
	        ((Button) convertView.findViewById(R.id.btn_xianxiazan)).setOnClickListener(mClickListener );
	        
	        ((Button) convertView.findViewById(R.id.btn_xianxia_zhuanfa)).setTag(info);
	        ((Button) convertView.findViewById(R.id.btn_xianxia_zhuanfa)).setOnClickListener(mClickListener );

	        ((ImageView) convertView.findViewById(R.id.neighborsaidhead)).setTag(info);
	        ((ImageView) convertView.findViewById(R.id.neighborsaidhead)).setOnClickListener(mClickListener );
	        
	        ((Button) convertView.findViewById(R.id.btn_xianxiapinglun)).setTag(info);
	        ((Button) convertView.findViewById(R.id.btn_xianxiapinglun)).setOnClickListener(mClickListener);
	        
	        ((GridView) convertView.findViewById(R.id.gridviews)).setTag(info);
	        ((GridView) convertView.findViewById(R.id.gridviews)).setOnItemClickListener(mItemClickListener);	      

	        ((ImageView) convertView.findViewById(R.id.jibao)).setTag(info);
	        ((ImageView) convertView.findViewById(R.id.jibao)).setOnClickListener(mClickListener); 	        

		}
	}
    /**
     * Equatorial radius in metres; the sphere formula below uses it for all latitudes.
     */
    private static final double EARTH_RADIUS = 6378137;//赤道半径
    private static final double PI = 3.14159265;
    /**
     * Degrees-to-radians factor, π/180.
     */
    private static final double RAD = 0.017453292519943295;
    /**
     * Haversine great-circle distance in metres between two longitude/latitude points given in
     * degrees.
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2){
       double radLat1 = lat1 * RAD;
       double radLat2 = lat2 * RAD;
       double a = radLat1 - radLat2;
       double b = (lng1 - lng2)* RAD;
       // Haversine central angle: 2·asin(√(sin²(Δlat/2) + cos lat1·cos lat2·sin²(Δlng/2))).
       double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +
         Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
       s = s * EARTH_RADIUS;
       // Math.round returns a long, and long division by 10000 drops the fraction, so the result
       // is whole metres, e.g. 1234.56 becomes 1234.0.
       s = Math.round(s * 10000) / 10000;
       return s;
    } 	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled when the list passes one back; only a null convertView is inflated,
		// with no parent.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_neighborsaid, null);
		}
		MyNeighborSaidNode.MyNeighborSaid info = (MyNeighborSaidNode.MyNeighborSaid)getItem(position);
		// OnGetItem rebinds all content and listeners, so recycled rows need no reset here.
		this.OnGetItem(convertView, info);
		return convertView;
	}
	/**
	 * One listener serves every button in every row, dispatching on the view id and reading the
	 * post from the view's tag.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v){
			Intent intent = null;
			switch (v.getId()) {
			case R.id.linjushuobuju:
				// The detail screen reads these static flags and ids instead of intent extras.
				// They must be set before it starts, and flags already true are never cleared
				// here.
				LinJuShuoXiangXiActivity.BLLINJUSHUOGERENSHUOSHUO = true;
				if( MyNeighborSaidActivity.BLLINJUSHUOZUIJINFABU ){
					LinJuShuoXiangXiActivity.BLLINJUSHUOZUIJINFABU = true;
				}
    			if( MyNeighborSaidActivity.BLLINJUSHUOLIWOZUIJIN ){
    				LinJuShuoXiangXiActivity.BLLINJUSHUOLIWOZUIJIN = true;
    			}
    			if(MyNeighborSaidActivity.BLLINJUSHUOWODEXIAOQU){
    				LinJuShuoXiangXiActivity.BLLINJUSHUOWODEXIAOQU = true;
    			}
        		MyNeighborSaidNode.MyNeighborSaid info = (MyNeighborSaidNode.MyNeighborSaid)v.getTag();
    			LinJuShuoXiangXiActivity.mstrSid = info.strID;//查详情
    			LinJuShuoXiangXiActivity.mstrSuid = info.strUid;//查详情
    			LinJuShuoXiangXiActivity.mstrActivity = "MyNeighborSaidActivity";//查详情
        	    intent = new Intent();
        	    intent.setClass(mParent, LinJuShuoXiangXiActivity.class);
        	    ((Activity)mParent).startActivityForResult(intent, 2);
				break;
			case R.id.btn_xianxia_zhuanfa:
	    		GlobApplication App = (GlobApplication)mParent.getApplicationContext();
	    		// Counts as logged in only when the stored user id is non-null, non-empty and not
	    		// "0"; otherwise the login screen opens instead.
	    		if( App.GetLoginInfo().strID != null 
	    			&& !"".equals(App.GetLoginInfo().strID)
	    			&& !"0".equals(App.GetLoginInfo().strID)){
					MyNeighborSaidNode.MyNeighborSaid shareInfo = (MyNeighborSaidNode.MyNeighborSaid)v.getTag();
					// Builds the public page address for the post from its id.
					String mStrRedirectUrl = String.format("%s%s%s", "http://community.example/public/", "said/newsview?key=", shareInfo.strID);
					String mStrPicUrl = String.format("%s", shareInfo.strPic);
				    Intent mIntent = new Intent();
				    Bundle mBundle = new Bundle();
			        // The post text is sent as both title and content of the share.
			        mBundle.putString("title", shareInfo.strContent);
			        mBundle.putString("content", shareInfo.strContent);
			        mBundle.putString("imgurl", mStrPicUrl);
			        mBundle.putString("redirecturl", mStrRedirectUrl);
				    mIntent.putExtras(mBundle);
					mIntent.setClass(mParent.getApplicationContext(),SharedActivity.class);
					mParent.startActivity(mIntent);
					// The custom open animation applies to the share screen just started.
					mActivity.overridePendingTransition(R.anim.activity_open, 0);
	    		}else{
	        	    intent = new Intent();
	        		intent.setClass(mActivity, LoginActivity.class);
					mActivity.startActivity(intent);
	    		}
	    		break;
			case R.id.btn_xianxiazan:
	    		GlobApplication App1 = (GlobApplication)mParent.getApplicationContext();
	    		if( App1.GetLoginInfo().strID != null 
	    			&& !"".equals(App1.GetLoginInfo().strID)
	    			&& !"0".equals(App1.GetLoginInfo().strID)){
	    			MyNeighborSaidNode.MyNeighborSaid info1 = (MyNeighborSaidNode.MyNeighborSaid)v.getTag();
	    			// The like itself is handled by the activity, which is expected to call back
	    			// into ModifyItem or AddZanCount.
	    			mActivity.ItemZan(info1);
	    		}else{
	        	    intent = new Intent();
	        		intent.setClass(mActivity, LoginActivity.class);
					mActivity.startActivity(intent);
	    		}
	    		break;
			case R.id.btn_xianxiapinglun:
	    		GlobApplication App2 = (GlobApplication)mParent.getApplicationContext();
	    		if( App2.GetLoginInfo().strID != null 
	    			&& !"".equals(App2.GetLoginInfo().strID)
	    			&& !"0".equals(App2.GetLoginInfo().strID)){
	    			MyNeighborSaidNode.MyNeighborSaid info2 = (MyNeighborSaidNode.MyNeighborSaid)v.getTag();
	    			// The full post is handed over through the application object under this key;
	    			// the bundle below carries only the id and labels.
	    			App2.SetActivityIntent("NEIGHBORSAIDGERENSHUOSHUO_INFO", info2 );
	    			Intent  intent2 = new Intent();
			         Bundle mBundle = new Bundle();
			         mBundle.putString("评论邻里圈", "评论邻里圈");
			         mBundle.putString("标题","发表评论");	
			         mBundle.putString("活动的id",info2.strID);		
			         intent2.putExtras(mBundle);
			         intent2.setClass(mParent.getApplicationContext(), PingLunOrCanYuActivity.class);
			         // Tells the shared comment-or-join screen which kind of content it is
			         // commenting on.
			         intent2.putExtra("PINGLUNORCANYUACTIVITY_TYPE","PINGLUNORCANYUTYPE_LINJUSHUO");
			         ((Activity)mParent).startActivityForResult( intent2, 2 );	
	    		}else{
	        	     intent = new Intent();
	        		intent.setClass(mActivity, LoginActivity.class);
					mActivity.startActivity(intent);
	    		}
	    		break;
			case R.id.jibao:
	    		MyNeighborSaidNode.MyNeighborSaid info3 = (MyNeighborSaidNode.MyNeighborSaid)v.getTag();
	    		GlobApplication App3 = (GlobApplication)mParent.getApplicationContext();
	    		if( App3.GetLoginInfo().strID != null 
	    			&& !"".equals(App3.GetLoginInfo().strID)
	    			&& !"0".equals(App3.GetLoginInfo().strID)){
	    		  	// Report inputs go through static fields on ReportActivity and must be set
	    		  	// before it starts; "1" marks the content type, per the comment.
	    		  	ReportActivity.mstrType = "1";//邻里圈
	    		  	ReportActivity.mfromPerson = info3.strName;
	    		  	ReportActivity.mstrToId = info3.strUid; //他的id
	    		  	ReportActivity.mstrContentId = info3.strID; //邻里圈id
	    			Intent intent31 = new Intent();
	        		intent31.setClass(mActivity, ReportActivity.class);
	    			mActivity.startActivity(intent31);
	    		}else{
	    		    intent = new Intent();
	        		intent.setClass(mActivity, LoginActivity.class);
					mActivity.startActivity(intent);
	    		}
	    		break;
            default:
			    break;
			}
		}
	};
	/**
	 * Picture taps in any row's grid; the post comes from the grid's tag, set in OnGetItem.
	 */
	private OnItemClickListener mItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		   Intent intent = null;
		   switch (parent.getId()) {
		    case R.id.gridviews:
	    		MyNeighborSaidNode.MyNeighborSaid info = (MyNeighborSaidNode.MyNeighborSaid)parent.getTag();
		        intent = new Intent(mParent, PhotoSwitchActivity.class);
		        // Passes the large-picture string plus the tapped index, so the viewer can open at
		        // that picture; the URL extra is left empty.
		        intent.putExtra("PHOTOSWITCH_NAME",info.strPicbig);
		        intent.putExtra("PHOTOSWITCH_URL", "");
		        intent.putExtra("PHOTOSWITCH_CURSEL", position);
		        // set intent extra
		        mParent.startActivity(intent);
			
				break;		
				default:
				break;
		   }
			
		}
	};
}
