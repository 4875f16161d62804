/*
 * Two independent static helpers. One sets a ListView's layout height to the sum of its measured
 * rows plus dividers. The other accepts a phone number when its opening digits match one of a
 * fixed set of prefixes, mostly three digits long.
 */
package com.welvozo.shequ.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {
	/**
	 * Worked example: 3 rows measuring 40 px each with a 2 px divider give 3 × (40 + 8) + 2 × 2 =
	 * 148 px. With zero rows the height becomes minus one divider height.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		
		// Without an adapter the layout params are left unchanged.
		if(listAdapter != null)
		{
			//listview的总高度
			int iTotalHeight = 0;
			//循环遍历listview的元素 主要目的是得到listview的总高度 
			int len = listAdapter.getCount();
			for(int i = 0; i < len; i++)
			{
				// Each row is built fresh, with a null convertView, and measured with unspecified
				// size through measure(0, 0). A fixed 8 px is then added per row on top of its
				// measured height.
				View listItem = listAdapter.getView(i, null, listView);
				// 计算每一个item元素的高度（包含自己添加的view）
				listItem.measure(0, 0);
				// 将item的高度累加
				iTotalHeight = iTotalHeight + listItem.getMeasuredHeight()+8;
			}
			
			// 得到listview对应的LayoutParams对象
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// 根据item的元素设置listview的真实总高度
			params.height = iTotalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listview的有关Height，Width等属性进行设定
			listView.setLayoutParams(params);
		}
	}
	
	
	/** 
     * 根据号段判断是不是一个合法的手机号码 
     * @param strPhoneNum 
     * @return 是合法为true,反之为false 
     */  
    public static boolean isMobileNO(String strPhoneNum) {  
        // Only the opening characters are checked, not the length or the remaining digits, so
        // "1381" returns true. A null argument throws NullPointerException.
        boolean flag = false;  
            if (strPhoneNum.startsWith("134")
            		||strPhoneNum.startsWith("135")
            		||strPhoneNum.startsWith("136")
            		||strPhoneNum.startsWith("137")
            		||strPhoneNum.startsWith("138")
            		||strPhoneNum.startsWith("139")
            		||strPhoneNum.startsWith("147")
            		||strPhoneNum.startsWith("150")
            		||strPhoneNum.startsWith("151")       		
            		||strPhoneNum.startsWith("139")
            		||strPhoneNum.startsWith("170")
            		||strPhoneNum.startsWith("176")
            		||strPhoneNum.startsWith("157")
            		||strPhoneNum.startsWith("158")
            		||strPhoneNum.startsWith("159")
            		||strPhoneNum.startsWith("182")
            		||strPhoneNum.startsWith("183")
            		||strPhoneNum.startsWith("184")
            		||strPhoneNum.startsWith("187")
            		||strPhoneNum.startsWith("188")) 
            	   flag = true;
            
            if (strPhoneNum.startsWith("130")
            		||strPhoneNum.startsWith("131")
            		||strPhoneNum.startsWith("132")
            		||strPhoneNum.startsWith("152")
            		||strPhoneNum.startsWith("155")
            		||strPhoneNum.startsWith("156")
            		||strPhoneNum.startsWith("185")
            		||strPhoneNum.startsWith("186"))  
            	flag = true;
            
            if (strPhoneNum.startsWith("133")
            		||strPhoneNum.startsWith("153")
            		||strPhoneNum.startsWith("177")
            		||strPhoneNum.startsWith("180")
            		||strPhoneNum.startsWith("181")
            		||strPhoneNum.startsWith("189")  
                 	||strPhoneNum.startsWith("1349")){  
                	flag = true;
            }
            
            if (strPhoneNum.startsWith("171")
            		||strPhoneNum.startsWith("172")
            		||strPhoneNum.startsWith("173")
            		||strPhoneNum.startsWith("174")
            		||strPhoneNum.startsWith("175")
            		||strPhoneNum.startsWith("179")
            		||strPhoneNum.startsWith("178")   
                 	){
                	flag = true;
            }
        // The four prefix groups are separate ifs, so a match in any one of them sets the result
        // to true.
        return flag;  
    } 

}
