/*
 * Holds service orders in three separate lists and shows one of them, chosen by miType through
 * ORDERTYPE_YIFUKUAN, ORDERTYPE_WEIFUKUAN or ORDERTYPE_TUIKUAN, so the ListView sees only the
 * current type. Adding items to a list also makes that list current and redraws through SetType.
 * Each row built in GetItem gets its status text and button visibility from SetItemStatus, plus
 * three click handlers. A row tap opens the detail screen, or for status 0 runs GetNode, which
 * fetches address data on a background thread and opens PayTeSeServiceActivity. The other two
 * buttons open the review screen or ask the hosting activity to show its popup menu.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingJiaOrderActivity;
import com.welvozo.shequ.activity.houyuan.OrderJinPinServiceActivity;
import com.welvozo.shequ.activity.houyuan.OrderJinPinServiceDetailActivity;
import com.welvozo.shequ.activity.siguanjia.PayTeSeServiceActivity;
import com.welvozo.shequ.node.DetailTeSeServiceNode;
import com.welvozo.shequ.node.OrderJinPinServiceNode.OrderJinPinServiceInfo;

import java.util.LinkedList;
import java.util.List;

public class OrderJinPinServicetAdapter extends BaseAdapter {
    /**
     * Type codes for miType; each selects one of the three lists below, and for any other value
     * getCount and getItem fall back to mYiFuKuanList.
     */
    public static final int ORDERTYPE_YIFUKUAN = 1;

    public static final int ORDERTYPE_WEIFUKUAN = 2;

    public static final int ORDERTYPE_TUIKUAN = 3;

    private List<OrderJinPinServiceInfo> mYiFuKuanList = new LinkedList<OrderJinPinServiceInfo>();

    private List<OrderJinPinServiceInfo> mWeiFuKuanList = new LinkedList<OrderJinPinServiceInfo>();

    private List<OrderJinPinServiceInfo> mTuiKuanList = new LinkedList<OrderJinPinServiceInfo>();

    /**
     * Current type; it starts as ORDERTYPE_YIFUKUAN, but the constructor replaces it with the
     * given iType without checking it against the three codes.
     */
    int miType = ORDERTYPE_YIFUKUAN;

    Context mParent;
    /**
     * Held apart from mParent so the cancel button can call initPopupMenu without a cast; the
     * constructor takes both, and they may be the same object.
     */
    private OrderJinPinServiceActivity mOrderJinPinServiceActivity;


    public OrderJinPinServicetAdapter(Context context, int iType, OrderJinPinServiceActivity orderJinPinServiceActivity) {
        mParent = context;

        miType = iType;
        mOrderJinPinServiceActivity=orderJinPinServiceActivity;
    }

    /**
     * Changes which list getCount and getItem read and redraws at once; the other lists keep their
     * items.
     */
    public void SetType(int iType) {
        miType = iType;

        notifyDataSetChanged();
    }

    public int GetType() {
        return miType;
    }

    /**
     * Adds to the list of the current type; with a type outside the three codes the items are
     * dropped and nothing is redrawn.
     */
    public void AddItems(List<OrderJinPinServiceInfo> ItemsList) {
        switch (miType) {
            case ORDERTYPE_YIFUKUAN:
                AddYiFuKuanItems(ItemsList);
                break;

            case ORDERTYPE_WEIFUKUAN:
                AddWeiFuKuanItems(ItemsList);
                break;

            case ORDERTYPE_TUIKUAN:
                AddTuiKuanItems(ItemsList);
                break;
        }
    }

    /**
     * Appends and then switches the view to this list, so calling it while another type is shown
     * changes the visible list.
     */
    public void AddYiFuKuanItems(List<OrderJinPinServiceInfo> YiFuKuanList) {

        mYiFuKuanList.addAll(YiFuKuanList);
        SetType(ORDERTYPE_YIFUKUAN);
    }

    public void AddWeiFuKuanItems(List<OrderJinPinServiceInfo> WeiFuKuanList) {
        mWeiFuKuanList.addAll(WeiFuKuanList);
        SetType(ORDERTYPE_WEIFUKUAN);
    }

    public void AddTuiKuanItems(List<OrderJinPinServiceInfo> TuiKuanList) {
        mTuiKuanList.addAll(TuiKuanList);
        SetType(ORDERTYPE_TUIKUAN);
    }

    /**
     * Clears all three lists without notifying the view; a redraw waits for a later SetType or
     * notifyDataSetChanged.
     */
    public void RemoveAll() {
        RemoveYiFuKuan();
        RemoveWeiFuKuan();
        RemoveTuiKuan();
    }

    public void RemoveTuiKuan() {
        mTuiKuanList.clear();
    }

    public void RemoveWeiFuKuan() {
        mWeiFuKuanList.clear();
    }

    public void RemoveYiFuKuan() {
        mYiFuKuanList.clear();
    }

    @Override
    public int getCount() {
        int iCount = 0;

        switch (miType) {
            case ORDERTYPE_YIFUKUAN:
                iCount = mYiFuKuanList.size();
                break;

            case ORDERTYPE_WEIFUKUAN:
                iCount = mWeiFuKuanList.size();
                break;

            case ORDERTYPE_TUIKUAN:
                iCount = mTuiKuanList.size();
                break;

            // Matches the fallback in getItem, so for an unknown type both read mYiFuKuanList.
            default:
                iCount = mYiFuKuanList.size();
                break;
        }

        return iCount;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;

        // Each list is a LinkedList, so get walks the nodes to reach the position; an out-of-range
        // position throws IndexOutOfBoundsException.
        switch (miType) {
            case ORDERTYPE_YIFUKUAN:
                obj = mYiFuKuanList.get(position);
                break;

            case ORDERTYPE_WEIFUKUAN:
                obj = mWeiFuKuanList.get(position);
                break;

            case ORDERTYPE_TUIKUAN:
                obj = mTuiKuanList.get(position);
                break;

            default:
                obj = mYiFuKuanList.get(position);
                break;
        }

        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row; GetItem then replaces its text, image and all three click
        // listeners, so no listener from the earlier item stays attached.
        if (convertView == null) {
            LayoutInflater Inflater = LayoutInflater.from(mParent);

            convertView = Inflater.inflate(R.layout.adapter_orderjinpinservice, null);
        }

        GetItem(position, convertView);

        return convertView;
    }

    void GetItem(int position, View convertView) {
        // Final so the three anonymous listeners below capture this row's record. The price line
        // below shows mfPrice with two decimals followed by 元, so 25 reads 25.00元.
        final OrderJinPinServiceInfo item = (OrderJinPinServiceInfo) getItem(position);

        ((TextView) convertView.findViewById(R.id.shuangpin_name)).setText(item.mstrSname);
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(String.format("%.2f", item.mfPrice) + "元");
        ((TextView) convertView.findViewById(R.id.shangpin_num)).setText(item.miNum + "");
        SetItemStatus(convertView, item);

        // The thumbnail is loaded from mstrThumb by UrlImageViewHelper with nanjing025 as the
        // placeholder, then stretched to fill the view with FIT_XY.
        String strImgPath = item.mstrThumb;
        UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.order_shuangpin),
                strImgPath, R.drawable.nanjing025);
        ((ImageView) convertView.findViewById(R.id.order_shuangpin)).setScaleType(ImageView.ScaleType.FIT_XY);
        // The whole row is the click target: status 0 starts the pay flow through GetNode, and
        // every other status opens the detail screen with the order number.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 状态0时进入支付页面，否则进入订单详情
                if (item.miStatus == 0) {
                    GetNode(item);
                } else {

                    Intent intents = new Intent();
                    intents.setClass(mParent.getApplicationContext(), OrderJinPinServiceDetailActivity.class);

                    intents.putExtra(
                            OrderJinPinServiceDetailActivity.ORDERJINPINSERVICEDETAIL_ORDERNUM,
                            item.mstrOrdernum);
                    mParent.startActivity(intents);
                }

            }
        });
        // The review button passes the order number and JPFWACTIVITY as the FROMACTIVITY extra;
        // SetItemStatus shows it only for status 2 with mstrIscom equal to "0".
        convertView.findViewById(R.id.order_pingjia).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intents = new Intent();
                intents.putExtra("ordernum", item.mstrOrdernum);
                intents.putExtra(PingJiaOrderActivity.FROMACTIVITY, "JPFWACTIVITY");

                intents.setClass(mParent.getApplicationContext(), PingJiaOrderActivity.class);

                mParent.startActivity(intents);
            }
        });
        
        // Cancel hands the order number to the hosting activity's popup menu; SetItemStatus shows
        // this button only for status 0.
        convertView.findViewById(R.id.order_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	mOrderJinPinServiceActivity.initPopupMenu(item.mstrOrdernum);
            }
        });
    }

    /**
     * Maps miStatus to the status text and the two buttons. Status 0 gives empty text and shows
     * only cancel. Statuses 1 and 3 to 5 show a fixed label with both buttons hidden. Status 2
     * shows review only when mstrIscom is "0", and otherwise shows 已评价 with both hidden. Any other
     * value leaves the recycled row's text and buttons as they were.
     */
    void SetItemStatus(View convertView, OrderJinPinServiceInfo item) {
        TextView status = (TextView) convertView.findViewById(R.id.shangpin_status);
        switch (item.miStatus) {
            case 0:
                status.setText("");
                convertView.findViewById(R.id.order_pingjia).setVisibility(View.GONE);
                convertView.findViewById(R.id.order_cancel).setVisibility(View.VISIBLE);
                break;

            case 1:
                status.setText("等待服务");
                convertView.findViewById(R.id.order_pingjia).setVisibility(View.GONE);
                convertView.findViewById(R.id.order_cancel).setVisibility(View.GONE);
                break;

            case 2:
                // Both branches below replace this text, so 服务完成 never stays on screen.
                status.setText("服务完成");
                if ("0".equals(item.mstrIscom)) {
                    convertView.findViewById(R.id.order_pingjia).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.order_cancel).setVisibility(View.GONE);
                    status.setText("服务已完成");
                } else {

                    convertView.findViewById(R.id.order_pingjia).setVisibility(View.GONE);
                    convertView.findViewById(R.id.order_cancel).setVisibility(View.GONE);
                    status.setText("已评价");
                }
                break;

            case 3:
                status.setText("申请退款");
                convertView.findViewById(R.id.order_pingjia).setVisibility(View.GONE);
                convertView.findViewById(R.id.order_cancel).setVisibility(View.GONE);
                break;

            case 4:
                status.setText("退款中");
                convertView.findViewById(R.id.order_pingjia).setVisibility(View.GONE);
                convertView.findViewById(R.id.order_cancel).setVisibility(View.GONE);
                break;

            case 5:
                status.setText("已退款");
                convertView.findViewById(R.id.order_pingjia).setVisibility(View.GONE);
                convertView.findViewById(R.id.order_cancel).setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }

    /**
     * Runs the request off the main thread; if the request returns null or DecodeJson fails,
     * nothing happens and the tap has no visible effect.
     */
    void GetNode(final OrderJinPinServiceInfo item) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                // The application context has to be a GlobApplication, because it supplies the
                // login id and stores the order number for the pay screen.
                GlobApplication App = (GlobApplication) mParent.getApplicationContext();

                // 请求地址地址点击详情数据
                String strAddressRequest = GetAddressNode(App, item);

                if (strAddressRequest != null) {
                    DetailTeSeServiceNode mAddressNode = new DetailTeSeServiceNode();

                    if (mAddressNode.DecodeJson(strAddressRequest)) {
                        Intent intents = new Intent();

                        intents.putExtra("activity", "HouYuanActivity");

                        intents.setClass(mParent.getApplicationContext(), PayTeSeServiceActivity.class);

                        intents.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_ID, item.mstrSid);

                        intents.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_SNAME, item.mstrSname);

                        intents.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_THUMB, item.mstrThumb);

                        // The unit price is the total divided by the quantity, so mfPrice 60 and
                        // miNum 3 give "20.0"; a quantity of 0 gives Infinity or NaN text.
                        intents.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_PRICEE, item.mfPrice / item.miNum + "");

                        intents.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_HOTLINE, item.mstrHotline);

                        intents.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_TOTALNUM, item.miNum + "");

                        intents.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_ADDRESS,
                                mAddressNode.mDetailJsonInfo.mstrAddress);

                        intents.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_UNAME,
                                mAddressNode.mDetailJsonInfo.mstrUname);

                        // Putting MORESHOPSDETAILS_HOTLINE a second time replaces
                        // item.mstrHotline, so the pay screen receives the mobile number from the
                        // address reply.
                        intents.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_HOTLINE,
                                mAddressNode.mDetailJsonInfo.mstrMobile);
                        // The order number goes through the application object rather than the
                        // intent, and it is stored before startActivity.
                        App.SetActivityIntent(PayTeSeServiceActivity.MORESHOPSDETAILS_ORDERNUMBER, item.mstrOrdernum);
                        // Started through mParent rather than the application context; the intent
                        // has no FLAG_ACTIVITY_NEW_TASK, which Android requires when the context
                        // is not an Activity.
                        mParent.startActivity(intents);

                    }

                }
            }
        }).start();
    }

    /**
     * 获取数据
     */
    private String GetAddressNode(GlobApplication App, OrderJinPinServiceInfo item) {

        String strResult = null;

        // The login id string is parsed as an int, so a missing login info or a non-numeric id
        // throws on the worker thread before any request is made.
        int mstrID = Integer.parseInt(App.GetLoginInfo().strID);
        // A null from Request is passed straight back, and GetNode treats it as a failed fetch.
        strResult = DetailTeSeServiceNode.Request(mParent, mstrID, item.mstrOrdernum);
        if (strResult == null) {
            strResult = null;

        }

        return strResult;
    }

}
