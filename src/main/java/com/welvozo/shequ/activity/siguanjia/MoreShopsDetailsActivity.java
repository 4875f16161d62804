/*
 * Shows one service's detail page in a WebView and offers call, order and share actions. onCreate
 * copies the service fields from the launching Intent into the mstr fields, and InitController
 * builds the page address from the service id and loads it. After each page load, the WebView
 * client calls the page's SetInfo script with a flag saying whether login info exists. The order
 * and share actions first check the stored login id and open LoginActivity when it is null, empty
 * or "0". Otherwise ordering forwards all the fields to TeSeServiceDingDanActivity, and sharing
 * builds a share link for SharedActivity. Calling asks for confirmation before dialing the
 * hotline.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.base.BaseActivity;

public class MoreShopsDetailsActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Intent extra keys; getStringExtra returns null for an absent key, so any extra the caller
	 * omits replaces the empty-string default below with null.
	 */
	public static String MORESHOPSDETAILS_ID = "MORESHOPSDETAILS_ID";
	public static String MORESHOPSDETAILS_SNAME = "MORESHOPSDETAILS_SNAME";
	public static String MORESHOPSDETAILS_THUMB = "MORESHOPSDETAILS_THUMB";
	public static String MORESHOPSDETAILS_DETAIL = "MORESHOPSDETAILS_DETAIL";
	public static String MORESHOPSDETAILS_PRICEE = "MORESHOPSDETAILS_PRICEE";
	public static String MORESHOPSDETAILS_UNIT = "MORESHOPSDETAILS_UNIT";
	public static String MORESHOPSDETAILS_SNUM = "MORESHOPSDETAILS_SNUM";
	public static String MORESHOPSDETAILS_HOTLINE = "MORESHOPSDETAILS_HOTLINE";
	
	/**
	 * Page address built in InitController from the service id.
	 */
	String mstrUrl;
	private WebView mWebView = null;
	String mstrSid = "";
	String mstrSname = "";
	String mstrThumb = "";
	String mstrDetail = "";
	String mstrPrice = "";
	String mstrUnit = "";
	String mstrSnum = "";
	String mstrHotline = "";
	
	WebViewClient mWebViewClient = new WebViewClient()
	{
		@Override
		public void onPageFinished(WebView view, String url)
		{
			GlobApplication App = (GlobApplication) getApplicationContext();
			if(App.GetLoginInfo()==null)
			{
				mWebView.loadUrl("javascript:SetInfo('android', '0')");
			}
			else
			{
				mWebView.loadUrl("javascript:SetInfo('android', '1')");
			}
		}
	};
	
	View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			return true;
		}
	};
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		SetBodyView(R.layout.activity_moreshopsdetails, "服务详情", false, true);
		SetHeadRight(R.drawable.right_sharebtn);
		
		mstrSid = getIntent().getStringExtra(MORESHOPSDETAILS_ID);
		mstrSname = getIntent().getStringExtra(MORESHOPSDETAILS_SNAME);
		mstrThumb = getIntent().getStringExtra(MORESHOPSDETAILS_THUMB);
		mstrDetail = getIntent().getStringExtra(MORESHOPSDETAILS_DETAIL);
		mstrPrice = getIntent().getStringExtra(MORESHOPSDETAILS_PRICEE);
		mstrUnit = getIntent().getStringExtra(MORESHOPSDETAILS_UNIT);
		mstrSnum = getIntent().getStringExtra(MORESHOPSDETAILS_SNUM);
		mstrHotline = getIntent().getStringExtra(MORESHOPSDETAILS_HOTLINE);
	
		InitController();
	}
	
	void InitController()
	{
		(findViewById(R.id.phone)).setBackgroundResource(R.drawable.querenxiadanpic);
		(findViewById(R.id.phone)).setOnClickListener(this);
		(findViewById(R.id.lijigoumai)).setBackgroundResource(R.drawable.querenxiadanpic);
		(findViewById(R.id.lijigoumai)).setOnClickListener(this);

		((ImageView)findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
		((ImageView)findViewById(R.id.img_back)).setBackgroundResource(R.drawable.back);
		((ImageView)findViewById(R.id.img_back)).setOnClickListener(this);
		
		findViewById(R.id.tv_right).setOnClickListener(this);
		
		mWebView = (WebView) findViewById(R.id.webview_main);		
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// JavaScript must be on for the javascript: SetInfo calls made in mWebViewClient to run.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setOnLongClickListener(mOnLongClickListener);
		
		// For example, with sid "12" the query becomes m=services&c=index&a=myshow&sid=12; the id
		// is inserted as is, without encoding.
		String strRequestData = String.format("m=%s&c=%s&a=%s&sid=%s", "services", "index", "myshow", mstrSid);
		mstrUrl = "http://community.example/shequ/index.php?" + strRequestData;
		mWebView.loadUrl(mstrUrl);
	}
	
	public void onClick(View v)
	{
		super.onClick(v);

		switch (v.getId())
		{
			case R.id.tv_right:
				ShareShangPin();
				break;
			case R.id.phone:
				OnCall();
				break;
			case R.id.lijigoumai:
				{
					GlobApplication globApplication = ((GlobApplication) getApplicationContext());
					// A null, empty or "0" id counts as not logged in; the user is sent to login
					// and the order screen is not opened.
					if (globApplication.GetLoginInfo().strID == null || "".equals(globApplication.GetLoginInfo().strID) || "0".equals(globApplication.GetLoginInfo().strID))
					{
						Intent intent = new Intent();
						intent.setClass(MoreShopsDetailsActivity.this, LoginActivity.class);
						startActivity(intent);
						Toast.makeText(MoreShopsDetailsActivity.this, "亲，您还没有登录哦！", Toast.LENGTH_LONG).show();
					}
					else
					{
						// All eight fields are forwarded under TeSeServiceDingDanActivity's own
						// keys, so that screen does not depend on this class's constants.
						Intent intent = new Intent();
						intent.setClass(MoreShopsDetailsActivity.this, TeSeServiceDingDanActivity.class);
						intent.putExtra(TeSeServiceDingDanActivity.MORESHOPSDETAILS_ID, mstrSid);
						intent.putExtra(TeSeServiceDingDanActivity.MORESHOPSDETAILS_SNAME, mstrSname);
						intent.putExtra(TeSeServiceDingDanActivity.MORESHOPSDETAILS_THUMB, mstrThumb);
						intent.putExtra(TeSeServiceDingDanActivity.MORESHOPSDETAILS_DETAIL, mstrDetail);
						intent.putExtra(TeSeServiceDingDanActivity.MORESHOPSDETAILS_PRICEE, mstrPrice);
						intent.putExtra(TeSeServiceDingDanActivity.MORESHOPSDETAILS_UNIT, mstrUnit);
						intent.putExtra(TeSeServiceDingDanActivity.MORESHOPSDETAILS_SNUM, mstrSnum);
						intent.putExtra(TeSeServiceDingDanActivity.MORESHOPSDETAILS_HOTLINE, mstrHotline);
						startActivity(intent);
					}
				}
				break;
			case R.id.img_back:
				finish();
				break;
		}
	}
	
	/**
	 * ACTION_CALL dials at once instead of opening the dialer, so this dialog is the only
	 * confirmation the user sees, and the app needs the CALL_PHONE permission.
	 */
	void OnCall()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您是否允许拨打电话" + mstrHotline + "?");
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.btn_star);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + mstrHotline));
					startActivity(intent);
					dialog.dismiss();
				}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
		builder.create().show();
	}
	
	/**
	 * Uses the same login test as ordering, and returns after opening LoginActivity, so the user
	 * must tap share again once logged in.
	 */
	void ShareShangPin()
	{		
		GlobApplication App = (GlobApplication) getApplicationContext();
		if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID))
		{
			Intent intent = new Intent();
			intent.setClass(MoreShopsDetailsActivity.this, LoginActivity.class);
			startActivity(intent);
			return;
		}
		
		// Same page as InitController loads, with share=1 added to the query.
		String strRequestData = String.format("m=%s&c=%s&a=%s&sid=%s&share=1", "services", "index", "myshow", mstrSid);
		// Title, description and thumbnail come straight from the launching Intent's extras, so
		// any that were absent are passed on as null.
		String mStrRedirectUrl = String.format("%s%s%s", "http://community.example/", "shequ/index.php?", strRequestData);
		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putString("title", mstrSname);
		mBundle.putString("content", mstrDetail);
		mBundle.putString("imgurl", mstrThumb);
		mBundle.putString("redirecturl", mStrRedirectUrl);

		mIntent.putExtras(mBundle);
		mIntent.setClass(this, SharedActivity.class);
		startActivity(mIntent);
		// Only the opening animation is overridden; 0 leaves this screen's exit transition to the
		// default.
		overridePendingTransition(R.anim.activity_open, 0);
	}
}
