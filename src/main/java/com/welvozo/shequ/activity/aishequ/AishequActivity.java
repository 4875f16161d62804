/*
 * Shows the community hub screen with four tappable tiles, each of which starts its own screen.
 * The news and convenience-service tiles also close this screen, while the guide and contact tiles
 * leave it on the back stack. onCreate and onNewIntent both clear and then select bottom item 3,
 * so a reused instance shows the same selection as a fresh one.
 */
package com.welvozo.shequ.activity.aishequ;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;

/**
* 功能描述：爱社区主界面
*/

public class AishequActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {//初始化界面
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_aishequ, "爱社区", false, false);
		InitController();
		ResetItems();
		SelectItem(3);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ResetItems();
		SelectItem(3);
	}
	
	public void InitController() {//加载控件
		((HeadView)findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.HiddenBottom();
		
		((LinearLayout)findViewById(R.id.aishequ_xinwen)).setOnClickListener(this);
		
		((LinearLayout)findViewById(R.id.aishequ_banshi)).setOnClickListener(this);
		
		((LinearLayout)findViewById(R.id.aishequ_fuwu)).getBackground().setAlpha(0);
		((LinearLayout)findViewById(R.id.aishequ_fuwu)).setOnClickListener(this);
		
		((LinearLayout)findViewById(R.id.aishequ_shequ)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aishequ_xinwen:
			Intent xinwen = new Intent(this,ShequXinWenActivity.class);
			startActivity(xinwen);
			// Finishing here removes the hub from the back stack, so Back from the news screen
			// does not return to it.
			finish();
			break;
		case R.id.aishequ_banshi:
			Intent xinwen1 = new Intent(this,BanShiZhiNanActivity.class);
			startActivity(xinwen1);
			break;
		case R.id.aishequ_shequ:
			Intent xinwen2 = new Intent(this,LianXiSheQuActivity.class);
			startActivity(xinwen2);
			break;
		case R.id.aishequ_fuwu:
			Intent xinwen3 = new Intent(this,BianMinFuWuActivity.class);
			startActivity(xinwen3);
			finish();
			break;
		default:
			break;
		}
	}
}
