/*
 * Shows video entries from the base class list, with an optional progress row at the end. There is
 * no header, so positions map directly to getItem indexes. getItemViewType, getItemId and
 * getItemCount share the rule that the last position is the progress row while progress is
 * enabled. setProgressEnabled only stores the flag, so the caller notifies the adapter. Tapping a
 * video's image opens VideoActivity for that entry.
 */
package com.wz66.wzplus.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wz66.wzplus.R;
import com.wz66.wzplus.model.Video;
import com.wz66.wzplus.ui.activity.VideoActivity;

public class VideoRecyclerAdapter extends RecyclerAdapter<Video.VideoContent, RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_PROGRESS = 2;

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private boolean mProgressEnabled;

    public VideoRecyclerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 4 videos with progress on give a count of 5, and position 4 is the progress
        // row.
        return (mProgressEnabled && position + 1 == getItemCount() ? TYPE_PROGRESS : TYPE_ITEM);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than an item gets the progress layout.
        if (viewType == TYPE_ITEM) {
            View view = mLayoutInflater.inflate(R.layout.video, parent, false);
            holder = new ItemViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.progress_bar, parent, false);
            holder = new ProgressViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress holders have nothing to bind.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final Video.VideoContent videoContent = getItem(position);
            Glide.with(mContext)
                    .load(videoContent.getSmallImageUrl())
                    .centerCrop()
                    .into(itemViewHolder.imageView);
            itemViewHolder.titleView.setText(videoContent.getTitle());
            // Only the image takes taps; the title text has no listener.
            itemViewHolder.imageView.setOnClickListener(v ->
                    VideoActivity.startActivity(v.getContext(), videoContent));
        }
    }

    // The progress row gets a fixed id that content ids are not expected to use
    @Override
    public long getItemId(int position) {
        // For example, with 4 videos and progress on, position 4 gives Integer.MAX_VALUE and
        // position 2 gives the id of entry 2.
        return mProgressEnabled && position + 1 == getItemCount() ?
                Integer.MAX_VALUE : getItem(position).getId().intValue();
    }

    @Override
    public int getItemCount() {
        // Adds one for the progress row while it is enabled, so an empty list with progress on has
        // a count of 1.
        return super.getItemCount() + (mProgressEnabled ? 1 : 0);
    }

    public void setProgressEnabled(boolean enabled) {
        mProgressEnabled = enabled;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }
}
