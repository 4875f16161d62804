/*
 * Feeds announcement rows into a list view. Callers append HintNode items with AddItem or empty
 * the list with Remove, then refresh the list themselves, because neither method calls
 * notifyDataSetChanged. getView inflates a row only when no recycled view is given, then fills in
 * the date, title and type icon. It also attaches a click listener that opens
 * GongGaoContentActivity for that item.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.GonggaoLan.GongGaoContentActivity;
import com.welvozo.shequ.node.GongGaoNode;

import java.util.ArrayList;
import java.util.List;

public class GongGaoAdapter  extends BaseAdapter{
	
	private List<GongGaoNode.HintNode> mHintNode = new ArrayList<GongGaoNode.HintNode>();
	Context mContext;

	public GongGaoAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void AddItem(List<GongGaoNode.HintNode> mList) {
		this.mHintNode.addAll(mList);
	}
	
	public void Remove(){
		this.mHintNode.clear();
	}

	@Override
	public int getCount() {
		return mHintNode.size();
	}

	@Override
	public Object getItem(int position) {
		return mHintNode.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ServiceCast")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row still shows the text and icon of its last item, and SetItemView
		// overwrites a field only when the new item has a value for it.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_wojia_gonggaolan, null);
		}
		SetItemView(position, convertView);
		SetItemOnclick(position,convertView);
		return convertView;
	}
	
	/**
	 * The listener is replaced on every getView, so a recycled row always opens its current item.
	 * The id travels as an Intent extra. The comment and like contents are handed over through
	 * static fields of GongGaoContentActivity, which are set just before the activity starts.
	 */
	void SetItemOnclick(int position , View convertView){
		final GongGaoNode.HintNode node = (GongGaoNode.HintNode)getItem(position);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,GongGaoContentActivity.class);
				intent.putExtra("id", node.strId);
				GongGaoContentActivity.mstrCommentContent = node.strComment;
				GongGaoContentActivity.mstrZanContent = node.strZan;
				mContext.startActivity(intent);
			}
		});
	}

	void SetItemView(int position, View convertView) {
		GongGaoNode.HintNode node = (GongGaoNode.HintNode) getItem(position);
		
		if (node.strCdate != null && !node.strCdate.equals("")) {
			((TextView) convertView.findViewById(R.id.gonggao_cdate))
					.setText(node.strCdate+"发布");
		}
		if (node.strTitle != null && !node.strTitle.equals("")) {
			((TextView) convertView.findViewById(R.id.gonggao_content))
					.setText(node.strTitle);
			((TextView) convertView.findViewById(R.id.gonggao_content)).setVisibility(View.VISIBLE);
		}
		
		// strSort must be an integer string or parseInt throws. Values 0, 3 and 4 each choose an
		// icon, and any other value leaves the ImageView as it was.
		if(node.strSort!=null && !node.strSort.equals("")){
			switch (Integer.parseInt(node.strSort)) {
			case 0:
				((ImageView) convertView.findViewById(R.id.gonggao_leixing)).setImageResource(R.drawable.zhangfanggonggao);
				break;
			case 3://社区公告
				((ImageView) convertView.findViewById(R.id.gonggao_leixing)).setImageResource(R.drawable.shequgonggao);
				break;
			case 4://小区公告
				((ImageView) convertView.findViewById(R.id.gonggao_leixing)).setImageResource(R.drawable.xiaoqugonggao);
				break;
			default:
				break;
			}
		}
		
	}

}
