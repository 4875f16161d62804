/*
 * Shows a bottom popup with two wheels, one holding a single city and one holding three districts,
 * and writes the city and the chosen district into a given EditText when the confirm button is
 * pressed. The popup, the last chosen district and the target view are static, so the popup is
 * built on the first call with that call's context and reused afterward, while each call replaces
 * the target view. The district is read once when the popup is built and again whenever a wheel
 * scroll finishes; the confirm click uses that value and dismisses the popup.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.ArrayWheelAdapter;
import com.welvozo.shequ.custom.OnWheelScrollListener;
import com.welvozo.shequ.custom.WheelView;

public class HouYuanAdressActivity {
    private static PopupWindow mPopupMenu;
     static String   CITY_QUYU = "";
    static View mViewText=null;
    public static void AdrressPou(Context context, View view, View viewText) {
		 String[] shishi= { "温州市" };
		 final String [] shiqu={ "鹿城区","龙湾区", "瓯海区"};
		 mViewText=viewText;
		// Only the first call builds the popup, so the wheel positions and the chosen district
		// carry over between later shows.
		if (mPopupMenu == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.popuwindow_city_xyy, null);
			final WheelView city = (WheelView) v.findViewById(R.id.city_popu);
			final WheelView city_qu= (WheelView) v.findViewById(R.id.quyi_popu);

			RelativeLayout lay = (RelativeLayout) v.findViewById(R.id.layout_city);
			 lay.setOnClickListener(Click);
			 Button cityslist=(Button) v.findViewById(R.id.citys_onn);
			 cityslist.setOnClickListener(Click);
			ArrayWheelAdapter<String> cityshiAdapter = new ArrayWheelAdapter<String>(
					context, shishi);
			cityshiAdapter.setItemResource(R.layout.adapter_wheelxyy);
			cityshiAdapter.setItemTextResource(R.id.text001);
			city.setViewAdapter(cityshiAdapter);


			ArrayWheelAdapter<String> cityquAdapter = new ArrayWheelAdapter<String>(
					context, shiqu);
			OnWheelScrollListener scrollListener1 = new OnWheelScrollListener() {
				public void onScrollingStarted(WheelView wheel) {
				}

				public void onScrollingFinished(WheelView wheel) {
					CITY_QUYU = shiqu[city_qu.getCurrentItem()];
				}
			};
			city_qu.addScrollingListener(scrollListener1);
			cityquAdapter.setItemResource(R.layout.adapter_wheelxyy);
			cityquAdapter.setItemTextResource(R.id.text001);
			city_qu.setViewAdapter(cityquAdapter);

			CITY_QUYU = shiqu[city_qu.getCurrentItem()];

			// The popup spans the full screen width and one third of its height; for example, a
			// 1920-pixel-tall screen gives a 640-pixel popup.
			mPopupMenu = new PopupWindow(v,
					context.getApplicationContext().getResources()
							.getDisplayMetrics().widthPixels, context
							.getApplicationContext().getResources()
							.getDisplayMetrics().heightPixels / 3, true);
		}
		// 这个是为了点击 mPopupMenu 之外的地方使 mPopupMenu dismiss
		mPopupMenu.setBackgroundDrawable(new BitmapDrawable());
		mPopupMenu.setFocusable(true);
		mPopupMenu.setOutsideTouchable(true);

		mPopupMenu.update();
		mPopupMenu.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	static public OnClickListener Click = new OnClickListener() {
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.citys_onn:
				mPopupMenu.dismiss();
				((EditText)mViewText).setText("温州市  "+CITY_QUYU);
				break;
			default:
				break;
			}

		}
	};
}
