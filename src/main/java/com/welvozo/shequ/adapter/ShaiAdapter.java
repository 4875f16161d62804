/*
 * Shows a list of posts (ShaiCodesPlayPageInfo items held in mAdapterList) by filling a reused row
 * layout with author, date, title, description, comment count, an avatar and a grid of pictures.
 * Callers load rows with AddItems and clear them with RemoveAll, and change counts in place with
 * AddPinLunCount and ModifyItem. Each bind stores the row's info object as the tag of the comment
 * view, the share view, the body view and the picture grid. The two listeners read the item back
 * from that tag when one of these views is tapped. Comment and share taps first check the login
 * info held by the application, and both use mActivity, so SetFragment must be called before the
 * list becomes clickable.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.yiqiwan.ShaiXiangXiActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.ShaiCodesPlayPageNode;
import com.welvozo.shequ.node.ShaiCodesPlayPageNode.ShaiCodesPlayPageInfo;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.util.LinkedList;
import java.util.List;

public class ShaiAdapter extends BaseAdapter {
	
	/**
	 * Used to inflate rows, reach the application object and start most activities.
	 */
	Context mParent;
	/**
	 * Set only through SetFragment; comment and share taps use it as the intent source, and the
	 * share path also uses it for the transition animation.
	 */
	BaseActivity mActivity ;
	View mListViewHeader;
	private String mStrRedirectUrl = "";
	private String mStrPicUrl = "";

	/**
	 * getItem indexes this list directly and AddItems appends to it, so row positions follow
	 * insertion order.
	 */
	List<ShaiCodesPlayPageNode.ShaiCodesPlayPageInfo> mAdapterList;
	
	public ShaiAdapter(Context context) {
		mAdapterList = new LinkedList<ShaiCodesPlayPageNode.ShaiCodesPlayPageInfo>();
		mParent = context;
	}
	
	public void SetFragment(BaseActivity activity) {
		mActivity = activity;
	}

	/**
	 * Does not call notifyDataSetChanged, so the list does not redraw until the caller does.
	 */
	public void AddItems(List<ShaiCodesPlayPageNode.ShaiCodesPlayPageInfo> itemList) {
		mAdapterList.addAll(itemList);
	}

	public void RemoveAll() {
		mAdapterList.clear();
	}

	@Override
	public int getCount() {
		return mAdapterList.size();
	}

	//strID 格式为 "id|增量"，给对应id条目的评论数加上增量
	public void AddPinLunCount(String strID) {
		// The split takes a regex, so the pipe is escaped. Example: "12|3" gives ["12","3"], and
		// the item with id "12" and count "5" becomes "8". Only the first matching item changes,
		// and then the list redraws. Both counts must be integer strings, or parseInt throws
		// NumberFormatException.
		String[] strArray = strID.split("\\|");
		for (int i = 0; i < mAdapterList.size(); i++) {
			ShaiCodesPlayPageInfo item = mAdapterList.get(i);
			if (item.mstrId.equals(strArray[0])) {
				item.mstrComCount = String.format("%d", Integer.parseInt(item.mstrComCount) + Integer.parseInt(strArray[1]));
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public ShaiCodesPlayPageInfo getItem(int position) {
		return mAdapterList.get(position);
	}
	
	/**
	 * Adds one to the like count, so "7" becomes "8". The object is then put back at the index
	 * that indexOf found by equals. No redraw is triggered.
	 */
	public void ModifyItem(ShaiCodesPlayPageInfo info) {
		int iIndex = mAdapterList.indexOf(info);
		info.mstrZan = String.format("%s",Integer.parseInt(info.mstrZan) + 1);
		mAdapterList.remove(iIndex);
		mAdapterList.add(iIndex,info);
	}
	
	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change whenever the list is cleared or reloaded.
		return position;
	}
	
	/**
	 * Every view in the row is set on each call, because convertView may be a recycled row that
	 * still shows an earlier item.
	 */
	@SuppressLint("NewApi")
	void OnGetItem(View convertView, ShaiCodesPlayPageInfo info) {
		((TextView) convertView.findViewById(R.id.xianxiahuodong_fname)).setText(info.mstrUname);
		
		((TextView) convertView.findViewById(R.id.xiaxiahuodongfaqishijian)).setText(info.mstrCdate);
		
		((TextView) convertView.findViewById(R.id.xianxiahuodongbiaoti)).setText(info.mstrTitle);
		
		((TextView) convertView.findViewById(R.id.xianxiahuodong_info)).setText("活动说明:" + info.mstrInfo);
		
		((TextView) convertView.findViewById(R.id.txt_xianxiapingluna)).setText(info.mstrComCount);
		
		((TextView) convertView.findViewById(R.id.xianxaihuodongjieshu_times)).setText("活动时间:" + info.mstrShaiStart + "~" + info.mstrShaiEnd);

		// A non-empty head URL loads the remote avatar, with wqmorenpic as the default. Otherwise
		// the sex code picks a local drawable: "1" gives iv_girlpic, "0" gives iv_manpic, and any
		// other value, null or "9" gives pic_qian. Each local drawable is passed with an empty
		// URL.
		String strUhead = info.mstrUhead;
		if (null != strUhead && !"".equals(strUhead)) {
			UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.user_xianxiahead),
					info.mstrUhead,
					R.drawable.wqmorenpic);
	        ((ImageView)convertView.findViewById(R.id.user_xianxiahead)).setScaleType(ScaleType.CENTER_CROP); 
		}
		else {
			if (info.mstrSex != null && !"9".equals(info.mstrSex)) { 
				if (info.mstrSex.equals("1")) {
					UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.user_xianxiahead),
							"",
							R.drawable.iv_girlpic);
					((ImageView)convertView.findViewById(R.id.user_xianxiahead)).setScaleType(ScaleType.CENTER_CROP);
				}
				else if (info.mstrSex.equals("0")) {
					UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.user_xianxiahead),
							"",
							R.drawable.iv_manpic);
					((ImageView)convertView.findViewById(R.id.user_xianxiahead)).setScaleType(ScaleType.CENTER_CROP);
				}
				else {
					UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.user_xianxiahead),
							"",
							R.drawable.pic_qian);
					((ImageView)convertView.findViewById(R.id.user_xianxiahead)).setScaleType(ScaleType.CENTER_CROP);
				}
			}
			else {
				UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.user_xianxiahead),
						"",
						R.drawable.pic_qian);
				((ImageView)convertView.findViewById(R.id.user_xianxiahead)).setScaleType(ScaleType.CENTER_CROP);
			}
		}

		if (info.mstrPic.length() == 0) {
		}
		System.out.println("pic="+info.mstrPic);
		if (info.mstrPic != null) {
			if(!"".equals(info.mstrPic)){
				// The picture list is comma separated, and the picture count sets the column
				// count. 2 or 4 pictures use 2 columns, 3 or more than 4 use 3 columns, and a
				// single picture uses 1 column. For example, "a,b,c,d,e" splits into 5 entries and
				// gets 3 columns. An empty string hides the grid.
				String []picurlStrings = info.mstrPic.split(",");
				if(2 == picurlStrings.length || picurlStrings.length == 4){
					((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(2);
					Gridview_SiAdapter  picAdapter = new Gridview_SiAdapter(picurlStrings);
					((GridView) convertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
					((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
				}else if(picurlStrings.length == 3){
					((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(3);
					Gridview_SiAdapter  picAdapter = new Gridview_SiAdapter(picurlStrings);
					((GridView) convertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
					((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
				}else if(4 < picurlStrings.length){
					((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(3);
					Gridview_SiAdapter  picAdapter = new Gridview_SiAdapter(picurlStrings);
					((GridView) convertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
					((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
				}else if(picurlStrings.length == 1 ){
					((GridView) convertView.findViewById(R.id.gridviews)).setNumColumns(1);
					// The one-picture case builds its array from the unsplit mstrPic string and
					// uses the two-argument Gridview_SiAdapter constructor.
					picurlStrings=new String[]{info.mstrPic};
					Gridview_SiAdapter  picAdapter = new Gridview_SiAdapter(picurlStrings,picurlStrings.length);
					((GridView) convertView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
					((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
				}		

			}else{
				((GridView) convertView.findViewById(R.id.gridviews)).setVisibility(View.GONE);
			}
		}
		else {
			((GridView)mListViewHeader.findViewById(R.id.gridviews)).setVisibility(View.GONE);
		}
		
		((RelativeLayout)convertView.findViewById(R.id.xianxia_pinglun)).setTag(info);
		((RelativeLayout)convertView.findViewById(R.id.xianxia_pinglun)).setOnClickListener(mClickListener);
		((RelativeLayout)convertView.findViewById(R.id.xianxia_zhuanfa)).setTag(info);
		((RelativeLayout)convertView.findViewById(R.id.xianxia_zhuanfa)).setOnClickListener(mClickListener);
		(convertView.findViewById(R.id.xianxiahuodong)).setTag(info);
		(convertView.findViewById(R.id.xianxiahuodong)).setOnClickListener(mClickListener);
		((GridView)convertView.findViewById(R.id.gridviews)).setTag(info);
		((GridView)convertView.findViewById(R.id.gridviews)).setOnItemClickListener(mItemClickListener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShaiCodesPlayPageInfo info = getItem(position);
		
		// A new adapter_shai row is inflated only when the list offers no recycled view. It is
		// inflated with a null root, so the parent's layout params are not applied here.
		if (null == convertView) {
			convertView =  LayoutInflater.from(mParent).inflate(R.layout.adapter_shai, null);
		}
		
		OnGetItem(convertView, info);

		return convertView;
	}
	/**
	 * Used by the comment, share and body views. Each view reads the item stored as its tag in
	 * OnGetItem, so the tag must be set before a tap arrives.
	 */
	private View.OnClickListener mClickListener = new  View.OnClickListener() {
		public void onClick(View v) {
			
			switch(v.getId())
			{
			case R.id.xianxia_pinglun:
				GlobApplication application = (GlobApplication) mParent.getApplicationContext();
				// A null, empty or "0" user id counts as logged out, and the tap opens
				// LoginActivity instead of the comment screen.
				if(application.GetLoginInfo().strID==null||"".equals(application.GetLoginInfo().strID)||"0".equals(application.GetLoginInfo().strID))
				{
					Intent intent = new Intent();
					intent.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent);
									
				}else{
						ShaiCodesPlayPageNode.ShaiCodesPlayPageInfo info = (ShaiCodesPlayPageInfo) v.getTag();
						// The whole item goes through the application under "WOYAOSHAI_INFO". Its
						// title, author uid and id go as bundle extras to PingLunOrCanYuActivity.
						application.SetActivityIntent("WOYAOSHAI_INFO", info);
						Intent intent = new Intent();
						Bundle mBundle = new Bundle();
						mBundle.putString("评论邻里圈", "我要晒");
						mBundle.putString("一起玩的标题", info.mstrTitle);
						mBundle.putString("被评论人的id", info.mstrUid);
						mBundle.putString("活动的id", info.mstrId);		
						intent.putExtras(mBundle);
						intent.setClass(mActivity, PingLunOrCanYuActivity.class );
						mParent.startActivity(intent);			
			}

				break;
			case R.id.xianxia_zhuanfa:
				//分享
				GlobApplication application1 = (GlobApplication) mParent.getApplicationContext();
				if(application1.GetLoginInfo().strID==null||"".equals(application1.GetLoginInfo().strID)||"0".equals(application1.GetLoginInfo().strID))
				{
					Intent intent = new Intent();
					intent.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent);
									
				}else{
					GlobApplication App = (GlobApplication) mActivity.getApplication();
					if(App.GetLoginInfo().strID==null||"".equals(App.GetLoginInfo().strID))
					{
						Toast.makeText(mParent, "请您先登录", Toast.LENGTH_SHORT).show();					
					
					}else{
						ShaiCodesPlayPageInfo info = (ShaiCodesPlayPageInfo) v.getTag();
						
						// The redirect link is a fixed base address with the item id appended as
						// the key parameter. The full comma-separated picture string goes as
						// imgurl, with the title and info, to SharedActivity.
						String mStrRedirectUrl = String.format("%s%s%s", "http://community.example/public/", "shai/activityview?key=" ,info.mstrId);
						String mStrPicUrl = String.format("%s",info.mstrPic);
						Intent mIntent = new Intent();
						Bundle mBundle = new Bundle();
						mBundle.putString("title", info.mstrTitle);
						mBundle.putString("content", info.mstrInfo);
						mBundle.putString("imgurl", mStrPicUrl);
						mBundle.putString("redirecturl", mStrRedirectUrl);
						mIntent.putExtras(mBundle);
						mIntent.setClass(mActivity,SharedActivity.class);
						mActivity.startActivity(mIntent);
						// Plays activity_open for the incoming screen and no exit animation.
						mActivity.overridePendingTransition(R.anim.activity_open,0);
					}			
				}
				break;	

			case R.id.xianxiahuodong:
				// A tap on the row body needs no login. It opens ShaiXiangXiActivity with the item
				// id as the "id" extra and the same marker bundle the comment path sends.
				ShaiCodesPlayPageInfo info = (ShaiCodesPlayPageInfo) v.getTag();
				Intent intent = new Intent();
				intent.putExtra("id", info.mstrId);
				Bundle mBundle = new Bundle();
				mBundle.putString("评论邻里圈", "我要晒");
				intent.putExtras(mBundle);
				intent.setClass(mParent.getApplicationContext().getApplicationContext(),ShaiXiangXiActivity.class);
				mParent.startActivity(intent);
				
				break;	
			}
			
		}
	};
	

	    // 对应的点击事件监听器
	private OnItemClickListener mItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only the picture grid is handled, identified by its view id; taps from any other
			// grid are ignored.
			switch (parent.getId()) {
			case R.id.gridviews: {
				ShaiCodesPlayPageInfo info = (ShaiCodesPlayPageInfo) parent.getTag();

				Intent i = new Intent(mParent, PhotoSwitchActivity.class);
				// The viewer gets strPicbig, not mstrPic, along with an empty URL extra. The
				// tapped cell's position becomes the starting index.
				i.putExtra("PHOTOSWITCH_NAME", info.strPicbig);
				i.putExtra("PHOTOSWITCH_URL", "");
				i.putExtra("PHOTOSWITCH_CURSEL", position);
				mParent.startActivity(i);

				break;
			}

			default:
				break;
			}
			
		}

	};
	

	
}
