/*
 * Lists news items in a ListView, each row showing a title, a comment count, a formatted publish
 * time and a thumbnail loaded from a URL. Callers append pages with AddListNJNewsNodes or swap the
 * backing list with setmItemList. getView reuses rows through a view holder stored in the row's
 * tag. Tapping a row records its position in a static field of the content activity and starts
 * that activity for a result. AddPinLunCount and AddZanCount write new counts into the row at a
 * given position and refresh the list.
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
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.node.NewsNJPageNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class NanjingGuanZhuAdapter extends BaseAdapter {
	private List<NewsNJPageNode.NJEyeNode> mItemList;
	
	/**
	 * Holds only the thumbnail URL of the most recently bound row, because each getView call
	 * overwrites it.
	 */
	private String imgPath = "";

	public Activity getActivity(){
		return null;
		
	}
	public List<NewsNJPageNode.NJEyeNode> getmItemList() {
		return mItemList;
	}
	public void setmItemList(List<NewsNJPageNode.NJEyeNode> mItemList) {
		this.mItemList = mItemList;
	}
	public NanjingGuanZhuAdapter() {
		mItemList = new LinkedList<NewsNJPageNode.NJEyeNode>();
	}
	/**
	 * Appends without calling notifyDataSetChanged, so the caller must refresh the list
	 * afterwards.
	 */
	public void AddListNJNewsNodes(List<NewsNJPageNode.NJEyeNode> listNodes)
	{
		int iSize = listNodes.size();
		for (int i=0; i<iSize; ++i)
		{
			mItemList.add(listNodes.get(i));
		}
	}
	/**
	 * Also leaves the refresh to the caller.
	 */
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
	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	class HoldView {
		TextView txt_title;
		TextView txt_njgz_date;
		ImageView img_njgz;
		TextView txt_njgz_coment;
	}
	@SuppressLint("CutPasteId")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		HoldView holdView = null;
		if (convertView == null) {
			holdView = new HoldView();
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_njeye, null);
			holdView.txt_title = (TextView) convertView
					.findViewById(R.id.txt_nanjing_title);
			holdView.txt_njgz_date = (TextView) convertView
					.findViewById(R.id.txt_njgz_date);
			holdView.img_njgz = (ImageView) convertView
					.findViewById(R.id.img_njgz);
			holdView.txt_njgz_coment = (TextView) convertView
					.findViewById(R.id.txt_njgz_coment);
			convertView.setTag(holdView);
		}
		// holdView is still null only when convertView was recycled; in that case the holder comes
		// from the row's tag.
		if (holdView == null) {
			holdView = (HoldView) convertView.getTag();
		}
		final NewsNJPageNode.NJEyeNode node =(NewsNJPageNode.NJEyeNode)getItem(position);
		if (node.strComment!= null && node.strComment.trim() != "") {
			holdView.txt_njgz_coment.setText(node.strComment);

		}
		if (node.strTitle != null && node.strTitle.trim() != "") {
			holdView.txt_title.setText(node.strTitle);

		}
		if (node.strCdate != null && node.strCdate.trim() != "") {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date newsDate = sdf.parse(node.strCdate);
				//小时、分钟不足两位时补0
				if(newsDate.getMinutes()<10&&newsDate.getHours()<10){
					holdView.txt_njgz_date.setText(newsDate.getYear()+1900+"年"+
							(newsDate.getMonth()+1)+"月"+newsDate.getDate()+"日   0"
								+newsDate.getHours()+" : 0"+newsDate.getMinutes()
								+"发布");
				}else if(newsDate.getMinutes()<10&&newsDate.getHours()>=10){
					holdView.txt_njgz_date.setText(newsDate.getYear()+1900+"年"+
							(newsDate.getMonth()+1)+"月"+newsDate.getDate()+"日   "
								+newsDate.getHours()+" : 0"+newsDate.getMinutes()+"发布");
					
				}else if(newsDate.getMinutes()>=10&&newsDate.getHours()<10){
					holdView.txt_njgz_date.setText(newsDate.getYear()+1900+"年"+
							(newsDate.getMonth()+1)+"月"+newsDate.getDate()+"日   0"
								+newsDate.getHours()+" : "+newsDate.getMinutes()+"发布");
					
				}else{
					holdView.txt_njgz_date.setText(newsDate.getYear()+1900+"年"+
							(newsDate.getMonth()+1)+"月"+newsDate.getDate()+"日   "
								+newsDate.getHours()+" : "+newsDate.getMinutes()+"发布");
				}
				
			} catch (ParseException e) {
				// An unparseable date is only logged, and the date text keeps whatever the row
				// showed before.
				e.printStackTrace();
			}
		}
		imgPath = node.strPiclittle;
		
		// The default drawable is shown as the placeholder for the URL image.
		UrlImageViewHelper.setUrlDrawable(holdView.img_njgz, imgPath, R.drawable.wqmorenpic);
		holdView.img_njgz.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// A new listener is set on each bind, capturing this row's position and node and replacing
		// the listener from the row's earlier use.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The static field is set before launch, so it already holds the tapped row's
				// position when the content activity starts.
				NanJingXinWenContentActivity.miPosition = position;
				Intent intent = new Intent();
				intent.putExtra("id", node.strId)	;
				intent.setClass(parent.getContext().getApplicationContext(), NanJingXinWenContentActivity.class);
				((Activity) parent.getContext()).startActivityForResult(intent, NanJingXinWenContentActivity.miNJERequestCode);
				// The list is made non-clickable when the content screen opens; nothing in this
				// adapter makes it clickable again.
				parent.setClickable(false);
			}
		});
		return convertView;
	}
	public void AddPinLunCount(String strComent, int iPosition) {
		// Round-trips through parseInt, so a non-numeric count throws NumberFormatException, and
		// "007" is stored as "7".
		mItemList.get(iPosition).strComment = String.format("%d", Integer.parseInt(strComent));
		
		this.notifyDataSetChanged();

	}
	public void AddZanCount(String strZan, int iPosition) {
		// Normalises the like count the same way and has the same parse rule.
		mItemList.get(iPosition).strZan = String.format("%d", Integer.parseInt(strZan));
		
		this.notifyDataSetChanged();
	}
}
