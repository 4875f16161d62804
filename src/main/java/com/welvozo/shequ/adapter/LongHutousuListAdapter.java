/*
 * Shows complaint entries. AddItems and RemoveAll change the list and refresh the view at once.
 * getView inflates a row when none is recycled and passes it to SetListItems, which writes title,
 * date and user name and sets a click listener that opens ComplaintContentActivity with the
 * entry's id as the "id" extra. The date is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and,
 * when parsing succeeds, replaced by a text with Chinese year, month and day markers, an hour and
 * minute padded to two digits and the suffix "发布".
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.longhumingsheng.ComplaintContentActivity;
import com.welvozo.shequ.node.LongHuComplaintNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class LongHutousuListAdapter extends BaseAdapter
{	
	List<LongHuComplaintNode.ComplaintInfo>				mComplaintInfoList		= new LinkedList<LongHuComplaintNode.ComplaintInfo>();
	
	
	public List<LongHuComplaintNode.ComplaintInfo> getComplaintInfos()
	{
		// Returns the backing list itself, not a copy.
		return mComplaintInfoList;
	}
	
	public void AddItems(List<LongHuComplaintNode.ComplaintInfo> ComplaintInfoList)
	{
		mComplaintInfoList.addAll(ComplaintInfoList);
		// Observers are notified right away, so callers do not need to refresh the list
		// themselves.
		notifyDataSetChanged();
	}
	
	public void RemoveAll()
	{
		mComplaintInfoList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() 
	{
		return mComplaintInfoList.size();
		
	}

	@Override
	public Object getItem(int position)
	{
		return mComplaintInfoList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	void	SetListItems(int position, View convertView)
	{
		// The raw fields are written first; the date text is overwritten below only when it
		// parses.
		final LongHuComplaintNode.ComplaintInfo info = mComplaintInfoList.get(position);
		((TextView)convertView.findViewById(R.id.complaint_title)).setText(info.strTitle);
		((TextView)convertView.findViewById(R.id.complaint_date)).setText(info.strCdate);
		((TextView)convertView.findViewById(R.id.complaint_uname)).setText(info.strUanme);
		
		convertView.setOnClickListener(new View.OnClickListener()
		{	 
			@Override
			public void onClick(View v)
			{
				
			}
		});
		// Only this listener stays on the row, since it replaces the one set just above; it opens
		// the complaint details with the entry's id in the "id" extra.
		convertView.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(convertView.getContext().getApplicationContext(), ComplaintContentActivity.class);
				intent.putExtra("id", info.strID);
				convertView.getContext().startActivity(intent);
			}
		});
		if(info.strTitle != null && info.strTitle.trim() != "")
		{
			((TextView)convertView.findViewById(R.id.complaint_title)).setText(info.strTitle);
		}
		if(info.strCdate != null && info.strCdate.trim() != "")
		{
			// A date in any other format throws ParseException, and the raw string written earlier
			// stays on screen.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		    try 
		    {
		    	Date newsDate = format.parse(info.strCdate);
		    	TextView complaint_date = (TextView)convertView.findViewById(R.id.complaint_date);
		    	// Hour and minute are padded independently across the four branches; for example
		    	// hour 8 and minute 7 give "08 : 07", while hour 14 and minute 30 give "14 : 30".
		    	if(newsDate.getMinutes() < 10 && newsDate.getHours() < 10)
				{
		    		// getYear counts from 1900 and getMonth from 0, hence the +1900 and +1; month
		    		// and day are not padded.
		    		complaint_date.setText(newsDate.getYear()+1900+"年"+(newsDate.getMonth()+1)
		    				+"月"+newsDate.getDate()+"日"+"   "+"0"+newsDate.getHours()+" : "+"0"+
		    				newsDate.getMinutes()+"发布");
				}
		    	else if(newsDate.getMinutes() < 10 && newsDate.getHours() >= 10)
		    	{
		    		complaint_date.setText(newsDate.getYear()+1900+"年"+(newsDate.getMonth()+1)
		    				+"月"+newsDate.getDate()+"日"+"   "+newsDate.getHours()+" : "+"0"+
		    				newsDate.getMinutes()+"发布");
		    	}
		    	else if(newsDate.getMinutes() >= 10&& newsDate.getHours() < 10)
		    	{
		    		complaint_date.setText(newsDate.getYear()+1900+"年"+(newsDate.getMonth()+1)
		    				+"月"+newsDate.getDate()+"日"+"   "+"0"+newsDate.getHours()+" : "+
		    				newsDate.getMinutes()+"发布");
		    	}
		    	else
		    	{
					complaint_date.setText(newsDate.getYear()+1900+"年"+(newsDate.getMonth()+1)
							+"月"+newsDate.getDate()+"日"+"   "+newsDate.getHours()+" : "+
							newsDate.getMinutes()+"发布");
				}
			} 
		    catch (ParseException e)
		    {
				// Parse failures are only printed; the row keeps the unformatted date.
				e.printStackTrace();
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// No holder is cached, so SetListItems looks up its views again on every bind.
			convertView = inflater.inflate(R.layout.adapter_longhutousulist, null);
		}
		SetListItems(position, convertView);
		return convertView;
	}

}
