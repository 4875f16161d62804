/*
 * Backs a comment list with HuanbaoCommentNode items, each shown in the adapter_comment row
 * layout. Callers fill the list through AddItems and RemoveAll, which do not refresh the view, or
 * through AddItem, which puts the signed-in user's new comment on top and refreshes. getView
 * reuses or inflates a row and points its report icon at GreenHomeReportActivity. It then hands
 * the row to SetItemView, which fills in the name, the decoded content, a time built by
 * serverToClientTime and an avatar.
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
import com.welvozo.shequ.activity.greenhome.GreenHomeReportActivity;
import com.welvozo.shequ.node.CommentGreenHomeNode;
import com.welvozo.shequ.util.CustomFace;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CommentGreenHomeAdapter extends BaseAdapter {

	/**
	 * Holds the rows in display order. It is created here and only cleared or added to, so it is
	 * never null inside this class.
	 */
	private List<CommentGreenHomeNode.HuanbaoCommentNode> mNewsJsonList = new LinkedList<CommentGreenHomeNode.HuanbaoCommentNode>();
	/**
	 * Context used to reach GlobApplication for login data and passed to CustomFace.Decode.
	 */
	Context mParent;

	public CommentGreenHomeAdapter(Context parent) {
		SetParent(parent);
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list after clearing it.
	 */
	public void RemoveAll() {
		mNewsJsonList.clear();
	}

	/**
	 * Appends in the given order and, like RemoveAll, leaves the refresh to the caller.
	 */
	public void AddItems(List<CommentGreenHomeNode.HuanbaoCommentNode> al) {
		mNewsJsonList.addAll(al);
	}

	public void SetParent(Context parent) {
		mParent = parent;
	}

	/**
	 * Turns a timestamp string in seconds into local text of the form year年month月day日 HH:mm发布.
	 * Appending "000" gives milliseconds, so "1" becomes 1000 ms. Null yields an empty string, and
	 * text that does not parse as a number comes back unchanged.
	 */
	private String serverToClientTime(String mdStr) {
		if (mdStr == null) {
			mdStr = "";
		} else {
			Calendar ncalendar = Calendar.getInstance();
			try {
				ncalendar.setTime(new Date(Long.parseLong(mdStr + "000")));
			} catch (NumberFormatException e) {
				return mdStr;
			}
			int nyear = ncalendar.get(Calendar.YEAR);
			// Calendar months start at 0, so adding 1 gives the usual 1 to 12. Month and day are
			// never zero-padded.
			int nmonth = ncalendar.get(Calendar.MONTH) + 1;
			int nday = ncalendar.get(Calendar.DAY_OF_MONTH);
			int nhour = ncalendar.get(Calendar.HOUR_OF_DAY);
			int nminute = ncalendar.get(Calendar.MINUTE);

			// The four branches only pad hour and minute to two digits: hour 9 with minute 5 gives
			// "09:05", and hour 14 with minute 5 gives "14:05".
			if (nminute < 10 && nhour < 10) {
				mdStr = nyear + "年" + nmonth + "月" + nday + "日" + " " + "0"
						+ nhour + ":" + "0" + nminute + "发布";
			} else if (nminute < 10 && nhour >= 10) {
				mdStr = nyear + "年" + nmonth + "月" + nday + "日" + " " + nhour
						+ ":" + "0" + nminute + "发布";
			} else if (nminute >= 10 && nhour < 10) {
				mdStr = nyear + "年" + nmonth + "月" + nday + "日" + " " + "0"
						+ nhour + ":" + nminute + "发布";
			} else {
				mdStr = nyear + "年" + nmonth + "月" + nday + "日" + " " + nhour
						+ ":" + nminute + "发布";
			}

		}
		return mdStr;
	}

	/**
	 * Builds a row for a comment the signed-in user has just posted. Author name, sex, avatar and
	 * uid come from GlobApplication's login info, and the text, time and id are stored as given.
	 */
	public void AddItem(String strComment, String strTime, String strXinWenID) {
		GlobApplication App = (GlobApplication) mParent.getApplicationContext();

		CommentGreenHomeNode CommNode = new CommentGreenHomeNode();
		CommentGreenHomeNode.HuanbaoCommentNode item = CommNode.new HuanbaoCommentNode();
		item.strContent = strComment;
		item.strTime = strTime;
		item.strHeadpic = App.GetLoginInfo().strHeadPic;
		item.strId = strXinWenID;
		item.strNickName = App.GetLoginInfo().strNickName;
		item.strSex = App.GetLoginInfo().strSex;
		// strUid is an int in this node, so a login ID that is not an integer string makes
		// parseInt throw NumberFormatException.
		item.strUid = Integer.parseInt(App.GetLoginInfo().strID);

		// Inserting at index 0 puts the newest comment at the top, and notifyDataSetChanged then
		// redraws the list.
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
		// The position doubles as the ID, so IDs shift whenever AddItem inserts at the top.
		return position;
	}

	/**
	 * Null or blank text fields leave their TextView untouched, so a recycled row keeps whatever
	 * text it showed before.
	 */
	public void SetItemView(int position, View convertView) {
		CommentGreenHomeNode.HuanbaoCommentNode json = (CommentGreenHomeNode.HuanbaoCommentNode) getItem(position);
		if (json.strNickName != null && !json.strNickName.trim().equals("")) {
			((TextView) convertView.findViewById(R.id.txt_comment_authorr))
					.setText(json.strNickName);
		}
		if (json.strContent != null && !json.strContent.trim().equals("")) {
			((TextView) convertView.findViewById(R.id.txt_comment))
					.setText(CustomFace.Decode(mParent, json.strContent));
		}
		// Concatenating with "" turns strTime into a String before the checks. serverToClientTime
		// then formats it, or shows it unchanged if it is not numeric.
		if (json.strTime + "" != null
				&& !(json.strTime + "").trim().equals("")) {
			((TextView) convertView.findViewById(R.id.txt_cdate))
					.setText(serverToClientTime(json.strTime + ""));
		}
		// First avatar pass. A URL loads with avatar_no as the placeholder. Without a URL, strSex
		// "0" or "1" picks a default picture and "" or "9" picks pic_qian, while any other value
		// leaves the image as it was.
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

		// The second avatar pass runs after the first and settles the final picture. A non-blank
		// URL is loaded again without a placeholder, and the last setScaleType call leaves
		// CENTER_CROP in both branches.
		if (json.strHeadpic != null && !json.strHeadpic.trim().equals("")) {
			UrlImageViewHelper.setUrlDrawable((ImageView) convertView
					.findViewById(R.id.img_avatar), json.strHeadpic);
			((ImageView) convertView.findViewById(R.id.img_avatar))
					.setScaleType(ImageView.ScaleType.FIT_CENTER);
			((ImageView) convertView.findViewById(R.id.img_avatar))
					.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			// strSex must be empty or an integer string. Empty keeps -1 and changes no image, and
			// other non-numeric text makes parseInt throw.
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
		// A null convertView means there is no recycled row, so a new one is inflated without
		// being attached to the parent.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_comment, null);
		}

		((ImageView) convertView.findViewById(R.id.iv_jubao))
				.setOnClickListener(new View.OnClickListener() {

					// getView installs a new listener on every call, so the captured position
					// always matches the item the row currently shows, even on a recycled view.
					@Override
					public void onClick(View v) {
						CommentGreenHomeNode.HuanbaoCommentNode json = (CommentGreenHomeNode.HuanbaoCommentNode) getItem(position);
						// 跳转举报界面

						GreenHomeReportActivity.mstrType = "0";
						GreenHomeReportActivity.mstrfromPerson = json.strNickName;
						GreenHomeReportActivity.miToId = json.strUid;
						GreenHomeReportActivity.mstrContentId = json.strId;
						Intent intent = new Intent();
						// The Intent names its class through the application context, but the
						// launch goes through the list's own context.
						intent.setClass(parent.getContext()
								.getApplicationContext(),
								GreenHomeReportActivity.class);
						parent.getContext().startActivity(intent);

					}
				});
		// Filling the row last gives new and recycled rows the data for the current position.
		SetItemView(position, convertView);
		return convertView;
	}

}
