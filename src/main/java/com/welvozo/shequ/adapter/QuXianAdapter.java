/*
 * Lists district news items from NewsQuXianAreaNews records, filling each row with a comment
 * count, title, formatted publish time and optional thumbnail. Tapping a row hands the item's
 * details to ReportActivity and NanJingXinWenContentActivity through their static fields and opens
 * the article for a result. AddPinLunCount and AddZanCount let the caller write back updated
 * counts for one position and refresh the list.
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
import com.welvozo.shequ.activity.ReportActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.qunews.QuActivity;
import com.welvozo.shequ.node.NewsQuXianNode.NewsQuXianAreaNews;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuXianAdapter extends BaseAdapter {
	List<NewsQuXianAreaNews> mQuXianItemList = new ArrayList<NewsQuXianAreaNews>();
	public static Boolean mbBoolean = false;
	
	Context mParent;
	public QuXianAdapter(Context context) {
		mParent = context;
		
	}
	/**
	 * Appends without notifying, so callers must call notifyDataSetChanged after AddItems or
	 * RemoveAll.
	 */
	public void AddItems(List<NewsQuXianAreaNews> QuXianItemList){
		mQuXianItemList.addAll(QuXianItemList);
	}
	public void RemoveAll(){
		mQuXianItemList.clear();
	}
	@Override
	public int getCount() {
		return mQuXianItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mQuXianItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	void SetViewItem(final int Positon,final View convertView){
		NewsQuXianAreaNews item = (NewsQuXianAreaNews) getItem(Positon);
		if(item.strComment != null)
		{
			if(item.strComment.trim() != "")
			{
				((TextView)convertView.findViewById(R.id.txt_njgz_coment)).setText(item.strComment);
			}
			
		}
		if(item.strTitle != null)
		{
			if(item.strTitle.trim() != "")
			{
				((TextView)convertView.findViewById(R.id.txt_nanjing_title)).setText(item.strTitle);
			}
			
		}
		if(item.strCdate != null)
		{
			if(item.strCdate.trim() != "")
			{
				// The stored text must match yyyy-MM-dd HH:mm:ss. On ParseException the date view
				// keeps its previous text.
				SimpleDateFormat dformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
				Date newsDate = null;
				try {
					newsDate = dformat.parse(item.strCdate);
				
				String iMonth = ""+(newsDate.getMonth()+1);
				String iDate = ""+newsDate.getDate();
				
				String iHours = ""+newsDate.getHours();
				String iMinutes =""+newsDate.getMinutes();
				// Pads single-digit parts with a zero, e.g. month 3 and minute 5 show as 03 and
				// 05. The deprecated Date getters read fields in the default time zone, and
				// getYear counts from 1900.
				if(Integer.parseInt(iMonth) < 10)
				{
					iMonth = "0"+iMonth;
				}
				if(Integer.parseInt(iDate) < 10)
				{
					iDate = "0"+iDate;
				}
				if(Integer.parseInt(iHours) < 10)
				{
					iHours = "0"+iHours;
				}
				if(Integer.parseInt(iMinutes) < 10)
				{
					iMinutes = "0"+iMinutes;
				}
				((TextView)convertView.findViewById(R.id.txt_njgz_date)).setText(""+(newsDate.getYear()+1900)+"年"+iMonth+"月"+iDate+"日"+"   "+iHours+" : "+iMinutes + "发布");
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			
		}
		
		// The thumbnail is hidden when there is no URL. Otherwise it loads with a placeholder, and
		// the later CENTER_CROP call sets the scale type that stays.
		if(item.strPiclittle == null)
		{
			((ImageView)convertView.findViewById(R.id.img_njgz)).setVisibility(View.GONE);
		}
		else if(item.strPiclittle.equals("") )
		{
			((ImageView)convertView.findViewById(R.id.img_njgz)).setVisibility(View.GONE);
		}
		else
		{
			((ImageView)convertView.findViewById(R.id.img_njgz)).setVisibility(View.VISIBLE);
			UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.img_njgz), item.strPiclittle, R.drawable.wqmorenpic);
			((ImageView)convertView.findViewById(R.id.img_njgz)).setScaleType(ImageView.ScaleType.FIT_CENTER);// 将此属性修改为fitcenter
			((ImageView)convertView.findViewById(R.id.img_njgz)).setScaleType(ImageView.ScaleType.CENTER_CROP);//居中剪裁，centerCrop(居中裁剪)
		}
		 //进入文章详情界面
    	convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// On the first tap after the shared flag was set, clears both it and
					// QuActivity.mbAdv_Nj_Yan.
					if(QuXianAdapter.mbBoolean)					
					{
						QuActivity.mbAdv_Nj_Yan = false;
						QuXianAdapter.mbBoolean = false;
					}
					NewsQuXianAreaNews item = (NewsQuXianAreaNews) getItem(Positon);
					// The details travel as static fields on the target activities, so they must
					// be set before startActivityForResult.
					ReportActivity.mstrType = "0";
					ReportActivity.mfromPerson = item.strCname;
					ReportActivity.mstrToId = "1";
					ReportActivity.mstrContentId = item.strId;
					NanJingXinWenContentActivity.miPosition = Positon;
				    Intent intent = new Intent();
					intent.setClass(mParent.getApplicationContext(), NanJingXinWenContentActivity.class);
					intent.putExtra("id",item.strId);
					((Activity)convertView.getContext()).startActivityForResult(intent,NanJingXinWenContentActivity.miNJERequestCode);
					// Blocks repeat taps on this row. The next bind makes the row clickable again,
					// because setOnClickListener sets the view clickable.
					convertView.setClickable(false);
				}
			});
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_njeye, null);
		//设置Item内容以及点击事件
		SetViewItem(position,convertView);
		return convertView;
	}
	
	public void AddPinLunCount(String strComent,int iPosition){
		// Round-tripping through Integer.parseInt normalises the text, e.g. "007" becomes "7".
		// Non-numeric input throws NumberFormatException, and the position must be in range.
		mQuXianItemList.get(iPosition).strComment = String.format("%d",Integer.parseInt(strComent));
		notifyDataSetChanged();
		
	}
	public void AddZanCount(String strZan,int iPosition){
		mQuXianItemList.get(iPosition).strZan = String.format("%d",Integer.parseInt(strZan));
		notifyDataSetChanged();
	}
	
}
