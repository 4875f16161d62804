/*
 * Turns one notice node into a title line with a red category label, or hides the TextView when
 * there is no sort value or no title.
 */
package com.welvozo.shequ.activity.GonggaoLan;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.welvozo.shequ.node.WojiaGongGaoNode;

/**
 * 配置公告源码
 * 
 *
 */
public class HomeGongGao {
	/**
	 * 配置
	 * 
	 */
	public static void GonggaoText(WojiaGongGaoNode.WojiaHintNode  node,TextView mTextView){
		if(node.strSort!=null&&!node.strSort.equals("")){//分类
			// parseInt throws on a non-numeric sort; numbers other than 0, 3 and 4 leave the
			// view's text and visibility unchanged.
			switch (Integer.parseInt(node.strSort)) { 
			case 0://站方
				SetTextView(node, mTextView, "  站方公告  ");
				break;
			case 3://社区
				SetTextView(node, mTextView, "  社区公告  ");
				break;
			case 4://小区
				SetTextView(node, mTextView, "  小区公告  ");
				break;

			default:
				break;
			}
		}
		else{
			mTextView.setVisibility(View.GONE);
		}
	}
   /**
    * 赋值
    * 
    */
	public static void SetTextView(WojiaGongGaoNode.WojiaHintNode  node,TextView mTextView,String strType){
		if(node.strTitle!=null&&!node.strTitle.trim().equals("")){
			//设置颜色
    		String mstrCotent=strType+"  "+node.strTitle;
    		SpannableStringBuilder style=new SpannableStringBuilder(mstrCotent);
    		 // The spans cover only the label: for "  站方公告  " that is 8 characters with a red
    		 // background and white text, while the two joining spaces and the title keep the
    		 // default style.
    		 style.setSpan(new BackgroundColorSpan(Color.parseColor("#ff0000")),0,strType.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //设置指定位置背景颜色
    		 style.setSpan(new ForegroundColorSpan(Color.WHITE), 0, strType.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置颜色
    		mTextView.setVisibility(View.VISIBLE);
			mTextView.setText(style);
		}
		else{
			mTextView.setVisibility(View.GONE);
		}		
	}
}
