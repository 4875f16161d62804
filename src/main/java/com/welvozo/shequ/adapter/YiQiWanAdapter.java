/*
 * Backs a list of group-activity entries held as PlayCodesPlayPage objects, binding each entry's
 * text fields, type label, avatar and picture grid onto an inflated row, and routing taps on that
 * row to detail, comment, join, share and photo-viewer screens. Callers fill the list through
 * AddItems and clear it with RemoveAll; getView binds each row through OnGetItem, which tags every
 * clickable view with its entry so the shared listeners can read it back. SetFragment has to be
 * called before a comment, join or share tap, because those paths use mActivity. AddPinLunCount
 * and AddInCountCount change counts in place and then redraw.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.yiqiwan.PlayPayActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.PlayCodesPlayPageNode.PlayCodesPlayPage;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class YiQiWanAdapter extends BaseAdapter {
	/**
	 * Entries in display order; a row's position in this list is also the id returned by
	 * getItemId.
	 */
	List<PlayCodesPlayPage> mAdapterList = new LinkedList<PlayCodesPlayPage>();
	/**
	 * Used to inflate rows, reach the application object and start screens; the click handlers
	 * cast it to Activity for startActivityForResult, so it has to be an Activity instance.
	 */
	Context mParent;
	View mListViewHeader;
	/**
	 * Source of the comment, join and share intents and of the share screen's transition; stays
	 * null until SetFragment is called.
	 */
	BaseActivity mActivity;

	public void SetFragment(BaseActivity activity) {
		mActivity = activity;
	}

	public YiQiWanAdapter(Context context) {
		mParent = context;
	}

	/**
	 * Appends without clearing or checking for duplicates and does not call notifyDataSetChanged,
	 * so the caller has to refresh the list view itself.
	 */
	public void AddItems(List<PlayCodesPlayPage> itemList) {
		mAdapterList.addAll(itemList);
	}
	
	/**
	 * Like AddItems, leaves notifying the list view to the caller.
	 */
	public void RemoveAll() {
		mAdapterList.clear();
	}

	@Override
	public int getCount() {
		return mAdapterList.size();
	}

	// strID 的格式为 "活动id|新增评论数"
	public void AddPinLunCount(String strID) {
		// Splits the id from the number to add; for example "15|2" on an entry with strID "15" and
		// strComCount "7" stores "9". A non-numeric count on either side makes parseInt throw
		// NumberFormatException.
		String[] strArray = strID.split("\\|");

		// Linear search: the first entry whose id matches is updated, the list redraws, and the
		// loop stops.
		for (int i = 0; i < mAdapterList.size(); i++) {
			PlayCodesPlayPage item = mAdapterList.get(i);
			if (item.strID.equals(strArray[0])) {
				item.strComCount = String
						.format("%d",
								Integer.parseInt(item.strComCount)
										+ Integer.parseInt(strArray[1]));
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	
	/**
	 * Adds the value held in the static PlayPayActivity.strPcount to the matching entry's
	 * strIncount, so that static must hold a decimal integer string when this runs or parseInt
	 * throws.
	 */
	public void AddInCountCount(String strID) { 
		for (int i = 0; i < mAdapterList.size(); i++) {
			PlayCodesPlayPage item = mAdapterList.get(i);
			if (item.strID.equals(strID)) {
				item.strIncount = String.format("%d",
						Integer.parseInt(item.strIncount) + Integer.parseInt(PlayPayActivity.strPcount));
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public PlayCodesPlayPage getItem(int position) {

		return mAdapterList.get(position);
	}

	/**
	 * Locates the entry with List.indexOf, which compares with equals, then increments its strZan
	 * as an integer. Because the same object is mutated, the remove and add at one index keep the
	 * list order unchanged. No redraw is triggered here. If info is not in the list, indexOf gives
	 * -1 and remove throws.
	 */
	public void ModifyItem(PlayCodesPlayPage info) {
		int iIndex = mAdapterList.indexOf(info);
		info.strZan = String.format("%s", Integer.parseInt(info.strZan) + 1);
		mAdapterList.remove(iIndex);
		mAdapterList.add(iIndex, info);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one entry onto a row; rows are recycled, so any view left unset on a branch keeps what
	 * the previous entry put there.
	 */
	@SuppressLint("NewApi")
	void OnGetItem(View convertView, PlayCodesPlayPage info) {
		((TextView) convertView.findViewById(R.id.xianxiahuodong_fname))
				.setText(info.strUname);
		((TextView) convertView.findViewById(R.id.xiaxiahuodongfaqishijian))
				.setText(info.strCdate);
		((TextView) convertView.findViewById(R.id.xianxiahuodongbiaoti))
				.setText(info.strTitle);
		((Button) convertView.findViewById(R.id.btn_xianxiapinglun))
				.setText("  " + info.strComCount);
		((TextView) convertView.findViewById(R.id.txianxia_zana))
				.setText(info.strIncount);
		((TextView) convertView.findViewById(R.id.txt_pricpiclu))
				.setText(info.strPrice);
		((TextView) convertView.findViewById(R.id.xianxiakaishi_time))
				.setText(info.strApplyStart); // 报名开始时间
		((TextView) convertView
				.findViewById(R.id.xianxaihuodongjieshu_times))
				.setText(info.strPlayStart); // 活动开始时间
		((TextView) convertView.findViewById(R.id.xianxiahuodong_didian))
				.setText(info.strAddress);
		((TextView) convertView.findViewById(R.id.txt_xianxiapingluna))
				.setText(info.strComCount);
		((TextView) convertView.findViewById(R.id.txianxia_zana))
				.setText(info.strIncount);
		((TextView) convertView.findViewById(R.id.xianxiakaishi_timeend))
				.setText(info.strApplyEnd); 
		((TextView) convertView
				.findViewById(R.id.xianxaihuodongjieshu_timesend))
				.setText(info.strPlayend); // 活动结束时间
		//0表示业主，1表示物业，2表示社区，3表示站方
		int iPlayType = Integer.parseInt(info.strType);
		// Types 0 to 3 map to the four labels; any other number leaves txt_huodongtype untouched,
		// so a recycled row keeps its earlier label, and a non-numeric strType makes parseInt
		// above throw.
		if (iPlayType == 0){
			((TextView) convertView.findViewById(R.id.txt_huodongtype)).setText("业主活动");
		}
			
		else if(iPlayType==1){
			((TextView) convertView.findViewById(R.id.txt_huodongtype)).setText("物业活动"); 
		} 
		
		else if(iPlayType ==2 ){
			((TextView) convertView.findViewById(R.id.txt_huodongtype)).setText("社区活动"); 
		} 
		else if(iPlayType==3){
			((TextView) convertView.findViewById(R.id.txt_huodongtype)).setText("站方活动");
		}

		((ImageView) convertView.findViewById(R.id.image_xianxialiaotian)).setVisibility(View.GONE);
		// Loads the poster's avatar from strUhead, with wqmorenpic shown as the placeholder.
		UrlImageViewHelper.setUrlDrawable(
				(ImageView) convertView.findViewById(R.id.user_xianxiahead),
				info.strUhead, R.drawable.wqmorenpic);
		((ImageView) convertView.findViewById(R.id.user_xianxiahead))
				.setScaleType(ScaleType.CENTER_CROP);
		if (info.strPic.length() == 0) {

		}
		System.out.println("pic=" + info.strPic);
		if (info.strPic != null) {

			if (!"".equals(info.strPic)) {
				// strPic is a comma-separated list of URLs whose count picks the grid shape: 2 or
				// 4 pictures use two columns (so four form a 2x2 block), 3 or more than 4 use
				// three columns, and one picture uses one column.
				String[] picurlStrings = info.strPic.split(",");
				if (2 == picurlStrings.length || picurlStrings.length == 4) {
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

				}

				else if (4 < picurlStrings.length) {
					((GridView) convertView.findViewById(R.id.gridviews))
							.setNumColumns(3);
					YiQiWanLieBiaoAdapter picAdapter = new YiQiWanLieBiaoAdapter(
							picurlStrings);
					((GridView) convertView.findViewById(R.id.gridviews))
							.setAdapter(picAdapter);
					((GridView) convertView.findViewById(R.id.gridviews))
							.setVisibility(View.VISIBLE);
				}

				else if (picurlStrings.length == 1) {
					((GridView) convertView.findViewById(R.id.gridviews))
							.setNumColumns(1);
					// With a single picture the split yields the whole strPic, and passing a count
					// of 1 makes YiQiWanLieBiaoAdapter show it in its imageView1 slot instead of
					// the default one.
					picurlStrings = new String[] { info.strPic };
					YiQiWanLieBiaoAdapter picAdapter = new YiQiWanLieBiaoAdapter(
							picurlStrings,picurlStrings.length);
					((GridView) convertView.findViewById(R.id.gridviews))
							.setAdapter(picAdapter);
					((GridView) convertView.findViewById(R.id.gridviews))
							.setVisibility(View.VISIBLE);
				}
			} else {

				((GridView) convertView.findViewById(R.id.gridviews))
						.setVisibility(View.GONE);
			}
		} else {
			((GridView) mListViewHeader.findViewById(R.id.gridviews))
					.setVisibility(View.GONE);
		}

		((Button) convertView.findViewById(R.id.btn_xianxiapinglun)).setTag(info);
		((Button) convertView.findViewById(R.id.btn_xianxiapinglun)).setOnClickListener(mClickListener);
		((Button) convertView.findViewById(R.id.btn_xianxia_zhuanfa)).setTag(info);
		((Button) convertView.findViewById(R.id.btn_xianxia_zhuanfa)).setOnClickListener(mClickListener);
		((Button) convertView.findViewById(R.id.btn_xianxiazan)).setTag(info);
		((Button) convertView.findViewById(R.id.btn_xianxiazan)).setOnClickListener(mClickListener);
		// Each clickable view carries its entry as a tag, so the listeners take the entry from the
		// tapped view rather than from a position, which keeps taps correct on recycled rows.
		convertView.findViewById(R.id.xianxiahuodong).setTag(info);
		convertView.findViewById(R.id.xianxiahuodong).setOnClickListener(mClickListener);
		 convertView.findViewById(R.id.playincount).setTag(info);
		 convertView.findViewById(R.id.playincount).setOnClickListener(mClickListener);
		 ((ImageView) convertView.findViewById(R.id.image_xianxialiaotian)).setTag(info); 
		 ((ImageView) convertView.findViewById(R.id.image_xianxialiaotian)).setOnClickListener(mClickListener);
		 ((GridView) convertView.findViewById(R.id.gridviews)).setTag(info);
		 ((GridView) convertView.findViewById(R.id.gridviews)).setOnItemClickListener(mItemClickListener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayCodesPlayPage info = getItem(position);

		// A recycled row is rebound as is; a new row is inflated with a null root, so the layout's
		// root layout_* attributes are not applied.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mParent); // 载入布局
			convertView = inflater.inflate(R.layout.adapter_yiqiwan, null);
		}
		OnGetItem(convertView, info);
		return convertView;
	}

	/**
	 * A single listener serves every tappable row view, dispatching on the view id and reading the
	 * entry from the tag set in OnGetItem.
	 */
	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			// Row body tap opens the detail screen; the title and poster uid go through static
			// fields of YiQiWanXiangXiActivity while the id goes as an intent extra, and request
			// code 3 returns the result to the hosting activity.
			case R.id.xianxiahuodong: {
				GlobApplication applicationContext = (GlobApplication) mParent
						.getApplicationContext();

				PlayCodesPlayPage info = (PlayCodesPlayPage) v.getTag();
				Intent intent = new Intent();
				intent.putExtra("id", info.strID);
				YiQiWanXiangXiActivity.mstrFtitle = info.strTitle;
				YiQiWanXiangXiActivity.mstrTouid = info.strUid;
				intent.setClass(mParent.getApplicationContext().getApplicationContext(),
						YiQiWanXiangXiActivity.class);
				((Activity) mParent).startActivityForResult(intent, 3);
			}
				break;
			case R.id.btn_xianxiapinglun:
			{
				GlobApplication application = (GlobApplication) mParent.getApplicationContext();
				// A user counts as logged in when the login strID is non-null, non-empty and not
				// "0"; anyone else is sent to LoginActivity instead.
				if (application.GetLoginInfo().strID != null
						&& !"".equals(application.GetLoginInfo().strID)
						&& !"0".equals(application.GetLoginInfo().strID)) {
					PlayCodesPlayPage info = (PlayCodesPlayPage) v.getTag();
					// Besides the bundle of title, poster uid and activity id sent to the comment
					// screen, the entry itself is stored on the application under "YIQIWAN_INFO".
					application.SetActivityIntent("YIQIWAN_INFO", info);
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putString("评论邻里圈", "一起玩列表");
					mBundle.putString("一起玩的标题", info.strTitle);
					mBundle.putString("被评论人的id", info.strUid);
					mBundle.putString("活动的id", info.strID);
					mBundle.putString("评论一起玩", "一起玩");
					intent.putExtras(mBundle);
					intent.setClass(mActivity, PingLunOrCanYuActivity.class);
					((Activity) mParent).startActivityForResult(intent, 3);

				} else {
					Intent intent = new Intent();
					intent.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent);
				}
			}
				break;
			case R.id.btn_xianxiazan:

				GlobApplication application = (GlobApplication) mParent
						.getApplicationContext();
				if (application.GetLoginInfo().strID != null
						&& !"".equals(application.GetLoginInfo().strID)
						&& !"0".equals(application.GetLoginInfo().strID)) {
					GlobApplication App = (GlobApplication) mActivity
							.getApplication();
					if (App.GetLoginInfo().strID == null
							|| "".equals(App.GetLoginInfo().strID))
						Toast.makeText(mParent, "请您先登录", Toast.LENGTH_SHORT).show();
					else {

						PlayCodesPlayPage info = (PlayCodesPlayPage) v
								.getTag();
						
						// Sign-up window check: yyyy-MM-dd parses to midnight at the start of each
						// day, so the end date plus 86400000 ms (one day) keeps its whole last day
						// open; if strApplyEnd names day D, a tap is accepted from the start
						// date's midnight until the midnight that ends D.
						SimpleDateFormat df= new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
						//new Date()为获取当前系统时间 
						try {
							Date d1 = df.parse(info.strApplyStart.toString());
							Date d2 = df.parse(info.strApplyEnd.toString());
							Date nowdate = new Date();
							long temp = nowdate.getTime() - d1.getTime() ;
							long temp1 = nowdate.getTime() - (d2.getTime() + 86400000) ;
							if (temp >= 0 && temp1 <= 0){
								// Inside the window the id, price, capacity, current count and
								// title reach PlayPayActivity through its static fields before it
								// starts with request code 3.
								PlayPayActivity.mstrPid = info.strID;
								PlayPayActivity.mstrPidprice = info.strPrice;
								PlayPayActivity.mstrTotalrenshu = info.strPcount;
								PlayPayActivity.mstrYicanyurenshu = info.strIncount;
								PlayPayActivity.mstrGoods = info.strTitle;
									Intent intent = new Intent(); 
								intent.putExtra("一起玩参加", "一起玩参加");
									intent.setClass(
											mActivity,
											PlayPayActivity.class);
									((Activity) mParent)
											.startActivityForResult(intent, 3);
							} 
							else{
								Toast.makeText(mActivity, "不在报名时间内", Toast.LENGTH_LONG).show();   
							}
							
						} catch (Exception e) {
							// An unparseable or null date string ends here: the error is printed
							// and neither the pay screen nor a toast appears.
							System.out.println(e);
							e.printStackTrace();
						}
						 
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(mParent, LoginActivity.class);
					mParent.startActivity(intent);
				}
				break;
				case R.id.btn_xianxia_zhuanfa: {

					GlobApplication applicationzhuanfa = (GlobApplication) mParent
							.getApplicationContext();

					if (applicationzhuanfa.GetLoginInfo().strID != null
							&& !"".equals(applicationzhuanfa.GetLoginInfo().strID)
							&& !"0".equals(applicationzhuanfa.GetLoginInfo().strID)) {
						GlobApplication App = (GlobApplication) mActivity.getApplication();
						if (App.GetLoginInfo().strID == null
								|| "".equals(App.GetLoginInfo().strID))
							Toast.makeText(mParent, "请您先登录", Toast.LENGTH_SHORT).show();
						else {
						PlayCodesPlayPage info = (PlayCodesPlayPage) v.getTag();
						String mStrRedirectUrl ;
						// Share data is the title, strInfo, the raw strPic string and a redirect
						// address built from a fixed base plus the activity id.
						String mStrPicUrl =String.format("%s", info.strPic);
						 
							mStrRedirectUrl = String.format("%s%s%s",
									"http://community.example/public/", "play/activityview?key=",
									info.strID);
						Intent mIntent = new Intent();
						Bundle mBundle = new Bundle();
						mBundle.putString("title", info.strTitle);
						mBundle.putString("content", info.strInfo);
						mBundle.putString("imgurl", mStrPicUrl);
						mBundle.putString("redirecturl", mStrRedirectUrl);
						
						mIntent.putExtras(mBundle);
						mIntent.setClass(mActivity, SharedActivity.class);
						mActivity.startActivity(mIntent);
						// Opens the share screen with the activity_open enter animation and, with
						// 0, no exit animation for this screen.
						mActivity.overridePendingTransition(R.anim.activity_open, 0);
						}
					} else {
						Intent intent = new Intent();
						intent.setClass(mParent, LoginActivity.class);
						mParent.startActivity(intent); 
					}

					break;
				} 
			}

		}
		
	};
	
	/**
	 * Tapping a grid picture opens PhotoSwitchActivity at the tapped index, using the entry's
	 * strPicbig taken from the grid's tag rather than the thumbnail URLs shown in the grid.
	 */
	private OnItemClickListener mItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			switch (parent.getId()) {
			case R.id.gridviews: {

				PlayCodesPlayPage info = (PlayCodesPlayPage) parent.getTag();

				Intent intent = new Intent(mParent, PhotoSwitchActivity.class);
				intent.putExtra("PHOTOSWITCH_NAME", info.strPicbig);
				intent.putExtra("PHOTOSWITCH_URL", "");
				intent.putExtra("PHOTOSWITCH_CURSEL", position);
				mParent.startActivity(intent);
				break;
			}
			}
		}

	};
}
