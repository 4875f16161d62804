/*
 * Lays out a news list as one header row, then content rows, then an optional trailing progress
 * row. The header is a slider built from a separate focus list set through setListContent, while
 * content rows come from the base class list through getItem, shifted by one for the header.
 * getItemViewType, getItemId and getItemCount each apply the same header offset and last-row
 * progress rule, so any change to the position layout must be made in all three. setListContent
 * and setProgressEnabled only store values; the caller notifies the adapter.
 */
package com.wz66.wzplus.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hkm.slider.SliderLayout;
import com.hkm.slider.SliderTypes.TextSliderView;
import com.wz66.wzplus.R;
import com.wz66.wzplus.model.Content;
import com.wz66.wzplus.ui.activity.NewsDetailActivity;

import java.util.List;

public class NewsRecyclerAdapter extends RecyclerAdapter<Content, RecyclerView.ViewHolder> {
    /**
     * Header, content and progress row types; the progress type applies only to the last position
     * while progress is enabled.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_PROGRESS = 2;

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Focus items for the header slider, separate from the base class row list; null until
     * setListContent is called.
     */
    private List<Content> mListContent;
    /**
     * When true, getItemCount adds one trailing progress row.
     */
    private boolean mProgressEnabled;

    public NewsRecyclerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 5 content rows and progress on the count is 7: position 0 is the
        // header, positions 1 to 5 are items, and position 6 is progress.
        return position == 0 ? TYPE_HEADER :
                (mProgressEnabled && position + 1 == getItemCount() ? TYPE_PROGRESS : TYPE_ITEM);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEADER) {
            View view = mLayoutInflater.inflate(R.layout.slider, parent, false);
            holder = new HeaderViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = mLayoutInflater.inflate(R.layout.news, parent, false);
            holder = new ItemViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.progress_bar, parent, false);
            holder = new ProgressViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            SliderLayout sliderLayout = ((HeaderViewHolder) holder).sliderLayout;
            // Clears the slides of the previous bind so that rebinding does not add duplicates.
            sliderLayout.removeAllSliders();
            // With no focus items the header collapses to zero height but stays at position 0, so
            // the item offset is unchanged.
            if (mListContent == null || mListContent.size() == 0) {
                sliderLayout.setVisibility(View.GONE);
                sliderLayout.getLayoutParams().height = 0;
            } else {
                sliderLayout.setVisibility(View.VISIBLE);
                sliderLayout.getLayoutParams().height =
                        mContext.getResources().getDimensionPixelSize(R.dimen.focus_image_height);

                sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
                sliderLayout.getPagerIndicator().setDefaultIndicatorColor(
                        R.color.toolbar_color, R.color.indicator_unselected_color);
                for (final Content content : mListContent) {
                    TextSliderView textSliderView = new TextSliderView(sliderLayout.getContext());
                    // Uses the bignews_focus image and falls back to focus when that entry is null
                    // or empty.
                    String sliderImage = TextUtils.isEmpty(content.getAttrImages().get("bignews_focus")) ?
                            content.getAttrImages().get("focus") : content.getAttrImages().get("bignews_focus");
                    textSliderView
                            .description(content.getTitle())
                            .image(sliderImage)
                            .setOnSliderClickListener(
                                    baseSliderView -> NewsDetailActivity.startActivity(sliderLayout.getContext(), content));
                    sliderLayout.addSlider(textSliderView);
                }
                // A single slide is kept still; auto cycling starts only with two or more.
                if (mListContent.size() > 1) {
                    sliderLayout.startAutoCycle();
                } else {
                    sliderLayout.stopAutoCycle();
                }
            }
        } else if (holder instanceof ItemViewHolder) {
            // Subtracts one to skip the header row, e.g. position 1 reads list entry 0.
            final Content content = getItem(position - 1);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            Glide.with(mContext)
                    .load(content.getSmallImageUrl())
                    .into(itemViewHolder.imageView);
            itemViewHolder.titleView.setText(content.getTitle());
            // Shows relative time at minute resolution, and a date instead of a relative span for
            // entries older than the one-day transition.
            itemViewHolder.metaView.setText(DateUtils
                    .getRelativeDateTimeString(mContext, content.getPublishedAt(),
                            DateUtils.MINUTE_IN_MILLIS, DateUtils.DAY_IN_MILLIS, 0));
            itemViewHolder.view.setOnClickListener(v ->
                    NewsDetailActivity.startActivity(mContext, content));
        }
    }

    public void setListContent(List<Content> listContent) {
        mListContent = listContent;
    }

    public void setProgressEnabled(boolean enabled) {
        mProgressEnabled = enabled;
    }

    // Header and progress rows get fixed ids that content ids are not expected to use
    @Override
    public long getItemId(int position) {
        // For example, with progress on and a count of 7, position 6 gives Integer.MAX_VALUE and
        // position 3 gives the id of list entry 2.
        return position == 0 ? Integer.MIN_VALUE :
                (mProgressEnabled && position + 1 == getItemCount() ? Integer.MAX_VALUE : getItem(position - 1).getId().intValue());
    }

    @Override
    public int getItemCount() {
        // The header is counted even when the row list is empty, so the count is never below 1.
        return super.getItemCount() + 1 + (mProgressEnabled ? 1 : 0);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final SliderLayout sliderLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The root of the slider layout is itself the SliderLayout, so the cast depends on
            // that layout's root type.
            sliderLayout = (SliderLayout) itemView;
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView metaView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            titleView = (TextView) itemView.findViewById(R.id.title);
            metaView = (TextView) itemView.findViewById(R.id.meta);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }
}
