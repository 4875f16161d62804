/*
 * Binds a list of Content items to grid cells inflated from the discovery layout, loading each
 * item's small image with Glide and showing its title as the name. The adapter keeps the list it
 * was given, not a copy, so whoever changes that list must notify the adapter.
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
import com.wz66.wzplus.model.Content;

import java.util.List;

/**
 * Grid of aigou products: picture and name.
 */
public class AigouGridRecyclerAdapter extends RecyclerView.Adapter<AigouGridRecyclerAdapter.ViewHolder> {
	private final Context mContext;
	private final List<Content> mContentList;

	public AigouGridRecyclerAdapter(Context context, List<Content> contentList) {
		mContext = context;
		mContentList = contentList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Content content = mContentList.get(position);
		// Loading into a recycled holder's view replaces that view's earlier Glide request, so a
		// late image does not land on a reused cell.
		Glide.with(mContext).load(content.getSmallImageUrl()).into(holder.imageView);
		holder.nameView.setText(content.getTitle());
	}

	@Override
	public int getItemCount() {
		return mContentList.size();
	}

	/**
	 * Looks up the image and name views once per inflated cell, so binding does no view search.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		final ImageView imageView;
		final TextView nameView;

		public ViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.image_view);
			nameView = (TextView) itemView.findViewById(R.id.name);
		}
	}
}
