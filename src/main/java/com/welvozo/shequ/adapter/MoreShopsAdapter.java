/*
 * Backs a list view of shop items. The owner fills the in-memory list with AddItems or clears it
 * with RemoveAll, and getView reuses or inflates a row and passes it to OnGetItem to bind the
 * name, detail, formatted price, sold count and thumbnail. Each row's finditem view carries its
 * item as a tag, so the one shared click listener can read the item back and open the details
 * screen with the item's fields as intent extras. AddCount edits one stored item in place and
 * refreshes the list, but AddItems and RemoveAll leave the refresh to the caller.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.MoreShopsActivity;
import com.welvozo.shequ.activity.siguanjia.MoreShopsDetailsActivity;
import com.welvozo.shequ.node.MoreShopsNode;

import java.util.LinkedList;
import java.util.List;

public class MoreShopsAdapter extends BaseAdapter {
	/**
	 * Rows in display order; getItemId returns the list index as the id.
	 */
	List<MoreShopsNode.MoreShopsInfo> mAdapterList = new LinkedList<MoreShopsNode.MoreShopsInfo>();

	/**
	 * Used to inflate rows and to start the details activity.
	 */
	Context mParent;
	MoreShopsActivity mActivity;

	public MoreShopsAdapter(Context context) {
		mParent = context;
	}

	public void SetActivity(MoreShopsActivity actShopping) {
		mActivity = actShopping;
	}

	public void AddItems(List<MoreShopsNode.MoreShopsInfo> nodes) {
		// Appends after existing items, keeping duplicates.
		mAdapterList.addAll(nodes);
	}

	public void RemoveAll() {
		mAdapterList.clear();
	}

	@Override
	public int getCount() {
		return mAdapterList.size();
	}

	// strID has the form "id|count"; appends count to the sold number of the matching item
	public void AddCount(String strID) {
		// split takes a regex, so the pipe is escaped; with no pipe there is one part, and str[1]
		// then throws only if the id matches an item.
		String[] str = strID.split("\\|");
		for (int i = 0; i < mAdapterList.size(); i++) {
			MoreShopsNode.MoreShopsInfo node = mAdapterList.get(i);
			// Only the first item with a matching sid is changed; with no match nothing happens
			// and no refresh is sent.
			if (str[0].equals(node.mstrSid)) {
				node.mstrSellnum += str[1];
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public MoreShopsNode.MoreShopsInfo getItem(int position) {
		return mAdapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Looks up each child view by id on every call. A price that Float.parseFloat cannot read
	 * throws NumberFormatException.
	 */
	@SuppressLint("NewApi") void OnGetItem(int position, View convertView,MoreShopsNode.MoreShopsInfo node) {
		
		((TextView) convertView.findViewById(R.id.findtitle)).setText(node.mstrSname);
		((TextView) convertView.findViewById(R.id.findcont)).setText(node.mstrDetail);
		((TextView) convertView.findViewById(R.id.findprice)).setText("\u00a5" + String.format("%.2f", Float.parseFloat(node.mstrPrice))+ "\u5143/"+ node.mstrUnit);
		// The span skips the leading prefix character and runs for the raw price's length; e.g.
		// price "9.90" formats to "9.90", giving span 1 to 5, which covers exactly those four
		// digits.
		int start = 1;
		int end = node.mstrPrice.length() + 1;
		// Built from the trimmed text just set, so the span indices refer to that string.
		SpannableStringBuilder style = new SpannableStringBuilder(((TextView) convertView.findViewById(R.id.findprice)).getText().toString().trim());
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5a3e")) {
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView) convertView.findViewById(R.id.findprice)).setText(style);
        
		((TextView) convertView.findViewById(R.id.findprice)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		((TextView) convertView.findViewById(R.id.findprice)).getPaint().setFakeBoldText(true);  
		
		((TextView) convertView.findViewById(R.id.sendcount)).setText("\u5df2\u552e" + node.mstrSellnum + "\u4ef6");
		// Shows the default drawable while the thumbnail at mstrThumb loads.
		UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.findimage), node.mstrThumb, R.drawable.wqmorenpic);
		((ImageView) convertView.findViewById(R.id.findimage)).setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// The tag is reset on every bind, so a recycled row always gives the listener its current
		// item.
		convertView.findViewById(R.id.finditem).setTag(node);
		convertView.findViewById(R.id.finditem).setOnClickListener(mClickListener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoreShopsNode.MoreShopsInfo node = getItem(position);
		// Inflated with a null parent, so the layout root's params are not applied.
		if (convertView == null) {
			convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_moreshops, null);
		}
		OnGetItem(position, convertView, node);

		return convertView;
	}

	/**
	 * Rows are told apart only by the tag set in OnGetItem; views with other ids fall through the
	 * switch and nothing happens.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();

			MoreShopsNode.MoreShopsInfo node;
			switch (id) {
			case R.id.finditem:
				node = (MoreShopsNode.MoreShopsInfo) view.getTag();
				Intent intent = new Intent(mParent
						.getApplicationContext(),
						MoreShopsDetailsActivity.class);
				// The fields are copied into extras, so the details screen receives the values as
				// they stand at the click.
				intent.putExtra(
						MoreShopsDetailsActivity.MORESHOPSDETAILS_ID,
						node.mstrSid);
				intent.putExtra(
						MoreShopsDetailsActivity.MORESHOPSDETAILS_SNAME,
						node.mstrSname);
				intent.putExtra(
						MoreShopsDetailsActivity.MORESHOPSDETAILS_THUMB,
						node.mstrThumb);
				intent.putExtra(
						MoreShopsDetailsActivity.MORESHOPSDETAILS_DETAIL,
						node.mstrDetail);
				intent.putExtra(
						MoreShopsDetailsActivity.MORESHOPSDETAILS_PRICEE,
						node.mstrPrice);
				intent.putExtra(
						MoreShopsDetailsActivity.MORESHOPSDETAILS_UNIT,
						node.mstrUnit);
				intent.putExtra(
						MoreShopsDetailsActivity.MORESHOPSDETAILS_SNUM,
						node.mstrSnum);
				intent.putExtra(
						MoreShopsDetailsActivity.MORESHOPSDETAILS_HOTLINE,
						node.mstrHotline);
				mParent.startActivity(intent);
				break;
			
			}
		}
	};

}
