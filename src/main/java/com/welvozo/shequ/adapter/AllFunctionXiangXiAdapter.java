/*
 * Binds a list of comments to rows, each showing the commenter's avatar, nickname, source name,
 * text, picture grid and a relative posting time. getView inflates or reuses the row, hides two
 * views and passes the row's ShopDetComment to OnGetItem, which fills every view. OnGetItem also
 * stores the comment as the tag of the grid, the report icon and the avatar, so one shared click
 * listener and one shared item listener can read the row's data back. The click listener sends the
 * report icon to login or to the comment screen and sends the avatar to the user's neighbor page;
 * the item listener opens the photo viewer.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.linjushuo.MyNeighborSaidActivity;
import com.welvozo.shequ.activity.mycommunity.AllFunctionXiangXiActivity;
import com.welvozo.shequ.node.ShopDetCommentNode;
import com.welvozo.shequ.node.ShopDetCommentNode.ShopDetComment;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class AllFunctionXiangXiAdapter extends BaseAdapter {
	/**
	 * Activity used by getView to inflate rows and by the report click to start the login screen;
	 * it must be set through SetBaseActivity before the first row is drawn.
	 */
	AllFunctionXiangXiActivity mBaseActivity;
	Context mParent;
	public static String mstrActivity="";
	/**
	 * Base text size for a row; OnGetItem derives the smaller sizes from it.
	 */
	int miFontSize = 16;
	public void SetBaseActivity(AllFunctionXiangXiActivity partent) {
		mBaseActivity = partent;
	}

	public AllFunctionXiangXiAdapter(Context parent) {
		mParent = parent;
	}

	/**
	 * Backing data for the list; it is only cleared or appended to, so callers must call
	 * notifyDataSetChanged themselves after changing it.
	 */
	List<ShopDetComment> mNeighborList = new LinkedList<ShopDetCommentNode.ShopDetComment>();

	public void RemoveAllNeighbor() {
		mNeighborList.clear();
	}

	public void AddNeighbors(List<ShopDetComment> NeighborList) {
		mNeighborList.addAll(NeighborList);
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
	
	public void SetminFontSize(int iSize){
		miFontSize = iSize;
	}

	void OnGetItem(View convertView, ShopDetComment info) {
		
		((TextView) convertView.findViewById(R.id.xneighborsaidtitle)).setTextSize(miFontSize);

		((TextView) convertView.findViewById(R.id.xfromdizhi)).setTextSize(miFontSize-2);
		((TextView) convertView.findViewById(R.id.xneighborlength)).setTextSize(miFontSize-2);
		((TextView) convertView.findViewById(R.id.xneighborsaidinfo)).setTextSize(miFontSize-2);
		((TextView) convertView.findViewById(R.id.xneighborsaidsendtime)).setTextSize(miFontSize-4);

		// 主题
		((TextView) convertView.findViewById(R.id.xneighborsaidtitle))
				.setText(info.strNickName);
		((TextView) convertView.findViewById(R.id.xneighborsaidtitle))
		.setVisibility(View.VISIBLE);

		// All of the row binding below runs only inside this non-null check on the application
		// context.
		GlobApplication App = (GlobApplication) mParent
				.getApplicationContext();
		if (App != null) {
			((TextView) convertView.findViewById(R.id.xfromdizhi)).setTextColor(Color.parseColor("#9a9a9a"));
			((TextView) convertView.findViewById(R.id.xfromdizhi)).setText("来自  " + info.strName);

			// 头像
			String strUhead = info.strHeadPic;
			// A non-empty avatar URL is loaded with wqmorenpic as the placeholder; without one, a
			// fixed drawable is chosen from strSex.
			if (info.strHeadPic != null && !"".equals(strUhead)) {
				UrlImageViewHelper.setUrlDrawable(
						(ImageView) convertView
								.findViewById(R.id.xneighborsaidhead),
						info.strHeadPic, R.drawable.wqmorenpic);
				((ImageView) convertView
						.findViewById(R.id.xneighborsaidhead))
						.setScaleType(ScaleType.CENTER_CROP);
			} else {
				// "1" shows iv_girlpic and "0" shows iv_manpic; "9", null and any other value show
				// pic_qian.
				if (info.strSex != null && !"9".equals(info.strSex)) {

					if (info.strSex.equals("1")) {
						UrlImageViewHelper
								.setUrlDrawable(
										(ImageView) convertView
												.findViewById(R.id.xneighborsaidhead),
										"", R.drawable.iv_girlpic);
						((ImageView) convertView
								.findViewById(R.id.xneighborsaidhead))
								.setScaleType(ScaleType.CENTER_CROP);
					} else if (info.strSex.equals("0")) {
						UrlImageViewHelper
								.setUrlDrawable(
										(ImageView) convertView
												.findViewById(R.id.xneighborsaidhead),
										"", R.drawable.iv_manpic);
						((ImageView) convertView
								.findViewById(R.id.xneighborsaidhead))
								.setScaleType(ScaleType.CENTER_CROP);
					} else {
						UrlImageViewHelper.setUrlDrawable(
								(ImageView) convertView
										.findViewById(R.id.xneighborsaidhead),
								"", R.drawable.pic_qian);
						((ImageView) convertView
								.findViewById(R.id.xneighborsaidhead))
								.setScaleType(ScaleType.CENTER_CROP);
					}
				}

				else {
					UrlImageViewHelper.setUrlDrawable(
							(ImageView) convertView
									.findViewById(R.id.xneighborsaidhead), "",
							R.drawable.pic_qian);
					((ImageView) convertView
							.findViewById(R.id.xneighborsaidhead))
							.setScaleType(ScaleType.CENTER_CROP);
				}
			}

			// *** 动态显示照片***
			if (info.strPic.length() == 0) {
			}
			LingJuShuoPicAdapter picAdapter;
			String[] pic;
			System.out.println("pic=" + info.strPic);
			if (info.strPic != null) {
				if (!"".equals(info.strPic)) {
					// The picture string is comma-separated, and its count sets the grid columns:
					// 2 or 4 pictures give 2 columns (one row or a 2x2 block), 3 give 3 columns,
					// and 5 or more give 3 columns, so 5 pictures fill two rows.
					pic = info.strPic.split(",");
					if (2 == pic.length || pic.length == 4) {
						((GridView) convertView
								.findViewById(R.id.xgridviews))
								.setNumColumns(2);
						picAdapter = new LingJuShuoPicAdapter(pic, pic.length); // pic的有多少，GRIDVIEW就决定显示多少项。
						((GridView) convertView
								.findViewById(R.id.xgridviews))
								.setAdapter(picAdapter);
						((GridView) convertView
								.findViewById(R.id.xgridviews))
								.setVisibility(View.VISIBLE);

					} else if (pic.length == 3) {
						((GridView) convertView
								.findViewById(R.id.xgridviews))
								.setNumColumns(3);
						picAdapter = new LingJuShuoPicAdapter(pic, pic.length); // pic的有多少，GRIDVIEW就决定显示多少项。
						((GridView) convertView
								.findViewById(R.id.xgridviews))
								.setAdapter(picAdapter);
						((GridView) convertView
								.findViewById(R.id.xgridviews))
								.setVisibility(View.VISIBLE);

					} else if (4 < pic.length) {
						((GridView) convertView
								.findViewById(R.id.xgridviews))
								.setNumColumns(3);
						picAdapter = new LingJuShuoPicAdapter(pic, pic.length); // pic的有多少，GRIDVIEW就决定显示多少项。
						((GridView) convertView
								.findViewById(R.id.xgridviews))
								.setAdapter(picAdapter);
						((GridView) convertView
								.findViewById(R.id.xgridviews))
								.setVisibility(View.VISIBLE);

					} else if (pic.length == 1) {
						((GridView) convertView
								.findViewById(R.id.xgridviews))
								.setNumColumns(1);
						// For a single picture the grid is given the whole strPic string as its
						// only entry, not the split result.
						pic = new String[1];
						pic[0] = info.strPic;
						picAdapter = new LingJuShuoPicAdapter(pic, pic.length);
						((GridView) convertView
								.findViewById(R.id.xgridviews))
								.setAdapter(picAdapter);
						((GridView) convertView
								.findViewById(R.id.xgridviews))
								.setVisibility(View.VISIBLE);

					}
				} else {
					((GridView) convertView
							.findViewById(R.id.xgridviews))
							.setVisibility(View.GONE);
				}

			} else {
				((GridView) convertView.findViewById(R.id.xgridviews))
						.setVisibility(View.GONE);
			}

			// strCdate must match this pattern; on a parse error the exception is printed and the
			// send-time text is not set.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 自定义一个时间戳

			try {
				Date atdate = df.parse(info.strCdate);
				Date curData = new Date();
				// The absolute difference lets a date later than the device clock still be read as
				// elapsed time.
				long temp = ( Math.abs(curData.getTime() - atdate.getTime()));
				long hours = temp / 1000 / 60 / 60;
				// Each unit is a truncated division of the millisecond gap. For example, 5,400,000
				// ms gives mins 90 and hours 1, so the row shows "1小时前"; a gap under one minute
				// gives mins 0 and shows "刚刚".
				long mins = (temp / 60 / 1000);
				long days = ((temp / 1000 / 3600 / 24));
				long years = ((temp / 1000 / 3600 / 24/365));
				if(mins==0){
					((TextView) convertView.findViewById(R.id.xneighborsaidsendtime)).setText("刚刚");
				}else if(mins<60){
					((TextView) convertView.findViewById(R.id.xneighborsaidsendtime)).setText(mins+"分钟前");
				}else if(hours<24){
					((TextView) convertView.findViewById(R.id.xneighborsaidsendtime)).setText(hours+"小时前");
				}else if(days<365){
					((TextView) convertView.findViewById(R.id.xneighborsaidsendtime)).setText(days+"天前");
				}else if(days<365){
					((TextView) convertView.findViewById(R.id.xneighborsaidsendtime)).setText(days+"天前");
				}else{
					((TextView) convertView.findViewById(R.id.xneighborsaidsendtime)).setText(years+"年前");
				} 
				
			} catch (Exception e) {
				System.out.println(e);
				e.printStackTrace();
			}
			((GridView) convertView.findViewById(R.id.xgridviews))
					.setTag(info);
			((GridView) convertView.findViewById(R.id.xgridviews))
					.setOnItemClickListener(mItemClickListener);
			((ImageView) convertView.findViewById(R.id.jibao))
					.setTag(info);
			((ImageView) convertView.findViewById(R.id.jibao))
					.setOnClickListener(mOnClickListener);
    		((ImageView) convertView.findViewById(R.id.xneighborsaidhead))
					.setTag(info);
			((ImageView) convertView.findViewById(R.id.xneighborsaidhead))
					.setOnClickListener(mOnClickListener);
			
			// A strTouid of "0" means the comment answers no one, so the text is shown as it is;
			// any other value adds a "回复name:" prefix.
			if(info.strTouid.equals("0")){
				((TextView) convertView.findViewById(R.id.xneighborsaidinfo)).setText(info.strInfo);
			}else{
				((TextView) convertView.findViewById(R.id.xneighborsaidinfo)).setText("回复"+info.strToName+":"+info.strInfo);
				// The span starts at 2, the length of "回复", and ends after the colon. For a name
				// of two characters the prefix is five long, so characters 2 to 5 (the name and
				// the colon) are colored.
				int start = 2;
				int end = ("回复"+info.strToName+":").length();
				// The text is trimmed before the span is applied; the prefix is at the start of
				// the string, so its offsets are not moved by trimming.
				SpannableStringBuilder style=new SpannableStringBuilder(((TextView) convertView.findViewById(R.id.xneighborsaidinfo)).getText().toString().trim());
				style.setSpan(new ForegroundColorSpan(Color.parseColor("#32C8C8")),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				((TextView) convertView.findViewById(R.id.xneighborsaidinfo)).setText(style);
			}
			
		}	
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mBaseActivity).inflate(
					R.layout.adapter_linjushuoxiangxi, null);
		}
		// These two views are hidden on every bind, whether the row was just inflated or reused.
		convertView.findViewById(R.id.xneighborlength).setVisibility(View.INVISIBLE);
		convertView.findViewById(R.id.imageView1).setVisibility(View.INVISIBLE);
		ShopDetComment info = (ShopDetComment) getItem(position);
		OnGetItem(convertView, info);
		return convertView;
	}

	/**
	 * One listener serves every row and reads the row's comment from the view tag that OnGetItem
	 * set. Both branches cast mParent to Activity, so the adapter must be built with an Activity
	 * context.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.jibao:
			    GlobApplication App = (GlobApplication) mParent
					.getApplicationContext();
			  // A null, empty or "0" login ID counts as not logged in, so the user is sent to the
			  // login screen and the comment screen is not opened.
			  if (App.GetLoginInfo().strID == null
					|| "".equals(App.GetLoginInfo().strID)
					|| "0".equals(App.GetLoginInfo().strID)) {
						Intent intent = new Intent();
                         intent.setClass(mBaseActivity, LoginActivity.class);
                         mBaseActivity.startActivity(intent);
						return;
					
				} 
				{
					
					ShopDetComment info = (ShopDetComment) v.getTag();
	    			Intent intent = new Intent();
	    			Bundle mBundle = new Bundle();
	    			// The comment screen reads its mode, title, activity ID (taken from the static
	    			// mstrSid) and the ID of the user being answered from these bundle keys.
	    			mBundle.putString("评论邻里圈", "评论周边好店");
	    			mBundle.putString("标题", "发表评论");
	    			mBundle.putString("活动的id",AllFunctionXiangXiActivity.mstrSid);
	    			mBundle.putString("被评论人的id",info.strUid);
	    			intent.putExtras(mBundle);
	    			intent.setClass(mParent, PingLunOrCanYuActivity.class);
	    			((Activity) mParent).startActivity(intent);
				}
				break;
          
			case R.id.xneighborsaidhead:
			{
				//跳转到邻里圈
				ShopDetComment info = (ShopDetComment) v.getTag();
				// The target user is handed to MyNeighborSaidActivity through its static fields
				// rather than intent extras, so they must be set before the activity starts.
				MyNeighborSaidActivity.mstrUserid = info.strUid;
				MyNeighborSaidActivity.mstrUname =info.strNickName;
				MyNeighborSaidActivity.mstrId =info.strId;
				Intent intent1 = new Intent();
                intent1.setClass(mParent,
                        MyNeighborSaidActivity.class);
                ((Activity) mParent).startActivityForResult(intent1,0);
			}
				break;
			}
		}
	};

	/**
	 * Opens the photo viewer on strPicBig. position is the tapped cell's index, in the order the
	 * pictures were split.
	 */
	private OnItemClickListener mItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.xgridviews:
				// The grid's tag is the comment bound in OnGetItem, so the tapped position indexes
				// into that comment's large pictures.
				ShopDetComment info = (ShopDetComment) parent.getTag();
				Intent intent = new Intent(mParent,
						PhotoSwitchActivity.class);
				intent.putExtra("PHOTOSWITCH_NAME", info.strPicBig);
				intent.putExtra("PHOTOSWITCH_CURSEL", position);
				intent.putExtra("PHOTOSWITCH_URL", "");
				mParent.startActivity(intent);
				break;
			}
		}
	};

}
