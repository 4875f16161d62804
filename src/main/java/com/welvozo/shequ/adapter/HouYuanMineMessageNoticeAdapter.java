/*
 * Binds notification rows: each row shows the notice title and an icon chosen by mstrStype, and a
 * click opens the screen for that type. The list is managed exactly as in the comment adapter:
 * AddList or setmItemList fills it, RemoveAll empties it, and getView reuses or inflates a row
 * before GetItem binds it. Types "1", "2", "3", "5", "6" and "7" pass mstrSid as the "id" extra,
 * while "9", "12" and "13" open a screen with no extras. Types "4" and "8" get an icon but no
 * click action, and "10" does nothing when tapped.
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

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.GonggaoLan.GongGaoContentActivity;
import com.welvozo.shequ.activity.falvhelp.FalvhelpActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanSetActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.webview.ZiXunContentActivity;
import com.welvozo.shequ.activity.xiyi.OrderAListActivity;
import com.welvozo.shequ.activity.yiqiwan.ShaiXiangXiActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.node.HouYuanMineMessageNoticeNode.HouYuanMineMessageNoticeInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * @see 后院—我的消息—通知LISTVIEW的适配器
 *   
 */

public class HouYuanMineMessageNoticeAdapter extends BaseAdapter {
	/**
	 * Context used to inflate row layouts and to start the screens opened by row clicks.
	 */
	Context mParent;

	/**
	 * getCount and getItem index into this list directly, so list positions and indices match.
	 */
	private List<HouYuanMineMessageNoticeInfo> mItemList = new LinkedList<HouYuanMineMessageNoticeInfo>();

	public Activity getActivity() {
		return null;
	}
	
	public List<HouYuanMineMessageNoticeInfo> getmItemList() {
		return mItemList;
	}

	/**
	 * Keeps the passed list by reference, so RemoveAll and AddList also change the caller's list.
	 */
	public void setmItemList(List<HouYuanMineMessageNoticeInfo> mItemList) {
		this.mItemList = mItemList;
	}

	/**
	 * Adds to the end in order without deduplicating; the list view is not notified here.
	 */
	public void AddListHouYuanMineMessageNoticeInfos(List<HouYuanMineMessageNoticeInfo> listNodes) {
		int iSize = listNodes.size();
		for (int i=0; i < iSize; i++) {
			mItemList.add(listNodes.get(i));
		}
	}
	
	public void RemoveAll() {
		mItemList.clear();
	}

	public HouYuanMineMessageNoticeAdapter(Context context) {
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
		// The position is returned as the id, so ids are not stable when items are inserted or
		// removed before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when none is recycled; GetItem rebinds the title and the
		// listener each time.
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_houyuan_minemessagenotice, null);
		}
		GetItem(position, convertView);
		return convertView;
	}

	void GetItem(final int nPosition, View convertView) {
		
		// Declared final so the anonymous click listener below can use this row's item.
		final HouYuanMineMessageNoticeInfo item = (HouYuanMineMessageNoticeInfo) getItem(nPosition);
		
		((TextView) convertView.findViewById(R.id.tv_noticecontent)).setText(item.mstrTitle);
		
		// Types "1" and "2" share notify_02, and "7" uses notify_7. Values with no branch, such as
		// "11", leave the background as it is.
		if ("1".equals(item.mstrStype)) {
			((ImageView) convertView
					.findViewById(R.id.personalpicc)).setBackgroundResource(R.drawable.notify_02);
		} else if ("2".equals(item.mstrStype)) {
			((ImageView) convertView
					.findViewById(R.id.personalpicc)).setBackgroundResource(R.drawable.notify_02);
		} else if ("3".equals(item.mstrStype)) {
			((ImageView) convertView
					.findViewById(R.id.personalpicc)).setBackgroundResource(R.drawable.notify_03);
		} else if ("4".equals(item.mstrStype)) {
			((ImageView) convertView
					.findViewById(R.id.personalpicc)).setBackgroundResource(R.drawable.notify_04);
		} else if ("5".equals(item.mstrStype)) {
			((ImageView) convertView
					.findViewById(R.id.personalpicc)).setBackgroundResource(R.drawable.notify_05);
		} else if ("6".equals(item.mstrStype)) {
			((ImageView) convertView
					.findViewById(R.id.personalpicc)).setBackgroundResource(R.drawable.notify_06);
		}else if ("7".equals(item.mstrStype)) {
			((ImageView) convertView
					.findViewById(R.id.personalpicc)).setBackgroundResource(R.drawable.notify_7);
		}else if ("8".equals(item.mstrStype)) {
			((ImageView) convertView
					.findViewById(R.id.personalpicc)).setBackgroundResource(R.drawable.notify_08);
		}else if ("9".equals(item.mstrStype)) {
			((ImageView) convertView
					.findViewById(R.id.personalpicc)).setBackgroundResource(R.drawable.notify_09);
		}else if ("10".equals(item.mstrStype)) {
			((ImageView) convertView
					.findViewById(R.id.personalpicc)).setBackgroundResource(R.drawable.notify_10);
		}else if ("12".equals(item.mstrStype)) {
			((ImageView) convertView
					.findViewById(R.id.personalpicc)).setBackgroundResource(R.drawable.notify_12);
		}else if ("13".equals(item.mstrStype)) {
			((ImageView) convertView
					.findViewById(R.id.personalpicc)).setBackgroundResource(R.drawable.notify_13);
		}

		// A new listener replaces the old one on each bind, so a recycled row opens its current
		// notice.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The branch order mirrors the icon chain, but "4" and "8" have no case here, so
				// tapping those rows does nothing.
				if ("1".equals(item.mstrStype)) {
					Intent localIntent = new Intent();
					localIntent.setClass(mParent.getApplicationContext(), ShaiXiangXiActivity.class);
					localIntent.putExtra("id", item.mstrSid);
					mParent.startActivity(localIntent);
				} else if ("2".equals(item.mstrStype)) {
					Intent localIntent = new Intent();
					localIntent.setClass(mParent.getApplicationContext(), YiQiWanXiangXiActivity.class);
					localIntent.putExtra("id", item.mstrSid);
					mParent.startActivity(localIntent);
				} else if ("3".equals(item.mstrStype)) {
					Intent localIntent = new Intent();
					localIntent.setClass(mParent.getApplicationContext(), NanJingXinWenContentActivity.class);
					localIntent.putExtra("id", item.mstrSid);
					mParent.startActivity(localIntent);
				} else if ("5".equals(item.mstrStype)) {
					Intent localIntent = new Intent();
					localIntent.setClass(mParent.getApplicationContext(), GongGaoContentActivity.class);
					localIntent.putExtra("id", item.mstrSid);
					mParent.startActivity(localIntent);
				} else if ("6".equals(item.mstrStype)) {
					Intent localIntent = new Intent();
					localIntent.setClass(mParent.getApplicationContext(), MyNewsContentActivity.class);
					localIntent.putExtra("id", item.mstrSid);
					mParent.startActivity(localIntent);
				}else if ("7".equals(item.mstrStype)) {
					
					// Same pattern as the other id-carrying types: the activity receives mstrSid
					// as "id".
					Intent localIntent = new Intent();
					localIntent.setClass(mParent.getApplicationContext(), ZiXunContentActivity.class);
					localIntent.putExtra("id", item.mstrSid);
					mParent.startActivity(localIntent);
				} else if ("9".equals(item.mstrStype)) {
					// Opens FalvhelpActivity without any extras; mstrSid is not passed.
					Intent localIntent = new Intent();
					localIntent.setClass(mParent.getApplicationContext(), FalvhelpActivity.class);
					mParent.startActivity(localIntent);
				} else if ("10".equals(item.mstrStype)) {
					// 类型10点击无跳转
				} else if ("12".equals(item.mstrStype)) {
					// Opens the order list without extras, so the screen does not depend on this
					// notice's id.
					Intent localIntent = new Intent();
					localIntent.setClass(mParent.getApplicationContext(), OrderAListActivity.class);
					mParent.startActivity(localIntent);
				} else if ("13".equals(item.mstrStype)) {
					// Type "13" opens HouYuanSetActivity, again with no extras.
					Intent localIntent = new Intent();
					localIntent.setClass(mParent.getApplicationContext(), HouYuanSetActivity.class);
					mParent.startActivity(localIntent);
				}
			}
		});
	}
}
