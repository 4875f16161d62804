/*
 * Shows a fixed, letter-grouped directory of departments in a list, with a side letter strip for
 * jumping to a group and a search box whose text goes to the adapter. initView does all the
 * wiring: it styles the two title buttons, builds the entries with SetItemList, hands them to
 * LongHuTongXunLuAdapter, and attaches the listeners. Each edit of the search box calls
 * EditChange, which sends the text to the adapter and hides the letter strip while the text is
 * non-empty. Tapping a department row opens LongHuComplaintActivity with that row's id and name,
 * while the back icon and the complaint title button leave for other screens and finish this one.
 */
package com.welvozo.shequ.activity.longhumingsheng;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.baibaoxiang.BaiBaoXiangActivity;
import com.welvozo.shequ.adapter.LongHuTongXunLuAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.TongXunLuRightView;

import java.util.LinkedList;
import java.util.List;

public class TongxunluActivity extends BaseActivity {

	/**
	 * Adapter over the directory entries; the search, letter-jump and item-click code all read
	 * from it, so it must exist before any of those listeners fire.
	 */
	LongHuTongXunLuAdapter mAdapter;
	ListView mListView;
	/**
	 * Side letter strip; initView gives it mTipDlg through setTextView and registers the letter
	 * listener.
	 */
	TongXunLuRightView mRightView;
	TextView mTipDlg;

	/**
	 * Shared by the back icon and the complaint title button. Each case starts the other screen
	 * and then calls finish, so returning from that screen does not come back to this one.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back_Left:
				TongxunluActivity.this.startActivity(new Intent(
						TongxunluActivity.this, BaiBaoXiangActivity.class));
				TongxunluActivity.this.finish();
				break;
			case R.id.compaint_title_idd:
				TongxunluActivity.this.startActivity(new Intent(
						TongxunluActivity.this,
						LongHuComplaintActivity.class));
				TongxunluActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_tongxunlu, "通讯录", true, true);
		// Runs after SetBodyView because every view initView looks up is expected to come from the
		// layout passed there.
		initView();
	}

	/**
	 * Re-reads the search box instead of using the Editable it was triggered by. Any non-empty
	 * text, even a single space, hides the letter strip, so typing one character hides it and
	 * deleting back to an empty box shows it again.
	 */
	void EditChange() {
		EditText SearchTextBox = (EditText) findViewById(R.id.CompleteEditText);
		String strText = SearchTextBox.getText().toString();
		mAdapter.SetSearchText(strText);
		if (strText.length() != 0) {
			findViewById(R.id.tongxunlurightview).setVisibility(View.GONE);
		} else {
			findViewById(R.id.tongxunlurightview).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Order matters here: mAdapter is created before the text watcher and the click and letter
	 * listeners are attached, since each of them dereferences mAdapter.
	 */
	private void initView() {
		((Button) findViewById(R.id.compaint_title_idd))
				.setOnClickListener(clickListener);
		((Button) findViewById(R.id.tongxun_title_idd))
				.setBackgroundResource(R.drawable.tongxunlu);
		((Button) findViewById(R.id.tongxun_title_idd)).setTextColor(Color
				.parseColor("#ffffff"));
		((Button) findViewById(R.id.compaint_title_idd))
				.setBackgroundResource(R.drawable.tousu2);
		((Button) findViewById(R.id.compaint_title_idd)).setTextColor(Color
				.parseColor("#32C8C8"));

		mListView = (ListView) findViewById(R.id.lv_main);

		mRightView = (TongXunLuRightView) findViewById(R.id.tongxunlurightview);
		mTipDlg = (TextView) findViewById(R.id.tv_tip);
		mRightView.setTextView(mTipDlg);
		mRightView
				.setOnTouchingLetterChangedListener(mOnTouchingLetterChangedListener);

		SetItemList();
		mAdapter = new LongHuTongXunLuAdapter(this, getApplicationContext());
		// Each SetItemList call builds a new list of new entries, and the adapter receives the one
		// returned here.
		mAdapter.AddItems(SetItemList());
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(mOnItemClickListener);

		new ArrayAdapter<String>(
				getApplicationContext(), android.R.layout.simple_dropdown_item_1line,
				mAdapter.GetValueArray()
				);

		// Registered only after mAdapter is set, because afterTextChanged leads to EditChange,
		// which calls mAdapter.SetSearchText.
		EditText SearchTextBox = (EditText) findViewById(R.id.CompleteEditText);
		SearchTextBox.addTextChangedListener(mTextWatcher);

		findViewById(R.id.img_back_Left).setOnClickListener(clickListener); // 为返回左键设置监听器
	}

	/**
	 * The empty body stops the system back action, so this screen is left only through the back
	 * icon or the complaint button in clickListener.
	 */
	@Override
	public void onBackPressed() {
	};

	/**
	 * Scrolls the list to the position the adapter returns for the touched letter, for example the
	 * header row built for "C" in SetItemList.
	 */
	TongXunLuRightView.OnTouchingLetterChangedListener mOnTouchingLetterChangedListener = new TongXunLuRightView.OnTouchingLetterChangedListener() {
		@Override
		public void onTouchingLetterChanged(String s) {
			mListView.setSelection(mAdapter.GetSection(s));
		}
	};
	/**
	 * Rows with id -1 are the letter header rows from SetItemList, so taps on them do nothing.
	 * Department rows show their name in a long toast and start the complaint screen with the id
	 * and name as extras; unlike clickListener, this screen is not finished.
	 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(mAdapter.getItem(position).miID!=-1){
			Toast.makeText(getApplicationContext(),
					mAdapter.getItem(position).mstrName, Toast.LENGTH_LONG)
					.show();
			Intent intent = new Intent();
			intent.setClass(TongxunluActivity.this,
					LongHuComplaintActivity.class);
			intent.putExtra("", mAdapter.getItem(position).miID);
			intent.putExtra("name", mAdapter.getItem(position).mstrName);
			startActivity(intent);
			}
		}
	};

	/**
	 * Only afterTextChanged acts, so EditChange runs once per edit with the box already holding
	 * the final text.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			EditChange();
		}
	};

	/**
	 * Builds the directory in display order: for each letter a header row with id -1, an empty
	 * name and that letter, then the department rows filed under the same letter. Department names
	 * start with two spaces so they sit indented under their header. ItemInfo is a non-static
	 * inner class of the adapter, so each entry needs an enclosing adapter instance, which is why
	 * a fresh LongHuTongXunLuAdapter is created for every entry.
	 */
	List<LongHuTongXunLuAdapter.ItemInfo> SetItemList() {
		List<LongHuTongXunLuAdapter.ItemInfo> list = new LinkedList<LongHuTongXunLuAdapter.ItemInfo>();
		// Header row for group "A"; the id -1 is what the item click listener checks to ignore
		// taps.
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(-1, "", "A"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(57, "  安全生产监督管理局", "A"));

		// Letters without departments, such as "B", get no header row at all, so the groups jump
		// straight from "A" to "C".
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(-1, "", "C"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(56, "  财政局", "C"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(55, "  城建集团", "C"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(54, "  城市管理局", "C"));

		list.add(new LongHuTongXunLuAdapter().new ItemInfo(-1, "", "D"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(53, "  档案局", "D"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(49, "  地方志", "D"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(50, "  地铁指挥部", "D"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(52, "  地震局", "D"));

		list.add(new LongHuTongXunLuAdapter().new ItemInfo(-1, "", "F"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(48, "  发展改革委员会",
				"F"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(47, "  法制办", "F"));

		list.add(new LongHuTongXunLuAdapter().new ItemInfo(-1, "", "G"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(64,
				"  工商行政管理局", "G"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(66, "  公安局", "G"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(58, "  公积金管理中心",
				"G"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(61, "  供销合作总社",
				"G"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(63, "  规划局", "G"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(59, "  国家税务局",

		"G"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(65,

		"  国土资源局", "G"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(62,

		"  国有资产监督管理委员会", "G"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(60, "  国资集团", "G"));

		list.add(new LongHuTongXunLuAdapter().new ItemInfo(-1, "", "H"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(80, "  河西指挥部",
				"H"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(79,

		"  化学工业园管委会", "H"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(81, "  环境保护局",

		"H"));

		// The third argument must match the group's header letter, since rows are grouped by it,
		// for example "J" for both this header and the departments below.
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(-1, "", "J"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(72, "  交通产业集团",
				"J"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(74, "  交通运输局",
				"J"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(75, "  教育局", "J"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(73,

		"  经济技术开发区管理委员会", "J"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(76, "  经信委", "J"));

		list.add(new LongHuTongXunLuAdapter().new ItemInfo(-1, "", "K"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(69,

		"  科学技术委员会", "K"));

		list.add(new LongHuTongXunLuAdapter().new ItemInfo(-1, "", "L"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(68, "  旅游委员会",

		"L"));

		list.add(new LongHuTongXunLuAdapter().new ItemInfo(-1, "", "M"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(107,

		"  民政局", "M"));

		list.add(new LongHuTongXunLuAdapter().new ItemInfo(-1, "", "N"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(100,

		"  南京高新技术产业开发区", "N"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(105, "  南京海事局",

		"N"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(106, "  农委", "N"));

		list.add(new LongHuTongXunLuAdapter().new ItemInfo(-1, "", "Q"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(104, "  气象局", "Q"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(101, "  侨办", "Q"));

		list.add(new LongHuTongXunLuAdapter().new ItemInfo(-1, "", "R"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(98,

		"  人口和计划生育委员会", "R"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(97,

		"  人民防空办公室", "R"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(99, "  人社局", "R"));

		list.add(new LongHuTongXunLuAdapter().new ItemInfo(-1, "", "S"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(92, "  商务局", "S"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(91, "  审计局", "S"));

		list.add(new LongHuTongXunLuAdapter().new ItemInfo(94,
				"  食品药品监督管理局", "S"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(45, "  市妇联", "S"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(77, "  市红十字会",

		"S"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(217,
				"  市级机关管理局", "S"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(71, "  市检察院", "S"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(67,

		"  市老干部局", "S"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(102,

		"  市贸促会", "S"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(96, "  市人大", "S"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(90, "  市委党校", "S"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(218,

		"  市政法委", "S"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(93, "  水利局", "S"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(95, "  司法局", "S"));

		list.add(new LongHuTongXunLuAdapter().new ItemInfo(-1, "", "T"));
		list.add(new LongHuTongXunLuAdapter()

		.new ItemInfo(82, "  台办", "T"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(88, "  体育局", "T"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(89, "  统计局", "T"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(87,

		"  投资促进委员会", "T"));

		list.add(new LongHuTongXunLuAdapter().new ItemInfo(-1, "", "W"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(83, "  外办", "W"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(85, "  卫生局", "W"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(86,

		"  文广新局（市版权局）", "W"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(84, "  物价局", "W"));

		list.add(new LongHuTongXunLuAdapter().new ItemInfo(-1, "", "X"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(112,

		"  仙林大学城管理委员会", "X"));

		list.add(new LongHuTongXunLuAdapter().new ItemInfo(-1, "", "Y"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(111,

		"  雨花台烈士陵园管理局", "Y"));
		list.add(new LongHuTongXunLuAdapter()

		.new ItemInfo(275, "  园林局", "Y"));

		// Last group; because the adapter receives the list in this order, new entries must go
		// right after their letter's header to appear in the right group.
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(-1, "", "Z"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(109,

		"  质量技术监督局", "Z"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(108,

		"  中山陵园管理局", "Z"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(110, "  住建委", "Z"));
		list.add(new LongHuTongXunLuAdapter().new ItemInfo(103, "  宗教局", "Z"));
		// The list goes back as a LinkedList, with its header and department rows in insertion
		// order.
		return list;
	}
}
