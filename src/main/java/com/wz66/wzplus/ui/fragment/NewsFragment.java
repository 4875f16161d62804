/*
 * Hosts the news channels as swipeable pages with matching tabs, plus two header views that open a
 * web page and the settings screen. In onStart, the channel list is requested once and handed to
 * setupChannelList. setupChannelList adds the channels to the pager adapter, rebuilds the tabs and
 * caches the list. When the view is recreated, the cached list refills the new adapter without
 * another request, and onStop cancels any pending request.
 */
package com.wz66.wzplus.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wz66.wzplus.App;
import com.wz66.wzplus.R;
import com.wz66.wzplus.RetrofitService;
import com.wz66.wzplus.model.Channel;
import com.wz66.wzplus.ui.activity.SettingsActivity;
import com.wz66.wzplus.ui.activity.WebViewActivity;
import com.wz66.wzplus.ui.adapter.NewsChannelFragmentPagerAdapter;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsFragment extends Fragment {

    @Inject
    RetrofitService mRetrofitService;

    private static final String URL_YUEWEI = "http://newmedia.portal.example/yuewei/phoneyw.jsp";

    private TabLayout mTabLayout;
    private NewsChannelFragmentPagerAdapter mNewsChannelFragmentPagerAdapter;
    private Subscription mSubscription;
    /**
     * Cached channel list; null means no list has loaded yet.
     */
    private List<Channel> mChannelList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Injection must finish before onStart uses mRetrofitService.
        App.getAppComponent(getActivity()).inject(this);

        view.findViewById(R.id.yuewei_view).setOnClickListener(v ->
                WebViewActivity.startActivity(v.getContext(), getString(R.string.yuiwei), URL_YUEWEI, true));
        view.findViewById(R.id.setting_view).setOnClickListener(v ->
                SettingsActivity.startSettingsActivity(v.getContext()));

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mNewsChannelFragmentPagerAdapter = new NewsChannelFragmentPagerAdapter(getChildFragmentManager(), getActivity());
        // Keeps two pages on each side of the current one alive, so their channel fragments are
        // not destroyed while nearby.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mNewsChannelFragmentPagerAdapter);

        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mTabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mChannelList == null) {
            // Errors resubscribe up to Integer.MAX_VALUE times. The request runs on the io
            // scheduler, and its result is handled on the main thread.
            mSubscription = AppObservable.bindActivity(getActivity(), mRetrofitService.getChannelList())
                    .retry(Integer.MAX_VALUE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(channelList -> setupChannelList(channelList));
        } else if (mNewsChannelFragmentPagerAdapter.getCount() == 1) {
            setupChannelList(mChannelList);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the pending request, so a stopped fragment is not updated.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    final void setupChannelList(List<Channel> channelList) {
        mNewsChannelFragmentPagerAdapter.addChannelList(channelList);
        mNewsChannelFragmentPagerAdapter.notifyDataSetChanged();
        // Tabs are rebuilt from the adapter after it has been notified, so their titles match the
        // newly added pages.
        mTabLayout.setTabsFromPagerAdapter(mNewsChannelFragmentPagerAdapter);
        mChannelList = channelList;
    }
}
