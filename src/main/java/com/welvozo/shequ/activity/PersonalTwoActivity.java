/*
 * Shows the personal centre for a visitor who is not logged in, with two links: one opens
 * RegisterActivity and the other opens LoginActivity.
 */
package com.welvozo.shequ.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;

/*************未登录随便逛逛**************************************************************************************/
public class PersonalTwoActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personaltwo);
		((HeadView) findViewById(R.id.headview)).SetTitle("个人中心");
		
		initView();
	}
	
	/**
	 * Both links share clickListener, which switches on the view id.
	 */
	private void initView()
	{
		//注册
		findViewById(R.id.tv_zhucetwo).setOnClickListener(clickListener);
		//登录
		findViewById(R.id.tv_delutwo).setOnClickListener(clickListener);
		
		
	}
	
	//注册和登录的响应
private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// This activity is not finished when either link is used, so backing out of register
			// or login returns here.
			switch (v.getId()){
				//注册
			case R.id.tv_zhucetwo:
				Intent intent=new Intent(PersonalTwoActivity.this, RegisterActivity.class);
				startActivity(intent);
				break;
			
			//登录
			case R.id.tv_delutwo:
				Intent intent2=new Intent(PersonalTwoActivity.this, LoginActivity.class);
				startActivity(intent2);
				break;

		}
	}
};
	
	
	
}
