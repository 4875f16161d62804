/*
 * Backs a grid of up to six picture tiles with an optional trailing add tile. Pictures live in
 * mPicList as PicInfo records. An iSrcType equal to NETWORK_PICID marks a URL that
 * UrlImageViewHelper loads; any other value marks a MediaStore image whose micro thumbnail
 * ShowPicTask loads off the UI thread. The list round-trips through a pipe-separated text form,
 * from AllToString back into AddItems, and the getters split it into network and local parts for
 * callers. Tapping a tile either deletes its item or opens PhotoSwitchActivity at the tapped
 * picture.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.util.LinkedList;
import java.util.List;

public class PicListSussessAdapter extends BaseAdapter{

	List<PicInfo> mPicList = new LinkedList<PicListSussessAdapter.PicInfo>();
	Context mContext;
	Bitmap mChooseBitmap;
	/**
	 * Value of iSrcType that marks a picture loaded from the URL in strPicSrc; every other value
	 * is treated as a local MediaStore image.
	 */
	public static int NETWORK_PICID = -1;
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_del:
				// getView sets the delete icon's tag to its PicInfo, and PicInfo does not override
				// equals, so removal matches that exact record.
				PicInfo picInfo = (PicInfo) v.getTag();
				RemoveItem(picInfo);
				break;
			default:
				break;
			}
		}
		
	};
	

	View.OnClickListener  mOnShowBigPicClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Joins every source with commas and then drops the trailing comma, e.g. sources a and
			// b give "a,b". The tag on img_main is the tapped position, which becomes the
			// initially selected photo.
			String strPics = "";
			for(int i=0;i<mPicList.size();i++){
				PicInfo info = mPicList.get(i);
				strPics += String.format("%s,",info.strPicSrc);
			}
			if(strPics.length() > 0){
				strPics = strPics.substring(0, strPics.length() - 1);
			}
			Intent intent = new Intent(mContext, PhotoSwitchActivity.class);
			intent.putExtra("PHOTOSWITCH_NAME",strPics);
			intent.putExtra("PHOTOSWITCH_URL","");
			int iPosition = Integer.parseInt(v.getTag().toString());
			intent.putExtra("PHOTOSWITCH_CURSEL",iPosition);
			mContext.startActivity(intent);
		}
	};
	
	
	public class PicInfo{
		public String strPicSrc;
		public int iPicID;
		public int iSrcType;
	}
	public PicListSussessAdapter(){

	}
	
	
	public PicListSussessAdapter(Context context) {
		this.mContext = context;
		if(mChooseBitmap == null){
			// Bitmap drawn on the add tile.
			mChooseBitmap = BitmapFactory.decodeStream(mContext.getResources().openRawResource(R.drawable.abc2));
		}
		
	}
	
	/**
	 * Both flags start true and only ever turn off. Neither setter notifies the list, so a change
	 * shows on the next redraw.
	 */
	boolean misShowAdd = true;
	boolean misShowDel = true;
	public void HideAddBtn(){
		misShowAdd = false;
	}
	
	public void HideDelBtn(){
		misShowDel = false;
	}
	
	/**
	 * Writes each item as id,src followed by a pipe, e.g. ids 4 and 9 give "4,a|9,b|". iSrcType is
	 * not written.
	 */
	public String AllToString(){
		String stItems = "";
		for(int i=0;i<mPicList.size();++i){
			String strItem = String.format("%d,%s|",mPicList.get(i).iPicID,mPicList.get(i).strPicSrc);
			stItems += strItem;
		}
		return stItems;
	}
	public void SetParent(Context context){
		this.mContext = context;
	}
	
	public void RemoveAll(){
		mPicList.clear();
		this.notifyDataSetChanged();
	}
	
	public void AddItems(String strItems){
		RemoveAll();
		if(strItems.length() == 0){
			this.notifyDataSetChanged();
			return;
		}
		// A trailing pipe yields no empty piece, because String.split drops trailing empty
		// strings. Each piece needs an integer before its first comma and text after it, or
		// parsing throws. Anything after a second comma is dropped.
		String[] strItemArray = strItems.split("\\|");
		List<PicInfo> PicList = new LinkedList<PicListSussessAdapter.PicInfo>();
		for(int i=0;i<strItemArray.length;i++){
			String[] strOne = strItemArray[i].split(",");
			// PicInfo is an inner class, so it needs an outer instance. The throwaway adapter from
			// the no-arg constructor has no context and decodes no bitmap. Parsed items keep
			// iSrcType 0, so they count as local pictures.
			PicInfo info = new PicListSussessAdapter().new PicInfo();
			info.iPicID = Integer.parseInt(strOne[0]);
			info.strPicSrc = strOne[1];
			PicList.add(info);
		}
		AddItems(PicList);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Parses the same way as AddItems(String) but returns the records without touching mPicList.
	 */
	public List<PicInfo> GetItemList(String strItems){
		List<PicInfo> PicList = new LinkedList<PicListSussessAdapter.PicInfo>();
		if(strItems.length() == 0){
			return PicList;
			
		}
		String[] strItemArray = strItems.split("\\|");
		for(int i=0;i<strItemArray.length;i++){
			String[] strOne = strItemArray[i].split(",");
			PicInfo info = new PicListSussessAdapter().new PicInfo();
			info.iPicID = Integer.parseInt(strOne[0]);
			info.strPicSrc = strOne[1];
			PicList.add(info);
		}
		return PicList;
	}
	
	/**
	 * Replaces the current list rather than appending to it.
	 */
	public void AddItems(List<PicInfo> PicList){
		mPicList.clear();
		mPicList.addAll(PicList);
		this.notifyDataSetChanged();
	}
	
	public int GetItemCount(){
		return mPicList.size();
	}
	
	public void RemoveItem(PicInfo info){
		mPicList.remove(info);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Comma-joins the ids of local pictures only, e.g. local 3, network 9 and local 5 give "3,5".
	 * The result is empty when there are no local pictures.
	 */
	public String GetIDList(){
		String strRet = "";
		for(int i=0;i<mPicList.size();i++){
			if(mPicList.get(i).iSrcType != NETWORK_PICID){
				strRet += String.format("%d,",mPicList.get(i).iPicID);
			}
		}
		if(strRet.length() > 1){
			strRet = strRet.substring(0, strRet.length() - 1);
		}
		return strRet;
	}
	
	public List<PicInfo> GetNetWorkPicList(){
		List<PicInfo> PicList = new LinkedList<PicListSussessAdapter.PicInfo>();
		for(int i=0;i<mPicList.size();i++){
			if(mPicList.get(i).iSrcType == NETWORK_PICID){
				PicList.add(mPicList.get(i));
			}
		}
		return PicList;
	}
	
	public int GetNetPicCount(){
		int iCount = 0;
		for(int i=0;i<mPicList.size();i++){
			if(mPicList.get(i).iSrcType == NETWORK_PICID){
				iCount += 1;
			}
		}
		return iCount;
	}
	
	/**
	 * Network pictures contribute their id as text; local ones contribute their source path.
	 */
	public List<String> GetSrcList(){
		List<String> itemList = new LinkedList<String>();
		for(int i=0;i<mPicList.size();i++){
			PicInfo info = mPicList.get(i);
			if(info.iSrcType == NETWORK_PICID){
				itemList.add(String.format("%d",info.iPicID));
			}
			else{
				
				itemList.add(info.strPicSrc);
			}
		}
		return itemList;
	}
	
	@Override
	public int getCount() {
		if(misShowAdd){
			// With the add tile shown, the count is size plus one slot, capped at six. So 3
			// pictures give 4 tiles, while 6 or more give 6 tiles and no add tile.
			return mPicList.size() < 6 ? mPicList.size() + 1 : 6 ;
		}
		else{
			return mPicList.size();
		}
	}

	@Override
	public PicInfo getItem(int position) {
		return mPicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_piclisttwo,null);
		}
		// A recycled view's tag holds the ShowPicTask started for its previous item. Cancelling it
		// keeps a late thumbnail from landing on the new item.
		if(convertView.getTag() != null){
			((ShowPicTask)convertView.getTag()).cancel(true);
		}
		// The slot just past the last picture is the add tile.
		if(position == mPicList.size()){
			convertView.findViewById(R.id.img_del).setVisibility(View.GONE);
			convertView.findViewById(R.id.img_main).setVisibility(View.VISIBLE);
			((ImageView)convertView.findViewById(R.id.img_main)).setImageBitmap(mChooseBitmap);
			
		}
		else if(position < mPicList.size()){
			if(misShowDel){
				convertView.findViewById(R.id.img_del).setVisibility(View.VISIBLE);
			}
			else{
				// The enlarge-on-tap listener is wired only when deleting is hidden.
				convertView.findViewById(R.id.img_del).setVisibility(View.GONE);
				convertView.findViewById(R.id.img_main).setTag(position);
				convertView.findViewById(R.id.img_main).setOnClickListener(mOnShowBigPicClickListener);
			}
			convertView.findViewById(R.id.img_main).setVisibility(View.VISIBLE);
			PicInfo info = mPicList.get(position);
			convertView.findViewById(R.id.img_del).setTag(info);
			convertView.findViewById(R.id.img_del).setOnClickListener(mOnClickListener);
			
			if(info.iSrcType == NETWORK_PICID){
				UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.img_main), info.strPicSrc, R.drawable.wqmorenpic);
			}
			else{
				ShowPicTask task = new ShowPicTask(convertView,info);
				convertView.setTag(task);
				task.execute(info);
			}
		}
		else{
			convertView.findViewById(R.id.img_del).setVisibility(View.GONE);
			convertView.findViewById(R.id.img_main).setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public class ShowPicTask extends AsyncTask<PicInfo,Integer,Bitmap>{

		PicInfo mPicInfo;
		View mConvertView;
		public ShowPicTask(View convertView,PicInfo PicInfo) {
			mConvertView = convertView;
			mPicInfo = PicInfo;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			((ImageView)mConvertView.findViewById(R.id.img_main)).setImageBitmap(result);
		}
		@Override
		protected Bitmap doInBackground(PicInfo... params) {
			Bitmap bitmap = null;
			// Reads mPicInfo rather than params. It returns null for id -1 or when the thumbnail
			// query throws, and onPostExecute then sets that null bitmap.
			if(-1 != mPicInfo.iPicID){
				try{
					bitmap = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), mPicInfo.iPicID, MediaStore.Images.Thumbnails.MICRO_KIND, new BitmapFactory.Options());
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			return bitmap;
		}
		
	}
}
