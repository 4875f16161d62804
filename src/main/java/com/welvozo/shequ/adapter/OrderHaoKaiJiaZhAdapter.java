/*
 * Binds a list of OrderHaoKaiJiaZhenInfo records to rows of the adapter_houyuan_xiaoyixicheorder
 * layout and routes taps on three areas of each row. getView inflates a row or reuses one and
 * hands it to GetItem. GetItem fills the text fields, calls SetItemStatus for the Processing
 * marker, and tags the detail, delete and pay areas with the record so the shared mClickListener
 * can read it back. A tap opens the detail screen, opens the pay screen with extras plus two
 * static fields on YuYueEjiaZhenSuccessActivity, or calls initPopupMenu on the hosting activity.
 * Callers fill the list through AddListInfos, setmItemList and RemoveAll.
 */
package com.welvozo.shequ.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.houyuan.OrderHaoKaiJiaZhenActivity;
import com.welvozo.shequ.activity.houyuan.OrderHaoKaiJiaZhenDetailActivity;
import com.welvozo.shequ.activity.siguanjia.YuYueEjiaZhenSuccessActivity;
import com.welvozo.shequ.node.OrderHaoKaiJiaZhenNode.OrderHaoKaiJiaZhenInfo;
import com.welvozo.shequ.util.Tools;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class OrderHaoKaiJiaZhAdapter extends BaseAdapter {
    /**
     * Backing list for every row; getCount and getItem read it directly, so a change made here
     * shows only after notifyDataSetChanged is called, which no method in this class does.
     */
    private List<OrderHaoKaiJiaZhenInfo> mItemList = new LinkedList<OrderHaoKaiJiaZhenInfo>();
    /**
     * Used to inflate rows and start activities; the delete tap casts it to
     * OrderHaoKaiJiaZhenActivity, so that tap works only when the adapter is built with that
     * activity.
     */
    Context mParent;

    public OrderHaoKaiJiaZhAdapter(Context context) {
        mParent = context;
    }

    public Activity getActivity() {
        return null;
    }

    public List<OrderHaoKaiJiaZhenInfo> getmItemList() {
        return mItemList;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later AddListInfos and RemoveAll calls
     * change the caller's list too.
     */
    public void setmItemList(List<OrderHaoKaiJiaZhenInfo> mItemList) {
        this.mItemList = mItemList;
    }

    /**
     * Appends each node in order to the end of the current list without skipping duplicates; a
     * null argument throws at size().
     */
    public void AddListInfos(List<OrderHaoKaiJiaZhenInfo> listNodes) {
        int iSize = listNodes.size();
        for (int i = 0; i < iSize; ++i) {
            mItemList.add(listNodes.get(i));
        }
    }

    public void RemoveAll() {
        mItemList.clear();
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id belongs to whatever record sits at that position
        // after the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when no recycled row is given; a reused row has its text, tags and
        // listeners rewritten by GetItem.
        if (convertView == null) {
            LayoutInflater Inflater = LayoutInflater.from(mParent);
            convertView = Inflater.inflate(R.layout.adapter_houyuan_xiaoyixicheorder, null);
        }
        GetItem(position, convertView);
        return convertView;
    }

    void GetItem(int position, View convertView) {


        OrderHaoKaiJiaZhenInfo node = (OrderHaoKaiJiaZhenInfo) getItem(position);

        ((TextView) convertView.findViewById(R.id.tv_mrordernumber)).setText(node.mstrOrdernum);
        // Times are shown as HH:mm, and only the end time picks the label: 12:00 adds 上午, 18:00
        // adds 下午, any other end adds nothing. For example, start 09:00 and end 12:00 give the day
        // string followed by 上午09:00-12:00. Further down, the price is parsed with
        // Float.parseFloat and shown with two decimals, so "12.5" becomes ¥12.50 and non-numeric
        // text throws NumberFormatException.
        String strStartTime = Tools.TimeStampToDate(node.mstrStime, "HH:mm");
        String strEndTime = Tools.TimeStampToDate(node.mstrEtime, "HH:mm");
        String strShangXiaWu = "";
        if ("12:00".equals(strEndTime)) {
            strShangXiaWu = "上午";

        } else if ("18:00".equals(strEndTime)) {
            strShangXiaWu = "下午";
        }
        ((TextView) convertView.findViewById(R.id.tv_mrordertime)).setText(Tools.TimeStampToDate(node.mstrStime, "yyyy-MM-dd") + strShangXiaWu + strStartTime + "-" + strEndTime);
        ((TextView) convertView.findViewById(R.id.tv_mrorderaddress)).setText(node.mstrAdress);
        ((TextView) convertView.findViewById(R.id.tv_mrordermomey)).setText("¥" + String.format("%.2f", Float.parseFloat(node.mstrPrice)));
        // Each of the three tappable areas set below gets the same node as its tag, so
        // mClickListener finds the record without knowing the row position.
        SetItemStatus(convertView, node);

        ((LinearLayout) convertView.findViewById(R.id.ll_mrdetail)).setTag(node);
        ((LinearLayout) convertView.findViewById(R.id.ll_mrdetail)).setOnClickListener(mClickListener);

        ((LinearLayout) convertView.findViewById(R.id.ll_deleteorder)).setTag(node);
        ((LinearLayout) convertView.findViewById(R.id.ll_deleteorder)).setOnClickListener(mClickListener);

        ((LinearLayout) convertView.findViewById(R.id.ll_zhifuorder)).setTag(node);
        ((LinearLayout) convertView.findViewById(R.id.ll_zhifuorder)).setOnClickListener(mClickListener);

    }

    /**
     * Shows mstrStatusMsg as given and uses the numeric mstrStatus only for the Processing view:
     * visible for 0, gone for 1 to 3, and untouched for any other number. Non-numeric status text
     * makes Integer.parseInt throw.
     */
    void SetItemStatus(View convertView, OrderHaoKaiJiaZhenInfo node) {
        TextView status = (TextView) convertView.findViewById(R.id.tv_mrorderstatus);
        status.setText(node.mstrStatusMsg);
        switch (Integer.parseInt(node.mstrStatus)) {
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
            default:
                break;
        }
    }


    /**
     * One listener is shared by all rows; it tells the three areas apart by view id and reads the
     * record from the tag that GetItem set.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ll_mrdetail:

                    // Only the order number is passed to the detail screen; the application
                    // context just names the target class, and the start goes through mParent.
                    OrderHaoKaiJiaZhenInfo node = (OrderHaoKaiJiaZhenInfo) v.getTag();
                    Intent intent = new Intent();
                    intent.setClass(mParent.getApplicationContext(),
                            OrderHaoKaiJiaZhenDetailActivity.class);
                    intent.putExtra(OrderHaoKaiJiaZhenDetailActivity.ORDERDETAIL_ORDER, node.mstrOrdernum);
                    mParent.startActivity(intent);

                    break;
                case R.id.ll_zhifuorder:

                    // Rebuilds the same service-time text as GetItem, so the pay screen gets
                    // exactly what the row showed.
                    OrderHaoKaiJiaZhenInfo nodes = (OrderHaoKaiJiaZhenInfo) v.getTag();
                    Date date = new Date();
                    String strStartTime = Tools.TimeStampToDate(nodes.mstrStime, "HH:mm");
                    String strEndTime = Tools.TimeStampToDate(nodes.mstrEtime, "HH:mm");
                    String strShangXiaWu = "";
                    if ("12:00".equals(strEndTime)) {
                        strShangXiaWu = "上午";

                    } else if ("18:00".equals(strEndTime)) {
                        strShangXiaWu = "下午";
                    }

                    Intent intents = new Intent();
                    intents.setClass(mParent.getApplicationContext(), YuYueEjiaZhenSuccessActivity.class);
                    // The unit price travels in a static field rather than the intent, as price
                    // divided by quantity turned into text: mstrPrice "100" and mstrNum "4" give
                    // "25.0". The division is in float, so a quantity of 0 yields Infinity or NaN
                    // text instead of an exception, while non-numeric text throws. The field is
                    // set before startActivity.
                    YuYueEjiaZhenSuccessActivity.mstrPrice = Float.parseFloat(nodes.mstrPrice) / Integer.parseInt(nodes.mstrNum) + "";
                    intents.putExtra("YUYUEEJIAZHENG_ORDERNUMBER", nodes.mstrOrdernum);
                    intents.putExtra("YUYUEEJIAZHENG_SERVICEADDRESS", nodes.mstrAdress);
                    intents.putExtra("YUYUEEJIAZHENG_SERVICETIME", Tools.TimeStampToDate(nodes.mstrStime, "yyyy-MM-dd") + strShangXiaWu + strStartTime + "-" + strEndTime);
                    intents.putExtra("YUYUEEJIAZHENG_GOODSNAME", nodes.mstrGoodName);
                    intents.putExtra("YUYUEEJIAZHENG_PHONE", nodes.mstrMobile);
                    // The SERVICEPRICE key carries the quantity string mstrNum.
                    intents.putExtra("YUYUEEJIAZHENG_SERVICEPRICE", nodes.mstrNum);
                    // mstrZJID is also handed over through a static field, which the next pay tap
                    // overwrites.
                    YuYueEjiaZhenSuccessActivity.mstrid = nodes.mstrZJID;
                    mParent.startActivity(intents);
                    break;
                case R.id.ll_deleteorder:

                    // Passes only the order number to the hosting activity's initPopupMenu; the
                    // cast throws ClassCastException if mParent is any other context.
                    OrderHaoKaiJiaZhenInfo nodethis = (OrderHaoKaiJiaZhenInfo) v.getTag();
                    ((OrderHaoKaiJiaZhenActivity) mParent).initPopupMenu(nodethis.mstrOrdernum);


                    break;
                default:
                    break;
            }
        }
    };
}
