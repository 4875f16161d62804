/*
 * Backs a list of community news rows stored in mlist. getView reuses or inflates a row and fills
 * it with the comment text, the title, a formatted publish time and a thumbnail loaded by URL.
 * SetListItems then attaches a click handler that launches CommunityNewsCountActivity for a
 * result. Before launching, the handler stores the row's position in a static field of that
 * activity. AddPinLunCount and AddZanCount rewrite one row's count strings and refresh the list.
 * addAll and RemoveAll change mlist without notifying, so the caller has to call
 * notifyDataSetChanged itself.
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
import com.welvozo.shequ.activity.aishequ.CommunityNewsCountActivity;
import com.welvozo.shequ.activity.mycommunity.AllFunctionsActivity;
import com.welvozo.shequ.node.CommunityNewsNode.CommunityNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CommunityNewsAdapter extends BaseAdapter {
	
	/**
	 * Every positional lookup reads this list, and getItem casts its entries to CommunityNode;
	 * setMlist swaps in the caller's list object instead of copying it.
	 */
	public List<CommunityNode> mlist = new LinkedList<CommunityNode>();
	
	/**
	 * Each getView call overwrites this with the bound row's strPiclittle, so it holds the URL of
	 * whichever row was bound last.
	 */
	public String imgPath = "";
	Context mContext;
	
	public CommunityNewsAdapter(Context mContext){
		super();
		this.mContext = mContext;
	}
	
	public Activity getActivity() 
    {
		return null;
    }
	
	public List<CommunityNode> getMlist() {
		return mlist;
	}

	public void setMlist(List<CommunityNode> mlist) {
		this.mlist = mlist;
	}
	
	public void addAll(List<CommunityNode> listnodes){
		mlist.addAll(listnodes);
	}
	
	public void RemoveAll(){
		mlist.clear();
	}
	
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The listener captures this position and node at bind time; because rows are recycled, each
	 * getView call replaces the listener so a reused view opens the item now shown in it.
	 */
	void SetListItems(final int position,final View convertView){
		final CommunityNode node= (CommunityNode) getItem(position);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CommunityNewsCountActivity.class);
				intent.putExtra("id", node.strId);
				// The static field is set before startActivityForResult, so the value is already
				// in place when the activity starts.
				CommunityNewsCountActivity.miPosition = position;
				// Disabling the row blocks repeated taps while the activity opens; the next bind
				// calls setOnClickListener, which makes the view clickable again.
				convertView.setClickable(false);
				((Activity)mContext).startActivityForResult(intent, AllFunctionsActivity.mishequRequestCode);
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(null == convertView){
			convertView =LayoutInflater.from(mContext).inflate(R.layout.adapter_mynews, null); 
		}
		
		CommunityNode node = (CommunityNode) getItem(position);
		((TextView)convertView.findViewById(R.id.txt_njgz_coment)).setText(node.strComment);
		
		if(node.strTitle !=null && node.strTitle.trim()!=""){
			((TextView)convertView.findViewById(R.id.txt_nanjing_title)).setText(node.strTitle);
		}
		
		if(node.strCdate !=null && node.strCdate.trim()!=""){
			// The stored date must match this pattern; on a ParseException the trace is printed
			// and the date text keeps whatever the recycled row showed.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			try {
				Date newsDate = df.parse(node.strCdate);
				
				// These four branches pad the hour and the minute with a leading zero when either
				// is below 10, so 9:05 shows as "09 : 05" and 14:07 as "14 : 07". The year gets
				// 1900 added and the month 1 added, because Date counts them from those bases; the
				// day is never padded.
				if(newsDate.getMinutes()<10&&newsDate.getHours()<10){
					((TextView)convertView.findViewById(R.id.txt_njgz_date)).setText(
							newsDate.getYear()+1900+"年"+(newsDate.getMonth()+1)+
							"月"+newsDate.getDate()+"日   0"+
							newsDate.getHours()+" : "+"0"+
							newsDate.getMinutes()+"发布");
				}else if(newsDate.getMinutes()<10&&newsDate.getHours()>=10){
					((TextView)convertView.findViewById(R.id.txt_njgz_date)).setText(
							newsDate.getYear()+1900+"年"+(newsDate.getMonth()+1)+
							"月"+newsDate.getDate()+"日   "+
							newsDate.getHours()+" : "+"0"+
							newsDate.getMinutes()+"发布");
				}else if(newsDate.getMinutes()>=10&&newsDate.getHours()<10){
					((TextView)convertView.findViewById(R.id.txt_njgz_date)).setText(
							newsDate.getYear()+1900+"年"+(newsDate.getMonth()+1)+
							"月"+newsDate.getDate()+"日   0"+
							newsDate.getHours()+" : "+
							newsDate.getMinutes()+"发布");
				}else if(newsDate.getMinutes()>=10&&newsDate.getHours()>=10){
					((TextView)convertView.findViewById(R.id.txt_njgz_date)).setText(
							newsDate.getYear()+1900+"年"+(newsDate.getMonth()+1)+
							"月"+newsDate.getDate()+"日   "+
							newsDate.getHours()+" : "+
							newsDate.getMinutes()+"发布");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		imgPath = node.strPiclittle;
		// The row shows the nanjing025 resource until the image at imgPath has loaded.
		UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.img_njgz),imgPath,R.drawable.nanjing025);
		((ImageView)convertView.findViewById(R.id.img_njgz)).setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		SetListItems(position,convertView);
		
		return convertView;
	}
	
	/**
	 * Parsing and reformatting normalises the count to a plain decimal, so "007" becomes "7". A
	 * null or empty value is ignored, while text that is not numeric throws NumberFormatException.
	 */
	public void AddPinLunCount(String strComent,int iPosition){
		// 评论数
		if (strComent != null && !strComent.equals("")) {
			mlist.get(iPosition).strComment = String.format("%d",Integer.parseInt(strComent));
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Unlike AddPinLunCount, this has no empty check, so a null or empty strZan reaches
	 * Integer.parseInt and throws.
	 */
	public void AddZanCount(String strZan,int iPosition){
		// 赞数
		mlist.get(iPosition).strZan = String.format("%d",Integer.parseInt(strZan));
		notifyDataSetChanged();
	}
}
