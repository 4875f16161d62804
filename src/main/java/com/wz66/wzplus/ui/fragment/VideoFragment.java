/*
 * Keeps a paged video list in a RecyclerView. onRefresh fetches page 0 unless mIsLoadingMore is
 * set, in which case it fetches mPage. setupVideoList then either replaces the whole list or swaps
 * the progress row for the new entries, and advances mPage. A load-more starts only when no
 * refresh is running, and it disables pulling until it ends, so the two never overlap. onStop
 * drops any pending request.
 */
package com.wz66.wzplus.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wz66.wzplus.App;
import com.wz66.wzplus.R;
import com.wz66.wzplus.RetrofitService;
import com.wz66.wzplus.model.Video;
import com.wz66.wzplus.ui.adapter.VideoRecyclerAdapter;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The video list, paged like a news channel: a pull refreshes page 0, the list's end loads the next.
 */
public class VideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	@Inject
	RetrofitService mRetrofitService;

	private SwipeRefreshLayout mSwipeRefreshLayout;
	private RecyclerView mRecyclerView;
	private VideoRecyclerAdapter mRecyclerAdapter;
	private Subscription mSubscription;
	/**
	 * The next page for a load-more. A refresh leaves it at 1 and each appended page adds 1, e.g.
	 * refresh → 1, load page 1 → 2, load page 2 → 3.
	 */
	private int mPage = 0;
	private boolean mIsLoadingMore;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_news_channel, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		App.getAppComponent(getActivity()).inject(this);

		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.toolbar_color);
		// Posted, so the first load starts once the view is attached; while it runs, the
		// refreshing state also blocks a load-more.
		mSwipeRefreshLayout.post(() -> {
			mSwipeRefreshLayout.setRefreshing(true);
			onRefresh();
		});

		mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerAdapter = new VideoRecyclerAdapter(getActivity());
		mRecyclerView.setAdapter(mRecyclerAdapter);
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// canScrollVertically(1) being false means the list is at its bottom; the
				// item-count check skips an empty list.
				if (!mIsLoadingMore &&
						mRecyclerAdapter.getItemCount() != 0 &&
						!mRecyclerView.canScrollVertically(1) &&
						!mSwipeRefreshLayout.isRefreshing()) {
					mIsLoadingMore = true;
					mSwipeRefreshLayout.setEnabled(false);
					mRecyclerAdapter.setProgressEnabled(true);
					mRecyclerAdapter.notifyItemInserted(mRecyclerAdapter.getItemCount() - 1);
					onRefresh();
				}
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mSubscription != null) {
			mSubscription.unsubscribe();
			mSubscription = null;
		}
	}

	@Override
	public void onRefresh() {
		int page = mIsLoadingMore ? mPage : 0;
		// retry(Integer.MAX_VALUE) resubscribes after every error, so a failing request repeats
		// until it succeeds or onStop unsubscribes. The fetch runs on the io scheduler and
		// setupVideoList runs on the main thread, where views may be touched.
		mSubscription = AppObservable.bindActivity(getActivity(), mRetrofitService.getVideoList(page))
				.retry(Integer.MAX_VALUE)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(video -> setupVideoList(video));
	}

	final void setupVideoList(Video video) {
		if (mIsLoadingMore) {
			// This is the progress row's position and also where the new entries begin. E.g. 20
			// videos plus the progress row give 21 items, so the row at 20 is removed and a page
			// of 10 is inserted at positions 20 to 29.
			int positionStart = mRecyclerAdapter.getItemCount() - 1;
			mRecyclerAdapter.setProgressEnabled(false);
			mRecyclerAdapter.notifyItemRemoved(positionStart);
			mRecyclerAdapter.addDataSet(video.getContent());
			mRecyclerAdapter.notifyItemRangeInserted(positionStart, video.getContent().size());
			mSwipeRefreshLayout.setEnabled(true);
			mIsLoadingMore = false;
		} else {
			mRecyclerAdapter.setDataSet(video.getContent());
			mRecyclerAdapter.notifyDataSetChanged();
			mSwipeRefreshLayout.setRefreshing(false);
			// Set to 0 so that the increment below leaves 1.
			mPage = 0;
		}
		mPage++;
	}
}
