/*
 * Draws an off-screen LinearLayout of adapter item views, rebuilt around the current item on each
 * measure and draw and shifted by miScrollingOffset. Finger drags and the Scroller-driven
 * mAnimation runnable both feed pixel deltas into DoScroll. DoScroll turns every full item height
 * of offset into a change of current item. When the motion ends, Justify rolls the remaining
 * offset to zero. StartScrolling and FinishScrolling mark one scroll for the scrolling listeners,
 * while setCurrentItem tells the changing listeners.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.welvozo.shequ.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: a vertical wheel that shows a few items of its WheelViewAdapter around the current
 * one, scrolls by dragging or flinging, settles on the item nearest the centre, and tells its
 * changing and scrolling listeners.
 */
public class WheelView extends View {
	/**
	 * Five rows fit in the view; five times the item height gives its preferred height.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int JUSTIFY_DURATION = 300;
	private static final int TAP_DURATION = 400;
	/**
	 * Milliseconds between animation steps, about one frame at 60 Hz.
	 */
	private static final int FRAME_DELAY = 16;

	private WheelViewAdapter mAdapter;
	private int miCurrentItem = 0;
	/** How far the items are moved down from their rest place, in pixels. */
	private int miScrollingOffset = 0;
	/**
	 * True from the first drag step, fling or tap roll until FinishScrolling, so listeners get one
	 * start and one finish per scroll.
	 */
	private boolean mbScrolling = false;
	/**
	 * Set while a Justify roll runs. It keeps DoScroll from stopping the scroller at an end clamp,
	 * and it tells mAnimation to finish instead of justifying again.
	 */
	private boolean mbJustifying = false;
	private float mfLastTouchedY;
	/**
	 * Scroller positions count from 0 at the start of each scroll, so mAnimation keeps the last
	 * one and feeds DoScroll only the difference.
	 */
	private int miLastScrollY;

	/** Holds the item views of the shown range; it is drawn, not attached. */
	private LinearLayout mItemsLayout;
	/**
	 * Adapter index of mItemsLayout's first child, needed to place the current item.
	 */
	private int miFirstItem;
	/**
	 * Views taken out of mItemsLayout, passed back as the second argument of getItem when the
	 * range is rebuilt.
	 */
	private List<View> mRecycledViews = new ArrayList<View>();

	private Scroller mScroller;
	private GestureDetector mGestureDetector;
	private Paint mLinePaint;

	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemsLayout = new LinearLayout(context);
		mItemsLayout.setOrientation(LinearLayout.VERTICAL);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, mGestureListener);
		mLinePaint = new Paint();
		mLinePaint.setColor(Color.parseColor("#CCCCCC"));
		mLinePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		// The old views are dropped so they never go to the new adapter; miCurrentItem is left
		// unchanged.
		mRecycledViews.clear();
		mItemsLayout.removeAllViews();
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return miCurrentItem;
	}

	/**
	 * Moves to index at once (clamped to the items) and tells the changing listeners when the
	 * item changed.
	 */
	public void setCurrentItem(int index) {
		int iCount = GetItemsCount();
		if (iCount == 0) {
			return;
		}
		// Example: with 10 items, 12 becomes 9 and -3 becomes 0.
		index = Math.max(0, Math.min(index, iCount - 1));
		// Clearing the offset centres the new item exactly; DoScroll puts its own remainder back
		// right after this call.
		miScrollingOffset = 0;
		if (index != miCurrentItem) {
			int iOld = miCurrentItem;
			miCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, iOld, index);
			}
		}
		invalidate();
	}

	private int GetItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	/**
	 * Fills mItemsLayout with the items from two above to two below the visible ones.
	 */
	private void BuildItems() {
		for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
			mRecycledViews.add(mItemsLayout.getChildAt(i));
		}
		mItemsLayout.removeAllViews();
		int iCount = GetItemsCount();
		// VISIBLE_ITEMS / 2 + 2 gives 4 items on each side: current item 10 of 100 builds items 6
		// to 14.
		int iHalf = VISIBLE_ITEMS / 2 + 2;
		miFirstItem = Math.max(0, miCurrentItem - iHalf);
		int iLast = Math.min(iCount - 1, miCurrentItem + iHalf);
		for (int i = miFirstItem; i <= iLast; i++) {
			// Views are taken from the front of the recycled list, or null when none are left.
			View cached = mRecycledViews.isEmpty() ? null : mRecycledViews.remove(0);
			View view = mAdapter.getItem(i, cached, mItemsLayout);
			if (view != null) {
				mItemsLayout.addView(view);
			}
		}
	}

	private void MeasureItems(int iWidthSpec) {
		// The height is unspecified so the column takes the full height of every built item.
		mItemsLayout.measure(iWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	/**
	 * The first child's measured height is used as the row height for all rows. With no measured
	 * child, it falls back to a fifth of the view's height, then to 40 dp.
	 */
	private int GetItemHeight() {
		if (mItemsLayout.getChildCount() > 0 && mItemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
			return mItemsLayout.getChildAt(0).getMeasuredHeight();
		}
		int iHeight = getHeight() > 0 ? getHeight() / VISIBLE_ITEMS : 0;
		return iHeight > 0 ? iHeight : (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The items are built here so the preferred width and height come from real item views.
		BuildItems();
		int iWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int iWidthSize = MeasureSpec.getSize(widthMeasureSpec);
		MeasureItems(iWidthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(iWidthSize, MeasureSpec.AT_MOST));
		int iWidth = resolveSize(mItemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(),
				widthMeasureSpec);
		// Example: 40 px rows with 10 px top and bottom padding ask for 40 * 5 + 20 = 220 px.
		int iHeight = resolveSize(GetItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(iWidth, iHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (GetItemsCount() == 0) {
			return;
		}
		// Rebuilt on every draw, so the built range follows miCurrentItem after each scroll step.
		BuildItems();
		int iWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		MeasureItems(MeasureSpec.makeMeasureSpec(iWidth, MeasureSpec.EXACTLY));
		mItemsLayout.layout(0, 0, iWidth, mItemsLayout.getMeasuredHeight());
		int iItemHeight = GetItemHeight();
		int iCenter = getHeight() / 2;
		// The current item sits centred, moved by the scrolling offset.
		int iTop = iCenter - iItemHeight / 2 - (miCurrentItem - miFirstItem) * iItemHeight + miScrollingOffset;
		canvas.save();
		// Clips the rows that run past the view's edges.
		canvas.clipRect(0, 0, getWidth(), getHeight());
		canvas.translate(getPaddingLeft(), iTop);
		mItemsLayout.draw(canvas);
		canvas.restore();
		// The two lines mark the one-row selection band around the centre.
		canvas.drawLine(0, iCenter - iItemHeight / 2, getWidth(), iCenter - iItemHeight / 2, mLinePaint);
		canvas.drawLine(0, iCenter + iItemHeight / 2, getWidth(), iCenter + iItemHeight / 2, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed even when the view is disabled or empty, so they never reach views
		// behind it.
		if (!isEnabled() || GetItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mfLastTouchedY = event.getY();
			// A press stops any fling or roll in progress, so the finger takes over at the current
			// offset.
			mScroller.forceFinished(true);
			removeCallbacks(mAnimation);
			mbJustifying = false;
			if (getParent() != null) {
				// Asks the parents not to intercept, so an outer scroll view cannot take the
				// vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int iDelta = (int) (event.getY() - mfLastTouchedY);
			if (iDelta != 0) {
				StartScrolling();
				DoScroll(iDelta);
				// Only the whole-pixel part is consumed, so fractions carry over to the next move.
				mfLastTouchedY += iDelta;
			}
			break;
		}
		// The gesture detector sees every event. When it does not handle the release (no fling and
		// no tap that moved the wheel), Justify settles the wheel.
		if (!mGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			Justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on the press lets the detector go on to report flings and taps.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			StartScrolling();
			miLastScrollY = 0;
			mbJustifying = false;
			// The fling starts at 0 with nearly unlimited bounds; DoScroll's end clamps are what
			// stop it.
			mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
			post(mAnimation);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap on an item above or below the centre rolls it into the centre.
			int iItemHeight = GetItemHeight();
			int iDistance = (int) e.getY() - getHeight() / 2;
			// Adding half a row before the integer division rounds to the nearest row: 70 px below
			// the centre with 40 px rows gives 90 / 40 = 2 items.
			iDistance += iDistance > 0 ? iItemHeight / 2 : -iItemHeight / 2;
			int iItems = iDistance / iItemHeight;
			int iTarget = miCurrentItem + iItems;
			if (iItems == 0 || iTarget < 0 || iTarget >= GetItemsCount()) {
				return false;
			}
			StartScrolling();
			// The distance also cancels the current offset, so the target ends exactly centred. It
			// is negative for a tap below the centre because the items must move up.
			ScrollBy(-iItems * iItemHeight - miScrollingOffset, TAP_DURATION);
			return true;
		}
	};

	/**
	 * Moves the items down by iDelta pixels. Each full item height passed makes the item above
	 * (or below, for an upward move) the current one; at the ends the items stop half an item
	 * past the edge.
	 */
	private void DoScroll(int iDelta) {
		int iItemHeight = GetItemHeight();
		int iCount = GetItemsCount();
		miScrollingOffset += iDelta;
		// Java division truncates toward zero, so an offset of -50 with 40 px rows is -1 step and
		// leaves -10.
		int iSteps = miScrollingOffset / iItemHeight;
		int iPos = miCurrentItem - iSteps;
		if (iPos < 0) {
			iSteps = miCurrentItem;
			iPos = 0;
		} else if (iPos >= iCount) {
			// The step count is set so that iPos stays on the last item.
			iSteps = miCurrentItem - iCount + 1;
			iPos = iCount - 1;
		}
		// Example: current item 5, offset 90, 40 px rows: 2 steps, item 3, offset 90 - 80 = 10.
		int iOffset = miScrollingOffset - iSteps * iItemHeight;
		boolean bAtEnd = false;
		// At the first or last item the rows may move at most half a row past the edge; the offset
		// is held there.
		if (iPos == 0 && iOffset > iItemHeight / 2) {
			iOffset = iItemHeight / 2;
			bAtEnd = true;
		} else if (iPos == iCount - 1 && iOffset < -iItemHeight / 2) {
			iOffset = -iItemHeight / 2;
			bAtEnd = true;
		}
		// setCurrentItem clears the offset, so the remainder is stored after it.
		setCurrentItem(iPos);
		miScrollingOffset = iOffset;
		if (bAtEnd && !mbJustifying) {
			// A fling that ran into an end stops there.
			mScroller.forceFinished(true);
		}
		invalidate();
	}

	private void ScrollBy(int iDistance, int iDuration) {
		miLastScrollY = 0;
		// Any running fling or roll is replaced by this one.
		mScroller.forceFinished(true);
		mScroller.startScroll(0, 0, 0, iDistance, iDuration);
		removeCallbacks(mAnimation);
		post(mAnimation);
	}

	/**
	 * Rolls to the nearest whole item, then finishes the scrolling.
	 */
	private void Justify() {
		int iItemHeight = GetItemHeight();
		int iDistance = -miScrollingOffset;
		// Past half a row the wheel rolls on to the neighbour instead of back. For example, an
		// offset of 25 with 40 px rows rolls 15 more, and DoScroll turns that into the previous
		// item at offset 0.
		if (miScrollingOffset > iItemHeight / 2 && miCurrentItem > 0) {
			iDistance = iItemHeight - miScrollingOffset;
		} else if (miScrollingOffset < -iItemHeight / 2 && miCurrentItem < GetItemsCount() - 1) {
			iDistance = -iItemHeight - miScrollingOffset;
		}
		// Already aligned, so the scroll ends now without an empty roll.
		if (iDistance == 0) {
			FinishScrolling();
			return;
		}
		mbJustifying = true;
		ScrollBy(iDistance, JUSTIFY_DURATION);
	}

	private Runnable mAnimation = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset moves the scroller to the current time and returns false once
			// the scroll is over.
			boolean bMore = mScroller.computeScrollOffset();
			int iCurY = mScroller.getCurrY();
			int iDelta = iCurY - miLastScrollY;
			miLastScrollY = iCurY;
			if (iDelta != 0) {
				DoScroll(iDelta);
			}
			if (bMore && !mScroller.isFinished()) {
				// The next step comes a frame later, so the scroller's clock moves on.
				postDelayed(this, FRAME_DELAY);
			} else if (mbJustifying && miScrollingOffset == 0) {
				// A justify roll that ended with no offset left ends the scroll and tells the
				// listeners.
				mbJustifying = false;
				FinishScrolling();
			} else {
				// After a fling, or a roll cut short, the leftover offset is settled by another
				// Justify, which reaches FinishScrolling once the offset is zero.
				Justify();
			}
		}
	};

	private void StartScrolling() {
		if (!mbScrolling) {
			mbScrolling = true;
			// Called on every drag step, fling and tap roll, but listeners hear only the first one
			// of each scroll.
			for (OnWheelScrollListener listener : mScrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void FinishScrolling() {
		if (mbScrolling) {
			mbScrolling = false;
			for (OnWheelScrollListener listener : mScrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		// Redraws even when no scroll was running.
		invalidate();
	}
}
