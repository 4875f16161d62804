/*
 * Binds a list of OrderAListXiCheInfo orders to rows inflated from
 * adapter_houyuan_xiaoyixicheorder, showing order number, work date with a half-day slot, address,
 * price with type, and status text. Each row's three action areas carry that row's item as their
 * view tag and share one click listener. That listener opens the detail screen by order number,
 * asks the owning OrderXiCheActivity to show its popup menu for the order, or builds a payment
 * intent from the item's fields. AddListInfos and RemoveAll change the list without calling
 * notifyDataSetChanged, so the caller has to call it before the list redraws.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.houyuan.OrderAListXiCheDetailActivity;
import com.welvozo.shequ.activity.houyuan.OrderXiCheActivity;
import com.welvozo.shequ.activity.siguanjia.YuYueXiCheZhiFuActivity;
import com.welvozo.shequ.node.OrderAListXiCheNode.OrderAListXiCheInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class OrderXiCheAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to start the detail and payment activities.
     */
    Context mParent;
    /**
     * Starts empty. After setmItemList, this field holds the caller's own list object rather than
     * a copy.
     */
    private List<OrderAListXiCheInfo> mItemList = new LinkedList<OrderAListXiCheInfo>();
    /**
     * Only used to open the popup menu for the order whose delete area was tapped.
     */
    private OrderXiCheActivity mOrderXiCheActivity;

    /**
     * Shared by every row. It tells the actions apart by view id and gets the tapped row's order
     * from the view tag that GetItem set.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_mrdetail:
                    OrderAListXiCheInfo item = (OrderAListXiCheInfo) v.getTag();
                    Intent intent = new Intent();
                    // The application context only names the target package. The activity itself
                    // is started through mParent.
                    intent.setClass(mParent.getApplicationContext(),
                            OrderAListXiCheDetailActivity.class);
                    intent.putExtra(OrderAListXiCheDetailActivity.OEDERPNUM, item.mstrOrdernum);
                    mParent.startActivity(intent);
                    break;
                case R.id.ll_deleteorder:
                    OrderAListXiCheInfo item1 = (OrderAListXiCheInfo) v.getTag();
                    // Only the order number is passed on. The activity's popup handles the rest of
                    // the delete flow.
                    mOrderXiCheActivity.initPopupMenu(item1.mstrOrdernum);
                    break;
                case R.id.ll_zhifuorder:
                    OrderAListXiCheInfo items = (OrderAListXiCheInfo) v.getTag();
                    String strChooseService =  items.mstrType;

                    // Stays empty when the slot is empty or is neither "1" nor "2". The payment
                    // screen then receives an empty time string.
                    String strTime = "";
                    if(!"".equals(items.mstrSlot)) {
                        if ("1".equals(items.mstrSlot)) {
                            try {
                                Date nowDate = new Date();
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                // Formatting and then parsing drops the time of day. Formatting
                                // again gives today's date as yyyy-MM-dd text, which can be
                                // compared with mstrWorkdate.
                                Date dTime = df.parse(df.format(nowDate));
                                // Only an exact text match with today's date gives the
                                // today-morning label. Every other work date, earlier or later,
                                // gets the tomorrow-morning label.
                                if (items.mstrWorkdate.equals(df.format(dTime))) {
                                    strTime = "今天上午";
                                } else {
                                    strTime = "明天上午";
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else if ("2".equals(items.mstrSlot)) {
                            try {
                                Date nowDate = new Date();
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                Date dTime = df.parse(df.format(nowDate));
                                if (items.mstrWorkdate.equals(df.format(dTime))) {
                                    strTime = "今天下午";
                                } else {
                                    strTime = "明天下午";
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Intent intentorder = new Intent();
                    intentorder.setClass(mParent.getApplicationContext(), YuYueXiCheZhiFuActivity.class);
                    // The payment screen gets the order's fields under fixed string keys. The
                    // price is passed as its raw string, not as a number.
                    intentorder.putExtra("YUYUEXICHE_SERVICEXIANGMU", strChooseService);
                    intentorder.putExtra("YUYUEXICHE_ACCOUNT", items.mstrMobile);
                    intentorder.putExtra("YUYUEXICHE_CHEPAINUMBER", items.mstrPlatenum);
                    intentorder.putExtra("YUYUEXICHE_SERVICEADDRESS", items.mstrAddress);
                    intentorder.putExtra("YUYUEXICHE_SERVICETIME", strTime);
                    intentorder.putExtra("YUYUEXICHE_SERVICEPRICE", items.mstrPrice);
                    intentorder.putExtra("YUYUEXICHE_ORDERNUM", items.mstrOrdernum);
                    mParent.startActivity(intentorder);
                default:
                    break;
            }
        }
    };

    /**
     * Both references are kept for the adapter's lifetime.
     */
    public OrderXiCheAdapter(Context context,OrderXiCheActivity mOrderXiCheActivity) {
        mParent = context;
        this.mOrderXiCheActivity = mOrderXiCheActivity;
    }

    public List<OrderAListXiCheInfo> getmItemList() {
        return mItemList;
    }

    /**
     * Replaces the list reference rather than its contents. Later AddListInfos and RemoveAll calls
     * then change the caller's list.
     */
    public void setmItemList(List<OrderAListXiCheInfo> mItemList) {
        this.mItemList = mItemList;
    }

    /**
     * Appends the nodes in their given order with no check for duplicates. A null argument throws
     * NullPointerException.
     */
    public void AddListInfos(List<OrderAListXiCheInfo> listNodes) {
        int iSize = listNodes.size();
        for (int i = 0; i < iSize; i++) {
            mItemList.add(listNodes.get(i));
        }
    }

    /**
     * Clears the current backing list, which may be a list the caller passed in.
     */
    public void RemoveAll() {
        mItemList.clear();
    }

    public int getCount() {
        return mItemList.size();
    }

    public OrderAListXiCheInfo getItem(int position) {
        return mItemList.get(position);
    }

    /**
     * Because the position doubles as the id, ids are not stable when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        OrderAListXiCheInfo item = getItem(position);

        // A recycled row is reused as is. GetItem rewrites every text, tag and listener, so no
        // data from the earlier order stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(mParent).inflate(
                    R.layout.adapter_houyuan_xiaoyixicheorder, null);
        }
        GetItem(item, convertView);
        return convertView;
    }

    /**
     * Fills one row. The price is parsed with Float.parseFloat and shown with two decimals, so
     * "25" with type T shows as "¥25.00(T)". A non-numeric price throws NumberFormatException.
     */
    void GetItem(OrderAListXiCheInfo item, View convertView) {

        // Slot "1" shows as the morning label and any other non-empty slot as the afternoon label.
        // An empty slot stays empty, so the time field shows only the date followed by two spaces.
        String slot = item.mstrSlot;
        if(!"".equals(slot)) {
            if ("1".equals(slot)) {
                slot = "上午";
            } else {
                slot = "下午";
            }
        }
        ((TextView) convertView.findViewById(R.id.tv_mrordernumber))
                .setText(item.mstrOrdernum);
        ((TextView) convertView.findViewById(R.id.tv_mrordertime)).setText(item.mstrWorkdate+"  "+slot);
        ((TextView) convertView.findViewById(R.id.tv_mrorderaddress)).setText(item.mstrAddress);
        ((TextView) convertView.findViewById(R.id.tv_mrordermomey)).setText("¥"+String.format("%.2f", Float.parseFloat(item.mstrPrice))+"("+item.mstrType+")");

        // Status text and the Processing marker are set before the click areas are rebound.
        SetItemStatus(convertView, item);
        ((LinearLayout) convertView.findViewById(R.id.ll_mrdetail)).setTag(item);
        ((LinearLayout) convertView.findViewById(R.id.ll_mrdetail))
                .setOnClickListener(mClickListener);
        //删除订单
        ((LinearLayout) convertView.findViewById(R.id.ll_deleteorder)).setTag(item);
        ((LinearLayout) convertView.findViewById(R.id.ll_deleteorder))
                .setOnClickListener(mClickListener);
        //支付订单
        ((LinearLayout) convertView.findViewById(R.id.ll_zhifuorder)).setTag(item);
        ((LinearLayout) convertView.findViewById(R.id.ll_zhifuorder))
                .setOnClickListener(mClickListener);
    }

    /**
     * Status 0 shows the Processing view and statuses 1 to 5 hide it. Any other number leaves the
     * view as it was, which on a recycled row is whatever the earlier order set.
     */
    void SetItemStatus(View convertView, OrderAListXiCheInfo item) {
        TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_mrorderstatus);
        tvStatus.setText(item.mstrStatus_text);
        // A status that is not an integer throws NumberFormatException here.
        switch (Integer.parseInt(item.mstrStatus)) {
            case 0:
                convertView.findViewById(R.id.Processing).setVisibility(View.VISIBLE);
                break;
            case 1:
                convertView.findViewById(R.id.Processing).setVisibility(View.GONE);
                break;
            case 2:
                convertView.findViewById(R.id.Processing).setVisibility(View.GONE);
                break;
            case 3:
                convertView.findViewById(R.id.Processing).setVisibility(View.GONE);
                break;
            case 4:
                convertView.findViewById(R.id.Processing).setVisibility(View.GONE);
                break;
            case 5:
                convertView.findViewById(R.id.Processing).setVisibility(View.GONE);
                break;
        }
    }
}
