/*
 * Backs a list of TaiKongZhongZiXiangXi detail items. The host fills mNeighborList through
 * RemoveAllNeighbor and AddNeighbors. getView inflates or reuses a row and passes it to OnGetItem,
 * which sets font sizes, names, a floor label, the distance from the app's current location, the
 * avatar, a photo grid, a relative send time and a reply prefix. OnGetItem also tags the grid, the
 * jibao icon and the avatar with the row's item and attaches the two shared listeners, which read
 * that tag back on click. SetBaseActivity must be called before rows are built or jibao is tapped,
 * because inflation and that click both go through mBaseActivity.
 */
package com.welvozo.shequ.adapter;

import android.app.Activity;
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
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.taikongzhongzi.MyTaiKongZhongZiActivity;
import com.welvozo.shequ.activity.taikongzhongzi.TaiKongZhongZiXiangXiActivity;
import com.welvozo.shequ.node.TaiKongZhongZiXiangXiNode;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TaiKongZhongZiXiangXiAdapter extends BaseAdapter {
    //定义经纬度信息
    private static final double PI = 3.14159265; //圆周率R,
    /**
     * Radius in meters, so getDistance returns meters and OnGetItem's 1000 threshold means one
     * kilometer.
     */
    private static final double EARTH_RADIUS = 6378137; //地球半径（m）,
    private static final double RAD = 0.017453292519943295; //角度转弧度

    TaiKongZhongZiXiangXiActivity mBaseActivity;
    /**
     * Base text size: the title uses this value, the address, distance and content use two less,
     * and the send time uses four less, so the default 16 gives 16/14/14/12.
     */
    int miFontSize = 16;
    List<TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi> mNeighborList = new LinkedList<TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi>();

    /**
     * mParent supplies the application object and starts the photo and profile screens; for the
     * avatar click it must be an Activity, because it is cast to call startActivityForResult.
     */
    public TaiKongZhongZiXiangXiAdapter(Context cont) {
        mParent = cont;
    }

    //评论按钮和头像点击监听
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both clickable views share this listener, so the view id decides the branch and the
            // tag set in OnGetItem supplies the row item.
            switch (v.getId()) {
                case R.id.jibao:
                    GlobApplication App = (GlobApplication)mParent.getApplicationContext();
                    // An ID that is null, empty or "0" counts as not logged in, so the user goes
                    // to LoginActivity instead of the comment screen.
                    if (App.GetLoginInfo().strID == null || "".equals(App.GetLoginInfo().strID) || "0".equals(App.GetLoginInfo().strID)) {
                        Intent intent = new Intent();
                        intent.setClass(mBaseActivity, LoginActivity.class);
                        mBaseActivity.startActivity(intent);
                    } else {
                        TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi info = (TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi)v.getTag();
                        // The full item is stored on the application under this key, while the
                        // bundle carries only strings: the activity id comes from the static
                        // TaiKongZhongZiXiangXiActivity.mstrSid and the commented user's id from
                        // the tapped item.
                        App.SetActivityIntent("TAIKONGZHONGMIAOERCIPINGLUN_INFO", info);
                        Intent intent = new Intent();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("评论邻里圈", "评论太空种子详细");
                        mBundle.putString("标题", "发表评论");
                        mBundle.putString("活动的id", TaiKongZhongZiXiangXiActivity.mstrSid);
                        mBundle.putString("被评论人的id", info.strUid);
                        intent.putExtras(mBundle);
                        intent.setClass(mBaseActivity, PingLunOrCanYuActivity.class);
                        mBaseActivity.startActivity(intent);

                    }
                    break;
                case R.id.xneighborsaidhead:
                    TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi info1 = (TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi)v.getTag();
                    // MyTaiKongZhongZiActivity gets the user id, nickname and item id through its
                    // static fields, so they are assigned before the activity starts.
                    MyTaiKongZhongZiActivity.mstrUserid = info1.strUid;
                    MyTaiKongZhongZiActivity.mstrUname = info1.strNickName;
                    MyTaiKongZhongZiActivity.mstrId = info1.strId;
                    Intent intent1 = new Intent();
                    intent1.setClass(mParent, MyTaiKongZhongZiActivity.class);
                    ((Activity)mParent).startActivityForResult(intent1, 0);
                    break;
            }
        }
    };

    //查看图片大图
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                case R.id.xgridviews:
                    // The grid's tag is the row item; its big-picture string and the tapped cell
                    // index go to the viewer so it opens on that picture.
                    TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi info = (TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi)parent.getTag();
                    Intent intent = new Intent(mParent, PhotoSwitchActivity.class); //跳转到图片处理页面
                    intent.putExtra("PHOTOSWITCH_NAME", info.strPicbig);
                    intent.putExtra("PHOTOSWITCH_URL", "");
                    intent.putExtra("PHOTOSWITCH_CURSEL", position);
                    mParent.startActivity(intent);
                    break;
            }
        }
    };


    Context mParent;

    public void SetBaseActivity(TaiKongZhongZiXiangXiActivity partent) {
        mBaseActivity = partent;
    }

    /**
     * Clears without notifying, so the list view keeps its old rows until notifyDataSetChanged is
     * called.
     */
    public void RemoveAllNeighbor() {
        mNeighborList.clear();
    }


    /**
     * Appends to the end without calling notifyDataSetChanged, unlike
     * TkzzJftopAdapter.AddNeighbors.
     */
    public void AddNeighbors(List<TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi> neighborList) {
        mNeighborList.addAll(neighborList);
    }


    @Override
    public int getCount() {
        return mNeighborList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNeighborList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across RemoveAllNeighbor and AddNeighbors.
        return position;
    }

    public void SetminFontSize(int iSize) {
        miFontSize = iSize;
    }

    void OnGetItem(int position, View convertView, TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi info) {

        ((TextView)convertView.findViewById(R.id.xneighborsaidtitle)).setTextSize(miFontSize);
        ((TextView)convertView.findViewById(R.id.xfromdizhi)).setTextSize(miFontSize - 2);
        ((TextView)convertView.findViewById(R.id.xneighborlength)).setTextSize(miFontSize - 2);
        ((TextView)convertView.findViewById(R.id.xneighborsaidinfo)).setTextSize(miFontSize - 2);
        ((TextView)convertView.findViewById(R.id.xneighborsaidsendtime)).setTextSize(miFontSize - 4);

        // An empty nickname falls back to strUsernickname and an empty strName falls back to
        // strWname; the floor label below is position + 1, so the third row reads "-3L".
        if ("".equals(info.strNickName)) {
            ((TextView)convertView.findViewById(R.id.xneighborsaidtitle)).setText(info.strUsernickname);
        } else {
            ((TextView)convertView.findViewById(R.id.xneighborsaidtitle)).setText(info.strNickName);
        }
        if ("".equals(info.strName)) {
            ((TextView)convertView.findViewById(R.id.xfromdizhi)).setText("来自  " + info.strWname);
        } else {
            ((TextView)convertView.findViewById(R.id.xfromdizhi)).setText("来自  " + info.strName);
        }

        ((TextView)convertView.findViewById(R.id.xneighborsaidtitle)).setVisibility(View.VISIBLE);
        ((TextView)convertView.findViewById(R.id.lou)).setText("-" + (position + 1) + "L");

        GlobApplication App = (GlobApplication)mParent.getApplicationContext();
        if (App != null) {
            // Distance is shown only when both coordinates are non-null and non-empty and the app
            // has a location; otherwise the text is "--" with the grey locator icon.
            if (info.strLongitude != null && !"".equals(info.strLongitude) && info.strLatitude != null && !"".equals(info.strLatitude) && App.GetLocation() != null) {
                ((ImageView)convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.dingweitu);
                double dLongitude = Double.valueOf(info.strLongitude);
                double dLatitude = Double.valueOf(info.strLatitude);
                // Arguments go in longitude, latitude order for both points, matching
                // getDistance's parameters.
                double dis = getDistance(dLongitude, dLatitude, App.GetLocation().getLongitude(), App.GetLocation().getLatitude());
                System.out.println(dis);
                // dis is a double of whole meters, so 850 shows as "850.0m" and 2500 as "2.5km".
                if (dis < 1000) {
                    ((TextView)convertView.findViewById(R.id.xneighborlength)).setText(dis + "m");
                } else {
                    ((TextView)convertView.findViewById(R.id.xneighborlength)).setText(dis / 1000 + "km");
                }
            } else {
                ((TextView)convertView.findViewById(R.id.xneighborlength)).setText("--");
                ((ImageView)convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.huiwedingwei);
            }



            //判断是否有头像
            String strUhead = info.strHeadpic;
            // Without a head picture, the placeholder depends on strSex; with one, the URL is
            // loaded with wqmorenpic as the fallback drawable.
            if (info.strHeadpic == null || "".equals(strUhead)) {
                //判断有没有性别
                if (info.strSex == null || "9".equals(info.strSex)) {
                    UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.xneighborsaidhead), "", R.drawable.pic_qian);
                    ((ImageView)convertView.findViewById(R.id.xneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {//有性别
                    // "1" picks the girl drawable and "0" the man drawable; null, "9" or any other
                    // code gets pic_qian.
                    if (info.strSex.equals("1")) { //女1 男0
                        UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.xneighborsaidhead), "", R.drawable.iv_girlpic);
                        ((ImageView)convertView.findViewById(R.id.xneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (info.strSex.equals("0")) {
                        UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.xneighborsaidhead), "", R.drawable.iv_manpic);
                        ((ImageView)convertView.findViewById(R.id.xneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.xneighborsaidhead), "", R.drawable.pic_qian);
                        ((ImageView)convertView.findViewById(R.id.xneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }
            } else {
                UrlImageViewHelper.setUrlDrawable((ImageView)convertView.findViewById(R.id.xneighborsaidhead), info.strHeadpic, R.drawable.wqmorenpic);//用用户定义的头像
                ((ImageView)convertView.findViewById(R.id.xneighborsaidhead)).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            //判断是不带图片
            if (info.strPic.length() == 0) {
            }
            System.out.println("pic=" + info.strPic);
            //判断是否有图片
            if (!"".equals(info.strPic)) {
                String[] ss = new String[info.strPic.length()];
                String[] picurlStrings;
                // A comma-separated field such as "a.jpg,b.jpg" yields two URLs; a field without
                // commas becomes a one-element array.
                if (info.strPic.contains(",")) {
                    picurlStrings = info.strPic.split(",");
                } else {
                    picurlStrings = new String[1];
                    picurlStrings[0] = info.strPic;
                }
                int len = picurlStrings.length;
                // Four pictures form a 2x2 grid; three or more than four use three columns; one or
                // two use that many columns.
                if (len == 4) {
                    ((GridView)convertView.findViewById(R.id.xgridviews)).setNumColumns(2);
                } else if (4 < len || len == 3) {
                    ((GridView)convertView.findViewById(R.id.xgridviews)).setNumColumns(3);
                } else if (len == 1) {
                    ((GridView)convertView.findViewById(R.id.xgridviews)).setNumColumns(1);
                } else if (len == 2) {
                    ((GridView)convertView.findViewById(R.id.xgridviews)).setNumColumns(2);
                }
                // A new picture adapter is built on every bind, from the URL array and its length.
                LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, len);//调用适配器
                ((GridView)convertView.findViewById(R.id.xgridviews)).setAdapter(picAdapter);//给图片
                ((GridView)convertView.findViewById(R.id.xgridviews)).setVisibility(View.VISIBLE);

            } else {//没有图片
                ((GridView)convertView.findViewById(R.id.xgridviews)).setVisibility(View.GONE);

            }

            //设置发送时间
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
            try {
                // strCate must match "yyyy-MM-dd HH:mm"; anything else throws and jumps to the
                // catch below.
                Date atdate = df.parse(info.strCate);


                Date nowDate = new Date();
                // The absolute difference makes a time in the future count the same as one in the
                // past, and every unit is truncated from the same millisecond span; for example,
                // 90 minutes gives mins = 90 and hours = 1.
                long temp = Math.abs(nowDate.getTime() - atdate.getTime());
                long hours = temp / 1000 / 60 / 60;

                long mins = temp / 60 / 1000;

                long days = temp / 1000 / 3600 / 24;
                long years = temp / 1000 / 3600 / 24 / 365;
                // The first unit whose threshold holds wins: under 1 minute shows 刚刚, under 60
                // shows minutes, under 24 hours shows hours, under 365 days shows days, and
                // anything else shows years, so 400 days reads "1年前".
                if (mins == 0) {

                    ((TextView)convertView.findViewById(R.id.xneighborsaidsendtime)).setText("刚刚");

                } else {
                    if (mins < 60) {
                        ((TextView)convertView.findViewById(R.id.xneighborsaidsendtime)).setText(mins + "分钟前");
                    } else {
                        if (hours < 24) {
                            ((TextView)convertView.findViewById(R.id.xneighborsaidsendtime)).setText(hours + "小时" + "前");
                        } else {
                            if (days < 365) {
                                ((TextView)convertView.findViewById(R.id.xneighborsaidsendtime)).setText(days + "天前");
                            } else if (days < 365) {
                                ((TextView)convertView.findViewById(R.id.xneighborsaidsendtime)).setText(days + "天前");

                            } else {
                                ((TextView)convertView.findViewById(R.id.xneighborsaidsendtime)).setText(years + "年前");


                            }

                        }


                    }

                }


            } catch (Exception e) {
                // When parsing fails, the send-time text is not set in this bind.
                System.out.println(e);
                e.printStackTrace();
            }
            //判断有没有回复人 有就显示回复对象的名字
            if (info.strTouid.equals("0")) {
                ((TextView)convertView.findViewById(R.id.xneighborsaidinfo)).setText(info.strCotent);
            } else {
                // Index 2 skips the two characters of "回复", and end is the prefix length, so for
                // the name "张三" the prefix "回复张三:" has length 5 and the span colors "张三:".
                int start = 2;
                int end = 0;
                if ("".equals(info.strToname)) {
                    ((TextView)convertView.findViewById(R.id.xneighborsaidinfo)).setText("回复" + info.strWtoname + ":" + info.strCotent);
                    end = ("回复" + info.strWtoname + ":").length() - 0;
                } else {
                    ((TextView)convertView.findViewById(R.id.xneighborsaidinfo)).setText("回复" + info.strToname + ":" + info.strCotent);
                    end = ("回复" + info.strToname + ":").length() - 0;
                }

                // The text starts with "回复", so trim removes nothing in front and the span indices
                // still line up.
                SpannableStringBuilder style = new SpannableStringBuilder(((TextView)convertView.findViewById(R.id.xneighborsaidinfo)).getText().toString().trim());
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#32C8C8")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView)convertView.findViewById(R.id.xneighborsaidinfo)).setText(style);
            }


            ((GridView)convertView.findViewById(R.id.xgridviews)).setTag(info);
            ((GridView)convertView.findViewById(R.id.xgridviews)).setOnItemClickListener(mItemClickListener);
            ((ImageView)convertView.findViewById(R.id.jibao)).setTag(info);
            ((ImageView)convertView.findViewById(R.id.jibao)).setOnClickListener(mOnClickListener);
            ((ImageView)convertView.findViewById(R.id.xneighborsaidhead)).setTag(info);
            ((ImageView)convertView.findViewById(R.id.xneighborsaidhead)).setOnClickListener(mOnClickListener);
        }

    }


    //计算两经纬度点之间的距离（m）
    public static double getDistance(double lng1, double lat1, double lng2,
                                     double lat2) {
        // Haversine formula on a sphere of EARTH_RADIUS: a and b are the latitude and longitude
        // differences in radians, and s is the central angle before it is scaled to meters.
        double radLat1 = lat1 * RAD;
        double radLat2 = lat2 * RAD;
        double a = radLat1 - radLat2;
        double b = (lng1 - lng2) * RAD;
        double s = 2 * Math
                .asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                        + Math.cos(radLat1) * Math.cos(radLat2)
                        * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Math.round returns a long and dividing by the int 10000 drops the fraction, so
        // 1234.56789 m becomes 12345679 / 10000 = 1234, returned as 1234.0.
        s = Math.round(s * 10000) / 10000;
        return s;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in full by OnGetItem; a new one is inflated through
        // mBaseActivity with no parent.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mBaseActivity);
            convertView = inflater.inflate(R.layout.adapter_taikongzhongzixiangxi, null);
        }
        TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi info = (TaiKongZhongZiXiangXiNode.TaiKongZhongZiXiangXi)this.getItem(position);
        OnGetItem(position, convertView, info);
        return convertView;
    }

}
