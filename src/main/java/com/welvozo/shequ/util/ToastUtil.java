package com.welvozo.shequ.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;

/**
 * Static helpers for popups, toasts and a frame-animation overlay. Nothing here is instantiated,
 * and the only shared state is mImgview.
 */
@SuppressLint("InlinedApi")
public class ToastUtil {
	/**
	 * Holds only the overlay from the latest refreshText call. offRefresh hides that one alone, so
	 * an overlay from an earlier call stays visible.
	 */
	static ImageView mImgview;

	/**  
	 * 带输入框的确认对话框  
	 * @param strTextTitle 
	 * 
	 * @param strTextCotent 
	 * 
	 * @param context 
	 * 
	 * @param listener  
	 * @param parent  
	 */
	public static void ShowConfirm(String strTextTitle, String strTextCotent,Context context, final ToastResultListener listener,final View parent) {
		// 封装window的view
		final View v =((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toastutil_input, null);
		// Drawable alpha runs from 0 to 255, so 50 leaves the backdrop mostly see-through. The
		// popup is sized to the full display below, so this backdrop covers the whole screen.
		v.findViewById(R.id.tihibuju).getBackground().setAlpha(50);
		// 将title文字读入
		((TextView) v.findViewById(R.id.title)).setText(strTextTitle);
		// 把layout添加到popupwindow
		final PopupWindow popupMenudili = new PopupWindow(
				v,
				context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels, true);

		

		// 确定按钮添加监听
		((ImageView) v.findViewById(R.id.queding))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						final EditText edText=((EditText) v.findViewById(R.id.edit_content));

						  // The popup closes only when the listener returns true. Returning false
						  // keeps it open with the typed text intact, so the caller can reject the
						  // input. The code 0 means confirm.
						  if(listener.OnToastResult(0,edText.getText().toString())){
							  popupMenudili.dismiss();
						  }
						
					}

				});
		
		
		
		
		// 取消按钮
		((ImageView) v.findViewById(R.id.quxiao))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupMenudili.dismiss();
					}
				});

		// 设置popupwindow的样式
		popupMenudili.setBackgroundDrawable(new BitmapDrawable());
		// 设置popupwindow可以获取焦点
		popupMenudili.setFocusable(true);
		// 设置popupwindow在点击窗口外被关闭
		popupMenudili.setOutsideTouchable(true);
		// 更新菜单
		popupMenudili.update();
		// 显示window，底部。
		popupMenudili.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 带图片的toast提示
	 * 
	 * @param strText
	 * @param iResID
	 * @param parent  
	 */
	
	public static void makeText(String strText,int iResID,Activity parent){
		
		// The toast's default view is a ViewGroup only for apps targeting API 29 or lower; from
		// API 30 text toasts have no view, and the image is then left out. Adding the image at
		// index 0 puts it before the message text.
		Toast toast = Toast.makeText(parent, strText, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		ViewGroup toastView = (ViewGroup) toast.getView();
		ImageView imageCodeProject = new ImageView(parent);
		imageCodeProject.setImageResource(iResID);
		if (toastView != null)
		toastView.addView(imageCodeProject, 0);
		toast.show();

		
	}
	/**  
	 * 正在刷新显示  
	 * 
	 * @param iResLayout
	 * @param iResID
	 * @param parent  
	 */
	@SuppressLint("NewApi")
	public static void refreshText(int iResLayout,int iResID,Activity parent){

		        Bitmap bitmap = BitmapFactory.decodeResource(parent.getResources(), iResID);
		         mImgview = new ImageView(parent);
		        mImgview.setScaleType(ImageView.ScaleType.FIT_XY);
		        
		        WindowManager wm = parent.getWindowManager();  
		        wm.getDefaultDisplay().getWidth();  
		        wm.getDefaultDisplay().getHeight();  
		        // The overlay goes into the activity's content frame, so its params are
		        // FrameLayout.LayoutParams. That is what lets the gravity cast below succeed.
		        parent.addContentView(mImgview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));  
		        mImgview.setBackgroundResource(iResLayout);  
		        
		        ((FrameLayout.LayoutParams)mImgview.getLayoutParams()).gravity=Gravity.CENTER;
		        
		        // iResLayout must be an animation-list drawable, or this cast throws
		        // ClassCastException. The animation keeps running until offRefresh hides the view.
		        AnimationDrawable frameAnimation =(AnimationDrawable) mImgview.getBackground();  
		        frameAnimation.start();  
		        
		        bitmap.recycle();

		        
	}
	/**  
	 * 关闭刷新事件  
	 */
	public static void offRefresh(){
		// Guards against offRefresh being called before any refreshText. The view is only set to
		// GONE and stays attached to the activity.
		if(mImgview!=null){
			mImgview.setVisibility(View.GONE);
		}
	}

	/**  
	 * 提示文字  
	 * 
	 * @param strTexte
	 * @param parent  
	 */
	public static void TostMessage(String strTexte, Activity parent){
		Toast toast = Toast.makeText(parent.getApplication(),strTexte, Toast.LENGTH_SHORT);
		toast.show();
	}
	

	/**
	 * Full-screen login prompt over the window of context, which must be an Activity. The
	 * application context must be a GlobApplication, or the confirm click throws
	 * ClassCastException. LoginActivity is started before RemoveAllActivity runs.
	 */
	public static void  initPopupLogion(final Context context){
		final PopupWindow popup;
		// 封装window的view
		final View v = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toolsutil_shifoulogion, null);
		v.findViewById(R.id.updata).getBackground().setAlpha(50);
		// 把layout添加到popupwindow
		popup = new PopupWindow(
				v,
				context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels, true);
		
		// 取消按钮
		v.findViewById(R.id.shaohougengxin).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popup.dismiss();
					}
				});
		
		// 确定按钮，跳转登录页
		v.findViewById(R.id.lijigengxin).setOnClickListener(new View.OnClickListener() {
			           
			          
					@Override
					public void onClick(View v) {
						GlobApplication App = (GlobApplication) context.getApplicationContext(); 
						
						Intent intent = new Intent(context, LoginActivity.class);//页面跳转  
						context.startActivity(intent);  
						App.RemoveAllActivity();
						popup.dismiss();
					}
				});

		// A non-null background lets a PopupWindow handle outside touches, so it can close when
		// the user taps outside it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		// 设置popupwindow可以获取焦点
		popup.setFocusable(true);
		// 设置popupwindow在点击窗口外被关闭
		popup.setOutsideTouchable(true);
		// 更新菜单
		popup.update();
		// 显示window
		popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * Contract for ShowConfirm: return true to close the popup, false to keep it open.
	 */
	public interface ToastResultListener{
		/** toast引发活动的消息回馈
		 * 
		 * @param iResult  0 表示确定
		 * @param strContent
		 */
		public boolean OnToastResult(int iResult,String strContent) ;
	}
}
