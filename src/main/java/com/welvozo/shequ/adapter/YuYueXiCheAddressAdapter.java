/*
 * Lists car-wash booking addresses by strName and reports a tapped address to
 * YuYueXiCheActivity.ShowPopowind. The Context given to the constructor is cast to
 * YuYueXiCheActivity on every tap, so the adapter only works when built with that activity.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.YuYueXiCheActivity;
import com.welvozo.shequ.node.YuYueXiCheAdressNode;

import java.util.ArrayList;
import java.util.List;

public class YuYueXiCheAddressAdapter extends BaseAdapter {
	public List<YuYueXiCheAdressNode.YuYueXiCheAdressInfo> mAddDataList = new ArrayList<YuYueXiCheAdressNode.YuYueXiCheAdressInfo>();

	public YuYueXiCheAddressAdapter(Context mPrent) {
		this.mParet = mPrent;
	}

	@Override
	public int getCount() {
		return mAddDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAddDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Copies the given items, in order, after the existing ones, then refreshes the list.
	 */
	public void AddItems(List<YuYueXiCheAdressNode.YuYueXiCheAdressInfo> listNodes) {
		int iSize = listNodes.size();
		for (int i = 0; i < iSize; i++) {
			mAddDataList.add(listNodes.get(i));
		}
		notifyDataSetChanged();
	}

	public void RemoveAll() {
		mAddDataList.clear();
		notifyDataSetChanged();
	}

	Context mParet;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.adapter_addressyuyuexiche, null);
		}
		// Each bind sets a new click listener on the whole row, so a recycled row reports the
		// address now at its position rather than the one it first showed.
		YuYueXiCheAdressNode.YuYueXiCheAdressInfo info = (YuYueXiCheAdressNode.YuYueXiCheAdressInfo)getItem(position);
		((TextView) (convertView.findViewById(R.id.txt_address)))
				.setText(info.strName);
		SetItemOnClick(info,convertView);

		return convertView;
	}

	/**
	 * <p/>
	 * 设置Item点击事件
	 *
	 * @param info 地址信息
	 */
	private void SetItemOnClick(YuYueXiCheAdressNode.YuYueXiCheAdressInfo info,View convertView) {
		// The listener captures info, the row's item at bind time, and a tap passes its name to
		// the activity.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((YuYueXiCheActivity) mParet).ShowPopowind(info.strName);
			}
		});
	}
}
