/*
 * Shows the coupon usage instructions screen: onCreate installs the body layout with its title,
 * then initContorller sets the header's back icon and makes the back image close the activity.
 */
package com.welvozo.shequ.activity.youhuiquan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;

public class YouHuiQuanShuoMingActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SetBodyView(R.layout.activity_youhuiquanshuoming, "优惠券使用说明", false, true);
		// Must run after SetBodyView, since the header and back image it looks up come from that
		// layout.
		initContorller();
		
	}
	
	private void initContorller()
	{
		((HeadView)findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((ImageView)findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YouHuiQuanShuoMingActivity.this.finish();
			}
		});
	}

}
