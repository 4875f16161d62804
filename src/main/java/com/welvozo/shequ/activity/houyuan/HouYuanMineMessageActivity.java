package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.HouYuanNewMessageNode;

/**
 * 我的消息 Activity
 */
public class HouYuanMineMessageActivity extends BaseActivity {

	/**
	 * Each row opens its own list and zeroes only that counter in the shared HouYuanNews on the
	 * Application, then finishes this screen. The badges are read again only when the screen is
	 * created next time.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				/************************通用按钮；****** 1 *********************************************/
				case R.id.img_back://  //返回
					finish();
					break;
				case R.id.rl_minemessagezan:
					Intent intent1 = new Intent(HouYuanMineMessageActivity.this, HouYuanMineMessageZanActivity.class);
					startActivity(intent1);
					GlobApplication App = (GlobApplication) getApplicationContext();
					HouYuanNewMessageNode.HouYuanNews info = App.getHouYuanNews();
					if(info != null)
					{
						// Cleared and stored back before finishing, so the like badge is hidden
						// the next time this screen is built.
						info.miZancount = 0;
						App.setHouYuanNews(info);
					}
					finish();
					break;
				case R.id.rl_minemessagecomment:
					Intent intent2 = new Intent(HouYuanMineMessageActivity.this, HouYuanMineMessageCommentActivity.class);
					startActivity(intent2);
					GlobApplication App1 = (GlobApplication) getApplicationContext();
					HouYuanNewMessageNode.HouYuanNews info1 = App1.getHouYuanNews();
					if(info1 != null)
					{
						info1.miComcount = 0;
						App1.setHouYuanNews(info1);
					}
					finish();

					break;
				case R.id.rl_minemessagenotice: {
					Intent intent3 = new Intent(HouYuanMineMessageActivity.this, HouYuanMineMessageNoticeActivity.class);
					startActivity(intent3);
					GlobApplication App2 = (GlobApplication) getApplicationContext();
					HouYuanNewMessageNode.HouYuanNews info2 = App2.getHouYuanNews();
					if(info2 != null)
					{
						info2.miMsgcount = 0;
						App2.setHouYuanNews(info2);
					}
					finish();
				}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_houyuanminemessage, "我的消息", false, true);
		SetHeadLeft(R.drawable.back);
		SetBackGroundColor(Color.parseColor("#e7e7e7"));
		initView();
	}

	/**
	 * This only calls super. The badges are not read again for a reused instance.
	 */
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	private void initView()
	{

		this.findViewById(R.id.img_back).setOnClickListener(clickListener);//左
		this.findViewById(R.id.rl_minemessagezan).setOnClickListener(clickListener);//赞
		this.findViewById(R.id.rl_minemessagecomment).setOnClickListener(clickListener);//评论
		this.findViewById(R.id.rl_minemessagenotice).setOnClickListener(clickListener);//信息

		// Badge counts are read once, here. When HouYuanNews is null, all three badges are hidden.
		GlobApplication App = (GlobApplication) getApplicationContext();
		HouYuanNewMessageNode.HouYuanNews news = App.getHouYuanNews();
		if (news == null){
			((TextView) findViewById(R.id.tv_righttishizan)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.tv_righttishicomment)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.tv_righttishinotice)).setVisibility(View.GONE);
		}else{

			// A count of 0 hides its badge, and any other value is shown as text.
			if(news.miZancount == 0)
			{
				((TextView) findViewById(R.id.tv_righttishizan)).setVisibility(View.GONE);
			}
			else
			{
				((TextView) findViewById(R.id.tv_righttishizan)).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tv_righttishizan)).setText(App.getHouYuanNews().miZancount + "");
			}

			if(news.miComcount == 0)
			{
				((TextView) findViewById(R.id.tv_righttishicomment)).setVisibility(View.GONE);
			}
			else
			{
				((TextView) findViewById(R.id.tv_righttishicomment)).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tv_righttishicomment)).setText(App.getHouYuanNews().miComcount + "");
			}
			if(news.miMsgcount == 0)
			{
				((TextView) findViewById(R.id.tv_righttishinotice)).setVisibility(View.GONE);
			}
			else
			{
				((TextView) findViewById(R.id.tv_righttishinotice)).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tv_righttishinotice)).setText(App.getHouYuanNews().miMsgcount + "");
			}


		}

	}

}
