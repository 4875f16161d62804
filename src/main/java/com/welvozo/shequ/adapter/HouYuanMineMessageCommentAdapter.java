/*
 * Backs a list of comment messages: each row shows who commented, how long ago, which community it
 * came from, a label for the commented item's type, and an avatar, and tapping the row opens that
 * item. Rows live in mItemList, which callers fill with AddListHouYuanMineMessageCommentInfos or
 * setmItemList and empty with RemoveAll. getView inflates or reuses a row and hands it to GetItem,
 * which binds the fields and the click handler. Types "2" and "5" pass the target id through
 * static fields on the target activity rather than intent extras, so those fields must be set
 * before startActivity.
 */
package com.welvozo.shequ.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.taikongzhongzi.TaiKongZhongZiXiangXiActivity;
import com.welvozo.shequ.activity.yiqiwan.ShaiXiangXiActivity;
import com.welvozo.shequ.node.HouYuanMineMessageCommentNode.HouYuanMineMessageCommentInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * @see 后院—我的消息—评论LISTVIEW的适配器
 *   
 */

public class HouYuanMineMessageCommentAdapter extends BaseAdapter {
	/**
	 * Context given to the constructor; used both to inflate rows and to launch detail screens
	 * from row clicks.
	 */
	Context mParent;

	/**
	 * getCount and getItem read this list directly, so a list view position is the list index.
	 */
	private List<HouYuanMineMessageCommentInfo> mItemList = new LinkedList<HouYuanMineMessageCommentInfo>();

	public Activity getActivity() {
		return null;
	}
	
	public List<HouYuanMineMessageCommentInfo> getmItemList() {
		return mItemList;
	}

	/**
	 * Stores the caller's list reference itself, so later AddList or RemoveAll calls also change
	 * the caller's list.
	 */
	public void setmItemList(List<HouYuanMineMessageCommentInfo> mItemList) {
		this.mItemList = mItemList;
	}

	/**
	 * Appends in the given order with no duplicate check; nothing here notifies the list view, so
	 * callers must refresh it themselves.
	 */
	public void AddListHouYuanMineMessageCommentInfos(List<HouYuanMineMessageCommentInfo> listNodes) {
		int iSize = listNodes.size();
		for (int i=0; i < iSize; i++) {
			mItemList.add(listNodes.get(i));
		}
	}
	
	public void RemoveAll() {
		mItemList.clear();
	}

	public HouYuanMineMessageCommentAdapter(Context context) {
		mParent = context;
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed
		// ahead of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled row; GetItem then rebinds every view and the
		// listener, so old content is replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_houyuan_minemessagecomment, null);
		}
		GetItem(position, convertView);
		return convertView;
	}

	void GetItem(final int nPosition, View convertView) {
		
		// Kept final so the click listener built below captures this row's item.
		final HouYuanMineMessageCommentInfo item = (HouYuanMineMessageCommentInfo) getItem(nPosition);
		
		((TextView) convertView.findViewById(R.id.comment_person)).setText(item.mstrFromname);
		((TextView) convertView.findViewById(R.id.comment_time)).setText(item.mstrCdate);
		//设置成展长图片
		if(item.mstrMN.equals("1")){
			((ImageView) convertView.findViewById(R.id.xiangxizhanzhang_v)).setVisibility(View.VISIBLE);
		}else {
			((ImageView) convertView.findViewById(R.id.xiangxizhanzhang_v)).setVisibility(View.GONE);
		}

		((TextView) convertView.findViewById(R.id.tv_tips)).setText(item.mstrInfo);
		if("4".equals(item.mstrTtype)){
		((TextView) convertView.findViewById(R.id.tv_content)).setText("我的新闻：  "+item.mstrTitle);
		}else if("2".equals(item.mstrTtype)){
			((TextView) convertView.findViewById(R.id.tv_content)).setText("我的帖子：  "+item.mstrTitle);
		}else if("5".equals(item.mstrTtype)){
			((TextView) convertView.findViewById(R.id.tv_content)).setText("我的太空种子：  "+item.mstrTitle);
		}else if("6".equals(item.mstrTtype)){
			((TextView) convertView.findViewById(R.id.tv_content)).setText("我的活动："+"  "+item.mstrTitle);
		}
		
		//日期的处理
		((TextView) convertView.findViewById(R.id.tv_xiaoquname)).setText("来自 "+item.mstrName);
		// The pattern must match mstrCdate; if parsing fails, control jumps to the catch and
		// comment_time keeps the raw mstrCdate text set above.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try{
			Date atdate = df.parse(item.mstrCdate); // 发帖时间
			Date nowdate = new Date();
			// Example: a comment 90 minutes old gives temp 5,400,000 ms, mins 90 and hours 1, so
			// the row reads "1小时前".
			long temp = nowdate.getTime() - atdate.getTime();// 两个时间相差的毫秒数
			long hours = temp / 1000 / 60 / 60; // 相差的小时数
			long mins = temp / 60 / 1000;// 相差的分钟数
			long days = temp / 1000 / 3600 / 24;// 相差的天数
			long months = temp / 1000 / 3600 / 24 / 30;// 相差的月数
			long years = temp / 1000 / 3600 / 24 / 365;// 相差的年
			// Uses the first unit whose count is small enough: minutes under 60, hours under 24,
			// days under 30, 30-day months under 12, otherwise 365-day years. For example, 400
			// days gives months 13, so years 1 is shown.
			if(mins <60){
				((TextView) convertView.findViewById(R.id.comment_time)).setText(mins+"分钟前");
			}else{	
				if(hours <24){
					((TextView) convertView.findViewById(R.id.comment_time)).setText(hours+"小时前");
				}else{
					if(days <30){
						((TextView) convertView.findViewById(R.id.comment_time)).setText(days+"天前");
					}else{
						if(months <12){
							((TextView) convertView.findViewById(R.id.comment_time)).setText(months+"月前");
						}else{
							((TextView) convertView.findViewById(R.id.comment_time)).setText(years+"年前");
						}
					}
					
				}
			}
			
		}catch(Exception e){
			System.out.println(e);
			e.printStackTrace();
		}

		// A non-empty icon URL is loaded with wqmorenpic as the placeholder; otherwise a local
		// picture is chosen from mstrSex.
		if (item.mstrFromicon != null && !"".equals(item.mstrFromicon)) {
			UrlImageViewHelper.setUrlDrawable(
					(ImageView) convertView.findViewById(R.id.personalpic),
					 item.mstrFromicon,R.drawable.wqmorenpic);
		} else {
			// A null sex or "9" gives pic_qian, "1" gives iv_girlpic, "0" gives iv_manpic, and any
			// other value gives pic_qian; each passes an empty URL together with that drawable.
			if (item.mstrSex != null && !"9".equals(item.mstrSex)) {
				if (item.mstrSex.equals("1")) {
					UrlImageViewHelper.setUrlDrawable(
							(ImageView) convertView
									.findViewById(R.id.personalpic), "",
							R.drawable.iv_girlpic);
				} else if (item.mstrSex.equals("0")) {
					UrlImageViewHelper.setUrlDrawable(
							(ImageView) convertView
									.findViewById(R.id.personalpic), "",
							R.drawable.iv_manpic);
				} else {
					UrlImageViewHelper.setUrlDrawable(
							(ImageView) convertView
									.findViewById(R.id.personalpic), "",
							R.drawable.pic_qian);
				}
			} else {
				UrlImageViewHelper.setUrlDrawable(
						(ImageView) convertView
								.findViewById(R.id.personalpic), "",
						R.drawable.pic_qian);
			}
		}

		// Replaced on every bind so that a recycled row opens the item it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if("4".equals(item.mstrTtype)){
					Intent localIntent = new Intent();
					// Types "4" and "6" pass mstrTid as the "id" extra.
					localIntent.setClass(mParent.getApplicationContext(), MyNewsContentActivity.class);
					localIntent.putExtra("id", item.mstrTid);
					mParent.startActivity(localIntent);
				}else if("2".equals(item.mstrTtype)){
					// The id and the owner's uid travel as static fields, which keep their values
					// until the next assignment.
					LinJuShuoXiangXiActivity.mstrSid=item.mstrTid;
					LinJuShuoXiangXiActivity.mstrSuid=item.mstrTouid;
					Intent localIntent = new Intent();
					localIntent.setClass(mParent.getApplicationContext(),  LinJuShuoXiangXiActivity.class);
					mParent.startActivity(localIntent);
				}else if("5".equals(item.mstrTtype)){
					// Only the id is set here; the target reads it from the static field.
					TaiKongZhongZiXiangXiActivity.mstrSid=item.mstrTid;
					Intent localIntent = new Intent();
					localIntent.setClass(mParent.getApplicationContext(),  TaiKongZhongZiXiangXiActivity.class);
					mParent.startActivity(localIntent);
				}else if("6".equals(item.mstrTtype)){
					Intent localIntent = new Intent();
					localIntent.setClass(mParent.getApplicationContext(),  ShaiXiangXiActivity.class);
					localIntent.putExtra("id", item.mstrTid);
					mParent.startActivity(localIntent);
				}

			}
		});
	}
}
