/*
 * Fills rows from CommunicationNode items, and what a row shows or does depends on the
 * application-wide type read from GlobApplication. getView reuses or inflates a row, then runs
 * three steps in turn. setOnItemData fills texts, optional address and info sections, the
 * contributor line and the picture grid. setOnClick wires the correction and call buttons.
 * setItemOnClick opens a detail screen. Pictures go through showPic, which picks a column count
 * from the number of comma-separated URLs and hands them to Gridview_SiAdapter. Dialing goes
 * through the OnCall confirmation dialog.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.mycommunity.AllFunctionXiangXiActivity;
import com.welvozo.shequ.activity.mycommunity.ErrorCorrectionActivity;
import com.welvozo.shequ.node.CommunicationListNode;

import java.util.ArrayList;
import java.util.List;

public class AllFunctionAdapter extends BaseAdapter {

	Context mContext;
	List<CommunicationListNode.CommunicationNode> mList = new ArrayList<CommunicationListNode.CommunicationNode>();

	public AllFunctionAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void addAll(List<CommunicationListNode.CommunicationNode> mList2) {
		mList.addAll(mList2);
	}

	public void RemoveAll() {
		mList.clear();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ServiceCast")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_allfunction, null);
		}
		setOnItemData(convertView, position);
		setOnClick(convertView, position);
		setItemOnClick(convertView, position);
		return convertView;
	}

	/***
	 * item点击事件处理
	 */
	private void setItemOnClick(View convertView, int position) {
		final CommunicationListNode.CommunicationNode node = (CommunicationListNode.CommunicationNode) getItem(position);
		GlobApplication App = (GlobApplication) mContext
				.getApplicationContext();
		// The whole row is clickable only when the application type is 3.
		if (App.getType() == 3) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							AllFunctionXiangXiActivity.class);
					// The sid and suid travel in static fields of the target class rather than in
					// the intent, so each click overwrites the values left by the previous one.
					AllFunctionXiangXiActivity.mstrSid = node.strID;
					AllFunctionXiangXiActivity.mstrSuid = node.strUid;
					intent.putExtra("title", node.strName);
					intent.putExtra("content", node.strInfo);
					// The detail page URL is built by appending the node's ID as the key
					// parameter.
					intent.putExtra("Redirecturl",
							"http://community.example/public/shop/view?key="
									+ node.strID);
					mContext.startActivity(intent);
				}
			});
		}
	}

	/***
	 * item文本内容数据处理
	 */
	private void setOnItemData(View convertView, int position) {
		GlobApplication App = (GlobApplication) mContext
				.getApplicationContext();
		CommunicationListNode.CommunicationNode node = (CommunicationListNode.CommunicationNode) getItem(position);
		if (node.strName != null && !node.strName.equals("")) {
			((TextView) convertView.findViewById(R.id.allfun_name))
					.setText(node.strName);
		}
		if (node.strPhone != null && !node.strPhone.equals("")) {
			((TextView) convertView.findViewById(R.id.allfun_phone))
					.setText(node.strPhone);
		}
		// Address and info sections are shown or hidden explicitly in both branches, so a recycled
		// row does not keep the previous item's visibility.
		if (node.strAddress != null && !node.strAddress.equals("")) {
			convertView.findViewById(R.id.lin_address).setVisibility(
					View.VISIBLE);
			((TextView) convertView.findViewById(R.id.allfun_address))
					.setText(node.strAddress);
		} else {
			convertView.findViewById(R.id.lin_address).setVisibility(View.GONE);
		}
		if (node.strInfo != null && !node.strInfo.equals("")) {
			((TextView) convertView.findViewById(R.id.allfun_info))
					.setText(node.strInfo);
			convertView.findViewById(R.id.lin_info).setVisibility(
					View.VISIBLE);
		}else{
			convertView.findViewById(R.id.lin_info).setVisibility(
					View.GONE);
		}
		if (node.strFromname != null && !node.strFromname.equals("")) {
			((TextView) convertView.findViewById(R.id.allfun_from))
			.setText(setTextColor("邻居"+node.strFromname+"贡献",2,node.strFromname.length(),0,0));
		}
		// The picture grid is used only for types 3, 4 and 5. Other types, and nodes without
		// pictures, get the grid hidden.
		if (App.getType() != 3 && App.getType() != 4 && App.getType() != 5) {
			((GridView) convertView.findViewById(R.id.allfunction_GridView))
					.setVisibility(View.GONE);
		} else if (node.strPic != null && !node.strPic.equals("")) {
			showPic(node.strPic, convertView);
		} else {
			((GridView) convertView.findViewById(R.id.allfunction_GridView))
					.setVisibility(View.GONE);
		}
		// For type 7 the node name moves into allfun_server in parentheses, and strService
		// replaces it in the main name field, overriding what was set above.
		if (App.getType() == 7) {
			if (node.strName != null && !node.strName.equals("")) {
				((TextView) convertView.findViewById(R.id.allfun_server))
						.setText("(" + node.strName + ")");
			}
			if (node.strService != null && !node.strService.equals("")) {
				((TextView) convertView.findViewById(R.id.allfun_name))
						.setText(node.strService);
			}
		}
	}

	/**
	 * 点击事件
	 */
	private void setOnClick(View view, int position) {
		final CommunicationListNode.CommunicationNode node = (CommunicationListNode.CommunicationNode) getItem(position);
		view.findViewById(R.id.allfunction_jiucuo).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(mContext,
								ErrorCorrectionActivity.class);
						intent.putExtra("ID", node.strID);
						mContext.startActivity(intent);
					}
				});
		view.findViewById(R.id.allfunction_boda).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dialing is not immediate: OnCall first asks for confirmation with the
						// number shown.
						OnCall(node.strPhone);
					}
				});
	}

	void getType(View view) {
		GlobApplication App = (GlobApplication) mContext
				.getApplicationContext();
		if (App.getType() == 1) {
			view.findViewById(R.id.allfunction_jiucuo).setVisibility(
					View.INVISIBLE);
		} else {
			view.findViewById(R.id.allfunction_jiucuo).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * Confirming starts the android.intent.action.CALL intent, which places the call directly
	 * rather than opening the dialer. On Android this needs the CALL_PHONE permission.
	 */
	void OnCall(final String strHotLine) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("您是否允许拨打电话" + strHotLine + "?");
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.btn_star);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + strHotLine));
				mContext.startActivity(intent);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public void showPic(String strPic, View view) {
		if (strPic == null) {

		} else {
			if ("".equals(strPic)) {
				((GridView) view.findViewById(R.id.allfunction_GridView))
						.setVisibility(View.GONE);
			} else {
				String[] picurlStrings = strPic.split(",");
				// Two or four pictures use two columns, giving a 1x2 or 2x2 block. Three or more
				// than four use three columns.
				if (2 == picurlStrings.length || picurlStrings.length == 4) {
					((GridView) view.findViewById(R.id.allfunction_GridView))
							.setNumColumns(2);
					Gridview_SiAdapter picAdapter = new Gridview_SiAdapter(
							picurlStrings, strPic, picurlStrings.length, true);
					((GridView) view.findViewById(R.id.allfunction_GridView))
							.setAdapter(picAdapter);
					((GridView) view.findViewById(R.id.allfunction_GridView))
                    .setVisibility(View.VISIBLE);
					
				} else if (picurlStrings.length == 3) {
					((GridView) view.findViewById(R.id.allfunction_GridView))
							.setNumColumns(3);
					Gridview_SiAdapter picAdapter = new Gridview_SiAdapter(
							picurlStrings, strPic, picurlStrings.length, true);
					((GridView) view.findViewById(R.id.allfunction_GridView))
							.setAdapter(picAdapter);
					((GridView) view.findViewById(R.id.allfunction_GridView))
                    .setVisibility(View.VISIBLE);
				} else if (4 < picurlStrings.length) {
					((GridView) view.findViewById(R.id.allfunction_GridView))
							.setNumColumns(3);
					Gridview_SiAdapter picAdapter = new Gridview_SiAdapter(
							picurlStrings, strPic, picurlStrings.length, true);
					((GridView) view.findViewById(R.id.allfunction_GridView))
							.setAdapter(picAdapter);
					((GridView) view.findViewById(R.id.allfunction_GridView))
                    .setVisibility(View.VISIBLE);
				} else if (picurlStrings.length == 1) {
					((GridView) view.findViewById(R.id.allfunction_GridView))
							.setNumColumns(1);
					// A single entry means no comma was present, so the whole string is passed as
					// the one URL.
					picurlStrings = new String[] { strPic };
					Gridview_SiAdapter picAdapter = new Gridview_SiAdapter(
							picurlStrings, strPic, picurlStrings.length, true);
					((GridView) view.findViewById(R.id.allfunction_GridView))
							.setAdapter(picAdapter);
					((GridView) view.findViewById(R.id.allfunction_GridView))
                    .setVisibility(View.VISIBLE);
				}
			}
		}

	}

	/**
	 * 字体颜色SpannableStringBuilder
	 * 
	 * @param strType 文本
	 * @param iPosFrom 第一段起始位置
	 * @param iPoTo 第一段长度
	 * @param iPosFromMun 第二段起始位置
	 * @param iPoToMun 第二段长度
	 */
	public SpannableStringBuilder setTextColor(String strType, int iPosFrom,
			int iPoTo, int iPosFromMun, int iPoToMun) {
		SpannableStringBuilder style = new SpannableStringBuilder(strType);
		// The first span covers iPosFrom up to iPosFrom plus iPoTo, so iPoTo acts as a length, not
		// an end index.
		style.setSpan(new ForegroundColorSpan(Color.RED), iPosFrom, iPoTo
				+ iPosFrom, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// The second span is applied only when iPosFromMun and iPoTo are both non-zero, so a call
		// passing zero for iPosFromMun gets a single span.
		if (iPosFromMun != 0 && iPoTo != 0)
			style.setSpan(new ForegroundColorSpan(Color.RED), iPosFromMun, iPoToMun
					+ iPosFromMun, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		return style;
	}
}
