/*
 * Shows a list of HuanbaoNode items with title, comment count, formatted publish time and an
 * optional thumbnail, reusing row views through a HoldView tag. A tap starts
 * GreenHomeCountActivity for a result and records the tapped position in a static field of that
 * activity. AddPinLunCount and AddZanCount rewrite the comment or like count at a given position
 * and refresh the list. Items are appended with AddLinkedList, cleared with ResmoveList, or
 * replaced as a whole with setmList.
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
import com.welvozo.shequ.activity.greenhome.GreenHomeCountActivity;
import com.welvozo.shequ.node.GreenHomeNode;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class GreenHomeAdapter extends BaseAdapter{
	
	private List<GreenHomeNode.HuanbaoNode> mList = new LinkedList<GreenHomeNode.HuanbaoNode>();
	
	/**
	 * Holds the thumbnail path of the row that getView bound most recently.
	 */
	public String mstrimgPath="";
	
	public Activity getaActivity() {
		return null;
	}

	public List<GreenHomeNode.HuanbaoNode> getmList() {
		return mList;
	}
	
	public void setmList(List<GreenHomeNode.HuanbaoNode> mList) {
		// The given list is kept by reference rather than copied, so later changes made through
		// either reference are shared.
		this.mList = mList;
	}

	public void AddLinkedList(List<GreenHomeNode.HuanbaoNode> listnodes){
		int iSize = listnodes.size();
		for(int i = 0 ; i < iSize ; i++){
			mList.add(listnodes.get(i));
		}
	}
	
	public void ResmoveList(){	
		mList.clear();
	}


	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * 服务器时间转化
	 * 把传进来的Long型的时间转化为24小时制时间
	 */
	private String serverToClientTime(String times){
		// A null input gives an empty string, and an input that is not a whole number is returned
		// unchanged by the catch below.
		if (times == null) {
			times = "";
			return times;		
		}
		
		Calendar serverNow = Calendar.getInstance(); 
		try{
		// The input is read as seconds since the epoch. Appending "000" turns it into
		// milliseconds, so "1500000000" becomes 1500000000000.
		serverNow.setTime(new Date(Long.parseLong(times+"000")));
		}catch(NumberFormatException e){
			return times;
		}
		int serverYear = serverNow.get(Calendar.YEAR);
		int serverMonth = serverNow.get(Calendar.MONTH)+1;
		int serverDay = serverNow.get(Calendar.DAY_OF_MONTH);
		// 24小时制
		int serverHour = serverNow.get(Calendar.HOUR_OF_DAY); 
		 int serverMinute = serverNow.get(Calendar.MINUTE);
		 
		 // An hour or minute below 10 gets a leading zero, so 9 hours 5 minutes gives " 09:05"
		 // before the publish suffix. The hour uses a 24-hour clock in the device's default time
		 // zone.
		 if(serverMinute<10&&serverHour<10)
			 times= serverYear + "年"+ "0"+serverMonth +"月"+serverDay+"日"+" 0"+serverHour +":"+ "0"+serverMinute+"发布";
		 else if(serverMinute<10&&serverHour >=10)
			 times= serverYear + "年"+ serverMonth +"月"+serverDay+"日"+" "+serverHour +":0"+ serverMinute+"发布";
		 else if(serverMinute>=10&&serverHour <10)
			 times= serverYear + "年"+ serverMonth +"月"+serverDay+"日"+" 0"+serverHour +":"+ serverMinute+"发布";
		 else if(serverMinute >=10&&serverHour >=10)
			 times= serverYear + "年"+ serverMonth +"月"+serverDay+"日"+" "+serverHour +":"+ serverMinute+"发布";
		 else
			 times= serverYear + "年"+ serverMonth +"月"+serverDay+"日"+" "+serverHour +":"+ serverMinute+"发布";
		return times;
	}
	
	void SetListItems(final int position ,final View convertView){
		
		final GreenHomeNode.HuanbaoNode node =(GreenHomeNode.HuanbaoNode)getItem(position);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The row's context must be an Activity, because startActivityForResult is called
				// on it after a cast.
				Intent intent=new Intent();
				intent.setClass(convertView.getContext().getApplicationContext(), GreenHomeCountActivity.class);
				intent.putExtra("id", node.strId);
				// The Intent carries only the id, so the row index goes into a static field. It is
				// an index into this adapter's list, the same form that AddPinLunCount and
				// AddZanCount take.
				GreenHomeCountActivity.miPosition = position;
				((Activity)convertView.getContext()).startActivityForResult(intent,GreenHomeCountActivity.mihuanbjRequestCode);
				// After one tap the row ignores further taps until it is bound again. The
				// setOnClickListener call in the next getView makes the view clickable again.
				convertView.setClickable(false);
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		HoldView myholdView = null ;
		// A new row gets its holder stored as the view's tag. A recycled row leaves myholdView
		// null here and reads the holder back from the tag just below.
		if (convertView == null) 
		{	
			myholdView = new HoldView();
			convertView = ((LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_mynews, null);
			
			myholdView.mImgage = (ImageView)convertView.findViewById(R.id.img_njgz);
			myholdView.mStrtitle = (TextView)convertView.findViewById(R.id.txt_nanjing_title);
			myholdView.mStrdate = (TextView)convertView.findViewById(R.id.txt_njgz_date);
			convertView.setTag(myholdView);
		}
		
		if(myholdView == null){
		 myholdView = (HoldView)convertView.getTag();
		}
		
		 
		// The date view first gets the raw strCdate. When strCdate is non-null, the holder, which
		// points to the same view, then overwrites it with the formatted time.
		GreenHomeNode.HuanbaoNode node = (GreenHomeNode.HuanbaoNode)getItem(position);
		((TextView)convertView.findViewById(R.id.txt_njgz_coment)).setText(node.strComment);
		((TextView)convertView.findViewById(R.id.txt_njgz_date)).setText(node.strCdate);
		
		if (node.strTitle != null) {
			if(node.strTitle.trim() != "")
				myholdView.mStrtitle.setText(node.strTitle);
		}
		
		if(node.strCdate != null )
		{
			if(node.strCdate.trim() != "")
				myholdView.mStrdate.setText(serverToClientTime(node.strCdate));
		}
		
		// A null or empty thumbnail path hides the image view. Otherwise the view is shown and the
		// image loads from the URL, with nanjing025 shown until it arrives.
		mstrimgPath =  node.strPiclittle;
		if( mstrimgPath == null  ){
				((ImageView)convertView.findViewById(R.id.img_njgz)).setVisibility(View.GONE);
		}else if( mstrimgPath.equals("") ){
			((ImageView)convertView.findViewById(R.id.img_njgz)).setVisibility(View.GONE);
		}else{
			((ImageView)convertView.findViewById(R.id.img_njgz)).setVisibility(View.GONE);
			((ImageView)convertView.findViewById(R.id.img_njgz)).setVisibility(View.VISIBLE);
			UrlImageViewHelper.setUrlDrawable(myholdView.mImgage,
					mstrimgPath,R.drawable.nanjing025);
			myholdView.mImgage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		
		SetListItems(position,convertView);
		return convertView;
	}
	
	public void AddPinLunCount(String strComent,int iPosition){
		
	// The count is parsed and reformatted, so "007" is stored as "7". A non-numeric string throws
	// NumberFormatException, and iPosition must lie inside the list.
	mList.get(iPosition).strComment = String.format("%d",Integer.parseInt(strComent));
	
	notifyDataSetChanged();
	}
	
	public void AddZanCount(String strZan, int iPosition){
		mList.get(iPosition).strZan = String.format("%d", Integer.parseInt(strZan));
		
		notifyDataSetChanged();
		}
	/**
	 * Caches the row's image, title and date views, so a recycled row skips findViewById for them.
	 */
	class HoldView
	{	
		ImageView mImgage;
		TextView  mStrtitle;
		TextView  mStrdate;
	}
}
