/*
 * Fills a search-results list in which each row shows one of four sections, picked by the node's
 * strType: goods ("good"), neighbour posts ("said"), online activities ("shai") or offline events
 * ("paly"). getView reuses or inflates a row, and setTyteData hides every section before calling
 * the matching OnGetItem* filler. Each filler writes the node's fields into its views, tags the
 * clickable views with the NodeSearch and attaches one of the inner listeners, which open detail,
 * comment, share, photo-viewer, payment or login screens. The Add* methods change fields of
 * matching nodes in mAllList and call notifyDataSetChanged so visible rows redraw. A like is sent
 * on a worker thread, and its reply comes back through mHandler to setLinJuSidZan and AddZanCount.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.linjushuo.MyNeighborSaidActivity;
import com.welvozo.shequ.activity.search.SearchActivity;
import com.welvozo.shequ.activity.search.SearchXiangXiActivity;
import com.welvozo.shequ.activity.siguanjia.ShangPinXiangQingActivity;
import com.welvozo.shequ.activity.yiqiwan.PlayPayActivity;
import com.welvozo.shequ.activity.yiqiwan.ShaiXiangXiActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.node.LinJuShuoZanNode;
import com.welvozo.shequ.node.NeighborsaidxiangxiHeadNode;
import com.welvozo.shequ.node.NodeSearch;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The adapter is its own click listener for goods rows and the section "more" links; post,
 * activity and event controls use the inner listener fields instead.
 */
public class SearchAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Earth radius in metres, so getDistance returns metres.
	 */
	private static final double EARTH_RADIUS = 6378137;
	/**
	 * Multiplying a degree value by this factor gives radians.
	 */
	private static final double RAD = Math.PI / 180.0;

	/**
	 * Used to inflate rows, reach the GlobApplication and start activities; several handlers cast
	 * it to Activity (one to SearchActivity), so the adapter must be built with an activity
	 * context.
	 */
	Context mParent;
	/**
	 * Backing data in display order; position indexes into it directly, and every count-update
	 * method below scans it linearly.
	 */
	List<NodeSearch> mAllList = new ArrayList<NodeSearch>();
	public SearchAdapter(Context parent) {
		super();
		mParent = parent;
	}

	NeighborsaidxiangxiHeadNode.NeighborsaidxiangxiHead mNeighborsaidxiangxiHead;
	/**
	 * The what code that tags like replies sent from the worker thread in ItemNeighborSaidZan to
	 * mHandler.
	 */
	public final int LINJUSHUO_ZAN = 10;

	/**
	 * The search text, forwarded as "Content" to the "more" screens in onClick; it stays null
	 * until AddSearchMesg is called.
	 */
	String mstrMesg;
	public void AddSearchMesg(String strMes){
		mstrMesg=strMes;
	}

	/**
	 * Appends without notifying; the list redraws only after the caller invokes
	 * notifyDataSetChanged.
	 */
	public void AddAllList(List<NodeSearch> mList) {
		mAllList.addAll(mList);
	}

	/**
	 * Clears without notifying, so the caller must also call notifyDataSetChanged before the view
	 * reads the count again.
	 */
	public void RemoveAll() {
		mAllList.clear();
	}

	@Override
	public int getCount() {
		return mAllList.size();

	}

	@Override
	public Object getItem(int position) {
		return mAllList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position; ids are not stable across AddAllList or RemoveAll.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		// Every item type shares the one adapter_search layout, so a recycled row still carries
		// the visibility and text of whatever item it showed before.
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_search, null);
		}
		// All per-item binding happens here, on both fresh and recycled rows.
		setTyteData(convertView, position);
		return convertView;
	}

	/**
	 * Shows the one section that matches node.strType and its group header; strType must be
	 * non-null, and a value outside the four known types leaves an empty row.
	 */
	private void setTyteData(View convertView, int position) {
		NodeSearch node = (NodeSearch) getItem(position);
		

		// Hides all four sections first so that a recycled row does not show a section left over
		// from its previous item.
		convertView.findViewById(R.id.search_shangpin).setVisibility(View.GONE);
		convertView.findViewById(R.id.search_tiezi).setVisibility(View.GONE);
		convertView.findViewById(R.id.search_shai).setVisibility(View.GONE);
		convertView.findViewById(R.id.search_paly).setVisibility(View.GONE);
		
		// The top separators are reset too; the goods section has no top view, so only three are
		// cleared.
		convertView.findViewById(R.id.search_tiezi_top).setVisibility(View.GONE);
		convertView.findViewById(R.id.search_shai_top).setVisibility(View.GONE);
		convertView.findViewById(R.id.search_paly_top).setVisibility(View.GONE);
	
		
		// Goods branch: fill the section first, then make it visible.
		if(node.strType.equals("good")){			
			OnGetItemShangPin(convertView, node);			
			convertView.findViewById(R.id.search_shangpin).setVisibility(View.VISIBLE);	
		
			// strPosition "1" marks the first item of a group, which shows the section title and
			// wires the "more" link to this adapter's onClick; any other value or null hides the
			// title.
			if(node.strPosition!=null&&node.strPosition.equals("1")){
				
				convertView.findViewById(R.id.search_shangpin_title).setVisibility(View.VISIBLE);
				// The "more" click is handled in onClick by view id, which picks the Select code
				// 10 for goods.
				convertView.findViewById(R.id.search_shangpin_more).setOnClickListener(this);
			}else{
				
				convertView.findViewById(R.id.search_shangpin_title).setVisibility(View.GONE);
			}
			
		
		}else if(node.strType.equals("said")){		
			// Post branch: the section is shown before OnGetItemSaid fills it.
			convertView.findViewById(R.id.search_tiezi).setVisibility(View.VISIBLE);
			OnGetItemSaid(convertView, node);	
			
			if(node.strPosition!=null&&node.strPosition.equals("1")){
				convertView.findViewById(R.id.search_tiezi_title).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.search_tiezi_top).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.search_tiezi_more).setOnClickListener(this);
			}else{
				
				convertView.findViewById(R.id.search_tiezi_title).setVisibility(View.GONE);
			}
		
		
		}else if(node.strType.equals("shai")){
		
			// Online-activity branch, with the same first-of-group header rule as posts.
			convertView.findViewById(R.id.search_shai).setVisibility(View.VISIBLE);
			OnGetItemShai(convertView, node);	
			if(node.strPosition!=null&&node.strPosition.equals("1")){
				convertView.findViewById(R.id.search_shai_title).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.search_shai_top).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.search_shai_more).setOnClickListener(this);
			}else{
				
				convertView.findViewById(R.id.search_shai_title).setVisibility(View.GONE);
			}
			
		
		}else if(node.strType.equals("paly")){
		
			// Offline-event branch; the type string checked is "paly", matching the view ids.
			convertView.findViewById(R.id.search_paly).setVisibility(View.VISIBLE);
			OnGetItemPlay(convertView,node);
			if(node.strPosition!=null&&node.strPosition.equals("1")){
				convertView.findViewById(R.id.search_play_title).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.search_paly_top).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.search_play_more).setOnClickListener(this);
			}else{
				
				convertView.findViewById(R.id.search_play_title).setVisibility(View.GONE);
			}
		}
				
	}
	/**
	 * Binds a goods row; strGPrice must parse as a float (for example "12.5" shows as "12.50"),
	 * otherwise Float.valueOf throws NumberFormatException out of getView.
	 */
	void OnGetItemShangPin(View convertView,NodeSearch info){
		((TextView) convertView
				.findViewById(R.id.findtitle)).setText(info.strGGname);
		((TextView) convertView
				.findViewById(R.id.findcont)).setText(info.strGDetail);
		((TextView) convertView
				.findViewById(R.id.findprice)).setText(String.format("%.2f", Float.valueOf(info.strGPrice)));
		((TextView) convertView
				.findViewById(R.id.sendcount)).setText("已售"+info.strGSellnum+"件");
		// Loads the thumbnail asynchronously, showing wqmorenpic until it arrives or if the load
		// fails.
		UrlImageViewHelper.setUrlDrawable(((ImageView) convertView
				.findViewById(R.id.findimage)), info.strGThumb,
				R.drawable.wqmorenpic);
		((ImageView) convertView
				.findViewById(R.id.findimage)).setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The tag is the goods id string, which onClick later parses with Integer.parseInt, so it
		// must be a decimal integer.
		convertView
		.findViewById(R.id.finditem).setTag(info.strGGid);
		convertView
		.findViewById(R.id.finditem).setOnClickListener(this);
	}
	
	/**
	 * Binds a post row; strSBasetype chooses the category label, and only types 11, 12 and 13 show
	 * the extra detail block (neighborsaidpindan), which every other type hides;
	 * neighborsaidtimeduan is hidden in all branches.
	 */
	void OnGetItemSaid(View convertView,NodeSearch info){
		if(info.strSBasetype.equals("0")){					
			((TextView) convertView
					.findViewById(R.id.tiezitype)).setText("散讲");
			((TextView) convertView
					.findViewById(R.id.neighborsaidpindan))
					.setVisibility(View.GONE);
			((TextView) convertView
					.findViewById(R.id.neighborsaidtimeduan))
					.setVisibility(View.GONE);
		}else if(info.strSBasetype.equals("1")){
	
			((TextView) convertView
					.findViewById(R.id.tiezitype)).setText("热点");
			((TextView) convertView
					.findViewById(R.id.neighborsaidpindan))
					.setVisibility(View.GONE);
			((TextView) convertView
					.findViewById(R.id.neighborsaidtimeduan))
					.setVisibility(View.GONE);
		}else if(info.strSBasetype.equals("2")){	
			((TextView) convertView
					.findViewById(R.id.tiezitype)).setText("亲子");
			((TextView) convertView
					.findViewById(R.id.neighborsaidpindan))
					.setVisibility(View.GONE);
			((TextView) convertView
					.findViewById(R.id.neighborsaidtimeduan))
					.setVisibility(View.GONE);
		}else if(info.strSBasetype.equals("3")){		
			((TextView) convertView
					.findViewById(R.id.tiezitype)).setText("美食");
			((TextView) convertView
					.findViewById(R.id.neighborsaidpindan))
					.setVisibility(View.GONE);
			((TextView) convertView
					.findViewById(R.id.neighborsaidtimeduan))
					.setVisibility(View.GONE);
		}else if(info.strSBasetype.equals("4")){
										
			((TextView) convertView
					.findViewById(R.id.tiezitype)).setText("败家");
			((TextView) convertView
					.findViewById(R.id.neighborsaidpindan))
					.setVisibility(View.GONE);
			((TextView) convertView
					.findViewById(R.id.neighborsaidtimeduan))
					.setVisibility(View.GONE);
		}else if(info.strSBasetype.equals("5")){	
			
			((TextView) convertView
					.findViewById(R.id.tiezitype)).setText("求助");
			((TextView) convertView
					.findViewById(R.id.neighborsaidpindan))
					.setVisibility(View.GONE);
			((TextView) convertView
					.findViewById(R.id.neighborsaidtimeduan))
					.setVisibility(View.GONE);
		}else if(info.strSBasetype.equals("11")){
			
			((TextView) convertView
					.findViewById(R.id.tiezitype)).setText("拼单");
			((TextView) convertView
					.findViewById(R.id.neighborsaidtimeduan))
					.setVisibility(View.GONE);
			((TextView) convertView
					.findViewById(R.id.neighborsaidpindan))
					.setVisibility(View.VISIBLE);
		
			((TextView) convertView
					.findViewById(R.id.neighborsaidpindan)).setLineSpacing(3f,1.5f);
			((TextView) convertView
					.findViewById(R.id.neighborsaidpindan)).setText("拼单平台："+ info.strSPlat
									+"\n"
									+ "拼单商品："+ info.strSTitle 
									+"\n"+ "拼单金额："+ info.strSPrice
									+"\n" + "下单时间：" + info.strSPdate );
		}else if(info.strSBasetype.equals("12")){
			
			((TextView) convertView
					.findViewById(R.id.tiezitype)).setText("活动");
			((TextView) convertView
					.findViewById(R.id.neighborsaidinfo)).setTextScaleX(1.0f);
			((TextView) convertView
					.findViewById(R.id.neighborsaidtimeduan))
					.setVisibility(View.GONE);
			((TextView) convertView
					.findViewById(R.id.neighborsaidpindan))
					.setVisibility(View.VISIBLE);
			((TextView) convertView
					.findViewById(R.id.neighborsaidpindan)).setLineSpacing(3f,1.5f);
			((TextView) convertView
					.findViewById(R.id.neighborsaidpindan)).setText(info.strSTitle+ "\n" + "起始时间：" + info.strSSdate
									+ "\n" + "结束时间："+ info.strSEdate);
		}else if(info.strSBasetype.equals("13")){
			
			((TextView) convertView
					.findViewById(R.id.tiezitype)).setText("二手");
			((TextView) convertView
					.findViewById(R.id.neighborsaidpindan))
					.setVisibility(View.VISIBLE);
			((TextView) convertView
					.findViewById(R.id.neighborsaidtimeduan))
					.setVisibility(View.GONE);	
			((TextView) convertView
					.findViewById(R.id.neighborsaidpindan)).setLineSpacing(3f,1.5f);
			((TextView) convertView
					.findViewById(R.id.neighborsaidpindan)).setText("名称："+ info.strSTitle
									+ "\n" + "价格：" + info.strSPrice 
									+"\n" + "成色："+ info.strSLevel);
		}else{		
			((TextView) convertView
					.findViewById(R.id.tiezitype)).setText("其他");
			((TextView) convertView
					.findViewById(R.id.neighborsaidpindan))
					.setVisibility(View.GONE);
			((TextView) convertView
					.findViewById(R.id.neighborsaidtimeduan))
					.setVisibility(View.GONE);	
		}
		
		// strSIsZan "0" shows the not-liked icon; any other value shows the liked icon, and
		// AddZanCount sets it to "1" after a like.
		if(info.strSIsZan.equals("0")){
			((ImageView) convertView
					.findViewById(R.id.img_xianxiazan)).setImageResource(
					R.drawable.weizan);
		}else{
			((ImageView) convertView
					.findViewById(R.id.img_xianxiazan)).setImageResource(
					R.drawable.ldianzanjuhongse);
			
		}
		
		// The subtype adds a prefix to the content; for a subtype other than "0", "1" or "2" the
		// info text is not set and keeps the recycled row's old text.
		if(info.strSSubtype.equals("1")){
			((TextView) convertView
					.findViewById(R.id.neighborsaidinfo)).setText("我要求助："+info.strSContent);
		
		}else if(info.strSSubtype.equals("2")){
			((TextView) convertView
					.findViewById(R.id.neighborsaidinfo)).setText("我要帮忙："+info.strSContent);
		}else if(info.strSSubtype.equals("0")){
			((TextView) convertView
					.findViewById(R.id.neighborsaidinfo)).setText(info.strSContent);
		}
		
		
	
		((TextView) convertView
				.findViewById(R.id.neighborsaidtitle)).setText(info.strSNickname);
		((TextView) convertView
				.findViewById(R.id.txt_xianxiapingluna)).setText(info.strSComment);
		((TextView) convertView
				.findViewById(R.id.txianxia_zana)).setText(info.strSZan);
	

		// The application object holds the current location and the login info used below.
		GlobApplication App = (GlobApplication) mParent
				.getApplicationContext();
		if(App!=null){
			// A distance is shown only when both coordinates are non-empty and a device location
			// exists; otherwise the row shows "--" and the grey location icon.
			if (info.strSLongitude != null
					&& !"".equals(info.strSLongitude)&&info.strSLatitude != null
							&& !"".equals(info.strSLatitude)&&App.GetLocation()!=null) {
				((ImageView) convertView
						.findViewById(R.id.imageView1)).setImageResource(
						R.drawable.dingweitu);
			
				// Coordinates are parsed from strings and passed in (longitude, latitude) order to
				// match getDistance's parameters.
				double dLongitude = Double
						.valueOf(info.strSLongitude);
				double dLatitude = Double
						.valueOf(info.strSLatitude);
				// getDistance returns whole metres as a double, for example 850.0 or 2345.0.
				double dis = getDistance(dLongitude, dLatitude,
						App.GetLocation()
								.getLongitude(), App
								.GetLocation().getLatitude());
				// Writes the raw distance to standard output.
				System.out.println(dis);
				// Under 1000 m the value prints as metres ("850.0m"); otherwise it is divided by
				// 1000 and printed as kilometres, so 2345.0 becomes "2.345km".
				if (dis < 1000) {
					((TextView) convertView
							.findViewById(R.id.neighborlength)).setText(dis
							+ "m");
				} else {
					((TextView) convertView
							.findViewById(R.id.neighborlength)).setText(dis
							/ 1000 + "km");
				}
			
			} else {
				((TextView) convertView
						.findViewById(R.id.neighborlength)).setText("--");
				((ImageView) convertView
						.findViewById(R.id.imageView1)).setImageResource(
						R.drawable.huiwedingwei);
			}	
			((TextView) convertView
					.findViewById(R.id.fromdizhi)).setText("来自  "+info.strSName);
			// strSMn "1" shows the badge next to the name; any other non-null value hides it.
			if (info.strSMn.equals("1")) {
				((ImageView) convertView
						.findViewById(R.id.zhanzhang_v)).setVisibility(View.VISIBLE);
			} else {
				((ImageView) convertView
						.findViewById(R.id.zhanzhang_v)).setVisibility(View.GONE);
			}		
			
			// A non-empty head picture URL is loaded; otherwise a default picture is chosen from
			// strSSex.
			String strUhead = info.strSHeadpic;
			if (info.strSHeadpic != null
					&& !"".equals(strUhead)) {
				UrlImageViewHelper.setUrlDrawable(
						((ImageView) convertView
								.findViewById(R.id.neighborsaidhead)),
						info.strSHeadpic,
						R.drawable.wqmorenpic);
				((ImageView) convertView
						.findViewById(R.id.neighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				
				// Fallback head: "1" gives the girl picture, "0" the man picture, and null, "9" or
				// any other value gives pic_qian; an empty URL makes the helper show the given
				// default drawable.
				if(info.strSSex!= null&&!"9".equals(info.strSSex)){
					if(info.strSSex.equals("1")){
						UrlImageViewHelper.setUrlDrawable(
								((ImageView) convertView
										.findViewById(R.id.neighborsaidhead)),
										"",
										R.drawable.iv_girlpic);		
							((ImageView) convertView
									.findViewById(R.id.neighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
					else if(info.strSSex.equals("0")) {
						UrlImageViewHelper.setUrlDrawable(
								((ImageView) convertView
										.findViewById(R.id.neighborsaidhead)),
										"",
										R.drawable.iv_manpic);
						((ImageView) convertView
								.findViewById(R.id.neighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
					}else{
						UrlImageViewHelper.setUrlDrawable(
								((ImageView) convertView
										.findViewById(R.id.neighborsaidhead)),
										"",
										R.drawable.pic_qian);
						((ImageView) convertView
								.findViewById(R.id.neighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
					}				
				}else{					
					UrlImageViewHelper.setUrlDrawable(
							((ImageView) convertView
									.findViewById(R.id.neighborsaidhead)),
									"",
									R.drawable.pic_qian);
					((ImageView) convertView
							.findViewById(R.id.neighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
				}		
			}
		
			
			if(info.strSPic.length()==0){
			}
			// Writes the raw picture list to standard output.
			System.out.println("pic="+info.strSPic);
			// strSPic holds image URLs separated by commas; an empty string hides the grid.
			if(info.strSPic!=null){
				if("".equals(info.strSPic)){
					((GridView) convertView
							.findViewById(R.id.gridviews))
							.setVisibility(View.GONE);
				}else{
					// Column count follows the image count: 2 or 4 images use 2 columns (so 4 form
					// a 2x2 block), 3 or more than 4 use 3 columns, and 1 uses a single column.
					String[] picurlStrings=info.strSPic.split(",");
					if(2==picurlStrings.length||picurlStrings.length==4){		
						((GridView) convertView
								.findViewById(R.id.gridviews)).setNumColumns(2);
						// The picture adapter gets the URL array and its length.
						LingJuShuoPicAdapter picAdapter=new LingJuShuoPicAdapter(picurlStrings,picurlStrings.length);
						((GridView) convertView
								.findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView) convertView
								.findViewById(R.id.gridviews))
								.setVisibility(View.VISIBLE);
					}else if(picurlStrings.length==3){					
						((GridView) convertView
								.findViewById(R.id.gridviews)).setNumColumns(3);
						LingJuShuoPicAdapter picAdapter=new LingJuShuoPicAdapter(picurlStrings,picurlStrings.length);
						((GridView) convertView
								.findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView) convertView
								.findViewById(R.id.gridviews))
								.setVisibility(View.VISIBLE);
					}else if(4<picurlStrings.length){
						
						((GridView) convertView
								.findViewById(R.id.gridviews)).setNumColumns(3);						
						LingJuShuoPicAdapter picAdapter=new LingJuShuoPicAdapter(picurlStrings,picurlStrings.length);
						((GridView) convertView
								.findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView) convertView
								.findViewById(R.id.gridviews))
								.setVisibility(View.VISIBLE);
					}					
					else if(picurlStrings.length==1){
	
						((GridView) convertView
								.findViewById(R.id.gridviews)).setNumColumns(1);
						// For one image the array is rebuilt from the whole strSPic string rather
						// than the split element; the two differ only when split dropped trailing
						// empty parts, as with "a.jpg,".
						picurlStrings=new String[1];
						picurlStrings[0]=info.strSPic;
						LingJuShuoPicAdapter picAdapter=new LingJuShuoPicAdapter(picurlStrings,picurlStrings.length);
						((GridView) convertView
								.findViewById(R.id.gridviews)).setAdapter(picAdapter);
						((GridView) convertView
								.findViewById(R.id.gridviews))
								.setVisibility(View.VISIBLE);
						
					}		
				}
			}else{
				((GridView) convertView
						.findViewById(R.id.gridviews))
						.setVisibility(View.GONE);
			}
			
					
			// strSCdate must match "yyyy-MM-dd HH:mm"; relative time is worked out from the
			// millisecond difference to now.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date atdate = df.parse(info.strSCdate);
				// The absolute value makes future timestamps count the same way as past ones.
				long temp = Math.abs(new Date().getTime() - atdate.getTime());
				long hours = temp / 1000 / 60 / 60;
				long mins = temp / 60 / 1000;
				long days = temp / 1000 / 3600 / 24;
				long years = temp / 1000 / 3600 / 24 / 365;
				// For example, 90 minutes gives mins 90 and hours 1, so the row shows "1小时前"; 400
				// days fails the days check and shows "1年前".
				if (mins == 0) {
					((TextView) convertView
							.findViewById(R.id.neighborsaidsendtime)).setText("刚刚");
				} else if (mins < 60) {
					((TextView) convertView
							.findViewById(R.id.neighborsaidsendtime)).setText(mins + "分钟前");
				} else if (hours < 24) {
					((TextView) convertView
							.findViewById(R.id.neighborsaidsendtime)).setText(hours + "小时前");
				} else if (days < 365) {
					((TextView) convertView
							.findViewById(R.id.neighborsaidsendtime)).setText(days + "天前");
				} else if (days < 365) {
					((TextView) convertView
							.findViewById(R.id.neighborsaidsendtime)).setText(days + "天前");
				}

				else
					((TextView) convertView
							.findViewById(R.id.neighborsaidsendtime)).setText(years + "年前");
				

			} catch (Exception e) {
				// On a parse failure the time text keeps whatever the recycled row showed.
				System.out.println(e);
				e.printStackTrace();
			}
			// Every clickable control carries the NodeSearch as its tag, and mClickListener reads
			// it back with v.getTag().
			convertView
					.findViewById(R.id.linjushuobuju).setTag(info);	
			convertView
			.findViewById(R.id.linjushuobuju).setOnClickListener(mClickListener);
			((Button) convertView.findViewById(R.id.btn_xianxiazan)).setTag(info);	
			((Button) convertView.findViewById(R.id.btn_xianxiazan)).setOnClickListener(mClickListener);
			((Button) convertView.findViewById(R.id.btn_xianxia_zhuanfa)).setTag(info);
			((Button) convertView.findViewById(R.id.btn_xianxia_zhuanfa)).setOnClickListener(mClickListener);
			((ImageView) convertView.findViewById(R.id.neighborsaidhead)).setTag(info);
			((ImageView) convertView.findViewById(R.id.neighborsaidhead)).setOnClickListener(mClickListener);				
			((Button) convertView.findViewById(R.id.btn_xianxiapinglun)).setTag(info);
			((Button) convertView.findViewById(R.id.btn_xianxiapinglun)).setOnClickListener(mClickListener);	
			((GridView) convertView.findViewById(R.id.gridviews)).setTag(info);
			((GridView) convertView.findViewById(R.id.gridviews)).setOnItemClickListener(mItemClickListenerSaid);
			((ImageView) convertView.findViewById(R.id.jibao)).setTag(info);
			((ImageView) convertView.findViewById(R.id.jibao)).setOnClickListener(mClickListener);
		
		}
		
	}
	/**
	 * Handles taps on post rows; it reads the NodeSearch from the tapped view's tag and branches
	 * on the view id.
	 */
	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			NodeSearch info = (NodeSearch) v.getTag();
			switch (v.getId()) {
			// The detail screen reads its post and author ids from static fields, so they must be
			// set before the activity starts; the result comes back under request code 20.
			case R.id.linjushuobuju:
				
				LinJuShuoXiangXiActivity.mstrSid=info.strSId;
				LinJuShuoXiangXiActivity.mstrSuid=info.strSUid;
				Intent intent = new Intent();
				LinJuShuoXiangXiActivity.BLLINJUSHUOLIWOZUIJIN=true;
				LinJuShuoXiangXiActivity.mstrActivity="NeighborSaidLiWoZuiJinActivity";
				intent.setClass(mParent, LinJuShuoXiangXiActivity.class);
				intent.putExtra("JUDE",true);
				((Activity) mParent).startActivityForResult(intent, 20);
				break;
			// Tapping the head opens that author's posts, passing ids through static fields, with
			// request code 0.
			case R.id.neighborsaidhead:
				MyNeighborSaidActivity.mstrUserid=info.strSUid;
				MyNeighborSaidActivity.mstrUname=info.strSNickname;
				MyNeighborSaidActivity.mstrId=info.strSId;
				MyNeighborSaidActivity.BLLINJUSHUOLIWOZUIJIN=true;
				intent = new Intent();
				intent.setClass(mParent,MyNeighborSaidActivity.class);
				((Activity) mParent)
				.startActivityForResult(intent, 0);
				break;					
			// A user counts as logged in when strID is non-null, non-empty and not "0"; the same
			// test guards comment, like and share.
			case R.id.btn_xianxiapinglun:
										//执行评论			

				GlobApplication App = (GlobApplication) mParent
						.getApplicationContext();
				if (App.GetLoginInfo().strID!=null&&!"".equals(App.GetLoginInfo().strID)&&!"0".equals(App.GetLoginInfo().strID)) {
					// Records the item's strType under the key LINJUSHUOSARCHNODE before opening
					// the comment screen with request code 10.
					App.SetActivityIntent("LINJUSHUOSARCHNODE",info.strType);
					 intent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putString("评论邻里圈", "评论邻里圈");
					mBundle.putString("标题", "发表评论");
					mBundle.putString("活动的id", info.strSId);
					intent.putExtras(mBundle);
					intent.setClass(mParent.getApplicationContext(),
							PingLunOrCanYuActivity.class);
					((Activity) mParent).startActivityForResult(
							intent, 10);
				} else {
					 intent = new Intent();
					intent.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent);
				}
				break;			
			// A like needs login and then runs ItemNeighborSaidZan; without login the login screen
			// opens instead.
			case R.id.btn_xianxiazan:
				App = (GlobApplication) mParent
						.getApplicationContext();
				if (App.GetLoginInfo().strID!=null&&!"".equals(App.GetLoginInfo().strID)&&!"0".equals(App.GetLoginInfo().strID)
						) {
					ItemNeighborSaidZan(info);
				} else {
					intent = new Intent();
					intent.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent);
				}
		
				break;
	
			case R.id.btn_xianxia_zhuanfa:
				App = (GlobApplication) mParent
						.getApplicationContext();
				if (App.GetLoginInfo().strID!=null&&!"".equals(App.GetLoginInfo().strID)&&!"0".equals(App.GetLoginInfo().strID)
						) {
					
					// The share link is the site's public base address plus "said/newsview?key="
					// and the post id; the image URL passed is the raw comma-separated picture
					// list.
					String mStrRedirectUrl = String.format("%s%s%s", "http://community.example/public/","said/newsview?key=",info.strSId);
					
					String mStrPicUrl=String.format("%s",info.strSPic);
					
					Intent mIntent=new Intent();
					Bundle mBundle = new Bundle();				
					mBundle.putString("title", info.strSContent);
					mBundle.putString("content", info.strSContent);
					mBundle.putString("imgurl", mStrPicUrl);
					mBundle.putString("redirecturl", mStrRedirectUrl);
					mIntent.putExtras(mBundle);
					mIntent.setClass(mParent.getApplicationContext(), SharedActivity.class);
					mParent.startActivity(mIntent);
					((Activity) mParent).overridePendingTransition(R.anim.activity_open,0); 
					
					
				} else {
					intent = new Intent();
					intent.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent);
				}
				break;
			default:
				break;
			}
				
		}
	};
	// Great-circle distance in metres between two longitude/latitude points
	public static double getDistance(double lng1, double lat1, double lng2,
			double lat2) {
		// Haversine formula: convert both latitudes and the longitude difference to radians.
		lat1 = lat1 * RAD;
		lat2 = lat2 * RAD;
		double a = lat1 - lat2;
		double b = (lng1 - lng2) * RAD;
		// s is the central angle in radians; multiplying it by the radius gives the arc length in
		// metres.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Math.round returns a long and the division by 10000 is integer division, so the result
		// is truncated to whole metres: 1234.5678 becomes 12345678 / 10000 = 1234.
		s = Math.round(s * 10000) / 10000;	
		return s;
	}
	/**
	 * Opens the photo viewer on the tapped image; it finds the post through the grid's tag and
	 * passes the full-size list strSPicbig and the tapped position.
	 */
	private AdapterView.OnItemClickListener mItemClickListenerSaid = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.gridviews:
				NodeSearch info = (NodeSearch) parent.getTag();
				Intent intent = new Intent(mParent,
						PhotoSwitchActivity.class);
				intent.putExtra("PHOTOSWITCH_NAME",
						info.strSPicbig);
				intent.putExtra("PHOTOSWITCH_URL", "");
				intent.putExtra("PHOTOSWITCH_CURSEL", position);
				mParent.startActivity(intent);
				break;
			}
		}	
	};
	
	/**
	 * Binds an online-activity row from the strSh* fields: text, head image, picture grid and
	 * click handlers.
	 */
	@SuppressLint("NewApi")
	void OnGetItemShai(View convertView,NodeSearch info){
	
		((TextView) convertView
				.findViewById(R.id.xianxiahuodong_fname)).setText(info.strShUname);
		((TextView) convertView
				.findViewById(R.id.xiaxiahuodongfaqishijian)).setText(info.strShCdate);
		((TextView) convertView
				.findViewById(R.id.xianxiahuodongbiaoti)).setText(info.strShTitle);
		((TextView) convertView
				.findViewById(R.id.xianxiahuodong_info)).setText("活动说明:"+info.strShInfo);
		((TextView) convertView
				.findViewById(R.id.txt_xianxiapingluna_search_shai)).setText(info.strShComcount);
		((TextView) convertView
				.findViewById(R.id.xianxaihuodongjieshu_times)).setText("活动时间:"+info.strShShaistart+"~"+info.strShShaiend);
		 
		
		String strShUhead = info.strShUhead;
		// The head image falls back to wqmorenpic when strShUhead is empty or fails to load.
		UrlImageViewHelper.setUrlDrawable(
				((ImageView) convertView
						.findViewById(R.id.user_xianxiahead)),
				info.strShUhead,
				R.drawable.wqmorenpic);
		((ImageView) convertView
				.findViewById(R.id.user_xianxiahead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// Writes the raw picture list to standard output.
		System.out.println("pic="+info.strShPic);
		if(info.strShPic!=null){
			if("".equals(info.strShPic)){
				((GridView) convertView
						.findViewById(R.id.gridviews_search_shai))
						.setVisibility(View.GONE);
			}else{
				// Uses the same column rules as the post grid; multi-image cases build
				// Gridview_SiAdapter from the array alone, and the single-image case also passes
				// the length.
				String[] picurlStrings=info.strShPic.split(",");
				if(2==picurlStrings.length||picurlStrings.length==4){					
					((GridView) convertView
							.findViewById(R.id.gridviews_search_shai)).setNumColumns(2);
					Gridview_SiAdapter picAdapter=new Gridview_SiAdapter(picurlStrings);
					((GridView) convertView
							.findViewById(R.id.gridviews_search_shai)).setAdapter(picAdapter);
					((GridView) convertView
							.findViewById(R.id.gridviews_search_shai))
							.setVisibility(View.VISIBLE);
				}else if(picurlStrings.length==3){			
					((GridView) convertView
							.findViewById(R.id.gridviews_search_shai)).setNumColumns(3);
					Gridview_SiAdapter picAdapter=new Gridview_SiAdapter(picurlStrings);
					((GridView) convertView
							.findViewById(R.id.gridviews_search_shai)).setAdapter(picAdapter);
					((GridView) convertView
							.findViewById(R.id.gridviews_search_shai))
							.setVisibility(View.VISIBLE);
				}else if(4<picurlStrings.length){					
					((GridView) convertView
							.findViewById(R.id.gridviews_search_shai)).setNumColumns(3);					
					Gridview_SiAdapter picAdapter=new Gridview_SiAdapter(picurlStrings);
					((GridView) convertView
							.findViewById(R.id.gridviews_search_shai)).setAdapter(picAdapter);
					((GridView) convertView.findViewById(R.id.gridviews_search_shai))
							.setVisibility(View.VISIBLE);
				}else if(picurlStrings.length==1){
					((GridView) convertView
							.findViewById(R.id.gridviews_search_shai)).setNumColumns(1);
					picurlStrings=new String[]{info.strShPic};
					Gridview_SiAdapter picAdapter=new Gridview_SiAdapter(picurlStrings,picurlStrings.length);
					((GridView) convertView
							.findViewById(R.id.gridviews_search_shai)).setAdapter(picAdapter);
					((GridView) convertView
							.findViewById(R.id.gridviews_search_shai))
							.setVisibility(View.VISIBLE);					
				}	
			}
		}else{
			((GridView) convertView
					.findViewById(R.id.gridviews_search_shai))
					.setVisibility(View.GONE);
		}
		
		((RelativeLayout) convertView.findViewById(R.id.xianxia_pinglun_search)).setTag(info);
		((RelativeLayout) convertView.findViewById(R.id.xianxia_pinglun_search)).setOnClickListener(mShaiClickListener);
		((RelativeLayout) convertView.findViewById(R.id.xianxia_zhuanfa_search)).setTag(info);
		((RelativeLayout) convertView.findViewById(R.id.xianxia_zhuanfa_search)).setOnClickListener(mShaiClickListener);
		// The row, comment and share controls are tagged with the node for mShaiClickListener.
		convertView
		.findViewById(R.id.xianxiahuodong).setTag(info);
		convertView
		.findViewById(R.id.xianxiahuodong).setOnClickListener(mShaiClickListener);
		((GridView) convertView
				.findViewById(R.id.gridviews_search_shai)).setTag(info);
		((GridView) convertView
				.findViewById(R.id.gridviews_search_shai)).setOnItemClickListener(mItemClickListenerShai);
	}
	
	/**
	 * Opens the photo viewer for an online activity with strShPicbig and the tapped position.
	 */
	private AdapterView.OnItemClickListener mItemClickListenerShai = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.gridviews_search_shai:
				NodeSearch info = (NodeSearch) parent.getTag();
				Intent intent = new Intent(mParent,
						PhotoSwitchActivity.class);
				intent.putExtra("PHOTOSWITCH_NAME", info.strShPicbig);
				intent.putExtra("PHOTOSWITCH_URL", "");
				intent.putExtra("PHOTOSWITCH_CURSEL", position);
				mParent.startActivity(intent);	
				break;
			}
		}
	};
	/**
	 * Handles online-activity taps: the row opens detail with request code 21, comment opens the
	 * comment screen with code 11, and share opens SharedActivity.
	 */
	private OnClickListener mShaiClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {	
			NodeSearch info = (NodeSearch) v.getTag();
			switch (v.getId()) {
			case R.id.xianxiahuodong:
				Intent intent=new Intent();
				intent.putExtra("id", info.strShId);
				Bundle mBundle = new Bundle();
				mBundle.putString("评论邻里圈", "我要晒");	
				mBundle.putBoolean("JUDE", true);
				intent.putExtras(mBundle);
				intent.setClass(mParent.getApplicationContext().getApplicationContext(),
						ShaiXiangXiActivity.class);
				((Activity) mParent).startActivityForResult(intent, 21);
				break;
			case R.id.xianxia_pinglun_search:
				// The comment path repeats the logged-in test and records strType for the
				// returning screen.
				GlobApplication App = (GlobApplication) mParent
				.getApplicationContext();
				if (App.GetLoginInfo().strID!=null&&!"".equals(App.GetLoginInfo().strID)&&!"0".equals(App.GetLoginInfo().strID)) {
					App.SetActivityIntent("LINJUSHUOSARCHNODE",info.strType);
					Intent intent1 = new Intent();
					Bundle mBundle1 = new Bundle();
					mBundle1.putString("评论邻里圈", "我要晒");
					mBundle1.putString("一起玩的标题",info.strShTitle );
					mBundle1.putString("被评论人的id", info.strShUId);
					mBundle1.putString("活动的id", info.strShId);
					intent1.putExtras(mBundle1);
					intent1.setClass(mParent,
							PingLunOrCanYuActivity.class);
					((Activity) mParent).startActivityForResult(
							intent1, 11);
				} else {
					Intent intent1 = new Intent();
					intent1.setClass(mParent, LoginActivity.class);
					((SearchActivity)mParent).startActivityForResult(intent1, 11);	
				}
				break;
				
			case R.id.xianxia_zhuanfa_search:
				App = (GlobApplication) mParent
				.getApplicationContext();
				if (App.GetLoginInfo().strID!=null&&!"".equals(App.GetLoginInfo().strID)&&!"0".equals(App.GetLoginInfo().strID)) {
					App = (GlobApplication) mParent
							.getApplicationContext();
					if (App.GetLoginInfo().strID!=null&&!"".equals(App.GetLoginInfo().strID)) {
						// The share link is the base address plus "shai/activityview?key=" and
						// strShId; the activity info text is shared as the content.
						String mStrRedirectUrl = String.format("%s%s%s","http://community.example/public/", "shai/activityview?key=",info.strShId);
						
						String mStrPicUrl=String.format("%s",info.strShPic);
						
						Intent mIntent=new Intent();
						Bundle mShareBundle = new Bundle();
						mShareBundle.putString("title", info.strShTitle);
						mShareBundle.putString("content", info.strShInfo);
						mShareBundle.putString("imgurl", mStrPicUrl);
						mShareBundle.putString("redirecturl", mStrRedirectUrl);
						mIntent.putExtras(mShareBundle);
						mIntent.setClass(mParent, SharedActivity.class);
						mParent.startActivity(mIntent);	
						((Activity) mParent).overridePendingTransition(R.anim.activity_open,0); 

					} else {
						Toast.makeText(mParent, "请您先登录",
								Toast.LENGTH_SHORT).show();
					}
			
				} else {
					Intent intent2 = new Intent();
					intent2.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent2);	
				}	
				break;
			default:
				break;			
			}		
		}
	};
	
	/**
	 * Binds an offline-event row; strPType must be a decimal integer, and Integer.parseInt throws
	 * for anything else.
	 */
	@SuppressLint("NewApi")
	void OnGetItemPlay(View convertView,NodeSearch info){

		((TextView) convertView
				.findViewById(R.id.xianxiahuodong_fname_search_paly)).setText(info.strPUname);
		((TextView) convertView
				.findViewById(R.id.xiaxiahuodongfaqishijian_search_paly)).setText(info.strPCdate);
		((TextView) convertView
				.findViewById(R.id.xianxiahuodongbiaoti_search_paly)).setText(info.strPTitle);
		((Button) convertView
				.findViewById(R.id.btn_xianxia_pinglun_search_paly)).setText("  "+info.strPComcount);
		((TextView) convertView
				.findViewById(R.id.txianxia_zana_search_paly)).setText(info.strPIncount);
		((TextView) convertView
				.findViewById(R.id.txt_pricpiclu_search_paly)).setText(info.strPPrice);
		((TextView) convertView
				.findViewById(R.id.xianxiakaishi_time_search_paly)).setText(info.strPApplystart);
		((TextView) convertView
				.findViewById(R.id.xianxaihuodongjieshu_times_search_paly)).setText(info.strPPlaystart);
		((TextView) convertView
				.findViewById(R.id.xianxiahuodong_didian_search_paly)).setText(info.strPAddress);
		((TextView) convertView
				.findViewById(R.id.txianxia_zana_search_paly)).setText(info.strPIncount);
		((TextView) convertView
				.findViewById(R.id.xianxiakaishi_timeend_search_paly)).setText(info.strPApplyend);
		((TextView) convertView
				.findViewById(R.id.xianxaihuodongjieshu_timesend_search_paly)).setText(info.strPPlayend);
		
		// Types 0 to 3 map to the four event labels; any other number leaves the recycled row's
		// label.
		int iPlayType = Integer.parseInt(info.strPType);	
		if(iPlayType==0){
			( (TextView) convertView.findViewById(R.id.txt_huodongtype_search_paly)).setText("业主活动");
		}else if(iPlayType==1){
			( (TextView) convertView.findViewById(R.id.txt_huodongtype_search_paly)).setText("物业活动");
		}else if(iPlayType==2){
			( (TextView) convertView.findViewById(R.id.txt_huodongtype_search_paly)).setText("社区活动");
		}else if(iPlayType==3){
			( (TextView) convertView.findViewById(R.id.txt_huodongtype_search_paly)).setText("站方活动");
		}
		
		
		// Loads the organiser's head image with wqmorenpic as the placeholder.
		UrlImageViewHelper.setUrlDrawable(
				((ImageView) convertView
						.findViewById(R.id.user_xianxiahead_search_paly)),
				info.strPUhead,
				R.drawable.wqmorenpic);
		((ImageView) convertView
				.findViewById(R.id.user_xianxiahead_search_paly)).setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		if(info.strPPic.length()==0){			
		}
		// Writes the raw picture list to standard output.
		System.out.println("pic="+info.strPPic);
		if(info.strPPic!=null){
			if("".equals(info.strPPic)){
				( (GridView) convertView
						.findViewById(R.id.gridviews_search_paly))
						.setVisibility(View.GONE);
			}else{
				// Uses the same column rules as the other grids, with YiQiWanLieBiaoAdapter as the
				// picture adapter.
				String[] picurlStrings=info.strPPic.split(",");
				if(2==picurlStrings.length||picurlStrings.length==4){					
				    ( (GridView) convertView
							.findViewById(R.id.gridviews_search_paly)).setNumColumns(2);
					YiQiWanLieBiaoAdapter picAdapter=new YiQiWanLieBiaoAdapter(picurlStrings);
					( (GridView) convertView
							.findViewById(R.id.gridviews_search_paly)).setAdapter(picAdapter);
					( (GridView) convertView
							.findViewById(R.id.gridviews_search_paly))
							.setVisibility(View.VISIBLE);
				}else if(picurlStrings.length==3){				
					( (GridView) convertView
						.findViewById(R.id.gridviews_search_paly)).setNumColumns(3);
					YiQiWanLieBiaoAdapter picAdapter=new YiQiWanLieBiaoAdapter(picurlStrings);
					( (GridView) convertView
							.findViewById(R.id.gridviews_search_paly)).setAdapter(picAdapter);
					( (GridView) convertView
							.findViewById(R.id.gridviews_search_paly))
							.setVisibility(View.VISIBLE);
				}else if(4<picurlStrings.length){					
					( (GridView) convertView
							.findViewById(R.id.gridviews_search_paly)).setNumColumns(3);					
					YiQiWanLieBiaoAdapter picAdapter=new YiQiWanLieBiaoAdapter(picurlStrings);
					( (GridView) convertView
							.findViewById(R.id.gridviews_search_paly)).setAdapter(picAdapter);
					( (GridView) convertView.findViewById(R.id.gridviews_search_paly))
							.setVisibility(View.VISIBLE);
				}else if(picurlStrings.length==1){
					( (GridView) convertView
							.findViewById(R.id.gridviews_search_paly)).setNumColumns(1);
					picurlStrings=new String[]{info.strPPic};
					YiQiWanLieBiaoAdapter picAdapter=new YiQiWanLieBiaoAdapter(picurlStrings,picurlStrings.length);
					( (GridView) convertView
							.findViewById(R.id.gridviews_search_paly)).setAdapter(picAdapter);
					( (GridView) convertView
							.findViewById(R.id.gridviews_search_paly))
							.setVisibility(View.VISIBLE);
					
				}		
			}
		}else{
			( (GridView) convertView
					.findViewById(R.id.gridviews_search_paly))
					.setVisibility(View.GONE);
		}
		
		
		
		// Comment, share, join and row controls are tagged with the node and routed to
		// mClickListenerPlay.
		convertView
				.findViewById(R.id.btn_xianxia_pinglun_search_paly).setTag(info);
		convertView
		.findViewById(R.id.btn_xianxia_pinglun_search_paly).setOnClickListener(mClickListenerPlay);
		convertView
		.findViewById(R.id.btn_xianxia_zhuanfa_search_paly).setTag(info);
		convertView
		.findViewById(R.id.btn_xianxia_zhuanfa_search_paly).setOnClickListener(mClickListenerPlay);
		convertView
		.findViewById(R.id.btn_xianxia_zan_search_paly).setTag(info);
		convertView
		.findViewById(R.id.btn_xianxia_zan_search_paly).setOnClickListener(mClickListenerPlay);
		convertView
		.findViewById(R.id.xianxiahuodong_search_paly).setTag(info);
		convertView
		.findViewById(R.id.xianxiahuodong_search_paly).setOnClickListener(mClickListenerPlay);
		((GridView) convertView
				.findViewById(R.id.gridviews_search_paly)).setTag(info);
		((GridView) convertView
				.findViewById(R.id.gridviews_search_paly)).setOnItemClickListener(mItemClickListenerPlay);
	}
	
	/**
	 * Handles offline-event taps: open detail, comment, join (pay) and share.
	 */
	private OnClickListener mClickListenerPlay = new OnClickListener() {
		@Override
		public void onClick(View v) {
			NodeSearch info = (NodeSearch) v.getTag();
			switch (v.getId()) {
			case R.id.xianxiahuodong_search_paly:
				// Detail gets the id as an extra and the title and organiser through static
				// fields, with request code 22.
				Intent intent = new Intent();
				intent.putExtra("id", info.strPId);
				intent.putExtra("JUDE", true);			
				YiQiWanXiangXiActivity.mstrFtitle=info.strPTitle;
				YiQiWanXiangXiActivity.mstrTouid=info.strPUid;
				intent.setClass(mParent.getApplicationContext().getApplicationContext(),
						YiQiWanXiangXiActivity.class);
				((Activity) mParent).startActivityForResult(intent, 22);
				break;
			// The comment path needs login, records strType and uses request code 12.
			case R.id.btn_xianxia_pinglun_search_paly:
				GlobApplication App = (GlobApplication) mParent
				.getApplicationContext();
			if (App.GetLoginInfo().strID!=null&&!"".equals(App.GetLoginInfo().strID)&&!"0".equals(App.GetLoginInfo().strID)) {
				
				App.SetActivityIntent("LINJUSHUOSARCHNODE",info.strType);
				Intent intent1 = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString("评论邻里圈", "一起玩列表");
				mBundle.putString("一起玩的标题", info.strPTitle);
				mBundle.putString("被评论人的id", info.strPUid);
				mBundle.putString("活动的id", info.strPId);
				mBundle.putString("评论一起玩", "一起玩");
				intent1.putExtras(mBundle);
				intent1.setClass(mParent,
						PingLunOrCanYuActivity.class);
				((Activity) mParent).startActivityForResult(
						intent1, 12);
			} else {
				Intent intent1 = new Intent();
				intent1.setClass(mParent, LoginActivity.class);
				mParent.startActivity(intent1);
			}
			break;
		// Joining needs login and the current time inside the sign-up window.
		case R.id.btn_xianxia_zan_search_paly:
			App = (GlobApplication) mParent
			.getApplicationContext();
			
		
			if (App.GetLoginInfo().strID!=null&&!"".equals(App.GetLoginInfo().strID)&&!"0".equals(App.GetLoginInfo().strID)) {
				App = (GlobApplication) mParent
						.getApplicationContext();
				if (App.GetLoginInfo().strID!=null&&!"".equals(App.GetLoginInfo().strID)) {
					
					// The sign-up start and end must parse as "yyyy-MM-dd"; a parse failure is
					// only printed and nothing opens.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");		
					
					try {
						Date d1 = df.parse(info.strPApplystart.toString());
						Date d2 = df.parse(info.strPApplyend.toString());
						Date nowdate=new Date(); 
						long temp = nowdate.getTime() - d1.getTime();
						// The window runs from midnight of the start day until midnight after the
						// end day (end plus 86,400,000 ms), so the whole end day still counts.
						long temp1 =nowdate.getTime()-(d2.getTime()+3600*1000*24);
						
						if(temp>=0&&temp1<=0){
							
							// The payment screen reads the event id, price, capacity, joined count
							// and title from static fields set right before launch; request code
							// 9.
							PlayPayActivity.mstrPid=info.strPId;
							PlayPayActivity.mstrPidprice=info.strPPrice;
							PlayPayActivity.mstrTotalrenshu=info.strPPcount;
							PlayPayActivity.mstrYicanyurenshu=info.strPIncount;
							PlayPayActivity.mstrGoods=info.strPTitle;
							
							Intent intent2 = new Intent();
							intent2.putExtra("一起玩参加", "一起玩参加");
							intent2.putExtra("JUDE",true);
							intent2.setClass(mParent, PlayPayActivity.class);
							((Activity) mParent).startActivityForResult(intent2, 9);
						}else{
							
							// Outside the window only a toast appears.
							Toast.makeText(mParent, "不在报名时间内", Toast.LENGTH_LONG).show();
						}			
					} catch (Exception e) {
						System.out.println(e);
						e.printStackTrace();
					}
				} else {
					Toast.makeText(mParent, "请您先登录",
							Toast.LENGTH_SHORT).show();
				}
		
			} else {
				Intent intent2 = new Intent();
				intent2.setClass(mParent, LoginActivity.class);
				mParent.startActivity(intent2);	
			}			
			break;
		case R.id.btn_xianxia_zhuanfa_search_paly:
			App = (GlobApplication) mParent
			.getApplicationContext();
			if (App.GetLoginInfo().strID!=null&&!"".equals(App.GetLoginInfo().strID)&&!"0".equals(App.GetLoginInfo().strID)) {
				App = (GlobApplication) mParent
						.getApplicationContext();
				if (App.GetLoginInfo().strID!=null&&!"".equals(App.GetLoginInfo().strID)) {
					
					// The share link is the base address plus "play/activityview?key=" and strPId;
					// the content is strPInfo.
					String mStrRedirectUrl = String.format("%s%s%s", "http://community.example/public/","play/activityview?key=",info.strPId);					
					String mStrPicUrl=String.format("%s",info.strPPic);					
					Intent mIntent=new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putString("title", info.strPTitle);
					mBundle.putString("content", info.strPInfo);
					mBundle.putString("imgurl", mStrPicUrl);
					mBundle.putString("redirecturl", mStrRedirectUrl);
					mIntent.putExtras(mBundle);
					mIntent.setClass(mParent, SharedActivity.class);
					mParent.startActivity(mIntent);	
					((Activity) mParent).overridePendingTransition(R.anim.activity_open,0); 

				} else {
					Toast.makeText(mParent, "请您先登录",
							Toast.LENGTH_SHORT).show();
				}
		
			} else {
				Intent intent2 = new Intent();
				intent2.setClass(mParent, LoginActivity.class);
				mParent.startActivity(intent2);	
			}	
			break;
			default:
				break;
			}		
		}
	};
	/**
	 * Opens the photo viewer for an offline event with strPPicbig and the tapped position.
	 */
	private AdapterView.OnItemClickListener mItemClickListenerPlay = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.gridviews_search_paly:
				NodeSearch info = (NodeSearch) parent.getTag();
				Intent intent = new Intent(mParent,
						PhotoSwitchActivity.class);
				intent.putExtra("PHOTOSWITCH_NAME", info.strPPicbig);
				intent.putExtra("PHOTOSWITCH_URL", "");
				intent.putExtra("PHOTOSWITCH_CURSEL", position);
				mParent.startActivity(intent);	
				break;
			}
		}
	};
	
	/**
	 * Handles goods rows and the "more" links; each "more" link opens SearchXiangXiActivity with a
	 * section title, the search text and a Select code from 10 to 13.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.finditem:
			// The goods tag set in OnGetItemShangPin must parse as an int for
			// ShangPinXiangQingActivity.
			String strGid = (String) v.getTag();
			intent = new Intent(mParent,
					ShangPinXiangQingActivity.class);
			intent.putExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID,
					Integer.parseInt(strGid));
			mParent.startActivity(intent);
			break;
		case R.id.search_shangpin_more:		
			intent = new Intent(mParent,SearchXiangXiActivity.class);
			intent.putExtra("Title", "商品");
			intent.putExtra("Content", mstrMesg);
			intent.putExtra("Select", 10);
			mParent.startActivity(intent);
			break;
		case R.id.search_tiezi_more:
			intent = new Intent(mParent,SearchXiangXiActivity.class);
			intent.putExtra("Title", "帖子");
			intent.putExtra("Content", mstrMesg);
			intent.putExtra("Select", 11);
			mParent.startActivity(intent);
			break;
		case R.id.search_shai_more:
			intent = new Intent(mParent,SearchXiangXiActivity.class);
			intent.putExtra("Title", "线上活动");
			intent.putExtra("Content", mstrMesg);
			intent.putExtra("Select", 12);
			mParent.startActivity(intent);
			break;
		case R.id.search_play_more:
			intent = new Intent(mParent,SearchXiangXiActivity.class);
			intent.putExtra("Title", "线下活动");
			intent.putExtra("Content", mstrMesg);
			intent.putExtra("Select", 13);
			mParent.startActivity(intent);
			break;
		default:
			
			break;
	      }	
	}
	
	/**
	 * Updates the comment count of posts whose strSId equals strID: iSLay true adds one (for
	 * example "4" becomes "5"), false replaces it with strMesg; it notifies once per match.
	 */
	public void AddLinJuSidPunLun(String strID,boolean iSLay,String strMesg) {
		int len = mAllList.size();
		for (int i = 0; i < len; i++) {
			if (strID.equals(mAllList.get(i).strSId)) {
				if(iSLay){
					mAllList.get(i).strSComment=""+(Integer.parseInt(mAllList.get(i).strSComment)+1);
				}else{
					mAllList.get(i).strSComment=strMesg;
				}			
				notifyDataSetChanged();
			}
		}		
	}
	
	/**
	 * Does the same for online activities by strShId, changing strShComcount.
	 */
	public void AddShaiPunLun(String strID,boolean iSLay,String strMesg) {
		int len = mAllList.size();
		for (int i = 0; i < len; i++) {
			if (strID.equals(mAllList.get(i).strShId)) {
				
				if(iSLay){
					 mAllList.get(i).strShComcount=""+(Integer.parseInt(mAllList.get(i).strShComcount)+1);
				}else{
					 mAllList.get(i).strShComcount=strMesg;
				}
				notifyDataSetChanged();
			}
		}	
	}
	/**
	 * Does the same for offline events by strPId, changing strPComcount.
	 */
	public void AddPlayPunLun(String strID,boolean iSLay,String strMesg) {
		int len = mAllList.size();
		for (int i = 0; i < len; i++) {
			if (strID.equals(mAllList.get(i).strPId)) {
				
				if(iSLay){
					 mAllList.get(i).strPComcount=""+(Integer.parseInt(mAllList.get(i).strPComcount)+1);
				}else{
					 mAllList.get(i).strPComcount=strMesg;
				}
				notifyDataSetChanged();
			}
		}	
	}
	/**
	 * Adds the parsed strMesg to the joined count of matching events, so "5" plus "2" gives "7";
	 * notifyDataSetChanged runs on every loop pass, match or not.
	 */
	public void AddCanYu(String strID,String strMesg) {
		int len = mAllList.size();
		for (int i = 0; i < len; i++) {
			if (strID.equals(mAllList.get(i).strPId)) {
				mAllList.get(i).strPIncount=""+(Integer.parseInt(mAllList.get(i).strPIncount)+Integer.parseInt(strMesg));
			   }
			notifyDataSetChanged();
		}		
	}
	
	 
	   /**
	    * Sends a like for a post off the UI thread, because LinJuShuoZanNode.Request is a blocking
	    * call; the raw reply travels to mHandler.
	    */
	   public void ItemNeighborSaidZan(final NodeSearch info) {

			new Thread(new Runnable() {
				@Override
				public void run() {
					GlobApplication App = (GlobApplication) mParent
							.getApplicationContext();
					if (App != null) {
						if (App.GetLoginInfo().strID!=null&&!"".equals(App.GetLoginInfo().strID)) {
							String strResult = LinJuShuoZanNode.Request(mParent,App.GetLoginInfo().strID,
									info.strSId,
									App.GetLoginInfo().strHeadPic,info.strSUid,
									App.GetLoginInfo().strNickName,info.strSContent);
							// arg1 carries the post id as an int, so strSId must be a decimal
							// integer; obj carries the reply string for decoding.
							Message message = new Message();
							message.what = LINJUSHUO_ZAN;
							message.arg1 = Integer.parseInt(info.strSId);
							message.obj = strResult;
							mHandler.sendMessage(message);
						} else {
							Toast.makeText(mParent, "用户基本信息获取失败",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			}).start();
		}
  
	   /**
	    * This Handler is bound to the looper of the thread that builds the adapter, so replies are
	    * handled there and can touch views safely.
	    */
	   Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case LINJUSHUO_ZAN:
					// A null reply or a failed JSON decode is dropped with no message.
					if (msg.obj != null) {
						LinJuShuoZanNode node = new LinJuShuoZanNode();
						if (node.DecodeJson((String) msg.obj)) {
							setLinJuSidZan(node, msg.arg1);
						}
					}
					break;

				}
			}
		};
		/**
		 * Acts on the like result code: 0 is success (with an optional points toast), 1 means
		 * already liked, 2 means the like failed, and any other code does nothing.
		 */
		protected void setLinJuSidZan(LinJuShuoZanNode node, int strSId) {
			
			switch (node.miErrorCode) {
			case 0:
				if (node.miZanCode > 0) {
					
					// For example, miZanCode 3 shows "您增加了3个积分".
					String strJiFen = String.format("您增加了%d个积分", node.miZanCode);
					Toast.makeText(mParent, strJiFen, Toast.LENGTH_LONG).show();
				}
				// The id returns to a string through the int, so it matches only a strSId written
				// in plain decimal form ("42", not "042").
				AddZanCount(""+strSId, true,"");
				break;
			case 1:

				Toast.makeText(mParent, "已赞", Toast.LENGTH_LONG).show();
				break;
			case 2:

				Toast.makeText(mParent, "点赞失败", Toast.LENGTH_LONG).show();
				break;
			}
			
		}
		/**
		 * With iSLay true the like count of matching posts goes up by one and strSIsZan becomes
		 * "1"; otherwise strZan replaces the count only when it is larger, so "7" replaces "5" but
		 * "3" does not.
		 */
		public void AddZanCount(String strID,boolean iSLay,String strZan) {
			int len = mAllList.size();
			for (int i = 0; i < len; i++) {
				if (strID.equals(mAllList.get(i).strSId)) {
					if(iSLay){
					mAllList.get(i).strSZan=""+(Integer.parseInt(mAllList.get(i).strSZan)+1);
					 mAllList.get(i).strSIsZan="1";
					}else if(Integer.parseInt(strZan)>Integer.parseInt(mAllList.get(i).strSZan)){
						 mAllList.get(i).strSIsZan="1";	
						mAllList.get(i).strSZan=strZan;
					}
					notifyDataSetChanged();
				}
			}		
			
		}

}
