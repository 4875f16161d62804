/*
 * Lets the user rate an order with one to five stars and a written note, or shows the rating
 * already given. On start, a worker thread asks the server for any existing comment on order
 * mstrCode. mHandler receives the reply on the main thread and, through plgl, shows it and locks
 * the form. Star taps keep milevel between 0 and 5 and repaint the stars. Submit checks the note
 * and the rating, then sends them with Request(true). The worker sets mbBoolean before posting, so
 * the handler can tell a submission reply from the initial lookup.
 */
package com.welvozo.shequ.activity.xiyi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.AssessNode;

/**
 * 评论
 */
public class AssessActivity extends BaseActivity implements View.OnClickListener {

    TextView mTextId;
    Button mButtonPut;
    Button star1, star2, star3, star4, star5;
    EditText mSay;
    /**
     * True when the last request was a submission; the handler uses it to choose between closing
     * the screen and showing the stored comment.
     */
    private Boolean mbBoolean = false;
    /**
     * Static and shared by every instance; InitController and Request read them, so they must be
     * assigned before onCreate runs. mstrCode identifies the order in both requests, while
     * mstrCount is sent only with a submission.
     */
    public static String mstrCode, mstrCount, mstrStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_assess_xyy, "评价订单", false, true);
        InitController();
    }

    /**
     * Holds the trimmed note; set on the main thread just before Request(true), whose worker reads
     * it.
     */
    String mstrNote = null;
    /**
     * Tap counter shared by all five stars. A tap on a star that is already within the chosen
     * rating clears that star and every star after it; otherwise it lights all stars up to that
     * one.
     */
    int mii = 1;
    /**
     * Current rating from 0 to 5, where 0 means no star chosen; a submission is refused at 0, and
     * otherwise this value is sent as the level.
     */
    int milevel = 0;
    public int mistatushttp = 0;

    void InitController() {
        // Keeps the keyboard hidden when the screen opens, even though the note field is on it.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
        ((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);
        mTextId = (TextView) findViewById(R.id.text_id);
        mButtonPut = (Button) findViewById(R.id.button_put);
        star1 = (Button) findViewById(R.id.star1);
        star2 = (Button) findViewById(R.id.star2);
        star3 = (Button) findViewById(R.id.star3);
        star4 = (Button) findViewById(R.id.star4);
        star5 = (Button) findViewById(R.id.star5);
        mSay = (EditText) findViewById(R.id.say);
        mSay.addTextChangedListener(edit_say);
        mTextId.setText(mstrCode);
        mButtonPut.setOnClickListener(this);
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
        // Runs last, after every view is bound, because the reply may reach plgl, which uses those
        // views.
        Request(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Example: with milevel at 0, tapping star3 lights stars 1 to 3 and sets milevel to 3.
            // A following tap on star5 then lights stars 1 to 5 and sets milevel to 5.
            case R.id.star1:
                // Any existing rating makes a tap on star1 clear all five stars and reset the
                // rating to 0. The star2 drawable marks a lit star; start marks an unlit one.
                if (milevel >= 1) {
                    star1.setBackgroundResource(R.drawable.start);
                    star2.setBackgroundResource(R.drawable.start);
                    star3.setBackgroundResource(R.drawable.start);
                    star4.setBackgroundResource(R.drawable.start);
                    star5.setBackgroundResource(R.drawable.start);
                    milevel = 0;
                    mii++;
                } else {
                    star1.setBackgroundResource(R.drawable.star2);
                    milevel = 1;
                    mii++;
                }
                break;
            case R.id.star2:
                // Example: with milevel at 4, tapping star2 clears stars 2 to 5 and leaves milevel
                // at 1.
                if (milevel >= 2) {
                    star2.setBackgroundResource(R.drawable.start);
                    star3.setBackgroundResource(R.drawable.start);
                    star4.setBackgroundResource(R.drawable.start);
                    star5.setBackgroundResource(R.drawable.start);
                    milevel = 1;
                    mii++;
                } else {
                    star1.setBackgroundResource(R.drawable.star2);
                    star2.setBackgroundResource(R.drawable.star2);
                    milevel = 2;
                    mii++;
                }
                break;
            case R.id.star3:
                if (milevel >= 3) {
                    star3.setBackgroundResource(R.drawable.start);
                    star4.setBackgroundResource(R.drawable.start);
                    star5.setBackgroundResource(R.drawable.start);
                    milevel = 2;
                    mii++;
                } else {
                    star1.setBackgroundResource(R.drawable.star2);
                    star2.setBackgroundResource(R.drawable.star2);
                    star3.setBackgroundResource(R.drawable.star2);
                    milevel = 3;
                    mii++;
                }
                break;
            case R.id.star4:
                if (milevel >= 4) {
                    star4.setBackgroundResource(R.drawable.start);
                    star5.setBackgroundResource(R.drawable.start);
                    milevel = 3;
                    mii++;
                } else {
                    star1.setBackgroundResource(R.drawable.star2);
                    star2.setBackgroundResource(R.drawable.star2);
                    star3.setBackgroundResource(R.drawable.star2);
                    star4.setBackgroundResource(R.drawable.star2);
                    milevel = 4;
                    mii++;
                }
                break;
            case R.id.star5:
                if (milevel >= 5) {
                    star5.setBackgroundResource(R.drawable.start);
                    milevel = 4;
                    mii++;
                } else {
                    star1.setBackgroundResource(R.drawable.star2);
                    star2.setBackgroundResource(R.drawable.star2);
                    star3.setBackgroundResource(R.drawable.star2);
                    star4.setBackgroundResource(R.drawable.star2);
                    star5.setBackgroundResource(R.drawable.star2);
                    milevel = 5;
                    mii++;
                }
                break;
            case R.id.button_put:

                String note = mSay.getText().toString();
                // The note is checked before the rating, so a blank note is reported first even
                // when no star is chosen; a note of only spaces counts as blank.
                if ("".equals(note.trim())) {
                    Toast.makeText(this, "请填写评论内容！！", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (milevel == 0) {
                    Toast.makeText(this, "请选择服务星级！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (note != null) {
                    // The note is submitted with only its leading and trailing whitespace removed.
                    mstrNote = note.trim();
                    Request(true);
                }
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;

        }

    }

    public TextWatcher edit_say = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Fires only when the length after a change is exactly 200.
            if (s.length() == 200) {
                Toast.makeText(AssessActivity.this, "评价不能超过200字",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Created during construction on the main thread, so replies from the worker are handled there
     * and may touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null reply can come from a submission whose exception was caught in Request.
            if (msg.obj == null) {
                Tost("解析失败....");
            }
            AssessNode node = new AssessNode();
            if (node.DocodeJson((String) msg.obj)) {
                // After a successful submission the screen closes; after the initial lookup the
                // decoded comment goes to plgl.
                if (mbBoolean) {
                    Tost("评论成功");
                    finish();
                } else {
                    plgl(node.CommentNode);
                }
            }
        }
    };

    /**
     * Passing true submits mstrNote and milevel for the order; passing false only fetches the
     * existing comment for mstrCode. Both run on a new thread and pass the raw reply string to
     * mHandler.
     */
    public void Request(final Boolean iRequest) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                String strRequest = null;
                if (iRequest) {
                    // Any exception leaves strRequest null, but mbBoolean still becomes true, so
                    // the handler treats the reply as a submission.
                    try {
                        strRequest = AssessNode.Request(AssessActivity.this,
                                mstrCount, mstrCode, mstrNote, milevel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Set before the message is sent, so the handler reads the value for this
                    // request.
                    mbBoolean = true;
                } else {
                    mbBoolean = false;
                    strRequest = AssessNode.RequestAlready(AssessActivity.this,
                            mstrCode);
                }
                Message message = new Message();
                message.obj = strRequest;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Shows a short toast from the main thread; the handler is its only caller here.
     */
    public void Tost(String strDate) {
        Toast.makeText(this, strDate, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示已提交的评论，并禁止再次评价
     */
    void plgl(AssessNode.OrderCommentNode CommentNode) {

        // The stored comment is shown only when it has a non-empty level and a status other than
        // "0"; otherwise the form stays editable.
        if (CommentNode.strLevel != null && !CommentNode.strLevel.equals("")
                && !"0".equals(CommentNode.strStatus)) {
            mButtonPut.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.text_qin))
                    .setVisibility(View.GONE);
            // Detaching the star listeners keeps the shown rating from being changed.
            star1.setOnClickListener(null);
            star2.setOnClickListener(null);
            star3.setOnClickListener(null);
            star4.setOnClickListener(null);
            star5.setOnClickListener(null);

            // A level that does not parse leaves xx at 0, and 0 or any value above 5 lights no
            // star. Example: "4" lights stars 1 to 4.
            int xx = 0;
            try {
                xx = Integer.parseInt(CommentNode.strLevel);
            } catch (Exception e) {
            }
            switch (xx) {
                case 1:
                    star1.setBackgroundResource(R.drawable.star2);
                    break;
                case 2:
                    star1.setBackgroundResource(R.drawable.star2);
                    star2.setBackgroundResource(R.drawable.star2);
                    break;
                case 3:
                    star1.setBackgroundResource(R.drawable.star2);
                    star2.setBackgroundResource(R.drawable.star2);
                    star3.setBackgroundResource(R.drawable.star2);
                    break;
                case 4:
                    star1.setBackgroundResource(R.drawable.star2);
                    star2.setBackgroundResource(R.drawable.star2);
                    star3.setBackgroundResource(R.drawable.star2);
                    star4.setBackgroundResource(R.drawable.star2);
                    break;
                case 5:
                    star1.setBackgroundResource(R.drawable.star2);
                    star2.setBackgroundResource(R.drawable.star2);
                    star3.setBackgroundResource(R.drawable.star2);
                    star4.setBackgroundResource(R.drawable.star2);
                    star5.setBackgroundResource(R.drawable.star2);
                    break;

                default:
                    break;
            }
            try {
                // Any exception while setting the text leaves the field unchanged.
                mSay.setText(CommentNode.strNote);
            } catch (Exception e) {

            }
            // Making the field unfocusable stops the stored note from being edited.
            mSay.setFocusable(false);
        }
    }
}
