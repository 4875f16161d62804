/*
 * Lets the user edit one field of the logged-in user's profile at a time. The static field
 * mstrVisiableView picks the field; this class only reads it. initView shows that section and
 * fills it from the cached login info. The submit button calls a commit method that checks the
 * input, records the field in mstrSetInfo and sends the change on a background thread; handlerNext
 * receives the reply on the main thread and, on success, writes the new value into
 * GlobApplication's login info and leaves the page. Changing the phone number takes two steps:
 * GetCode requests a verification code, whose reply reaches handlerTwo and starts the resend
 * countdown in handler; sure_changetwo then submits the code, which ServiceMsgReciver can fill in
 * from a broadcast while the activity is resumed.
 */
package com.welvozo.shequ.activity.houyuan;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.CommitMessageNode;
import com.welvozo.shequ.node.EditAccountCodeJsonNode;
import com.welvozo.shequ.node.UserLoginNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;
import com.welvozo.shequ.util.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The layout holds every editable section; initView, OnSelectXingZuo and OnSelectAiHao show one of
 * them and set the others to GONE.
 */
public class PersonalMessageNextActivity extends BaseActivity
{   
	/**
	 * Adapter for whichever grid is showing. OnSelectXingZuo and OnSelectAiHao replace it, and
	 * commitXingzuo and commitHobby read their choice from it with GetSelItems; in every other
	 * section it stays null.
	 */
	GridViewAdapter mAdapter;
	/**
	 * Trimmed nickname captured by commitNick; handlerNext copies it into the login info when the
	 * server accepts it.
	 */
	String mstrNich;
	/**
	 * Set true only just before the phone-change request is sent. handlerNext then opens
	 * LoginActivity instead of PersonalMessageActivity and clears the flag.
	 */
	boolean mbIsLogion = false;
	private String[] mStrTexts = null;//用于装载爱好的字符串数组
	private String[] mstrXingTexts=null;//用于装星座的字符串数据
	/**
	 * Values captured at submit time by the commit methods and copied into the login info by
	 * handlerNext once the server replies with errcode 0.
	 */
	String mstrEmail,mstrXzuo="",mstrBirthday;
	/**
	 * mstrCode receives the code field of a successful verification-code reply in handlerTwo.
	 */
	String mstrXingzuo ="",mstrSex ="",mstrMarry ="",mstrJob,mstrZinv="",mstrCode;
	/**
	 * Created again for each verification-code reply in handlerTwo.
	 */
	EditAccountCodeJsonNode mYanNode = null;
	/**
	 * Phone number read only when tv_codetwo is tapped. sure_changetwo reuses it for CommitPhone,
	 * and handlerNext stores it as strAccount on success, so tv_codetwo must be tapped before
	 * sure_changetwo.
	 */
	String mstrUserPhone ;
	/**
	 * Section selector compared against "nichview", "sexview", "phoneview", "emailview",
	 * "marryview", "birthdayview", "zinvview", "jobview", "hobbyview" and "xingzuoview" in
	 * initView and on submit. Because it is static, its value outlives this activity instance.
	 */
	public static String mstrVisiableView = "";
	/**
	 * Seconds left on the resend-code button; handlerTwo sets it to 60 after a successful code
	 * request, and handler lowers it by one per tick.
	 */
	private int mIseconds = 60;
	/**
	 * Names the field whose request is in flight. Each commit method sets it, and sure_changetwo
	 * sets it to "acountlogin"; handlerNext reads it to choose which value to store and clears it
	 * afterwards. For errcode 2 it also picks which error message appears.
	 */
	public String mstrSetInfo = "";
	/**
	 * mstrValue holds the tag of the chosen sign sent by commitXingzuo; mstrRet holds the
	 * comma-joined hobby titles built by commitHobby.
	 */
	String mstrValue="",mstrRet = "";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		// Installs the shared layout with a back icon on the left and a commit icon on the right;
		// initView then wires the listeners and chooses the section.
		SetBodyView(R.layout.activity_houyuanpersonalmessage_next, "", false,true);
		SetHeadLeft(R.drawable.back);
		SetHeadRight(R.drawable.right_commit);
		initView();	
    }
	
	/**
	 * Countdown on the resend-code button, started only from handlerTwo. Each message lowers
	 * mIseconds by one; while the value is still positive the button shows the remaining seconds,
	 * stays disabled and schedules the next tick. Example: started at 60, the first tick shows 59,
	 * and the sixtieth tick reaches 0, restores the plain label and enables the button again.
	 */
	private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mIseconds -- ;
            if(mIseconds > 0)
            {
            	((TextView) findViewById(R.id.tv_codetwo)).setBackgroundResource(R.drawable.huigetyama);
	        	((TextView)findViewById(R.id.tv_codetwo)).setText(String.format("获取手机验证码(%d)", mIseconds));
	        	((TextView)findViewById(R.id.tv_codetwo)).setEnabled(false);
	        	// The handler sends the next tick to itself; when no message is posted here, the
	        	// countdown ends.
	        	handler.sendEmptyMessageDelayed(0, 1000);
            }
            else
            {
            	((TextView) findViewById(R.id.tv_codetwo)).setBackgroundResource(R.drawable.hshengetyama);
            	((TextView)findViewById(R.id.tv_codetwo)).setText("获取手机验证码");
            	((TextView)findViewById(R.id.tv_codetwo)).setEnabled(true);
            }
        }
    };
	
	/**
	 * Only calls super; initView does not run again, so a redelivered intent keeps the section
	 * already on screen.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	/**
	 * Registers clickListener on every clickable control, then compares mstrVisiableView against
	 * each section name. The matching branch fills that section's controls from
	 * App.GetLoginInfo(), sets the page title and makes that one section visible. If no name
	 * matches, neither a title nor any visibility is set here.
	 */
	private void initView()
	{	
		GlobApplication App = (GlobApplication)getApplicationContext();
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		findViewById(R.id.tv_right).setOnClickListener(clickListener);
		findViewById(R.id.iv_nichqingchu).setOnClickListener(clickListener);
		findViewById(R.id.iv_emailqingchu).setOnClickListener(clickListener);
		findViewById(R.id.iv_jobqingchu).setOnClickListener(clickListener);
		findViewById(R.id.rl_sexnext).setOnClickListener(clickListener);
		findViewById(R.id.rl_sexnextnv).setOnClickListener(clickListener);
		findViewById(R.id.rl_marrynext).setOnClickListener(clickListener);
		findViewById(R.id.rl_marrynextnv).setOnClickListener(clickListener);
		findViewById(R.id.rl_zinvnext).setOnClickListener(clickListener);
		findViewById(R.id.rl_zinvnextnv).setOnClickListener(clickListener);
		findViewById(R.id.tv_codetwo).setOnClickListener(clickListener);
		findViewById(R.id.sure_changetwo).setOnClickListener(clickListener);
		findViewById(R.id.cancel_changetwo).setOnClickListener(clickListener);

		if("nichview".equals(mstrVisiableView))
		{
			// An empty or null nickname leaves the field blank; otherwise the cached nickname
			// becomes the starting text.
			if(!"".equals(App.GetLoginInfo().strNickName)&&App.GetLoginInfo().strNickName != null)
			{
				((EditText) findViewById(R.id.et_nich)).setText(App.GetLoginInfo().strNickName);	
			}
			else
			{
				((EditText) findViewById(R.id.et_nich)).setText("");
			}
			SetTitle("昵称");
			findViewById(R.id.rl_nich).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_nemnv).setVisibility(View.GONE);
			findViewById(R.id.ll_phone).setVisibility(View.GONE);
			findViewById(R.id.rl_email).setVisibility(View.GONE);
			findViewById(R.id.rl_job).setVisibility(View.GONE);
			findViewById(R.id.ll_zinv).setVisibility(View.GONE);
			findViewById(R.id.ll_marry).setVisibility(View.GONE);
			findViewById(R.id.ll_hobby).setVisibility(View.GONE);
			findViewById(R.id.ll_xingzuo).setVisibility(View.GONE);
			findViewById(R.id.rl_birthday).setVisibility(View.GONE);
			
		}
		else if("sexview".equals(mstrVisiableView))//性别
		{
			// Cached sex "0" shows the check mark on iv_sexsure and "1" shows it on
			// iv_sexsurettwo. commitSex turns the marks back into the same two codes. Any other
			// value leaves both marks as the layout has them.
			if("0".equals(App.GetLoginInfo().strSex))
			{
				findViewById(R.id.iv_sexsure).setVisibility(View.VISIBLE);
				findViewById(R.id.iv_sexsurettwo).setVisibility(View.INVISIBLE);	
			}
			else if("1".equals(App.GetLoginInfo().strSex))
			{
				findViewById(R.id.iv_sexsure).setVisibility(View.INVISIBLE);
				findViewById(R.id.iv_sexsurettwo).setVisibility(View.VISIBLE);
			}
			SetTitle("性别");
			findViewById(R.id.rl_nich).setVisibility(View.GONE);
			findViewById(R.id.ll_nemnv).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_phone).setVisibility(View.GONE);
			findViewById(R.id.rl_email).setVisibility(View.GONE);
			findViewById(R.id.rl_job).setVisibility(View.GONE);
			findViewById(R.id.ll_hobby).setVisibility(View.GONE);
			findViewById(R.id.ll_zinv).setVisibility(View.GONE);
			findViewById(R.id.ll_marry).setVisibility(View.GONE);
			findViewById(R.id.ll_xingzuo).setVisibility(View.GONE);
			findViewById(R.id.rl_birthday).setVisibility(View.GONE);
		}
		else if("phoneview".equals(mstrVisiableView))
		{
			SetTitle("手机号");
			// The submit icon is hidden for the phone section because that section has its own
			// sure_changetwo and cancel_changetwo buttons.
			findViewById(R.id.tv_right).setVisibility(View.GONE);
			findViewById(R.id.rl_nich).setVisibility(View.GONE);
			findViewById(R.id.ll_nemnv).setVisibility(View.GONE);
			findViewById(R.id.ll_phone).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_email).setVisibility(View.GONE);
			findViewById(R.id.rl_job).setVisibility(View.GONE);
			findViewById(R.id.ll_hobby).setVisibility(View.GONE);
			findViewById(R.id.ll_zinv).setVisibility(View.GONE);
			findViewById(R.id.ll_marry).setVisibility(View.GONE);
			findViewById(R.id.ll_xingzuo).setVisibility(View.GONE);
			findViewById(R.id.rl_birthday).setVisibility(View.GONE);
		}
		else if("emailview".equals(mstrVisiableView))
		{
			if(!"".equals(App.GetLoginInfo().strEmail)&&App.GetLoginInfo().strEmail != null)
			{
				((EditText) findViewById(R.id.et_email)).setText(App.GetLoginInfo().strEmail);		
			}
			else
			{
				((EditText) findViewById(R.id.et_email)).setText("");	
			}
			SetTitle("邮箱");
			findViewById(R.id.rl_nich).setVisibility(View.GONE);
			findViewById(R.id.ll_nemnv).setVisibility(View.GONE);
			findViewById(R.id.ll_phone).setVisibility(View.GONE);
			findViewById(R.id.rl_email).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_job).setVisibility(View.GONE);
			findViewById(R.id.ll_hobby).setVisibility(View.GONE);
			findViewById(R.id.ll_zinv).setVisibility(View.GONE);
			findViewById(R.id.ll_marry).setVisibility(View.GONE);
			findViewById(R.id.ll_xingzuo).setVisibility(View.GONE);
			findViewById(R.id.rl_birthday).setVisibility(View.GONE);
		}
		else if("marryview".equals(mstrVisiableView))//婚否
		{
			// Cached "1" marks iv_marrysure and "2" marks iv_marrysurettwo, the same mapping
			// commitMarry uses when it sends.
			if("2".equals(App.GetLoginInfo().strMarry))
			{
				findViewById(R.id.iv_marrysure).setVisibility(View.INVISIBLE);
				findViewById(R.id.iv_marrysurettwo).setVisibility(View.VISIBLE);		
			}
			else if("1".equals(App.GetLoginInfo().strMarry))
			{
				findViewById(R.id.iv_marrysure).setVisibility(View.VISIBLE);
				findViewById(R.id.iv_marrysurettwo).setVisibility(View.INVISIBLE);	
			}
			SetTitle("婚否");
			findViewById(R.id.rl_nich).setVisibility(View.GONE);
			findViewById(R.id.ll_nemnv).setVisibility(View.GONE);
			findViewById(R.id.ll_phone).setVisibility(View.GONE);
			findViewById(R.id.rl_email).setVisibility(View.GONE);
			findViewById(R.id.rl_job).setVisibility(View.GONE);
			findViewById(R.id.ll_hobby).setVisibility(View.GONE);
			findViewById(R.id.ll_zinv).setVisibility(View.GONE);
			findViewById(R.id.ll_marry).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_xingzuo).setVisibility(View.GONE);
			findViewById(R.id.rl_birthday).setVisibility(View.GONE);
		}
		else if("birthdayview".equals(mstrVisiableView))//生日
		{
			// An empty, null or "0000-00-00" birthday counts as unset and leaves tv_birthday
			// blank.
			if(!"".equals(App.GetLoginInfo().strBirthday)&&App.GetLoginInfo().strBirthday != null&&!"0000-00-00".equals(App.GetLoginInfo().strBirthday))
			{
				((TextView) findViewById(R.id.tv_birthday)).setText(App.GetLoginInfo().strBirthday);
			}
			else
			{
				((TextView) findViewById(R.id.tv_birthday)).setText("");
			}
			SetTitle("生日");
			findViewById(R.id.rl_nich).setVisibility(View.GONE);
			findViewById(R.id.ll_nemnv).setVisibility(View.GONE);
			findViewById(R.id.ll_phone).setVisibility(View.GONE);
			findViewById(R.id.rl_email).setVisibility(View.GONE);
			findViewById(R.id.rl_job).setVisibility(View.GONE);
			findViewById(R.id.ll_hobby).setVisibility(View.GONE);
			findViewById(R.id.ll_zinv).setVisibility(View.GONE);
			findViewById(R.id.ll_marry).setVisibility(View.GONE);
			findViewById(R.id.ll_xingzuo).setVisibility(View.GONE);
			findViewById(R.id.rl_birthday).setVisibility(View.VISIBLE);
			
			// The picker always starts at today's date, not at the stored birthday. tv_birthday
			// keeps the stored text until the user moves the picker.
			DatePicker mdp=(DatePicker) findViewById(R.id.dp1);
			Calendar cal=Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			int year = cal.get(Calendar.YEAR);
			int monthOfYear = cal.get(Calendar.MONTH);
			int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
			mdp.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener()
			{
				@Override
				public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth)
				{
					((TextView) findViewById(R.id.tv_birthday)).setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
				}
			});
			
		}
		else if("zinvview".equals(mstrVisiableView))//子女
		{
			// Any cached value except empty, null or "无" marks iv_zinvsure; otherwise
			// iv_zinvsurettwo is marked. commitZinv sends back either "有" or "无".
			if(!"".equals(App.GetLoginInfo().strChildren)&&App.GetLoginInfo().strChildren != null&&!"无".equals(App.GetLoginInfo().strChildren))
			{
					findViewById(R.id.iv_zinvsure).setVisibility(View.VISIBLE);
					findViewById(R.id.iv_zinvsurettwo).setVisibility(View.INVISIBLE);		
			}
			else
			{
					findViewById(R.id.iv_zinvsure).setVisibility(View.INVISIBLE);
					findViewById(R.id.iv_zinvsurettwo).setVisibility(View.VISIBLE);				
			}
			SetTitle("子女");
			findViewById(R.id.rl_nich).setVisibility(View.GONE);
			findViewById(R.id.ll_nemnv).setVisibility(View.GONE);
			findViewById(R.id.ll_phone).setVisibility(View.GONE);
			findViewById(R.id.rl_email).setVisibility(View.GONE);
			findViewById(R.id.rl_job).setVisibility(View.GONE);
			findViewById(R.id.ll_hobby).setVisibility(View.GONE);
			findViewById(R.id.ll_zinv).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_marry).setVisibility(View.GONE);
			findViewById(R.id.ll_xingzuo).setVisibility(View.GONE);
			findViewById(R.id.rl_birthday).setVisibility(View.GONE);
		}
		else if("jobview".equals(mstrVisiableView))//职业
		{
			if(!"".equals(App.GetLoginInfo().strJob)&&App.GetLoginInfo().strJob != null)
			{
				((EditText) findViewById(R.id.et_job)).setText(App.GetLoginInfo().strJob);
			}
			else
			{
				((EditText) findViewById(R.id.et_job)).setText("");
			}
			SetTitle("职位");
			findViewById(R.id.rl_nich).setVisibility(View.GONE);
			findViewById(R.id.ll_nemnv).setVisibility(View.GONE);
			findViewById(R.id.ll_phone).setVisibility(View.GONE);
			findViewById(R.id.rl_email).setVisibility(View.GONE);
			findViewById(R.id.rl_job).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_hobby).setVisibility(View.GONE);
			findViewById(R.id.ll_zinv).setVisibility(View.GONE);
			findViewById(R.id.ll_marry).setVisibility(View.GONE);
			findViewById(R.id.ll_xingzuo).setVisibility(View.GONE);
			findViewById(R.id.rl_birthday).setVisibility(View.GONE);
		}
		else if("hobbyview".equals(mstrVisiableView))//爱好
		{
			// The hobby and sign sections build their grids in separate methods, which also set
			// the visibility and the title.
			OnSelectAiHao();
		}
		else if("xingzuoview".equals(mstrVisiableView))//星座
		{	
			 OnSelectXingZuo();
		}
		
	}
	

	/** 星座 显示12个星座选项 */
	void OnSelectXingZuo()
	{
		// Hides every other section and shows only the sign grid, in the same way initView does
		// for the other sections.
		findViewById(R.id.rl_nich).setVisibility(View.GONE);
		findViewById(R.id.ll_nemnv).setVisibility(View.GONE);
		findViewById(R.id.ll_phone).setVisibility(View.GONE);
		findViewById(R.id.rl_email).setVisibility(View.GONE);
		findViewById(R.id.rl_job).setVisibility(View.GONE);
		findViewById(R.id.ll_hobby).setVisibility(View.GONE);
		findViewById(R.id.ll_zinv).setVisibility(View.GONE);
		findViewById(R.id.ll_marry).setVisibility(View.GONE);
		findViewById(R.id.ll_xingzuo).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_birthday).setVisibility(View.GONE);
		
		SetTitle("星座");
		// A single-choice grid: SetMultSelect(false) makes ChangeItem clear every other item, so
		// GetSelItems gives commitXingzuo at most one entry.
		GridView mGridViewXingZuo = (GridView)findViewById(R.id.gridviewxz);
		mAdapter = new GridViewAdapter();
		mAdapter.SetMultSelect(false);								// 设置不是多选
		mGridViewXingZuo.setAdapter(mAdapter);						// 为GridView绑定适配器
		mGridViewXingZuo.setOnItemClickListener(mOnItemClickListener);	// 设置按钮回调
		// Each item carries a tag from "1" to "12" in list order, and commitXingzuo sends that tag
		// instead of the title. Each item's starting selection comes from the matching
		// HouYuanXingZuo call.
		List<GridViewAdapter.AdapterItem> itemList = new LinkedList<GridViewAdapter.AdapterItem>();
		// "new GridViewAdapter()" here only provides an outer instance for the inner AdapterItem
		// class; that adapter is thrown away, and the items end up in mAdapter through AddItems.
		itemList.add(new GridViewAdapter().new AdapterItem("水瓶座", HouYuanXingZuo.One_Mth(getApplication()), "1"));	
		itemList.add(new GridViewAdapter().new AdapterItem("双鱼座", HouYuanXingZuo.Twoo_Mth(getApplication()), "2"));	
		itemList.add(new GridViewAdapter().new AdapterItem("白羊座", HouYuanXingZuo.Three_Mth(getApplication()), "3"));	
		itemList.add(new GridViewAdapter().new AdapterItem("金牛座", HouYuanXingZuo.Four_Mth(getApplication()), "4"));	
		itemList.add(new GridViewAdapter().new AdapterItem("双子座", HouYuanXingZuo.Five_Mth(getApplication()), "5"));	
		itemList.add(new GridViewAdapter().new AdapterItem("巨蟹座", HouYuanXingZuo.Six_Mth(getApplication()), "6"));	
		itemList.add(new GridViewAdapter().new AdapterItem("狮子座", HouYuanXingZuo.Seven_Mth(getApplication()), "7"));	
		itemList.add(new GridViewAdapter().new AdapterItem("处女座", HouYuanXingZuo.Eight_Mth(getApplication()), "8"));	
		itemList.add(new GridViewAdapter().new AdapterItem("天秤座", HouYuanXingZuo.Nine_Mth(getApplication()), "9"));	
		itemList.add(new GridViewAdapter().new AdapterItem("天蝎座", HouYuanXingZuo.Ten_Mth(getApplication()), "10"));	
		itemList.add(new GridViewAdapter().new AdapterItem("射手座", HouYuanXingZuo.Eleven_Mth(getApplication()), "11"));	
		itemList.add(new GridViewAdapter().new AdapterItem("摩羯座", HouYuanXingZuo.Twelve_Mth(getApplication()), "12"));	
		// AddItems clears any earlier items first, so calling this method again does not duplicate
		// entries.
		mAdapter.AddItems(itemList);									// 为GridView添加数据
	}
	
	/**GridView 每个Item的回调函数 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id)
		{
			mAdapter.ChangeItem(position);
		}
	};

	/** 爱好 显示12个爱好选项 */
	void OnSelectAiHao()
	{
		findViewById(R.id.rl_nich).setVisibility(View.GONE);
		findViewById(R.id.ll_nemnv).setVisibility(View.GONE);
		findViewById(R.id.ll_phone).setVisibility(View.GONE);
		findViewById(R.id.rl_email).setVisibility(View.GONE);
		findViewById(R.id.rl_job).setVisibility(View.GONE);
		findViewById(R.id.ll_hobby).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_zinv).setVisibility(View.GONE);
		findViewById(R.id.ll_marry).setVisibility(View.GONE);
		findViewById(R.id.ll_xingzuo).setVisibility(View.GONE);
		findViewById(R.id.rl_birthday).setVisibility(View.GONE);
		
		SetTitle("爱好");
		GridView mGridViewAiHao = (GridView)findViewById(R.id.gridview);
		// The adapter keeps its default multi-select mode, so each tap toggles one hobby without
		// touching the others.
		mAdapter = new GridViewAdapter();
		mGridViewAiHao.setAdapter(mAdapter);						// 为GridView绑定适配器
		mGridViewAiHao.setOnItemClickListener(mOnItemClickListener);	// 设置按钮回调
		List<GridViewAdapter.AdapterItem> itemList = new LinkedList<GridViewAdapter.AdapterItem>();
		// Hobby items are built without a tag; commitHobby sends their titles instead.
		itemList.add(new GridViewAdapter().new AdapterItem("爬山", HouYuanHobbyActivity.PaShan(getApplication())));	
		itemList.add(new GridViewAdapter().new AdapterItem("阅读", HouYuanHobbyActivity.YueDu(getApplication())));	
		itemList.add(new GridViewAdapter().new AdapterItem("音乐", HouYuanHobbyActivity.YinYue(getApplication())));	
		itemList.add(new GridViewAdapter().new AdapterItem("运动", HouYuanHobbyActivity.YunDong(getApplication())));	
		itemList.add(new GridViewAdapter().new AdapterItem("舞蹈", HouYuanHobbyActivity.WuDao(getApplication())));	
		itemList.add(new GridViewAdapter().new AdapterItem("游戏", HouYuanHobbyActivity.YouXi(getApplication())));	
		itemList.add(new GridViewAdapter().new AdapterItem("旅游", HouYuanHobbyActivity.LvYou(getApplication())));	
		itemList.add(new GridViewAdapter().new AdapterItem("逛街", HouYuanHobbyActivity.GuangJie(getApplication())));	
		itemList.add(new GridViewAdapter().new AdapterItem("电影", HouYuanHobbyActivity.DianYing(getApplication())));	
		itemList.add(new GridViewAdapter().new AdapterItem("唱歌", HouYuanHobbyActivity.ChangGe(getApplication())));	
		itemList.add(new GridViewAdapter().new AdapterItem("看小说", HouYuanHobbyActivity.KanXiaoShuo(getApplication())));	
		itemList.add(new GridViewAdapter().new AdapterItem("其他", HouYuanHobbyActivity.QiTa(getApplication())));	
		mAdapter.AddItems(itemList);									// 为GridView添加数据
	
	}

	//修改昵称
	void CommitNickName(final String mstrId,final String mstrNich)
	{
		// Every Commit* method follows this pattern: it makes the blocking CommitMessageNode
		// request on a new thread and posts the raw response with what=0 to handlerNext, which
		// runs on the main thread. None of them touches views directly.
		new Thread(new Runnable()
		{	
			@Override
			public void run()
			{
				String strRet = CommitMessageNode.RequestNickName(PersonalMessageNextActivity.this, mstrId,mstrNich);
				Message message =new Message();
				message.what = 0;
				message.obj = strRet;
				handlerNext.sendMessage(message);
			}
		}).start();
	}

	//修改手机号
	void CommitPhone(final String mstrPhone,final String mstrId,final String mstrYama)
	{
		// The phone change sends the new number, the user id and the typed verification code in
		// one request; the server checks the code and replies with errcode 3 if it does not match.
		new Thread(new Runnable()
		{	
			@Override
			public void run()
			{
				String strRet = CommitMessageNode.RequestAccount(PersonalMessageNextActivity.this, mstrPhone,mstrId,mstrYama);
				Message message =new Message();
				message.what = 0;
				message.obj = strRet;
				handlerNext.sendMessage(message);
			}
		}).start();
	}
	
	//修改邮箱
	void CommitEmail(final String mstrId,final String mstrEmail)
	{
		// Sends the email that commitEmail already checked against its pattern.
		new Thread(new Runnable()
		{	
			@Override
			public void run()
			{
				String strRet = CommitMessageNode.RequestEmail(PersonalMessageNextActivity.this, mstrId,mstrEmail);
				Message message =new Message();
				message.what = 0;
				message.obj = strRet;
				handlerNext.sendMessage(message);
			}
		}).start();
	}
		
	//修改职业
	void CommitJob(final String mstrId,final String mstrJob)
	{
		// Sends the trimmed job text; commitJob only checks that it is not empty.
		new Thread(new Runnable()
		{	
			@Override
			public void run()
			{
				String strRet = CommitMessageNode.RequestJob(PersonalMessageNextActivity.this, mstrId,mstrJob);
				Message message =new Message();
				message.what = 0;
				message.obj = strRet;
				handlerNext.sendMessage(message);
			}
		}).start();
	}
	
	//修改性别
	void CommitSex(final String mstrId,final String mstrSex)
	{
		// mstrSex is "0" or "1", as set in commitSex.
		new Thread(new Runnable()
		{	
			@Override
			public void run()
			{
				String strRet = CommitMessageNode.RequestSex(PersonalMessageNextActivity.this, mstrId,mstrSex);
				Message message =new Message();
				message.what = 0;
				message.obj = strRet;
				handlerNext.sendMessage(message);
			}
		}).start();
	}
	
	//修改婚否
	void CommitMarry(final String mstrId,final String mstrMarry)
	{
		// mstrMarry is "1" or "2", as set in commitMarry.
		new Thread(new Runnable()
		{	
			@Override
			public void run()
			{
				String strRet = CommitMessageNode.RequestMarry(PersonalMessageNextActivity.this, mstrId,mstrMarry);
				Message message =new Message();
				message.what = 0;
				message.obj = strRet;
				handlerNext.sendMessage(message);
			}
		}).start();
	}
	
	//修改子女
	void CommitChilren(final String mstrId,final String mstrZinv)
	{
		// mstrZinv is the literal "有" or "无" chosen in commitZinv.
		new Thread(new Runnable()
		{	
			@Override
			public void run()
			{
				String strRet = CommitMessageNode.RequestChilren(PersonalMessageNextActivity.this, mstrId,mstrZinv);
				Message message =new Message();
				message.what = 0;
				message.obj = strRet;
				handlerNext.sendMessage(message);
			}
		}).start();
	}
	
	//修改星座
	void CommitXingZuo(final String mstrId,final String mstrXingZuo)
	{
		// mstrXingZuo is the numeric tag of the chosen grid item, not its title.
		new Thread(new Runnable()
		{	
			@Override
			public void run()
			{
				String strRet = CommitMessageNode.RequestXingZuo(PersonalMessageNextActivity.this, mstrId,mstrXingZuo);
				Message message =new Message();
				message.what = 0;
				message.obj = strRet;
				handlerNext.sendMessage(message);
			}
		}).start();
	}
	
	//修改爱好
	void CommitHobby(final String mstrId,final String mstrHobby)
	{
		// mstrHobby is the comma-joined list of selected titles built in commitHobby.
		new Thread(new Runnable()
		{	
			@Override
			public void run()
			{
				String strRet = CommitMessageNode.RequestHobby(PersonalMessageNextActivity.this, mstrId,mstrHobby);
				Message message =new Message();
				message.what = 0;
				message.obj = strRet;
				handlerNext.sendMessage(message);
			}
		}).start();
	}
	
	//修改生日
	void CommitBirthday(final String mstrId,final String mstrBirthday)
	{
		// mstrBirthday is the text of tv_birthday, already checked to be no later than today.
		new Thread(new Runnable()
		{	
			@Override
			public void run()
			{
				String strRet = CommitMessageNode.RequestBirthday(PersonalMessageNextActivity.this, mstrId,mstrBirthday);
				Message message =new Message();
				message.what = 0;
				message.obj = strRet;
				handlerNext.sendMessage(message);
			}
		}).start();
	}

	
	/**
	 * Asks for a verification code for strPhone on a background thread. The reply goes to
	 * handlerTwo, not handlerNext, so it drives the countdown and leaves the profile untouched.
	 */
	void GetCode(final String strPhone)
	{
		new Thread(new Runnable()
		{	
			@Override
			public void run()
			{
				String strRet = EditAccountCodeJsonNode.Request(PersonalMessageNextActivity.this, strPhone);
				Message message =new Message();
				message.what = 0;
				message.obj = strRet;			
				handlerTwo.sendMessage(message);
			}
		}).start();
	}

	
	//手机号验证码     //获取手机验证码
	@SuppressLint("HandlerLeak")
	Handler handlerTwo = new Handler()
	{
		// Handles the code-request reply on the main thread. Errcode 0 hides the loading
		// indicator, keeps the returned code in mstrCode and starts the countdown. Errcodes 1 and
		// 2 hide it and show a message, and 11 hides it and opens the popup from
		// ToastUtil.initPopupLogion.
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			mYanNode = new EditAccountCodeJsonNode();
			// A null response shows the network-error toast and closes the loading indicator.
			if(msg.obj == null)
			{
				ToastUtil.offRefresh();
				Toast.makeText(PersonalMessageNextActivity.this, "网络异常！", Toast.LENGTH_SHORT).show(); 
			}
			if(mYanNode.DecodeJson((String)msg.obj))
			{
				if(mYanNode.mEditAccountCodeJsonInfo.miErrcode == 0)
				{
					ToastUtil.offRefresh();
					mstrCode = mYanNode.mEditAccountCodeJsonInfo.mstrCode;
					// Resetting to 60 before the first one-second delayed tick makes 59 the first
					// number the button shows.
					mIseconds = 60;
					handler.sendEmptyMessageDelayed(0, 1000);
				}
				else if(1 == mYanNode.mEditAccountCodeJsonInfo.miErrcode)
				{
					ToastUtil.offRefresh();
					Toast.makeText(PersonalMessageNextActivity.this, "请重新发送验证请求！", Toast.LENGTH_SHORT).show(); 
				}
				else if(2 == mYanNode.mEditAccountCodeJsonInfo.miErrcode)
				{
					ToastUtil.offRefresh();
					Toast.makeText(PersonalMessageNextActivity.this, "手机号已被注册！", Toast.LENGTH_SHORT).show(); 
				} 
				else if(11 == mYanNode.mEditAccountCodeJsonInfo.miErrcode)   //异地登陆
				{	
					ToastUtil.offRefresh();
					ToastUtil.initPopupLogion(PersonalMessageNextActivity.this);	
				}
			}	
		}
	};
	//提交个人信息后的回调函数
	Handler handlerNext = new Handler()
	{
		// Runs on the main thread for every Commit* reply. It first re-attaches clickListener to
		// tv_right, undoing the detach the commit methods do before sending, so the submit button
		// works again whatever the reply is. On errcode 0 it copies the captured value into the
		// cached login info and leaves the page; errcodes 1, 2, 3 and 11 show their message and
		// stay.
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			CommitMessageNode mCommitMessageNode = new CommitMessageNode();
			findViewById(R.id.tv_right).setOnClickListener(clickListener);
			if(msg.obj == null)
			{
				Toast.makeText(PersonalMessageNextActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
			}
			if(!mCommitMessageNode.DecodeJson((String)msg.obj))
			{
				Toast.makeText(PersonalMessageNextActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
			}
			else
			{
				 if (mCommitMessageNode.mCommitMessageInfo.miErrcode == 0)
				 {
					GlobApplication App = (GlobApplication)getApplicationContext();
					UserLoginNode.LoginInfo info = App.GetLoginInfo();
					// Only the branch matching mstrSetInfo changes info, and each branch clears
					// mstrSetInfo, so a later reply with no pending field matches none of them.
					if ("nichview".equals(mstrSetInfo))
					{
						info.strNickName = mstrNich;
						mstrSetInfo = "";
					}
					else if("emailview".equals(mstrSetInfo))
					{
						info.strEmail = mstrEmail;
						mstrSetInfo = "";
					}
					else if("jobview".equals(mstrSetInfo))
					{
						info.strJob = mstrJob;
						mstrSetInfo = "";
					}
					else if("acountlogin".equals(mstrSetInfo))
					{
						// "acountlogin" is set by sure_changetwo; the number stored here is the
						// one read when the code was requested.
						info.strAccount = mstrUserPhone;
						mstrSetInfo = "";
					}
					else if("sexview".equals(mstrSetInfo))
					{
						info.strSex = mstrSex;
						mstrSetInfo = "";
					}
					else if("marryview".equals(mstrSetInfo))
					{
						info.strMarry = mstrMarry;
						mstrSetInfo = "";
					}
					else if("zinvview".equals(mstrSetInfo))
					{
						info.strChildren = mstrZinv;
						mstrSetInfo = "";
					}
					else if("xingzuoview".equals(mstrSetInfo))
					{
						// The sign is stored as its numeric tag string, for example "3" for the
						// third grid entry.
						info.strXingz = mstrValue;
						mstrSetInfo = "";
					}
					else if("hobbyview".equals(mstrSetInfo))
					{
						info.strHobby = mstrRet;
						mstrSetInfo = "";
					}
					else if("birthdayview".equals(mstrSetInfo))
					{
						info.strBirthday = mstrBirthday;
						mstrSetInfo = "";
					}
					// Writes the updated info back to the application so other screens that read
					// GetLoginInfo see the new value.
					App.SetLoginInfo(info);

					ToastUtil.offRefresh();
					// True only after a phone change; the user is sent to log in again with the
					// new number.
					if(mbIsLogion )
					{
						Toast.makeText(PersonalMessageNextActivity.this, "修改成功，请使用新的手机号码重新登录！", Toast.LENGTH_SHORT).show();												
						Intent intent = new Intent(PersonalMessageNextActivity.this,LoginActivity.class);
						startActivity(intent);										
						mbIsLogion = false;
						finish();
					}				
					else
					{
						// A non-zero score is added to the success toast. For example, a score of
						// 5 appends a note that 5 points were gained; 0 shows the plain success
						// text.
						int scoreNumber = mCommitMessageNode.mCommitMessageInfo.miScore;
						if(scoreNumber == 0)
						{
							Toast.makeText(PersonalMessageNextActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(PersonalMessageNextActivity.this, "修改成功！"+"您增加了"+ scoreNumber+"个积分", Toast.LENGTH_SHORT).show();
						}		
						Intent intent = new Intent(PersonalMessageNextActivity.this,PersonalMessageActivity.class);
						startActivity(intent);
						finish();
					}
							  
				} 
				else if (1 == mCommitMessageNode.mCommitMessageInfo.miErrcode)
				{
					Toast.makeText(PersonalMessageNextActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
				}
				else if (2 == mCommitMessageNode.mCommitMessageInfo.miErrcode)
				{
					// Errcode 2 means a conflict. For the nickname it shows the name-taken
					// message; for anything else it shows the phone-already-registered message.
					if ("nichview".equals(mstrSetInfo))
					{
						Toast.makeText(PersonalMessageNextActivity.this, "用户名被占用！", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(PersonalMessageNextActivity.this, "手机号已被注册！", Toast.LENGTH_SHORT).show();
					}	
					ToastUtil.offRefresh();															
				}	
				else if (3 == mCommitMessageNode.mCommitMessageInfo.miErrcode)
				{
					// Errcode 3 comes only from the phone change, where the server rejects the
					// typed verification code.
					Toast.makeText(PersonalMessageNextActivity.this, "验证码不匹配！", Toast.LENGTH_SHORT).show();	
					ToastUtil.offRefresh();
				}
				else if(11 == mCommitMessageNode.mCommitMessageInfo.miErrcode)
				{
					ToastUtil.offRefresh();
					ToastUtil.initPopupLogion(PersonalMessageNextActivity.this);	//异地登录弹窗
				}					   
			}
		}
	};

	/**
	 * One listener for every control registered in initView, chosen by view id. Row taps only move
	 * check marks between two views; the commit methods later read those visibilities back as the
	 * chosen value.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			GlobApplication App = (GlobApplication)getApplicationContext();
			Intent intent = null;
			switch (v.getId())
			{
				case R.id.img_back:
					intent = new Intent(PersonalMessageNextActivity.this,PersonalMessageActivity.class);
					startActivity(intent);
					finish();
					break;
				case R.id.iv_nichqingchu://昵称清楚
					((EditText) findViewById(R.id.et_nich)).setText("");
					break;
				case R.id.iv_emailqingchu://邮箱清除
					((EditText) findViewById(R.id.et_email)).setText("");
					break;
				case R.id.iv_jobqingchu://职位清除
					((EditText) findViewById(R.id.et_job)).setText("");
					break;
				case R.id.rl_sexnext:  //选择男的时候
					findViewById(R.id.iv_sexsure).setVisibility(View.VISIBLE);
					// The marks are hidden here with GONE, while initView uses INVISIBLE. The
					// commit methods only test for VISIBLE, so either way the mark counts as
					// cleared.
					findViewById(R.id.iv_sexsurettwo).setVisibility(View.GONE);
					break;
				case R.id.rl_sexnextnv://选择女的时候
					findViewById(R.id.iv_sexsure).setVisibility(View.GONE);
					findViewById(R.id.iv_sexsurettwo).setVisibility(View.VISIBLE);			
					break;
				case R.id.rl_marrynext://选择已婚
					findViewById(R.id.iv_marrysure).setVisibility(View.VISIBLE);
					findViewById(R.id.iv_marrysurettwo).setVisibility(View.GONE);
					break;
				case R.id.rl_marrynextnv://选择未婚
					findViewById(R.id.iv_marrysure).setVisibility(View.GONE);
					findViewById(R.id.iv_marrysurettwo).setVisibility(View.VISIBLE);			
					break;
				case R.id.rl_zinvnext://选择有
					findViewById(R.id.iv_zinvsure).setVisibility(View.VISIBLE);
					findViewById(R.id.iv_zinvsurettwo).setVisibility(View.GONE);
					break;
				case R.id.rl_zinvnextnv://选择没有
					findViewById(R.id.iv_zinvsure).setVisibility(View.GONE);
					findViewById(R.id.iv_zinvsurettwo).setVisibility(View.VISIBLE);			
					break;
				// Routes the submit tap by mstrVisiableView. "phoneview" has no branch because
				// tv_right is hidden in that section.
				case R.id.tv_right://提交的时候
					if("nichview".equals(mstrVisiableView))
					{
						// The keyboard is closed only before submitting the text fields: nickname,
						// email and job.
						Tools.closeImm(PersonalMessageNextActivity.this);
						commitNick();				
					}
					else if("sexview".equals(mstrVisiableView))
					{
						commitSex();
					}
					else if("emailview".equals(mstrVisiableView))
					{
						Tools.closeImm(PersonalMessageNextActivity.this);
						commitEmail();
					}	
					else if("marryview".equals(mstrVisiableView))
					{
						commitMarry();
					}
					else if("zinvview".equals(mstrVisiableView))
					{
						commitZinv();
					}
					else if("jobview".equals(mstrVisiableView))
					{
						Tools.closeImm(PersonalMessageNextActivity.this);
						commitJob();
					}
					else if("hobbyview".equals(mstrVisiableView))
					{
						commitHobby();
					}
					else if("xingzuoview".equals(mstrVisiableView))
					{	
						 commitXingzuo();
					}
					else if("birthdayview".equals(mstrVisiableView))
					{
						commitBirthday();
					}
					break;			
				case R.id.tv_codetwo:
						Tools.closeImm(PersonalMessageNextActivity.this);//关闭键盘
						// The checks run in order: empty, Utility.isMobileNO, then exactly 11
						// characters. The loading indicator is shown and the code requested only
						// when all three pass.
						mstrUserPhone  = ((EditText) findViewById(R.id.et_phonenumbertwo)).getText().toString().trim();
						if("".equals(mstrUserPhone))
						{
							Toast.makeText(PersonalMessageNextActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
						}
						else if(!Utility.isMobileNO(mstrUserPhone))
						{
							Toast.makeText(PersonalMessageNextActivity.this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
						}
						else if(mstrUserPhone.length() != 11)
						{
							Toast.makeText(PersonalMessageNextActivity.this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
						}
						else
						{
							ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, PersonalMessageNextActivity.this);
							GetCode(mstrUserPhone);
						}
						break;
				case R.id.sure_changetwo://提交修改
						Tools.closeImm(PersonalMessageNextActivity.this);
						// mstrSetInfo is set before the code is checked, so a later successful
						// reply is stored as the account number.
						mstrSetInfo = "acountlogin";
						String strYama = ((EditText) findViewById(R.id.et_yanzhmatwo)).getText().toString().trim();
						if("".equals(strYama))
						{
							Toast.makeText(PersonalMessageNextActivity.this, "请输入验证码！", Toast.LENGTH_SHORT).show();
						}
						else if(strYama.length() == 6)
						{
							ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, PersonalMessageNextActivity.this);

							// Set before the request starts so that handlerNext sends the user to
							// LoginActivity on success.
							mbIsLogion= true;
							ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo,PersonalMessageNextActivity.this);
							// Sends mstrUserPhone from the last tv_codetwo tap, not the current
							// text of the phone field.
							CommitPhone(mstrUserPhone,App.GetLoginInfo().strID,strYama);
							
						}
						else
						{
							Toast.makeText(PersonalMessageNextActivity.this, "请输入6位有效验证码！", Toast.LENGTH_SHORT).show();
						}
						break;		
				case R.id.cancel_changetwo://取消
						Tools.closeImm(PersonalMessageNextActivity.this);
						// Cancelling returns to PersonalMessageActivity and finishes this page,
						// the same way the back icon does.
						intent = new Intent(PersonalMessageNextActivity.this,PersonalMessageActivity.class);
						startActivity(intent);
						finish();
						break;	
				default:
					break;
			}
		}
	};
    
	/**提交昵称   */
	void commitNick()
	{
		// Checks the trimmed nickname in this order: any forbidden symbol, then empty, then longer
		// than 8 characters. Example: "ab#" fails the first check and "abcdefghi" (9 characters)
		// fails the last. Only a name that passes all three is sent.
		GlobApplication App = (GlobApplication)getApplicationContext();
		mstrSetInfo = "nichview";
		mstrNich = ((EditText) findViewById(R.id.et_nich)).getText().toString().trim();
		// The character class covers ASCII and full-width punctuation. The ASCII hyphen, the
		// underscore and the space are not in it, so names containing them pass this check.
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"; 
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(mstrNich);
		if(m.find())
		{
			Toast.makeText(PersonalMessageNextActivity.this, "昵称只能用数字,字母或汉字,不能使用特殊符号！", Toast.LENGTH_SHORT).show();
		}
		else if("".equals(mstrNich))
		{
			Toast.makeText(PersonalMessageNextActivity.this, "请输入昵称！", Toast.LENGTH_SHORT).show();
		}
		else if(mstrNich.length()  > 8)
		{
			Toast.makeText(PersonalMessageNextActivity.this, "您的昵称过长！", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Detaching the submit listener ignores further taps while the request runs;
			// handlerNext attaches it again when the reply arrives.
			findViewById(R.id.tv_right).setOnClickListener(null);
			ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, PersonalMessageNextActivity.this);
			CommitNickName(App.GetLoginInfo().strID,mstrNich);
		}	
	}

	/**提交性别   */
	void commitSex()
	{
		GlobApplication App = (GlobApplication)getApplicationContext();
		mstrSetInfo = "sexview";
		// The chosen sex comes from which check mark is visible: iv_sexsure gives "0" and
		// iv_sexsurettwo gives "1". With neither visible, a toast asks for a choice and nothing is
		// sent.
		if(findViewById(R.id.iv_sexsure).getVisibility() == View.VISIBLE)
		{
			mstrSex ="0";
		}
		else if(findViewById(R.id.iv_sexsurettwo).getVisibility() == View.VISIBLE)
		{
			mstrSex="1";
		}
		else
		{
			Toast.makeText(PersonalMessageNextActivity.this, "请选择性别！", Toast.LENGTH_SHORT).show();
			return;
		}
		findViewById(R.id.tv_right).setOnClickListener(null);
		ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, PersonalMessageNextActivity.this);
		CommitSex(App.GetLoginInfo().strID,mstrSex);
	}

	/**提交邮箱   */
	void commitEmail()
	{
		 GlobApplication App = (GlobApplication)getApplicationContext();
		 mstrSetInfo = "emailview";
		 mstrEmail = ((EditText) findViewById(R.id.et_email)).getText().toString().trim();
		 Pattern p=Pattern.compile("^([a-zA-Z0-9]*[-_]?[a-zA-Z0-9]+)*@([a-zA-Z0-9]*[-_]?[a-zA-Z0-9]+)+[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$"); 
		 Matcher m=p.matcher(mstrEmail);
		 boolean bflag = m.matches();
		 // Emptiness is checked before the pattern result so that a blank field gets its own
		 // message.
		 if("".equals(mstrEmail))
		 {
			 Toast.makeText(PersonalMessageNextActivity.this, "请输入邮箱地址！", Toast.LENGTH_SHORT).show();
		 }
		 else if(bflag)
		 {
			findViewById(R.id.tv_right).setOnClickListener(null);
			ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, PersonalMessageNextActivity.this);
			CommitEmail(App.GetLoginInfo().strID,mstrEmail);
		 }
		 else
		 {
			 Toast.makeText(PersonalMessageNextActivity.this, "邮箱格式有误！", Toast.LENGTH_SHORT).show();
		 }
	}

	/**   提交星座  */
	void commitXingzuo()
	{
		 GlobApplication App = (GlobApplication)getApplicationContext();
		 mstrSetInfo = "xingzuoview";
		 // mAdapter here is the single-choice sign adapter from OnSelectXingZuo, so the list holds
		 // zero or one item.
		 List<GridViewAdapter.AdapterItem> xingzuoList = mAdapter.GetSelItems();
		 if(xingzuoList.size() == 0)
		 {
			 Toast.makeText(PersonalMessageNextActivity.this, "请选择星座！", Toast.LENGTH_SHORT).show();
		 }
		 else
		 {
			 findViewById(R.id.tv_right).setOnClickListener(null);
			 ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, PersonalMessageNextActivity.this);
			 // The tag was set as a String ("1" to "12") in OnSelectXingZuo, which makes this cast
			 // valid.
			 mstrValue = (String) xingzuoList.get(0).tag;
			CommitXingZuo(App.GetLoginInfo().strID,mstrValue);
		 }	
	}

	/**      提交婚否  */
	void commitMarry()
	{
		GlobApplication App = (GlobApplication)getApplicationContext();
		mstrSetInfo = "marryview";
		// Same visibility-to-code approach as commitSex: iv_marrysure gives "1" and
		// iv_marrysurettwo gives "2".
		if(findViewById(R.id.iv_marrysure).getVisibility() == View.VISIBLE)
		{
			mstrMarry ="1";
		}
		else if(findViewById(R.id.iv_marrysurettwo).getVisibility() == View.VISIBLE)
		{
			mstrMarry="2";
		}
		else
		{
			Toast.makeText(PersonalMessageNextActivity.this, "请选择婚否！", Toast.LENGTH_SHORT).show();
			return;
		}
		findViewById(R.id.tv_right).setOnClickListener(null);
		ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, PersonalMessageNextActivity.this);
		CommitMarry(App.GetLoginInfo().strID,mstrMarry);
	}

	/**提交子女  */
	void commitZinv()
	{
		GlobApplication App = (GlobApplication)getApplicationContext();
		mstrSetInfo = "zinvview";
		// The two literal strings chosen here are stored unchanged in strChildren on success, and
		// initView compares against the same "无".
		if(findViewById(R.id.iv_zinvsure).getVisibility() == View.VISIBLE)
		{
			mstrZinv ="有";
		}
		else if(findViewById(R.id.iv_zinvsurettwo).getVisibility() == View.VISIBLE)
		{
			mstrZinv="无";
		}
		else
		{
			Toast.makeText(PersonalMessageNextActivity.this, "请选择子女！", Toast.LENGTH_SHORT).show();
			return;
		}
		findViewById(R.id.tv_right).setOnClickListener(null);
		ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, PersonalMessageNextActivity.this);
		CommitChilren(App.GetLoginInfo().strID,mstrZinv);
	}

	/**提交职业  */
	void commitJob()
	{
		 GlobApplication App = (GlobApplication)getApplicationContext();
		 mstrSetInfo = "jobview";
		 mstrJob = ((EditText) findViewById(R.id.et_job)).getText().toString().trim();
		 // Only emptiness is checked; the job text has no length or character rule.
		 if("".equals(mstrJob))
		 {
			Toast.makeText(PersonalMessageNextActivity.this, "请输入职业！", Toast.LENGTH_SHORT).show();
		 }
		 else
		 {
			 findViewById(R.id.tv_right).setOnClickListener(null);
			 ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, PersonalMessageNextActivity.this);
			 CommitJob(App.GetLoginInfo().strID,mstrJob);
		 }
	}
	
	//提交爱好
	void commitHobby()
	{
		 GlobApplication App = (GlobApplication)getApplicationContext();
		 mstrSetInfo = "hobbyview";
		 List<GridViewAdapter.AdapterItem> hobbyList = mAdapter.GetSelItems();
		 if (hobbyList.size() == 0)
			{
				Toast.makeText(PersonalMessageNextActivity.this, "请选择爱好！", Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Joins the selected titles in grid order, not in tap order. Example: selecting
				// the first and third hobbies gives "T1,T3,", and the trailing comma is then
				// removed to give "T1,T3".
				mstrRet = "";
				for (int i = 0; i < hobbyList.size(); i++)
				{
						mstrRet += String.format("%s,", hobbyList.get(i).strTitle);
				 }
				if(mstrRet.length()>0) {
					// Drops the final comma added by the loop.
					mstrRet = mstrRet.substring(0, mstrRet.length()-1);
				}
				findViewById(R.id.tv_right).setOnClickListener(null);
				ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, PersonalMessageNextActivity.this);
				CommitHobby(App.GetLoginInfo().strID,mstrRet);			
			}
	
	}
	
	//提交生日
	void commitBirthday()
	{
		GlobApplication App = (GlobApplication)getApplicationContext();
		 mstrSetInfo = "birthdayview";
		 // The text is the cached birthday, an empty string, or the date the picker produced in
		 // initView.
		 mstrBirthday = ((TextView) findViewById(R.id.tv_birthday)).getText().toString().trim();

		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		 try
		 {
			// Formatting today and parsing it back drops the time of day, so a birthday equal to
			// today passes the <= check.
			Date curDate = sdf.parse(sdf.format(new Date()));			 
			// Empty or unparseable text makes parse throw, which is handled by the catch below
			// instead of being sent.
			if (sdf.parse(mstrBirthday).getTime() <= curDate.getTime())
			{															
				findViewById(R.id.tv_right).setOnClickListener(null);
				ToastUtil.refreshText(R.layout.loading, R.drawable.loadingtwo, PersonalMessageNextActivity.this);
				CommitBirthday(App.GetLoginInfo().strID, mstrBirthday);				
			}		 
			else
			{
				Toast.makeText(PersonalMessageNextActivity.this, "请重新选择生日！", Toast.LENGTH_SHORT).show();				
			}			 
		 }
		 catch( ParseException e)
		 {
			 Toast.makeText(PersonalMessageNextActivity.this, "生日选择出錯！", Toast.LENGTH_SHORT).show();
		 }
	}

	//按键监听  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{ 
			// The back key opens PersonalMessageActivity and finishes this page. Every key returns
			// false without calling super, so this override never reports a key as handled.
			Intent intent;
	        if (keyCode == KeyEvent.KEYCODE_BACK)
	        {//这里对返回按键进行重写判断
	        	intent = new Intent(PersonalMessageNextActivity.this,PersonalMessageActivity.class);
				startActivity(intent);
				finish();
			}
			return false;
	}
	
	/**
	 * A receiver for code broadcasts and its lazily built filter, paired in onResume and onPause.
	 */
	BroadcastReceiver mReciver = null;
	IntentFilter mIntentFilter = null;
	
	@Override
	protected void onResume()
	{
		// A new receiver is made and registered on each resume and unregistered on pause, so
		// broadcasts fill the code field only while this page is in the foreground.
		super.onResume();
		mReciver = new ServiceMsgReciver();
		registerReceiver(mReciver, getIntentFilter());
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		unregisterReceiver(mReciver);
	}
	
	/**
	 * Copies the broadcast's "value" extra into the verification-code field, so the user does not
	 * have to type it.
	 */
	public class ServiceMsgReciver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String strValue = intent.getStringExtra("value");
			((EditText) findViewById(R.id.et_yanzhmatwo)).setText(strValue);
		}
	}
	/**
	 * Builds the filter once and reuses it on every later resume; the action must match the one
	 * the sender broadcasts.
	 */
	private IntentFilter getIntentFilter()
	{
		if(mIntentFilter == null)
		{
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("org.crazyit.action.SMSCODE_BROADCAST");
		}
		return mIntentFilter;
	}
	
	
	/**
	 * Grid adapter whose selection state lives in each AdapterItem. ChangeItem changes the state,
	 * GetSelItems reads it, and SetItemInfo draws it.
	 */
	public class GridViewAdapter extends BaseAdapter
	{
		// 适配器中的数据集，保存GridView中的每个Item的数据
		List<AdapterItem> mItemList = new LinkedList<AdapterItem>();
		/**
		 * Defaults to multi-select; only OnSelectXingZuo switches it off.
		 */
		boolean mIsMult = true;		// 是否可以多选
		
		/**Item中保存的数据 */
		public class AdapterItem
		{
			public String strTitle;	// item的标题
			public boolean isSelected;	// item的选中状态
			/**
			 * Set only by the three-argument constructor, so hobby items leave it null.
			 */
			public Object tag;
			
			public AdapterItem(String strTitle, boolean isSelected)
			{
				this.strTitle = strTitle;
				this.isSelected = isSelected;
			}
			
			public AdapterItem(String strTitle, boolean isSelected, Object tag)
			{
				this.strTitle = strTitle;
				this.isSelected = isSelected;
				this.tag = tag;
			}
		}
		@Override
		public int getCount()
		{
			return mItemList.size();
		}
		@Override
		public AdapterItem getItem(int position)
		{
			return mItemList.get(position);
		}
		@Override
		public long getItemId(int position)
		{
			// The row position doubles as the id.
			return position;
		}
		/**添加每行的数据  */
		public void AddItems(List<AdapterItem> ItemList)
		{
			// Clearing first makes AddItems replace the contents rather than add to them.
			RemoveAll();
			mItemList.addAll(ItemList);
			notifyDataSetChanged();
		}
		/**获取选中的Item  */
		public List<AdapterItem> GetSelItems()
		{
			// Returns a new list of the selected items in list order, empty if none are selected;
			// commitHobby and commitXingzuo check its size.
			List<AdapterItem> itemList = new LinkedList<AdapterItem>();
			for (int i = 0; i < mItemList.size(); i ++)
			{
				AdapterItem item =mItemList.get(i);
				if(item.isSelected)
				{
					itemList.add(item);
				}
			}
			return itemList;
		}
		
		/**当按下GridView中的某个Item是，切换该Item的选中状态  */
		public void ChangeItem(int iPosition)
		{
			// In multi mode a tap flips only the tapped item. In single mode the tapped item
			// becomes selected and all others are cleared. Example: tapping position 2 twice
			// leaves it selected in single mode but clears it in multi mode.
			if(mIsMult)
			{
					AdapterItem item = mItemList.get(iPosition);
					if(item.isSelected)
					{
						item.isSelected = false;
					}
					else
					{
						item.isSelected = true;
					}
			}
			else
			{
				for (int i = 0; i < mItemList.size(); i++)
				{
					AdapterItem item = mItemList.get(i);
					if(i == iPosition)
					{
						item.isSelected = true;
					}
					else
					{
						item.isSelected = false;
					}
				}
			}
			// Redraws the grid so SetItemInfo shows the new selection.
			notifyDataSetChanged();	
		}
		
		public void RemoveAll()
		{
			mItemList.clear();
		}
		/**设置否可以多选   */
		public void SetMultSelect(boolean isMult)
		{
			mIsMult = isMult;
		}
					  
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses recycled rows; a new row is inflated without a parent.
			if(convertView == null)
			{
				convertView = LayoutInflater.from(PersonalMessageNextActivity.this).inflate(R.layout.item_personalmessagenext_item, null);
			}
			SetItemInfo(position, convertView);
			return convertView;
		}

		/**
		 * Selected items get the hobbypicr background with opaque white text; the rest get
		 * hobbypicw with opaque gray 0xff9b9b9b (ARGB).
		 */
		void SetItemInfo(int position, View convertView)
		{
			AdapterItem item = mItemList.get(position);
			((TextView)(convertView.findViewById(R.id.tv_text))).setText(item.strTitle);
			if(item.isSelected)
			{
				convertView.findViewById(R.id.tv_text).setBackgroundResource(R.drawable.hobbypicr);
				((TextView)(convertView.findViewById(R.id.tv_text))).setTextColor(0xffffffff);
			}
			else
			{
				convertView.findViewById(R.id.tv_text).setBackgroundResource(R.drawable.hobbypicw);
				((TextView)(convertView.findViewById(R.id.tv_text))).setTextColor(0xff9b9b9b);
			}
		}
		
	}
}
