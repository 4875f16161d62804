/*
 * Checks a server for a newer app version and, if the user agrees, downloads the package and opens
 * the system installer. The constructor starts a background thread that calls
 * VersionJsonNode.Request and posts the raw reply to mHandlerupdate on the main thread. That
 * handler decodes the reply, compares version codes, then reports NOTUPDATE, shows the update
 * popup, or stays silent. Choosing to update runs Update, which shows a progress dialog and starts
 * UpdateAsyncTask. The task writes to Constants.SD_TEMPAPK and posts UPLOADING, FINISH, NOTUPDATE
 * or EXCEPTION to mHandler. Results reach the host through UpGradeListener, so the Context must
 * implement it and, for the popups, be an Activity.
 */
package com.welvozo.shequ.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.WoJiaActivity;
import com.welvozo.shequ.node.VersionJsonNode;
import com.welvozo.shequ.service.NotificationService;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.FomatUtil;
import com.welvozo.shequ.util.Tools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("NewApi")
public class UpgradeManager extends Object {
	/**
	 * Message codes posted to mHandler and passed as the first argument of OnUpgradeResult;
	 * UPLOADING only drives the progress bar and is never passed to the listener.
	 */
	final static public int FINISH = 1;
	final static public int EXCEPTION = 2;
	final static public int CANCEL = 3;
	final static public int NOTUPDATE = 4;
	final static public int UPLOADING = 0;

	/**
	 * Update kinds passed as the second argument of OnUpgradeResult; only FORCEUPDATE changes
	 * behaviour here, forcing the popup and the stricter failure message.
	 */
	final static public int UPGRADEMANAGER_NORMALUPDATE = 0;
	final static public int UPGRADEMANAGER_FORCEUPDATE = 3;
	final static public int UPGRADEMANAGER_UNCONNECTED = -1;

	Context mContext;

	public PopupWindow mPopupIsUpData;
	public PopupWindow mPopupIsUpYouXian;

	VersionJsonNode mVersionJsonNode = new VersionJsonNode();

	UpGradeListener mListener;

	public AlertDialog mnoticeDialog;
	/**
	 * Stays UPGRADEMANAGER_UNCONNECTED until a newer version is found and is only then set from
	 * strCheck, so failures before that report -1.
	 */
	int miUpdateStatus = UPGRADEMANAGER_UNCONNECTED;

	/**
	 * When true, the popup shows for any newer version, not only for forced ones.
	 */
	boolean mIsNeedShowUpdateDlg = false;

	/**
	 * Set on the main thread by the progress dialog's button and polled by the download loop after
	 * each chunk, which clears it and stops.
	 */
	public boolean mIsCancel = false;
	/**
	 * Optional popup texts: if any of the three is non-empty, all three replace the server's
	 * description, including any that are null.
	 */
	String mstrContent = null;
	String mstrLeft = null;
	String mstrRight = null;

	/**
	 * The cast means a Context that does not implement UpGradeListener throws ClassCastException
	 * here, before any check starts.
	 */
	public UpgradeManager(Context context, boolean IsNeedShowUpdateDlg) {
		mContext = context;
		mListener = (UpGradeListener) context;

		mIsNeedShowUpdateDlg = IsNeedShowUpdateDlg;

		// Starts the check at once; the result arrives later on the main thread through
		// mHandlerupdate.
		CheckUpdate();
	}

	public UpgradeManager(Context context, boolean IsNeedShowUpdateDlg, String Content, String
			Left, String Right) {
		mContext = context;
		mListener = (UpGradeListener) context;

		mIsNeedShowUpdateDlg = IsNeedShowUpdateDlg;
		mstrContent = Content;
		mstrLeft = Left;
		mstrRight = Right;

		CheckUpdate();
	}

	/**
	 * 检查更新，结果通过 UpGradeListener 回调
	 */
	void CheckUpdate() {
		// Runs the request off the main thread; the reply goes to mHandlerupdate as msg.obj, and a
		// null reply is treated as a failed request.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRet = VersionJsonNode.Request(mContext);

				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandlerupdate.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Built with no Looper argument, so it binds to the thread that creates this object, which
	 * must be the main thread for the popups and callbacks to work.
	 */
	Handler mHandlerupdate = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null) {
				// 请求失败
				mListener.OnUpgradeResult(EXCEPTION, miUpdateStatus);
			} else {
				if (!mVersionJsonNode.DecodeJson((String) msg.obj)) {
					// 版本解析异常
					mListener.OnUpgradeResult(EXCEPTION, miUpdateStatus);
				} else {
					int currentVersionCode = Tools.getVersionCode(mContext);

					// -1 marks a missing or unparsable code and counts as no newer version; e.g.
					// server "12" against installed 11 leads to an update, while "12a" fails to
					// parse and reports NOTUPDATE.
					int stringVersionCode = -1;

					try {
						stringVersionCode = Integer.parseInt(mVersionJsonNode.mVersionJsonInfo
								.strVcode);
					} catch (NumberFormatException e) {
						// 版本号无法解析时按无新版本处理
					}

					if (stringVersionCode != -1 && stringVersionCode > currentVersionCode) {
						// 需要更新
						System.out.println(mVersionJsonNode.mVersionJsonInfo.strCheck);
						miUpdateStatus = FomatUtil.ToInt(mVersionJsonNode.mVersionJsonInfo
								.strCheck);

						// A forced update or a manual check shows the popup. Otherwise the host is
						// cast to WoJiaActivity and told isShow, and any other host's
						// ClassCastException is caught and printed. In that silent case the
						// listener gets no callback.
						if (UPGRADEMANAGER_FORCEUPDATE == miUpdateStatus || mIsNeedShowUpdateDlg) {
							// 强制更新，或者手动检查。 显示更新对话框
							initPopupMenu("发现新版本" + mVersionJsonNode.mVersionJsonInfo.strVname,
									mVersionJsonNode.mVersionJsonInfo.strVinfo);
						} else {
							// 不显示更新对话框
							try {
								((WoJiaActivity) mContext).isShow();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						// 无新版本
						try {
							((WoJiaActivity) mContext).isShow();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The silent newer-version path never gets here, so the listener hears
						// NOTUPDATE only when the server's version is not higher.
						mListener.OnUpgradeResult(NOTUPDATE, UPGRADEMANAGER_NORMALUPDATE);
					}
				}
			}
		}
	};
	/**
	 * Only raises the flag; the download loop does the actual stopping.
	 */
	DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			mIsCancel = true;
		}
	};

	ProgressDialog mProgressDlg;

	void Update() {
		// The dialog can't be cancelled by touch or back, so the button wired to mOnClickListener
		// is the user's only control over it.
		mProgressDlg = new ProgressDialog(mContext, 3);
		mProgressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDlg.setMessage("正在升级");
		mProgressDlg.setMax(100);
		mProgressDlg.setButton(DialogInterface.BUTTON_POSITIVE, "取消", mOnClickListener);
		mProgressDlg.setCanceledOnTouchOutside(false);
		mProgressDlg.setCancelable(false);
		mProgressDlg.show();

		// The task reads mVersionJsonNode, which mHandlerupdate decoded earlier, so Update must
		// only run after a successful check.
		new UpdateAsyncTask().execute();
	}

	/**
	 * 更新类
	 */
	public class UpdateAsyncTask extends AsyncTask<Integer, Integer, Integer> {
		/**
		 * Results reach the UI through mHandler messages, not through this return value.
		 */
		@Override
		protected void onPostExecute(Integer iRet) {
			super.onPostExecute(iRet);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// An empty package name posts NOTUPDATE, which closes the progress dialog.
				if (mVersionJsonNode.mVersionJsonInfo.strVurl.equals("")) {
					Message msg = new Message();
					msg.what = NOTUPDATE;
					mHandler.sendMessage(msg);
					return 1;
				}
				// The address is the fixed server prefix, then "upload/apk/", then strVurl; e.g.
				// strVurl "app.apk" ends the address in "upload/apk/app.apk".
				String strPkgAddr = String
						.format("%supload/apk/%s", "http://updates.example/public/",
								mVersionJsonNode.mVersionJsonInfo.strVurl);
				URL url = new URL(strPkgAddr);
				HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
				// getContentLength returns -1 when the server sends no length, and mHandler
				// divides by this value for the percentage.
				miTotalSize = urlConn.getContentLength();

				// Reset before each download, because mHandler computes progress from these shared
				// fields while this thread updates them.
				miCurrentSize = 0;

				BufferedInputStream bis = new BufferedInputStream(urlConn.getInputStream());
				// Missing parent folders are created first; the FileOutputStream below then
				// truncates any earlier partial package.
				File file = new File(Constants.SD_TEMPAPK);
				if (!file.exists()) {
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					file.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(Constants.SD_TEMPAPK);

				// Every read posts one UPLOADING message, so progress is recomputed from the
				// running total after each chunk of up to 256 bytes.
				byte[] buf = new byte[256];

				while (true) {
					int iSize = bis.read(buf);
					if (iSize != -1) {
						fos.write(buf, 0, iSize);
						miCurrentSize += iSize;
						Message msg = new Message();

						// Cancel is checked only after a chunk is written. It clears the flag for
						// the next run, sends a last progress tick and returns 0 without FINISH,
						// leaving the partial file on disk.
						if (mIsCancel) {
							mIsCancel = false;
							msg.what = UPLOADING;
							mHandler.sendMessage(msg);

							fos.close();
							bis.close();
							urlConn.disconnect();
							return 0;
						}

						msg.what = UPLOADING;
						mHandler.sendMessage(msg);
					} else {
						// A read of -1 marks the end; the streams are closed before FINISH so the
						// installer sees the complete file.
						fos.close();
						bis.close();
						urlConn.disconnect();

						Message msg = new Message();
						msg.what = UpgradeManager.FINISH;
						mHandler.sendMessage(msg);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, such as a bad address or a storage error, ends here and posts
				// EXCEPTION once.
				miCurrentSize = -1;
				Message msg = new Message();
				msg.what = UpgradeManager.EXCEPTION;
				mHandler.sendMessage(msg);
			}
			return 1;
		}
	}

	/**
	 * Runs on the main thread and turns the task's messages into UI work and listener callbacks.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FINISH:
				// Starts and then at once stops NotificationService, with a START_NOT_STICKY
				// extra, before the installer is launched.
				Intent intentService = new Intent();
				intentService.setClass(mContext, NotificationService.class);
				Bundle bundle = new Bundle();
				bundle.putString("START_NOT_STICKY", "START_NOT_STICKY");
				intentService.putExtras(bundle);
				mContext.startService(intentService);
				mContext.stopService(intentService);

				// Opening the file with the package-archive MIME type makes the system installer
				// handle it.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(Constants.SD_TEMPAPK)),
						"application/vnd.android.package-archive");
				mContext.startActivity(intent);
				mListener.OnUpgradeResult(FINISH, miUpdateStatus);
				break;
			case EXCEPTION:
				// The dialog shows first and the listener is told at once; pressing OK on the
				// dialog reports EXCEPTION a second time.
				ShowExceptionDlg();
				mListener.OnUpgradeResult(EXCEPTION, miUpdateStatus);
				break;
			case NOTUPDATE:
				mProgressDlg.dismiss();
				mListener.OnUpgradeResult(NOTUPDATE, miUpdateStatus);
				break;
			case UPLOADING:
				int iProgress = 0;
				// The share of bytes read, scaled to the dialog's 0 to 100 range; e.g. 51200 of
				// 204800 bytes gives 25.
				iProgress = (int) ((miCurrentSize / (miTotalSize * 1.0)) * 100);
				mProgressDlg.setProgress(iProgress);
				break;
			}
		}

	};

	/**
	 * Written by the download thread and read by mHandler; miCurrentSize is -1 after an error.
	 */
	int miTotalSize;
	int miCurrentSize;

	/**
	 * Forced updates get a message asking the user to quit and reopen the app; both variants
	 * report EXCEPTION again when OK is pressed.
	 */
	void ShowExceptionDlg() {
		if (miUpdateStatus == UPGRADEMANAGER_FORCEUPDATE) {
			new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle("升级失败")
					.setMessage("程序升级异常,请退出后重新开启")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mListener.OnUpgradeResult(EXCEPTION, miUpdateStatus);
						}
					}).show();
		} else {
			new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle("升级失败")
					.setMessage("程序升级异常")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mListener.OnUpgradeResult(EXCEPTION, miUpdateStatus);
						}
					}).show();
		}
	}

	/**
	 * ErrType is FINISH, EXCEPTION or NOTUPDATE; UpgradeType is miUpdateStatus, or NORMALUPDATE
	 * when no newer version exists.
	 */
	public interface UpGradeListener {
		public void OnUpgradeResult(int ErrType, int UpgradeType);
	}

	/**
	 * Builds the full-screen popup with the version title and either the server's description or
	 * the caller's texts. Both branches inflate a fresh view and replace mPopupIsUpData. They
	 * differ only in that the later button calls isShow on WoJiaActivity the first time, but only
	 * dismisses on later calls.
	 */
	private void initPopupMenu(String mstrBanBenHao, String mstrBanBenJieShao) {
		View v;
		if (mPopupIsUpData == null) {
			v = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.activity_updatafloat, null);
			// setAlpha takes 0 to 255, so 50 leaves the background mostly transparent.
			v.findViewById(R.id.updata).getBackground().setAlpha(50);

			((TextView) v.findViewById(R.id.banbenhao)).setText(mstrBanBenHao);

			if ((null != mstrContent && !mstrContent.equals("")) || (null != mstrLeft && !mstrLeft
					.equals("")) ||
					(null != mstrRight && !mstrRight
							.equals(""))) {
				((TextView) v.findViewById(R.id.banbenjieshao)).setText(mstrContent);
				((TextView) v.findViewById(R.id.up_left)).setText(mstrLeft);
				((TextView) v.findViewById(R.id.up_right)).setText(mstrRight);
			} else {
				((TextView) v.findViewById(R.id.banbenjieshao)).setText(mstrBanBenJieShao);
			}

			v.findViewById(R.id.shaohougengxin).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						((WoJiaActivity) mContext).isShow();
					} catch (Exception e) {
						e.printStackTrace();
					}

					mPopupIsUpData.dismiss();

				}
			});
			v.findViewById(R.id.lijigengxin).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// With no network a toast shows and the popup stays open. When
					// checkNetworkConnection returns false, the second popup from
					// initPopupMenuShuJu replaces this one. Otherwise the download starts.
					if (!Tools.isNetworkConnected(mContext)) {
						// 网络异常
						Toast.makeText(mContext, "网络未连接！", Toast.LENGTH_SHORT).show();
					} else if (!Tools.checkNetworkConnection(mContext)) {
						mPopupIsUpData.dismiss();
						initPopupMenuShuJu();
					} else {
						Update();
						mPopupIsUpData.dismiss();
					}

				}
			});

			mPopupIsUpData = new PopupWindow(v, mContext.getResources().getDisplayMetrics().widthPixels,
					mContext.getResources().getDisplayMetrics().heightPixels, true);
		} else {
			v = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.activity_updatafloat, null);
			v.findViewById(R.id.updata).getBackground().setAlpha(50);

			((TextView) v.findViewById(R.id.banbenhao)).setText(mstrBanBenHao);
			if ((null != mstrContent && !mstrContent.equals("")) || (null != mstrLeft && !mstrLeft
					.equals("")) ||
					(null != mstrRight && !mstrRight
							.equals(""))) {
				((TextView) v.findViewById(R.id.banbenjieshao)).setText(mstrContent);
				((TextView) v.findViewById(R.id.up_left)).setText(mstrLeft);
				((TextView) v.findViewById(R.id.up_right)).setText(mstrRight);
			} else {
				((TextView) v.findViewById(R.id.banbenjieshao)).setText(mstrBanBenJieShao);
			}
			v.findViewById(R.id.shaohougengxin).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					mPopupIsUpData.dismiss();
				}
			});
			v.findViewById(R.id.lijigengxin).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (!Tools.isNetworkConnected(mContext)) {
						// 网络异常
						Toast.makeText(mContext, "网络未连接！", Toast.LENGTH_SHORT).show();
					} else if (!Tools.checkNetworkConnection(mContext)) {
						mPopupIsUpData.dismiss();
						initPopupMenuShuJu();
					} else {
						Update();
						mPopupIsUpData.dismiss();
					}

				}
			});

			mPopupIsUpData = new PopupWindow(v, mContext.getResources().getDisplayMetrics().widthPixels,
					mContext.getResources().getDisplayMetrics().heightPixels, true);

		}

		// The background drawable is set together with outside-touchable so that touches outside
		// can close the popup. It is anchored to the Activity's decor view at 0,0, so mContext
		// must be an Activity.
		mPopupIsUpData.setBackgroundDrawable(new BitmapDrawable());
		mPopupIsUpData.setFocusable(true);
		mPopupIsUpData.setOutsideTouchable(true);
		mPopupIsUpData.update();
		mPopupIsUpData.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * The popup reached when checkNetworkConnection returns false: its later button closes both
	 * popups, and its confirm button starts Update while leaving this popup open.
	 */
	private void initPopupMenuShuJu() {
		View v;
		if (mPopupIsUpYouXian == null) {
			v = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.activity_updatafloatwuxian, null);

			v.findViewById(R.id.shaohougengxin).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// mPopupIsUpData was already dismissed before this popup opened; both are
					// closed here together.
					mPopupIsUpData.dismiss();
					mPopupIsUpYouXian.dismiss();
				}
			});
			v.findViewById(R.id.lijigengxin).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Update();

				}
			});

			mPopupIsUpYouXian = new PopupWindow(v, mContext.getResources().getDisplayMetrics().widthPixels,
					mContext.getResources().getDisplayMetrics().heightPixels, true);

		} else {
			v = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.activity_updatafloatwuxian, null);

			v.findViewById(R.id.shaohougengxin).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					mPopupIsUpData.dismiss();
					mPopupIsUpYouXian.dismiss();
				}
			});
			v.findViewById(R.id.lijigengxin).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Update();

				}
			});

			mPopupIsUpYouXian = new PopupWindow(v, mContext.getResources().getDisplayMetrics().widthPixels,
					mContext.getResources().getDisplayMetrics().heightPixels, true);

		}

		mPopupIsUpYouXian.setBackgroundDrawable(new BitmapDrawable());
		mPopupIsUpYouXian.setFocusable(true);
		mPopupIsUpYouXian.setOutsideTouchable(true);
		mPopupIsUpYouXian.update();
		mPopupIsUpYouXian.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
	}
}
