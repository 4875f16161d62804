/*
 * Supplies four top-level pages to a ViewPager: news, video, rumor and discovery, with the page
 * count taken from the tab_titles string array. getItem creates a new fragment for a position and
 * also keeps the rumor fragment in a field for getRumorFragment. getTabView builds the tab label
 * and top icon for the same positions. Both methods reject indexes outside the title array, and
 * indexes above 3 throw IllegalStateException, so the array length and the switch cases must stay
 * in step.
 */
package com.wz66.wzplus.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.wz66.wzplus.R;
import com.wz66.wzplus.ui.fragment.DiscoveryFragment;
import com.wz66.wzplus.ui.fragment.NewsFragment;
import com.wz66.wzplus.ui.fragment.RumorFragment;
import com.wz66.wzplus.ui.fragment.VideoFragment;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Loaded once in the constructor; the array length is the page count.
     */
    private final String[] mTabTitles;
    private final Context mContext;
    /**
     * Set only when getItem runs for position 2; FragmentPagerAdapter calls getItem only when the
     * FragmentManager has no fragment for that position, so a fragment the manager restores is not
     * stored here.
     */
    private RumorFragment mRumorFragment;

    public MainFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        mTabTitles = mContext.getResources().getStringArray(R.array.tab_titles);
    }

    @Override
    public Fragment getItem(int position) {
        // Throws IndexOutOfBoundsException for a negative position or one at or beyond the title
        // count.
        Preconditions.checkElementIndex(position, getCount());
        switch (position) {
            case 0:
                return new NewsFragment();
            case 1:
                return new VideoFragment();
            case 2:
                mRumorFragment = new RumorFragment();
                return mRumorFragment;
            case 3:
                return new DiscoveryFragment();
            default:
                // Reached only when tab_titles has more than four entries.
                throw new IllegalStateException();
        }
    }

    @Override
    public int getCount() {
        return mTabTitles.length;
    }

    public View getTabView(int position) {
        Preconditions.checkElementIndex(position, getCount());
        final int drawableId;
        switch (position) {
            case 0:
                drawableId = R.drawable.tab_news;
                break;
            case 1:
                drawableId = R.drawable.tab_video;
                break;
            case 2:
                drawableId = R.drawable.tab_piyao;
                break;
            case 3:
                drawableId = R.drawable.tab_find;
                break;
            default:
                throw new IllegalStateException();
        }
        // Inflated with a null parent, so the root layout params in the tab layout are not applied
        // here.
        TextView tab = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tab, null);
        tab.setText(mTabTitles[position]);
        Resources resources = mContext.getResources();
        Drawable drawable = ResourcesCompat
                .getDrawable(resources, drawableId, mContext.getTheme());
        int dimension = resources.getDimensionPixelSize(R.dimen.tab_icon_size);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to a square
        // tab_icon_size pixels wide, e.g. 48 by 48 if that dimension resolves to 48 pixels.
        drawable.setBounds(0, 0, dimension, dimension);
        // The icon goes in the top slot, above the title text.
        tab.setCompoundDrawables(null, drawable, null, null);
        return tab;
    }

    /**
     * Returns null until getItem has created the fragment for position 2.
     */
    public RumorFragment getRumorFragment() {
        return mRumorFragment;
    }
}
