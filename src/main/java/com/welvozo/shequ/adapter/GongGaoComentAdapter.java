/*
 * Backs a list of comments. Server comments arrive through AddItems. AddItem puts a newly posted
 * comment at the top, fills its author fields from the logged-in user held by GlobApplication, and
 * refreshes the list. getView fills each row with the author name, decoded text, date and avatar,
 * and wires the row's report icon to ReportActivity.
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
import com.welvozo.shequ.node.GongGaoComentNode;
import com.welvozo.shequ.util.CustomFace;

import java.util.LinkedList;
import java.util.List;

public class GongGaoComentAdapter extends BaseAdapter {

	Context mParent;

	/**
	 * A LinkedList keeps AddItem's insertion at index 0 cheap, so the newest local comment is
	 * shown first.
	 */
	private List<GongGaoComentNode.Hintcom> mNewsJsonList = new LinkedList<GongGaoComentNode.Hintcom>();

	public GongGaoComentAdapter(Context context) {
		SetParent(context);
	}

	/**
	 * Neither RemoveAll nor AddItems calls notifyDataSetChanged, so callers must do that after
	 * changing the list.
	 */
	public void RemoveAll() {
		this.mNewsJsonList.clear();
	}

	public void AddItems(List<GongGaoComentNode.Hintcom> list) {
		this.mNewsJsonList.addAll(list);
	}

	public void SetParent(Context context) {
		this.mParent = context;
	}

	/**
	 * mParent's application context must be a GlobApplication, and GetLoginInfo is called for four
	 * fields, so it has to return non-null. strXinWenID is stored as the comment's strId, which
	 * the report click later passes on as the content id.
	 */
	public void AddItem(String strComment, String strTime, String strXinWenID) {
		GlobApplication App = (GlobApplication) mParent
				.getApplicationContext();

		GongGaoComentNode n = new GongGaoComentNode();

		GongGaoComentNode.Hintcom item = n.new Hintcom();

		item.strInfo = strComment;

		item.strCdate = strTime;

		item.strHeadpic = App.GetLoginInfo().strHeadPic;

		item.strId = strXinWenID;

		item.strNickName = App.GetLoginInfo().strNickName;

		item.strSex = App.GetLoginInfo().strSex;

		item.strUid = App.GetLoginInfo().strID;

		this.mNewsJsonList.add(0, item);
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

		return position;
	}

	public void SetItemView(int position, View convertView) {
		GongGaoComentNode.Hintcom node = (GongGaoComentNode.Hintcom) getItem(position);
		// Each text view is written only when its field is non-blank after trim, so a recycled row
		// keeps the previous value wherever the field is blank. The comment text passes through
		// CustomFace.Decode with the adapter's context before display.
		if (node.strNickName != null && !node.strNickName.trim().equals("")) {
			((TextView) convertView.findViewById(R.id.txt_comment_authorr))
					.setText(node.strNickName);
		}
		if (node.strInfo != null && !node.strInfo.trim().equals("")) {
			((TextView) convertView.findViewById(R.id.txt_comment))
					.setText(CustomFace
							.Decode(mParent, node.strInfo));
					}
		if (node.strCdate != null && !node.strCdate.trim().equals("")) {
			((TextView) convertView.findViewById(R.id.txt_cdate))
					.setText(node.strCdate);
		}
		
		// First avatar pass. A non-empty strHeadpic is loaded from its URL with avatar_no as the
		// placeholder. Otherwise the sex code picks a built-in picture: "" or "9" gives pic_qian,
		// "0" gives iv_manpic and "1" gives iv_girlpic.
		if (node.strHeadpic != null
				&& !"".equals(node.strHeadpic)) {
			UrlImageViewHelper
					.setUrlDrawable(
							(ImageView) convertView
									.findViewById(R.id.img_avatar),
							node.strHeadpic, R.drawable.avatar_no);
			((ImageView) convertView.findViewById(R.id.img_avatar))
					.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			if ("".equals(node.strSex) || node.strSex.equals("9")) {
				((ImageView) convertView.findViewById(R.id.img_avatar))
						.setImageResource(R.drawable.pic_qian);
				((ImageView) convertView.findViewById(R.id.img_avatar))
						.setScaleType(ImageView.ScaleType.FIT_XY);
				
			} else if ("0".equals(node.strSex)) {
				((ImageView) convertView.findViewById(R.id.img_avatar))
						.setImageResource(R.drawable.iv_manpic);
				((ImageView) convertView.findViewById(R.id.img_avatar))
						.setScaleType(ImageView.ScaleType.FIT_XY);
			} else if ("1".equals(node.strSex)) {
				((ImageView) convertView.findViewById(R.id.img_avatar))
						.setImageResource(R.drawable.iv_girlpic);
				((ImageView) convertView.findViewById(R.id.img_avatar))
						.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		}
		
		// The second avatar pass always runs after the first, so its image and its final
		// CENTER_CROP scale type are what the row ends with. Here a head picture that is blank
		// after trim also falls through to the built-in pictures, and the URL load has no
		// placeholder.
		if (node.strHeadpic != null
				&& !node.strHeadpic.trim().equals("")) {
			UrlImageViewHelper
					.setUrlDrawable(
							(ImageView) convertView
									.findViewById(R.id.img_avatar),
							node.strHeadpic);
			((ImageView) convertView.findViewById(R.id.img_avatar))
					.setScaleType(ImageView.ScaleType.FIT_CENTER);
			((ImageView) convertView.findViewById(R.id.img_avatar))
					.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			// strSex must be empty or an integer string. Empty gives -1, which matches no branch
			// and keeps whatever image the view already holds. For example, "1" parses to 1 and
			// selects iv_girlpic.
			int miSex = -1;
			if (node.strSex.length() > 0) {
				miSex = Integer.parseInt(node.strSex);
			}

			if (miSex == 9) {
				((ImageView) convertView.findViewById(R.id.img_avatar))
						.setImageResource(R.drawable.pic_qian);
			}
			else if (miSex == 0) {
				((ImageView) convertView.findViewById(R.id.img_avatar))
						.setImageResource(R.drawable.iv_manpic);
			} else if (miSex == 1) {
				((ImageView) convertView.findViewById(R.id.img_avatar))
						.setImageResource(R.drawable.iv_girlpic);
			}
			((ImageView) convertView.findViewById(R.id.img_avatar))
					.setScaleType(ImageView.ScaleType.FIT_CENTER);
			((ImageView) convertView.findViewById(R.id.img_avatar))
					.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}
	
	/**
	 * The report details reach ReportActivity through its static fields, filled just before
	 * startActivity. mstrToId holds the comment author's uid and mfromPerson the comment author's
	 * nickname.
	 */
	void SetItemOnclic(int position , final View convertView){
		// The node is captured as a final at bind time. Because the listener is replaced on each
		// bind, a tap reports the row's current comment even after the view is recycled. mstrType
		// is set to "11", and mstrContentId is set to the comment's strId.
		final GongGaoComentNode.Hintcom node = (GongGaoComentNode.Hintcom) getItem(position);
		((ImageView) convertView.findViewById(R.id.iv_jubao)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The Intent is built with the application context, but startActivity is called on
				// the row's own context.
				Intent jubaoIntent = new Intent(convertView.getContext().getApplicationContext(), ReportActivity.class);
				ReportActivity.mstrType = "11";
				ReportActivity.mstrContentId = node.strId;
				ReportActivity.mstrToId =  node.strUid;
				ReportActivity.mfromPerson = node.strNickName;
				convertView.getContext().startActivity(jubaoIntent);
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The inflater comes from the parent's context. The layout is inflated with a null
			// root, so layout params from the XML root are not applied.
			convertView = ((LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_comment, null);
		}
		SetItemView(position, convertView);
		SetItemOnclic(position,convertView);
		return convertView;
	}

}
