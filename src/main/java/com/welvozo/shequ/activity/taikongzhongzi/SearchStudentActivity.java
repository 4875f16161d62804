/*
 * Searches for students by the name passed in the "tname" Intent extra and lists the matches.
 * onCreate builds the list and adapter first. Then, when the name is not empty, it starts a worker
 * thread that calls TkzzSearchStudentNode.RequestSearch and posts the raw response to handler. The
 * handler decodes it on the UI thread and replaces the adapter's contents. A null response shows a
 * network-error toast and leaves the list as it was.
 */
package com.welvozo.shequ.activity.taikongzhongzi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.TkzzSearchStudentAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.TkzzSearchStudentNode;

/**
 * 太空种子学生搜索结果页面
 */
public class SearchStudentActivity extends BaseActivity {
	/** 搜索学生请求 */
	final int SEARCH_STUDENT = 0;

	/** 适配器 */
	private TkzzSearchStudentAdapter mAdapter;

	/** 列表控件 */
	private ListView mListView;

	/** 搜索名称 */
	public String mTname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_spaceseedsearch, "搜索结果", false, true);

		// Runs before the request so the adapter exists when the handler fills it.
		initView();

		mTname = getIntent().getStringExtra("tname");

		// An empty name skips the request and leaves the list empty.
		if (!"".equals(mTname)) {
			this.RequetSearchStudent(this.SEARCH_STUDENT);
		}
	}

	/**
	 * 创建Activity时初始化页面
	 */
	private void initView() {
		SetHeadLeft(R.drawable.back);
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		mListView = (ListView) findViewById(R.id.student_list);
		mAdapter = new TkzzSearchStudentAdapter(this);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 发送搜索学生请求
	 * 
	 * @param iRefreshType 消息类型
	 */
	public void RequetSearchStudent(final int iRefreshType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null) {
					tips("用户基本信息获取失败");
				} else {
					String strResult = TkzzSearchStudentNode.RequestSearch(
							SearchStudentActivity.this, mTname);

					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					// The message code passed in becomes msg.what, which the handler's switch
					// matches against SEARCH_STUDENT.
					handler.sendMessage(message);
				}
			}
		}).start();

	}

	private void tips(String strTip) {
		if (this != null) {
			Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.img_back:
					finish();
					break;
				default:
					break;
			}

		}
	};

	/**
	 * Created as a field initializer, so it runs on the UI thread and may update the list
	 * directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.obj == null) {
				Toast.makeText(SearchStudentActivity.this,
						"请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
			} else {
				switch (msg.what) {
					case SEARCH_STUDENT:
						if (msg.obj == null) {
							Toast.makeText(SearchStudentActivity.this,
									"请求失败,请检查您的网络链接是否正常！", Toast.LENGTH_SHORT).show();
						} else {
							TkzzSearchStudentNode node = new TkzzSearchStudentNode();

							if (node.DecodeJson((String) msg.obj)) {
								// An empty result still clears the list below, so earlier matches
								// disappear along with the no-data toast.
								if (node.mTkzzSerchStudentInfo.size() == 0) {
									Toast.makeText(SearchStudentActivity.this,
											"暂无数据", Toast.LENGTH_SHORT).show();
								}
								// Replaces rather than appends, so each search shows only its own
								// results.
								mAdapter.RemoveAll();
								mAdapter.AddNeighbors(node.mTkzzSerchStudentInfo);
								mAdapter.notifyDataSetChanged();
							}
						}
						break;

					default:
						break;
				}
			}
		}
	};

}
