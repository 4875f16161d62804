/*
 * Shows a list of activity entries, each bound into a row inflated from
 * R.layout.adapter_huoyuan_minehuodong. Callers append entries with AddItems, which triggers a
 * refresh. getView reuses or inflates a row and hands it to OnGetItem. OnGetItem fills the text
 * fields, the type label, the avatar and a picture grid. It also stores the row's entry as the tag
 * of each clickable view, so the two shared listeners can read it back. The click listener
 * branches on the view id to open sign-up payment, details, sharing or commenting. The grid item
 * listener opens a photo viewer.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.yiqiwan.PlayPayActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.node.HouYuanMineHuoDongNode.HouYuanMineHuoDongInfo;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.util.LinkedList;
import java.util.List;

public class HouYuanMineHuoDongAdapter extends BaseAdapter
{
	View mListViewHeader;
	/**
	 * 解析到的数据集合
	 */
	List<HouYuanMineHuoDongInfo> mAdapterList = new LinkedList<HouYuanMineHuoDongInfo>();

	/**
	 * Used for inflating rows, toasts and starting activities, and cast to GlobApplication through
	 * getApplicationContext. The sign-up and detail branches cast it to Activity, so those clicks
	 * need an Activity context.
	 */
	Context mParent;

	public HouYuanMineHuoDongAdapter(Context context)
	{
		super();
		mParent = context;
	}

	public void AddItems(List<HouYuanMineHuoDongInfo> itemList)
	{
		// New entries go after existing ones, and duplicates are kept; notifyDataSetChanged makes
		// the attached list view rebind its rows.
		mAdapterList.addAll(itemList);
		this.notifyDataSetChanged();
	}

	public void RemoveAll()
	{
		// Clears without notifying; the view refreshes on the next AddItems, which calls
		// notifyDataSetChanged.
		mAdapterList.clear();
	}

	@Override
	public int getCount()
	{
		return mAdapterList.size();
	}

	@Override
	public HouYuanMineHuoDongInfo getItem(int position)
	{
		// Position must lie in 0..size-1, or LinkedList.get throws IndexOutOfBoundsException;
		// lookup walks the linked list.
		return mAdapterList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is just the position, so ids shift when entries are added before a row.
		return position;
	}

	/**
	 * Rows are recycled, so every view this row shows is set again on each bind, together with its
	 * tag and listener; otherwise a row would show the previous entry's data.
	 */
	void OnGetItem(View convertView, HouYuanMineHuoDongInfo node)
	{
		((ImageView)convertView.findViewById(R.id.image_xianxialiaotian)).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.xianxiahuodong_fname)).setText(node.mstrUname);
		((TextView) convertView.findViewById(R.id.xiaxiahuodongfaqishijian)).setText(node.mstrCdate);
		((TextView) convertView.findViewById(R.id.xianxiahuodongbiaoti)).setText(node.mstrTitle);
		((TextView) convertView.findViewById(R.id.txt_xianxiapingluna)).setText(node.mstrComcount);
		((TextView) convertView.findViewById(R.id.txt_pricpiclu)).setText(node.mstrPrice+"/人");
		((TextView) convertView.findViewById(R.id.xianxiakaishi_time)).setText(node.mstrApplyStart);// 开始时间
		((TextView) convertView.findViewById(R.id.xianxaihuodongjieshu_times)).setText(node.mstrPlayStart);//活动开始时间
		((TextView) convertView.findViewById(R.id.xianxiahuodong_didian)).setText(node.mstrAddress);//地点
		((TextView) convertView.findViewById(R.id.xianxiakaishi_timeend)).setText(node.mstrApplyEnd);//报名结束时间；
		((TextView) convertView.findViewById(R.id.xianxaihuodongjieshu_timesend)).setText(node.mstrPlayend);
		((TextView) convertView.findViewById(R.id.txianxia_zana)).setText(node.mstrIncount);//参与的人数；
		// Throws NumberFormatException when mstrType is null or not numeric. A value outside 0 to
		// 3 leaves txt_huodongtype untouched, so a recycled row keeps its earlier label.
		int iPlayType= Integer.parseInt(node.mstrType);
		
		if(iPlayType==0)
		{
		((TextView) convertView.findViewById(R.id.txt_huodongtype)).setText("业主活动");
		}
		else if(iPlayType==1)
		{
		((TextView) convertView.findViewById(R.id.txt_huodongtype)).setText("物业活动");
		}
		else if(iPlayType==2)
		{
			((TextView) convertView.findViewById(R.id.txt_huodongtype)).setText("社区活动");
		}
		else if(iPlayType==3)
		{
			((TextView) convertView.findViewById(R.id.txt_huodongtype)).setText("站方活动");
		}
		GlobApplication App = (GlobApplication)mParent.getApplicationContext();
		// With a non-empty avatar URL, the image loads from it with wqmorenpic as the default
		// drawable. Of the two scale types set in a row, the later one, CENTER_CROP, is the one
		// that stays.
		if(node.mstrUhead!=null&&!"".equals(node.mstrUhead))
		{
		UrlImageViewHelper.setUrlDrawable(((ImageView)convertView.findViewById(R.id.user_xianxiahead)),node.mstrUhead,
			 R.drawable.wqmorenpic);
		((ImageView) convertView
			.findViewById(R.id.user_xianxiahead))
			.setScaleType(ScaleType.FIT_XY);
		((ImageView) convertView
			.findViewById(R.id.user_xianxiahead))
			.setScaleType(ScaleType.CENTER_CROP);
		}
		else
		{
		// Without a poster avatar, the fallback is chosen from the logged-in user's strSex, not
		// the poster's. "1" gives iv_girlpic and "0" gives iv_manpic; any other value, null or "9"
		// gives pic_qian. Each fallback passes an empty URL with that drawable as the default.
		if(App.GetLoginInfo().strSex!=null&&!"9".equals(App.GetLoginInfo().strSex))
		{
			if(App.GetLoginInfo().strSex.equals("1"))
			{

			UrlImageViewHelper.setUrlDrawable(((ImageView)convertView.findViewById(R.id.user_xianxiahead)),""
				,R.drawable.iv_girlpic);
			((ImageView) convertView
				.findViewById(R.id.user_xianxiahead))
				.setScaleType(ScaleType.FIT_XY);
			((ImageView) convertView
				.findViewById(R.id.user_xianxiahead))
				.setScaleType(ScaleType.CENTER_CROP);
			}
			else if(App.GetLoginInfo().strSex.equals("0"))
			{
			 
			UrlImageViewHelper.setUrlDrawable(((ImageView)convertView.findViewById(R.id.user_xianxiahead)),""
				,R.drawable.iv_manpic);
			((ImageView) convertView
				.findViewById(R.id.user_xianxiahead))
				.setScaleType(ScaleType.FIT_XY);
			((ImageView) convertView
				.findViewById(R.id.user_xianxiahead))
				.setScaleType(ScaleType.CENTER_CROP);
			}
			else
			{
			UrlImageViewHelper.setUrlDrawable(((ImageView)convertView.findViewById(R.id.user_xianxiahead)),""
				,R.drawable.pic_qian);
			((ImageView) convertView
				.findViewById(R.id.user_xianxiahead))
				.setScaleType(ScaleType.CENTER_CROP);
			((ImageView) convertView
				.findViewById(R.id.user_xianxiahead))
				.setScaleType(ScaleType.FIT_XY);
			((ImageView) convertView
				.findViewById(R.id.user_xianxiahead))
				.setScaleType(ScaleType.CENTER_CROP);
			}
		}
		else
		{
		UrlImageViewHelper.setUrlDrawable(((ImageView)convertView.findViewById(R.id.user_xianxiahead)),""
			,R.drawable.pic_qian);
		((ImageView) convertView
			.findViewById(R.id.user_xianxiahead))
			.setScaleType(ScaleType.FIT_XY);
		((ImageView) convertView
			.findViewById(R.id.user_xianxiahead))
			.setScaleType(ScaleType.CENTER_CROP);
		}

		}
		// mstrPic is a comma-separated URL list, and its count sets the grid columns. One picture
		// gives 1 column, 2 or 4 give 2, and 3 or more than 4 give 3. For example, "a,b,c,d"
		// becomes a 2x2 grid. A string that splits to length 0, such as ",", matches no branch, so
		// the grid keeps its earlier visibility and adapter.
		if (node.mstrPic != null ) {
			if(!"".equals(node.mstrPic))
			{
			String picurlStrings[] = node.mstrPic.split(",");
			if (2 == picurlStrings.length|| picurlStrings.length == 4) {
				((GridView) convertView.findViewById(R.id.gridviews))
						.setNumColumns(2);
				YiQiWanLieBiaoAdapter picAdapter = new YiQiWanLieBiaoAdapter(
						picurlStrings);
				((GridView) convertView.findViewById(R.id.gridviews))
						.setAdapter(picAdapter);
				((GridView) convertView.findViewById(R.id.gridviews))
						.setVisibility(View.VISIBLE);
			} else if (picurlStrings.length == 3) {
				((GridView) convertView.findViewById(R.id.gridviews))
						.setNumColumns(3);
				YiQiWanLieBiaoAdapter picAdapter = new YiQiWanLieBiaoAdapter(
						picurlStrings);
				((GridView) convertView.findViewById(R.id.gridviews))
						.setAdapter(picAdapter);
				((GridView) convertView.findViewById(R.id.gridviews))
						.setVisibility(View.VISIBLE);
			} else if (4 < picurlStrings.length) {
				((GridView) convertView.findViewById(R.id.gridviews))
						.setNumColumns(3);
				YiQiWanLieBiaoAdapter picAdapter = new YiQiWanLieBiaoAdapter(
						picurlStrings);
				((GridView) convertView.findViewById(R.id.gridviews))
						.setAdapter(picAdapter);
				((GridView) convertView.findViewById(R.id.gridviews))
						.setVisibility(View.VISIBLE);
			} else if (picurlStrings.length == 1) {
				((GridView) convertView.findViewById(R.id.gridviews))
						.setNumColumns(1);
				// For one picture, the array is rebuilt around the whole mstrPic string and the
				// two-argument YiQiWanLieBiaoAdapter constructor is used.
				picurlStrings = new String[1];
				picurlStrings[0] = node.mstrPic;
				YiQiWanLieBiaoAdapter picAdapter = new YiQiWanLieBiaoAdapter(
						picurlStrings, picurlStrings.length);
				((GridView) convertView.findViewById(R.id.gridviews))
						.setAdapter(picAdapter);
				((GridView) convertView.findViewById(R.id.gridviews))
						.setVisibility(View.VISIBLE);
			}
			}
			else
			{
				((GridView) convertView.findViewById(R.id.gridviews))
				.setVisibility(View.GONE);
			}
		}
		else {
			((GridView) convertView.findViewById(R.id.gridviews))
					.setVisibility(View.GONE);
		}
					
		((RelativeLayout) convertView.findViewById(R.id.xianxia_pinglun))
				.setTag(node);
		((RelativeLayout) convertView.findViewById(R.id.xianxia_pinglun))
				.setOnClickListener(mClickListener);
		((RelativeLayout) convertView.findViewById(R.id.xianxia_zhuanfa))
				.setTag(node);
		((RelativeLayout) convertView.findViewById(R.id.xianxia_zhuanfa))
				.setOnClickListener(mClickListener);
		((RelativeLayout) convertView.findViewById(R.id.xianxia_zan))
				.setTag(node);
		((RelativeLayout) convertView.findViewById(R.id.xianxia_zan))
				.setOnClickListener(mClickListener);

		// The count text gets the entry tag and the shared listener like the other clickable
		// views.
		convertView.findViewById(R.id.txianxia_zana)
				.setTag(node);
		convertView.findViewById(R.id.txianxia_zana)
				.setOnClickListener(mClickListener);
	  
		((ImageView) convertView.findViewById(R.id.image_xianxialiaotian))
		.setTag(node);
		((ImageView) convertView.findViewById(R.id.image_xianxialiaotian))
		.setOnClickListener(mClickListener);
		
		((GridView) convertView.findViewById(R.id.gridviews)).setTag(node);
		((GridView) convertView.findViewById(R.id.gridviews))
				.setOnItemClickListener(mItemClickListener);

		((RelativeLayout) convertView.findViewById(R.id.xianxia_zan))
				.setOnClickListener(mClickListener);
		
		((RelativeLayout) convertView.findViewById(R.id.xianxiahuodong))
		.setTag(node);
		((RelativeLayout) convertView.findViewById(R.id.xianxiahuodong))
		.setOnClickListener(mClickListener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fetched first, so an out-of-range position fails before any view work.
		final HouYuanMineHuoDongInfo node = getItem(position);
		if (convertView == null) {
			// Inflated with a null parent, so layout parameters on the layout's root are not
			// applied; a non-null convertView is reused as-is.
			convertView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_huoyuan_minehuodong, null);
		}
		OnGetItem(convertView, node);
		return convertView;
	}

	/**
	 * 监视onClick
	 */
	private OnClickListener mClickListener = new OnClickListener() {

	@Override
	public void onClick(View v) {
		// Every view with this listener carries its row's entry as a tag, set in OnGetItem, which
		// each case casts back.
		switch (v.getId()) {
		case R.id.xianxia_zan:
			HouYuanMineHuoDongInfo node = (HouYuanMineHuoDongInfo) v
					.getTag();
		  
				// Status 1, 3, 4 and 5 each only show a toast. Any other status, for example 2,
				// proceeds to sign-up.
				if(node.iPstatus==1)
				{
					Toast.makeText(mParent, "未到报名时间",Toast.LENGTH_LONG).show();
				}
				else if(node.iPstatus==3)
				{
					Toast.makeText(mParent, "报名已结束", Toast.LENGTH_LONG).show();
				}
				else if(node.iPstatus==4)
				{
					Toast.makeText(mParent, "活动正在进行", Toast.LENGTH_LONG).show();
				}
				else if(node.iPstatus==5)
				{
					Toast.makeText(mParent, "活动已结束", Toast.LENGTH_LONG).show();
			
				}
				else
				{
			// PlayPayActivity receives its data through these static fields, not the intent, so
			// they must be set before startActivity. The intent carries only a marker extra.
			PlayPayActivity.blXiangxi=true;
			PlayPayActivity.mstrPid = node.mstrId;
			PlayPayActivity.mstrPidprice=node.mstrPrice;
			PlayPayActivity.mstrTotalrenshu=node.mstrPcount;
			PlayPayActivity.mstrYicanyurenshu=node.mstrIncount;
			PlayPayActivity.mstrGoods=node.mstrTitle;
			Intent intent=new Intent();
			intent.putExtra("一起玩参加","一起玩详细参加");
			intent.setClass(mParent
					.getApplicationContext(),PlayPayActivity.class);
			((Activity) mParent).startActivity(intent);
			}
			
			break;
		case R.id.xianxiahuodong:
			{
			// Reuses the node variable declared in the first case; the detail screen gets the id
			// as an extra, plus title and poster uid through static fields.
			node = (HouYuanMineHuoDongInfo) v
			.getTag();
			Intent intent = new Intent();
			intent.putExtra("id",node.mstrId);
			YiQiWanXiangXiActivity.mstrFtitle=node.mstrTitle;
		    YiQiWanXiangXiActivity.mstrTouid=node.mstrUid;
			
			// Request code 3 sends the result to the hosting Activity's onActivityResult.
			intent.setClass(mParent
					.getApplicationContext(),YiQiWanXiangXiActivity.class);
				((Activity) mParent).startActivityForResult(intent,
				3);
			}
			break;
		case R.id.xianxia_zhuanfa:
			{
			GlobApplication App = (GlobApplication) mParent
					.getApplicationContext();
			// A null or empty login id counts as logged out, and the branch only shows a toast.
			if (App.GetLoginInfo().strID == null||"".equals(App.GetLoginInfo().strID))
				Toast.makeText(mParent, "请您先登录", Toast.LENGTH_SHORT).show();
			else {
				HouYuanMineHuoDongInfo node2 = (HouYuanMineHuoDongInfo) v
						.getTag();

				String shareurl="http://share.example/public/";
				String name="play/activityview?key=";
				// The share link is base, path and activity id joined together; for id "57" it
				// ends in "play/activityview?key=57".
				String strRedirectUrl =String.format("%s%s%s", shareurl,name,
						node2.mstrId);
				// Passed unchanged, so with several pictures the image URL is the whole
				// comma-separated list, and it may be null.
				String strPicUrl = node2.mstrPic;

				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				/**
				 * 获取到需要分享出去的内容的标题
				 */
				mBundle.putString("title", node2.mstrUname);
				// The share title is the poster's name, and the content is the activity title.
				mBundle.putString("content", node2.mstrTitle);
				mBundle.putString("imgurl", strPicUrl);
				mBundle.putString("redirecturl", strRedirectUrl);
				mIntent.putExtras(mBundle);
				mIntent.setClass(mParent, SharedActivity.class);
				mParent.startActivity(mIntent);
			}
			}
			break;
		case R.id.xianxia_pinglun:
			{
			
			    // Same login rule as sharing: a null or empty strID stops with a toast before the
			    // entry is read.
			    GlobApplication App = (GlobApplication) mParent
				.getApplicationContext();
				if (App.GetLoginInfo().strID == null||"".equals(App.GetLoginInfo().strID))
					Toast.makeText(mParent, "请您先登录", Toast.LENGTH_SHORT).show();
				else 
				{
					HouYuanMineHuoDongInfo node2 = (HouYuanMineHuoDongInfo) v
					.getTag();
						Intent intent = new Intent();
						Bundle mBundle = new Bundle();

						// PingLunOrCanYuActivity reads these string keys, and this first entry
						// marks which list the comment came from.
						mBundle.putString("评论邻里圈", "一起玩列表");
						/**
						 * 标题；
						 */
						mBundle.putString("一起玩的标题", node2.mstrTitle);
						/**
						 * 用户id
						 */
						
					    mBundle.putString("被评论人的id", node2.mstrUid);
						/**
						 * 活动id；
						 */
						mBundle.putString("活动的id", node2.mstrId);
						// The extras name the activity, the poster to reply to and the activity
						// id, so the comment screen can address both.
						intent.putExtras(mBundle);
						intent.setClass(mParent,PingLunOrCanYuActivity.class);
						mParent.startActivity(intent);
				}
		
				}

			break;
		}
	}

	};


	/**
	 * 监视onPicClick
	 */
	private OnItemClickListener mItemClickListener = new OnItemClickListener() {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the picture grid uses this listener; its tag, set in OnGetItem, is the row's entry.
		switch (parent.getId()) {
		case R.id.gridviews: // 跳转到图片浏览器；
			HouYuanMineHuoDongInfo node = (HouYuanMineHuoDongInfo) parent
					.getTag();
			Intent intent = new Intent(mParent,
					PhotoSwitchActivity.class);
			// The viewer gets the full comma-separated picture string and the tapped position as
			// the selected index, with an empty URL extra.
			intent.putExtra("PHOTOSWITCH_NAME", node.mstrPic);
			intent.putExtra("PHOTOSWITCH_URL", "");
			intent.putExtra("PHOTOSWITCH_CURSEL", position);
			mParent.startActivity(intent);
			break;
		}
	}
	};
}
