/*
 * Backs a list view whose rows each show a date header, a text and the first picture of an item,
 * and a tap on a row opens a detail screen. Items are appended in batches, and each append
 * rebuilds a parallel list of date tips by walking every item in order and comparing its date with
 * today. A header is emitted only when it differs from the last header emitted, so neighbouring
 * items in the same bucket share one header. Row binding reads the tip at the same index as the
 * item. A click sets static fields on the detail activity before starting it.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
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
import com.welvozo.shequ.activity.taikongzhongzi.TaiKongZhongZiXiangXiActivity;
import com.welvozo.shequ.node.HouYuanMineTaiKongNode;
import com.welvozo.shequ.node.HouYuanMineTaiKongNode.HouYuanMineTaiKongInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class HouYuanMineTaiKongAdapter extends BaseAdapter {
	Context mParent;
	/**
	 * Items in display order; SetTips walks them in this order, so a header group forms from a run
	 * of neighbouring items that share a bucket.
	 */
	private List<HouYuanMineTaiKongInfo> mItemList = new LinkedList<HouYuanMineTaiKongNode.HouYuanMineTaiKongInfo>();
	/**
	 * Index-aligned with mItemList: an empty string means no header, otherwise a single label such
	 * as 今天 or 3月前, or a day|month pair built by GetTip.
	 */
	List<String> mTipList = new LinkedList<String>();

	public HouYuanMineTaiKongAdapter(Context context) {
		super();
		mParent = context;
	}

	public Activity getActivity() {
		return null;
	}

	public void AddListHouYuanMineTaiKongInfos(
			List<HouYuanMineTaiKongNode.HouYuanMineTaiKongInfo> listNodes) {
		// Tips are recomputed over the whole list and not just the new batch, so a new item whose
		// bucket matches the previous last item gets an empty tip.
		mItemList.addAll(listNodes);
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
		// A recycled row is reused when one is given; every view below is rewritten on each call,
		// so values from a previous position are replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_houyuan_minetaikong, null);
		}

		GetItem(position, convertView);
		return convertView;
	}

	void GetItem(final int position, View convertView) {
		final HouYuanMineTaiKongInfo item = (HouYuanMineTaiKongInfo) getItem(position);
		// An empty tip clears both header views so a reused row does not keep an older header.
		String strTip = mTipList.get(position);
		if (strTip.length() == 0) {
			((TextView) convertView.findViewById(R.id.tv_timeday)).setText("");
			((TextView) convertView.findViewById(R.id.tv_time)).setText("");
		} else {
			// The pipe is escaped because split takes a regex. A one-part tip goes to tv_timeday
			// alone, while a GetTip result such as 05|三月 puts 05 in tv_timeday and 三月 in tv_time.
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
				.setText(item.mstrCotent);

		String strImgPath = item.mstrPic;
		String strPic[] = new String[strImgPath.length()];
		// Pictures are a comma-separated list and only the first is shown, so a.jpg,b.jpg loads
		// a.jpg; without a comma the whole string is the single path.
		if (strImgPath.contains(",")) {
			strPic = strImgPath.split(",");
		} else {
			strPic = new String[] { strImgPath };
		}
		if (!"".equals(strImgPath) && strImgPath != null) {
			((ImageView) convertView.findViewById(R.id.iv_newspic))
					.setVisibility(View.VISIBLE);
			// The library fetches the image by URL into the view and shows the given drawable as a
			// placeholder.
			UrlImageViewHelper.setUrlDrawable(
					(ImageView) convertView.findViewById(R.id.iv_newspic),
					strPic[0], R.drawable.nanjing025);
			((ImageView) convertView.findViewById(R.id.iv_newspic))
					.setScaleType(ImageView.ScaleType.FIT_XY);

		} else
			((ImageView) convertView.findViewById(R.id.iv_newspic))
					.setVisibility(View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Static fields on the detail activity are set before launch, and the id is also
				// sent as the id extra.
				TaiKongZhongZiXiangXiActivity.mstrSid = item.mstrId;
				TaiKongZhongZiXiangXiActivity.mstrSuid=item.mstrUid;
				Intent intent = new Intent();
				intent.setClass(mParent.getApplicationContext(),
						TaiKongZhongZiXiangXiActivity.class);
				intent.putExtra("id", item.mstrId);
				mParent.startActivity(intent);
			}
		});
	}

	/**
	 * Today and every item date go through the same yyyy-MM-dd format, so the time of day drops
	 * out and the difference is a whole number of 24-hour spans. Any parse failure ends the loop,
	 * and tips are kept only for the items before it.
	 */
	void SetTips() {
		try {
			mTipList.clear();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String strCurDate = df.format(new Date());
			Date curDate = df.parse(strCurDate);

			String strOldTitle = "";
			for (int i = 0; i < mItemList.size(); i++) {
				Date OldDate = df.parse(mItemList.get(i).mstrCate);
				// For an item two days old: 172,800,000 ms / 86,400,000 = 2, which gives 前天.
				long iDays = (curDate.getTime() - OldDate.getTime())
						/ (1000 * 60 * 60 * 24);
				// A gap of 0, 1 or 2 days maps to a fixed label. A repeat of the last emitted
				// label becomes an empty tip.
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

					// Older items are bucketed by calendar fields and not by elapsed days. A year
					// gap above 1 gives N年前, so a gap of 3 gives 3年前.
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
						// With a year difference of 1, twelve months are added (current month 02,
						// item month 11 gives 3). A difference of 1 or less ends in a day|month tip.
						int iMonthDiff = iYearDiff * 12 + Integer.parseInt(strCurMonth)
								- Integer.parseInt(strMonth);
						// A month gap above 1 gives N月前. A gap of 0 or 1 falls through to an
						// explicit day|month tip.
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
		// Starts with the day digits unchanged, adds a pipe, then the month in Chinese text, so 07
		// and 11 give 07|十一月. A month outside 1 to 12 leaves just the day and the pipe, and a
		// non-numeric month makes parseInt throw.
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
