/*
 * Shows a menu of the user's own content in which each row opens a list screen and then closes
 * this menu. The rl_minetaikongzhongzi row is shown only when the login info has a non-empty
 * strTcode, strTname and strAccount.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.UserLoginNode;

public class HouYuanMineReleaseActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_houyuanminefabu, "我的发布", false, true);
		SetHeadLeft(com.welvozo.shequ.R.drawable.back);
		initView();
		
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	private void initView(){
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		findViewById(R.id.rl_minetiezi).setOnClickListener(clickListener);
		findViewById(R.id.rl_minexinwen).setOnClickListener(clickListener);
		//判断是否有 台空种子入口
		UserLoginNode.LoginInfo loginInfo;
		GlobApplication App = (GlobApplication) getApplicationContext();
		// When App is null only a toast appears, and the last two rows get no click listener.
		if (App == null) {
			Toast.makeText(HouYuanMineReleaseActivity.this, "用户基本信息获取失败", Toast.LENGTH_SHORT).show();
		}else{
			loginInfo = App.GetLoginInfo();
			// All three fields must be non-null and non-empty; if any one is missing the row is
			// hidden, though its listener is still attached below.
			if (loginInfo.strTcode != null&& loginInfo.strTname != null&&loginInfo.strAccount!=null
					&&!loginInfo.strAccount.equals("") 
					&&!loginInfo.strTcode.equals("")
					&&!loginInfo.strTname.equals("")) {
				findViewById(R.id.rl_minetaikongzhongzi).setVisibility(View.VISIBLE);
			}else {
				findViewById(R.id.rl_minetaikongzhongzi).setVisibility(View.GONE);
			}
			findViewById(R.id.rl_minetaikongzhongzi).setOnClickListener(clickListener);
			findViewById(R.id.rl_mineactivity).setOnClickListener(clickListener);
		}
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				// The back button just closes this menu, with no screen started.
				finish();
				break;
			case R.id.rl_minetiezi:
				// Each row starts its screen and then finishes this menu, so the menu is not left
				// on the back stack behind it.
				Intent intent1=new Intent (HouYuanMineReleaseActivity.this,HouYuanMineTieZiActivity.class);
				startActivity(intent1);
				finish();
				break;
			case R.id.rl_minexinwen:
				Intent intent2=new Intent (HouYuanMineReleaseActivity.this,HouYuanMineXinWenActivity.class);
				startActivity(intent2);
				finish();
				break;
			case R.id.rl_minetaikongzhongzi:
				Intent intent3=new Intent (HouYuanMineReleaseActivity.this,HouYuanMineTaiKongActivity.class);
				startActivity(intent3);
				finish();
				break;
			case R.id.rl_mineactivity:
				Intent intent4=new Intent (HouYuanMineReleaseActivity.this,HouYuanMineActivityActivity.class);
				startActivity(intent4);
				finish();
				break;
			default:
				break;
			}
		}
	};
}
