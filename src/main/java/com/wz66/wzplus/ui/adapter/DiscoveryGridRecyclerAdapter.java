/*
 * Binds a list of Channel records to grid cells, each showing a Glide-loaded image and the channel
 * name. When the bitmap arrives, Palette extracts a light vibrant colour from it and applies it to
 * the name text, so the text colour is set only after the image loads. Tapping a cell opens
 * CarActivity when the channel number matches FLAG_CAR, and otherwise opens WebViewActivity with
 * the channel's name and redirect URL. Item ids come from channel ids, which is what the stable-id
 * setting relies on.
 */
package com.wz66.wzplus.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.wz66.wzplus.R;
import com.wz66.wzplus.model.Channel;
import com.wz66.wzplus.ui.activity.CarActivity;
import com.wz66.wzplus.ui.activity.WebViewActivity;

import java.util.List;

public class DiscoveryGridRecyclerAdapter
        extends RecyclerView.Adapter<DiscoveryGridRecyclerAdapter.ViewHolder> {
    /**
     * A channel number equal to this value sends a tap to CarActivity instead of the web view.
     */
    private static final String FLAG_CAR = "carIllegalQuery";

    private final Context mContext;
    /**
     * The caller's list is kept by reference, so later changes to it are seen by getItemCount and
     * binds.
     */
    private final List<Channel> mChannelList;

    public DiscoveryGridRecyclerAdapter(Context context, List<Channel> channelList) {
        mContext = context;
        mChannelList = channelList;
        // With stable ids on, RecyclerView matches rows by getItemId, so each channel needs a
        // distinct id.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discovery, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Channel channel = mChannelList.get(position);
        // The image is loaded as a Bitmap through a BitmapImageViewTarget so that onResourceReady
        // receives the raw bitmap for Palette.
        Glide.with(mContext)
                .load(channel.getSmallImageUrl())
                .asBitmap()
                .into(new BitmapImageViewTarget(holder.imageView) {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                GlideAnimation<? super Bitmap> glideAnimation) {
                        // The super call puts the bitmap into the ImageView; without it the image
                        // would stay blank.
                        super.onResourceReady(resource, glideAnimation);
                        // Tint the name with a colour taken from the loaded image
                        Palette.from(resource).generate(palette ->
                                holder.nameView.setTextColor(
                                        palette.getLightVibrantColor(Color.BLACK)));
                    }
                });
        // The name is set at once, before the image and its colour arrive.
        holder.nameView.setText(channel.getName());
        // A new listener is set on every bind, so a recycled holder opens the channel it currently
        // shows.
        holder.view.setOnClickListener(v -> {
            // Calling equals on the constant means a null channel number falls through to the web
            // view branch.
            if (FLAG_CAR.equals(channel.getNumber())) {
                CarActivity.startActivity(v.getContext());
            } else {
                WebViewActivity.startActivity(v.getContext(), channel.getName(), channel.getRedirectUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mChannelList.size();
    }

    @Override
    public long getItemId(int position) {
        // The channel id, read through intValue(), is the stable id, so two channels with the same
        // id would be treated as one row.
        return mChannelList.get(position).getId().intValue();
    }

    /**
     * Looks up the cell's views once, at inflation, so binds do not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final ImageView imageView;
        final TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
