/*
 * Shows selectable titled icons eight to a page in a swipeable pager, with one dot per page in a
 * strip along the bottom. The outer layout builds a RelativeLayout that holds a CustomViewPager
 * and the dot strip, and each public method finds the pager by id and forwards to it.
 * CustomViewPager keeps the item list and rebuilds every page, with a trailing "添加" entry,
 * whenever that list changes. A tap on an item toggles it and is reported through
 * OnViewPageClickListener, while a tap on "添加" opens a ToastUtil confirm dialog whose answer
 * arrives in OnToastResult. miTopIndex is shared by the auto-advance handler, the selection
 * methods and the page-change listener.
 */
package com.welvozo.shequ.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GridViewPagerLayout extends LinearLayout {
	/**
	 * bSelect picks between the iResSelect and iResNormal drawables and the title colour, and
	 * strTitle is the key that every lookup, merge and toggle matches on.
	 */
	public class GridViewItem {
		public boolean bSelect;
		public String strTitle;
		public int iResSelect;
		public int iResNormal;
		public Object Tag;
	}
	public interface OnViewPageClickListener {
		void OnViewPageClick(boolean bAdd, Object Tag);
	}
	/**
	 * These defaults are replaced in both constructors, and the three ids are how the wrapper
	 * methods and ShowItems find the child views again.
	 */
	int miRelativeLayoutID = 6000;
	int miViewPagerID = 6001;
	int miVmain = 6002;
	/**
	 * Index of the page to show, set by selection, by adding items and by page swipes, and read
	 * and advanced by the auto-change handler.
	 */
	int miTopIndex = 0;

	OnViewPageClickListener mOnViewPageClickListener;

	public GridViewPagerLayout(Context context) {
		super(context);
		// The base id is the current millisecond count modulo 1000000, so it falls in 0..999999,
		// and the other two ids follow it (for example 123456, 123457 and 123458).
		miRelativeLayoutID = (int) (System.currentTimeMillis() % 1000000L);
		miViewPagerID = miRelativeLayoutID + 1;
		miVmain = miViewPagerID + 1;
		InitItem();
	}

	public GridViewPagerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		miRelativeLayoutID = (int) (System.currentTimeMillis() % 1000000L);
		miViewPagerID = miRelativeLayoutID + 1;
		miVmain = miViewPagerID + 1;
		InitItem();
	}

	void InitItem() {
		RelativeLayout rvMain = new RelativeLayout(getContext());
		rvMain.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rvMain.setId(miRelativeLayoutID);
		this.addView(rvMain);
		int iWidth = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int iHeight = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		measure(iWidth, iHeight);
		CustomViewPager viewPager = new CustomViewPager(getContext());
		viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		viewPager.setId(miViewPagerID);
		rvMain.addView(viewPager);
		LinearLayout lvMain = new LinearLayout(getContext());
		lvMain.setId(miVmain);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 35);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lvMain.setGravity(Gravity.CENTER);
		lvMain.setHorizontalGravity(Gravity.CENTER);
		lvMain.setLayoutParams(layoutParams);
		rvMain.addView(lvMain);
	}

	public void SetOnViewPageClickListener(OnViewPageClickListener Listener) {
		mOnViewPageClickListener = Listener;
	}

	public void AddItem(List<GridViewItem> ViewPagerList) {
		// Every wrapper method relies on InitItem having already added the pager under
		// miViewPagerID.
		CustomViewPager viewPager = ((CustomViewPager) findViewById(miViewPagerID));
		viewPager.AddItems(ViewPagerList);
	}

	public void AddItem(GridViewItem item) {
		CustomViewPager viewPager = ((CustomViewPager) findViewById(miViewPagerID));
		viewPager.AddItem(item);
	}

	public void SetCurrentItem(int iCurrentItem) {
		CustomViewPager viewPager = ((CustomViewPager) findViewById(miViewPagerID));
		viewPager.setCurrentItem(iCurrentItem);
	}

	public void SelectItem(String strName) {
		CustomViewPager viewPager = ((CustomViewPager) findViewById(miViewPagerID));
		viewPager.SelectItem(strName);
	}

	public GridViewItem GetSelectItem() {
		CustomViewPager viewPager = ((CustomViewPager) findViewById(miViewPagerID));
		return viewPager.GetSelectItem();
	}

	public void SetDotInfo(int iNormalResID, int iFocusResID) {
		CustomViewPager viewPager = ((CustomViewPager) findViewById(miViewPagerID));
		viewPager.SetDotInfo(iNormalResID, iFocusResID);
	}

	public void SetAutoChange(int iMilliSec) {
		CustomViewPager viewPager = ((CustomViewPager) findViewById(miViewPagerID));
		viewPager.SetAutoChange(iMilliSec);
	}

	public class CustomViewPager extends ViewPager implements OnClickListener,
			ToastUtil.ToastResultListener {
		Context mParent;
		List<GridViewItem> mViewPagerList = new LinkedList<GridViewPagerLayout.GridViewItem>();
		List<GridView> mViewPageViewList = new LinkedList<GridView>();
		List<ImageView> mDotViewList = new LinkedList<ImageView>();
		LinearLayout mDotViewPage;
		int miNormalRes, miSelectedRes;
		Timer mTimer;
		TimerTask mTask;
		/**
		 * Created with no Looper argument, so it handles messages on the thread that built the
		 * pager. Each tick shows page miTopIndex modulo the page count and then increments
		 * miTopIndex: with 3 pages and miTopIndex 4, page 1 is shown and miTopIndex becomes 5.
		 */
		Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (mDotViewList.size() != 0) {
					CustomViewPager.this.setCurrentItem(miTopIndex++
							% mDotViewList.size());
				}
			}

		};

		public CustomViewPager(Context context) {
			super(context);
			// mParent is set only here, and ShowItems casts it to Activity to find the dot strip,
			// so the context passed in must be an Activity.
			mParent = context;
		}

		public CustomViewPager(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Any earlier timer and task are cancelled first, so repeated calls do not stack timers.
		 * Timer(true) runs on a daemon thread, fires at once and then every iMilliSec, and only
		 * posts a message, so the page change itself runs on the handler's thread. Timer.schedule
		 * rejects a period that is zero or negative.
		 */
		public void SetAutoChange(int iMilliSec) {
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			if (mTask != null) {
				mTask.cancel();
				mTask = null;
			}
			mTask = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					mHandler.sendMessage(message);
				}
			};
			mTimer = new Timer(true);
			mTimer.schedule(mTask, 0, iMilliSec);
		}

		public void SetDotInfo(int iNormalResID, int iFocusResID) {
			miNormalRes = iNormalResID;
			miSelectedRes = iFocusResID;
		}

		/**
		 * Sets bSelect on each item whose title matches without clearing the others, then rebuilds
		 * the pages and jumps to page i / 8 (item 10 is on page 1).
		 */
		public void SelectItem(String strName) {
			for (int i = 0; i < mViewPagerList.size(); i++) {
				GridViewItem tmpItem = mViewPagerList.get(i);
				if (tmpItem.strTitle.equals(strName)) {
					tmpItem.bSelect = true;
					ShowItems();
					miTopIndex = i / 8;
					setCurrentItem(miTopIndex);
				}
			}
		}

		/**
		 * Returns the first selected item in list order, or null when none is selected.
		 */
		public GridViewItem GetSelectItem() {
			for (int i = 0; i < mViewPagerList.size(); i++) {
				GridViewItem tmpItem = mViewPagerList.get(i);
				if (tmpItem.bSelect)
					return tmpItem;
			}
			return null;

		}

		/**
		 * Clears every selection and drops stored "添加" entries, then merges by title. On a match
		 * it copies bSelect and Tag, shows that item's page and returns false. Otherwise it
		 * appends the item and returns true. With 9 items the pager has 2 pages, 9 % 8 != 0, and
		 * setCurrentItem(2) goes past the last index, which ViewPager clamps to the last page.
		 * With 8 items it stays on miTopIndex.
		 */
		public boolean AddItem(GridViewItem item) {
			for (int i = 0; i < mViewPagerList.size(); i++) {
				GridViewItem tmpItem = mViewPagerList.get(i);
				tmpItem.bSelect = false;
				if (tmpItem.strTitle.equals("添加"))
					mViewPagerList.remove(i);
			}
			for (int i = 0; i < mViewPagerList.size(); i++) {
				GridViewItem tmpItem = mViewPagerList.get(i);
				if (tmpItem.strTitle.equals(item.strTitle)) {
					tmpItem.bSelect = item.bSelect;
					tmpItem.Tag = item.Tag;
					ShowItems();
					miTopIndex = i / 8;
					setCurrentItem(miTopIndex);
					return false;
				}
			}
			mViewPagerList.add(item);

			ShowItems();
			if (mViewPagerList.size() % 8 == 0)
				setCurrentItem(miTopIndex);
			else
				setCurrentItem(mDotViewList.size());
			return true;
		}

		public boolean CheckItem(String strTitle) {
			for (int i = 0; i < mViewPagerList.size(); i++) {
				GridViewItem tmpItem = mViewPagerList.get(i);
				if (tmpItem.strTitle.equals(strTitle))
					return true;
			}
			return false;
		}

		/**
		 * Replaces the whole list and rebuilds the pages without changing the current page.
		 */
		public void AddItems(List<GridViewItem> ViewPagerList) {
			mViewPagerList.clear();
			mViewPagerList.addAll(ViewPagerList);
			ShowItems();
		}

		/**
		 * The "添加" entry is added only to a local copy, so mViewPagerList never stores it. Each
		 * call discards all pages and dots and installs a new adapter and listener, so selection
		 * and dot state start over from page 0.
		 */
		void ShowItems() {
			List<GridViewItem> ViewPagerList = new LinkedList<GridViewItem>();
			ViewPagerList.addAll(mViewPagerList);
			// 末尾追加“添加”按钮项
			GridViewItem item = new GridViewItem();
			item.strTitle = "添加";
			ViewPagerList.add(item);
			mViewPageViewList.clear();
			if (mDotViewPage != null) {
				mDotViewPage.removeAllViews();
				mDotViewList.clear();
			} else {
				mDotViewPage = (LinearLayout) ((Activity) mParent)
						.findViewById(miVmain);
			}
			// 每页8项，计算页数
			final int iCount = (ViewPagerList.size() / 8)
					+ (ViewPagerList.size() % 8 == 0 ? 0 : 1);
			// The page count rounds up: 10 entries give 10 / 8 + 1 = 2 pages.
			for (int i = 0; i < iCount; i++) {
				GridView gridView = new GridView(mParent);
				// iLast is capped at the list size, so with 10 entries page 1 takes entries 8 to
				// 9.
				int iLast = (i + 1) * 8;
				iLast = iLast > ViewPagerList.size() ? ViewPagerList.size()
						: iLast;
				List<GridViewItem> itemList = ViewPagerList.subList(i * 8 == 0 ? 0
						: i * 8, iLast);
				mViewPageViewList.add(gridView);
				gridView.setAdapter(new GridViewAdapter(mParent, itemList));
				((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
				gridView.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams paramsGridView = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				gridView.setLayoutParams(paramsGridView);
				gridView.setOnItemClickListener(mOnItemClickListener);
				// Four stretched columns with eight items per page give two rows on each page.
				gridView.setColumnWidth(56);
				gridView.setNumColumns(4);
				gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				// Each page gets a 20x20-pixel dot with a 5-pixel left margin, drawn with the
				// normal resource.
				ImageView dianImageView = new ImageView(mParent);
				dianImageView.setBackgroundResource(miNormalRes);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						20, 20);
				params.leftMargin = 5;
				dianImageView.setLayoutParams(params);
				mDotViewPage.addView(dianImageView);
				mDotViewList.add(dianImageView);
			}
			// A single page hides the strip. Otherwise the first dot is highlighted to match the
			// oldPosition of 0 in the new listener.
			if (iCount == 1) {
				mDotViewPage.setVisibility(View.GONE);
			} else {
				mDotViewPage.setVisibility(View.VISIBLE);
				mDotViewList.get(0).setBackgroundResource(miSelectedRes);
			}
			this.setAdapter(new ViewPageAdapter());
			this.setOnPageChangeListener(new ViewPageChangeListener());
		}

		public void SetDot(int iNormalRes, int iSelectedRes) {
			miNormalRes = iNormalRes;
			miSelectedRes = iSelectedRes;
		}

		/**
		 * Holds its own list for one page, but the GridViewItem objects are the same ones that
		 * mViewPagerList holds. ChangeItemStatus toggles the item with the matching title and
		 * clears the rest, but only within this page.
		 */
		public class GridViewAdapter extends BaseAdapter {

			Context mContext;
			List<GridViewItem> mItemList = new LinkedList<GridViewItem>();

			public GridViewAdapter(Context context, List<GridViewItem> itemList) {
				mContext = context;
				mItemList.clear();
				mItemList.addAll(itemList);
				this.notifyDataSetChanged();
			}

			public void ChangeItemStatus(GridViewItem item) {
				for (int i = 0; i < mItemList.size(); i++) {
					GridViewItem tmpItem = mItemList.get(i);
					if (tmpItem.strTitle.equals(item.strTitle)) {
						tmpItem.bSelect = !tmpItem.bSelect;
					} else {
						tmpItem.bSelect = false;
					}
				}
				notifyDataSetChanged();
			}

			@Override
			public int getCount() {
				return mItemList == null ? 0 : mItemList.size();
			}

			@Override
			public GridViewItem getItem(int position) {
				return mItemList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			/**
			 * A new cell is built only when no convertView is given. Its image and title are found
			 * again by the fixed ids 4000 and 4001. The item is stored as the cell's tag so the
			 * click listener can read it back.
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					LinearLayout mainLayOut = new LinearLayout(mContext);
					mainLayOut
							.setLayoutParams(new AbsListView.LayoutParams(
									AbsListView.LayoutParams.MATCH_PARENT,
									AbsListView.LayoutParams.MATCH_PARENT));
					mainLayOut.setOrientation(LinearLayout.VERTICAL);
					mainLayOut.setGravity(Gravity.CENTER_HORIZONTAL);

					ImageView imageView = new ImageView(mParent);
					imageView.setId(4000);
					LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					param1.setMargins(0, 5, 0, 5);
					imageView.setLayoutParams(param1);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					mainLayOut.addView(imageView);

					TextView tvTitle = new TextView(mParent);
					RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					tvTitle.setPadding(0, 0, 0, 20);
					tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
					tvTitle.setLayoutParams(param2);
					tvTitle.setId(4001);
					mainLayOut.addView(tvTitle);
					convertView = mainLayOut;
				}
				GridViewItem item = getItem(position);
				convertView.setTag(item);
				((TextView) convertView.findViewById(4001))
						.setText(item.strTitle);
				// "添加" always gets the add drawable and grey text, while other items use
				// iResSelect with the highlight colour when selected and iResNormal with grey
				// otherwise.
				if (item.strTitle.equals("添加")) {
					((ImageView) convertView.findViewById(4000))
							.setBackgroundResource(R.drawable.daibanshi_add);
					((TextView) convertView.findViewById(4001))
							.setTextColor(Color.parseColor("#C1C1C1"));
				} else if (item.bSelect) {
					((ImageView) convertView.findViewById(4000))
							.setBackgroundResource(item.iResSelect);
					((TextView) convertView.findViewById(4001))
							.setTextColor(Color.parseColor("#F66972"));
				} else {
					((ImageView) convertView.findViewById(4000))
							.setBackgroundResource(item.iResNormal);
					((TextView) convertView.findViewById(4001))
							.setTextColor(Color.parseColor("#C1C1C1"));
				}
				return convertView;

			}

		}

		/**
		 * Does nothing unless a listener is set. Items other than "添加" are copied with bSelect
		 * flipped, and because the title already exists AddItem merges the copy and returns false,
		 * which is passed to the listener. The copy is made through a new, never attached
		 * GridViewPagerLayout, because GridViewItem is an inner class that needs an outer
		 * instance.
		 */
		AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View contentview,
					int position, long id) {
				if (mOnViewPageClickListener != null) {
					GridViewItem item = (GridViewItem) contentview.getTag();
					if (item.strTitle.equals("添加")) {
						ToastUtil.ShowConfirm("请输入类别名称", "最多支持4个字",
								mParent, CustomViewPager.this, contentview);
					} else {
						GridViewItem NewItem = (new GridViewPagerLayout(
								getContext())).new GridViewItem();
						NewItem.iResNormal = item.iResNormal;
						NewItem.iResSelect = item.iResSelect;
						NewItem.strTitle = item.strTitle;
						NewItem.Tag = item.Tag;
						if (item.bSelect) {
							NewItem.bSelect = false;
						} else {
							NewItem.bSelect = true;
						}
						mOnViewPageClickListener.OnViewPageClick(AddItem(NewItem),
								NewItem);
					}
				}
			}
		};

		/**
		 * Reports the clicked view's tag with false as the add flag.
		 */
		@Override
		public void onClick(View v) {
			if (mOnViewPageClickListener != null) {
				mOnViewPageClickListener.OnViewPageClick(false, v.getTag());
			}
		}

		/**
		 * A blank value or one longer than four characters shows a toast and returns false. The
		 * length check uses the untrimmed value, so a name with surrounding spaces can fail it. An
		 * existing title is selected through AddItem and reported with false. A new title is not
		 * added here and is only reported with true, and returning true accepts the input.
		 */
		@Override
		public boolean OnToastResult(int iType, String strValue) {
			if (strValue.trim().length() == 0) {
				Toast.makeText(getContext(), "请输入名称", Toast.LENGTH_SHORT).show();
				return false;
			}
			if (strValue.length() > 4) {
				Toast.makeText(getContext(), "亲！您输入的的标题超过了四个字奥！请您重新输入！",
						Toast.LENGTH_SHORT).show();
				return false;
			}
			GridViewItem NewItem = (new GridViewPagerLayout(
					getContext())).new GridViewItem();
			NewItem.strTitle = strValue;
			if (CheckItem(strValue)) {
				NewItem.bSelect = true;
				AddItem(NewItem);
				mOnViewPageClickListener.OnViewPageClick(false, NewItem);
			} else {
				mOnViewPageClickListener.OnViewPageClick(true, NewItem);
			}
			return true;
		}

		/**
		 * On each page change it moves the highlight from the old dot to the new one and stores
		 * the page in miTopIndex, so the next auto-advance tick starts from the page that is
		 * showing.
		 */
		private class ViewPageChangeListener implements OnPageChangeListener {
			private int oldPosition = 0;

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				mDotViewList.get(oldPosition).setBackgroundResource(miNormalRes);
				mDotViewList.get(position)
						.setBackgroundResource(miSelectedRes);
				oldPosition = position;
				miTopIndex = position;
			}
		}

		/**
		 * Serves the GridViews built in advance by ShowItems. Each page view is also its own key,
		 * so isViewFromObject compares identity and destroyItem removes that same view.
		 */
		private class ViewPageAdapter extends PagerAdapter {

			@Override
			public int getCount() {
				return mViewPageViewList == null ? 0 : mViewPageViewList.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mViewPageViewList.get(position));
				return mViewPageViewList.get(position);
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Parcelable saveState() {
				return null;
			}
		}
	}
}
