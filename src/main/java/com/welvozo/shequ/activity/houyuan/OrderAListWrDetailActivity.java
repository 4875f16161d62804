/*
 * Shows the details of one order, with its pictures, and lets the user call a service number,
 * cancel the order or go on to pay it. InitController reads the order number and price from the
 * launching Intent and starts CommentDetail, which fetches the details on a worker thread and
 * posts the raw result to handler; handler runs on the main thread and fills the views. The order
 * status decides whether the cancel and pay buttons show, and the returned phone number is kept in
 * mstrPhone for the call button. CancelOrder follows the same worker-thread-then-Handler path
 * through handlerMrDelete, which closes the screen when the cancel succeeds.
 */
package com.welvozo.shequ.activity.houyuan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.PicListAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.node.AdressDeleteNode;
import com.welvozo.shequ.node.MrOrderNode;
import com.welvozo.shequ.node.OrderMrDeleteNode;
import com.welvozo.shequ.util.ToastUtil;
import com.welvozo.shequ.util.Tools;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("unused")
public class OrderAListWrDetailActivity extends BaseActivity {
    /**
     * Read-only picture grid adapter. It is created empty in InitController, and handler appends
     * the order's pictures once the details arrive.
     */
    PicListAdapter  mAdapter;
    /**
     * The picture list most recently passed to SetTag, also stored as the grid's tag.
     */
    List<PicListAdapter.PicInfo> minfo;
    /**
     * Order number from the Intent extra "ordenum". It is used for the detail request, the cancel
     * request and the payment screen.
     */
    public String mstrordernum="";
    /**
     * Service phone number from the detail response. It stays "" until a successful response sets
     * it, so tapping the call button earlier only shows the no-number toast.
     */
    public String mstrPhone="";
    /**
     * Price from the launching Intent. "0" hides the price row, and the value is passed on to the
     * payment screen.
     */
    public String mstrPrice="";
    /**
     * Key under which the launching Intent's price extra is read in InitController.
     */
    public static String OEDERPRICE="";
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_mroederxiangxi, "订单详情", false, true);
        SetHeadLeft(R.drawable.back);
        SetBackGroundColor(Color.parseColor("#ffffff"));
        // Runs after the layout is set, because InitController looks up views by ID.
        InitController();
    }

    void InitController() {
        mstrordernum=getIntent().getStringExtra("ordenum");
        // The price extra is read under the key held in OEDERPRICE, so a caller must put it under
        // that same key.
        mstrPrice=getIntent().getStringExtra(OEDERPRICE);
        // Only the exact string "0" hides the price row; any other value is shown with a yen
        // prefix, for example "25" becomes "¥25".
        if("0".equals(mstrPrice))
        {
        	findViewById(R.id.ll_price).setVisibility(View.GONE);
        }else{
        	findViewById(R.id.ll_price).setVisibility(View.VISIBLE);
        	((TextView) findViewById(R.id.tv_serviceprice)).setText("¥"+mstrPrice);
        }      
        findViewById(R.id.img_back).setOnClickListener(mClickListener);
        // The progress view stays visible until a response with error code "0" hides it in
        // handler; every other outcome leaves it showing.
        findViewById(R.id.progressview).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_servicephone).setOnClickListener(mClickListener);
        findViewById(R.id.tv_canceldingdan).setOnClickListener(mClickListener);
        findViewById(R.id.tv_csuredingdan).setOnClickListener(mClickListener);
        // The request is sent before mAdapter is created. This still works because handler
        // delivers the response through the main thread's queue, which only runs after
        // InitController has returned.
        CommentDetail();
        mAdapter = new PicListAdapter(this);
        // Add and delete controls are hidden so the grid only displays the order's pictures.
        mAdapter.HideAddBtn();
        mAdapter.HideDelBtn();
        ((GridView) findViewById(R.id.gridviews)).setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * Keeps the list in minfo, attaches it to the grid as its tag and installs the item listener.
     * It is called from handler after the pictures are added.
     */
    void SetTag(List<PicListAdapter.PicInfo> picList) {
        minfo = picList;
        ((GridView) findViewById(R.id.gridviews)).setTag(minfo);
        ((GridView) findViewById(R.id.gridviews)).setOnItemClickListener(mItemListener);
    }

    /**
     * The switch has only a default branch that returns, so tapping a picture currently does
     * nothing.
     */
    AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                default:
                    return;
            }
        }
    };
    @SuppressLint("HandlerLeak")
	Handler    handler             = new Handler() {
                                       @SuppressLint("NewApi")
									public void handleMessage(Message msg) {
                                           super.handleMessage(msg);
                                           // Parses the JSON string the worker thread put into
                                           // msg.obj.
                                           MrOrderNode detailJsonNode = new MrOrderNode();
                                           // A null result means the request returned nothing and
                                           // shows a network error toast.
                                           if (msg.obj == null) {
                                               Toast.makeText(OrderAListWrDetailActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                                           }
                                           boolean bReturn = detailJsonNode.DecodeJson((String) msg.obj);
                                           if (!bReturn) {
                                               Toast.makeText(OrderAListWrDetailActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                                           } else {
                                               // The error code is compared as a string: "0" fills
                                               // the screen, "11" opens the login popup, and any
                                               // other code shows a failure toast.
                                               if ("0".equals(detailJsonNode.mDetailJsonInfo.miErrcode)) {
                                            	   findViewById(R.id.progressview).setVisibility(View.GONE);
                                                   ((TextView) findViewById(R.id.tv_ordernum)).setText(detailJsonNode.mDetailJsonInfo.mstrOrdernum);
                                                   ((TextView) findViewById(R.id.tv_servicetime)).setText(Tools.TimeStampToDate(detailJsonNode.mDetailJsonInfo.mstrStime,
                                                           "yyyy-MM-dd"));
                                                   ((TextView) findViewById(R.id.tv_xiadantime)).setText("下单时间："+Tools.TimeStampToDate(detailJsonNode.mDetailJsonInfo.mstrOtime,
                                                           "yyyy-MM-dd HH:mm"));
                                                   ((TextView) findViewById(R.id.tv_serviceaddress)).setText(detailJsonNode.mDetailJsonInfo.mstrAddress);
                                                   ((TextView) findViewById(R.id.tv_guzhang)).setText(detailJsonNode.mDetailJsonInfo.mstrContent);
                                                  // Looked up once here so each status branch below
                                                  // can change the call, cancel and pay buttons.
                                                  TextView tvStatus =  (TextView) findViewById(R.id.tv_servicestatus);
                                                  TextView view = (TextView) findViewById(R.id.tv_servicephone);
                                                  TextView tvcanceldingdan =  (TextView) findViewById(R.id.tv_canceldingdan);
                                                  TextView tvcsuredingdan =  (TextView) findViewById(R.id.tv_csuredingdan);
                                                   tvStatus.setText(detailJsonNode.mDetailJsonInfo.mstrStatus_text);
                                                   // The status must be numeric, because a non-numeric
                                                   // value makes parseInt throw. Status 0 shows the
                                                   // cancel and pay buttons, statuses 1 to 4 hide both,
                                                   // and any other value leaves them as the layout
                                                   // declares.
                                                   switch (Integer.parseInt(detailJsonNode.mDetailJsonInfo.mstrStatus)) {
                                                       case 0:
                                                    	  	mstrPhone=detailJsonNode.mDetailJsonInfo.mstrPhone;
                                                    	  	// An empty phone number selects the lxsfh
                                                    	  	// background, and any other number selects kefuyes.
                                                    	  	// The same choice is repeated in each status branch.
                                                    	  	if(mstrPhone.equals("")){
                                                               view.setBackgroundResource(R.drawable.lxsfh);
                                                    	  	}else{
                                                    	  	    view.setBackgroundResource(R.drawable.kefuyes);
                                                    	  	}
                                                    	  	tvcanceldingdan.setVisibility(View.VISIBLE);
                                                    	  	tvcsuredingdan.setVisibility(View.VISIBLE);
                                                           break;
                                                       // Statuses 1 to 4 differ from 0 only in hiding both
                                                       // the cancel and the pay buttons.
                                                       case 1:
                                                    	   mstrPhone=detailJsonNode.mDetailJsonInfo.mstrPhone;
                                                    	   if(mstrPhone.equals("")){
                                                               view.setBackgroundResource(R.drawable.lxsfh);
                                                    	   }else{
                                                    	  	    view.setBackgroundResource(R.drawable.kefuyes);
                                                    	   }
                                                        	tvcanceldingdan.setVisibility(View.GONE);
                                                        	tvcsuredingdan.setVisibility(View.GONE);
                                                           break;
                                                       case 2:
                                                    	   mstrPhone=detailJsonNode.mDetailJsonInfo.mstrPhone;
                                                    	   if(mstrPhone.equals("")){
                                                               view.setBackgroundResource(R.drawable.lxsfh);
                                                    	   }else{
                                                    	  	    view.setBackgroundResource(R.drawable.kefuyes);
                                                    	   }
                                                    	   mstrPhone=detailJsonNode.mDetailJsonInfo.mstrPhone;
                                                        	tvcanceldingdan.setVisibility(View.GONE);
                                                        	tvcsuredingdan.setVisibility(View.GONE);
                                                           break;
                                                       case 3:
                                                    	   mstrPhone=detailJsonNode.mDetailJsonInfo.mstrPhone;
                                                    	   if(mstrPhone.equals("")){
                                                               view.setBackgroundResource(R.drawable.lxsfh);
                                                    	   }else{
                                                    	  	    view.setBackgroundResource(R.drawable.kefuyes);
                                                    	   }
                                                    	   mstrPhone=detailJsonNode.mDetailJsonInfo.mstrPhone;
                                                        	tvcanceldingdan.setVisibility(View.GONE);
                                                        	tvcsuredingdan.setVisibility(View.GONE);
                                                           break;
                                                       case 4:
                                                    	   mstrPhone=detailJsonNode.mDetailJsonInfo.mstrPhone;
                                                    	   if(mstrPhone.equals("")){
                                                               view.setBackgroundResource(R.drawable.lxsfh);
                                                    	   }else{
                                                    	  	    view.setBackgroundResource(R.drawable.kefuyes);
                                                    	   }
                                                    	   mstrPhone=detailJsonNode.mDetailJsonInfo.mstrPhone;
                                                        	tvcanceldingdan.setVisibility(View.GONE);
                                                        	tvcsuredingdan.setVisibility(View.GONE);
                                                           break;
                                                       default:
                                                           break;
                                                   }

                                                   // Turns each uploaded file in the response into a
                                                   // network-sourced PicInfo whose ID is parsed from
                                                   // mstrAid and whose source is the file path.
                                                   List<PicListAdapter.PicInfo> PicList = new LinkedList<PicListAdapter.PicInfo>();
                                                       for (int i = 0; i < detailJsonNode.mDetailJsonInfo.mDetailJsonInfoUploadList.size(); i++) {
                                                           // PicInfo is an inner class, so a new adapter
                                                           // instance is needed only as the enclosing object
                                                           // for creating it.
                                                           PicListAdapter adapter = new PicListAdapter();
                                                           PicListAdapter.PicInfo info = adapter.new PicInfo();
                                                           info.iPicID = Integer.parseInt(detailJsonNode.mDetailJsonInfo.mDetailJsonInfoUploadList.get(i).mstrAid);
                                                           info.iSrcType = PicListAdapter.NETWORK_PICID;
                                                           info.strPicSrc = detailJsonNode.mDetailJsonInfo.mDetailJsonInfoUploadList.get(i).mstrFilepath;
                                                           PicList.add(info);
                                                       }
                                                   // AddItems appends to the adapter's existing items.
                                                   // A second successful response would therefore add
                                                   // the pictures again.
                                                   mAdapter.AddItems(PicList);
                                                   SetTag(PicList);
                                                   // Exactly four pictures are laid out as a 2 by 2
                                                   // block: two columns and a width of 400 pixels. Any
                                                   // other count keeps the grid's layout settings.
                                                   if (PicList.size() == 4) {
                                                       GridView gridView = (GridView) OrderAListWrDetailActivity.this.findViewById(R.id.gridviews);
                                                       gridView.setNumColumns(2);

                                                       ViewGroup.LayoutParams param = gridView.getLayoutParams();

                                                       param.width = 400;
                                                       gridView.setLayoutParams(param);
                                                   }
                                               } else if ("11".equals(detailJsonNode.mDetailJsonInfo.miErrcode)) {
                                                   // Error code "11" opens the login popup instead of
                                                   // showing the details.
                                                   ToastUtil.initPopupLogion(OrderAListWrDetailActivity.this);

                                               } else {
                                                   Toast.makeText(OrderAListWrDetailActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();

                                               }

                                           }

                                       }
                                   };
                                   
    /**
     * Handles the back, call, cancel and pay views, all registered in InitController.
     */
    private View.OnClickListener       mClickListener      = new View.OnClickListener() {
                                       public void onClick(View v) {
                                           switch (v.getId()) {
                                          

                                               case R.id.img_back:
                                                   finish();
                                                   break;
                                               case R.id.tv_canceldingdan:
                                            	   // The cancel request is sent at once, with no
                                            	   // confirmation step. The result arrives in
                                            	   // handlerMrDelete.
                                            	   CancelOrder(mstrordernum);
                                            	   
                                            	   break;
                                               case R.id.tv_servicephone:
                                            	   // mstrPhone is "" before the details arrive and when
                                            	   // the order has no number. In both cases only a
                                            	   // toast is shown; otherwise OnCall asks for
                                            	   // confirmation.
                                            	   if("".equals(mstrPhone)){
                                            		   Toast.makeText(OrderAListWrDetailActivity.this, "暂无服务号码", Toast.LENGTH_SHORT).show();
                                            	   }else{
                                               		   OnCall();
                                               	   }
                                            	   
                                            	   break;
                                               case R.id.tv_csuredingdan:
                                            	   // Opens the payment screen, passing the order number
                                            	   // and the price this screen was started with.
                                            	   Intent intent=new Intent(); 
                                       			intent.setClass(OrderAListWrDetailActivity.this, PayMrOrderActivity.class);
                                       			intent.putExtra(PayMrOrderActivity.PAYMRORDER_ORDERNUM,mstrordernum);
                                       			intent.putExtra(PayMrOrderActivity.PAYMRORDER_PRICE,mstrPrice);
                                       			startActivity(intent);
	                                           break;

                                           }
                                       }
                                   };
    public void substring(int beginIndex, int endIndex) {
	}
    /**
     * On a worker thread, reads the logged-in user's ID from the application, parses it as an int
     * and requests this order's details. The raw result string is then posted to handler.
     * message.what is always 0, and handler does not check it.
     */
    public void CommentDetail() {
        new Thread(new Runnable() {
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                String strResult = MrOrderNode.Request(OrderAListWrDetailActivity.this, Integer.parseInt(App.GetLoginInfo().strID), mstrordernum);
                Message message = new Message();
                message.what = 0;
                message.obj = strResult;
                handler.sendMessage(message);
            }

        }).start();
    }
    /**
     * Asks before dialing mstrPhone. Confirming sends an ACTION_CALL intent with a tel: URI, which
     * places the call directly and so needs the call-phone permission; cancelling only closes the
     * dialog.
     */
    void OnCall() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您是否允许拨打电话" + mstrPhone);
        builder.setTitle("提示");
        builder.setIcon(android.R.drawable.btn_star);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mstrPhone));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    //取消订单
    public void CancelOrder(final String strnum) {
        // Same pattern as CommentDetail, but this request takes the order number before the user
        // ID, and its result goes to handlerMrDelete.
        new Thread(new Runnable() {
            public void run() {
                GlobApplication App = (GlobApplication) getApplicationContext();
                String strRequest=OrderMrDeleteNode.RequestCancelOrder(OrderAListWrDetailActivity.this, strnum,Integer.parseInt(App.GetLoginInfo().strID));
                Message message = new Message();
                message.what = 0;
                message.obj = strRequest;
                handlerMrDelete.sendMessage(message);
            }

        }).start();
    }

    @SuppressLint("HandlerLeak")
	Handler handlerMrDelete = new Handler() {
        @SuppressLint("NewApi")
		public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdressDeleteNode DeleteNode = new AdressDeleteNode();
            // A null result, meaning the cancel request returned nothing, shows a network error
            // toast.
            if (msg.obj == null) {
                Toast.makeText(OrderAListWrDetailActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
            }
            boolean bReturn = DeleteNode.DecodeJson((String) msg.obj);
            if (!bReturn) {
                Toast.makeText(OrderAListWrDetailActivity.this, "失败！", Toast.LENGTH_SHORT).show();
            } else {
                // Code 0 shows a success toast, records an empty value for
                // OrderAListWrActivity.CHULIZHONG_JIEKOU in the application, and closes this
                // screen.
                if (DeleteNode.mAdressDeleteInfo.miErrcode == 0) {
                    Toast.makeText(OrderAListWrDetailActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
					GlobApplication App = (GlobApplication) getApplicationContext();
	  				App.SetActivityIntent( OrderAListWrActivity.CHULIZHONG_JIEKOU, "");				
                    finish();
                } else {
                    // Code 11 opens the login popup. Any other non-zero code gives no feedback,
                    // and the screen stays open.
                    if (11 == DeleteNode.mAdressDeleteInfo.miErrcode) {
                        ToastUtil.initPopupLogion(OrderAListWrDetailActivity.this);
                    }
                }
            }
        }
    };

}
