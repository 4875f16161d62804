/*
 * A title bar that inflates R.layout.headview into itself and exposes setters for the title, the
 * left and right images, a right-hand button, a two-button tab selector and a message icon. Each
 * setter looks its child view up by id on every call, and only the root RelativeLayout is kept in
 * a field, for background color. The constructor sets a default background and hides the mes_top
 * indicator. Callers such as RootBaseActivity then reveal and wire up only the parts a screen
 * needs.
 */
package com.welvozo.shequ.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvozo.shequ.R;

public class HeadView extends LinearLayout {
	/**
	 * Root of the inflated layout, looked up once in the constructor so SetBackColor can repaint
	 * it without another lookup.
	 */
	RelativeLayout rvLayOut;
	public HeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		((Activity) context).getLayoutInflater().inflate(R.layout.headview, this);
		rvLayOut=(RelativeLayout) findViewById(R.id.HeadMain);
		rvLayOut.setBackgroundColor(Color.parseColor("#00adec"));
		// The top-left indicator starts hidden; SetMesTopShow(true) reveals it.
		findViewById(R.id.mes_top).setVisibility(View.GONE);
		
	}
	/**
	 * Accepts any string Color.parseColor understands, such as "#00adec"; an unparseable string
	 * throws IllegalArgumentException.
	 */
	public void SetBackColor(String strbgcolor){
		rvLayOut.setBackgroundColor(Color.parseColor(strbgcolor));
	}

	public void SetTitle(String strTitle) {
		((TextView) findViewById(R.id.tv_title)).setText(strTitle);
	}
	
	public String GetTitle(){
		return ((TextView) findViewById(R.id.tv_title)).getText().toString();
	}
	
	/**
	 * Shows tv_right with the given background; if SetRightTitle is also used, its text is drawn
	 * over this image.
	 */
	public void SetRightImg(int iResID) {
		((TextView) findViewById(R.id.tv_right)).setBackgroundResource(iResID);
		((TextView) findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
	}

	
	public void SetRightOnClickListener(OnClickListener listener) {
		((TextView) findViewById(R.id.tv_right)).setOnClickListener(listener);
	}

	public void SetLeftImg(int iResID) {
		((ImageView) findViewById(R.id.img_back)).setBackgroundResource(iResID);
	}
	
	public void SetLeftOnClickListener(OnClickListener listener){
		((ImageView) findViewById(R.id.img_back)).setOnClickListener(listener);
	}
	
	public void SetRightTitle(String strTitle) {
		((TextView) findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_right)).setText(strTitle);
	}
	public void SetLeftCriImg(OnClickListener listener){
		((ImageView) findViewById(R.id.home_left)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.home_left)).setOnClickListener(listener);
	}
	
	/**
	 * 
	 * @param isShow
	 *            左上角消息显示隐藏标志
	 */
	public void SetMesTopShow(boolean isShow) {
		// The mes_top visibility set here also gates RootBaseActivity.SmallPointShow, which only
		// shows or hides its badge while mes_top is not GONE.
		if (isShow) {
			findViewById(R.id.mes_top).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.mes_top).setVisibility(View.GONE);
		}
	}
	/**
	 * Sets the same background as SetRightImg but leaves tv_right INVISIBLE, so the view keeps its
	 * layout space without being drawn.
	 */
	public void SetRightTransparentImg(int iResID) {
		((TextView) findViewById(R.id.tv_right)).setBackgroundResource(iResID);
		((TextView) findViewById(R.id.tv_right)).setVisibility(View.INVISIBLE);
	}
	/**
	 * 
	 * @param iResID
	 *            右上角按钮有文字
	 * @param iResStr
	 */
	public void SetRightbtn(int iResID, String iResStr) {
		((Button) findViewById(R.id.btn_right)).setBackgroundResource(iResID);
		((Button) findViewById(R.id.btn_right)).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.btn_right)).setText(iResStr);
	}

	public void SetRightbtnOnClickListener(OnClickListener listener) {
		((Button) findViewById(R.id.btn_right)).setOnClickListener(listener);
	}

	/**
	 * 选项卡显示
	 */
	public void SetSelectbtn() {
		((LinearLayout) findViewById(R.id.select_btn)).setVisibility(View.VISIBLE);
	}

	/**
	 * One listener serves both tab buttons, so it has to tell them apart by view id (button_ing or
	 * button_off).
	 */
	public void SetSelectRightbtn(OnClickListener listener) {
		((Button) findViewById(R.id.button_ing)).setOnClickListener(listener);
		((Button) findViewById(R.id.button_off)).setOnClickListener(listener);

	}
	
	public void SetSelecLefttbtn(int iResID) {
		((Button) findViewById(R.id.button_ing)).setBackgroundResource(iResID);
	}
	
	public void SetSelecRightbtn(int iResID) {
		((Button) findViewById(R.id.button_off)).setBackgroundResource(iResID);
	}
	
	/**消息点击事件设置
	 * @param listener
	 */
	public void setRightMesOnClickListener(OnClickListener listener){
		// mesg_home_top is the icon whose image setMesgImg swaps; RootBaseActivity also anchors
		// its badge to it.
		findViewById(R.id.mesg_home_top).setOnClickListener(listener);
	}
	
	/**设置消息图片
	 * @param iResID
	 */
	public void setMesgImg(int iResID){
		((ImageView) findViewById(R.id.mesg_home_top)).setImageResource(iResID);
	}
}
