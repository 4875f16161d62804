/*
 * Shows the user's activity posts as a list whose rows are grouped under relative date headers.
 * Adding items appends them and rebuilds mTipList through SetTips, which holds one date label per
 * item in the same order. getView reads the label at the row's position, splits a day|month label
 * across two text fields and loads the first picture of a comma-separated list. Tapping a row
 * opens the post detail screen with the item's id.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.yiqiwan.ShaiXiangXiActivity;
import com.welvozo.shequ.node.HouYuanMineActivityNode.HouYuanMineActivityInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class HouYuanMineActivityiAdapter extends BaseAdapter{
	 
	/**
	 * Context used to inflate rows and to start the detail activity.
	 */
	Context mParent;
	
	public HouYuanMineActivityiAdapter(Context context)
	{
		mParent = context;
	}
	
	public Activity getActivity(){
		return null;
	}
	
	/**
	 * Row data; mTipList must be rebuilt after any change so that its indexes line up with these
	 * items.
	 */
	private List<HouYuanMineActivityInfo> mItemList = new LinkedList<HouYuanMineActivityInfo>();
	
	public void AddListHouYuanMineActivityInfos(List<HouYuanMineActivityInfo> listNodes)
	{
		mItemList.addAll(listNodes);
	    // Labels are recomputed over the whole list, not just the new items, so date groups merge
	    // across pages.
	    SetTips();
	}
	
	/**
	 * Clears the items but leaves mTipList as it is; the next add rebuilds it.
	 */
	public void RemoveAll()
	{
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

	@SuppressLint("CutPasteId") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_houyuan_minehuodong,null);
		}
		
		GetItem(position,convertView);
		return convertView;
	}
	
	@SuppressLint("SimpleDateFormat") void GetItem(final int position,View convertView)
	{
		final HouYuanMineActivityInfo item = (HouYuanMineActivityInfo)getItem(position);
		
		//设置日期
		String strTip = mTipList.get(position);
		// An empty tip marks a row that continues a date group, so both date fields are blanked.
		if ( strTip.length() == 0 )
		{
			((TextView)convertView.findViewById(R.id.tv_timeday)).setText("");
			((TextView)convertView.findViewById(R.id.tv_time)).setText("");
		}
		else
		{
			// A GetTip label has the form day|month, so "07|三月" puts 07 in tv_timeday and 三月 in
			// tv_time. Relative labels such as 今天 contain no bar and go whole into tv_timeday.
			String[] strTips = strTip.split("\\|");
			if ( strTips.length == 1 )
			{ 
				((TextView)convertView.findViewById(R.id.tv_timeday)).setText(strTip);
				((TextView)convertView.findViewById(R.id.tv_time)).setText("");
			}
			else
			{ 
				((TextView)convertView.findViewById(R.id.tv_time)).setText(strTips[1]);
				((TextView)convertView.findViewById(R.id.tv_timeday)).setText(strTips[0]);
			}
		}
		//设置内容
		((TextView)convertView.findViewById(R.id.tv_content)).setText(item.mstrTitle);
		
		String strPic[];
		String strImgPath = item.mstrPic;
		String strResult[] = new String[strImgPath.length()];
		
		//分割字符串:[,]
		if (strImgPath.contains(","))
			strPic = strImgPath.split(",");
		else
			strPic = new String[]{ strImgPath };
		// Splitting on commas means "a.jpg,b.jpg" loads only a.jpg, while a value with no comma is
		// used whole.
		strResult = strPic;
		
		 // An empty picture string hides the image view, so rows without pictures take no image
		 // space.
		 if( !"".equals(strImgPath) && strImgPath != null )
		 {
			((ImageView)convertView.findViewById(R.id.iv_newspic)).setVisibility(View.VISIBLE);
			//加载第一张图片
			UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.iv_newspic),
					strResult[0],
					R.drawable.nanjing025);
			((ImageView)convertView.findViewById(R.id.iv_newspic)).setScaleType(ScaleType.FIT_XY);
		 } 
		 else
		 {
			((ImageView)convertView.findViewById(R.id.iv_newspic)).setVisibility(View.GONE);
		 }
		 
		 //跳转至晒晒详情页面 
		 convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mParent.getApplicationContext(),ShaiXiangXiActivity.class);
				//传递活动ID
				intent.putExtra( "id", item.mstrId );
				mParent.startActivity( intent );
			}
		}); 
	}
	
    /**
     * One label per item, aligned by index with mItemList; an empty string marks a row that
     * continues the label of the row above.
     */
    List<String> mTipList = new LinkedList<String>(); 
    /**
     * Both dates are cut to yyyy-MM-dd, so dividing the millisecond difference by 86400000 counts
     * whole days: 0 is "今天", 1 is "昨天", 2 is "前天". Older items use a calendar year difference
     * above 1, as in "3年前". Otherwise a month difference above 1 applies, so month 5 minus month 2
     * gives "3月前". Anything else goes to GetTip. A one-year gap adds twelve months, so
     * December against January gives 1 and falls to GetTip. A label equal to the previous row's
     * becomes "", so only the first row of a run shows it, and only adjacent rows merge. Any parse
     * error stops the loop and leaves the list short.
     */
    void SetTips(){
    	try
    	{
    		mTipList.clear();
    		//1.当前的时间
    		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");  
    		String strCurDate = df.format( new Date() );
			Date curDate = df.parse( strCurDate );
			// Holds the last label actually shown, which each new label is compared against so
			// that repeats are blanked.
			String strOldTitle = "";
    		for ( int i = 0; i < mItemList.size(); i++ )
    		{
    			//2.旧的时间
    			Date OldDate = df.parse( mItemList.get(i).mstrCdate );
    			long iDays =  ((curDate.getTime() - OldDate.getTime())/(24*60*60*1000));
    			if ( iDays == 0 )
    			{
    				//今天
    				if(strOldTitle.equals("今天"))
    				{
    					mTipList.add("");
    					continue;
    				}
    				mTipList.add("今天");
    				strOldTitle = "今天";
    			}
    			else if ( iDays == 1 )
    			{
    				//昨天
    				if(strOldTitle.equals("昨天"))
    				{
    					mTipList.add("");
    					continue;
    				}
    				mTipList.add("昨天");
    				strOldTitle = "昨天";
    			}
    			else if ( iDays == 2 )
    			{
    				//前天
    				if(strOldTitle.equals("前天"))
    				{
    					mTipList.add("");
    					continue;
    				}
    				mTipList.add("前天");
    				strOldTitle = "前天";
    			}
    			else
    			{
    				// Year, month and day are formatted as strings and then parsed to ints to
    				// compute the differences.
    				SimpleDateFormat YearFormat = new SimpleDateFormat("yyyy");
    				SimpleDateFormat MonthFormat = new SimpleDateFormat("MM");
    				SimpleDateFormat DayFormat = new SimpleDateFormat("dd");
    				//旧时间 年月日
    				String strYear = YearFormat.format( OldDate );
    				String strMonth = MonthFormat.format( OldDate );
    				String strDay = DayFormat.format( OldDate );
    				
    				//当前时间 年月日
    				String strCurYear = YearFormat.format( curDate );
    				String strCurMonth = MonthFormat.format( curDate );
    				String strCurDay = DayFormat.format( curDate );
    				 
    				// A year difference of 1 goes to the month check with twelve months added, so
    				// current month 02 against old month 11 gives 12 + 2 - 11 = 3 and the label
    				// "3月前".
    				int iYearDiff = Integer.parseInt(strCurYear) - Integer.parseInt(strYear);
    				if (iYearDiff > 1){
    					String strTitle =  iYearDiff + "年前"; 
    					if(strOldTitle.equals(strTitle))
        				{
        					mTipList.add("");
        					continue;
        				}
	    				mTipList.add(  strTitle);
	    				strOldTitle = strTitle;
	    				
    				}else{
    					int iMonthDiff = iYearDiff * 12 + Integer.parseInt( strCurMonth ) - Integer.parseInt( strMonth );
    					// A month difference of 0 or 1 falls through to GetTip, so items from this
    					// month or the previous one show their day and month name instead.
    					if (iMonthDiff > 1)
    					{
    						String strTitle = iMonthDiff + "月前";
    						if(strOldTitle.equals(strTitle))
            				{
            					mTipList.add("");
            					continue;
            				}
        					mTipList.add(  strTitle);
        					strOldTitle = strTitle;
    					}
    					else
    					{
    						//月份转换
    						String strTip = GetTip( strMonth , strDay );
    						if(strOldTitle.equals( strTip ))
            				{
            					mTipList.add("");
            					continue;
            				}
	    					mTipList.add(  strTip );
	    					strOldTitle = strTip;
    					}
    				}
    			}
    		}
    	}
    	catch( Exception e )
    	{
    		e.printStackTrace();
    	}
    	
    }
    
    /**
     * Builds a day|month label, so "05" and "03" give "05|三月". A month outside 1 to 12 leaves just
     * "05|", and a non-numeric month throws NumberFormatException, which SetTips catches.
     */
    public String GetTip( String strMonth , String strDay )
    {
    	String strTip = strDay;
    	 
    	strTip += "|";
    	
    	int iMonth = Integer.parseInt( strMonth );
    	switch ( iMonth )
    	{
    		case 1: strTip+="一月";break;
    		case 2: strTip+="二月";break;
    		case 3: strTip+="三月";break;
    		case 4: strTip+="四月";break;
    		case 5: strTip+="五月";break;
    		case 6: strTip+="六月";break;
    		case 7: strTip+="七月";break;
    		case 8: strTip+="八月";break;
    		case 9: strTip+="九月";break;
    		case 10: strTip+="十月";break;
    		case 11: strTip+="十一月";break;
    		case 12: strTip+="十二月";break;
    	}
    	 
    	return strTip;
    }
}
