/*
 * Backs a news list. The owner appends items with AddListMyNewsNodes, clears them with RemoveAll
 * or replaces the whole list through setmItemList, and getView binds each row's comment text,
 * title, publish time and thumbnail. Each bound row gets a click listener that writes the item's
 * fields into static fields of the comment and content activities, then starts the content
 * activity for a result with the item id as the only extra. AddPinLunCount and AddZanCount later
 * write counts back by position and refresh the list.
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
import com.welvozo.shequ.activity.mynews.CommentMyNewsActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.node.NewsMyPageNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MyNewsAdapter extends BaseAdapter {
	
	/**
	 * Returns the backing list itself, so edits through it change the adapter's data.
	 */
	public List<NewsMyPageNode.MyNewsNode> getmItemList() {
		return mItemList;
	}

	public void setmItemList(List<NewsMyPageNode.MyNewsNode> mItemList) {
		// Shares the caller's list rather than copying it; no refresh is sent.
		this.mItemList = mItemList;
	}

	private List<NewsMyPageNode.MyNewsNode> mItemList = new LinkedList<NewsMyPageNode.MyNewsNode>();
	
	public void AddListMyNewsNodes(List<NewsMyPageNode.MyNewsNode> listNodes)
	{
		// Adds each element in order, so later changes to listNodes leave this list's membership
		// unchanged.
		int iSize = listNodes.size();
		for(int i = 0; i < iSize; ++i)
		{
			mItemList.add(listNodes.get(i));
		}
	}
	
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
	
	/**
	 * Called on every bind, so a recycled row's listener always captures the current position and
	 * node.
	 */
	void SetListItems(final int position, final View convertView)
	{
		convertView.setClickable(true);
		final NewsMyPageNode.MyNewsNode node = (NewsMyPageNode.MyNewsNode) getItem(position);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent i = new Intent(convertView.getContext()
						.getApplicationContext(),
						MyNewsContentActivity.class);
				// Only the id goes in the intent; the rest travels in static fields, which the
				// next click overwrites.
				i.putExtra("id", node.strId);
				
				CommentMyNewsActivity.mstrUid = node.strUid;
				CommentMyNewsActivity.mStrTitle = node.strTitle;
				CommentMyNewsActivity.mstrNid = node.strId;
				
				MyNewsContentActivity.mstrMsg = node.strComment;
				MyNewsContentActivity.mstrUid = node.strUid;
				MyNewsContentActivity.mstrInfo = node.strInfo;
				MyNewsContentActivity.mstrZan = node.strZan;
				MyNewsContentActivity.mstrPicUrl = node.strPiclittle;
				MyNewsContentActivity.mstrTitle = node.strTitle;
				// Stores the adapter position, the same index that AddPinLunCount and AddZanCount
				// take.
				MyNewsContentActivity.miPosition = position;
				MyNewsContentActivity.mbbooMineNews = false;
				
				((Activity) convertView.getContext()).startActivityForResult(i, MyNewsContentActivity.mimyRequestCode);
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((LayoutInflater) parent.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.adapter_njeye, null);
		}
		NewsMyPageNode.MyNewsNode node = (NewsMyPageNode.MyNewsNode) getItem(position);
		((TextView) convertView.findViewById(R.id.txt_njgz_coment)).setText(node.strComment);
		// When strTitle is null the title view is left as is, so a recycled row keeps the earlier
		// item's title.
		if(node.strTitle != null && node.strTitle.trim() != "")
		{
			((TextView) convertView.findViewById(R.id.txt_nanjing_title)).setText(node.strTitle);
		}
		if (node.strCdate != null && node.strCdate.trim() != "") {
			// strCdate must match this pattern; a ParseException is only printed, and the date
			// view keeps its earlier text.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			try {
				Date newsDate = dateFormat.parse(node.strCdate);
				// Month is zero-based in Date, so 1 is added, and the year counts from 1900. Each
				// part under 10 gets a leading zero, e.g. month 3 becomes "03" and minute 7
				// becomes "07".
				String iMonth = "" + (newsDate.getMonth() + 1);
				String iDate = "" + newsDate.getDate();
				String iHours = "" + newsDate.getHours();
				String iMinutes = "" + newsDate.getMinutes();
				if (Integer.parseInt(iMonth) < 10) {
					iMonth = "0" + iMonth;
				}
				if (Integer.parseInt(iDate) < 10) {
					iDate = "0" + iDate;
				}
				if (Integer.parseInt(iHours) < 10) {
					iHours = "0" + iHours;
				}
				if (Integer.parseInt(iMinutes) < 10) {
					iMinutes = "0" + iMinutes;
				}
				((TextView) convertView.findViewById(R.id.txt_njgz_date)).setText(newsDate.getYear() + 1900 + "\u5e74"
						+ iMonth + "\u6708" + iDate + "\u65e5" + "   " + iHours + " : "
						+ iMinutes + "\u53d1\u5e03");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		ImageView  img_sqxw = (ImageView) convertView
				.findViewById(R.id.img_njgz);
		// Made visible on every bind whatever the row showed before.
		img_sqxw.setVisibility(View.VISIBLE);
		UrlImageViewHelper.setUrlDrawable(img_sqxw,
				node.strPiclittle, R.drawable.wqmorenpic);
		img_sqxw.setScaleType(ImageView.ScaleType.CENTER_CROP);
		SetListItems(position, convertView);
		return convertView;
	}

	public void AddPinLunCount(String strComent, int iPosition) 
	{
		// Replaces the count rather than adding to it: "007" is stored as "7". Non-numeric text
		// throws NumberFormatException, and a position outside the list throws
		// IndexOutOfBoundsException.
		mItemList.get(iPosition).strComment = String.format("%d", Integer.parseInt(strComent));
		notifyDataSetChanged();
	}

	public void AddZanCount(String strZan, int iPosition) 
	{
		// Same replace-and-refresh rule as AddPinLunCount, applied to strZan.
		mItemList.get(iPosition).strZan = String.format("%d", Integer.parseInt(strZan));
		notifyDataSetChanged();
	}

}
