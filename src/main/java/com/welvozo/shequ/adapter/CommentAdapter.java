/*
 * Lists comment entries, filling each row with the author, the comment text, the date and an
 * avatar, and wiring its report icon to open ReportActivity. Rows come from AddItems, or from
 * AddItem, which builds an entry from the logged-in user's details and puts it first. RemoveAll
 * and AddItems change the list without refreshing it, so callers must call notifyDataSetChanged
 * afterwards.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.ReportActivity;
import com.welvozo.shequ.node.CommentNode;
import com.welvozo.shequ.util.CustomFace;

import java.util.LinkedList;
import java.util.List;

public class CommentAdapter extends BaseAdapter
{
	Context  mParent;
	private List<CommentNode.NewsJson> mNewsJsonList=new LinkedList<CommentNode.NewsJson>();
	public	CommentAdapter(Context context)
	{
		SetParent(context);
	}
	
	public void  RemoveAll()
	{
		mNewsJsonList.clear();
	}
	
	public void  AddItems(List<CommentNode.NewsJson> newsJsons)
	{
		mNewsJsonList.addAll(newsJsons);
	}
	public void SetParent(Context context)
	{
		mParent=context;
	}
	
	/**
	 * Builds an entry for a comment just posted by the current user, taking head picture,
	 * nickname, sex and id from the application's login info. strXinWenID becomes the entry's
	 * strId, and the entry is inserted at index 0 and redrawn at once.
	 */
	public void AddItem(String strComment, String strTime, String strXinWenID)
	{
		
		GlobApplication App=(GlobApplication)mParent.getApplicationContext();   
        CommentNode cn = new CommentNode();
        CommentNode.NewsJson NewsJson =  cn.new NewsJson();

        NewsJson.strInfo = strComment;
        NewsJson.strCdate = strTime;
        NewsJson.strHeadpic = App.GetLoginInfo().strHeadPic;
        NewsJson.strId = strXinWenID;
        NewsJson.strNickName = App.GetLoginInfo().strNickName;
        NewsJson.strSex = App.GetLoginInfo().strSex;
        NewsJson.strUid = App.GetLoginInfo().strID;

        mNewsJsonList.add(0, NewsJson);
        notifyDataSetChanged();
	}

	@Override
	public int getCount() 
	{
		return mNewsJsonList==null?0:mNewsJsonList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return mNewsJsonList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	/**
	 * Text fields that are null or blank are left untouched, so a recycled row keeps whatever text
	 * it last showed for that field.
	 */
	public void SetItemView(int position,View convertView)
	{
		CommentNode.NewsJson node = (CommentNode.NewsJson)this.getItem(position);
        if (node.strNickName != null && !node.strNickName.trim().equals("")) {
            ((TextView) convertView.findViewById(R.id.txt_comment_authorr)).setText(node.strNickName);
        }
        if (node.strInfo != null && !node.strInfo.trim().equals("")) {
            ((TextView) convertView.findViewById(R.id.txt_comment)).setText(CustomFace.Decode(mParent,node.strInfo));
        }
        if (node.strCdate != null && !node.strCdate.trim().equals("")) {
            ((TextView) convertView.findViewById(R.id.txt_cdate)).setText(node.strCdate);
        }

        //设置头像
        if(node.strHeadpic != null && !"".equals(node.strHeadpic) ){
            // First pass: a non-empty URL is loaded with avatar_no as placeholder. Otherwise sex
            // "0" or "1" picks a built-in picture, "" or "9" falls to pic_qian, and any other
            // value sets nothing here.
            UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.img_avatar), node.strHeadpic, R.drawable.avatar_no);
            ((ImageView)convertView.findViewById(R.id.img_avatar)).setScaleType(ScaleType.FIT_XY);
        }else if(!"".equals(node.strSex) && !node.strSex.equals("9")){
            if("0".equals(node.strSex)){
                ((ImageView) convertView.findViewById(R.id.img_avatar)).setImageResource(R.drawable.iv_manpic);
                ((ImageView)convertView.findViewById(R.id.img_avatar)).setScaleType(ScaleType.FIT_XY);
            }else if("1".equals(node.strSex)){
                ((ImageView) convertView.findViewById(R.id.img_avatar)).setImageResource(R.drawable.iv_girlpic);
                ((ImageView)convertView.findViewById(R.id.img_avatar)).setScaleType(ScaleType.FIT_XY);
            }
        } else{
            ((ImageView) convertView.findViewById(R.id.img_avatar)).setImageResource(R.drawable.pic_qian);
            ((ImageView) convertView.findViewById(R.id.img_avatar)).setScaleType(ScaleType.FIT_XY);
        }
        // This second pass always runs and decides the final avatar: a non-blank URL is loaded
        // again, and in both branches the later setScaleType call leaves CENTER_CROP. With an
        // empty strSex, miSex stays -1 and no branch matches, so the picture chosen in the first
        // pass stays.
        if (node.strHeadpic != null && !node.strHeadpic.trim().equals("")) {
            UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.img_avatar), node.strHeadpic);
            ((ImageView) convertView.findViewById(R.id.img_avatar)).setScaleType(ScaleType.FIT_CENTER);
            ((ImageView) convertView.findViewById(R.id.img_avatar)).setScaleType(ScaleType.CENTER_CROP);
        } else {
            // 如果头像为空,根据性别显示默认头像
            int miSex = -1;
            if (node.strSex.length() > 0) {
                // A non-empty, non-numeric sex string makes parseInt throw here.
                miSex = Integer.parseInt(node.strSex);
            }
            // 设置图标
            if (miSex == 9) {
                ((ImageView) convertView.findViewById(R.id.img_avatar)).setImageResource(R.drawable.pic_qian);
            } else if (miSex == 0) {
                ((ImageView) convertView.findViewById(R.id.img_avatar)).setImageResource(R.drawable.iv_manpic);
            } else if (miSex == 1) {
                ((ImageView) convertView.findViewById(R.id.img_avatar)).setImageResource(R.drawable.iv_girlpic);
            }

            ((ImageView) convertView.findViewById(R.id.img_avatar)).setScaleType(ScaleType.FIT_CENTER);
            ((ImageView) convertView.findViewById(R.id.img_avatar)).setScaleType(ScaleType.CENTER_CROP);
        }
	}
	/**
	 * Puts the report details into ReportActivity's static fields before starting it: type "11",
	 * the comment's strId as content id, and the author's nickname. The activity reads them from
	 * there rather than from Intent extras.
	 */
	void SetItemOnclic(int position,View convertView)
	{
		final CommentNode.NewsJson node = (CommentNode.NewsJson)this.getItem(position);
		((ImageView)convertView.findViewById(R.id.iv_jubao)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Intent is built with the application context but started from the row's own
				// context.
				Intent jubaoIntent = new Intent(convertView.getContext()
						.getApplicationContext(), ReportActivity.class);
				ReportActivity.mstrType = "11";

				ReportActivity.mstrContentId = node.strId;
				// The target id is the comment author's strUid.
				ReportActivity.mstrToId = node.strUid;
				ReportActivity.mfromPerson = node.strNickName;
				convertView.getContext().startActivity(jubaoIntent);
			}
		});

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if(convertView==null)
		{
			LayoutInflater inflater=(LayoutInflater)parent.getContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.adapter_comment,null);
		}
		
		// Both steps run on every call, so a recycled view gets current text and a click listener
		// bound to this position's entry.
		SetItemView(position,convertView);
	    SetItemOnclic(position, convertView);
		return convertView;
	}

}
