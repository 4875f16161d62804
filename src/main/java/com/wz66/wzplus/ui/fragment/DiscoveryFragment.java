/*
 * Shows two grids on the discovery screen: a two-column channel grid and a two-column item grid
 * below it. In onStart, the channel list and one page of items are requested together, and
 * setupList is called only once both have arrived. setupList fills both grids, hides their
 * progress bars and caches the pair in mPair. Because of that cache, a recreated view is refilled
 * without a new request, and onStop cancels any request still pending.
 */
package com.wz66.wzplus.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.common.base.Preconditions;
import com.wz66.wzplus.App;
import com.wz66.wzplus.R;
import com.wz66.wzplus.RetrofitService;
import com.wz66.wzplus.model.Channel;
import com.wz66.wzplus.model.Items;
import com.wz66.wzplus.ui.adapter.AigouGridRecyclerAdapter;
import com.wz66.wzplus.ui.adapter.DiscoveryGridRecyclerAdapter;
import com.wz66.wzplus.widget.GridDividerDecoration;
import com.wz66.wzplus.widget.WrapContentGridLayoutManager;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscoveryFragment extends Fragment {

    @Inject
    RetrofitService mRetrofitService;

    /**
     * Channel grid; setupList sets its height explicitly from the channel count.
     */
    private RecyclerView mRecyclerView;
    /**
     * Item grid; its wrap-content grid manager lets it size itself.
     */
    private RecyclerView mRecyclerView2;

    /**
     * In-flight request; held so onStop can cancel it, and null when none is pending.
     */
    private Subscription mSubscription;
    /**
     * Page of items to request; this class never assigns it, so it stays at 0.
     */
    private int page;
    /**
     * Last loaded channels and items, set at the end of setupList; onStart uses null to mean
     * nothing has loaded yet.
     */
    private Pair<List<Channel>, Items> mPair;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discovery, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Injection must run before onStart, which reads mRetrofitService.
        App.getAppComponent(getActivity()).inject(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        RecyclerView.ItemDecoration itemDecoration = new GridDividerDecoration(getActivity());
        mRecyclerView.addItemDecoration(itemDecoration);

        // The column count of 2 matches the row arithmetic in setupList.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mRecyclerView2 = (RecyclerView) view.findViewById(R.id.recycler_view2);
        mRecyclerView2.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 2));
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no cached data, both requests are issued and zipped, so the callback receives
        // exactly one pair, containing the first result of each.
        if (mPair == null) {
            Observable<List<Channel>> observableContents = mRetrofitService.getDiscoveryList();
            Observable<Items> observableItems = mRetrofitService.getItems(page);
            Observable<Pair<List<Channel>, Items>> combineObservable = Observable
                    .zip(observableContents, observableItems, (contents, items) -> Pair.create(contents, items));
            // On any error, retry resubscribes to the zipped source, up to Integer.MAX_VALUE
            // times, which sends both requests again. The network work runs on the io scheduler
            // and setupList runs on the main thread, since it touches views.
            mSubscription = AppObservable.bindActivity(getActivity(), combineObservable)
                    .retry(Integer.MAX_VALUE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pair -> setupList(pair));
        } else if (mRecyclerView.getAdapter() == null) {
            setupList(mPair);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here and clearing the field keeps a stopped fragment from receiving the
        // result; onStart then requests again if nothing was cached.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    final void setupList(Pair<List<Channel>, Items> pair) {
        // getView must be non-null here; otherwise checkNotNull throws NullPointerException before
        // any view is touched.
        View view = Preconditions.checkNotNull(getView());

        // The channel grid has two columns, so its height is one item height per row
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.single_line_height_with_avatar);
        // For example, 5 channels give (5+1)/2 = 3 rows, so the height is 3 * itemHeight.
        params.height = itemHeight*((pair.first.size()+1)/2);
        mRecyclerView.setLayoutParams(params);

        DiscoveryGridRecyclerAdapter recyclerAdapter = new DiscoveryGridRecyclerAdapter(getActivity(), pair.first);
        mRecyclerView.setAdapter(recyclerAdapter);
        // The progress bar is hidden only after the adapter is set, so the grid never appears
        // empty.
        view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        AigouGridRecyclerAdapter recyclerAdapter2 = new AigouGridRecyclerAdapter(getActivity(), pair.second.getContent());
        mRecyclerView2.setAdapter(recyclerAdapter2);
        view.findViewById(R.id.progress_bar2).setVisibility(View.GONE);
        mRecyclerView2.setVisibility(View.VISIBLE);

        // The pair is cached last, after both grids are filled from it.
        mPair = pair;
    }
}
