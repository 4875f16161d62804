/*
 * Backs a grid of chosen pictures. Each picture is either a network picture loaded by URL or a
 * local image whose MediaStore micro thumbnail loads on an AsyncTask. While misShowAdd is true, a
 * trailing cell shows the add-picture bitmap, and the cell count is capped at six. AllToString
 * writes the pictures as "id,src|" pairs and AddItems(String) reads them back. GetIDList,
 * GetNetWorkPicList, GetNetPicCount and GetSrcList select or map items by source type. Tapping
 * delete removes the tagged item; when delete is hidden, tapping a picture opens
 * PhotoSwitchActivity at that picture's position.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.util.LinkedList;
import java.util.List;

public class PicListAdapter extends BaseAdapter {

	/**
	 * An iSrcType equal to this value marks a network picture; any other value is treated as
	 * local. A new PicInfo has iSrcType 0, so parsed items count as local.
	 */
	public static int NETWORK_PICID = -1;

	Context mContext;

	List<PicInfo> mPicList = new LinkedList<PicInfo>();

	/**
	 * Add-cell image, decoded once in the context constructor.
	 */
	Bitmap mChooseBitmap;

	public class PicInfo {
		public int iSrcType;
		public int iPicID;
		public String strPicSrc;
	}

	/**
	 * Leaves mContext and mChooseBitmap null. SetParent supplies the context, but the add cell
	 * then has no bitmap.
	 */
	public PicListAdapter() {
	}

	public PicListAdapter(Context context) {
		mContext = context;
		if (mChooseBitmap == null) {
			mChooseBitmap = BitmapFactory.decodeStream(mContext.getResources()
					.openRawResource(R.drawable.abc2));
		}
	}

	/**
	 * Only changes what getCount returns. The view refreshes after the next notifyDataSetChanged.
	 */
	public void HideAddBtn() {
        misShowAdd = false;
    }
	
	public void HideDelBtn(){
	    misShowDel = false;
	}

	/**
	 * Pictures with ids 5 and 7 and sources a and b give "5,a|7,b|". iSrcType is not written out.
	 */
	public String AllToString() {
		String stItems = "";
		for (int i = 0; i < mPicList.size(); i++) {
			String strItem = String.format("%d,%s|", mPicList.get(i).iPicID,
					mPicList.get(i).strPicSrc);
			stItems += strItem;
		}
		return stItems;
	}

	public void SetParent(Context context) {
		mContext = context;
	}

	public void RemoveAll() {
		mPicList.clear();
		notifyDataSetChanged();
	}

	/**
	 * An empty string leaves the list empty. A source containing a comma keeps only its text up to
	 * the next comma, and an entry with no comma throws ArrayIndexOutOfBoundsException.
	 */
	public void AddItems(String strItems) {
		RemoveAll();
		if (strItems.length() == 0) {

		} else {
			String[] strItemArray = strItems.split("\\|");
			List<PicInfo> PicList = new LinkedList<PicInfo>();
			for (int i = 0; i < strItemArray.length; i++) {
				String[] strOne = strItemArray[i].split(",");
				PicInfo info = new PicInfo();
				info.iPicID = Integer.parseInt(strOne[0]);
				info.strPicSrc = strOne[1];
				PicList.add(info);
			}
			// The list overload clears the list again and then copies the parsed entries in.
			AddItems(PicList);
		}
		notifyDataSetChanged();
	}

	/**
	 * Parses the same way as AddItems(String) but returns a new list and leaves the adapter
	 * unchanged.
	 */
	public List<PicInfo> GetItemList(String strItems) {
		List<PicInfo> PicList = new LinkedList<PicInfo>();
		if (strItems.length() == 0) {
		} else {
			String[] strItemArray = strItems.split("\\|");
			for (int i = 0; i < strItemArray.length; i++) {
				String[] strOne = strItemArray[i].split(",");
				PicInfo info = new PicInfo();
				info.iPicID = Integer.parseInt(strOne[0]);
				info.strPicSrc = strOne[1];
				PicList.add(info);
			}
		}
		return PicList;
	}

	/**
	 * Copies the entries' references, so later changes to PicList's membership do not reach the
	 * adapter.
	 */
	public void AddItems(List<PicInfo> PicList) {
		mPicList.clear();
		mPicList.addAll(PicList);
		notifyDataSetChanged();
	}

	public int GetItemCount() {
		return mPicList.size();
	}

	/**
	 * PicInfo does not override equals, so this removes the exact object that was tagged on the
	 * delete view.
	 */
	public void RemoveItem(PicInfo info) {
		mPicList.remove(info);
		notifyDataSetChanged();
	}

	/**
	 * Local pictures with ids 3 and 9 give "3,9,", and the trailing comma is trimmed to "3,9".
	 * Network pictures are skipped.
	 */
	public String GetIDList() {
		String strRet = "";
		for (int i = 0; i < mPicList.size(); i++) {
			if (mPicList.get(i).iSrcType != NETWORK_PICID) {
				strRet += String.format("%d,", mPicList.get(i).iPicID);
			}
		}
		if (strRet.length() > 1) {
			strRet = strRet.substring(0, strRet.length() - 1);
		}
		return strRet;
	}

	public List<PicInfo> GetNetWorkPicList() {
		List<PicInfo> PicList = new LinkedList<PicInfo>();
		for (int i = 0; i < mPicList.size(); i++) {
			if (mPicList.get(i).iSrcType == NETWORK_PICID) {
				PicList.add(mPicList.get(i));
			}
		}
		return PicList;
	}

	public int GetNetPicCount() {
		int iCount = 0;
		for (int i = 0; i < mPicList.size(); i++) {
			if (mPicList.get(i).iSrcType == NETWORK_PICID) {
				iCount++;
			}
		}
		return iCount;
	}

	/**
	 * A network picture contributes its id as text, while a local picture contributes its source
	 * string.
	 */
	public List<String> GetSrcList() {
		List<String> itemList = new LinkedList<String>();
		for (int i = 0; i < mPicList.size(); i++) {
			PicInfo info = mPicList.get(i);
			if (info.iSrcType == NETWORK_PICID) {
				itemList.add(String.format("%d", info.iPicID));
			} else {
				itemList.add(info.strPicSrc);
			}
		}
		return itemList;
	}

	OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The tag is the PicInfo set in getView, so this deletes the picture in the tapped
			// cell.
			case R.id.img_del:
				PicInfo info = (PicInfo) v.getTag();
				RemoveItem(info);
				break;
			}
		}
	};
	
	//显示大图
	OnClickListener mOnShowBigPicClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Joins every source, network and local, in list order, so the tapped position indexes
			// into the same order.
			String strPics = "";
			for (int i = 0; i < mPicList.size(); i++) {
				PicInfo info = mPicList.get(i);
				strPics += String.format("%s,", info.strPicSrc);
			}
			if (strPics.length() > 0) {
				strPics = strPics.substring(0, strPics.length() - 1);
			}
			Intent intent = new Intent(mContext, PhotoSwitchActivity.class);
			intent.putExtra("PHOTOSWITCH_NAME", strPics);
			intent.putExtra("PHOTOSWITCH_URL", "");
			// The position comes from the tag that getView set on img_main.
			int iPosition = Integer.parseInt(v.getTag().toString());
			// 表示点击的选择选中的图片
			intent.putExtra("PHOTOSWITCH_CURSEL", iPosition);
			mContext.startActivity(intent);
		}
	};

	boolean misShowAdd = true;
    boolean misShowDel = true;

	public int getCount() {
	    // With the add cell shown, 3 pictures give 4 cells and 6 or more give 6. At six the add
	    // cell disappears and any pictures past the sixth are not shown.
	    return misShowAdd?(mPicList.size()<6?(mPicList.size()+1):6):mPicList.size();
	}

	public PicInfo getItem(int position) {
		return mPicList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_piclist, null);
		}
		// Cancels the thumbnail load still running for the recycled view, so its result cannot
		// overwrite the picture now bound there.
		if (convertView.getTag() != null) {
			((ShowPicTask) convertView.getTag()).cancel(true);
		}
		// Equals the list size only on the trailing add cell, which exists only while misShowAdd
		// allows it.
		if (position == mPicList.size()) {// add btn
			convertView.findViewById(R.id.img_del).setVisibility(View.GONE);
			convertView.findViewById(R.id.img_main).setVisibility(View.VISIBLE);
			((ImageView) convertView.findViewById(R.id.img_main))
					.setImageBitmap(mChooseBitmap);
		} else if (position < mPicList.size()) {
			if(misShowDel){
	            convertView.findViewById(R.id.img_del).setVisibility(View.VISIBLE);
	        }else{
	            // With delete hidden, tapping the picture opens the viewer instead.
	            convertView.findViewById(R.id.img_del).setVisibility(View.GONE);
	            convertView.findViewById(R.id.img_main).setTag(position);
	            convertView.findViewById(R.id.img_main).setOnClickListener(mOnShowBigPicClickListener);
	        }
			convertView.findViewById(R.id.img_main).setVisibility(View.VISIBLE);
			PicInfo info = mPicList.get(position);
			convertView.findViewById(R.id.img_del).setTag(info);
			convertView.findViewById(R.id.img_del).setOnClickListener(
					mOnClickListener);
			// Network pictures load through UrlImageViewHelper with a placeholder drawable. Local
			// pictures load through ShowPicTask.
			if (info.iSrcType == NETWORK_PICID) {
				UrlImageViewHelper.setUrlDrawable(((ImageView) convertView
						.findViewById(R.id.img_main)), info.strPicSrc,
						R.drawable.wqmorenpic);
			} else {
				ShowPicTask task = new ShowPicTask(convertView, info);
				// Stored as the view tag so that the next rebinding of this view can cancel it.
				convertView.setTag(task);
				task.execute(info);
			}
		} else {
			convertView.findViewById(R.id.img_del).setVisibility(View.GONE);
			convertView.findViewById(R.id.img_main).setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Loads one local thumbnail off the main thread. It reads mPicInfo and ignores the execute
	 * arguments.
	 */
	public class ShowPicTask extends AsyncTask<PicInfo, Integer, Bitmap> {

		View mConvertView;
		PicInfo mPicInfo;

		public ShowPicTask(View convertView, PicInfo PicInfo) {
			mConvertView = convertView;
			mPicInfo = PicInfo;
		}

		/**
		 * A cancelled task gets onCancelled instead of this method. A null result clears the
		 * image.
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			((ImageView) mConvertView.findViewById(R.id.img_main))
					.setImageBitmap(result);
		}

		@Override
		protected Bitmap doInBackground(PicInfo... params) {
			Bitmap bitmap = null;
			// An id of -1 skips the lookup, and any exception is printed. Both cases return null.
			if (-1 != mPicInfo.iPicID) {
				try {
					bitmap = MediaStore.Images.Thumbnails.getThumbnail(
							mContext.getContentResolver(), mPicInfo.iPicID,
							MediaStore.Images.Thumbnails.MICRO_KIND,
							new BitmapFactory.Options());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		}
	}

}
