/*
 * Shows the detail of one car-wash order and lets the user cancel it or go on to pay for it.
 * InitController reads the order number from the launching Intent and starts a background request.
 * The handler fills the views, and GetItem picks which buttons to show from the order status. For
 * a pending order, ZhiFuItem copies the fields that the confirm button forwards to the payment
 * screen. Cancelling runs its own background request, and its handler finishes the screen on
 * success.
 */
package com.welvozo.shequ.activity.houyuan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.YuYueXiCheZhiFuActivity;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.AdressDeleteNode;
import com.welvozo.shequ.node.OrderYiXiCheDetailNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的订单 列表是洗车项目中的订单详情
 */
public class OrderAListXiCheDetailActivity extends BaseActivity {
    /**
     * Used as the Intent extra key for the order number, so a caller must put the number under
     * this same key.
     */
    public static String OEDERPNUM = "";// 订单的ID
    /**
     * Set once in InitController, then used for the detail request, for cancelling and for the
     * payment Intent.
     */
    public String mstrordernum = "";// 订单号
    /**
     * The payment fields below stay empty until a detail reply arrives; ZhiFuItem fills them, and
     * the handler fills the service type.
     */
    public String mstrChooseService = "";// 洗车项目
    public String mstrTime = "";// 洗车时间
    public String mstrMobile = "";// 下单手机号
    public String mstrPlatenum = "";// 车牌号
    public String mstrAddress = "";// 洗车地址
    public String mstrPrice = "";// 洗车的钱

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress view shown in InitController stays visible until a successful detail reply
        // hides it.
        SetBodyView(R.layout.activity_orderyixichedetail, "订单详情", false, true);
        SetHeadLeft(R.drawable.back);
        InitController();
    }

    /**
     * 获取布局上面的组件信息
     */
    void InitController() {
        // Read before CommentDetail starts, because the worker thread sends this value in its
        // request.
        mstrordernum = getIntent().getStringExtra(OEDERPNUM);
        findViewById(R.id.img_back).setOnClickListener(mClickListener);
        findViewById(R.id.tv_canceldingdan).setOnClickListener(mClickListener);// 取消订单
        findViewById(R.id.tv_csuredingdan).setOnClickListener(mClickListener);// 确认订单
        findViewById(R.id.progressview).setVisibility(View.VISIBLE);
        CommentDetail();
    }

    /**
     * One listener serves the back, cancel and confirm views, told apart by view id.
     */
    private android.view.View.OnClickListener mClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.tv_canceldingdan:// 取消订单
                    CancelOrder(mstrordernum);
                    break;
                // The confirm button is only visible for status 0, which is the only case where
                // ZhiFuItem has filled the fields sent here.
                case R.id.tv_csuredingdan://确认下单。拿取订单携带的数据到支付界面
                    Intent Intent = new Intent();
                    Intent.setClass(OrderAListXiCheDetailActivity.this, YuYueXiCheZhiFuActivity.class);
                    Intent.putExtra("YUYUEXICHE_SERVICEXIANGMU", mstrChooseService);
                    Intent.putExtra("YUYUEXICHE_ACCOUNT", mstrMobile);
                    Intent.putExtra("YUYUEXICHE_CHEPAINUMBER", mstrPlatenum);
                    Intent.putExtra("YUYUEXICHE_SERVICEADDRESS", mstrAddress);
                    Intent.putExtra("YUYUEXICHE_SERVICETIME", mstrTime);
                    Intent.putExtra("YUYUEXICHE_SERVICEPRICE", mstrPrice);
                    Intent.putExtra("YUYUEXICHE_ORDERNUM", mstrordernum); //支付界面下单
                    startActivity(Intent);
                    break;
            }
        }
    };

    /**
     * 根据订单状态设置取消、确认按钮的显示
     *
     * @param detailJsonNode 解析后的订单详情
     */
    void GetItem(OrderYiXiCheDetailNode detailJsonNode) {
        TextView tvStatus = (TextView) findViewById(R.id.tv_status);// 订单状态
        TextView tvcanceldingdan = (TextView) findViewById(R.id.tv_canceldingdan);
        TextView tvcsuredingdan = (TextView) findViewById(R.id.tv_csuredingdan);
        tvStatus.setText(detailJsonNode.mDetailJsonInfo.mstrStatus_text);

        // The status arrives as a string and must parse as an integer. Codes 1 to 5 hide both
        // buttons, and other values leave them as the layout set them.
        switch (Integer.parseInt(detailJsonNode.mDetailJsonInfo.mstrStatus)) {
            case 0:
                tvcanceldingdan.setVisibility(View.VISIBLE);
                tvcsuredingdan.setVisibility(View.VISIBLE);
                // Only a pending order gets its payment data copied, since only then can the user
                // confirm.
                ZhiFuItem(detailJsonNode);
                break;
            case 1:
                tvcanceldingdan.setVisibility(View.GONE);
                tvcsuredingdan.setVisibility(View.GONE);
                break;
            case 2:
                tvcanceldingdan.setVisibility(View.GONE);
                tvcsuredingdan.setVisibility(View.GONE);
                break;
            case 3:
                tvcanceldingdan.setVisibility(View.GONE);
                tvcsuredingdan.setVisibility(View.GONE);
                break;
            case 4:
                tvcanceldingdan.setVisibility(View.GONE);
                tvcsuredingdan.setVisibility(View.GONE);
                break;
            case 5:
                tvcanceldingdan.setVisibility(View.GONE);
                tvcsuredingdan.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 该方法说明： 请求具体的订单详情
     */
    public void CommentDetail() {
        // The network call runs off the main thread, and its result comes back through the handler
        // as message.obj, which may be null.
        new Thread(new Runnable() {
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                // The logged-in user's ID is stored as a string and parsed to an int for this
                // request.
                String strResult = OrderYiXiCheDetailNode.Request(OrderAListXiCheDetailActivity.this,
                        Integer.parseInt(App.GetLoginInfo().strID), mstrordernum);
                Message message = new Message();
                message.what = 0;
                message.obj = strResult;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs on the UI
     * thread and may touch views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderYiXiCheDetailNode detailJsonNode = new OrderYiXiCheDetailNode();
            if (null == msg.obj) {
                Toast.makeText(OrderAListXiCheDetailActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
            }
            // A reply must decode and then carry errcode "0" to fill the screen. Code "11" opens
            // the login popup, and any other code shows a failure toast.
            if (!detailJsonNode.DecodeJson((String) msg.obj)) {
                Toast.makeText(OrderAListXiCheDetailActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
            } else if ("0".equals(detailJsonNode.mDetailJsonInfo.miErrcode)) {
                // 成功
                findViewById(R.id.progressview).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_ordernum)).setText(detailJsonNode.mDetailJsonInfo.mstrOrdernum);// 订单号
                ((TextView) findViewById(R.id.tv_phone)).setText(detailJsonNode.mDetailJsonInfo.mstrMobile);// 手机号
                ((TextView) findViewById(R.id.tv_chepainum))
                        .setText(detailJsonNode.mDetailJsonInfo.mstrPlatenum);// 车牌号
                // Slot "1" shows as morning and any other non-empty value as afternoon. An empty
                // slot leaves only the work date.
                String timeDuan = detailJsonNode.mDetailJsonInfo.mstrSlot;
                if (!"".equals(timeDuan)) {
                    if ("1".equals(timeDuan)) {
                        timeDuan = "上午";
                    } else {
                        timeDuan = "下午";
                    }
                }
                ((TextView) findViewById(R.id.tv_servicetime)).setText(detailJsonNode.mDetailJsonInfo.mstrWorkdate
                        + "  " + timeDuan);// 服务时间
                ((TextView) findViewById(R.id.tv_address)).setText(detailJsonNode.mDetailJsonInfo.mstrAddress);// 地址
                // Stored here because the payment Intent needs it, and it also labels the price.
                // For example, price "25" and type X give "¥25.00(X)".
                mstrChooseService = detailJsonNode.mDetailJsonInfo.mstrType;
                ((TextView) findViewById(R.id.tv_price)).setText("¥"
                        + String.format("%.2f", Float.parseFloat(detailJsonNode.mDetailJsonInfo.mstrPrice)) + "("
                        + mstrChooseService + ")");// 价格
                ((TextView) findViewById(R.id.tv_xiadantime)).setText("下单时间："
                        + Tools.TimeStampToDate(detailJsonNode.mDetailJsonInfo.mstrOtime, "yyyy-MM-dd HH:mm"));// 下单时间
                // Called last, after the views are filled, and only on a successful reply.
                GetItem(detailJsonNode);

            } else if ("11".equals(detailJsonNode.mDetailJsonInfo.miErrcode)) {
                // 开启登录界面
                ToastUtil.initPopupLogion(OrderAListXiCheDetailActivity.this);
            } else {
                Toast.makeText(OrderAListXiCheDetailActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 该方法说明： 待付款订单获取对应的洗车时间段、联系电话、车牌号、价格、地址，供支付界面使用
     */
    void ZhiFuItem(OrderYiXiCheDetailNode detailJsonNode) {
        // Only slots "1" and "2" set mstrTime, so an empty or other slot leaves it as it was.
        if (!"".equals(detailJsonNode.mDetailJsonInfo.mstrSlot)) {
            if ("1".equals(detailJsonNode.mDetailJsonInfo.mstrSlot)) {
                // 上午
                try {
                    Date nowTime = new Date();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    // Formatting and parsing today's date drops the time of day, so the comparison
                    // below checks only the year, month and day.
                    Date dTime = df.parse(df.format(nowTime));
                    // A work date equal to today gives "今天". Any other date, including one further
                    // ahead, gives "明天".
                    if (detailJsonNode.mDetailJsonInfo.mstrWorkdate.equals(df.format(dTime))) {
                        mstrTime = "今天上午";
                    } else {
                        mstrTime = "明天上午";

                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else if ("2".equals(detailJsonNode.mDetailJsonInfo.mstrSlot)) {
                // 下午
                try {
                    Date nowTime = new Date();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    Date dTime = df.parse(df.format(nowTime));
                    if (detailJsonNode.mDetailJsonInfo.mstrWorkdate.equals(df.format(dTime))) {
                        mstrTime = "今天下午";
                    } else {
                        mstrTime = "明天下午";
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // These four are copied whatever the slot is, so the payment screen gets them even when
        // mstrTime was not set.
        mstrMobile = detailJsonNode.mDetailJsonInfo.mstrMobile;// 手机号
        mstrPlatenum = detailJsonNode.mDetailJsonInfo.mstrPlatenum;// 车牌号
        mstrPrice = detailJsonNode.mDetailJsonInfo.mstrPrice;// 价格
        mstrAddress = detailJsonNode.mDetailJsonInfo.mstrAddress;// 地址
    }

    /**
     * 取消洗车订单
     */
    public void CancelOrder(final String strnum) {
        // Cancel follows the same pattern as the detail request: a worker thread, then a message
        // to handlerXiCheDelete on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                String strRequest = AdressDeleteNode.RequestCancelXiCheOrder(OrderAListXiCheDetailActivity.this,
                        strnum, App.GetLoginInfo().strID);
                Message message = new Message();
                message.what = 0;
                message.obj = strRequest;
                handlerXiCheDelete.sendMessage(message);
            }
        }).start();
    }

    Handler handlerXiCheDelete = new Handler() {
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AdressDeleteNode adressDeleteNode = new AdressDeleteNode();
            if (msg.obj == null) {

                Toast.makeText(OrderAListXiCheDetailActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
            }
            // This reply's errcode is compared as an int, unlike the detail reply's string codes.
            // 0 means success and 11 opens the login popup.
            if (adressDeleteNode.DecodeJson((String) msg.obj) == false) {
                Toast.makeText(OrderAListXiCheDetailActivity.this, "失败！", Toast.LENGTH_SHORT).show();
            } else if (adressDeleteNode.mAdressDeleteInfo.miErrcode == 0) {
                Toast.makeText(OrderAListXiCheDetailActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                GlobApplication App = (GlobApplication) getApplicationContext();
                // Before finishing, the success path clears the application's entry for
                // OrderXiCheActivity.CHULIZHONG_JIEKOU by setting it to an empty string.
                App.SetActivityIntent(OrderXiCheActivity.CHULIZHONG_JIEKOU, "");
                finish();
            } else if (11 == adressDeleteNode.mAdressDeleteInfo.miErrcode) {
                // 打开登录界面
                ToastUtil.initPopupLogion(OrderAListXiCheDetailActivity.this);
            }
        }
    };
}
