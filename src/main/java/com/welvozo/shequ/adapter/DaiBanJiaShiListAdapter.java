/*
 * Drives an expandable list whose groups are month keys in mGroupList and whose children are First
 * items held per month in mItemMap. AddItems merges a batch and refreshes the list. DelItem,
 * ModifyItem and AddItem edit entries in place without notifying, so the caller must refresh.
 * Group and child rows inflate the same layout: each hides the other's section and sets rounded
 * corners, so an expanded header and its children look like one card. SetParent has to be called
 * before any view is built, since inflation uses mContext.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.node.GetUsermentionListNode;
import com.welvozo.shequ.node.GetUsermentionListNode.First;
import com.welvozo.shequ.util.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DaiBanJiaShiListAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Group order for the list: its index is the group position, and each entry is a key into
	 * mItemMap.
	 */
	public List<String> mGroupList = new LinkedList<String>();
	/**
	 * 定义Item以组名对其进行管理。
	 */
	public Map<String, List<First>> mItemMap = new LinkedHashMap<String, List<GetUsermentionListNode.First>>();
	Context mContext;
	
	
	/**
	 * This is the only place mContext is set, and both view methods need it to inflate rows.
	 */
	public void SetParent(Context mParent){
		mContext = mParent;
	}
	
	/**
	 * Scans months in insertion order. A month whose single item matches is cleared and true is
	 * returned. Returns false when the matching item was removed from a month that still has
	 * others, and true when nothing matched.
	 */
	public boolean DelItem(String strID){
		boolean bIsCurMonth = true;
		Set<String> setVaules = mItemMap.keySet();
		for (String strMonth : setVaules) {
			List<First> itemList = mItemMap.get(strMonth);
			
			// A month's last item is cleared rather than removed, so the key stays in mItemMap and
			// mGroupList and the empty header remains. AddItem then skips that month, and only
			// AddItems can refill it.
			if (itemList.size() == 1 && itemList.get(0).strID.equals(strID)) {
				itemList.clear();
				return bIsCurMonth;
			}
			
			for (int i = 0; i < itemList.size(); i++) {
				First first = itemList.get(i);
				if (first.strID.equals(strID)) {
					itemList.remove(i);
					return false;
				}
			}
		}
		
		return bIsCurMonth;
	}
	
	/**
	 * Only the first item whose strID matches, in month order, is updated.
	 */
	public void ModifyItem(String strID,String strContent,String strTypeName){
		Set<String> setVaules = mItemMap.keySet();
		for (String strMonth : setVaules) {
			List<First> itemList = mItemMap.get(strMonth);
			for (int i = 0; i < itemList.size(); i++) {
				First first = itemList.get(i);
				if (first.strID.equals(strID)) {
					first.strContent = strContent;
					first.strMname = strTypeName;
					return;
				}
			}
		}
	}
	
	public void AddItem(String strID,String strContent,String strTypeName,String strTime){
		// The month key is the first two dash-separated fields joined by a dot, so a time shaped
		// "YYYY-MM-DD ..." gives "YYYY.MM". It must match the keys AddItems stored, or the item is
		// dropped.
		String strMonth = strTime.split("-")[0]+"."+strTime.split("-")[1];
		
		if (mItemMap.containsKey(strMonth)) {
			List<First> itemList = mItemMap.get(strMonth);
			
			// Items are added only to a month that already exists and is not empty; otherwise
			// nothing happens, and mGroupList is never touched here.
			if (itemList.size() == 0) {
				return;
			}
			
			First first = new GetUsermentionListNode().new First();
			first.strID = strID;
			first.strContent = strContent;
			first.strMname = strTypeName;
			// strMtime holds the Tools.GetTimeSec result as text, which is the form SetItem later
			// passes to Tools.TimeStampToDate.
			first.strMtime = String.format("%d", Tools.GetTimeSec(strTime));
			
			itemList.add(first);
		}
	}
	
	public void RemoveAll(){
		mGroupList.clear();
		mItemMap.clear();
	}
	
	/**
	 * New months are appended to mGroupList in the iteration order of the given map. A month that
	 * already has items ignores the incoming batch; only an existing empty month, such as one
	 * emptied by DelItem, is refilled.
	 */
	public void AddItems(Map<String, List<GetUsermentionListNode.First>> ItemMap){
		Set<String> setVaules = ItemMap.keySet();
		for (String strMonth : setVaules) {
			// 添加组名。
			if (!mGroupList.contains(strMonth)) {
				mGroupList.add(strMonth);
			}

			// 添加组的内容。
			if (mItemMap.containsKey(strMonth)) {
				// 已有的组为空时才补充数据
				if (mItemMap.get(strMonth) == null
						|| mItemMap.get(strMonth).size() == 0) {
					mItemMap.get(strMonth).addAll(ItemMap.get(strMonth));
				}

			} else {
				// 第一次请求
				List<First> itemList = new LinkedList<First>();
				List<First> TmpList = ItemMap.get(strMonth);
				for (int i = 0; i < TmpList.size(); i++) {
					itemList.add(TmpList.get(i));
				}

				mItemMap.put(strMonth, itemList);
			}
		}
		
		notifyDataSetChanged();
	}
	
	@Override
	public First getChild(int groupPosition, int childPosition) {
		String strMonth = mGroupList.get(groupPosition);
		return mItemMap.get(strMonth).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_daibanjiashilist, null);
		}
		
		// Hiding the header section makes this recycled layout show only the child part.
		convertView.findViewById(R.id.group).setVisibility(View.GONE);

		GradientDrawable myGrad;
		// Corner radii come in x/y pairs, ordered top-left, top-right, bottom-right, bottom-left.
		// Here only the bottom corners are rounded and the separator is hidden, so the last child
		// closes off the card.
		if (isLastChild) {
			convertView.findViewById(R.id.child).setBackgroundResource(R.drawable.radius3);
			myGrad = (GradientDrawable) convertView.findViewById(R.id.child).getBackground();
			myGrad.setCornerRadii(new float[] { 0, 0, 0, 0, 15, 15, 15, 15 });
			// 设置组分割线不可见。
			convertView.findViewById(R.id.tv_sep).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.child).setBackgroundResource(R.drawable.radius4);
			myGrad = (GradientDrawable) convertView.findViewById(R.id.child).getBackground();
			myGrad.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });

			// 设置组分割线可见。
			convertView.findViewById(R.id.tv_sep).setVisibility(View.VISIBLE);
		}

		// 设置背景为白色。
		myGrad.setColor(Color.WHITE);

		SetItem(groupPosition, childPosition, convertView);

		return convertView;
	}
	
	/**
	 * The row is tagged with its First item. The stored time is converted to "yyyy-MM-dd" and
	 * parsed back to find the weekday, and the row shows the day field plus that weekday. When
	 * strContent is empty, the type name is shown instead. Any exception is printed and leaves the
	 * row partly filled.
	 */
	void SetItem(int groupPosition, int childPosition, View convertView) {
		try {
			First mFirst = getChild(groupPosition, childPosition);
			convertView.setTag(mFirst);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String strDate = Tools.TimeStampToDate(mFirst.strMtime, "yyyy-MM-dd");
			Date date = formatter.parse(strDate);
			String strWeekDay = Tools.getWeekDay(date);
			String strTime = String.format("%s %s", strDate.split("-")[2],strWeekDay);
			((TextView) convertView.findViewById(R.id.tv_time)).setText(strTime);
			if (mFirst.strContent.length() == 0) {
				((TextView) convertView.findViewById(R.id.tv_content))
						.setText(mFirst.strMname);
			} else {
				((TextView) convertView.findViewById(R.id.tv_content))
						.setText(mFirst.strContent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// With no groups, or no list stored for the month, the group reports zero children.
		if (mGroupList.size() == 0) {
			return 0;
		}
		
		String strMonth = mGroupList.get(groupPosition);
		List<First> ItemList = mItemMap.get(strMonth);
		if (ItemList == null)
			return 0;
		return ItemList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mGroupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_daibanjiashilist, null);
		}
		// 设置子项不可见。
		convertView.findViewById(R.id.child).setVisibility(View.GONE);

		GradientDrawable myGrad;
		// An expanded header rounds only its top corners so it joins its children below; a
		// collapsed header is rounded on all four corners.
		if (isExpanded) {
			((ImageView) convertView.findViewById(R.id.img_group)).setImageResource(R.drawable.ico2);
			convertView.findViewById(R.id.group).setBackgroundResource(R.drawable.radius1);
			myGrad = (GradientDrawable) convertView.findViewById(R.id.group).getBackground();
			myGrad.setCornerRadii(new float[] { 15, 15, 15, 15, 0, 0, 0, 0 });
		} else {
			((ImageView) convertView.findViewById(R.id.img_group)).setImageResource(R.drawable.ico1);
			convertView.findViewById(R.id.group).setBackgroundResource(R.drawable.radius2);
			myGrad = (GradientDrawable) convertView.findViewById(R.id.group).getBackground();
			myGrad.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15 });
		}
		
		
		
		// Group 0 has its own colour. Later groups cycle by position modulo 3, so groups 1, 2, 3
		// and 4 get the colours for remainders 1, 2, 0 and 1.
		if (groupPosition == 0) {
			myGrad.setColor(Color.parseColor("#F66972"));
		} else {
			
			int iIndex = groupPosition % 3;
			switch (iIndex) {
			case 0:
				myGrad.setColor(Color.parseColor("#FFDABD"));
				break;
			case 1:
				myGrad.setColor(Color.parseColor("#90D5D0"));
				break;
			case 2:
				myGrad.setColor(Color.parseColor("#C5AAC9"));
				break;
			default:
				break;
			}
			
		}

		// 设置日期。
		((TextView) convertView.findViewById(R.id.tv_date)).setText(mGroupList.get(groupPosition));

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change whenever groups or children shift.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
