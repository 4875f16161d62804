/*
 * Shows the shop's sort options as text rows and highlights the selected one. AddItem rebuilds the
 * list from the activity's DataPaiXunNode entries, copying name, order-by, type and fid, then
 * refreshes. setSelectedpaixuPosition stores the selection and refreshes, so getView recolours
 * each row: #28b4b3 for the selected position and #383838 for the rest. SetItemOnClick, when
 * attached, sends the entry's fid, order-by and type to the activity's RequetPaixu for page 1.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.BianLiShopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类名：BianLiShopPaiXuAdapter
 * 功能：便利商店排序分类列表
 */
public class BianLiShopPaiXuAdapter extends BaseAdapter
{	
	Context mParet;
	public List<DataNodes> mAddDataList = new ArrayList<DataNodes>();
	/**
	 * Starting at 0 means the first option is highlighted before anything is chosen.
	 */
	public int selectedpaixuPosition = 0;
	public BianLiShopPaiXuAdapter(Context context)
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
	public void setSelectedpaixuPosition(int position)
	{
		selectedpaixuPosition = position;
		// The refresh makes the previously highlighted row redraw in the normal colour.
		notifyDataSetChanged();
	}
   
	public void AddItem(List<BianLiShopActivity.DataPaiXunNode>  DataNodeList)
	{
		// A new list replaces the old one, so outside references keep the previous entries.
		mAddDataList = new ArrayList<DataNodes>();
		for (int i = 0; i < DataNodeList.size(); i++)
		{
			DataNodes node= new DataNodes();
			node.strName = DataNodeList.get(i).strName;
			node.strOrderby = DataNodeList.get(i).strOrderby;
			node.strType = DataNodeList.get(i).strType;
			node.strFid = DataNodeList.get(i).strFid;
			mAddDataList.add(node);
			
		}
		notifyDataSetChanged();
		
	}
	class DataNodes
	{
		public String strFid = "";
		public String strName = "";
		public String strOrderby = "";
		public String strType = "";
	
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
					.inflate(R.layout.item_shop_paixu, null);
		}
		
		DataNodes info = (DataNodes) getItem(position);
		((TextView) convertView.findViewById(R.id.txt_item_paixu)).setText(info.strName);
		if (info.strName != null && info.strName.trim() != "")
		{
			((TextView) convertView.findViewById(R.id.txt_item_paixu)).setText(info.strName);
		}
		// Both branches set a colour because rows are recycled; a reused view would otherwise keep
		// the highlight from its earlier position.
		if (selectedpaixuPosition == position) {
			((TextView) convertView.findViewById(R.id.txt_item_paixu)).setTextColor(Color.parseColor("#28b4b3"));
			
		} else {
			((TextView) convertView.findViewById(R.id.txt_item_paixu)).setTextColor(Color.parseColor("#383838"));	
		}

		return convertView;
	}
	private void SetItemOnClick(final DataNodes info,final View convertView)
	{
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			// An entry with a null fid is ignored, so no request is sent and the popup is left as
			// it is.
			if(info.strFid !=null)
			{
			((BianLiShopActivity) mParet).RequetPaixu(1,info.strFid,info.strOrderby,info.strType);
	  		((BianLiShopActivity) mParet).ShowPopowind();
			}
	
		
			}
		});
	}
}
