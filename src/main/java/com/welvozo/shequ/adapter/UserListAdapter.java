/*
 * Shows a list of users with an avatar, a nickname, a badge for one user flag and the distance
 * from the device's current location. The Context given at construction inflates rows, reaches
 * GlobApplication for location and login data, and starts HouYuanMineTieZiActivity when a row is
 * tapped. getView fills each row through setItemData and then attaches its click listener.
 * AddItemAllList and RemoveAll change the list without notifying, so callers refresh the view
 * themselves.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.houyuan.HouYuanMineTieZiActivity;
import com.welvozo.shequ.node.UserListAllNode;
import com.welvozo.shequ.node.UserListAllNode.UserListNode;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter{

	List<UserListNode> mUserList = new ArrayList<UserListAllNode.UserListNode>();
	public UserListAdapter(Context mcontent){
		mParent = mcontent;
	}
	Context mParent =null;
	public void AddItemAllList(List<UserListNode> list){
		mUserList.addAll(list);
	}
	public void RemoveAll(){
		mUserList.clear();
	}
	@Override
	public int getCount() {
		return mUserList.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserList.get(position);
	}
	@Override
	public long getItemId(int position) {	
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_uesrlist, null);	
		}
		// Only the first row shows user_dingbu. Every other row hides it explicitly, because a
		// recycled view that was once at position 0 would otherwise keep it visible.
		if(position == 0){
			convertView.findViewById(R.id.user_dingbu).setVisibility(View.VISIBLE);		
		}else{
			convertView.findViewById(R.id.user_dingbu).setVisibility(View.GONE);
		}
		setItemData(convertView,position);
		setItemOnClick(convertView,position);
		return convertView;
	}
	
	/**
	 * The node for this position is captured in the listener. A tap opens that user's posts screen
	 * with the user's id, the nickname as title and the Jude flag set to true.
	 */
	private void setItemOnClick(View convertView, int position) {
		final UserListNode node = (UserListNode)getItem(position);
		convertView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {		
				Intent intent =new Intent(mParent,HouYuanMineTieZiActivity.class);
				intent.putExtra("ID", node.strId);
				intent.putExtra("Title", node.strNickname);
				intent.putExtra("Jude", true);
				mParent.startActivity(intent);									
			}		
		});
	}
	private void setItemData(View convertView, int position) {
		UserListNode node = (UserListNode)getItem(position);
		// A strMn of "1" shows the three badge views. Any other value makes them INVISIBLE, which
		// keeps their space in the layout, unlike GONE.
		if(node.strMn.equals("1")){
			convertView.findViewById(R.id.xiaoquzhanzhang_v).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.xiaoquzhanzhang).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.xiaoquzhanzhanghuangguan).setVisibility(View.VISIBLE);
		}else{
			convertView.findViewById(R.id.xiaoquzhanzhang_v).setVisibility(View.INVISIBLE);
			convertView.findViewById(R.id.xiaoquzhanzhang).setVisibility(View.INVISIBLE);
			convertView.findViewById(R.id.xiaoquzhanzhanghuangguan).setVisibility(View.INVISIBLE);
		}
		// With no head picture, strSex picks a built-in image: 9, 0 and 1 each map to a drawable.
		// An empty strSex leaves miSex at 100, which matches no case, so the image view keeps
		// whatever it showed before.
		if(node.strHeadpic == null || node.strHeadpic.trim().equals("")){
			int miSex = 100;
			if(node.strSex.length() > 0){
				miSex = Integer.parseInt(node.strSex);
			}
			
			if(miSex == 9){
				((ImageView)convertView.findViewById(R.id.user_head)).setImageResource(R.drawable.pic_qian);//默认图片
			}
			else if(miSex ==0){
				((ImageView)convertView.findViewById(R.id.user_head)).setImageResource(R.drawable.iv_manpic);
			}
			else if(miSex == 1){
				((ImageView)convertView.findViewById(R.id.user_head)).setImageResource(R.drawable.iv_girlpic);
			}		
		}else{
			UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.user_head), node.strHeadpic);
		}
		 
		if(!(node.strNickname ==null || node.strNickname.equals(""))){
			((TextView)convertView.findViewById(R.id.user_name)).setText(node.strNickname);
		}
		GlobApplication App = (GlobApplication) mParent.getApplicationContext();
		// A distance is computed only when the user has both coordinates and the app has a
		// location. In both branches the logged-in user's own row shows "0.0m". Other users
		// without a usable location show "--" in grey with the no-location icon.
		if(node.strLat != null && !"".equals(node.strLat) && node.strLon !=null && !"".equals(node.strLon) && App.GetLocation() != null){
			if(node.strId.equals(App.GetLoginInfo().strID)){
				((TextView)convertView.findViewById(R.id.user_address)).setTextColor(Color.parseColor("#C4AAC8"));
				((TextView)convertView.findViewById(R.id.user_address)).setText("0.0m");
				((ImageView)convertView.findViewById(R.id.user_address_img)).setImageResource(R.drawable.user_address_z);
			}else{
				// Parsed coordinates go to getDistance in longitude-then-latitude order, matching
				// its parameters.
				double dLongitude = Double.valueOf(node.strLon);
				double dLatitude = Double.valueOf(node.strLat);
				System.out.println("--------------------------->position"+position+"Nickname"+node.strNickname+"-----------dLongitude:"+dLongitude+"dLatitude:"+dLatitude+"getLongitude:" +App.GetLocation().getLongitude()+"getLatitude:"+App.GetLocation().getLatitude());
				double dis = getDistance(dLongitude, dLatitude, App.GetLocation().getLongitude(),
						App.GetLocation().getLatitude());
				System.out.println(dis);
				((ImageView)convertView.findViewById(R.id.user_address_img)).setImageResource(R.drawable.user_address_z);
				((TextView)convertView.findViewById(R.id.user_address)).setTextColor(Color.parseColor("#C4AAC8"));
				// getDistance returns whole meters as a double, so 523 meters prints as "523.0m"
				// and 2345 meters as "2.345km".
				if (dis < 1000) {
					((TextView) convertView.findViewById(R.id.user_address)).setText(dis+"m"); 
				} else {
					((TextView) convertView.findViewById(R.id.user_address)).setText(dis / 1000 + "km");
				}
				
			}
		}else{
			if(node.strId.equals(App.GetLoginInfo().strID)){
				((TextView)convertView.findViewById(R.id.user_address)).setTextColor(Color.parseColor("#C4AAC8"));
				((TextView)convertView.findViewById(R.id.user_address)).setText("0.0m");
				((ImageView)convertView.findViewById(R.id.user_address_img)).setImageResource(R.drawable.user_address_z);
			}else{
				((TextView)convertView.findViewById(R.id.user_address)).setText("--");
				((TextView)convertView.findViewById(R.id.user_address)).setTextColor(Color.parseColor("#B5B5B5"));
				((ImageView)convertView.findViewById(R.id.user_address_img)).setImageResource(R.drawable.huiwedingwei);
			} 
		}
		
	}
          
	        /**
	         * Equatorial earth radius in meters, and the factor that turns degrees into radians.
	         */
	        private static final double EARTH_RADIUS = 6378137.0;
	        private static final double RAD = Math.PI / 180;
	    // Great-circle distance in meters, truncated to whole meters
	    public static double getDistance(double lng1,double lat1, double lng2, double lat2) {
	            double radLat1 = lat1 * RAD;
	            double radLat2 = lat2 * RAD;
	            double a = radLat1 - radLat2;
	           double b = (lng1 - lng2) * RAD;
	           // Haversine formula: twice the arcsine of the root of the half-angle terms gives
	           // the central angle in radians, and multiplying by EARTH_RADIUS turns that into
	           // meters.
	           double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
	            s = s * EARTH_RADIUS;
	            // Math.round returns a long, and long division by 10000 drops the fraction; for
	            // example, 1234.5678 becomes 12345678 / 10000 = 1234.
	            s = Math.round(s * 10000) / 10000;
	            return s;
	        }
}
