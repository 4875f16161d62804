/*
 * Supplies a GridView with one image cell per URL in a plain string array. Each cell is inflated
 * from adapter_night, and its ItemImage view is cached in a HoldView tag for reuse. Each image is
 * loaded by URL with wqmorenpic as the fallback.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.R;

public class ShainBigGridViewAdapter extends BaseAdapter {
    private String[] mstrPicurl;

    public ShainBigGridViewAdapter(String[] picurl)
    {
        mstrPicurl = picurl;
    }

    public String[] getPicurl()
    {
        return mstrPicurl;
    }

    /**
     * Swaps the array without notifying the grid; the caller must call notifyDataSetChanged for
     * the change to show.
     */
    public void setPicurl(String[] picurl)
    {
        mstrPicurl = picurl;
    }

    class HoldView {

        ImageView imageView;
    }


    @Override
    public int getCount() {
        // A null array counts as zero cells, so the grid stays empty instead of failing.
        return mstrPicurl == null ? 0 : mstrPicurl.length;
    }

    @Override
    public String getItem(int position) {
        return mstrPicurl[position];
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0, so ids cannot tell cells apart.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView tv = null;
        if (convertView == null) {
            tv = new HoldView();
            convertView = ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                           .inflate(R.layout.adapter_night, null);

            tv.imageView = (ImageView) convertView.findViewById(R.id.ItemImage);

            convertView.setTag(tv);
        }
        // tv is still null only when the view was recycled, in which case the holder stored in the
        // tag is reused.
        if (tv == null)
            tv = (HoldView) convertView.getTag();

        tv.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The second call replaces the first, so cells end up center-cropped.
        tv.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        UrlImageViewHelper.setUrlDrawable(tv.imageView, getItem(position), R.drawable.wqmorenpic);

        return convertView;
    }

}
