/*
 * Shows a list of 小区 entries grouped under A–Z pinyin headers in an Android list. AddItems runs
 * SortItems and then appends the result to both the visible list and the backup list.
 * SetSearchText rebuilds the visible list from the backup and switches search mode on or off.
 * getView then draws each row as either a header or a plain title, depending on that mode.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/*
 * 小区适配器
 */
public class XiaoQuDateAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * True only while a search filter hides at least one backup entry; in this mode getView draws
	 * no headers.
	 */
	boolean mbSearchMode;

	// 数据节点
	public class XiaoQuInfo{
		public int miID;
		public String mstrCcode;
		public String mstrCname;
		public String mstrCnpin;
		public XiaoQuInfo(int Id,String Ccode,String Cname,String Cnpin){
			miID =Id;
			mstrCcode = Ccode;
			mstrCname = Cname;
			mstrCnpin = Cnpin;
		}
	}

	/*
	 * 数据成员
	 */
	public List<XiaoQuInfo> mValueList = new LinkedList<XiaoQuInfo>();	
	/**
	 * Unfiltered copy of every added entry, including the header nodes; SetSearchText filters from
	 * this list.
	 */
	public List<XiaoQuInfo> mBackValueList = new LinkedList<XiaoQuInfo>();

	public XiaoQuDateAdapter() {
	}

	public XiaoQuDateAdapter(Context con) {
		this.mContext = con;
		this.mbSearchMode = false;
	}
	
	/**
	 * Searches only the visible list, so entries hidden by a search are not found; returns "" when
	 * no name matches.
	 */
	public String GetCcode(String Cname){
		for (int i = 0; i < mValueList.size(); i++) {
			if(mValueList.get(i).mstrCname.equals(Cname)){
				return mValueList.get(i).mstrCcode;
			}
		}
		return "";
	}
	
	//设置查询条件
	public void SetSearchText(String ssInput){
		// Matching is case-sensitive against name or pinyin. An empty input matches every entry,
		// so search mode turns off. Header nodes carry their letter as name and pinyin, so typing
		// "B" also keeps header B.
		mValueList.clear();
		for (int i = 0; i < mBackValueList.size(); i++) {
			if (mBackValueList.get(i).mstrCname.contains(ssInput)) {
				mValueList.add(mBackValueList.get(i));
			}
			else if (mBackValueList.get(i).mstrCnpin.contains(ssInput)) {
				mValueList.add(mBackValueList.get(i));
			}
		}
		if(mValueList.size() == mBackValueList.size()){
			mbSearchMode = false;
		}
		else {
			mbSearchMode = true;
		}
		notifyDataSetChanged(); 
	}

	//按照拼音首字母分组排序
	public List<XiaoQuInfo> SortItems(List<XiaoQuInfo> valueList) {
		Map<String, List<XiaoQuInfo>> maps = new LinkedHashMap<String, List<XiaoQuInfo>>();

		int iCount = valueList.size();
		for (int i = 0; i < iCount; i++) {
			XiaoQuInfo node = valueList.get(i);
			// An empty pinyin throws here. The example "beijing" gives key "B".
			String key = node.mstrCnpin.substring(0, 1).toUpperCase();
			if (maps.get(key) == null) {
				List<XiaoQuInfo> innerList = new LinkedList<XiaoQuInfo>();
				innerList.add(node);
				maps.put(key, innerList);
			} else {
				List<XiaoQuInfo> innerList = maps.get(key);
				innerList.add(node);
			}
		}

		List<XiaoQuInfo> RetList = new LinkedList<XiaoQuInfo>();
		// Only keys A–Z are emitted, so entries whose pinyin starts with a digit or other symbol
		// are dropped from the result.
		for (int i = 'A'; i <= 'Z'; i++) {
			String key = String.format("%c", i);
			if (maps.containsKey(key)) {
				// ID -1 marks a header node; GetSection and isSection test for it.
				XiaoQuInfo node = new XiaoQuInfo(-1,"",key,key);
				RetList.add(node);
				List<XiaoQuInfo> innerList = maps.get(key);
				// Entries in a group are ordered by code as strings, so "10" sorts before "9".
				Comparator contentComparator = new Comparator() {
					public int compare(Object o1, Object o2) {
						return ((XiaoQuInfo) o1).mstrCcode
								.compareTo(((XiaoQuInfo) o2).mstrCcode);
					}

				};
				Collections.sort(innerList, contentComparator);
				List<XiaoQuInfo> copyInnerList = new LinkedList<XiaoQuInfo>();
				copyInnerList.addAll(innerList);
				RetList.addAll(copyInnerList);
			}
		}
		return RetList;
	}

	public void AddItems(List<XiaoQuInfo> valueList) {
		List<XiaoQuInfo> InputList = new LinkedList<XiaoQuInfo>();
		// Each call appends a separately sorted block, so two calls can produce two "A" headers.
		InputList.addAll(SortItems(valueList));
		mValueList.addAll(InputList);
        mBackValueList.addAll(InputList);
	}

	public void RemoveAll() {
		mValueList.clear();
		mBackValueList.clear();
	}

	public String[] GetValueArray() {
		List<String> nameList = new ArrayList<String>();
		for (int i = 0; i < mValueList.size(); i++) {
			nameList.add(mValueList.get(i).mstrCname);
		}
		return nameList.toArray(new String[nameList.size()]);
	}

	//查找分组标题所在位置，找不到返回-1
	public int GetSection(String strSection) {
		for (int i = 0; i < mValueList.size(); i++) {
			if (mValueList.get(i).miID == -1
					&& mValueList.get(i).mstrCname.toUpperCase().equals(strSection.toUpperCase())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return mValueList.size();
	}

	@Override
	public XiaoQuInfo getItem(int position) {
		return mValueList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is the position, so it changes whenever a search refilters the list.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_xiaoqudate, null);
		}
		if(mbSearchMode){
			//无section的改变为search结果
			view.findViewById(R.id.catalog).setVisibility(View.GONE);
			view.findViewById(R.id.title).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.title)).setTextColor(0xFFC8416A);
			((TextView) view.findViewById(R.id.title)).setText(mValueList.get(position).mstrCname);
		}
		else{
			if (isSection(position)) {
				view.findViewById(R.id.title).setVisibility(View.GONE);
				view.findViewById(R.id.catalog).setVisibility(View.VISIBLE);
				((TextView) view.findViewById(R.id.catalog)).setText(mValueList.get(position).mstrCname);
			} else {
				view.findViewById(R.id.catalog).setVisibility(View.GONE);
				view.findViewById(R.id.title).setVisibility(View.VISIBLE);
				((TextView) view.findViewById(R.id.title)).setTextColor(0xFF626262);
				((TextView) view.findViewById(R.id.title)).setText(mValueList.get(position).mstrCname);
			}

		}
		return view;
	}

	boolean isSection(int iPosition) {
		// Position 0 counts as a header even when its ID is not -1.
		return iPosition == 0 ? true : (mValueList.get(iPosition).miID == -1);
	}
}
