/*
 * Shows the signed-in user's profile from the login info held by GlobApplication, sends each row
 * tap to its edit screen, and handles avatar changes. GetAdress fetches the saved delivery address
 * on a worker thread and hands the reply to mHandler, which updates both the view and the stored
 * login info. An avatar change runs through onActivityResult: a gallery pick is copied to
 * Constants.SD_TEMPIMG (a camera result is read from there), ImageCropActivity crops it under
 * request 1000, and CommitPic uploads it, with mHandlerPic applying the reply. Worker threads
 * never touch views; they only post messages to the two handlers.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.CameraFunction;
import com.welvozo.shequ.custom.CircleImageView;
import com.welvozo.shequ.node.CommitAdressNode;
import com.welvozo.shequ.node.UpheadJsonNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.thirdpart.imgcrop.ImageCropActivity;
import com.welvozo.shequ.util.BitmapUtils;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.FileUtil;
import com.welvozo.shequ.util.FormFile;
import com.welvozo.shequ.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息页面
 */

public class PersonalMessageActivity extends BaseActivity {
	/**
	 * Avatar view: initView fills it, and mHandlerPic sets the uploaded bitmap on success or
	 * reloads the stored URL on a server error.
	 */
	CircleImageView mHeadImg; //用户头像
	private PopupWindow mPopupMenu;
	/**
	 * Request codes that onActivityResult matches against camera and gallery results when the
	 * result is RESULT_OK.
	 */
	private final static int PHOTO_GRAPH = 1; // 拍照
	private final static int PHOTO_ZOOM = 2; // 相册
	/**
	 * A Handler built with no Looper binds to the thread that creates the activity, so replies
	 * posted from the GetAdress worker update views on that thread.
	 */
	Handler mHandler = new Handler() { //判断获得的收货地址
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommitAdressNode commitAdressNode = new CommitAdressNode();
			if (msg.obj == null) {
				Toast.makeText(PersonalMessageActivity.this, "网络异常！",
						Toast.LENGTH_SHORT).show();
			}
			// A failed decode only blanks the address row; the stored login info is left as it
			// was.
			if(!commitAdressNode.DecodeJson((String)msg.obj)) {
				((TextView)findViewById(R.id.tv_adressshouhuo)).setText("");
			}else {
				// Error code 0 is success, 11 opens the login popup, and any other code shows a
				// failure toast.
				if (commitAdressNode.mCommitAdressInfo.miErrcode == 0) {
					GlobApplication App = (GlobApplication) getApplicationContext();
					UserLoginNode.LoginInfo info = App.GetLoginInfo();
					// An empty data field clears the stored address but leaves the row text as it
					// is; otherwise the returned address is both stored and shown.
					if ("".equals(commitAdressNode.mCommitAdressInfo.mstrData)) {
						info.strAddress = "";
					}else {
						info.strAddress = commitAdressNode.mCommitAdressInfo.mstrAdress;
						((TextView)findViewById(R.id.tv_adressshouhuo)).setText(commitAdressNode.mCommitAdressInfo.mstrAdress);
					}
					// Writes the changed login info back so other screens reading GlobApplication
					// see the new address.
					App.SetLoginInfo(info);
				}else if(11 == commitAdressNode.mCommitAdressInfo.miErrcode){
					ToastUtil.initPopupLogion(PersonalMessageActivity.this);
				} else {
					Toast.makeText(PersonalMessageActivity.this,
							"提交失败！", Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	// 接口点击事件
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent;
			int nId = v.getId();
			// Every edit-row case starts its target screen and then finishes this one, so
			// returning from an edit builds a fresh page that rereads the login info.
			switch (nId) {
			case R.id.img_back:
				// Without the WOJIAACTIVITY extra, or with it false, back goes to HouYuanActivity;
				// with it true this page just closes.
				if (!getIntent().getBooleanExtra("WOJIAACTIVITY", false)) {
					intent = new Intent(PersonalMessageActivity.this,
							HouYuanActivity.class);
					startActivity(intent);
				}
				finish();
				break;
			case R.id.headimggg:
				// Both the avatar and the change-picture text open the same camera/gallery popup,
				// anchored on the back button view.
				CameraFunction.InitPopupMenu(PersonalMessageActivity.this,
						(ImageView) findViewById(R.id.img_back));
				break;
			case R.id.tv_changepic:
				CameraFunction.InitPopupMenu(PersonalMessageActivity.this,
						(ImageView) findViewById(R.id.img_back));
				break;
			case R.id.rl_nich:  //昵称点击事件
				// The static key is set before the start so it already holds the chosen section
				// when PersonalMessageNextActivity is created; each editable row uses its own key.
				PersonalMessageNextActivity.mstrVisiableView = "nichview";
				intent = new Intent(PersonalMessageActivity.this,
						PersonalMessageNextActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.rl_phonenumber:  //电话点击事件
				PersonalMessageNextActivity.mstrVisiableView = "phoneview";
				intent = new Intent(PersonalMessageActivity.this,
						PersonalMessageNextActivity.class);
				startActivity(intent);
				finish();
				break;
			// The address screen gets this class's name as its back target rather than a static
			// key.
			case R.id.rl_gethuoadress:
				intent = new Intent(PersonalMessageActivity.this,
						PersonalMessageAdressActivity.class);
				intent.putExtra(PersonalMessageAdressActivity.PERSONALMESSAGEADRESS_BACK,
						"PersonalMessageActivity");
				startActivity(intent);
				finish();
				break;
			case R.id.rl_sex:  //性别
				PersonalMessageNextActivity.mstrVisiableView = "sexview";
				intent = new Intent(PersonalMessageActivity.this,
						PersonalMessageNextActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.rl_birthday: //生日
				PersonalMessageNextActivity.mstrVisiableView = "birthdayview";
				intent = new Intent(PersonalMessageActivity.this,
						PersonalMessageNextActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.rl_email: //邮箱
				PersonalMessageNextActivity.mstrVisiableView = "emailview";
				intent = new Intent(PersonalMessageActivity.this,
						PersonalMessageNextActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.rl_xingzuo: //星座
				PersonalMessageNextActivity.mstrVisiableView = "xingzuoview";
				intent = new Intent(PersonalMessageActivity.this,
						PersonalMessageNextActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.rl_ismarry: //是否已婚
				PersonalMessageNextActivity.mstrVisiableView = "marryview";
				intent = new Intent(PersonalMessageActivity.this,
						PersonalMessageNextActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.rl_chilren: //小孩数目
				PersonalMessageNextActivity.mstrVisiableView = "zinvview";
				intent = new Intent(PersonalMessageActivity.this,
						PersonalMessageNextActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.rl_job: //工作
				PersonalMessageNextActivity.mstrVisiableView = "jobview";
				intent = new Intent(PersonalMessageActivity.this,
						PersonalMessageNextActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.rl_hobby: //爱好
				PersonalMessageNextActivity.mstrVisiableView = "hobbyview";
				intent = new Intent(PersonalMessageActivity.this,
						PersonalMessageNextActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_houyuanpersonalmessage, "个人信息", false,
				true);
		SetHeadLeft(R.drawable.back);
		initView();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// Only forwards to the superclass, so getIntent() still returns the creating intent and
		// the WOJIAACTIVITY checks use that one.
		super.onNewIntent(intent);
	}

	private void initView() {
		mHeadImg = (CircleImageView) findViewById(R.id.headimggg);
		mHeadImg.setOnClickListener(clickListener);
		findViewById(R.id.tv_changepic).setOnClickListener(clickListener);
		findViewById(R.id.rl_nich).setOnClickListener(clickListener);
		findViewById(R.id.rl_phonenumber).setOnClickListener(clickListener);
		findViewById(R.id.rl_gethuoadress).setOnClickListener(clickListener);
		findViewById(R.id.rl_sex).setOnClickListener(clickListener);
		findViewById(R.id.rl_birthday).setOnClickListener(clickListener);
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		findViewById(R.id.rl_email).setOnClickListener(clickListener);
		findViewById(R.id.rl_xingzuo).setOnClickListener(clickListener);
		findViewById(R.id.rl_ismarry).setOnClickListener(clickListener);
		findViewById(R.id.rl_chilren).setOnClickListener(clickListener);
		findViewById(R.id.rl_job).setOnClickListener(clickListener);
		findViewById(R.id.rl_hobby).setOnClickListener(clickListener);

		// Every row below shows an empty string when the stored value is null or empty;
		// "".equals(x) is false for null, so the order of the two checks causes no exception.
		GlobApplication App = (GlobApplication) getApplicationContext(); //从application获得用户信息
		// 昵称
		if ("".equals(App.GetLoginInfo().strNickName)
				|| App.GetLoginInfo().strNickName == null) {
			((TextView) findViewById(R.id.tv_nickname)).setText("");
		} else {
			((TextView) findViewById(R.id.tv_nickname))
					.setText(App.GetLoginInfo().strNickName);
		}

		// 电话号码
		if ("".equals(App.GetLoginInfo().strAccount)
				|| App.GetLoginInfo().strAccount == null) {
			((TextView) findViewById(R.id.tv_phonenumber)).setText("");
		} else {
			((TextView) findViewById(R.id.tv_phonenumber))
					.setText(App.GetLoginInfo().strAccount);
		}

		// 性别
		if ("".equals(App.GetLoginInfo().strSex)
				|| App.GetLoginInfo().strSex == null) {
			((TextView) findViewById(R.id.tv_sex)).setText("");
		} else {
			// Sex is stored as a code: "0" shows 男, "1" shows 女, anything else shows blank.
			if ("0".equals(App.GetLoginInfo().strSex)) {
				((TextView) findViewById(R.id.tv_sex)).setText("男");
			} else if ("1".equals(App.GetLoginInfo().strSex)) {
				((TextView) findViewById(R.id.tv_sex)).setText("女");
			} else {
				((TextView) findViewById(R.id.tv_sex)).setText("");
			}
		}


		// 生日
		if ("".equals(App.GetLoginInfo().strBirthday)
				|| App.GetLoginInfo().strBirthday == null) {
			((TextView) findViewById(R.id.tv_birthday)).setText("");
		} else {
			// The "0000-00-00" birthday is treated as unset and shown blank.
			if ("0000-00-00".equals(App.GetLoginInfo().strBirthday)) {
				((TextView) findViewById(R.id.tv_birthday)).setText("");
			} else {
				((TextView) findViewById(R.id.tv_birthday))
						.setText(App.GetLoginInfo().strBirthday);
			}

		}


		// 邮箱
		if ("".equals(App.GetLoginInfo().strEmail)
				|| App.GetLoginInfo().strEmail == null) {
			((TextView) findViewById(R.id.tv_emails)).setText("");
		} else {
			((TextView) findViewById(R.id.tv_emails))
					.setText(App.GetLoginInfo().strEmail);
		}

		// 星座
		if ("".equals(App.GetLoginInfo().strXingz)
				|| App.GetLoginInfo().strXingz == null
				|| "0".equals(App.GetLoginInfo().strXingz)) {
			((TextView) findViewById(R.id.tv_xingzuo)).setText("");
		} else {
			// Codes "1" to "12" map in order from 水瓶座 to 摩羯座, and "0" is blank; any other code
			// leaves the row text unchanged.
			if ("1".equals(App.GetLoginInfo().strXingz)) {
				((TextView) findViewById(R.id.tv_xingzuo)).setText("水瓶座");
			} else if ("2".equals(App.GetLoginInfo().strXingz)) {
				((TextView) findViewById(R.id.tv_xingzuo)).setText("双鱼座");
			} else if ("3".equals(App.GetLoginInfo().strXingz)) {
				((TextView) findViewById(R.id.tv_xingzuo)).setText("白羊座");
			} else if ("4".equals(App.GetLoginInfo().strXingz)) {
				((TextView) findViewById(R.id.tv_xingzuo)).setText("金牛座");
			} else if ("5".equals(App.GetLoginInfo().strXingz)) {
				((TextView) findViewById(R.id.tv_xingzuo)).setText("双子座");
			} else if ("6".equals(App.GetLoginInfo().strXingz)) {
				((TextView) findViewById(R.id.tv_xingzuo)).setText("巨蟹座");
			} else if ("7".equals(App.GetLoginInfo().strXingz)) {
				((TextView) findViewById(R.id.tv_xingzuo)).setText("狮子座");
			} else if ("8".equals(App.GetLoginInfo().strXingz)) {
				((TextView) findViewById(R.id.tv_xingzuo)).setText("处女座");
			} else if ("9".equals(App.GetLoginInfo().strXingz)) {
				((TextView) findViewById(R.id.tv_xingzuo)).setText("天秤座");
			} else if ("10".equals(App.GetLoginInfo().strXingz)) {
				((TextView) findViewById(R.id.tv_xingzuo)).setText("天蝎座");
			} else if ("11".equals(App.GetLoginInfo().strXingz)) {
				((TextView) findViewById(R.id.tv_xingzuo)).setText("射手座");
			} else if ("12".equals(App.GetLoginInfo().strXingz)) {
				((TextView) findViewById(R.id.tv_xingzuo)).setText("摩羯座");
			}
		}

		// 是否已婚
		if ("".equals(App.GetLoginInfo().strMarry)
				|| App.GetLoginInfo().strMarry == null) {
			((TextView) findViewById(R.id.tv_hunfou)).setText("");
		} else {
			// "1" shows 已婚, "2" shows 未婚, any other code shows blank.
			if ("1".equals(App.GetLoginInfo().strMarry)) {
				((TextView) findViewById(R.id.tv_hunfou)).setText("已婚");
			} else if ("2".equals(App.GetLoginInfo().strMarry)) {
				((TextView) findViewById(R.id.tv_hunfou)).setText("未婚");
			} else {
				((TextView) findViewById(R.id.tv_hunfou)).setText("");
			}
		}

		// 小孩数目
		if ("".equals(App.GetLoginInfo().strChildren)
				|| App.GetLoginInfo().strChildren == null) {
			((TextView) findViewById(R.id.tv_chilren)).setText("");
		} else {
			((TextView) findViewById(R.id.tv_chilren)).setText(App
					.GetLoginInfo().strChildren);
		}
		// 工作
		if ("".equals(App.GetLoginInfo().strJob)
				|| App.GetLoginInfo().strJob == null) {
			((TextView) findViewById(R.id.tv_job)).setText("");
		} else {
			((TextView) findViewById(R.id.tv_job)).setText(App.GetLoginInfo().strJob);
		}
		// 爱好
		if ("".equals(App.GetLoginInfo().strHobby)
				|| App.GetLoginInfo().strHobby == null) {
			((TextView) findViewById(R.id.tv_hobby)).setText("");
		} else {
			((TextView) findViewById(R.id.tv_hobby)).setText(App.GetLoginInfo().strHobby);
		}
		
		//头像
		if(App.GetLoginInfo().strHeadPic != null && !"".equals(App.GetLoginInfo().strHeadPic)){
			// Loads the stored avatar URL with pic_qian as the placeholder and marks the
			// change-picture text in the accent colour.
			UrlImageViewHelper.setUrlDrawable((CircleImageView) (findViewById(R.id.headimggg)),App.GetLoginInfo().strHeadPic, R.drawable.pic_qian);
			((TextView)findViewById(R.id.tv_changepic)).setTextColor(Color.parseColor("#28b4b3"));
		}else {
			// With no avatar URL the default picture follows the sex code: "" or "9" gives
			// pic_qian, "0" the male picture, "1" the female one; a null code matches none and
			// leaves the layout's image.
			if ("".equals(App.GetLoginInfo().strSex)||"9".equals(App.GetLoginInfo().strSex)) {
				((CircleImageView) (findViewById(R.id.headimggg))).setImageResource(R.drawable.pic_qian);
			}else if ("0".equals(App.GetLoginInfo().strSex)) {
				((CircleImageView) (findViewById(R.id.headimggg))).setImageResource(R.drawable.iv_manpic);
			}else if ("1".equals(App.GetLoginInfo().strSex)) {
				((CircleImageView) (findViewById(R.id.headimggg))).setImageResource(R.drawable.iv_girlpic);
			}
			((TextView)findViewById(R.id.tv_changepic)).setTextColor(Color.parseColor("#626262"));

		}

		// The address request starts here and again in onResume, which also runs on first start.
		GetAdress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on each resume brings the address row up to date whenever the page returns to
		// the front.
		GetAdress(); //获得收货地址
	}

	/**
	 * 获得收货地址
	 */
	void GetAdress() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				// strID must hold a decimal integer, because Integer.parseInt throws on null or
				// non-numeric text and this worker thread has no catch.
				String strRet = CommitAdressNode.RequestAddress(PersonalMessageActivity.this, Integer.parseInt(App.GetLoginInfo().strID));
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}
	/**
	 * 手机返回键绑定事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Returning false reports every key, back included, as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same routing as the back button in clickListener; it reads the intent that created
			// the page.
			if (!getIntent().getBooleanExtra("WOJIAACTIVITY", false)) {
				Intent intent = new Intent(PersonalMessageActivity.this,
						HouYuanActivity.class);
				startActivity(intent);
			} 
			finish();
		}
		return false;
	}
	/**
	 * Uploads the cropped avatar on a worker thread and posts the JSON part of the reply to
	 * mHandlerPic; the caller must already have shown the loading indicator, because mHandlerPic
	 * closes it.
	 */
	void CommitPic(final Map<String, String> params,final FormFile[] strFiles) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String strRet = UpheadJsonNode.Request(params,strFiles);
				String strRet1 = "";
		        // A null or empty reply sends a message with a null obj, so mHandlerPic reports
		        // the network error and closes the loading indicator.
		        if (strRet != null && !"".equals(strRet)) {
		        	// Each '{' found overwrites strRet1, so the result runs from the last '{' to
		        	// the end, trimmed; for example "OK {\"errcode\":0}" yields "{\"errcode\":0}".
		        	// With no '{', an empty string is sent rather than null.
		        	int K = strRet.length();
		            for (int i = 0; i < strRet.length(); i++) {
		                if (strRet.substring(i, i + 1).equals("{")) {
		                    strRet1 = strRet.substring(i, K).trim();
		                }
		            }
		            Message message = new Message();
		    		message.what = 0;
		    		message.obj = strRet1;
		    		mHandlerPic.sendMessage(message);
		        } else {
		            Message message = new Message();
		    		message.what = 0;
		    		message.obj = null;
		    		mHandlerPic.sendMessage(message);
		        }
			}
		}).start();
	}
	// 返回图片处理
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1000 is the crop step; the other codes are the camera and gallery picks, which
		// go through the crop screen before any upload.
		switch (requestCode) {
		case 1000:
			// The crop screen reports success with result code 1, not RESULT_OK, which is why this
			// branch tests for 1.
			if (resultCode == 1) {
				String strFile = Constants.SD_TEMPIMG;
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", ((GlobApplication) getApplicationContext()).GetLoginInfo().strID);
				FormFile[] files = new FormFile[1];
				// The upload sends the fixed temp file under the form field "pic[]" with the user
				// id as a parameter.
				files[0] = new FormFile(strFile, new File(strFile), "pic[]", null);
				// Shows the loading indicator before the upload thread starts; every mHandlerPic
				// path shown here except a failed decode closes it.
				ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, this);
				CommitPic(params, files);
			}
			break;
		default:
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				//拍照返回
				case PHOTO_GRAPH:
	            	// The camera result is expected at the temp path, so it goes to the crop
	            	// screen without copying.
	            	String strFile = Constants.SD_TEMPIMG;
					Intent intent = new Intent(PersonalMessageActivity.this,
							ImageCropActivity.class);
					intent.putExtra("file", strFile);
					startActivityForResult(intent, 1000);
					break;
				//相册返回
				case PHOTO_ZOOM:
	                Uri uri = data.getData();
	                String strFile1 = FileUtil.getPath(this, uri);
	                // If the picked URI cannot be turned into a file path, its content is streamed
	                // into the temp file instead; if that stream copy throws, break skips the crop
	                // screen.
	                if(strFile1 == null) {
	                	try {
	                	FileUtil.InputStreamToFile(getContentResolver().openInputStream(uri),new File(Constants.SD_TEMPIMG));
	                	}catch (Exception e) {
	                		e.printStackTrace();
	                		break;
						}
	                }else {
	                	FileUtil.CopyFile(new File(strFile1), new File(Constants.SD_TEMPIMG), true);
	                }
					Intent intent1 = new Intent(PersonalMessageActivity.this,
							ImageCropActivity.class);
					intent1.putExtra("file", Constants.SD_TEMPIMG);
					startActivityForResult(intent1, 1000);
					break;
				}
			}
			break;
		}
	};
	/**
	 * 提交图片返回处理
	 */
	Handler mHandlerPic = new Handler() {
		// Runs on the activity's thread with CommitPic's reply: a null reply shows a network error
		// and closes the loading indicator before returning.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			UpheadJsonNode mUpheadJsonNode = new UpheadJsonNode();
			if (msg.obj == null) {
				Toast.makeText(PersonalMessageActivity.this, "网络异常！",
						Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
				return;
			}
			if (mUpheadJsonNode.DecodeJson((String)msg.obj)) {
				if (mUpheadJsonNode.mUpheadJsonInfo.miErrcode == 0) {
					ToastUtil.offRefresh();
					String strHeadPic = mUpheadJsonNode.mUpheadJsonInfo.strHpic;
					GlobApplication App = (GlobApplication) getApplicationContext();
					UserLoginNode.LoginInfo info = App.GetLoginInfo();
					// Stores the new avatar URL in the shared login info so other screens use it.
					info.strHeadPic = strHeadPic;
					App.SetLoginInfo(info);
					// Shows the local temp file just uploaded rather than downloading the returned
					// URL.
					Bitmap bmp = BitmapUtils.ReadBitMap(PersonalMessageActivity.this, Constants.SD_TEMPIMG);
					mHeadImg.setImageBitmap(bmp);
					int scoreNumber = mUpheadJsonNode.mUpheadJsonInfo.strScore;
					// A score of 0 shows a plain success toast; any other value is reported as
					// points earned for a first avatar upload.
					if (scoreNumber == 0) {
						Toast.makeText(PersonalMessageActivity.this,
								"修改成功！", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(PersonalMessageActivity.this,
								"首次上传头像获得"+mUpheadJsonNode.mUpheadJsonInfo.strScore+"个积分",
								Toast.LENGTH_SHORT).show();
					}
				}else {
					ToastUtil.offRefresh();
					GlobApplication App = (GlobApplication) getApplicationContext();
					// On a server error the view reloads the previously stored URL, with
					// personalhead as the placeholder.
					UrlImageViewHelper.setUrlDrawable(mHeadImg, App.GetLoginInfo().strHeadPic, R.drawable.personalhead);
				}
			}
		};
	};
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
