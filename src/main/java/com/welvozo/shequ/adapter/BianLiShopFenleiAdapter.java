/*
 * Shows the shop's category filter entries as thumbnail images. AddItems discards the current list
 * and copies the five string fields of each ViewpageTitleNode.DataNode into a new inner DataNodes,
 * then refreshes. getView loads each thumbnail by URL with a default picture, and position 0 gets
 * a fixed drawable. SetItemOnClick, when attached to a row, makes the hosting BianLiShopActivity
 * request page 1 for that category id and then call ShowPopowind.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.BianLiShopActivity;
import com.welvozo.shequ.node.ViewpageTitleNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类名：BianLiShopFenleiAdapter
 * 功能：便利商店筛选栏列表
 */
public class BianLiShopFenleiAdapter extends BaseAdapter
{	
	
	Context mParet;
	/**
	 * AddItems assigns a new list instead of clearing this one, so any outside reference to the
	 * old list keeps the old entries.
	 */
	public List<DataNodes> mAddDataList = new ArrayList<DataNodes>();
	/**
	 * Defaults to 0. The setter only stores the value and does not refresh the list.
	 */
	public int selectedfenleiPosition;
	public BianLiShopFenleiAdapter(Context context)
	{
		mParet = context;
		}
	
	@Override
	public int getCount()
	{
		return mAddDataList.size();
	}
	@Override
	public Object getItem(int position)
	{
		return mAddDataList.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	public void setSelectedfenleiPosition(int position)
	{
		selectedfenleiPosition = position;
		}
	public void AddItems(List<ViewpageTitleNode.DataNode> AddDataList)
	{
		// Any source field that is null is copied as null, replacing the empty-string defaults of
		// DataNodes.
		mAddDataList = new ArrayList<DataNodes>();
		for (int i = 0; i < AddDataList.size(); i++)
		{
			DataNodes node= new DataNodes();
			node.strName = AddDataList.get(i).strName;
			node.strId = AddDataList.get(i).strId;
			node.strPid = AddDataList.get(i).strPid;
			node.strSort = AddDataList.get(i).strSort;
			node.strThumb = AddDataList.get(i).strThumb;
			
			mAddDataList.add(node);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Local copy of one category entry. Every field starts as an empty string until AddItems fills
	 * it.
	 */
	class DataNodes
	{
		public String strId = "";///ID
		public String strName = "";///名称
		public String strPid = "";///父ID
		public String strSort = "";///排序
		public String strThumb = "";///图片
	}

	public void RemoveAll()
	{
		mAddDataList.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_shop_fenlei, null);
		}		
		DataNodes info = (DataNodes) getItem(position);			
		UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.iv_item_peileipic),
				info.strThumb, R.drawable.wqmorenpic);
		// The first row shows a fixed drawable in place of its thumbnail.
		if(position == 0){
			((ImageView) convertView.findViewById(R.id.iv_item_peileipic)).setImageResource(R.drawable.shoppongall);
		}
		((ImageView) convertView.findViewById(R.id.iv_item_peileipic)).setScaleType(ImageView.ScaleType.FIT_CENTER);
		((ImageView) convertView.findViewById(R.id.iv_item_peileipic)).setScaleType(ImageView.ScaleType.CENTER_CROP);
		return convertView;
	}
	/**
	 * The cast requires mParet to be a BianLiShopActivity; any other context throws
	 * ClassCastException on tap.
	 */
	private void SetItemOnClick(final DataNodes info, final View convertView)
	{
		
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((BianLiShopActivity) mParet).RequetSiGuanJiaNodeList(1,info.strId);
		  		((BianLiShopActivity) mParet).ShowPopowind();
				
			}
		});
	}
}
