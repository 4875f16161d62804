/*
 * Pages news channel fragments: position 0 is a fixed focus page, and each later position p shows
 * mChannelList entry p - 1. Until addChannelList supplies a list, the count is 1 and only the
 * focus page exists.
 */
package com.wz66.wzplus.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.wz66.wzplus.R;
import com.wz66.wzplus.model.Channel;
import com.wz66.wzplus.ui.fragment.NewsChannelFragment;

import java.util.List;

public class NewsChannelFragmentPagerAdapter extends FragmentPagerAdapter {
    private final Context mContext;
    private List<Channel> mChannelList;

    public NewsChannelFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // The focus page is created with true and -1 in place of a channel id.
            return NewsChannelFragment.newInstance(true, -1);
        } else {
            return NewsChannelFragment
                    .newInstance(false, mChannelList.get(position - 1).getId().intValue());
        }
    }

    @Override
    public int getCount() {
        // One page more than the channels, e.g. three channels give four pages.
        return mChannelList == null ? 1 : mChannelList.size() + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? mContext.getString(R.string.focus) :
                mChannelList.get(position - 1).getName();
    }

    /**
     * Replaces the list and does not notify the pager, so the caller must call
     * notifyDataSetChanged.
     */
    public void addChannelList(List<Channel> channelList) {
        mChannelList = channelList;
    }
}
