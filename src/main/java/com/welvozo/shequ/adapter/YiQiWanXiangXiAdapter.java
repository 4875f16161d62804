/*
 * Binds a list of activity comments to rows of adapter_yiqiwanpinglun. getView inflates or reuses
 * a row and hands it, with its comment, to OnGetPingLunItem, which fills in name, community,
 * avatar, a picture grid, a relative time and the comment text. The row's reply icon and its
 * picture grid both carry the comment as their tag, and two shared listeners read it back on tap:
 * one opens PingLunOrCanYuActivity to answer that comment, the other opens PhotoSwitchActivity on
 * its large pictures. Both start activities from mActivity, so SetActivity must be called before
 * any row is tapped.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.node.PlayComCommentNode;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class YiQiWanXiangXiAdapter extends BaseAdapter{

	Context mPartent;
	YiQiWanXiangXiActivity mActivity;
	int miFontSize = 16;
	/**
	 * Comments in display order; getCount, getItem and getView all index this list by row
	 * position.
	 */
	List<PlayComCommentNode.PlaycomComment> mPingLunList = new LinkedList<PlayComCommentNode.PlaycomComment>();
	
	public YiQiWanXiangXiAdapter(Context parent) {
		mPartent = parent;
	}
	
	public void SetActivity(YiQiWanXiangXiActivity Parent)
	{
		mActivity = Parent;
	}
	
	public void RemoveAllPinLun()
	{
		mPingLunList.clear();
	}
	
	/**
	 * Appends after any existing comments and refreshes the list; call RemoveAllPinLun first to
	 * replace the contents rather than extend them.
	 */
	public void AddPinLuns(List<PlayComCommentNode.PlaycomComment> pingLunList)
	{
		mPingLunList.addAll(pingLunList);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mPingLunList.size();
	}

	public void SetminFontSize(int iSize) {
		miFontSize = iSize;
	}
	
	@Override
	public Object getItem(int position) {
		return mPingLunList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared by every row's reply icon; the comment to answer comes from the icon's tag set in
	 * OnGetPingLunItem, not from a row position.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.xianshang_liaotian:
				// The comment object itself goes into GlobApplication under
				// YIQIWANERCIPINGLUN_INFO, while the bundle carries only strings: the activity
				// title, target user id and activity id read from static fields of
				// YiQiWanXiangXiActivity, plus the tapped comment's strUid.
				PlayComCommentNode.PlaycomComment info1 = (PlayComCommentNode.PlaycomComment)v.getTag();
				((GlobApplication)mPartent.getApplicationContext()).SetActivityIntent("YIQIWANERCIPINGLUN_INFO", info1);
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString("评论邻里圈", "一起玩详细");
				mBundle.putString("一起玩的标题", YiQiWanXiangXiActivity.mstrFtitle);
				mBundle.putString("被评论人的id", YiQiWanXiangXiActivity.mstrTouid);
				mBundle.putString("二次被评论人的id", info1.strUid);
				mBundle.putString("活动的id", YiQiWanXiangXiActivity.mstrplayID);
				mBundle.putString("评论一起玩", "一起玩详细");
				intent.putExtras(mBundle);
				intent.setClass(mActivity, PingLunOrCanYuActivity.class);
				mActivity.startActivity(intent);
				
				break;
			}
		}
	};
	
	/**
	 * Fills the row from pingluninfo on each call, because getView hands back recycled rows that
	 * still show another comment's data.
	 */
	void OnGetPingLunItem(View contextView,
			PlayComCommentNode.PlaycomComment pingluninfo) {
		((TextView)(contextView
				.findViewById(R.id.xianxaihuodonxiangqingg_fname))).setText(pingluninfo.strName);
		
		((TextView)(contextView
				.findViewById(R.id.xianxiaxiangqing_pltime))).setText("来自  "+pingluninfo.strXiaoquName);
		((ImageView) (contextView
				.findViewById(R.id.xianshang_liaotian))).setTag(pingluninfo);
		((GridView) (contextView
				.findViewById(R.id.yiqiwanpinglunjiemianpinglun))).setTag(pingluninfo);
	
		
		// Without a head image URL, a placeholder is chosen from strSex: "1" and "0" each pick
		// their own drawable, while null, "9" or any other value fall back to pic_qian, and an
		// empty URL is passed with it. With a URL, wqmorenpic is given as the default drawable.
		String strUhead = pingluninfo.strUhead;
		if ((pingluninfo.strUhead == null) || ("".equals(strUhead))) {
			if ((pingluninfo.strSex == null) || ("9".equals(pingluninfo.strSex))) {
				UrlImageViewHelper.setUrlDrawable(
						(ImageView) (contextView
								.findViewById(R.id.user_xiangxiapinglunhead_xiangqing)),
						"", R.drawable.pic_qian);
				((ImageView) (contextView
						.findViewById(R.id.user_xiangxiapinglunhead_xiangqing)))
						.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else if (pingluninfo.strSex.equals("1")) {
				UrlImageViewHelper.setUrlDrawable(
						(ImageView) (contextView
								.findViewById(R.id.user_xiangxiapinglunhead_xiangqing)),
						"", R.drawable.iv_girlpic);
				((ImageView) (contextView
						.findViewById(R.id.user_xiangxiapinglunhead_xiangqing)))
						.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else if (pingluninfo.strSex.equals("0")) {
				UrlImageViewHelper.setUrlDrawable(
						(ImageView) (contextView
								.findViewById(R.id.user_xiangxiapinglunhead_xiangqing)),
						"", R.drawable.iv_manpic);
				((ImageView) (contextView
						.findViewById(R.id.user_xiangxiapinglunhead_xiangqing)))
						.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				UrlImageViewHelper.setUrlDrawable(
						(ImageView) (contextView
								.findViewById(R.id.user_xiangxiapinglunhead_xiangqing)),
						"", R.drawable.pic_qian);
				((ImageView) (contextView
						.findViewById(R.id.user_xiangxiapinglunhead_xiangqing)))
						.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}

		} else {
			UrlImageViewHelper.setUrlDrawable(
					(ImageView) (contextView
							.findViewById(R.id.user_xiangxiapinglunhead_xiangqing)),
					strUhead, R.drawable.wqmorenpic);
		}
		//////////////////////字符串截取///////////////////////
		if (pingluninfo.strPic!=null) {
			if (!"".equals(pingluninfo.strPic)) {
				// The column count follows the number of comma-separated URLs: 2 or 4 give two
				// columns, 3 or more than 4 give three, and 1 gives a single column. For example
				// "a.jpg,b.jpg,c.jpg" splits into 3 parts and lays out as one row of three.
				String[] picurlStrings = pingluninfo.strPic.split(",");//逗号是分隔符
				if (2 == picurlStrings.length || picurlStrings.length == 4)
				{
					((GridView) (contextView
							.findViewById(R.id.yiqiwanpinglunjiemianpinglun))).setNumColumns(2);
					YiQiWanLieBiaoAdapter  picAdapter = new YiQiWanLieBiaoAdapter(picurlStrings);
					((GridView) (contextView
					.findViewById(R.id.yiqiwanpinglunjiemianpinglun))).setAdapter(picAdapter);
					((GridView)(contextView.findViewById(R.id.yiqiwanpinglunjiemianpinglun))).setVisibility(View.VISIBLE) ;
				}else if (picurlStrings.length == 3) {
					((GridView) (contextView
							.findViewById(R.id.yiqiwanpinglunjiemianpinglun))).setNumColumns(3);
					YiQiWanLieBiaoAdapter picAdapter = new YiQiWanLieBiaoAdapter(picurlStrings);
					((GridView) (contextView
					.findViewById(R.id.yiqiwanpinglunjiemianpinglun))).setAdapter(picAdapter);
					((GridView)(contextView.findViewById(R.id.yiqiwanpinglunjiemianpinglun))).setVisibility(View.VISIBLE) ;
				}else if(4<picurlStrings.length){
					((GridView) (contextView
							.findViewById(R.id.yiqiwanpinglunjiemianpinglun))).setNumColumns(3);
					YiQiWanLieBiaoAdapter  picAdapter = new YiQiWanLieBiaoAdapter(picurlStrings);
					((GridView) (contextView
					.findViewById(R.id.yiqiwanpinglunjiemianpinglun))).setAdapter(picAdapter);
					((GridView)(contextView.findViewById(R.id.yiqiwanpinglunjiemianpinglun))).setVisibility(View.VISIBLE) ;
				}else if (picurlStrings.length == 1  ) {
					((GridView) (contextView
							.findViewById(R.id.yiqiwanpinglunjiemianpinglun))).setNumColumns(1);
					// With a single part, the whole strPic is passed on as the only URL, using the
					// constructor that also takes the count.
					picurlStrings = new String[1];
					picurlStrings[0] = pingluninfo.strPic;
					YiQiWanLieBiaoAdapter  picAdapter = new YiQiWanLieBiaoAdapter(picurlStrings,picurlStrings.length);
					((GridView) (contextView
					.findViewById(R.id.yiqiwanpinglunjiemianpinglun))).setAdapter(picAdapter);
					((GridView)(contextView.findViewById(R.id.yiqiwanpinglunjiemianpinglun))).setVisibility(View.VISIBLE) ;
				}
			}else{
				((GridView)(contextView.findViewById(R.id.yiqiwanpinglunjiemianpinglun))).setVisibility(View.GONE) ;
			}
			
		}else{
			((GridView)(contextView.findViewById(R.id.yiqiwanpinglunjiemianpinglun))).setVisibility(View.GONE) ;
		}
		
		
		
		///////////////////时间//////////////////////
		final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// If strCdate is null or not in yyyy-MM-dd HH:mm form, parsing throws and the catch only
		// logs it, so the time label keeps whatever text the row already had.
		try {
			final Date atdate = df.parse(pingluninfo.strCdate);//发布时间
			final Date nowdate = new Date();// 现在的时间
			// Math.abs makes a creation time in the future count the same as one in the past.
			long temp = Math.abs(nowdate.getTime() - atdate.getTime());
			// Each unit is truncated from the same millisecond gap. For example, 90 minutes is
			// 5,400,000 ms, giving mins 90 and hours 1, so the label reads 1小时前.
			long hours = temp / 1000 / 60 / 60; // 相差的小时数
			long mins = temp / 60 / 1000; // 相差分钟
			long days = temp / 1000 / 3600 / 24; // 相差的天数
			long years = temp / 1000 / 3600 / 24 / 365; // 相差的年
			// The first matching bound wins: under 60 minutes shows minutes, under 24 hours shows
			// hours, under 365 days shows days, and anything longer shows whole years of 365 days.
			if (mins < 60) // 小于60分钟
			{
				((TextView)(contextView
						.findViewById(R.id.xianxiaxiangqing_xiaoquname))).setText(mins+"分钟前");
			}else if (hours < 24) // 小于24小时
			{
				((TextView)(contextView
						.findViewById(R.id.xianxiaxiangqing_xiaoquname))).setText(hours+"小时前");
			}else if (days < 365) // 小于一年
			{
				((TextView)(contextView
						.findViewById(R.id.xianxiaxiangqing_xiaoquname))).setText(days+"天前");
			}else if (days < 365) // 小于一年
			{
				((TextView)(contextView
						.findViewById(R.id.xianxiaxiangqing_xiaoquname))).setText(days+"天前");
			} else {
				((TextView)(contextView
						.findViewById(R.id.xianxiaxiangqing_xiaoquname))).setText(years+"年前");
			}
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
		/////////////////////////////////////////////////////
		if (pingluninfo.strTouid.equals("0"))
		{
			((TextView)(contextView
					.findViewById(R.id.img_xianshanghuodongleixing_xiangqing))).setText(pingluninfo.strContent);
		}else {
			((TextView)(contextView
					.findViewById(R.id.img_xianshanghuodongleixing_xiangqing))).setText("回复"+pingluninfo.strToname+":"+pingluninfo.strContent);
			// A strTouid of "0" shows the content alone; otherwise the text is prefixed with 回复,
			// the target name and a colon, and only the name and colon are coloured. Start 2 skips
			// the two-character prefix and end is the prefix's full length, so for strToname "Li"
			// the span covers indices 2 to 5, which is "Li:".
			int start = 2;
			int end = ("回复"+pingluninfo.strToname+":").length();
			SpannableStringBuilder style = new SpannableStringBuilder(((TextView)(contextView
					.findViewById(R.id.img_xianshanghuodongleixing_xiangqing))).getText().toString().trim());

			// The span is laid over a fresh builder of the same text; trimming cannot shift the
			// start index because the text begins with 回复.
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#32C8C8")), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			((TextView)(contextView
					.findViewById(R.id.img_xianshanghuodongleixing_xiangqing))).setText(style);
		}
		
		((ImageView) (contextView
				.findViewById(R.id.xianshang_liaotian))).setTag(pingluninfo);
		((ImageView) (contextView
				.findViewById(R.id.xianshang_liaotian))).setOnClickListener(mOnClickListener);
		
		((GridView) (contextView
				.findViewById(R.id.yiqiwanpinglunjiemianpinglun))).setTag(pingluninfo);
		((GridView) (contextView
				.findViewById(R.id.yiqiwanpinglunjiemianpinglun))).setOnItemClickListener(mItemClickListener);
		
	}
	
	
	
	/**
	 * Shared by every row's picture grid; parent is the tapped grid, so its id and tag identify
	 * the row.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.yiqiwanpinglunjiemianpinglun:
				// The grid's tag holds the row's comment. The tapped position is passed as
				// the current selection in the big-picture viewer.
				PlayComCommentNode.PlaycomComment info = (PlayComCommentNode.PlaycomComment)parent.getTag();
				// The viewer receives strPicbig as its picture source, with the URL extra left
				// empty.
				Intent mIntent = new Intent(mActivity, PhotoSwitchActivity.class);
				mIntent.putExtra("PHOTOSWITCH_NAME", info.strPicbig);
				mIntent.putExtra("PHOTOSWITCH_URL", "");
				mIntent.putExtra("PHOTOSWITCH_CURSEL", position);
				mActivity.startActivity(mIntent);
				break;

			default:
				break;
			}
		}
	};
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when one is given and inflates adapter_yiqiwanpinglun only for a new
		// row.
		View ReturnView = convertView;
		if (convertView == null) {
			ReturnView = LayoutInflater.from(mPartent).inflate(
					R.layout.adapter_yiqiwanpinglun, null);
		}

		// New and recycled rows go through the same binding.
		PlayComCommentNode.PlaycomComment pingluninfo = (PlayComCommentNode.PlaycomComment) getItem(position);
		OnGetPingLunItem(ReturnView, pingluninfo);
		
		return ReturnView;
	}

}
