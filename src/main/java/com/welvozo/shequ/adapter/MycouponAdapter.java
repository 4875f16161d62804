/*
 * Feeds a ListView with the user's coupons, kept in one static list that every instance shares.
 * Callers fill the list with AddItemsAllList and empty it with RemoveAll, and both refresh the
 * view. getView inflates or reuses a row and fills its texts through setTongYong. It then colours
 * the row by the status fixed in the constructor: unused rows cycle green, blue and red by
 * position, while used and expired rows both get white condition text on the grey background.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.node.MyCouponNode;
import com.welvozo.shequ.util.Tools;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 *
 * 我的优惠券adapter
 */
@SuppressLint("SimpleDateFormat")
public class MycouponAdapter extends BaseAdapter{
	public static Context mContext;

    /**
     * Static, so all adapters share these rows; adding or clearing through one instance changes
     * what every other instance shows.
     */
    public static List<MyCouponNode.MyCouponsNode> mMyCouponsNode = new LinkedList<MyCouponNode.MyCouponsNode>();
    int mbKeYong;//1：未使用，2：已使用，其他：已过期
    /**
     * The status is fixed per adapter. Only 1 gets the coloured styling; 2 and every other value
     * get the same grey styling.
     */
    public MycouponAdapter (int bKeYong) {
    	mbKeYong = bKeYong;
	}
    
    @Override
    public int getCount() {
        return mMyCouponsNode.size();
    }
    
    /**
	 * 添加item
	 */
	public void AddItemsAllList(List<MyCouponNode.MyCouponsNode> list) {
		// Appends after the existing rows, so loading a further page keeps the earlier ones; the
		// notify makes the ListView pick up the new count.
		mMyCouponsNode.addAll(list);
		notifyDataSetChanged();
	}

 
    @Override
    public Object getItem(int iPosition)
    {
        return mMyCouponsNode.get(iPosition);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a coupon.
        return position;
    }
    
	/**
	 * 删除所有item
	 */
	public void RemoveAll() {
		mMyCouponsNode.clear();
		this.notifyDataSetChanged();
	}
	
    @Override
    public View getView(int iPosition, View convertView, ViewGroup parent)
    {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the layout params on the row's root are not applied
            // against the list.
            convertView = inflater.inflate(R.layout.adapter_mycoupons, null);
        }
        //填充数据
        MyCouponNode.MyCouponsNode node = mMyCouponsNode.get(iPosition);
        // The shared texts are written first; the status branches below only change colours and
        // the background.
        setTongYong(convertView, iPosition);
        //若是未使用的优惠券
        if ( mbKeYong==1) {
        	setWeiShiYong(convertView,iPosition);
        }
        else if ( mbKeYong==2) {	//已使用的优惠券
        	//字为白色，背景换成灰色
        	((TextView)convertView.findViewById(R.id.tv_mycoupon_tiaojian)).setTextColor(Color.parseColor("#ffffff"));
        	convertView.findViewById(R.id.rl_mycoupon_bengjing).setBackgroundResource(R.drawable.couponhuibj);
        	
        }else{                    //已过期的优惠
        	((TextView)convertView.findViewById(R.id.tv_mycoupon_tiaojian)).setTextColor(Color.parseColor("#ffffff"));
        	convertView.findViewById(R.id.rl_mycoupon_bengjing).setBackgroundResource(R.drawable.couponhuibj);
		}
		return convertView;
    }
    
    //处理未使用代金卷 分绿，蓝，红
	private void setWeiShiYong(View convertView, int iPosition) {
		// Both branches pick by position mod 3. For example, row 4 gives 4 % 3 = 1, the blue
		// background with #94d8f6 type text. Rows 0 to 2 hit the explicit cases and get the same
		// result as the mod rule would give.
		if (iPosition >= 3) {
			if (iPosition % 3 == 0) {
				convertView.findViewById(R.id.rl_mycoupon_bengjing).setBackgroundResource(R.drawable.couponlvbj);
				((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setTextColor(Color.parseColor("#bdf5ae"));//绿色
				((TextView)convertView.findViewById(R.id.tv_mycoupon_tiaojian)).setTextColor(Color.parseColor("#ffffff"));
			} 
			if (iPosition % 3 == 1) {
				convertView.findViewById(R.id.rl_mycoupon_bengjing).setBackgroundResource(R.drawable.couponlanbj);
				((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setTextColor(Color.parseColor("#94d8f6"));
				((TextView)convertView.findViewById(R.id.tv_mycoupon_tiaojian)).setTextColor(Color.parseColor("#ffffff"));
			}
			if (iPosition % 3 == 2) {
				convertView.findViewById(R.id.rl_mycoupon_bengjing).setBackgroundResource(R.drawable.couponhongbj);
				((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setTextColor(Color.parseColor("#fcb4b8"));
				((TextView)convertView.findViewById(R.id.tv_mycoupon_tiaojian)).setTextColor(Color.parseColor("#ffffff"));
			}
		}else{
			 if (iPosition == 0) {
				convertView.findViewById(R.id.rl_mycoupon_bengjing).setBackgroundResource(R.drawable.couponlvbj);
				((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setTextColor(Color.parseColor("#bdf5ae"));//绿色
				((TextView)convertView.findViewById(R.id.tv_mycoupon_tiaojian)).setTextColor(Color.parseColor("#ffffff"));
			} else if (iPosition == 1) {
				convertView.findViewById(R.id.rl_mycoupon_bengjing).setBackgroundResource(R.drawable.couponlanbj);
				((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setTextColor(Color.parseColor("#94d8f6"));
				((TextView)convertView.findViewById(R.id.tv_mycoupon_tiaojian)).setTextColor(Color.parseColor("#ffffff"));
			} else if (iPosition == 2) {
				convertView.findViewById(R.id.rl_mycoupon_bengjing).setBackgroundResource(R.drawable.couponhongbj);
				((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setTextColor(Color.parseColor("#fcb4b8"));
				((TextView)convertView.findViewById(R.id.tv_mycoupon_tiaojian)).setTextColor(Color.parseColor("#ffffff"));
			} 
		}
	}
	
	//填充各状态通用的数据
	private void setTongYong(View convertView, int iPosition){
		MyCouponNode.MyCouponsNode info = mMyCouponsNode.get(iPosition);
		// Types 1 and 2 show the first label; 3, null and any other value show the second.
		if("1".equals(info.strType)){ 
			((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setText("通券");
		}else if("2".equals(info.strType)){
			((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setText("通券");
		}else if("3".equals(info.strType)){
			((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setText("单券");
		}else{
			((TextView)convertView.findViewById(R.id.tv_mycoupon_leixing)).setText("单券");
		}
		
		((TextView)convertView.findViewById(R.id.tv_mycoupon_shuoming)).setText(info.strContent);
		((TextView)convertView.findViewById(R.id.tv_mycoupon_edu)).setText(info.strValue);
		((TextView)convertView.findViewById(R.id.tv_mycoupon_name)).setText(info.strName);
		((TextView)convertView.findViewById(R.id.tv_mycoupon_tiaojian)).setText(info.strInfo);
		String oMonth;
		String oDate;		
		// When the expiry is null or blank, the date is skipped and the end-date field is not
		// written.
		if(info.strExpireTime!=null&&!"".equals(info.strExpireTime.trim())){
			Date newsDate = Tools.DateFromTimeStamp(info.strExpireTime);
			System.out.println("-------------->newsDate"+newsDate);
			 // Date months are zero-based, hence the +1. Month and day are zero-padded to two
			 // digits, so month index 2 and day 5 become 03 and 05. The 1900 year offset is added
			 // back for the dotted display.
			 oMonth = (""+(newsDate.getMonth()+1));
			 oDate = (""+newsDate.getDate());
			 if(Integer.parseInt(oMonth)<10){ oMonth = "0"+oMonth;}
			 if(Integer.parseInt(oDate)<10){ oDate = "0"+oDate;}
			((TextView)convertView.findViewById(R.id.tv_mycoupon_jieshu)).setText((newsDate.getYear()+1900)+"."+oMonth+"."+oDate);
		}
	}
	
}
