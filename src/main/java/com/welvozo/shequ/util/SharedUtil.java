/*
 * Sends share content from an Activity to WeChat, Sina Weibo, Tencent Weibo, QQ, QQ Zone, SMS and
 * e-mail, using each platform's SDK or a system intent. Static methods check their string
 * arguments in order and stop at the first bad one: a null first check finishes the parent
 * Activity, and an empty value shows a toast. When every check passes, they build and send the
 * request in one call. The Sina and Tencent Weibo paths are instance methods: they store content
 * and the parent in fields, start authorization, and post later from AuthListener or
 * loginListener, so those fields must stay set until the callback fires.
 */
package com.welvozo.shequ.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class SharedUtil {
	/**
	 * App identifiers passed to the SDK factories; they are public and non-final, so they can be
	 * assigned at runtime before any share call.
	 */
	public static String APP_KEY_WX = "YOUR_WX_APP_ID";
	public static String APP_KEY_SINA = "YOUR_SINA_APP_KEY";
	/**
	 * The redirect URL and scope are passed together into every AuthInfo built here, both for
	 * authorization and for the later share request.
	 */
	public static String APP_KEY_SINA_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	public static String APP_KEY_TECENT = "YOUR_QQ_APP_ID";
	/**
	 * Concatenation yields one comma-separated scope string with no spaces, requested during Sina
	 * authorization.
	 */
	public static final String APP_KEY_SINA_REDIRECT_SCOPE =
			"email,"
			+"direct_messages_read,"+
			"direct_messages_write,"+
			"friendships_groups_read,"+
			"friendships_groups_write,"+
			"statuses_to_me_read,"+
			"follow_app_official_microblog,"+
			"invitation_write";

	/**
	 * Set by ShareQQWeiBo and read again by initOpenidAndToken after login; the static QQ methods
	 * create their own local instance instead.
	 */
	Tencent mTencent;
	/**
	 * JSON keys read from the QQ login response in initOpenidAndToken.
	 */
	public static final String PARAM_OPEN_ID = "openid";
    public static final String PARAM_ACCESS_TOKEN = "access_token";
    public static final String PARAM_EXPIRES_IN = "expires_in";

    /**
     * Replaced on each ShareSina call, so only the latest authorization is held.
     */
    public SsoHandler mSsoHandler;
    /**
     * Created and registered in ShareSina, then used by AuthListener to send the message, so
     * ShareSina must run before that callback.
     */
    IWeiboShareAPI  mWeiboShareAPI;

    /**
     * mParent, mstrContent, mstrUrlSrc and mstrPic carry the Tencent Weibo post from ShareQQWeiBo
     * to the login callback.
     */
    Activity mParent;
    String mstrPic;
    String mstrContent;
    String mstrUrlSrc;

    /**
     * Sina share state read by AuthListener; a null or empty mstrImgSrc means the post carries no
     * image.
     */
    String mstrSinaContent;
    String mstrImgSrc;

    Activity mSinaParent;

	/**
	 * Shares a web link with title and thumbnail to the WeChat timeline. Returns true once the
	 * request is handed to the SDK, and false on failed checks or when WeChat is missing or too
	 * old. Checks run as null URL, empty title, then empty URL.
	 */
	public static boolean SharePengYouQuan(String strUrl,String strTitle,byte[] imageByte,Activity parent)
	{
		boolean boolResult = false;

		if (strUrl == null)
		{
			parent.finish();
		}else if (strTitle.length() == 0)
		{
			Toast.makeText(parent, "微信朋友圈分享内容为空", Toast.LENGTH_SHORT).show();
		}else if (strUrl.length() == 0)
		{
			Toast.makeText(parent, "微信朋友圈分享正文为空", Toast.LENGTH_SHORT).show();
		}else{
            //用IWXAPI  的工厂类, 申请对象

			IWXAPI WeixApi = WXAPIFactory.createWXAPI(parent, APP_KEY_WX,true);

            // CheckWXVersion has already shown the matching toast, so this only returns.
            if (CheckWXVersion(WeixApi, parent) == false)
            {
                return false;
            }

            //将应用注册到微信
            WeixApi.registerApp(APP_KEY_WX);
            // The cast requires the parent Activity to implement IWXAPIEventHandler; otherwise it
            // throws ClassCastException.
            WeixApi.handleIntent(parent.getIntent(), (IWXAPIEventHandler)parent);

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = strUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // The timeline message puts the text in title, while SharePengYou puts it in
            // description.
            msg.title = strTitle;
            msg.thumbData = imageByte;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id that tells requests
            // apart.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // WXSceneTimeline sends to the timeline; SharePengYou uses WXSceneSession for a chat.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

            // 调用api接口发送数据到微信
            WeixApi.sendReq(req);
            boolResult = true;
		}
		return boolResult;
	}
	/**
	 * Same flow as SharePengYouQuan, but it sends to a chat session, puts the text in description,
	 * skips handleIntent, and finishes the parent on a null title.
	 */
	public static boolean SharePengYou(String strUrl,String strTitle,byte[] imageByte,Activity parent)
	{
		boolean boolResult = false;

		if (strTitle == null)
		{
			parent.finish();
		}else if (strTitle.length() == 0)
		{
			Toast.makeText(parent, "微信朋友分享内容为空", Toast.LENGTH_SHORT).show();
		}else if (strUrl.length() == 0)
		{
			Toast.makeText(parent, "微信朋友分享正文为空", Toast.LENGTH_SHORT).show();
		}else{
            //用IWXAPI  的工厂类, 申请对象
			IWXAPI WeixApi = WXAPIFactory.createWXAPI(parent, APP_KEY_WX,true);

            if (CheckWXVersion(WeixApi, parent) == false)
            {
                return false;
            }

            //将应用注册到微信
            WeixApi.registerApp(APP_KEY_WX);

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = strUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.description = strTitle;
            msg.thumbData = imageByte;

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;

            // 调用api接口发送数据到微信
            WeixApi.sendReq(req);
            boolResult = true;
		}

		return boolResult;
	}

	/**
	 * Returns true only when the reported API level is at or above the fixed threshold. A value of
	 * 0 means WeChat is not installed; any other value is treated as too old. Both of those cases
	 * show a toast.
	 */
	static boolean CheckWXVersion(IWXAPI WeixApi,Activity parent)
	{
		boolean boolResult = false;

		// 判断当前版本是否支持当前API
		int  WXsppportapi = WeixApi.getWXAppSupportAPI();
		if( WXsppportapi >=  0x21020001){
			boolResult = true;
		}else if(WXsppportapi == 0){
			Toast.makeText(parent, "没有安装微信，请先安装微信继续分享", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(parent, "微信版本不支持分享", Toast.LENGTH_SHORT).show();
		}

		return boolResult;
	}

	/**
	 * Text-only Sina share: checks the content, stores the state, registers the share API and
	 * starts SSO authorization; AuthListener.onComplete sends the post.
	 */
	public void ShareSina(String strContent, Activity parent) {
		if (strContent == null)
		{
			parent.finish();
		}else if (strContent.length() == 0)
		{
			Toast.makeText(parent, "新浪分享内容为空", Toast.LENGTH_SHORT).show();
		}else{
			// Content and parent are kept for AuthListener, which posts only after authorization.
			// mstrImgSrc is reset here, so this share sends text only.
			mSinaParent = parent;
			mstrSinaContent = strContent;
			mstrImgSrc = null;

			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mSinaParent, APP_KEY_SINA);

			// Registration here comes before the sendRequest call made later in AuthListener.
			mWeiboShareAPI.registerApp();
			AuthInfo authInfo = new AuthInfo(parent, APP_KEY_SINA, APP_KEY_SINA_REDIRECT_URL, APP_KEY_SINA_REDIRECT_SCOPE);
			mSsoHandler = new SsoHandler(parent, authInfo);
			mSsoHandler.authorize(new AuthListener());
		}
	}
	/**
	 * Same as the text-only overload, but keeps strImgSrc, a local file path that AuthListener
	 * decodes and attaches if the file exists.
	 */
	public void ShareSina(String strContent,String strImgSrc, Activity parent) {
		if (strContent == null)
		{
			parent.finish();
		}else if (strContent.length() == 0)
		{
			Toast.makeText(parent, "新浪分享内容为空", Toast.LENGTH_SHORT).show();
		}else{
			mstrSinaContent = strContent;
			mstrImgSrc = strImgSrc;
			mSinaParent = parent;

			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mSinaParent, APP_KEY_SINA);

			mWeiboShareAPI.registerApp();
			AuthInfo authInfo = new AuthInfo(parent, APP_KEY_SINA, APP_KEY_SINA_REDIRECT_URL, APP_KEY_SINA_REDIRECT_SCOPE);
			mSsoHandler = new SsoHandler(parent, authInfo);
			mSsoHandler.authorize(new AuthListener());
		}
	}

	/**
	 * Wraps plain text in the TextObject that WeiboMultiMessage expects.
	 */
	private static TextObject getTextObj(String text) {
		TextObject textObject = new TextObject();
		textObject.text = text;
		return textObject;
	}


	/**
	 * Opens the system SMS composer through ACTION_SENDTO with an empty smsto: URI, so the user
	 * picks the recipient, and strUrl becomes the message body.
	 */
	public static void ShareMessage(String strUrl, Activity parent) {
		if (strUrl == null)
		{
			parent.finish();
		}else if (strUrl.length() == 0)
		{
			Toast.makeText(parent, "短信分享内容为空", Toast.LENGTH_SHORT).show();
		}else{
			Uri smsToUri = Uri.parse("smsto:");
	        //创建用于发送短信的intent
	        Intent intent = new Intent(
	                android.content.Intent.ACTION_SENDTO, smsToUri);
	       // 设置短信内容
	        intent.putExtra("sms_body", strUrl);

	        //传递intent给系统处理
	        parent.startActivity(intent);
		}
	}

	/**
	 * Opens an e-mail composer to a fixed mailbox, with strText as subject and strUrl as body.
	 * Returns true only if startActivity did not throw, so it returns false when no app handles
	 * mailto.
	 */
	public static boolean ShareEmail(String strText,String strUrl,Activity parent)
	{
		boolean boolResult = false;

		if (strUrl == null)
		{
			parent.finish();
		}else if (strText.length() == 0)
		{
			Toast.makeText(parent, "邮件分享内容为空", Toast.LENGTH_SHORT).show();
		}else{
			try {
				Intent it = new Intent(Intent.ACTION_SENDTO);
				it.setData(Uri.parse("mailto:share@mail.example"));
				it.putExtra(Intent.EXTRA_SUBJECT, strText);
				it.putExtra(Intent.EXTRA_TEXT, strUrl);
				parent.startActivity(it);
				boolResult = true;
			}catch(Exception e) {
			}
		}
		return boolResult;
	}
	/**
	 * Shares a link card to QQ. Title, summary, target URL and image URL are checked for emptiness
	 * in that order, then sent in a Bundle to shareToQQ.
	 */
	public static void ShareQQHaoYou(String strTitle,String strContent,String strUrl,String strImgUrl,Activity parent)
	{
		if (strUrl == null)
		{
			parent.finish();
		}else if (strTitle.length() == 0)
		{
			Toast.makeText(parent, "QQ分享标题为空", Toast.LENGTH_SHORT).show();
		}else if (strContent.length() == 0)
		{
			Toast.makeText(parent, "QQ分享正文为空", Toast.LENGTH_SHORT).show();
		}else if (strUrl.length() == 0)
		{
			Toast.makeText(parent, "QQ分享跳转路径为空", Toast.LENGTH_SHORT).show();
		}else if (strImgUrl.length() == 0)
		{
			Toast.makeText(parent, "QQ分享图片跳转路径为空", Toast.LENGTH_SHORT).show();
		}else{
			Tencent mTencent = Tencent.createInstance(APP_KEY_TECENT, parent);
			final Bundle params = new Bundle();
	        params.putString("title", strTitle);                  // 标题
	        params.putString("targetUrl", strUrl);               // 内容地址
	        params.putString("summary", strContent);         		// 摘要
	        params.putString("imageUrl", strImgUrl);          	// 图片地址
	        params.putString("appName", "我们");           		// 应用名称

	        params.putInt("req_type", 1);
	        params.putInt("cflag", 0x00);

	        // The cast requires the parent Activity to implement IUiListener, which receives the
	        // share result.
	        mTencent.shareToQQ(parent, params, (IUiListener) parent);
		}

	}


	/**
	 * Same checks as ShareQQHaoYou, then shares to QQ Zone. That call takes images as a string
	 * list, so the single image URL is wrapped in a one-element ArrayList.
	 */
	public static void ShareQQKongJian(String strTitle,String strContent,String strUrl,String strImgUrl,Activity parent)
	{
		if (strUrl == null)
		{
			parent.finish();
		}else if (strTitle.length() == 0)
		{
			Toast.makeText(parent, "QQ空间分享标题为空", Toast.LENGTH_SHORT).show();
		}else if (strContent.length() == 0)
		{
			Toast.makeText(parent, "QQ空间分享正文为空", Toast.LENGTH_SHORT).show();
		}else if (strUrl.length() == 0)
		{
			Toast.makeText(parent, "QQ空间分享跳转路径为空", Toast.LENGTH_SHORT).show();
		}else if (strImgUrl.length() == 0)
		{
			Toast.makeText(parent, "QQ空间分享图片跳转路径为空", Toast.LENGTH_SHORT).show();
		}else{
			Tencent mTencent = Tencent.createInstance(APP_KEY_TECENT, parent);
			 Bundle params = new Bundle();
		        params.putInt("req_type", 1);
		        params.putString("title", strTitle);                  // 标题
		        params.putString("summary", strContent);         		// 摘要
		        params.putString("targetUrl", strUrl);               // 内容地址
		        ArrayList<String> imageUrls = new ArrayList<String>();
		        imageUrls.add(strImgUrl);
		        params.putStringArrayList("imageUrl", imageUrls);           	// 图片地址
		        mTencent.shareToQzone(parent, params, (IUiListener)parent);
		}

	}


	/**
	 * Starts a QQ login with scope "all" and reports to the caller's listener; unlike
	 * ShareQQWeiBo, it stores nothing in fields.
	 */
	public static void QQLogin(Activity parent,IUiListener listerner)
	{
		Tencent mTencent = Tencent.createInstance(APP_KEY_TECENT, parent);
		mTencent.login(parent, "all", listerner);
	}

	/**
	 * BaseUiListener first rejects null or empty responses; this override then passes the login
	 * JSON to initOpenidAndToken, which sends the pending post.
	 */
	IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {

        	Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            initOpenidAndToken(values);
        }
    };
	/**
	 * Text-only Tencent Weibo post: stores content, URL and parent, clears mstrPic, creates the
	 * shared Tencent instance and starts login; the post waits for loginListener.
	 */
	public void ShareQQWeiBo(String strContent,String strUrl,Activity parent)
	{
		if (strUrl == null)
		{
			parent.finish();
		}else if (strContent.length() == 0)
		{
			Toast.makeText(parent, "腾讯微博分享正文为空", Toast.LENGTH_SHORT).show();
		}else if (strUrl.length() == 0)
		{
			Toast.makeText(parent, "腾讯微博分享跳转路径为空", Toast.LENGTH_SHORT).show();
		}else{
			mParent = parent;
			mstrContent = strContent;
			mstrUrlSrc = strUrl;
			mstrPic = null;
	        mTencent = Tencent.createInstance(APP_KEY_TECENT, parent);
	        mTencent.login(parent, "all", loginListener);
		}
    }
	/**
	 * Checks strPic, then strUrl, then strContent, then delegates to the three-argument overload,
	 * so the login callback posts text with the picture.
	 */
	public void ShareQQWeiBo(String strContent,String strPic,String strUrl,Activity parent)
	{
		if (strUrl == null)
		{
			parent.finish();
		}else if (strPic.length() == 0)
		{
			Toast.makeText(parent, "腾讯微博分享正文为空", Toast.LENGTH_SHORT).show();
		}else if (strUrl.length() == 0)
		{
			Toast.makeText(parent, "腾讯微博分享跳转路径为空", Toast.LENGTH_SHORT).show();
		}else {
			// The three-argument overload clears mstrPic, so mstrPic is stored after it has
			// started the login and before the post is sent.
			if (strContent.length() == 0)
			{
				Toast.makeText(parent, "腾讯微博分享正文为空", Toast.LENGTH_SHORT).show();
			}else
			{
				ShareQQWeiBo(strContent, strUrl, parent);
				mstrPic = strPic;
			}
		}
	}
	/*
	 * 登录成功后设置token和openid，然后发送微博
	 * */
	public void initOpenidAndToken(JSONObject jsonObject)
	{
		 // getString throws JSONException when a key is missing; the catch below only prints it,
		 // so nothing is posted.
		 try {
	            String token = jsonObject.getString(PARAM_ACCESS_TOKEN);
	            String expires = jsonObject.getString(PARAM_EXPIRES_IN);
	            String openId = jsonObject.getString(PARAM_OPEN_ID);
	            // All three values must be non-empty before the session is set and the post sent;
	            // otherwise the method returns without a message.
	            if (token.length() > 0 && expires.length() > 0
	                    && openId.length() > 0) {
	                mTencent.setAccessToken(token, expires);
	                mTencent.setOpenId(openId);

	                // The Weibo client is built from the parent and the QQ token that was just
	                // set.
	                Weibo mWeibo = new Weibo(mParent,mTencent.getQQToken());
	                // The text is content followed directly by the URL with no separator, so "abc"
	                // and "def" become "abcdef". A non-empty mstrPic switches to the picture
	                // variant.
	                if (mstrPic == null || mstrPic.length() == 0)
	                {
	                	// Results go to mParent, which must implement IUiListener for this cast.
	                	mWeibo.sendText(mstrContent+mstrUrlSrc, (IUiListener) mParent);
	                }else{
	                	mWeibo.sendPicText(mstrContent+mstrUrlSrc, mstrPic, (IUiListener) mParent);//分享文本和链接地址
	                }
	            }
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	}

	/**
	 * Base QQ listener: a null or empty JSON response shows a failure toast; otherwise it shows a
	 * success toast and passes the JSON to doComplete, which subclasses override. Errors and
	 * cancels are ignored.
	 */
	private class BaseUiListener implements IUiListener {

	    @Override
	    public void onComplete(Object response) {
	        if (null == response) {
	        	Toast.makeText(mParent, "返回为空, 登录失败", Toast.LENGTH_SHORT).show();
	            return;
	        }
	        JSONObject jsonResponse = (JSONObject) response;
	        if (null != jsonResponse && jsonResponse.length() == 0) {
	        	Toast.makeText(mParent, "返回为空, 登录失败", Toast.LENGTH_SHORT).show();
	            return;
	        }
	        // This toast shows when login completes, before doComplete sends the post.
	        ToastUtil.makeText("分享成功！",R.drawable.ivfankui_pic, mParent);
	        doComplete((JSONObject)response);
	    }

	    protected void doComplete(JSONObject values) {

	    }

	    @Override
	    public void onError(UiError e) {
	    }

	    @Override
	    public void onCancel() {
	    }
	}

	/**
	 * Sina authorization callback. On a valid token it builds a message from mstrSinaContent plus,
	 * when mstrImgSrc names an existing file, the decoded bitmap. It then sends the message
	 * through mWeiboShareAPI and reports the outcome with toasts.
	 */
	public class AuthListener implements  WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			try {
				Oauth2AccessToken accessToken =  Oauth2AccessToken.parseAccessToken(values);
				// An invalid session sends nothing and shows no message.
				if (accessToken.isSessionValid()) {
					 Bitmap bmp = null;
					 WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
					 if (mstrImgSrc != null && mstrImgSrc.length() != 0 )
					 {
						 File fImgfile = new File(mstrImgSrc);
						 // A path that names no existing file is skipped, so the post goes out
						 // text-only.
						 if (fImgfile.exists() == true)
						 {
							System.out.println(mstrImgSrc);
							BitmapFactory.Options option = new BitmapFactory.Options();
							option.inPurgeable = true;
							option.inInputShareable = true;
							// Gives the decoder a 1024-byte scratch buffer.
							option.inTempStorage = new byte[1024];
							// Decodes through the file descriptor of a FileInputStream opened on
							// the same path.
							bmp = BitmapFactory.decodeFileDescriptor(new FileInputStream(mstrImgSrc).getFD(), null, option);

							ImageObject imageObject = new ImageObject();
							imageObject.setImageObject(bmp);
							weiboMessage.imageObject = imageObject;
							System.out.println(mstrImgSrc);
						 }
					 }
					 weiboMessage.textObject = getTextObj(mstrSinaContent);

		            // 2. 初始化从第三方到微博的消息请求
		            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		            // 用transaction唯一标识一个请求
		            request.transaction = String.valueOf(System.currentTimeMillis());
		            request.multiMessage = weiboMessage;

		            // 3. 发送请求消息到微博，唤起微博分享界面
		            AuthInfo authInfo = new AuthInfo(mSinaParent, APP_KEY_SINA, APP_KEY_SINA_REDIRECT_URL, APP_KEY_SINA_REDIRECT_SCOPE);
		            String token = "";
		            if (accessToken != null) {
		                token = accessToken.getToken();
		            }
		            // The outcome callbacks only show toasts on mSinaParent.
		            mWeiboShareAPI.sendRequest(mSinaParent, request, authInfo, token, new WeiboAuthListener() {
					@Override
		                    public void onComplete(Bundle bundle) {
						Toast.makeText(mSinaParent, "分享成功！", Toast.LENGTH_SHORT).show();
		                    }

		                    @Override
		                    public void onWeiboException( WeiboException e ) {
		                    	Toast.makeText(mSinaParent, "分享异常！", Toast.LENGTH_SHORT).show();
		                    }

		                    @Override
		                    public void onCancel() {
		                    	 Toast.makeText(mSinaParent, "分享取消！", Toast.LENGTH_SHORT).show();
		                    }
		                });
				}
			}catch(Exception e)
			{
				 e.printStackTrace();
			}
		}

		/*A callback method which will be called if an error occurred during a
		  authentication to weibo.*/
		@Override
		public void onWeiboException(WeiboException exception) {
			 // Authorization errors are only printed; the stored content stays until the next
			 // ShareSina call overwrites it.
			 System.out.println("onWeiboException");
		}

		/**
		 *
		 * A callback method which will be called if the user cancels the
		 * authentication request by pressing the "Cancel" button or Back button.
		 *
		 */
		@Override
		public void onCancel() {

		}

	}
}
