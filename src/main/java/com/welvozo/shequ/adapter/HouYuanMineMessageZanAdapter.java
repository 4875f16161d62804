/*
 * Adapts a list of like notifications into list rows for an Android list view. Callers fill the
 * backing list with AddListHouYuanMineMessageZanInfos or setmItemList and empty it with RemoveAll.
 * getView reuses or inflates a row and hands it to GetItem, which fills in the liker's name,
 * title, community name, badge, a relative "time ago" label and an avatar. GetItem also attaches a
 * click handler that opens a detail screen chosen by the item's type code.
 */
package com.welvozo.shequ.adapter;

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
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.taikongzhongzi.TaiKongZhongZiXiangXiActivity;
import com.welvozo.shequ.activity.yiqiwan.ShaiXiangXiActivity;
import com.welvozo.shequ.node.HouYuanMineMessageZanNode;

import java.util.LinkedList;
import java.util.List;

public class HouYuanMineMessageZanAdapter extends BaseAdapter{
	/**
	 * Backing rows for the adapter: getCount, getItem and GetItem all read this list by position.
	 */
	private List<HouYuanMineMessageZanNode.HouYuanMineMessageZanInfo> mItemList 
			= new LinkedList<HouYuanMineMessageZanNode.HouYuanMineMessageZanInfo>();	
	Context mParent;


	public HouYuanMineMessageZanAdapter(Context context){
		this.mParent=context;
	}


	public List<HouYuanMineMessageZanNode.HouYuanMineMessageZanInfo> getmItemList() {
		return mItemList;
	}


	/**
	 * Stores the caller's list object rather than a copy, so later calls to
	 * AddListHouYuanMineMessageZanInfos or RemoveAll change that same list.
	 */
	public void setmItemList(
			List<HouYuanMineMessageZanNode.HouYuanMineMessageZanInfo> mItemList) {
		this.mItemList = mItemList;
	}	
	
	/**
	 * Appends the given nodes in their order after any rows already held.
	 */
	public void AddListHouYuanMineMessageZanInfos(List<HouYuanMineMessageZanNode.HouYuanMineMessageZanInfo> listNodes){
		int iSize=listNodes.size();
		for (int i=0;i<iSize;i++)
			mItemList.add(listNodes.get(i));
	}
	
	public void RemoveAll(){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row view passed back for reuse is kept, and only a null one causes a new layout to be
		// inflated.
		if (convertView == null) {
		convertView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_houyuan_minemessagezan, null);					
		}

		// GetItem sets every field, the badge visibility and the click handler each time, so a
		// reused row keeps nothing from the item it showed before.
		GetItem(position,convertView);
		
		return convertView;
	}
	
	void GetItem(int position,View convertView){
		
		final HouYuanMineMessageZanNode.HouYuanMineMessageZanInfo item=
				(HouYuanMineMessageZanNode.HouYuanMineMessageZanInfo) getItem(position);
		((TextView) convertView.findViewById(R.id.zan_person)).setText(item.mstrFromname);
		((TextView) convertView.findViewById(R.id.zan_time)).setText(item.mstrCdate);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.mstrTitle);
		if(item.mstrMN.equals("1")){
			((ImageView)convertView.findViewById(R.id.xiangxizhanzhang_v)).setVisibility(View.VISIBLE);
		}else{  
			((ImageView)convertView.findViewById(R.id.xiangxizhanzhang_v)).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.tv_xiaoquname)).setText("来自 "+item.mstrName);
		
		/**
		 * 时间优化
		 */
		java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");  
	    // The date is parsed as "yyyy-MM-dd HH:mm" and compared with the current clock time.
	    try{
		    java.util.Date		 atdate 	= df.parse(item.mstrCdate); //点赞时间
		    java.util.Date NowDate  = new java.util.Date();
		    
		    // A date later than now gives a negative difference, which falls into the minutes
		    // branch.
		    long temp=NowDate.getTime()-atdate.getTime(); //相差毫秒
		    
		    
			  /**
			   * 加上各种时间
			   */	    
		    long hours = (temp/1000)/60/60;   		//1小时=3600秒	
		    // Each unit is whole-number division of the same millisecond gap, with a month counted
		    // as 30 days and a year as 365 days.
		    long mins = (temp/60)/(1000);     		//1分钟=60秒
		    long date=(temp/1000)/3600/24;			//1天=小时*24				
		    long m=(temp/1000)/3600/24/30;			//1月=天*30
		    long y=(temp/1000)/3600/24/365;			//1年=天*365
		   // Picks the largest unit still under its limit; for a gap of 5,400,000 ms, mins is 90,
		   // so the hours branch shows "1小时前", and for a 40-day gap, date is 40 and m is 1, so
		   // "1月前" is shown.
		   if(mins<60){				    	
				    ((TextView) convertView.findViewById(R.id.zan_time)).setText(mins+"分钟前" );
				    
				    
			   }else{
			    
				    if(hours<24){
					    
					    ((TextView) convertView.findViewById(R.id.zan_time)).setText(hours+"小时前" );
					    
				    }else{
					    if(date<30){
					    
					    	((TextView) convertView.findViewById(R.id.zan_time)).setText(date+"天前" );
					    	
					    }else{
					    	
					    	
						    if(m<12){ 
						    	((TextView) convertView.findViewById(R.id.zan_time)).setText(m+"月前" );
						    }else { 	 
						    	((TextView) convertView.findViewById(R.id.zan_time)).setText(y+"年前" );
						    }
					    }
				    }
		    	
		    } 
    	}catch (Exception e){
        	
    	    // Any parse or other failure is printed and otherwise ignored, so the row still gets
    	    // its avatar and click handler.
    	    System.out.println(e);
    	    
    	    e.printStackTrace();
    	} 
	    
		
	    // A non-empty icon URL is loaded with a default picture while it arrives. Otherwise, with
	    // no URL, the fallback picture depends on mstrSex: "1" and "0" each map to their own
	    // drawable, and any other value, a null, or "9" uses pic_qian.
	    if(item.mstrFromicon!=null&&!"".equals(item.mstrFromicon)){
			UrlImageViewHelper.setUrlDrawable(((ImageView)convertView.findViewById(R.id.personalpic)), item.mstrFromicon, R.drawable.wqmorenpic);
		}else if(item.mstrSex!=null&&!"9".equals(item.mstrSex)){
			if (item.mstrSex.equals("1")) {
				UrlImageViewHelper.setUrlDrawable(((ImageView)convertView.findViewById(R.id.personalpic)), "", R.drawable.iv_girlpic);
			}else if(item.mstrSex.equals("0")){
				UrlImageViewHelper.setUrlDrawable(((ImageView)convertView.findViewById(R.id.personalpic)), "", R.drawable.iv_manpic);
			}else{
				UrlImageViewHelper.setUrlDrawable(((ImageView)convertView.findViewById(R.id.personalpic)), "", R.drawable.pic_qian);
			}
		}else{
			UrlImageViewHelper.setUrlDrawable(((ImageView)convertView.findViewById(R.id.personalpic)), "", R.drawable.pic_qian);
		}
		// The handler captures this row's item as a final local, so each bind replaces the
		// previous listener with one for the current item.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Types "4" and "6" pass the item id as an "id" intent extra, while "2" and "5"
				// set static fields on the target activity before starting it; any other type code
				// does nothing on click.
				if("4".equals(item.mstrTtype)){
					Intent intent = new Intent();
				 	intent.setClass(mParent.getApplicationContext(), MyNewsContentActivity.class);
					intent.putExtra("id", item.mstrTid);		
					mParent.startActivity(intent);
				}else if("2".equals(item.mstrTtype)){//邻居说
					LinJuShuoXiangXiActivity.mstrSid=item.mstrTid;
					LinJuShuoXiangXiActivity.mstrSuid=item.mstrTouid;
					Intent intent = new Intent();
					intent.setClass(mParent.getApplicationContext(), LinJuShuoXiangXiActivity.class);
					mParent.startActivity(intent);
				}else if("5".equals(item.mstrTtype)){//太空种子
					TaiKongZhongZiXiangXiActivity.mstrSid=item.mstrTid;
					Intent intent = new Intent();
					intent.setClass(mParent.getApplicationContext(), TaiKongZhongZiXiangXiActivity.class);
					mParent.startActivity(intent);
				}else if("6".equals(item.mstrTtype)){//晒
					Intent intent = new Intent();
					intent.setClass(mParent.getApplicationContext(), ShaiXiangXiActivity.class);
					intent.putExtra("id", item.mstrTid);		
					mParent.startActivity(intent);
				}
			}
		});

	}
}
