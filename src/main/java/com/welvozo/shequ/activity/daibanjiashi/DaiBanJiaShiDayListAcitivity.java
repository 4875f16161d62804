/*
 * Shows one day's entries, with lunar-calendar details, for the date passed in the "time" extra.
 * Setup splits that date into the title, a web page address and a Date. It then fetches the page
 * with Jsoup on a background thread, and mYiJiHandler fills in the lunar line and up to five
 * entries each from two page sections. Each onResume requests the day's entries through
 * GetUsermentionDayNode, whose decoded list backs the adapter: row 0 is a header with an add
 * button, and later rows map to list items shifted by one. Tapping an entry row or the add button
 * sets static fields on the detail or edit screen before starting it.
 */
package com.welvozo.shequ.activity.daibanjiashi;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.GetUsermentionDayNode;
import com.welvozo.shequ.node.GetUsermentionDayNode.DayItem;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;
import com.welvozo.shequ.util.YangLiZhuanNongLi;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DaiBanJiaShiDayListAcitivity extends BaseActivity implements OnClickListener{
	/**
	 * Expected as "yyyy-MM-dd", optionally followed by a space and a time, because the day is
	 * taken as the text before the first space.
	 */
	String mstrTime;
	Date mDate;
	String mstrRequestUrl;
	GetUsermentionDayNode mGetUsermentionDayNode;
	DaiBanJiaShiDayAdapter mAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_daibanjiashidaylist,"代办家事儿",false,true);
		mstrTime = getIntent().getStringExtra("time");
		InitController();
	}
	void InitController(){
		try{
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		// For "2015-03-07 08:00" the parts are "2015", "03" and "07 08:00". The title uses "03"
		// and "07", and the page path uses 2015-3-7 because parseInt drops the leading zeros.
		String[] strTimeArray = mstrTime.split("-");
		((HeadView) findViewById(R.id.headview)).SetTitle(strTimeArray[1]+"月"+strTimeArray[2].split(" ")[0]+"日");
		mstrRequestUrl = String.format("http://www.zdic.net/nongli/%s-%d-%d.htm",
				strTimeArray[0],Integer.parseInt(strTimeArray[1]),Integer.parseInt(strTimeArray[2].split(" ")[0]));
		mGetUsermentionDayNode = new GetUsermentionDayNode();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// parse reads only the leading date, so a trailing time part is ignored here.
		mDate = formatter.parse( mstrTime );
		mAdapter = new DaiBanJiaShiDayAdapter();
		((ListView) findViewById(R.id.lv_main)).setAdapter(mAdapter);
		((ListView) findViewById(R.id.lv_main)).setOnItemClickListener(mOnItemClickListener);
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);
		SetNongLiYiJi();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	// Shows the lunar date and the day's recommended / discouraged activities; retries when no page arrived
	Handler mYiJiHandler   = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try{
				// A missing page is turned into an exception so that the outer catch treats it as
				// a retry, instead of the inner catch only logging it.
				if (msg.obj == null) {
					throw new NullPointerException();
				}
				try {
					YangLiZhuanNongLi yzl = new YangLiZhuanNongLi(mDate);
					String strNongLi = String.format("%s (%s) 年%s", yzl.cyclical(), yzl.animalsYear(), yzl.GetToday());
					((TextView) findViewById(R.id.tv_nl)).setText(strNongLi);
					

					String strYi = "";
					Document doc = (Document)msg.obj;
					// first() gives null when no element has this class, and the resulting
					// exception lands in the inner catch, which logs it without retrying.
					Element dayFav = doc.getElementsByAttributeValue("class", "ly2").first();
					Elements dayFavItems = dayFav.getElementsByTag("a");
					int i = 0;
					for(Element dayFavItem : dayFavItems)
					{
						strYi +=dayFavItem.text();
						strYi += " ";
						i++;
						// At most five links are kept, each followed by a space; for example,
						// links a, b and c give "a b c ".
						if(i>=5)
							break;
					}
					((TextView) findViewById(R.id.tv_yi)).setText(strYi);
					
					String strJi = "";
					Element dayUnfav = doc.getElementsByAttributeValue("class", "lj2").first();
					Elements dayUnfavItems = dayUnfav.getElementsByTag("a");
					i = 0;
					for(Element dayUnfavItem : dayUnfavItems)
					{
						strJi +=dayUnfavItem.text();
						strJi += " ";
						i++;
						if(i>=5)
							break;
					}
					((TextView) findViewById(R.id.tv_ji)).setText(strJi);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}catch (Exception e){
				try{
					// Waits one second on the thread handling this message, then starts a fresh
					// fetch.
					Thread.sleep(1000);
					SetNongLiYiJi();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			}
		}
	};
	void SetNongLiYiJi(){
		new Thread(new Runnable() {
		      @Override
		      public void run() {
					try {
						// Only a successful fetch posts a message. On IOException nothing is sent
						// and the lunar fields stay as laid out for this screen.
						Document doc= Jsoup.connect(mstrRequestUrl).get();
						Message msg = new Message();
						msg.obj = doc;
						mYiJiHandler.sendMessage(msg);
					} catch (IOException e) {
						e.printStackTrace();
					}	
		      }
		}).start();
	}
	OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		  @Override
		  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		    // Rows carry their DayItem as the tag, and the header row's tag is null, so tapping
		    // the header does nothing.
		    DayItem item = (DayItem) v.getTag();
		    if (item != null) {
		      // The entry id is passed through a static field on the detail screen rather than the
		      // intent, and it is set before that screen starts.
		      DaiBanJiaShiDetailActivity.miImgId = Integer.parseInt(item.strID);
		      Intent intent = new Intent(DaiBanJiaShiDayListAcitivity.this,DaiBanJiaShiDetailActivity.class);
		      startActivity(intent);
		    }
		  }
		};
	void RequestGetUsermentionDay(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				// The login id must parse as an int, and the day is sent as text formatted from
				// whatever Tools.GetTimeSec returns for the time string.
				String strRet  = GetUsermentionDayNode.Request(DaiBanJiaShiDayListAcitivity.this, Integer.parseInt(App.GetLoginInfo().strID), String.format("%s",Tools.GetTimeSec(mstrTime)));
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);

			}
		}).start();
	}
	Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
       
            super.handleMessage(msg);
  
			// A decode failure asks again three seconds later, unless the screen has closed by then.
			// Error "0" refreshes the list, and "11" asks the user to log in.
			if(!mGetUsermentionDayNode.DecodeJson((String)msg.obj))
				postDelayed(new Runnable() {
					@Override
					public void run() {
						if(!isFinishing())
							RequestGetUsermentionDay();
					}
				}, 3000);
			if("0".equals(mGetUsermentionDayNode.mierror)){
				mAdapter.notifyDataSetChanged();
			}else if("11".equals(mGetUsermentionDayNode.mierror)){
				ToastUtil.initPopupLogion(DaiBanJiaShiDayListAcitivity.this);
			}
        }
  
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.img_back:
					finish();
		 			break;
			case R.id.img_add:
					// Clearing these statics makes the edit screen start with no existing entry;
					// the day itself goes in the intent.
					DaiBanJiaShiEditActivity.miImgId  = 0;
					DaiBanJiaShiEditActivity.mUsermentionDetail = null;
					Intent intent = new Intent(this,DaiBanJiaShiEditActivity.class);
					intent.putExtra("time", mstrTime);
					startActivity(intent);
		 			break;
		 default:
		 		break;
		 			
		
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting here rather than in onCreate reloads the list each time the screen returns,
		// such as after adding or viewing an entry.
		RequestGetUsermentionDay();
	}
	
	public class DaiBanJiaShiDayAdapter extends BaseAdapter {


	// One extra row for the header
	@Override
	  public int getCount() {

	    // For three entries this gives four rows, with the header at 0 and the entries at 1 to 3.
	    return mGetUsermentionDayNode == null ? 0 : mGetUsermentionDayNode.mDayItemList.size()+1;
	  }

	  @Override
	  public DayItem getItem(int position) {
	
	    // Indexes the entry list directly with no header offset, so SetItemBody passes position
	    // minus one.
	    return mGetUsermentionDayNode.mDayItemList.get(position);
	  }

	  @Override
	  public long getItemId(int position) {
	    return position;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    // Header and entry rows share one layout and recycled views, so each branch below sets the
	    // visibility of both sections.
	    if (convertView == null) {
	      convertView = LayoutInflater.from(DaiBanJiaShiDayListAcitivity.this)
	          .inflate(R.layout.adapter_daibanjiashiday, null);

	    }
	    if(position==0){
	    	SetItemHead( convertView);
	    }else{
	    	SetItemBody(position,convertView);
	    }



	    return convertView;
	  }
	  void SetItemHead(View convertView ){
			GradientDrawable Drawable; 
			convertView.findViewById(R.id.rl_head).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.rl_content).setVisibility(View.GONE);
			convertView.findViewById(R.id.rl_head).setBackgroundResource(R.drawable.radius1);
			Drawable = (GradientDrawable)convertView.findViewById(R.id.rl_head).getBackground(); 
			// Radii come in x,y pairs for the top-left, top-right, bottom-right and bottom-left
			// corners, so only the top corners are rounded.
			Drawable.setCornerRadii(new float[]{15,15, 15,15,0 ,0, 0,0}); 
			Drawable.setColor(Color.parseColor("#F66972"));
			// A null tag marks the header so that the item click listener ignores it.
			convertView.setTag(null);
			// Adding is only offered for today or later days
			if(Tools.GetCurrentTime().split(" ")[0].equals(mstrTime.split(" ")[0])){
				convertView.findViewById(R.id.img_add).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.img_add).setOnClickListener(DaiBanJiaShiDayListAcitivity.this);
			}else if(Tools.CompareTime(new Date(),mstrTime)<0){
				convertView.findViewById(R.id.img_add).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.img_add).setOnClickListener(DaiBanJiaShiDayListAcitivity.this);
			}else{
				convertView.findViewById(R.id.img_add).setVisibility(View.GONE);
			}
	  }
	  void SetItemBody(int position,View convertView ){
			GradientDrawable Drawable;  
			convertView.findViewById(R.id.rl_head).setVisibility(View.GONE);
			convertView.findViewById(R.id.rl_content).setVisibility(View.VISIBLE);
			// The last row gets rounded bottom corners and no separator; with three entries
			// getCount() is 4, so position 3 is the last.
			if (position ==getCount()-1) {
				convertView.findViewById(R.id.rl_content).setBackgroundResource(R.drawable.radius2);
				Drawable = (GradientDrawable)convertView.findViewById(R.id.rl_content).getBackground(); 
				Drawable.setCornerRadii(new float[]{0,0, 0,0,15 ,15, 15,15}); 
				Drawable.setColor(Color.parseColor("#FFFFFF"));
				convertView.findViewById(R.id.tv_sep).setVisibility(View.GONE);
			}else{
				convertView.findViewById(R.id.rl_content).setBackgroundResource(R.drawable.radius3);
				Drawable = (GradientDrawable)convertView.findViewById(R.id.rl_content).getBackground(); 
				Drawable.setCornerRadii(new float[]{0,0, 0,0,0 ,0, 0, 0}); 
				Drawable.setColor(Color.parseColor("#FFFFFF"));
				convertView.findViewById(R.id.tv_sep).setVisibility(View.VISIBLE);
			}
			DayItem item = getItem(position-1);
			// An entry with empty content shows its strMname instead.
			if(item.strContent.length()==0){
				((TextView)convertView.findViewById(R.id.tv_content)).setText(item.strMname);
			}else{
				((TextView)convertView.findViewById(R.id.tv_content)).setText(item.strContent);
			}
			convertView.setTag(item);
	  }
	}
}
