/*
 * Supplies a GridView with image cells from a URL array and picks one of four ImageViews in the
 * adapter_night cell by the layout size ilen. The single-argument constructor leaves ilen at 0.
 * The two-argument form lets a caller, such as the one-picture case in ShaiXiangXiAdapter, ask for
 * a specific slot. Each cell is inflated once and its views are cached in a HoldView tag, and each
 * bind shows exactly one slot.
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

public class ShainGridViewAdapter extends BaseAdapter {
    private String[] mstrPicurlArry;

    public ShainGridViewAdapter(String[] picurl)
    {
        mstrPicurlArry = picurl;
    }

    /**
     * Layout key rather than a count: 1, 3 and 6 select ItemImage1, ItemImage3 and ItemImage6, and
     * any other value, including the default 0, selects ItemImage.
     */
    int ilen = 0;

    public ShainGridViewAdapter(String[] picurl,int len)
    {
        mstrPicurlArry = picurl;
        ilen = len;
    }

    public String[] getPicurl()
    {
        return mstrPicurlArry;
    }

    /**
     * Replaces the array but keeps ilen, so the slot choice does not follow the new array's
     * length. No notifyDataSetChanged is issued here.
     */
    public void setPicurl(String[] picurl)
    {
        mstrPicurlArry = picurl;
    }

    /**
     * Caches the four slot views so a recycled cell does not repeat findViewById.
     */
    class HoldView {

        ImageView imageView;
        ImageView imageView1;
        ImageView imageView3;
        ImageView imageView6;
    }


    @Override
    public int getCount() {
        // A null array yields no cells.
        return mstrPicurlArry == null ? 0 : mstrPicurlArry.length;
    }

    @Override
    public String getItem(int position) {
        return mstrPicurlArry[position];
    }

    @Override
    public long getItemId(int position) {
        // All cells share id 0.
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
            tv.imageView1 = (ImageView) convertView.findViewById(R.id.ItemImage1);
            tv.imageView3 = (ImageView) convertView.findViewById(R.id.ItemImage3);
            tv.imageView6 = (ImageView) convertView.findViewById(R.id.ItemImage6);
            convertView.setTag(tv);
        }
        // A non-null tv means the view was just inflated; otherwise the cached holder is taken
        // from the recycled view's tag.
        if (tv == null)
            tv = (HoldView) convertView.getTag();

        // All four slots are hidden first so a recycled cell never shows a slot from an earlier
        // layout key.
        tv.imageView.setVisibility(View.GONE);
        tv.imageView1.setVisibility(View.GONE);
        tv.imageView3.setVisibility(View.GONE);
        tv.imageView6.setVisibility(View.GONE);

        // Every cell in one adapter uses the same slot because ilen is fixed per adapter. For
        // example, ilen 1 with one URL shows only ItemImage1.
        switch (ilen)
        {
            case 1:
                tv.imageView1.setVisibility(View.VISIBLE);
                tv.imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The CENTER_CROP call overrides the FIT_CENTER just before it, and the same pair
                // repeats in each branch below.
                tv.imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                UrlImageViewHelper.setUrlDrawable(tv.imageView1, getItem(position), R.drawable.wqmorenpic);
                break;
            case 3:
                tv.imageView3.setVisibility(View.VISIBLE);
                tv.imageView3.setScaleType(ImageView.ScaleType.FIT_CENTER);
                tv.imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                UrlImageViewHelper.setUrlDrawable(tv.imageView3, getItem(position), R.drawable.wqmorenpic);
                break;
            case 6:
                tv.imageView6.setVisibility(View.VISIBLE);
                tv.imageView6.setScaleType(ImageView.ScaleType.FIT_CENTER);
                tv.imageView6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                UrlImageViewHelper.setUrlDrawable(tv.imageView6, getItem(position), R.drawable.wqmorenpic);
                break;
            // Unmatched keys such as 0, 2 or 4 fall through to the plain ItemImage slot.
            default:
                tv.imageView.setVisibility(View.VISIBLE);
                tv.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                tv.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                UrlImageViewHelper.setUrlDrawable(tv.imageView, getItem(position), R.drawable.wqmorenpic);
                break;
        }

        return convertView;
    }

}
