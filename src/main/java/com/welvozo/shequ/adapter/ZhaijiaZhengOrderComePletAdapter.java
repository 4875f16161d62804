/*
 * Lists completed service orders. Each row shows the date with a half-day label and time range,
 * the order number, the address, a formatted price with status text, and an evaluate row whose
 * visibility follows the status code. getView inflates or reuses a row, and GetItem binds it. Both
 * clickable areas of a row carry the order in their tag and share one listener, which opens either
 * the detail screen or the evaluation screen. The context given to the constructor is used both
 * for inflation and for starting those screens.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingJiaOrderActivity;
import com.welvozo.shequ.activity.houyuan.OrderHaoKaiJiaZhenDetailActivity;
import com.welvozo.shequ.node.OrderHaoKaiJiaZhenNode;
import com.welvozo.shequ.util.Tools;

import java.util.LinkedList;
import java.util.List;

public class ZhaijiaZhengOrderComePletAdapter extends  BaseAdapter{
    
    
    Context mParent;

    private List<OrderHaoKaiJiaZhenNode.OrderHaoKaiJiaZhenInfo> mItemList = new LinkedList<OrderHaoKaiJiaZhenNode.OrderHaoKaiJiaZhenInfo>();
    
    public ZhaijiaZhengOrderComePletAdapter(Context context) {
        mParent = context;
    }
    
    /**
     * Returns the live list, not a copy, so changes made through it show on the next refresh.
     */
    public List<OrderHaoKaiJiaZhenNode.OrderHaoKaiJiaZhenInfo> getmItemList() {
        return mItemList;
    }

    /**
     * Replaces the backing list by reference. The caller keeps sharing it and must call
     * notifyDataSetChanged itself.
     */
    public void setmItemList(List<OrderHaoKaiJiaZhenNode.OrderHaoKaiJiaZhenInfo> mItemList) {
        this.mItemList = mItemList;
    }

    /**
     * Appends in order without notifying the view, so the caller refreshes afterwards. RemoveAll
     * below also leaves refreshing to the caller.
     */
    public void AddListInfos(List<OrderHaoKaiJiaZhenNode.OrderHaoKaiJiaZhenInfo> listNodes) {        
        for (int i = 0, iSize = listNodes.size(); i < iSize; i++) {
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
    public OrderHaoKaiJiaZhenNode.OrderHaoKaiJiaZhenInfo  getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {        
        OrderHaoKaiJiaZhenNode.OrderHaoKaiJiaZhenInfo info = getItem(position);        
        if(convertView == null){
            convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_orderlistmrxiche, null);            
        }
        GetItem(info, convertView);        
        return convertView;
    }
    
    void GetItem(OrderHaoKaiJiaZhenNode.OrderHaoKaiJiaZhenInfo info, View convertView) {
        
        // Start and end are formatted as hours and minutes, and the end time alone picks the
        // label. "12:00" gives 上午, "18:00" gives 下午, and any other end leaves the label empty. For
        // example, start 08:00 and end 12:00 render as the date followed by 上午08:00-12:00.
        String  strStartTime = Tools.TimeStampToDate(info.mstrStime, "HH:mm");
        String  strEndTime = Tools.TimeStampToDate(info.mstrEtime, "HH:mm");
        String  strShangXiaWu = "";
        if ("12:00".equals(strEndTime)) {
            strShangXiaWu = "上午";
        } else if ("18:00".equals(strEndTime)) {
            strShangXiaWu = "下午";
        } 
        TextView tvOrderTime = (TextView) (convertView.findViewById(R.id.tv_mrordertime));
        tvOrderTime.setText(Tools.TimeStampToDate(info.mstrStime, "yyyy-MM-dd") + strShangXiaWu + strStartTime + "-" + strEndTime);
        
        TextView tvOrderNum = (TextView) (convertView.findViewById(R.id.tv_mrordernumber));
        tvOrderNum.setText(info.mstrOrdernum);

        TextView tvOrderAddress = (TextView) (convertView.findViewById(R.id.tv_mrorderaddress));
        tvOrderAddress.setText(info.mstrAdress);
        
        TextView tvOrderMomey = (TextView) (convertView.findViewById(R.id.tv_mrordermomey));
        // The price string is parsed and shown with two decimals, so "35" appears as ¥35.00
        // followed by the status text in brackets. A null or non-numeric price throws.
        tvOrderMomey.setText("¥" + String.format("%.2f", Float.parseFloat(info.mstrPrice)) + "(" + info.mstrStatusMsg + ")");

        SetItemStatus(convertView, info);
        
        ((LinearLayout) convertView.findViewById(R.id.ll_mrdetail)).setTag(info);
        ((LinearLayout) convertView.findViewById(R.id.ll_mrdetail)).setOnClickListener(mClickListener);
        
        ((LinearLayout) convertView.findViewById(R.id.ll_pingjiaorder)).setTag(info);
        ((LinearLayout) convertView.findViewById(R.id.ll_pingjiaorder)).setOnClickListener(mClickListener);

        
    }

    
    void SetItemStatus(View convertView, OrderHaoKaiJiaZhenNode.OrderHaoKaiJiaZhenInfo info){
        TextView tvStatus = (TextView) (convertView.findViewById(R.id.tv_mrorderstatus));
        tvStatus.setText(info.mstrStatusMsg);
        // Status 2 shows the evaluate row and 3 hides it. Any other value leaves the row's
        // visibility as the reused view had it. A null or non-numeric status throws.
        switch (Integer.parseInt(info.mstrStatus)) {
        case 2:
            convertView.findViewById(R.id.ll_pingjiaorder).setVisibility(View.VISIBLE);
            break;
        case 3:
            convertView.findViewById(R.id.ll_pingjiaorder).setVisibility(View.GONE);
            break;

        }
    }
    
    /**
     * One listener serves both clickable areas. It tells them apart by view id and reads the order
     * back from the tag that GetItem set on the same bind.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.ll_mrdetail:
                OrderHaoKaiJiaZhenNode.OrderHaoKaiJiaZhenInfo info = (OrderHaoKaiJiaZhenNode.OrderHaoKaiJiaZhenInfo)v.getTag();
                Intent intent = new Intent();
                intent.setClass(mParent.getApplicationContext(), OrderHaoKaiJiaZhenDetailActivity.class);
                intent.putExtra(OrderHaoKaiJiaZhenDetailActivity.ORDERDETAIL_ORDER, info.mstrOrdernum);
                mParent.startActivity(intent);
                break;
                
            case R.id.ll_pingjiaorder:
                OrderHaoKaiJiaZhenNode.OrderHaoKaiJiaZhenInfo info1 = (OrderHaoKaiJiaZhenNode.OrderHaoKaiJiaZhenInfo)v.getTag();
                Intent intent1 = new Intent();
                intent1.putExtra("ordernum", info1.mstrOrdernum);
                intent1.putExtra(PingJiaOrderActivity.FROMACTIVITY, "ZHAIJIAZHENGACTIVITY");
                intent1.setClass(mParent.getApplicationContext(), PingJiaOrderActivity.class);
                mParent.startActivity(intent1);
                break;
            }
        }
    };
}
