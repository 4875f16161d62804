/*
 * Renders a post's comments as list rows, each showing the commenter, their neighbourhood, the
 * comment text, an avatar, a picture grid and a relative time. Rows enter through AddPinLuns and
 * are cleared by RemoveAllPinLun. getView inflates or reuses a row, and OnGetPingLunItem binds one
 * ShaicomCommentInfo to it. Both click listeners start activities through mActivity, so
 * SetActivity must be called before any row is tapped. Tapping the chat icon opens the reply
 * screen. Tapping a grid picture opens the photo viewer at that index.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.yiqiwan.ShaiXiangXiActivity;
import com.welvozo.shequ.node.ShaiComCommentNode.ShaicomCommentInfo;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ShaiXiangXiAdapter extends BaseAdapter
{
    /**
     * Host activity used to start the reply and photo screens; it stays null until SetActivity is
     * called.
     */
    ShaiXiangXiActivity mActivity;

    public void SetActivity(ShaiXiangXiActivity activity)
    {
        this.mActivity = activity;
    }

    /**
     * 活动评论列表
     */
    List<ShaicomCommentInfo> mPingLunList = new LinkedList<ShaicomCommentInfo>();

    /**
     * Only empties the backing list and does not call notifyDataSetChanged, so the list view sees
     * the change only when a later call such as AddPinLuns notifies it.
     */
    public void RemoveAllPinLun()
    {
        mPingLunList.clear();
    }

    /**
     * Appends to the comments already held rather than replacing them, then refreshes the list
     * once for the whole batch.
     */
    public void AddPinLuns(List<ShaicomCommentInfo> mlPingLunList)
    {
        mPingLunList.addAll(mlPingLunList);
        this.notifyDataSetChanged();
    }

    /**
     * Used to inflate rows and to reach the application object in the chat click handler.
     */
    Context mPartent;

    public ShaiXiangXiAdapter(Context context)
    {
        mPartent = context;
    }

    @Override
    public int getCount() {
        return mPingLunList.size();
    }

    int miFontSize = 16;

    public void SetminFontSize(int iSize)
    {
        miFontSize = iSize;
    }

    @Override
    public Object getItem(int position)
    {
        return mPingLunList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position doubles as the id, so ids are not stable across RemoveAllPinLun and
        // AddPinLuns.
        return position;
    }

    /**
     * Overwrites every field of a possibly recycled row, so nothing from a previous comment can
     * show through, except where a branch below leaves a view untouched.
     */
    void OnGetPingLunItem(View convertView,ShaicomCommentInfo pingluninfo)
    {
        TextView tvname = (TextView)convertView.findViewById(R.id.xianxaihuodonxiangqingg_fname);
        tvname.setText(pingluninfo.mstrNickname);

        TextView xiaoquname = (TextView)convertView.findViewById(R.id.xianxiaxiangqing_pltime);
        xiaoquname.setText("来自  " + pingluninfo.mstrXiaoquName);

        ImageView xianshang_liaotian = (ImageView)convertView.findViewById(R.id.xianshang_liaotian);
        // The tag is what the click handler reads back to learn which comment was tapped.
        xianshang_liaotian.setTag(pingluninfo);

        GridView mPinglungridview = (GridView)convertView.findViewById(R.id.yiqiwanpinglunjiemianpinglun);
        mPinglungridview.setTag(pingluninfo);

        // A target uid of "0" marks a top-level comment, and any other value marks a reply to
        // mstrToname. A null mstrTouid throws a NullPointerException here.
        if(pingluninfo.mstrTouid.equals("0"))
        {
            TextView cotent = (TextView)convertView.findViewById(R.id.img_xianshanghuodongleixing_xiangqing);
            cotent.setText(pingluninfo.mstrInfo);
        }
        else
        {
            TextView pinglun = (TextView)convertView.findViewById(R.id.img_xianshanghuodongleixing_xiangqing);
            pinglun.setText("回复"+pingluninfo.mstrToname+":" + pingluninfo.mstrInfo);
            // Start offset 2 skips the two-character reply prefix. For mstrToname "Tom", the
            // prefix "回复Tom:" has length 6, so characters 2 to 6 ("Tom:") are coloured and the
            // comment body stays plain.
            int start =2;
            int end =  ("回复"+pingluninfo.mstrToname+":").length();
            // The span is applied to a fresh builder copied from the text just set. The text
            // begins with the prefix and ends after the colon, so trimming cannot shift the start
            // or end offsets.
            SpannableStringBuilder style=new SpannableStringBuilder(((TextView)convertView.findViewById(R.id.img_xianshanghuodongleixing_xiangqing)).getText().toString().trim()); //这一步 必不可少
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#32C8C8")),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView)convertView.findViewById(R.id.img_xianshanghuodongleixing_xiangqing)).setText(style);
        }

        String strUhead = pingluninfo.mstrHeadpic;
        // Without a head picture, a placeholder is chosen by sex: "1" gives the girl image, "0"
        // gives the man image, and any other value, "9" or null gives pic_qian. Each call passes
        // an empty URL with that drawable as fallback.
        if (pingluninfo.mstrHeadpic == null || "".equals(strUhead))
        {
            if ((pingluninfo.mstrSex != null) && !"9".equals(pingluninfo.mstrSex))
            {
                if (pingluninfo.mstrSex.equals("1")) {
                    UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.user_xiangxiapinglunhead_xiangqing), "", R.drawable.iv_girlpic);
                    ((ImageView) convertView.findViewById(R.id.user_xiangxiapinglunhead_xiangqing)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (pingluninfo.mstrSex.equals("0")) {
                    UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.user_xiangxiapinglunhead_xiangqing), "", R.drawable.iv_manpic);
                    ((ImageView) convertView.findViewById(R.id.user_xiangxiapinglunhead_xiangqing)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.user_xiangxiapinglunhead_xiangqing), "", R.drawable.pic_qian);
                    ((ImageView) convertView.findViewById(R.id.user_xiangxiapinglunhead_xiangqing)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
            else {
                UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.user_xiangxiapinglunhead_xiangqing), "", R.drawable.pic_qian);
                ((ImageView) convertView.findViewById(R.id.user_xiangxiapinglunhead_xiangqing)).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        else
        {
            // A real avatar URL falls back to wqmorenpic. This branch does not reset the scale
            // type, so a recycled view keeps whichever type it last had.
            UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.user_xiangxiapinglunhead_xiangqing),
                    strUhead , R.drawable.wqmorenpic);
        }

        String[] picurlStrings = null;
        if(pingluninfo.mstrPic != null)
        {
            if(!"".equals(pingluninfo.mstrPic))
            {
                // The column count follows the picture count: 2 or 4 pictures use 2 columns, 3 or
                // more than 4 use 3 columns. For example, "a,b,c" gives 3 columns.
                picurlStrings = pingluninfo.mstrPic.split(",");


                Gridview_SiAdapter picAdapter = null;
                if (2 == picurlStrings.length || picurlStrings.length == 4)
                {
                    ((GridView)convertView.findViewById(R.id.yiqiwanpinglunjiemianpinglun)).setNumColumns(2);

                    picAdapter = new Gridview_SiAdapter(picurlStrings);
                    ((GridView)convertView.findViewById(R.id.yiqiwanpinglunjiemianpinglun)).setAdapter(picAdapter);
                    ((GridView)convertView.findViewById(R.id.yiqiwanpinglunjiemianpinglun)).setVisibility(View.VISIBLE);
                }
                else if (picurlStrings.length == 3)
                {
                    ((GridView)convertView.findViewById(R.id.yiqiwanpinglunjiemianpinglun)).setNumColumns(3);

                    picAdapter = new Gridview_SiAdapter(picurlStrings);

                    ((GridView)convertView.findViewById(R.id.yiqiwanpinglunjiemianpinglun)).setAdapter(picAdapter);
                    ((GridView)convertView.findViewById(R.id.yiqiwanpinglunjiemianpinglun)).setVisibility(View.VISIBLE);
                }
                else if(4 < picurlStrings.length)
                {
                    ((GridView)convertView.findViewById(R.id.yiqiwanpinglunjiemianpinglun)).setNumColumns(3);

                    picAdapter = new Gridview_SiAdapter(picurlStrings);

                    ((GridView)convertView.findViewById(R.id.yiqiwanpinglunjiemianpinglun)).setAdapter(picAdapter);
                    ((GridView)convertView.findViewById(R.id.yiqiwanpinglunjiemianpinglun)).setVisibility(View.VISIBLE);

                }
                else
                {
                    ((GridView)convertView.findViewById(R.id.yiqiwanpinglunjiemianpinglun)).setNumColumns(1);
                    // A single URL is wrapped in a one-element array and its length 1 is passed
                    // on, so the grid adapter can pick its single-picture layout.
                    picurlStrings = new String[1];
                    picurlStrings[0] = pingluninfo.mstrPic;
                    picAdapter = new Gridview_SiAdapter(picurlStrings,picurlStrings.length);

                    ((GridView)convertView.findViewById(R.id.yiqiwanpinglunjiemianpinglun)).setAdapter(picAdapter);
                    ((GridView)convertView.findViewById(R.id.yiqiwanpinglunjiemianpinglun)).setVisibility(View.VISIBLE);
                }
            }
            else
            {
                ((GridView)convertView.findViewById(R.id.yiqiwanpinglunjiemianpinglun)).setVisibility(View.GONE);
            }
        }
        else
        {
            ((GridView)convertView.findViewById(R.id.yiqiwanpinglunjiemianpinglun)).setVisibility(View.GONE);
        }
        // Parses the creation time with the device's default time zone. The absolute difference
        // means a future timestamp also reads as "ago".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date atdate = df.parse(pingluninfo.mstrCdate);
            Date nowdate = new Date();

            long temp = Math.abs(nowdate.getTime() - atdate.getTime());

            // Each unit is truncated independently from the same millisecond gap. For 90 minutes,
            // mins is 90 and hours is 1, so the first test fails and "1小时前" is shown.
            long hours = temp / 1000 / 60 / 60;
            long mins = temp /60/1000;
            long days = temp / 1000 / 3600 / 24;
            long years = temp / 1000 / 3600 / 24 / 365;

            // The tests run from smallest unit to largest, so the first threshold met decides the
            // label. A year is counted as 365 days.
            if(mins <60)
            {
                ((TextView)convertView.findViewById(R.id.xianxiaxiangqing_xiaoquname)).setText(mins + "分钟前");
            }
            else if(hours <24)
            {
                ((TextView)convertView.findViewById(R.id.xianxiaxiangqing_xiaoquname)).setText(hours+"小时前");
            }
            else if(days <365)
            {
                ((TextView)convertView.findViewById(R.id.xianxiaxiangqing_xiaoquname)).setText(days+"天前");
            }
            else if(days <365)
            {
                ((TextView)convertView.findViewById(R.id.xianxiaxiangqing_xiaoquname)).setText(days+"天前");
            }
            else
            {
                ((TextView)convertView.findViewById(R.id.xianxiaxiangqing_xiaoquname)).setText(years+"年前");
            }
        }
        catch (Exception e)
        {
            // A null or malformed mstrCdate ends up here and leaves the time label with whatever
            // text it already had.
            System.out.println(e);
            e.printStackTrace();
        }

        ((ImageView)convertView.findViewById(R.id.xianshang_liaotian)).setTag(pingluninfo);
        ((ImageView)convertView.findViewById(R.id.xianshang_liaotian)).setOnClickListener(mOnClickListener);
        ((GridView)convertView.findViewById(R.id.yiqiwanpinglunjiemianpinglun)).setTag(pingluninfo);
        ((GridView)convertView.findViewById(R.id.yiqiwanpinglunjiemianpinglun)).setOnItemClickListener(mItemClickListener);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // Inflated without a parent, so the row's root layout parameters come from the
            // ListView rather than the XML.
            convertView = LayoutInflater.from(mPartent).inflate(R.layout.adapter_shaipinglun, null);
        }
        ShaicomCommentInfo pingluninfo = (ShaicomCommentInfo)getItem(position);
        OnGetPingLunItem(convertView,pingluninfo);
        return convertView;
    }

    /**
     * Routes the chat icon's click by view id. The comment itself comes from the tag set during
     * binding.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.xianshang_liaotian:
                {
                    GlobApplication App = (GlobApplication)mPartent.getApplicationContext();
                    ShaicomCommentInfo mInfo = (ShaicomCommentInfo)v.getTag();
                    // The full comment object is handed over through the application object under
                    // this key, while the bundle carries only strings.
                    App.SetActivityIntent("WOYAOSHAIERCIPINGLUN_INFO", mInfo);
                    Intent intent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("评论邻里圈", "我要晒详细");
                    // Title, target uid and post id are read from static fields on
                    // ShaiXiangXiActivity, so they reflect whichever post that activity last
                    // stored. The second-level target uid comes from the tapped comment.
                    mBundle.putString("一起玩的标题", ShaiXiangXiActivity.mstrFtitle);
                    mBundle.putString("被评论人的id", ShaiXiangXiActivity.mstrTouid);
                    mBundle.putString("二次被评论人的id", mInfo.mstrUid);
                    mBundle.putString("活动的id", ShaiXiangXiActivity.mstrshaiID);
                    intent.putExtras(mBundle);
                    // Uses mActivity, so a click before SetActivity throws a NullPointerException.
                    intent.setClass(mActivity, PingLunOrCanYuActivity.class);
                    mActivity.startActivity(intent);
                }
                break;

            }
        }
    };

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            switch (parent.getId())
            {

                // The grid's tag identifies the comment, and the tapped position becomes the
                // viewer's initial selection.
                case R.id.yiqiwanpinglunjiemianpinglun:
                {

                    ShaicomCommentInfo shaicomCommentInfo = (ShaicomCommentInfo)parent.getTag();
                    Intent intent = new Intent(mActivity, PhotoSwitchActivity.class);
                    // The large-picture string is passed under the NAME key, and the URL extra is
                    // deliberately empty.
                    intent.putExtra("PHOTOSWITCH_NAME", shaicomCommentInfo.strPicbig);
                    intent.putExtra("PHOTOSWITCH_URL", "");
                    int iPos = position;
                    intent.putExtra("PHOTOSWITCH_CURSEL", iPos);
                    mActivity.startActivity(intent);
                }
                break;

            }
        }
    };

}
