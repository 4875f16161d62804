/*
 * Shows a list of news items grouped under date headers in an Android list view.
 * AddListHouYuanMineNewsInfos appends items and calls SetTips, which rebuilds mTipList so it holds
 * one header string per item at the same index. A header is either a relative word, an "N年前" or
 * "N月前" label, or a "day|month" pair built by GetTip. A header is blank when it matches the
 * previous one shown. GetItem reads an item and its header by position, fills the date and title
 * views and the first thumbnail, and sets a click handler that opens the news content screen.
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
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.node.HouYuanMineNewsNode;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class HouYuanMineNewsZiAdapter extends BaseAdapter{


	private List<HouYuanMineNewsNode.HouYuanMineNewsInfo> mItemList 
			= new LinkedList<HouYuanMineNewsNode.HouYuanMineNewsInfo>();
	/**
	 * Parallel to mItemList: entry i is the date header for item i, or "" when the header is not
	 * repeated.
	 */
	List<String> mTipList = new LinkedList<String>();
	Context mParent;

	public HouYuanMineNewsZiAdapter(Context context){
		this.mParent=context;
	}
	
	

	public Activity getActivity() {
		return null;
	}
	

	/**
	 * 
	 * @param listNodes 内容数据
	 */
	public void AddListHouYuanMineNewsInfos(List<HouYuanMineNewsNode.HouYuanMineNewsInfo> listNodes){
		// Every header is recomputed over the whole list, because whether an entry is blank
		// depends on the entries before it.
		mItemList.addAll(listNodes);
		SetTips();
	}
	
	/**
	 * 删除所有内容数据
	 */
	public void RemoveAll(){
		// Only the items are cleared; mTipList is rebuilt the next time items are added.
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

	@Override
	@SuppressLint("CutPasteId")
	public View getView(final int position, View convertView, ViewGroup parent) {
		

		// A recycled row is reused as is, and GetItem below overwrites all of its text, image
		// visibility and click handler.
		if (convertView == null) {
		convertView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_houyuan_minenews, null);					
		}

		GetItem(position,convertView);
		
		return convertView;
	}
	
	void GetItem(int position,View convertView){
	
		
		final HouYuanMineNewsNode.HouYuanMineNewsInfo item=
				(HouYuanMineNewsNode.HouYuanMineNewsInfo) getItem(position);
		
		// Relies on mTipList having an entry at this position, which SetTips provides after each
		// add.
		String strTip = mTipList.get(position);
		if (strTip.length() == 0){
			((TextView) convertView.findViewById(R.id.tv_timeday)).setText("");
			((TextView) convertView.findViewById(R.id.tv_time)).setText("");
		}
		else{
			// The bar is escaped because split takes a regular expression, in which a bare | means
			// alternation.
			String[] strTips = strTip.split("\\|"); 
			// A single-part header such as "今天" or "3年前" goes into the day view, and the month
			// view is blanked.
			if (strTips.length == 1){
				((TextView) convertView.findViewById(R.id.tv_timeday)).setText(strTip);
				((TextView) convertView.findViewById(R.id.tv_time)).setText("");
			}
			else{
				((TextView) convertView.findViewById(R.id.tv_time)).setText(strTips[1]);
				((TextView) convertView.findViewById(R.id.tv_timeday)).setText(strTips[0]);
			}
		}
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.mstrTitle);

		// mstrPiclittle may hold several comma-separated picture paths; only the first one is
		// shown.
		String strImgPath = item.mstrPiclittle;
		String[] ss = new String[strImgPath.length()];
		String[] strPic;
		if (strImgPath.contains(",")){
			strPic = strImgPath.split(",");
		}
		else{
			strPic = new String[]{strImgPath};
		}
		// For a non-empty path, the image view is made visible and loads strPic[0] with a
		// placeholder drawable and FIT_XY scaling; for an empty path it is hidden.
		if (!"".equals(strImgPath)&&strImgPath!=null){
			((ImageView) convertView.findViewById(R.id.iv_newspic)).setVisibility(View.VISIBLE);
			UrlImageViewHelper.setUrlDrawable(((ImageView)convertView.findViewById(R.id.iv_newspic)), strPic[0],R.drawable.nanjing025);
			((ImageView)convertView.findViewById(R.id.iv_newspic)).setScaleType(ImageView.ScaleType.FIT_XY);
		}
		else{
			((ImageView) convertView.findViewById(R.id.iv_newspic)).setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The static flag is set before the screen starts, alongside the item's id passed
				// as the "id" extra.
				MyNewsContentActivity.mbbooMineNews=true;
				Intent intent = new Intent();
			 	intent.setClass(mParent.getApplicationContext(), MyNewsContentActivity.class);
				intent.putExtra("id", item.mstrId);
				mParent.startActivity(intent);
			}
		});

	}
	
	void SetTips()
	{
		 // Walks the items in list order and appends exactly one header per item, keeping the last
		 // non-blank header in strOldTitle so that a run of equal headers shows only once.
		 try {

			 mTipList.clear();
 		
			 DateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
			 String strCurDate =df.format(new Date());// 获取当前时间     
	
			 // Formatting today and parsing it back drops the time of day, so both dates are
			 // midnight and their difference is a whole number of days.
			 Date curDate = df.parse(strCurDate);//获取当前时间
			 
			 String strOldTitle = "";
             for (int i = 0; i < mItemList.size(); i++){ 
            	 String input = mItemList.get(i).mstrCdate;
            	 Date OldDate = df.parse(input);
             
				 // For example, an item dated the day before today gives iDays 1 and the header
				 // "昨天".
				 long iDays = (curDate.getTime() - OldDate.getTime())/(24*60*60*1000);
				 if (iDays == 0){
					 String strTitle = "今天";
					 // Only a repeat of the most recent header is blanked; the same header after a
					 // different one is shown again.
					 if (strOldTitle.equals(strTitle)){
						 mTipList.add("");
					 }
					 else{
						 mTipList.add(strTitle);
						 strOldTitle = strTitle;
					 }
				 }
				 else if (iDays == 1){
					 String strTitle = "昨天";
					 if (strOldTitle.equals(strTitle)){
						 mTipList.add("");
					 }
					 else{
						 mTipList.add(strTitle);
						 strOldTitle = strTitle;
					 }					 
				 }
				 else if (iDays == 2){
					 String strTitle = "前天";
					 if (strOldTitle.equals(strTitle)){
						 mTipList.add("");
					 }
					 else{
						 mTipList.add(strTitle);
						 strOldTitle = strTitle;
					 }					 
				 }
				 else{
					 SimpleDateFormat YearFormat = new SimpleDateFormat("yyyy");
					 SimpleDateFormat MonthFormat = new SimpleDateFormat("MM");
					 SimpleDateFormat DayFormat = new SimpleDateFormat("dd");
					 String strYear = YearFormat.format(OldDate);
					 String strMonth = MonthFormat.format(OldDate);
					 String strDay = DayFormat.format(OldDate);
					 String strCurYear = YearFormat.format(curDate);
					 String strCurMonth = MonthFormat.format(curDate);
					 String strCurDay = DayFormat.format(curDate);
					 // The comparison uses calendar numbers, not elapsed time. With a year
					 // difference of 1, twelve months are added, so current month 2 and item
					 // month 11 give iMonthDiff = 3.
					 int iYearDiff = Integer.parseInt(strCurYear) - Integer.parseInt(strYear);
					 // Calendar years more than one apart give a header such as "3年前", regardless
					 // of month.
					 if (iYearDiff > 1){
						 String strTitle = "" + iYearDiff + "年前";
						 if (strOldTitle.equals(strTitle)){
							 mTipList.add("");
						 }
						 else{
							 mTipList.add(strTitle);
							 strOldTitle = strTitle;
						 }							 
					 }
					 else{
						 int iMonthDiff = iYearDiff * 12 + Integer.parseInt(strCurMonth) - Integer.parseInt(strMonth);
						 // A month difference of 0 or 1 falls through to a day-and-month header
						 // from GetTip.
						 if (iMonthDiff >1 ){
							 String strTitle = "" + iMonthDiff + "月前";
							 if (strOldTitle.equals(strTitle)){
								 mTipList.add("");
							 }
							 else{
								 mTipList.add(strTitle);
								 strOldTitle = strTitle;
							 }							 
						 }
						 else{
							 String strTitle; 
							// For example, month "03" and day "07" give "07|三月", which GetItem
							// splits into the day view "07" and the month view "三月".
							strTitle = GetTip(strMonth,strDay);
							 if (strOldTitle.equals(strTitle)){
								 mTipList.add("");
							 }
							 else{
								 mTipList.add(strTitle);
			    				 strOldTitle = strTitle;
							 }								 
						 }	   
					 }
				 }              
            }
        } catch (Exception e) {
              // A date that fails to parse ends the loop, leaving mTipList with headers only for
              // the items before it.
              e.printStackTrace();
        }
		
	}
	
	/**
	 * Builds the "day|month name" header from the two-digit day and month strings.
	 */
	public String GetTip(String strMonth,String strDay)
	{
		String strRet = strDay;
		strRet += "|";
        // parseInt accepts the leading zero, so "03" becomes 3. A value outside 1 to 12 adds no
        // month name, which leaves "07|". split then drops the trailing empty part, so GetItem
        // shows "07|" whole in the day view.
        int iMonth = Integer.parseInt(strMonth);
        switch (iMonth)
        {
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
