/*
 * Builds a looping carousel of pages inside a LinearLayout. InitItem creates a white
 * RelativeLayout that holds a CustomViewPager and a dot strip, and AddItem passes a list of
 * ViewPagerItem3 entries to the pager, which inflates one page and one dot per entry. The pager
 * pads the list with a copy of the last item in front and a copy of the first item behind; when
 * scrolling settles on a padding page it jumps without animation to the matching real page. The
 * outer class and the pager share miHeight, miTopIndex, misHiddenTip and the generated view IDs,
 * so call SetDotInfo and HideTip, then InitItem, then AddItem, then SetCurrentItem.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 循环滚动的页面容器，底部带指示点
 *
 */
public class ViewPagerLayout3 extends LinearLayout {

    /**
     * Extra pixels added to the height of the pager and of each page; at 0 both are exactly
     * miHeight tall.
     */
    public static final int DOT_HEIGHT = 0;
    /**
     * Starting values only: InitItem overwrites all three IDs before any view is created with
     * them.
     */
    int miRelativeLayoutID = 6000;
    int miViewPagerID = 6001;
    int miVmain = 6002;
    /**
     * Zero-based index of the real item whose dot is highlighted; AddItems resets it and the
     * idle-scroll callback updates it.
     */
    int miTopIndex = 0;
    /**
     * Holds pixels once InitItem has converted the caller's dp value.
     */
    int miHeight = 0;
    /**
     * Copied into the pager only if both are non-zero when InitItem runs, so SetDotInfo must come
     * before InitItem to take effect.
     */
    int miDotSelPic = 0;
    int miNormalPic = 0;
    /**
     * Read while AddItems builds pages, so HideTip must be called before AddItem.
     */
    boolean misHiddenTip = false;
    Context mParent;

    /**
     * 构造函数
     */
    public ViewPagerLayout3(Context context) {
        super(context);
    }

    public ViewPagerLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void SetHeight(int iHeight) {
        miHeight = iHeight;
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 100 dp gives 150 + 0.5 = 150.5, truncated to
     * 150.
     */
    public static int Dip2Px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void InitItem(int iHeight, Context context) {
        mParent = context;
        // Three consecutive IDs come from the low six digits of the clock; a time ending in 123456
        // gives 123456, 123457 and 123458, and every later findViewById lookup depends on them.
        miRelativeLayoutID = (int) (System.currentTimeMillis() % 1000000);
        miViewPagerID = miRelativeLayoutID + 1;
        miVmain = miViewPagerID + 1;

        // iHeight is in dp; every page and the pager use the converted pixel value.
        miHeight = Dip2Px(context, iHeight);

        // 主容器
        RelativeLayout rvMain = new RelativeLayout(context);
        rvMain.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, miHeight));
        rvMain.setId(miRelativeLayoutID);
        this.addView(rvMain);
        rvMain.setBackgroundColor(Color.parseColor("#FFFFFF"));

        // The pager keeps rvMain so that AddItems can later find the dot strip by miVmain.
        CustomViewPager viewPager = new CustomViewPager(mParent, rvMain);
        viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, miHeight + DOT_HEIGHT));
        viewPager.setId(miViewPagerID);

        rvMain.addView(viewPager);


        if (miDotSelPic != 0 && miNormalPic != 0) {
            viewPager.SetDotInfo(miNormalPic, miDotSelPic);
        }


        // 指示点容器
        LinearLayout lvMain = new LinearLayout(context);
        lvMain.setId(miVmain);

        // Pinning the strip to the bottom of rvMain and adding it after the pager draws it on top
        // of the pages.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        lvMain.setGravity(Gravity.CENTER);
        lvMain.setHorizontalGravity(Gravity.CENTER);
        lvMain.setLayoutParams(layoutParams);

        rvMain.addView(lvMain);
    }

    public void SetOnViewPageClickListener(OnViewPageClickListener3 Listener) {
        mOnViewPageClickListener = Listener;
    }

    /**
     * Receives the Tag of the tapped page, set from ViewPagerItem3.Tag.
     */
    OnViewPageClickListener3 mOnViewPageClickListener;

    public void SetOnViewPageChangeListener(OnViewPageChangeListener3 Listener) {
        mOnViewPageChangeListener = Listener;
    }

    /**
     * Receives miTopIndex, the zero-based index of the real item, not an item Tag.
     */
    OnViewPageChangeListener3 mOnViewPageChangeListener;

    public interface OnViewPageChangeListener3 {
        public void OnViewPageChange3(Object tag);
    }

    public interface OnViewPageClickListener3 {
        public void OnViewPageClick3(Object tag);
    }

    /**
     * 添加多个页面的数据源
     */
    public void AddItem(List<ViewPagerItem3> ViewPagerList) {
        ((CustomViewPager) this.findViewById(miViewPagerID)).AddItems(ViewPagerList);
    }

    /**
     * 移动到指定位置
     */
    public void SetCurrentItem(int iCurrentItem) {
        ((CustomViewPager) this.findViewById(miViewPagerID)).setCurrentItem(iCurrentItem);
        ((CustomViewPager) this.findViewById(miViewPagerID)).setDotSel(iCurrentItem);
    }

    /**
     * 当前位置
     */
    public int GetCurrentItem() {
        // This is the padded adapter index: 0 and the last index are padding copies, and 1 is the
        // first real item.
        return ((CustomViewPager) this.findViewById(miViewPagerID)).getCurrentItem();
    }

    public void SetDotInfo(int iNormalResID, int iFocusResID) {
        miDotSelPic = iFocusResID;
        miNormalPic = iNormalResID;
    }

    /**
     * 自动播放
     */
    public void SetAutoChange(int iMilliSec) {
        ((CustomViewPager) this.findViewById(miViewPagerID)).SetAutoChange(iMilliSec);
    }

    /**
     * 总数
     */
    public int GetViewCount() {
        // Counts only the real items; the padding pages are not included.
        return ((CustomViewPager) this.findViewById(miViewPagerID)).GetViewCount();
    }

    public void HideTip(boolean isHiden) {
        misHiddenTip = isHiden;
    }

    /**
     * 自定义的ViewPager
     *
     * @ClassName CustomViewPager
     */
    public class CustomViewPager extends ViewPager implements OnClickListener {
        /**
         * Found lazily from mRvMain on the first AddItems call; later calls only clear it.
         */
        LinearLayout mDotViewPage;
        List<ViewPagerItem3> mViewPagerList = new LinkedList<ViewPagerItem3>();
        /**
         * Holds one view per real item plus the two padding pages, so its size is the real count +
         * 2; mDotViewList has one entry per real item.
         */
        List<RelativeLayout> mViewPageViewList = new LinkedList<RelativeLayout>();
        List<ImageView> mDotViewList = new LinkedList<ImageView>();
        int miNormalRes;
        int miSelectedRes;
        Timer mTimer;
        TimerTask mTask;
        int miTimerSec;
        RelativeLayout mRvMain;
        ViewPageChangeListener mViewPageChangeListener;

        public CustomViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CustomViewPager(Context context, RelativeLayout rvMain) {
            super(context);

            mRvMain = rvMain;
        }

        /**
         * The Handler is bound to the looper of the thread that creates the pager, so timer ticks
         * from the Timer thread are handled there; Next is skipped until AddItems has created
         * dots.
         */
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (mDotViewList.size() != 0) {
                    Next();
                }
            }
        };

        /**
         * Scrolls forward one page with animation; on the trailing padding page, the idle callback
         * jumps back to page 1 and schedules the next tick.
         */
        public void Next() {
            int iIndex = getCurrentItem();
            if (iIndex == mViewPageViewList.size() + 1) {
                setCurrentItem(0, false);
            }

            iIndex += 1;
            setCurrentItem(iIndex);

            System.out.println("------------->ViewPagerLayout3" + iIndex);
        }

        /**
         * Jumps to the page and then calls the idle callback directly, so the dot, miTopIndex and
         * the change listener update at once; the listener exists only after AddItems.
         */
        public void setDotSel(int iCurSel) {
            setCurrentItem(iCurSel);
            mViewPageChangeListener.onPageScrollStateChanged(0);
        }

        void DiselectAll() {
            for (int i = 0; i < mDotViewList.size(); i++) {
                mDotViewList.get(i).setBackgroundResource(miNormalRes);
            }
        }

        /**
         * 自动播放
         */
        public void SetAutoChange(int iMilliSec) {
            // Timer.schedule with a delay runs the task once; the carousel keeps going because
            // each idle scroll calls SetAutoChange again while mTimer is non-null, and cancelling
            // first leaves only one tick pending.
            miTimerSec = iMilliSec;
            // 是否有事件处理
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }

            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }

            // 初始化事件处理类
            mTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    mHandler.sendMessage(message);
                }
            };

            // 初始化事件定时器
            mTimer = new Timer(true);
            // 发送事件
            mTimer.schedule(mTask, miTimerSec);
        }

        public int GetViewCount() {
            return mViewPagerList.size();
        }

        public void SetDotInfo(int iNormalResID, int iFocusResID) {
            miNormalRes = iNormalResID;
            miSelectedRes = iFocusResID;
        }

        void AddItem(List<ViewPagerItem3> ViewPagerList, int iIndex) {
            // Builds one page for the item at iIndex in the caller's list and appends it to
            // mViewPageViewList, so the order of calls sets the page order.
            ViewPagerItem3 item = ViewPagerList.get(iIndex);
            // 添加View
            RelativeLayout MainLayout = new RelativeLayout(ViewPagerLayout3.this.mParent);
            MainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, miHeight + DOT_HEIGHT));
            // 页面内容
            View view = LayoutInflater.from(ViewPagerLayout3.this.mParent).inflate(R.layout.wodexiaoqu_tem,null);
            ((TextView)view.findViewById(R.id.wodexiaoqu_content)).setText(item.strTitle);
            // A non-empty strMn must be numeric: "0" hides the extra view, "1" shows it, and other
            // numbers leave the layout default.
            if(item.strMn!=null&&!item.strMn.equals("")){
                switch (Integer.parseInt(item.strMn)){
                    case 0:
                        view.findViewById(R.id.home_wodexiaoqu_v).setVisibility(View.GONE);
                        break;
                    case 1:
                        view.findViewById(R.id.home_wodexiaoqu_v).setVisibility(View.VISIBLE);
                        break;
                }
            }
            // Without an image URL, setSex picks a local drawable from strType, so strType must
            // then be non-null.
            if (item.strImgSrc != null) {
                ((ImageView)view.findViewById(R.id.wodexiaoqu_img)).setVisibility(View.VISIBLE);
            } else {
                setSex(item.strType, (ImageView) view.findViewById(R.id.wodexiaoqu_img));
            }
            // The URL image loads into the same ImageView, with pic_qian as the fallback drawable.
            UrlImageViewHelper
                    .setUrlDrawable(
                            ((ImageView) view.findViewById(R.id.wodexiaoqu_img)),
                            item.strImgSrc, R.drawable.pic_qian);
            // The tag set here is what onClick passes to the click listener.
            view.setTag(item.Tag);
            view.setOnClickListener(this);
            MainLayout.addView(view);

            // The overlay is a 50 px strip at the bottom of the page with a second copy of the
            // item layout; only the main view is clickable.
            if (!misHiddenTip) {
                RelativeLayout tvLayout = new RelativeLayout(ViewPagerLayout3.this.mParent);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 50);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                tvLayout.setGravity(Gravity.CENTER);
                tvLayout.setHorizontalGravity(Gravity.CENTER);
                tvLayout.setLayoutParams(layoutParams);
                tvLayout.setBackgroundColor(Color.BLACK);
                // Alpha 50 out of 255 makes the black strip mostly transparent.
                tvLayout.getBackground().setAlpha(50);
                MainLayout.addView(tvLayout);

                View view2 = LayoutInflater.from(ViewPagerLayout3.this.mParent).inflate(R.layout.wodexiaoqu_tem,null);

                ((TextView)view2.findViewById(R.id.wodexiaoqu_content)).setText(item.strTitle);

                if (item.strImgSrc != null) {
                    ((ImageView)view2.findViewById(R.id.wodexiaoqu_img)).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView)view2.findViewById(R.id.wodexiaoqu_img)).setVisibility(View.INVISIBLE);
                }

                UrlImageViewHelper
                        .setUrlDrawable(
                                ((ImageView) view2.findViewById(R.id.wodexiaoqu_img)),
                                item.strImgSrc, R.drawable.pic_qian);
                tvLayout.addView(view2);

            }

            // 添加入队列
            mViewPageViewList.add(MainLayout);
        }

        /**
         * Maps strType to a drawable: "9" gives pic_qian, "0" the man picture and "1" the girl
         * picture; an empty string or any other number hides the image.
         */
        void setSex(String strSex, ImageView imgView) {
            int miSex = -1;

            // Only an empty string skips parsing; non-numeric text makes parseInt throw
            // NumberFormatException.
            if (strSex.length() > 0)
                miSex = Integer.parseInt(strSex);
            if (miSex == 9) {
                imgView.setImageResource(R.drawable.pic_qian);
            } else if (miSex == 0) {
                imgView.setImageResource(R.drawable.iv_manpic);
            } else if (miSex == 1) {
                imgView.setImageResource(R.drawable.iv_girlpic);
            } else {
                imgView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Replaces all pages and dots. The list needs at least one item, because the leading
         * padding page reads index size - 1.
         */
        public void AddItems(List<ViewPagerItem3> ViewPagerList) {
            mViewPagerList.clear();
            mViewPagerList.addAll(ViewPagerList);
            mViewPageViewList.clear();
            // The highlight restarts at the first real item, matching setCurrentItem(1) below.
            miTopIndex = 0;
            // 清空点
            if (mDotViewPage != null) {
                mDotViewPage.removeAllViews();
                mDotViewList.clear();
            } else {
                mDotViewPage = (LinearLayout) mRvMain.findViewById(miVmain);
            }

            // 首尾各多放一页，用于循环滚动
            for (int i = 0; i < ViewPagerList.size() + 2; i++) {
                // 首页放最后一项
                if (i == 0) {
                    // For items A, B, C the loop builds pages C, A, B, C, A, and adds dots only
                    // for the three middle pages.
                    AddItem(ViewPagerList, ViewPagerList.size() - 1);
                }
                // 末页放第一项
                else if (i == ViewPagerList.size() + 1) {
                    AddItem(ViewPagerList, 0);
                }
                // 正常页
                else {
                    AddItem(ViewPagerList, i - 1);
                    // 点
                    ImageView dianImageView = new ImageView(ViewPagerLayout3.this.mParent);
                    dianImageView.setBackgroundResource(miNormalRes);
                    // Dots are 20×20 px, with a 10 px left margin between them.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                    params.leftMargin = 10;
                    dianImageView.setLayoutParams(params);
                    mDotViewPage.addView(dianImageView);
                    mDotViewList.add(dianImageView);
                }
            }

            // A single item has nothing to cycle to, so its dot strip is hidden.
            if (ViewPagerList.size() <= 1) {
                mDotViewPage.setVisibility(View.GONE);
            } else {
                mDotViewPage.setVisibility(View.VISIBLE);
                mDotViewList.get(0).setBackgroundResource(miSelectedRes);
            }

            // A new adapter and a new listener are created on every call, so the pager never keeps
            // views from an earlier list.
            this.setAdapter(new ViewPageAdapter());
            mViewPageChangeListener = new ViewPageChangeListener();
            this.setOnPageChangeListener(mViewPageChangeListener);

            // Page 1 is the first real item; page 0 is the padding copy of the last item.
            this.setCurrentItem(1);
        }

        /**
         * 默认点
         */
        public void SetDot(int iNormalRes, int iSelectedRes) {
            miNormalRes = iNormalRes;
            miSelectedRes = iSelectedRes;
        }

        /**
         * 监听器类 变色；
         *
         * @ClassName ViewPageChangeListener
         */
        private class ViewPageChangeListener implements OnPageChangeListener {
            @Override
            public void onPageScrollStateChanged(int iState) {
                // State 0 is idle. With pages C, A, B, C, A, settling on 0 jumps to 3 (the real C,
                // dot 2), settling on 4 jumps to 1 (the real A, dot 0), and any other page p
                // selects dot p - 1.
                if (iState == 0) {
                    if (getCurrentItem() == 0) {
                        // Jumping with animation off hides the switch from the padding copy to the
                        // real page.
                        miTopIndex = mDotViewList.size() - 1;
                        setCurrentItem(mViewPageViewList.size() - 2, false);

                        DiselectAll();
                        mDotViewList.get(miTopIndex).setBackgroundResource(miSelectedRes);
                    } else if (getCurrentItem() == mViewPageViewList.size() - 1) {
                        miTopIndex = 0;
                        setCurrentItem(1, false);

                        DiselectAll();
                        mDotViewList.get(0).setBackgroundResource(miSelectedRes);
                    } else if (getCurrentItem() - 1 > miTopIndex) {
                        miTopIndex = getCurrentItem() - 1;
                        DiselectAll();
                        mDotViewList.get(miTopIndex).setBackgroundResource(miSelectedRes);
                    } else {
                        miTopIndex = getCurrentItem() - 1;

                        DiselectAll();
                        mDotViewList.get(miTopIndex).setBackgroundResource(miSelectedRes);
                    }

                    // The listener is notified only after the move has settled, with the dot
                    // index.
                    if (mOnViewPageChangeListener != null) {
                        mOnViewPageChangeListener.OnViewPageChange3(miTopIndex);
                    }

                    // Restarts the one-shot timer, so the next auto advance waits a full interval
                    // after each settle, including settles after manual swipes.
                    if (mTimer != null)
                        SetAutoChange(miTimerSec);
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int index) {
            }
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (mOnViewPageClickListener != null) {
                mOnViewPageClickListener.OnViewPageClick3(v.getTag());
            }
        }

        /**
         * PagerAdapter ；
         *
         * @ClassName ViewPageAdapter
         */
        private class ViewPageAdapter extends PagerAdapter {

            @Override
            public int getCount() {
                // Counts the padded list, so two more than the real items.
                return (mViewPageViewList == null ? 0 : mViewPageViewList.size());
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return (view == object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the same prebuilt view each time; destroyItem removes it, so it can be
                // added again when the page comes back into range.
                container.addView(mViewPageViewList.get(position));
                return mViewPageViewList.get(position);
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public Parcelable saveState() {
                // Returning null saves no adapter state.
                return null;
            }
        }
    }

    /**
     * 实体类
     *
     * @ClassName ViewPagerItem3
     */
    public class ViewPagerItem3 {
        /**
         * As a non-static inner class, an instance can only be created through a ViewPagerLayout3
         * instance.
         */
        public String strType;
        public SpannableStringBuilder strTitle;
        public String strImgSrc;
        public Object Tag;
        public String strMn;
    }
}
