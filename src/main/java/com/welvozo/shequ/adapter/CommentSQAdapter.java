/*
 * Shows CommentSQNode.NewsJson comments in the adapter_comment row layout for a list view. The
 * list is filled by AddItems or cleared by RemoveAll, neither of which refreshes the view, while
 * AddItem inserts the signed-in user's comment at the top and refreshes. getView reuses or
 * inflates a row, sets its report icon to open ReportActivity with type "11", and lets SetItemView
 * bind the name, decoded text, raw time string and avatar.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.ReportActivity;
import com.welvozo.shequ.node.CommentSQNode;
import com.welvozo.shequ.util.CustomFace;

import java.util.LinkedList;
import java.util.List;

public class CommentSQAdapter extends BaseAdapter {

	/**
	 * Display-order rows. The list is created here and never replaced, only cleared or appended
	 * to.
	 */
	private List<CommentSQNode.NewsJson> mNewsJsonList = new LinkedList<CommentSQNode.NewsJson>();

	/**
	 * Context used to reach GlobApplication and to decode emoticon text through CustomFace.
	 */
	Context mParent;

	public CommentSQAdapter(Context parent) {
		SetParent(parent);
	}

	/**
	 * The caller must call notifyDataSetChanged after this and after AddItems.
	 */
	public void RemoveAll() {
		mNewsJsonList.clear();
	}

	public void AddItems(List<CommentSQNode.NewsJson> al) {
		mNewsJsonList.addAll(al);
	}

	public void SetParent(Context parent) {
		mParent = parent;
	}

	/**
	 * Creates a NewsJson for a comment the signed-in user just posted, taking the author's uid,
	 * name, sex and avatar from login info. strTime is stored unformatted.
	 */
	public void AddItem(String strComment, String strTime, String strXinWenID) {
		GlobApplication App = (GlobApplication) mParent.getApplicationContext();

		CommentSQNode CommNode = new CommentSQNode();
		CommentSQNode.NewsJson item = CommNode.new NewsJson();
		item.strInfo = strComment;
		item.strCdate = strTime;
		item.strHeadpic = App.GetLoginInfo().strHeadPic;
		item.strId = strXinWenID;
		item.strNickName = App.GetLoginInfo().strNickName;
		item.strSex = App.GetLoginInfo().strSex;
		item.strUid = App.GetLoginInfo().strID;

		// Placing the item at index 0 shows it first, and the refresh then redraws the list.
		mNewsJsonList.add(0, item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNewsJsonList == null ? 0 : mNewsJsonList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNewsJsonList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the ID, so IDs shift after each AddItem.
		return position;
	}

	/**
	 * Blank or null text fields are skipped, so a recycled row may still show the previous item's
	 * text.
	 */
	public void SetItemView(int position, View convertView) {
		CommentSQNode.NewsJson json = (CommentSQNode.NewsJson) getItem(position);
		if (json.strNickName != null && !json.strNickName.trim().equals("")) {
			((TextView) convertView.findViewById(R.id.txt_comment_authorr))
					.setText(json.strNickName);
		}
		if (json.strInfo != null && !json.strInfo.trim().equals("")) {
			((TextView) convertView.findViewById(R.id.txt_comment))
					.setText(CustomFace.Decode(mParent, json.strInfo));
		}
		// The date string is shown as stored, without parsing.
		if (json.strCdate != null && !json.strCdate.trim().equals("")) {
			((TextView) convertView.findViewById(R.id.txt_cdate))
					.setText(json.strCdate);
		}
		// First avatar pass: a URL loads with the avatar_no placeholder. Without a URL, strSex "0"
		// or "1" selects a default picture and "" or "9" selects pic_qian.
		if (json.strHeadpic != null && !"".equals(json.strHeadpic)) {
			// set the view of the image using the url used to
			// download it
			UrlImageViewHelper.setUrlDrawable((ImageView) convertView
					.findViewById(R.id.img_avatar), json.strHeadpic,
					R.drawable.avatar_no);
			((ImageView) convertView.findViewById(R.id.img_avatar))
					.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			if (!"".equals(json.strSex) && !json.strSex.equals("9")) {
				if ("0".equals(json.strSex)) {
					((ImageView) convertView.findViewById(R.id.img_avatar))
							.setImageResource(R.drawable.iv_manpic);
					((ImageView) convertView.findViewById(R.id.img_avatar))
							.setScaleType(ImageView.ScaleType.FIT_XY);
				} else if ("1".equals(json.strSex)) {
					((ImageView) convertView.findViewById(R.id.img_avatar))
							.setImageResource(R.drawable.iv_girlpic);
					((ImageView) convertView.findViewById(R.id.img_avatar))
							.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			} else {
				((ImageView) convertView.findViewById(R.id.img_avatar))
						.setImageResource(R.drawable.pic_qian);
				((ImageView) convertView.findViewById(R.id.img_avatar))
						.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		}

		// The second pass decides the final result. A non-blank URL is requested again without a
		// placeholder, and the last setScaleType call leaves CENTER_CROP in both branches.
		if (json.strHeadpic != null && !json.strHeadpic.trim().equals("")) {
			UrlImageViewHelper.setUrlDrawable((ImageView) convertView
					.findViewById(R.id.img_avatar), json.strHeadpic);
			((ImageView) convertView.findViewById(R.id.img_avatar))
					.setScaleType(ImageView.ScaleType.FIT_CENTER);
			((ImageView) convertView.findViewById(R.id.img_avatar))
					.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			// An empty strSex stays -1 and sets no picture. Non-empty values must be integer
			// strings or parseInt throws.
			int miSex = -1;
			if (json.strSex.length() > 0)
				miSex = Integer.parseInt(json.strSex);
			if (miSex == 9) {
				((ImageView) convertView.findViewById(R.id.img_avatar))
						.setImageResource(R.drawable.pic_qian);
			} else {
				if (miSex == 0) {
					((ImageView) convertView.findViewById(R.id.img_avatar))
							.setImageResource(R.drawable.iv_manpic);
				} else if (miSex == 1) {
					((ImageView) convertView.findViewById(R.id.img_avatar))
							.setImageResource(R.drawable.iv_girlpic);
				}
			}
			((ImageView) convertView.findViewById(R.id.img_avatar))
					.setScaleType(ImageView.ScaleType.FIT_CENTER);
			((ImageView) convertView.findViewById(R.id.img_avatar))
					.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		// A new row is inflated only when none is offered for reuse, and it is not attached to the
		// parent.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_comment, null);
		}

		((ImageView) convertView.findViewById(R.id.iv_jubao))
				.setOnClickListener(new View.OnClickListener() {

					// The listener is set again on every getView, so position always refers to the
					// item this row currently shows.
					@Override
					public void onClick(View v) {
						CommentSQNode.NewsJson json = (CommentSQNode.NewsJson) getItem(position);
						// 跳转举报界面
						Intent intentReport = new Intent(parent.getContext()
								.getApplicationContext(), ReportActivity.class);

						// ReportActivity reads these static fields when it starts, so they are
						// filled before startActivity even though the Intent was built first.
						ReportActivity.mstrType = "11";
						ReportActivity.mstrContentId = json.strId;

						// The target ID here is the comment author's strUid.
						ReportActivity.mstrToId = json.strUid;
						ReportActivity.mfromPerson = json.strNickName;

						parent.getContext().startActivity(intentReport);
					}
				});
		// Data binding comes last so that recycled rows show the current position's item.
		SetItemView(position, convertView);
		return convertView;
	}
}
