/*
 * Fills a list view with posts, each row showing a date header, the post text and the first
 * picture of the post. A tap on a row opens the post detail screen. Each batch appended through
 * AddListHouYuanMineTieInfos triggers SetTips, which walks all items in order and builds one tip
 * per item. A tip is empty when its bucket (today, yesterday, the day before, N years ago, N
 * months ago, or day|month) matches the last header emitted. getView binds the item and the tip at
 * the same index. A click passes the post id and user id through static fields of the detail
 * activity.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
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
import com.welvozo.shequ.node.HouYuanMineTieNode;
import com.welvozo.shequ.node.HouYuanMineTieNode.HouYuanMineTieInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class HouYuanMineTieZiAdapter extends BaseAdapter {
	Context mParent;
	List<HouYuanMineTieInfo> mItemList = new LinkedList<HouYuanMineTieInfo>();
	List<String> mTipList = new LinkedList<String>();

	public HouYuanMineTieZiAdapter(Context context) {
		super();
		mParent = context;
	}

	/**
	 * Returns the live backing list and not a copy, so changes made by a caller show up in
	 * getCount and getItem.
	 */
	public List<HouYuanMineTieInfo> getmItemList() {
		return mItemList;
	}

	/**
	 * Replaces the backing list outright; mTipList is rebuilt only when a batch is appended.
	 */
	public void setmItemList(List<HouYuanMineTieInfo> mItemList) {
		this.mItemList = mItemList;
	}

	public void AddListHouYuanMineTieInfos(
			List<HouYuanMineTieNode.HouYuanMineTieInfo> NodesList) {
		// The tips for the whole list are recomputed after each append so that headers stay
		// grouped across batch boundaries.
		mItemList.addAll(NodesList);
		SetTips();
	}

	public void RemoveAll() {
		mItemList.clear();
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
		return position;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is supplied; binding then overwrites
		// every field.
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_houyuan_minetiezi, null);
		}
		GetItem(position, convertView);
		return convertView;
	}

	void GetItem(final int position, View convertView) {
		final HouYuanMineTieInfo item = (HouYuanMineTieInfo) getItem(position);
		// The tip at this index drives both header views, and an empty tip blanks them for reuse.
		String strTip = mTipList.get(position);
		if (strTip.length() == 0) {
			((TextView) convertView.findViewById(R.id.tv_timeday)).setText("");
			((TextView) convertView.findViewById(R.id.tv_time)).setText("");
		} else {
			// A regex split on an escaped pipe: a GetTip value such as 12|一月 fills both views, and
			// a single label fills tv_timeday only.
			String[] strTips = strTip.split("\\|");
			if (strTips.length == 1) {
				((TextView) convertView.findViewById(R.id.tv_timeday))
						.setText(strTip);
				((TextView) convertView.findViewById(R.id.tv_time)).setText("");
			} else {
				((TextView) convertView.findViewById(R.id.tv_time))
						.setText(strTips[1]);
				((TextView) convertView.findViewById(R.id.tv_timeday))
						.setText(strTips[0]);
			}
		}
		((TextView) convertView.findViewById(R.id.tv_content))
				.setText(item.strContent);
		// 帖子图片，取第一张
		String strImgPath = item.strPic;
		// Splitting is done up front and only the first path is loaded, so x.png,y.png shows
		// x.png. An empty string hides the image view.
		String[] strSp = strImgPath.split(",");
		if ("".equals(strImgPath)) {
			((ImageView) convertView.findViewById(R.id.iv_tiezipic))
					.setVisibility(View.GONE);
		} else {
			((ImageView) convertView.findViewById(R.id.iv_tiezipic))
					.setVisibility(View.VISIBLE);
			// The picture is loaded by URL, and the given drawable is shown until the image is
			// ready.
			UrlImageViewHelper.setUrlDrawable(
					(ImageView) convertView.findViewById(R.id.iv_tiezipic),
					strSp[0], R.drawable.wqmorenpic);
			((ImageView) convertView.findViewById(R.id.iv_tiezipic))
					.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail activity receives the post id and user id only through these static
				// fields, since no extra is put on the intent.
				LinJuShuoXiangXiActivity.mstrSid = item.strId;
				LinJuShuoXiangXiActivity.mstrSuid=item.strUid;
				Intent intent = new Intent();
				intent.setClass(mParent.getApplicationContext(),
						LinJuShuoXiangXiActivity.class);
				mParent.startActivity(intent);
			}
		});
	}

	/**
	 * mTipList is rebuilt from the start. Dates are normalised through yyyy-MM-dd so only whole
	 * days count. Items are compared in list order, and strOldTitle holds the last header emitted.
	 */
	void SetTips() {
		try {
			mTipList.clear();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String strCurDate = df.format(new Date());
			Date curDate = df.parse(strCurDate);

			String strOldTitle = "";
			for (int i = 0; i < mItemList.size(); i++) {
				Date OldDate = df.parse(mItemList.get(i).strCdate);
				// For an item one day old: 86,400,000 / 86,400,000 = 1, which gives 昨天.
				long iDays = (curDate.getTime() - OldDate.getTime())
						/ (1000 * 60 * 60 * 24);
				if (iDays == 0) {
					if (strOldTitle.equals("今天")) {
						mTipList.add("");
					} else {
						mTipList.add("今天");
						strOldTitle = "今天";
					}
				} else if (iDays == 1) {
					if (strOldTitle.equals("昨天")) {
						mTipList.add("");
					} else {
						mTipList.add("昨天");
						strOldTitle = "昨天";
					}
				} else if (iDays == 2) {
					if (strOldTitle.equals("前天")) {
						mTipList.add("");
					} else {
						mTipList.add("前天");
						strOldTitle = "前天";
					}
				} else {
					SimpleDateFormat YearFormat = new SimpleDateFormat("yyyy");// 设置日期格式
					SimpleDateFormat MonthFormat = new SimpleDateFormat("MM");// 设置日期格式
					SimpleDateFormat DayFormat = new SimpleDateFormat("dd");// 设置日期格式

					String strYear = YearFormat.format(OldDate);
					String strMonth = MonthFormat.format(OldDate);
					String strDay = DayFormat.format(OldDate);

					String strCurYear = YearFormat.format(curDate);
					String strCurMonth = MonthFormat.format(curDate);
					String strCurDay = DayFormat.format(curDate);

					// A year gap above 1 gives a header such as 2年前. Smaller gaps are measured in
					// months.
					int iYearDiff = Integer.parseInt(strCurYear)
							- Integer.parseInt(strYear);
					if (iYearDiff > 1) {
						String strTitle = iYearDiff + "年前";
						if (strOldTitle.equals(strTitle)) {
							mTipList.add("");
						} else {
							mTipList.add(strTitle);
							strOldTitle = strTitle;
						}
					} else {
						// After a one-year gap twelve months are added (current 01, item 12
						// gives 1), which leads to a day|month tip.
						int iMonthDiff = iYearDiff * 12 + Integer.parseInt(strCurMonth)
								- Integer.parseInt(strMonth);
						// A gap of 3 months gives 3月前. A gap of 0 or 1 switches to an explicit
						// day|month tip.
						if (iMonthDiff > 1) {
							String strTitle = iMonthDiff + "月前";
							if (strOldTitle.equals(strTitle)) {
								mTipList.add("");
							} else {
								mTipList.add(strTitle);
								strOldTitle = strTitle;
							}
						} else {
							String strTip = GetTip(strMonth, strDay);
							if (strOldTitle.equals(strTip)) {
								mTipList.add("");
							} else {
								mTipList.add(strTip);
								strOldTitle = strTip;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 返回tip（日|月份）
	 * 
	 * @param strMonth
	 * @param strDay
	 * @return String
	 */
	public String GetTip(String strMonth, String strDay) {
		// The day comes first, then a pipe and the Chinese month name, so 09 and 3 give 09|三月.
		String strRet = strDay;
		strRet += "|";
		int iMonth = Integer.parseInt(strMonth);
		switch (iMonth) {
		case 1:
			strRet += "一月";
			break;
		case 2:
			strRet += "二月";
			break;
		case 3:
			strRet += "三月";
			break;
		case 4:
			strRet += "四月";
			break;
		case 5:
			strRet += "五月";
			break;
		case 6:
			strRet += "六月";
			break;
		case 7:
			strRet += "七月";
			break;
		case 8:
			strRet += "八月";
			break;
		case 9:
			strRet += "九月";
			break;
		case 10:
			strRet += "十月";
			break;
		case 11:
			strRet += "十一月";
			break;
		case 12:
			strRet += "十二月";
			break;
		}
		return strRet;
	}

}
