/*
 * Hosts four child screens as swipeable pages under a row of four text tabs, with a sliding
 * indicator image below them. onCreate runs InitController first, which binds the pager and tabs.
 * It then creates the LocalActivityManager and calls PageJump. PageJump needs both the pager and
 * the manager, so that order is required. PageJump starts each child under a string id and puts
 * its window view in the pager. The page-change listener recolors the tabs and slides the
 * indicator. The back button finishes the children by those same ids, then this screen.
 */
package com.welvozo.shequ.activity.falvhelp;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.FaLvHelpVPAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;

import java.util.ArrayList;

/**
 * 法律援助主页面
 */
@SuppressWarnings("deprecation")
public class FalvhelpActivity extends BaseActivity
{
    Context context = null;
    
    LocalActivityManager manager = null;
    
    ViewPager pager = null;
    
    private ViewPager mTabPager;
    
    private ImageView mTabImg;// 动画图片
    
    private TextView mTab1, mTab2, mTab3, mTab4;// 四个标签
    
    private int mizero = 0;
    
    /**
     * Width of one tab in pixels, a quarter of the display width. mitwo and mithree are its double
     * and triple, the indicator's left offsets for tabs 2 and 3.
     */
    private int mione;// 单个水平动画位移
    
    private int mitwo;
    
    private int mithree;
    
    /**
     * Index of the page selected last. onPageSelected reads it to pick the animation's start
     * offset and which tab to reset to grey, then overwrites it.
     */
    private int micurrIndex = 0;// 当前页卡编号
    
    /**
     * Set to this screen in PageJump, so other classes can reach the running instance through the
     * static field.
     */
    public static FalvhelpActivity instance = null;
    
    public static String mstrlvshiid;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_falvhelp, "法律援助", false, true);
        InitController();
        
        context = FalvhelpActivity.this;
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        PageJump();

    }

    // The hosted children follow this screen's resume, pause and destroy, as in an ActivityGroup.
    @Override
    protected void onResume() {
        super.onResume();
        manager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        manager.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.dispatchDestroy(isFinishing());
    }

    /**
     * 跳转
     */
    public void PageJump()
    {
         getWindow().setSoftInputMode (  WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  // 始终隐藏软键盘
         instance = FalvhelpActivity.this;
         Display currDisplay = this.getWindowManager().getDefaultDisplay();// 获取屏幕当前分辨率
         int displayWidth = currDisplay.getWidth();
         // Example: a display 1080 pixels wide gives mione 270, mitwo 540 and mithree 810, the
         // left edges of the four equal tab slots.
         mione = displayWidth / 4;
         mitwo = mione * 2;
         mithree = mione * 3;
         LayoutInflater.from(this);

         // The order of adds fixes the page order, 0 to 3. It must match the tab indexes passed to
         // MyOnClickListener and the cases in onPageSelected.
         final ArrayList<View> mViews = new ArrayList<View>();

         // Each id given to getView is the key the back button later uses with
         // manager.getActivity, so the two sets of strings must match.
         Intent zixun = new Intent(context, ZixunQuestionActivity.class);
         mViews.add(getView("Zixunquestion", zixun));
         
         
         Intent lvshi = new Intent(context, LvshiOnlineActivity.class);
         mViews.add(getView("Lvshionline", lvshi));

         Intent friend = new Intent(context, ChangjianQuestionActivity.class);
         mViews.add(getView("Friend", friend));

         Intent setting = new Intent(context, WuyeManageActivity.class);
         mViews.add(getView("Setting", setting));
         new FaLvHelpVPAdapter(mViews);
         FaLvHelpVPAdapter mVPAdapter = new FaLvHelpVPAdapter(mViews);
         
         // The pager gets its adapter only here, after all four child screens have been started.
         mTabPager.setAdapter(mVPAdapter);
    }
	
	/**
     * 初始化控件
     */
    public void InitController()
    {
    	((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Clears the static value held by ZixunQuestionActivity before the children are
				// finished, so it does not carry over to the next visit.
				ZixunQuestionActivity.mstrlvshiid=null;
				manager.getActivity("Zixunquestion").finish();
				manager.getActivity("Lvshionline").finish();
				manager.getActivity("Friend").finish();
				manager.getActivity("Setting").finish();
				
				FalvhelpActivity.this.finish();
					
				
				
			}
		});
    	// The pager and tabs are bound here, before PageJump runs, because PageJump sets the
    	// adapter on mTabPager.
    	mTabPager = (ViewPager) findViewById(R.id.falvpager);
		mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mTab1 = (TextView) findViewById(R.id.txt_zixun);
		mTab2 = (TextView) findViewById(R.id.txt_lvshi);
		mTab3 = (TextView) findViewById(R.id.txt_changjian);
		mTab4 = (TextView) findViewById(R.id.txt_wuye);
		mTabImg = (ImageView) findViewById(R.id.img_tab_now);
		// Each tab gets its own page index. A click only moves the pager, and the pager's listener
		// then updates colors and the indicator.
		mTab1.setOnClickListener(new MyOnClickListener(0));
		mTab2.setOnClickListener(new MyOnClickListener(1));
		mTab3.setOnClickListener(new MyOnClickListener(2));
		mTab4.setOnClickListener(new MyOnClickListener(3));

    	
    }

	/**
	 * Starts the activity under mId in the local manager and returns its window's root view, which
	 * becomes a page in the pager.
	 */
	private View getView(String mId, Intent mIntent) {
		return manager.startActivity(mId, mIntent).getDecorView();
	}
    
    
    /**
     * ViewPager切换监听方法
     * 
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			// The new page's tab turns "#ff5a3c". Only the tab recorded in micurrIndex is reset to
			// "#626262", so exactly one tab stays highlighted.
			switch (position) {
			case 0:
				mTab1.setTextColor(Color.parseColor("#ff5a3c"));
				if (micurrIndex == 1) {
					// The animation runs from the old tab's offset to the new one. Example: going
					// from page 1 to 3 builds TranslateAnimation(270, 810, 0, 0) on a 1080-pixel
					// display.
					animation = new TranslateAnimation(mione, 0, 0, 0);
					mTab2.setTextColor(Color.parseColor("#626262"));
				} else if (micurrIndex == 2) {
					animation = new TranslateAnimation(mitwo, 0, 0, 0);
					mTab3.setTextColor(Color.parseColor("#626262"));
				} else if (micurrIndex == 3) {
					animation = new TranslateAnimation(mithree, 0, 0, 0);
					mTab4.setTextColor(Color.parseColor("#626262"));
				}
				break;
			case 1:
				mTab2.setTextColor(Color.parseColor("#ff5a3c"));
				if (micurrIndex == 0) {
					animation = new TranslateAnimation(mizero, mione, 0, 0);
					mTab1.setTextColor(Color.parseColor("#626262"));
				} else if (micurrIndex == 2) {
					animation = new TranslateAnimation(mitwo, mione, 0, 0);
					mTab3.setTextColor(Color.parseColor("#626262"));
				} else if (micurrIndex == 3) {
					animation = new TranslateAnimation(mithree, mione, 0, 0);
					mTab4.setTextColor(Color.parseColor("#626262"));
				}
				break;
			case 2:
				mTab3.setTextColor(Color.parseColor("#ff5a3c"));
				if (micurrIndex == 0) {
					animation = new TranslateAnimation(mizero, mitwo, 0, 0);
					mTab1.setTextColor(Color.parseColor("#626262"));
				} else if (micurrIndex == 1) {
					animation = new TranslateAnimation(mione, mitwo, 0, 0);
					mTab2.setTextColor(Color.parseColor("#626262"));
				} else if (micurrIndex == 3) {
					animation = new TranslateAnimation(mithree, mitwo, 0, 0);
					mTab4.setTextColor(Color.parseColor("#626262"));
				}
				break;
			case 3:
				mTab4.setTextColor(Color.parseColor("#ff5a3c"));
				if (micurrIndex == 0) {
					animation = new TranslateAnimation(mizero, mithree, 0, 0);
					mTab1.setTextColor(Color.parseColor("#626262"));
				} else if (micurrIndex == 1) {
					animation = new TranslateAnimation(mione, mithree, 0, 0);
					mTab2.setTextColor(Color.parseColor("#626262"));
				} else if (micurrIndex == 2) {
					animation = new TranslateAnimation(mitwo, mithree, 0, 0);
					mTab3.setTextColor(Color.parseColor("#626262"));
				}
				break;
			}
			// Recorded before the animation starts, so the next selection measures its move from
			// this page.
			micurrIndex = position;
			// Keeps the indicator at its end offset after the 150 ms slide, since the view itself
			// is not moved.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(150);
			mTabImg.startAnimation(animation);

		}
		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}
    
	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int indexTab = 0;

		/**
		 * Stores the page index this tab selects, fixed when the listener is created.
		 */
		public MyOnClickListener(int i) {
			indexTab = i;
		}

		@Override
		public void onClick(View v) {
			mTabPager.setCurrentItem(indexTab);
		}
	}

    
}
