/*
 * A share sheet. onCreate reads the four text extras, passes the static refresh flags on to the
 * detail screens, and starts downloading an http picture into the temp folder; mImgHandler stores
 * its path when it arrives. Each button builds its text from those fields and hands it to a
 * SharedUtil method. WeChat and e-mail close the sheet when the call returns true, and SMS closes
 * it at once. The other shares leave it open; it closes later on a WeChat answer or a completed
 * QQ-side share, always with the activity_close animation.
 */
package com.welvozo.shequ.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.util.BitmapUtils;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.SharedUtil;

import java.io.ByteArrayOutputStream;

/**
 * 分享底部菜单：把 extras title、content、redirecturl、imgurl 分享到微信好友、朋友圈、新浪微博、
 * QQ好友、QQ空间、腾讯微博、短信或邮件（由 SharedUtil 完成），或取消。
 * SharedUtil casts this activity to IWXAPIEventHandler and IUiListener, so the share answers
 * come back here.
 */
public class SharedActivity extends Activity implements View.OnClickListener, IWXAPIEventHandler, IUiListener {
	/** Set by YiQiWanXiangXiActivity before it opens this screen: its post is not reloaded on return. */
	public static boolean mblYiQiWanxiangxiFresh = false;
	/** Set by the neighbour-post detail screens: LinJuShuoXiangXiActivity is not reloaded on return. */
	public static boolean mblLinJuShuoxiangxiFresh = false;

	/**
	 * Read once in onCreate; never null, empty when the extra is missing.
	 */
	String mstrTitle;
	String mstrContent;
	String mstrRedirectUrl;
	String mstrImgUrl;
	/** The share picture once downloaded (Sina and Tencent Weibo take a file, WeChat a thumbnail); "" until then. */
	String mstrImgPath = "";
	SharedUtil mSharedUtil = new SharedUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shared);

		// Some callers pass null for a field; SharedUtil then only toasts that it is empty.
		mstrTitle = GetExtra("title");
		mstrContent = GetExtra("content");
		mstrRedirectUrl = GetExtra("redirecturl");
		mstrImgUrl = GetExtra("imgurl");

		// The detail screen under this sheet resumes when it closes; the flag there skips that reload.
		if (mblYiQiWanxiangxiFresh) {
			YiQiWanXiangXiActivity.blFresh = true;
			mblYiQiWanxiangxiFresh = false;
		}
		if (mblLinJuShuoxiangxiFresh) {
			LinJuShuoXiangXiActivity.BLFRESH = true;
			mblLinJuShuoxiangxiFresh = false;
		}

		// Only an imgurl starting with http is downloaded. Until the download answers, or when it
		// is not http, mstrImgPath stays empty and the shares go without a local picture.
		if (mstrImgUrl.startsWith("http")) {
			BitmapUtils.DownLoadPic(mstrImgUrl, String.format("%s/share.jpg", Constants.SD_TEMPROOT), mImgHandler);
		}

		findViewById(R.id.tv_share_weixin).setOnClickListener(this);
		findViewById(R.id.tv_share_pengyouquan).setOnClickListener(this);
		findViewById(R.id.tv_share_sina).setOnClickListener(this);
		findViewById(R.id.tv_share_qq).setOnClickListener(this);
		findViewById(R.id.tv_share_qzone).setOnClickListener(this);
		findViewById(R.id.tv_share_qqweibo).setOnClickListener(this);
		findViewById(R.id.tv_share_sms).setOnClickListener(this);
		findViewById(R.id.tv_share_email).setOnClickListener(this);
		findViewById(R.id.tv_share_cancel).setOnClickListener(this);
	}

	/**
	 * Turns a missing extra into an empty string, so later startsWith and length calls need no
	 * null checks.
	 */
	String GetExtra(String strKey) {
		String strValue = getIntent().getStringExtra(strKey);
		return strValue == null ? "" : strValue;
	}

	/** DownLoadPic answers what=0 with the file path once the picture is on disk. */
	Handler mImgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other answer, or a null path, leaves the earlier path in place.
			if (msg.what == 0 && msg.obj != null) {
				mstrImgPath = (String) msg.obj;
			}
		}
	};

	/** A small JPEG of the share picture for WeChat, or null when there is none. */
	byte[] GetThumb() {
		// The file is decoded again on each tap. The result is null when nothing has been
		// downloaded yet or the file cannot be decoded, and WeChat then gets no thumbnail.
		if (mstrImgPath.length() == 0) {
			return null;
		}
		Bitmap bmp = BitmapUtils.DecodeFile(mstrImgPath);
		if (bmp == null) {
			return null;
		}
		// Scaled to exactly 100 by 100 px whatever the aspect ratio, then compressed as JPEG at
		// quality 80.
		Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100, 100, true);
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
		return outStream.toByteArray();
	}

	@Override
	public void onClick(View v) {
		// Example: title "Park" and redirecturl "u1" give "Park u1"; with an empty title the text
		// starts with a space.
		String strText = String.format("%s %s", mstrTitle, mstrRedirectUrl);
		switch (v.getId()) {
		case R.id.tv_share_weixin:
			// The sheet stays open when SharePengYou returns false, so another choice can be made.
			if (SharedUtil.SharePengYou(mstrRedirectUrl, mstrTitle, GetThumb(), this)) {
				finish();
			}
			break;
		case R.id.tv_share_pengyouquan:
			if (SharedUtil.SharePengYouQuan(mstrRedirectUrl, mstrTitle, GetThumb(), this)) {
				finish();
			}
			break;
		case R.id.tv_share_sina:
			// The Sina answer comes through onActivityResult and SharedUtil's AuthListener.
			mSharedUtil.ShareSina(strText, mstrImgPath, this);
			break;
		case R.id.tv_share_qq:
			SharedUtil.ShareQQHaoYou(mstrTitle, mstrContent, mstrRedirectUrl, mstrImgUrl, this);
			break;
		case R.id.tv_share_qzone:
			SharedUtil.ShareQQKongJian(mstrTitle, mstrContent, mstrRedirectUrl, mstrImgUrl, this);
			break;
		case R.id.tv_share_qqweibo:
			// SharedUtil puts the link right after the text, so a space goes between them.
			String strWeiBo = mstrTitle.length() == 0 ? "" : mstrTitle + " ";
			// Without a downloaded picture the text-and-link call is used; with one, the picture
			// file goes along too.
			if (mstrImgPath.length() == 0) {
				mSharedUtil.ShareQQWeiBo(strWeiBo, mstrRedirectUrl, this);
			} else {
				mSharedUtil.ShareQQWeiBo(strWeiBo, mstrImgPath, mstrRedirectUrl, this);
			}
			break;
		case R.id.tv_share_sms:
			SharedUtil.ShareMessage(strText, this);
			// SMS closes the sheet without waiting for any result.
			finish();
			break;
		case R.id.tv_share_email:
			// The mail body is the content and the link on two lines.
			if (SharedUtil.ShareEmail(mstrTitle, String.format("%s\n%s", mstrContent, mstrRedirectUrl), this)) {
				finish();
			}
			break;
		case R.id.tv_share_cancel:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Sina SSO answers here.
		if (mSharedUtil.mSsoHandler != null) {
			mSharedUtil.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// No opening animation is given, only the close animation; every path that ends the sheet
		// comes through here.
		overridePendingTransition(0, R.anim.activity_close);
	}

	// WeChat
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Every WeChat answer ends the sheet: success, user cancel and any other code each toast
		// their own message first.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			Toast.makeText(this, "分享成功！", Toast.LENGTH_SHORT).show();
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			Toast.makeText(this, "分享取消！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "分享失败！", Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	// QQ, QQ space and Tencent Weibo
	@Override
	public void onComplete(Object response) {
		// Only a completed share closes the sheet; onError and onCancel below toast but leave it
		// open for another try.
		Toast.makeText(this, "分享成功！", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onError(UiError e) {
		Toast.makeText(this, "分享失败！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(this, "分享取消！", Toast.LENGTH_SHORT).show();
	}
}
