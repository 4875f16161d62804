/*
 * Backs the points-shop list: the owning ScoreShopActivity fills the item list with
 * AddListJiFenShopInfos and clears it with RemoveAll, and getView binds each JiFenShopInfo's goods
 * name, score, struck-through market price and picture into a recycled row. A row click copies the
 * item's id and score into PersonalGoodsDetailsActivity's static fields and opens it when
 * GlobApplication reports a login, otherwise it opens LoginActivity with "activityid" 1. The
 * exchange button copies the same values into ScoreShopActivity's static fields and calls chJiFen
 * on the activity given to the constructor, behind the same login check.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.houyuan.PersonalGoodsDetailsActivity;
import com.welvozo.shequ.activity.houyuan.ScoreShopActivity;
import com.welvozo.shequ.node.JiFenShopNode;

import java.util.LinkedList;
import java.util.List;

public class JiFenShopAdapter extends BaseAdapter
{
	/**
	 * Activity whose chJiFen method the exchange button calls, so it has to be the screen that
	 * shows this list.
	 */
	private ScoreShopActivity mScoreShopActivity;
	public JiFenShopAdapter(ScoreShopActivity	ScoreShopActivity)
	{
		mScoreShopActivity=ScoreShopActivity;
	}
	/** 商品列表集合 */
	private List<JiFenShopNode.JiFenShopInfo> mItemList = new LinkedList<JiFenShopNode.JiFenShopInfo>();
	
	/**获得列表集合请调用此方法*/
	public List<JiFenShopNode.JiFenShopInfo> getmItemList() {
		// Returns the field itself, not a copy, so items added or removed through it show up the
		// next time the list redraws.
		return mItemList;
	}
	public void setmItemList(List<JiFenShopNode.JiFenShopInfo> mItemList) {
		// Replaces the backing list reference; later AddListJiFenShopInfos and RemoveAll calls
		// work on the new list.
		this.mItemList = mItemList;
	}
	public Activity getActivity(){
		return null;
	}
	/**增加集合元素请使用此方法*/
	/**@param listNodes List<JiFenShopInfo>*/
	public void AddListJiFenShopInfos(List<JiFenShopNode.JiFenShopInfo> listNodes)
	{
		 // Appends the items in their given order and does not call notifyDataSetChanged, so the
		 // caller refreshes the list afterwards; a null listNodes throws here.
		 int iSize = listNodes.size();
		 for(int i = 0; i < iSize; i++)
		 {  
			 mItemList.add(listNodes.get(i)); 
		 }
	}
	/**移除全部元素请使用此方法*/
	public void RemoveAll(){
		// Like the add method, this does not notify observers by itself.
		mItemList.clear();
	}
	@Override
	public int getCount() {		
		return mItemList.size();
	} 
	@Override
	public Object getItem(int position) {
		return mItemList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is just the position, so the same item gets a different id if items before it are
		// removed.
		return position;
	}
	/**
	 * Shared by all rows; it only holds the picture URL of the row bound most recently.
	 */
	private String strImgPath="";

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{	
		HoldView	hv = null;
		// Inflation and the findViewById lookups run only when there is no recycled row; the
		// holder stored in the tag lets later binds skip them.
		if(convertView == null)
		{
			hv = new HoldView();
			LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.adapter_houyuan_minescore_shop, null);
			hv.txt_title = (TextView)convertView.findViewById(R.id.shuangpin_name);
			hv.txt_jifen = (TextView)convertView.findViewById(R.id.shangchen_jifenzhi);
			hv.txt_jiage=(TextView)convertView.findViewById(R.id.shangchen_jiage);
			hv.img_lkdh = (ImageView)convertView.findViewById(R.id.btn_duihuannowww);
			hv.img_jfsc = (ImageView)convertView.findViewById(R.id.jin_shuangpin);

			convertView.setTag(hv);
		}
		// hv is still null only when convertView was recycled, so the holder comes from its tag.
		if(hv == null)
		{
			hv = (HoldView)convertView.getTag();
		}
		
		final	JiFenShopNode.JiFenShopInfo	node = (JiFenShopNode.JiFenShopInfo) getItem(position);
		if( node.mstrGoods != null && node.mstrGoods.trim() != "")
		{
			 hv.txt_title.setText(node.mstrGoods);
		}
		
		if( node.mstrScore != null && node.mstrScore.trim() != "")
		{
			// Shows the score followed by a separator, for example "200" becomes "200 : ".
			hv.txt_jifen.setText(node.mstrScore + " : ");
		}
		
		if( node.mstrPrice != null && node.mstrPrice.trim() != "")
		{
			// setFlags replaces the paint's flags with strike-through plus anti-aliasing, so a
			// price of "99" shows as a struck-out "市场价：99元".
			hv.txt_jiage.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); 
			hv.txt_jiage.setText("市场价：" + node.mstrPrice+"元");
		}
		strImgPath = node.mstrGpics ;
		// Loads the picture from the URL into the row image, with wqmorenpic as the default
		// drawable.
		UrlImageViewHelper.setUrlDrawable(hv.img_jfsc, strImgPath, R.drawable.wqmorenpic);		

		hv.img_jfsc.setScaleType(ImageView.ScaleType.CENTER_CROP);

		
		// The listener is set again on every bind so that its closure captures this position's
		// node rather than the node of an earlier item that used the recycled row.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Id and score reach the details screen through static fields, set before the
				// activity is started, not through intent extras.
				PersonalGoodsDetailsActivity.mstrId = node.mstrId;
				PersonalGoodsDetailsActivity.mstrScore = node.mstrScore;
				Intent intent = new Intent();
				intent.setClass(parent.getContext(), PersonalGoodsDetailsActivity.class);
				GlobApplication App = (GlobApplication)(parent.getContext()).getApplicationContext();
				if(App.isLogin())
				{
					parent.getContext().startActivity(intent);
					parent.setClickable(false);
				}
				else
				{	Intent intent2 = new Intent(parent.getContext(),
					LoginActivity.class);
					// The login screen gets the integer extra "activityid" with the value 1.
					intent2.putExtra("activityid", 1);
					parent.getContext().startActivity(intent2);
				}
			}
		});
		convertView.findViewById(R.id.btn_duihuannowww).setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v) {		
				// The values are stored in ScoreShopActivity's static fields before chJiFen is
				// called or the login screen opens.
				ScoreShopActivity.mstrId = node.mstrId;
				ScoreShopActivity.mstrScore =  node.mstrScore;
				GlobApplication App = (GlobApplication)parent.getContext().getApplicationContext();
				if(App.isLogin())
				{
					mScoreShopActivity.chJiFen();
				}
				else
				{
					Intent	intent2 = new Intent(parent.getContext(), LoginActivity.class);
					intent2.putExtra("activityid", 1);
					parent.getContext().startActivity(intent2);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Holder cached in each row's tag so that getView can find the row's views without searching
	 * again.
	 */
	class HoldView
	{
		TextView txt_title, txt_jifen,txt_jiage;
		ImageView img_lkdh;

		ImageView img_jfsc;
	}
	
}
