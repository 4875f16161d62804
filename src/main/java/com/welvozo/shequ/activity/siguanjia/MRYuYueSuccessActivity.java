/*
 * Shows a finished booking read from the intent extras: time, address, fault description and, when
 * the pictures string is non-empty, a picture grid with its add and delete buttons hidden. Back
 * opens a new MRYuYueActivity and finishes this one instead of returning through the stack.
 */
package com.welvozo.shequ.activity.siguanjia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.PicListSussessAdapter;
import com.welvozo.shequ.base.BaseActivity;

/**
 * @类描述：   下单成功  Activity
 */
public class MRYuYueSuccessActivity extends BaseActivity  {
    PicListSussessAdapter mAdapter;
    GridView mMainGridView;
    public String mstrInfo = "";
    public String mstrAddress = "";
    /**
     * These four values are read once from the extras in initView.
     */
    public String mstrTime = "";
    public String mstrImages = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_wannengxiu_yuyuesusses, "下单成功", false, true);
        SetHeadLeft(R.drawable.back);
        initView();
    }
    /* 初始化控件 */
    void initView() {
        mstrInfo = getIntent().getStringExtra("content");
        mstrAddress = getIntent().getStringExtra("address");
        mstrTime = getIntent().getStringExtra("time");
        // The extras keys here must match those put by MRYuYueActivity.OnSubmitFormSuccess.
        mstrImages = getIntent().getStringExtra("pictures");
        ((TextView)findViewById(R.id.tv_servicetime)).setText(mstrTime);
        ((TextView)findViewById(R.id.tv_serviceaddress)).setText(mstrAddress);
        ((TextView)findViewById(R.id.tv_guzhang)).setText(mstrInfo);
        findViewById(R.id.img_back).setOnClickListener(clickListener);
        // The grid is built only when there are pictures, so with none the adapter and grid fields
        // stay null.
        if(mstrImages != null &&!"".equals(mstrImages)){
            mAdapter = new PicListSussessAdapter(this);
            mMainGridView = (GridView) findViewById(R.id.gridviews);
            mMainGridView.setAdapter(mAdapter);
            mAdapter.AddItems(mstrImages);
            mAdapter.HideAddBtn();
            mAdapter.HideDelBtn();
            // Exactly four pictures are laid out as a 2 by 2 grid with a width of 400 pixels;
            // other counts keep the layout's own column setting.
            if (mAdapter.getCount() == 4){
                mMainGridView.setNumColumns(2);
                ViewGroup.LayoutParams param = mMainGridView.getLayoutParams();
                param.width = 400;
                mMainGridView.setLayoutParams(param);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_back:
                    // Starts a fresh booking screen rather than returning to the finished one,
                    // which already called finish.
                    Intent intent = new Intent(MRYuYueSuccessActivity.this,MRYuYueActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
