/*
 * Lists the optional boxes as rows, each with an image, a name and a check icon that reflects
 * strIsChoose. Boxes whose strIsForce is "1" are dropped when the list is loaded, so only boxes
 * the user may toggle appear. GetSelectItem turns the rows marked as chosen into a comma-joined ID
 * string.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.node.BoxSelectBoxNode;
import com.welvozo.shequ.node.BoxSelectBoxNode.BoxSelectBox;

import java.util.LinkedList;
import java.util.List;

public class BaiBaoXiangChooseListAdapter extends BaseAdapter {
	public List<BoxSelectBox> mNodeInfoList = new LinkedList<BoxSelectBoxNode.BoxSelectBox>();
	Context mParent;

	public BaiBaoXiangChooseListAdapter(Context parent,List<BoxSelectBox> NodeInfoList) {
		mParent = parent;
		// The constructor loads through AddItems, so forced boxes are filtered out from the start.
		AddItems(NodeInfoList);
	}

	@Override
	public int getCount() {
		return mNodeInfoList.size();
	}

	@Override
	public BoxSelectBox getItem(int position) {
		return mNodeInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(
					R.layout.adapter_baibaoxiangchooselist, null);

		}

		SetItem(position, convertView);
		return convertView;
	}
	
	public void AddItems(List<BoxSelectBox> NodeInfoList){
		// Clearing first makes each call replace the list rather than extend it; the box objects
		// themselves are kept, not copied.
		mNodeInfoList.clear();

		for(int i=0;i<NodeInfoList.size();i++){
			BoxSelectBox box=NodeInfoList.get(i);
			if(!box.strIsForce.equals("1")){
				mNodeInfoList.add(box);
			}
		}
	}
	
	public void SetItem(int position, View convertView){
		BoxSelectBox box=mNodeInfoList.get(position);
		UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.img_left),box.strImg);
		((TextView)convertView.findViewById(R.id.tv_item)).setText(box.strName);
		// The strIsChoose value "1" shows the input icon and any other value shows input2.
		if(box.strIsChoose.equals("1")){
			convertView.findViewById(R.id.img_right).setBackgroundResource(R.drawable.input);
		}else{
			convertView.findViewById(R.id.img_right).setBackgroundResource(R.drawable.input2);
		}
	}
	
	/**
	 * Joins the IDs of the chosen boxes in list order. For example, chosen boxes 3 and 7 give
	 * "3,7", and with nothing chosen the result is an empty string.
	 */
	public String GetSelectItem(){
		String strRet="";
		for(int i=0;i<mNodeInfoList.size();i++){
			BoxSelectBox box=mNodeInfoList.get(i);
			if(box.strIsChoose.equals("1")){
				strRet+=box.strID;
				strRet+=",";
			}
		}
		// This removes the trailing comma added after the last ID; the check skips the cut when
		// nothing was chosen.
		if(strRet.length()>0){
			strRet=strRet.substring(0, strRet.length()-1);
		}
		return strRet;
	}
}
