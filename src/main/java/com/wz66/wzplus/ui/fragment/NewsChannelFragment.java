/*
 * Shows one news channel as a scrolling list, filled by pull-to-refresh and extended by loading
 * more at the bottom. onRefresh serves both cases: it requests the image list and news list for
 * either the focus channel or a given channel id, and zips them into one pair. setupFocusList then
 * either replaces the list or appends to it, depending on mIsLoadingMore. mIsLoadingMore, mPage
 * and the swipe layout's refreshing state are shared by the scroll listener, onRefresh,
 * setupFocusList and onStart, and together they decide which page is requested and whether a
 * stopped request is sent again.
 */
package com.wz66.wzplus.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wz66.wzplus.App;
import com.wz66.wzplus.R;
import com.wz66.wzplus.RetrofitService;
import com.wz66.wzplus.model.Content;
import com.wz66.wzplus.model.News;
import com.wz66.wzplus.ui.adapter.NewsRecyclerAdapter;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsChannelFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String ARGS_CHANNEL_ID = "channel_id";
    private static final String ARGS_IS_FOCUS_CHANNEL = "is_focus_channel";

    /**
     * Builds a fragment with its arguments; onRefresh reads these on every request, so they must
     * be set through this factory.
     */
    public static NewsChannelFragment newInstance(boolean isFocusChannel, int channelId) {
        Bundle args = new Bundle();
        args.putBoolean(ARGS_IS_FOCUS_CHANNEL, isFocusChannel);
        args.putInt(ARGS_CHANNEL_ID, channelId);
        NewsChannelFragment fragment = new NewsChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Inject
    RetrofitService mRetrofitService;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private NewsRecyclerAdapter mRecyclerAdapter;
    private Subscription mSubscription;

    /**
     * Counts successful loads since the last refresh. A load-more requests this page, while a
     * pull-to-refresh always requests page 0.
     */
    private int mPage = 0;
    /**
     * True from the moment a load-more starts until its result is appended; it makes onRefresh use
     * mPage instead of 0.
     */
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
        // Posted to the view's message queue so that the spinner is shown, and the first load
        // starts, after the view is attached.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerAdapter = new NewsRecyclerAdapter(getActivity());
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load-more starts only when none is running, the list has items, the list cannot
                // scroll further down and no pull-to-refresh is in progress.
                if (!mIsLoadingMore &&
                        mRecyclerAdapter.getItemCount() != 0 &&
                        !mRecyclerView.canScrollVertically(1) &&
                        !mSwipeRefreshLayout.isRefreshing()) {
                    mIsLoadingMore = true;
                    // Swipe-to-refresh is disabled while loading more, so a refresh cannot start
                    // alongside it; setupFocusList enables it again.
                    mSwipeRefreshLayout.setEnabled(false);
                    mRecyclerAdapter.setProgressEnabled(true);
                    // Enabling progress adds a last row, so the insertion is announced at the new
                    // last position.
                    mRecyclerAdapter.notifyItemInserted(mRecyclerAdapter.getItemCount() - 1);
                    onRefresh();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop cancels the request, so an unfinished refresh or load-more is sent again when the
        // fragment becomes visible.
        if (mSwipeRefreshLayout.isRefreshing() || mIsLoadingMore) {
            onRefresh();
        }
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
        // Example: after a refresh, mPage is 1, so a load-more requests page 1, while a refresh
        // always requests page 0.
        int page = mIsLoadingMore ? mPage : 0;

        Observable<List<Content>> contentListObservable;
        Observable<News> newsListObservable;
        // Focus-channel images take no page argument; for other channels, both requests carry the
        // channel id and page.
        if (getArguments().getBoolean(ARGS_IS_FOCUS_CHANNEL)) {
            contentListObservable = mRetrofitService.getFocusImageList();
            newsListObservable = mRetrofitService.getFocusNewsList(page);
        } else {
            int channelId = getArguments().getInt(ARGS_CHANNEL_ID);
            contentListObservable = mRetrofitService.getChannelImageList(channelId, page);
            newsListObservable = mRetrofitService.getChannelNewsList(channelId, page);
        }
        Observable<Pair<List<Content>, News>> combineObservable = Observable.zip(contentListObservable,
                newsListObservable, (contentList, newsList) -> Pair.create(contentList, newsList));

        // Each call replaces mSubscription. An error resubscribes up to Integer.MAX_VALUE times,
        // and results are handled on the main thread.
        mSubscription = AppObservable.bindActivity(getActivity(), combineObservable)
                .retry(Integer.MAX_VALUE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> setupFocusList(pair));
    }

    final void setupFocusList(Pair<List<Content>, News> pair) {
        if (mIsLoadingMore) {
            // The progress row is the last item, so its position is where the new items begin.
            // Example: with 11 items including the progress row, the row at position 10 is
            // removed, and 20 new news items are inserted at positions 10 to 29.
            int positionStart = mRecyclerAdapter.getItemCount() - 1;
            mRecyclerAdapter.setProgressEnabled(false);
            mRecyclerAdapter.notifyItemRemoved(positionStart);
            // When loading more, only the news list is appended; the image list in pair.first is
            // not used.
            mRecyclerAdapter.addDataSet(pair.second.getContent());
            mRecyclerAdapter.notifyItemRangeInserted(positionStart, pair.second.getContent().size());
            mSwipeRefreshLayout.setEnabled(true);
            mIsLoadingMore = false;
        } else {
            mRecyclerAdapter.setListContent(pair.first);
            // After a refresh, mPage is reset to 0, and the increment below leaves it at 1, the
            // next page to load more.
            mPage = 0;
            mRecyclerAdapter.setDataSet(pair.second.getContent());
            mRecyclerAdapter.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mPage++;
    }
}
