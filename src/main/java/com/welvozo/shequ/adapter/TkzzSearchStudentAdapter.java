/*
 * Supplies rows for a list of student search results, each showing a name and an avatar. Callers
 * clear the backing list with RemoveAll and refill it with AddNeighbors. getView inflates or
 * reuses a row, and OnGetItem binds one record to it. Binding stores the record as the tag of the
 * tappable area, so the shared click listener can read it back. The listener copies the record's
 * id and name into static fields of MyTaiKongZhongZiActivity and then starts that activity.
 */
package com.welvozo.shequ.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.taikongzhongzi.MyTaiKongZhongZiActivity;
import com.welvozo.shequ.node.TkzzSearchStudentNode.TkzzSerchStudentInfo;

import java.util.LinkedList;
import java.util.List;

public class TkzzSearchStudentAdapter extends BaseAdapter{
	/**
	 * Backed by a LinkedList, so each get(position) walks the list from one end.
	 */
	List<TkzzSerchStudentInfo> mTkzzSerchStudentInfoList = new LinkedList<TkzzSerchStudentInfo>();
	/**
	 * Must be an Activity, because the click handler casts it to start the next screen.
	 */
	Context mParent;
	public TkzzSearchStudentAdapter(Context parent){
		mParent = parent;
	}
	public void RemoveAll(){
		mTkzzSerchStudentInfoList.clear();
	}
	/**
	 * Appends to any rows already held, so call RemoveAll first to replace results.
	 */
	public void AddNeighbors(List<TkzzSerchStudentInfo> mNeighborList) {
		mTkzzSerchStudentInfoList.addAll(mNeighborList);
	}

	public int getCount() {
		return mTkzzSerchStudentInfoList.size();
	}

	public Object getItem(int position) {
		return mTkzzSerchStudentInfoList.get(position);
	}

	/**
	 * Ids are plain positions and change whenever the list is refilled.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * One listener instance serves every row and finds its record through the view's tag.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_tiaozhuan:
				TkzzSerchStudentInfo TkzzSerchStudentInfo = (TkzzSerchStudentInfo) v.getTag();
				// Sets static fields before the activity starts, so they hold the most recently
				// tapped student.
				MyTaiKongZhongZiActivity.mstrUserid = TkzzSerchStudentInfo.strID;
				MyTaiKongZhongZiActivity.mstrUname = TkzzSerchStudentInfo.strTname;
				Intent iCollection = new Intent();
				// The request code is 0.
				iCollection.setClass(mParent, MyTaiKongZhongZiActivity.class);
				((Activity) mParent).startActivityForResult(iCollection, 0);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sets the tag and listener on every bind, so a recycled row never keeps the previous record.
	 */
	void OnGetItem(View mView,TkzzSerchStudentInfo TkzzSerchStudentInfo) {
		((TextView) mView.findViewById(R.id.tv_name)).setText(TkzzSerchStudentInfo.strTname);
		String strUhead = TkzzSerchStudentInfo.strHeadpic;
		// A non-empty URL loads through the helper with wqmorenpic as the placeholder.
		if (TkzzSerchStudentInfo.strHeadpic != null && !"".equals(strUhead)) {
			UrlImageViewHelper.setUrlDrawable((ImageView) mView.findViewById(R.id.iv_piched), TkzzSerchStudentInfo.strHeadpic, R.drawable.wqmorenpic);
			((ImageView) mView.findViewById(R.id.iv_piched)).setScaleType(ScaleType.FIT_XY);
			((ImageView) mView.findViewById(R.id.iv_piched)).setScaleType(ScaleType.CENTER_CROP);
		}else {
			// With no picture, the avatar comes from the sex code: "1" gives iv_girlpic, "0" gives
			// iv_manpic, and null, "9" or any other value gives pic_qian.
			if(TkzzSerchStudentInfo.strSex==null||"9".equals(TkzzSerchStudentInfo.strSex)){
				UrlImageViewHelper.setUrlDrawable((ImageView)mView.findViewById(R.id.iv_piched), "",R.drawable.pic_qian);
				((ImageView)mView.findViewById(R.id.iv_piched)).setScaleType(ScaleType.CENTER_CROP);
			}else if(TkzzSerchStudentInfo.strSex.equals("1")){
				UrlImageViewHelper.setUrlDrawable((ImageView)mView.findViewById(R.id.iv_piched), "",R.drawable.iv_girlpic);
				((ImageView)mView.findViewById(R.id.iv_piched)).setScaleType(ScaleType.CENTER_CROP);
			}else if(TkzzSerchStudentInfo.strSex.equals("0")){
				UrlImageViewHelper.setUrlDrawable((ImageView)mView.findViewById(R.id.iv_piched), "",R.drawable.iv_manpic);
				((ImageView)mView.findViewById(R.id.iv_piched)).setScaleType(ScaleType.CENTER_CROP);
			}else {
				UrlImageViewHelper.setUrlDrawable((ImageView)mView.findViewById(R.id.iv_piched), "",R.drawable.pic_qian);
				((ImageView)mView.findViewById(R.id.iv_piched)).setScaleType(ScaleType.CENTER_CROP);
			}
		}
		(mView.findViewById(R.id.ll_tiaozhuan)).setTag(TkzzSerchStudentInfo);
		(mView.findViewById(R.id.ll_tiaozhuan)).setOnClickListener(mOnClickListener);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled row, passing no parent to attach to.
		if (convertView == null) {
			LayoutInflater vi = LayoutInflater.from(mParent);
			convertView = vi.inflate(R.layout.adapter_tkzzsearchstudent, null);
		}
		TkzzSerchStudentInfo mNeighbor = (TkzzSerchStudentInfo) getItem(position);
		OnGetItem(convertView, mNeighbor);
		return convertView;
	}
}
