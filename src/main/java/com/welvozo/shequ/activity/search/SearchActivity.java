/*
 * Runs a search screen: a submitted query, typed or tapped from history, is saved to a
 * comma-separated history in SharedPreferences and then drives two chained background requests.
 * RequestShanPin runs first and its result reaches mHandle as SHANGPIN; the handler then starts
 * Request, whose TIEZI_SHAI_PALY result fills the SearchAdapter list. Worker threads only fetch
 * raw strings, and all view changes happen in mHandle on the main thread. A global-layout listener
 * infers whether the soft keyboard is open and switches between the history grid (rlview) and the
 * result list; Jude turns that inference off after the history is cleared. onActivityResult copies
 * counts and comments returned by other screens into matching adapter rows.
 */
package com.welvozo.shequ.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.PopuGridAdapter;
import com.welvozo.shequ.adapter.SearchAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.AutoCompleteEditText;
import com.welvozo.shequ.node.SearchNode;

public class SearchActivity extends BaseActivity implements View.OnClickListener, PopuGridAdapter.PopuOnClickListener {
    /**
     * Request codes matched in onActivityResult here and in SearchXiangXiActivity. The four plain
     * codes update a row with a true flag and a fixed string, and the _CONTENT codes pass false
     * with the returned "Comment" extra.
     */
    public final static int CANYU_REQUESTCODE  = 9;
    public final static int TIEZI_REQUESTCODE = 10;
    public final static int SHAI_REQUESTCODE = 11;
    public final static int PLAY_REQUESTCODE =12;


    public final static int TIEZI_CONTENT_REQUESTCODE = 20;
    public final static int SHAI_CONTENT_REQUESTCODE = 21;
    public final static int PLAY_CONTENT_REQUESTCODE = 22;

    /**
     * When true, onGlobalLayout uses a fixed height difference of 10, so the keyboard-open branch
     * never runs. It is set true after the history is cleared and false again when a query is
     * submitted from the keyboard.
     */
    boolean Jude = false;
    String[] mHistoryArr;
    /**
     * Maximum number of history entries shown; getSearchData keeps only the newest len of them.
     */
    int len = 12;
    /**
     * Last submitted query. mHandle reads it when a message arrives, not when the request began,
     * both to start the second request and to label the results.
     */
    String mSearchStr = null;
    /**
     * Shared across searches. The TIEZI_SHAI_PALY failure branch shows whatever mSearchList still
     * holds from an earlier decode.
     */
    SearchNode mSearchNode = new SearchNode();
    AutoCompleteEditText mSearch;
    ListView mListView;
    SearchAdapter mAdapter;
    /**
     * Message codes that tell mHandle which of the two chained requests a response belongs to.
     */
    static final int SHANGPIN = 0;
    static final int TIEZI_SHAI_PALY = 1;

    /**
     * Kept and reused so a new message replaces the text of the current toast instead of queuing
     * another one.
     */
    Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seaech);
        initCorller();

    }

    /**
     * initView must run first, because setOnClick and clickListenerKey use mSearch and mListView.
     * setOnClick also loads the saved history.
     */
    private void initCorller() {
        initView();
        setOnClick();
        clickListenerKey();

    }

    private void clickListenerKey() {
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Fires on the IME search action or on an Enter key event. For IME actions event
                // can be null, hence the null check. Returning false lets the default editor
                // handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    // isEmpty sees the untrimmed text, so input of only spaces passes here, trims
                    // to "" and is caught by the check below.
                    if (!TextUtils.isEmpty(mSearch.getText())) {
                        mSearchStr = mSearch.getText().toString().trim();

                        // Hides the history grid so the progress view and results are not covered.
                        findViewById(R.id.rlview).setVisibility(View.INVISIBLE);

                        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus()
                                .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        findViewById(R.id.search_progressview).setVisibility(View.VISIBLE);
                        // Re-enables keyboard detection in the layout listener, which clearing the
                        // history had turned off.
                        Jude = false;
                        System.out.println("---------Jude----------onEditorAction" + Jude);
                        if (mSearchStr.equals("")) {//通知用户输入
                            showToast("请输入商品名/帖子名...");
                        } else {
                            // The query is saved before the request starts, so it appears in
                            // history whatever the request returns.
                            writeSearchData(mSearchStr);//所有的数据存储起来
                            RequestShanPin(mSearchStr);
                        }
                        handled = true;
                    } else {
                        showToast("请输入商品名/帖子名...");
                        handled = true;
                    }
                }
                return handled;
            }
        });
    }

    /**
     * First request of the chain. It runs off the main thread and posts the raw response string to
     * mHandle with what = SHANGPIN.
     */
    void RequestShanPin(final String strContent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strRequest = SearchNode.RequestShangPin(SearchActivity.this, strContent);
                Message message = new Message();
                message.what = SHANGPIN;
                message.obj = strRequest;
                mHandle.sendMessage(message);
            }
        }).start();
    }

    /**
     * Second request of the chain. It adds the user ID from the application's login info and posts
     * the response as TIEZI_SHAI_PALY.
     */
    void Request(final String strContent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                String strRequest = SearchNode.Request(SearchActivity.this, strContent,
                        App.GetLoginInfo().strID);
                Message message = new Message();
                message.what = TIEZI_SHAI_PALY;
                message.obj = strRequest;
                mHandle.sendMessage(message);
            }
        }).start();
    }





    /**
     * Created in a field initializer on the main thread, so handleMessage runs there. A message
     * whose obj is null is ignored, so a null SHANGPIN response never starts the second request.
     */
    Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                switch (msg.what) {
                    case SHANGPIN: {
                        // Both branches call Request, so the second request runs whether or not
                        // DecodeJsonShangpin succeeds.
                        if (mSearchNode.DecodeJsonShangpin((String) msg.obj)) {
                            Request(mSearchStr);
                        } else {
                            Request(mSearchStr);
                        }
                    }
                        break;
                    case TIEZI_SHAI_PALY: {
                        // On success the adapter's rows are replaced with the decoded list, the
                        // query is passed to AddSearchMesg, and search_toast is shown only when
                        // the list is empty.
                        if (mSearchNode.DecodeJson((String) msg.obj)) {
                            mAdapter.RemoveAll();
                            mAdapter.AddAllList(mSearchNode.mSearchList);
                            findViewById(R.id.search_progressview).setVisibility(View.GONE);
                            mAdapter.AddSearchMesg(mSearchStr);
                            mAdapter.notifyDataSetChanged();

                            if (mSearchNode.mSearchList.size() == 0) {
                                findViewById(R.id.search_toast).setVisibility(View.VISIBLE);

                            } else {
                                findViewById(R.id.search_toast).setVisibility(View.GONE);
                            }
                        } else {
                            // On decode failure the view is driven by mSearchList as it stands:
                            // empty shows search_toast, otherwise those rows are shown again.
                            if (mSearchNode.mSearchList.size() == 0) {
                                findViewById(R.id.search_progressview).setVisibility(View.GONE);
                                findViewById(R.id.search_toast).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.search_toast).setVisibility(View.GONE);
                                mAdapter.RemoveAll();
                                mAdapter.AddAllList(mSearchNode.mSearchList);
                                findViewById(R.id.search_progressview).setVisibility(View.GONE);
                                mAdapter.AddSearchMesg(mSearchStr);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                        break;
                }
            }
        }
    };

    /**
     * Reads the history and keeps the newest len entries. With 15 stored entries, copying starts
     * at index 15 - 12 = 3. An empty stored string splits to [""], which PopupMenu treats as no
     * history. The trailing comma adds no empty entry, because String.split drops trailing empty
     * strings.
     */
    private void getSearchData() {
        SharedPreferences search_data = getSharedPreferences("search_history", Context.MODE_PRIVATE);
        String search_history = search_data.getString("history", "");

        mHistoryArr = search_history.split(",");

        if (mHistoryArr.length > len) {
            String newArrays[] = new String[len];
            System.arraycopy(mHistoryArr, mHistoryArr.length - len, newArrays, 0, len);
            System.out.println("newArrays" + newArrays);
            PopupMenu(newArrays);
        } else {
            PopupMenu(mHistoryArr);
        }
    }

    /**
     * Appends text plus a trailing comma to the stored history, so entries stay in first-use
     * order.
     */
    protected void writeSearchData(String text) {

        SharedPreferences mysp = getSharedPreferences("search_history", Context.MODE_PRIVATE);
        String old_text = mysp.getString("history", "");//读取原始内容
        StringBuilder builder = new StringBuilder(old_text);//构建一个StringBuilder对象
        builder.append(text + ",");//在原来的基础上添加种新内容

        // Writes only when text + "," is not already in the history, so a repeated query such as
        // "cat" is not appended a second time. commit saves synchronously.
        if (!old_text.contains(text + ",")) {
            SharedPreferences.Editor myeditor = mysp.edit();//获取编辑器
            myeditor.putString("history", builder.toString());
            myeditor.commit();//提交修改
        }
    }

    private void initView() {

        mSearch = (AutoCompleteEditText) findViewById(R.id.search_edit);
        mListView = (ListView) findViewById(R.id.list_search_data);

        mAdapter = new SearchAdapter(this);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void setOnClick() {
        findViewById(R.id.search_back).setOnClickListener(this);

        // The keyboard check compares this view's height with its root view's height.
        final View activityRootView = findViewById(R.id.activityRoot);

        //加载历史数据
        getSearchData();

        // Runs on every layout pass. i counts consecutive passes judged keyboard-open, so the
        // history reload and the hiding of the list happen only on the first such pass.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int i = 0;

            @Override
            public void onGlobalLayout() {

                int heightDiff = 0;

                if (!Jude) {
                    // Height taken by the keyboard and system chrome. For example, a root height
                    // of 1920 and an activityRoot height of 1100 give 820, which is over 100 and
                    // so counts as open.
                    heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                } else {
                    heightDiff = 10;
                }
                System.out.println("---------Jude----------onGlobalLayout" + Jude);

                // if更高度超过100个像素，判断为软键盘显示 否则为关闭
                if (heightDiff > 100) {
                    if (i == 0) {
                        getSearchData();
                        System.out.println("--------------->i" + i);
                        mListView.setVisibility(View.GONE);
                        findViewById(R.id.search_progressview).setVisibility(View.GONE);
                        findViewById(R.id.search_toast).setVisibility(View.GONE);
                    }
                    i++;
                    System.out.println("--------------->i" + i);
                } else {
                    // Judged closed: reset the counter so the next opening reloads history, then
                    // hide the grid and show the results.
                    i = 0;
                    findViewById(R.id.rlview).setVisibility(View.INVISIBLE);
                    mListView.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                finish();
                break;

            // Clear button under the history grid. It removes every key in "search_history", then
            // getSearchData finds an empty string and hides the grid.
            case R.id.popu_bottom:
                SharedPreferences sp = getSharedPreferences("search_history", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.commit();

                getSearchData();
                showToast("清除成功。。");
                mListView.setVisibility(View.GONE);
                // Makes later layout passes take the closed branch until the next query is
                // submitted from the keyboard.
                Jude = true;
                System.out.println("---------Jude----------popu_bottom" + Jude);
                break;
        }
    }

    private void showToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    /**
     * Shows the history grid only when there is at least one non-empty entry. This activity is
     * both the grid's item listener (PopuSelctItem) and the clear button's click listener.
     */
    @SuppressLint("NewApi")
    private void PopupMenu(String[] title) {
        if (title.length == 0 || title == null || title[0].equals("")) {
            findViewById(R.id.rlview).setVisibility(View.INVISIBLE);
        } else {
            // The progress view shown here is hidden again by the layout listener right after it
            // calls getSearchData.
            findViewById(R.id.search_progressview).setVisibility(View.VISIBLE);
            findViewById(R.id.rlview).setVisibility(View.VISIBLE);

            findViewById(R.id.popu_bottom).setOnClickListener(this);

            PopuGridAdapter mSearchAdpter = null;
            mSearchAdpter = new PopuGridAdapter(title, this);
            GridView mGridview = (GridView) findViewById(R.id.popu_list);
            mGridview.setAdapter(mSearchAdpter);
            mSearchAdpter.setOnClickListener(this);
        }
    }

    /**
     * A tapped history entry becomes the query and goes straight to the first request. Nothing is
     * written back to the history, which already contains it, and Jude is not reset.
     */
    @Override
    public void PopuSelctItem(String Title) {
        mSearch.setText(Title);
        mSearchStr = Title;

        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(this.getCurrentFocus()
                .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        findViewById(R.id.search_progressview).setVisibility(View.VISIBLE);

        RequestShanPin(Title);
    }
    /**
     * Hides the keyboard, then applies returned extras to the adapter row with the same ID.
     * resultCode is not checked, and an intent without extras changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(this.getCurrentFocus()
                .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        switch (requestCode)
		{
            case CANYU_REQUESTCODE:
			if(data != null)
			{
				Bundle bundle = data.getExtras();
				if(bundle != null)
				{
					String  strID = bundle.getString("ID");
					String	strMesg =  bundle.getString("Pcount");
                    mAdapter.AddCanYu(strID, strMesg);
				}
			}
			break;
            case TIEZI_REQUESTCODE:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String strID = bundle.getString("ID");
                        mAdapter.AddLinJuSidPunLun(strID, true, "6");
                    }
                }
                break;
            case SHAI_REQUESTCODE: {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String strID = bundle.getString("ID");
                        mAdapter.AddShaiPunLun(strID, true, "6");
                    }
                }
            }
                break;
            case PLAY_REQUESTCODE: {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String strID = bundle.getString("ID");
                        mAdapter.AddPlayPunLun(strID, true, "5");
                    }
                }
            }
                break;
            // Updates the Zan count before applying the returned comment to the same row.
            case TIEZI_CONTENT_REQUESTCODE:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String strID = bundle.getString("ID");
                        String strMesg = bundle.getString("Comment");
                        String strZan = bundle.getString("Zan");
                        mAdapter.AddZanCount(strID, false, strZan);
                        mAdapter.AddLinJuSidPunLun(strID, false, strMesg);
                    }
                }
                break;
            case SHAI_CONTENT_REQUESTCODE: {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {

                        String strID = bundle.getString("ID");
                        String strMesg = bundle.getString("Comment");
                        mAdapter.AddShaiPunLun(strID, false, strMesg);
                    }

                }
            }
            break;
            case PLAY_CONTENT_REQUESTCODE: {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String strID = bundle.getString("ID");
                        String strMesg = bundle.getString("Comment");
                        mAdapter.AddPlayPunLun(strID, false, strMesg);
                    }

                }
		}
		}

	}
}
