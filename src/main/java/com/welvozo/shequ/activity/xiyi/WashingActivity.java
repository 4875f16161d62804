/*
 * Runs the screen where a user picks items to wash, one ViewPager page per category, each page a
 * ListView. Its six category lists come from the static mWashAllclothesList, in tab order. Tab
 * label clicks, page swipes and the opening tab in SgCloth all go through the init methods: each
 * fills that page's list, moves the pager and recolours the six labels. vPageListener also slides
 * a cursor image under the labels, using an offset and width that InitImageView must compute
 * first. The header's right button gathers every item with a positive iNum into an OrderNode,
 * passes it to CreatingActivity and opens that screen.
 */
package com.welvozo.shequ.activity.xiyi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.ClothesAdapter;
import com.welvozo.shequ.adapter.ViewPageWashAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.node.ClothAllNode;
import com.welvozo.shequ.node.OrderNode;
import com.welvozo.shequ.util.Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 添加待洗衣物界面
 */
public class WashingActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Index, 0 to 5, of the category to open first; it is read once while the pages are built, and
     * a value outside 0 to 5 loads no list there.
     */
    public static int SgCloth;  //description 判断当前的是哪件衣服
    /**
     * One inner list per category in tab order: tops, bottoms, shoes, bedding, luxuries, other. It
     * is read here but never filled here. If it is null or has fewer than six entries, the init
     * methods show a toast instead of a list, and BtnComplete stops collecting.
     */
    public static List<List<ClothAllNode.ClothNodes>> mWashAllclothesList ;


    /**
     * Tab indicator under the category labels; vPageListener moves it with animations.
     */
    private ImageView cursor;// 图片
    /**
     * Left margin in pixels that centres the cursor bitmap inside one sixth of the screen; set by
     * InitImageView.
     */
    private int mioffset = 0;
    /**
     * Pixel width of the cursor bitmap, used with mioffset to derive the tab spacing.
     */
    private int mibmpW;
    /**
     * Page the cursor was last moved to; onPageSelected reads it as the animation's start before
     * overwriting it.
     */
    private int micurrIndex = 0;
    ViewPager vPager;
    private ListView ClothList, PantsList, ShoesList, SpinssList, LuxuriesList, OtherList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before InitImageView and InitController look up views in it.
        SetBodyView(R.layout.activity_washing_xyy, "添加待洗衣物", false, true);
        // Must run before InitController, because vPageListener is built there and copies mioffset
        // and mibmpW into its spacing fields when it is created.
        InitImageView();
        InitController();
    }

    /**
     * 初始化按钮监听
     */
    void InitController()
    {

        // Keeps the soft keyboard hidden while this screen is open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
        ((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(this);
        ((HeadView) findViewById(R.id.headview)).SetRightbtn(Color.parseColor("#00000000"), "完成");
        ((HeadView) findViewById(R.id.headview)).SetRightbtnOnClickListener(this);

        // All six category labels share onClick, which tells them apart by view id.
        findViewById(R.id.click_shang).setOnClickListener(this);
        findViewById(R.id.click_pants).setOnClickListener(this);
        findViewById(R.id.click_shoes).setOnClickListener(this);
        findViewById(R.id.click_spinss).setOnClickListener(this);
        findViewById(R.id.click_luxuries).setOnClickListener(this);
        findViewById(R.id.click_other).setOnClickListener(this);
        viewPage_adapter();

    }

    /**
     * 控制滑动页面
     */
    public void viewPage_adapter()
    {
        //viewpage
        vPager = (ViewPager) findViewById(R.id.vPager);//页卡内容
        // The listener is created here, so its cursor distances freeze at the values InitImageView
        // has already stored.
        vPager.setOnPageChangeListener(new vPageListener());

        LayoutInflater		inflater		= getLayoutInflater();
        inflater = LayoutInflater.from(this);

        // Each page is inflated without a parent; the ViewPager adapter receives them as plain
        // views.
        View clothss = inflater.inflate(R.layout.viewpage_cloth_xyy, null);
        ClothList = (ListView)clothss.findViewById(R.id.cloth_list1);

        View pants = inflater.inflate(R.layout.viewpage_pants_xyy, null);
        PantsList = (ListView)pants.findViewById(R.id.pants_list);

        View shoes = inflater.inflate(R.layout.viewpage_shoes_xyy, null);
        ShoesList = (ListView)shoes.findViewById(R.id.shoes_list);

        View spinss = inflater.inflate(R.layout.viewpage_spinss_xyy, null);
        SpinssList = (ListView)spinss.findViewById(R.id.spinss_list);

        View luxuries = inflater.inflate(R.layout.viewpage_luxuries_xyy, null);
        LuxuriesList = (ListView)luxuries.findViewById(R.id.luxuries_list);

        View others = inflater.inflate(R.layout.viewpage_other_xyy, null);
        OtherList = (ListView)others.findViewById(R.id.other_list);

        // Page order here must match the indexes 0 to 5 that the init methods pass to
        // setCurrentItem and use for mWashAllclothesList.
        List<View> views = new ArrayList<View>();
        views.add(clothss);
        views.add(pants);
        views.add(shoes);
        views.add(spinss);
        views.add(luxuries);
        views.add(others);

        ViewPageWashAdapter pageAda = new ViewPageWashAdapter(views);
        vPager.setAdapter(pageAda);

        // Fills and highlights the opening category chosen by SgCloth. Only the chosen page gets
        // its adapter now; the others are filled when first shown.
        if(SgCloth == 0)
        {
            init_cloth();
        }
        else if(SgCloth == 1)
        {
            init_pants();
        }
        else if(SgCloth == 2)
        {
            init_shoes();
        }
        else if(SgCloth == 3)
        {
            init_spinss();
        }
        else if(SgCloth == 4)
        {
            init_luxuries();
        }
        else if(SgCloth == 5)
        {
            init_other();
        }
        // Makes sure the pager shows the SgCloth page even though the init method already asked
        // for it.
        vPager.setCurrentItem(SgCloth);
    }

    @Override
    public void onClick(View v) {

        // The two header listeners set in InitController arrive here too; they are matched by the
        // ids img_back and btn_right.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.click_shang:   //点击上装
                init_cloth();
                break;
            case R.id.click_pants:
                init_pants();
                break;
            case R.id.click_shoes:
                init_shoes();
                break;
            case R.id.click_spinss:
                init_spinss();
                break;
            case R.id.click_luxuries:
                init_luxuries();
                break;
            case R.id.click_other:
                init_other();
                break;
            case R.id.btn_right:
                // Submitting is refused with a toast while there is no network connection;
                // BtnComplete does not run then.
                if(!Tools.isNetworkConnected(this)){
                    Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
                    break;
                }
                BtnComplete();
                break;
            default:
                break;
        }
    }

    /**
     * 实例化上装列表
     */
    public  void init_cloth()
    {
        // When this changes the page, the pager's listener can call this same method again from
        // onPageSelected, so it must give the same result if repeated.
        vPager.setCurrentItem(0);  //翻页
        // A new adapter is built on every call, so the list always shows the current contents of
        // entry 0.
        try
        {
            List<ClothAllNode.ClothNodes> clothesNodes_cloth = mWashAllclothesList.get(0);
            ClothesAdapter clothesAdapter = new ClothesAdapter(clothesNodes_cloth);
            ClothList.setAdapter(clothesAdapter);
        }
        catch (Exception e)
        {
            // Any failure, such as a null or too short mWashAllclothesList, is reported only by
            // this toast; the label colours below are still updated.
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();

        }

        ((TextView)findViewById(R.id.click_shang)).setTextColor(Color.parseColor("#28b4b3"));
        ((TextView)findViewById(R.id.click_pants)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_shoes)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_spinss)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_luxuries)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_other)).setTextColor(Color.parseColor("#75695E"));


    }

    /**
     * 实例化下装装列表
     */
    public  void init_pants()
    {
        // Same pattern as init_cloth, for page and list entry 1.
        vPager.setCurrentItem(1);
        try {
            List<ClothAllNode.ClothNodes> clothesNodes_down = mWashAllclothesList.get(1);
            ClothesAdapter clothesAdapter = new ClothesAdapter(clothesNodes_down);
            PantsList.setAdapter(clothesAdapter);
        }
        catch (Exception e)
        {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();

        }

        ((TextView)findViewById(R.id.click_shang)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_pants)).setTextColor(Color.parseColor("#28b4b3"));
        ((TextView)findViewById(R.id.click_shoes)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_spinss)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_luxuries)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_other)).setTextColor(Color.parseColor("#75695E"));
    }

    /**
     * Same pattern as init_cloth, for page and list entry 2.
     */
    public  void init_shoes()
    {
        vPager.setCurrentItem(2);
        try {
            List<ClothAllNode.ClothNodes> clothesNodes_shuoes = mWashAllclothesList.get(2);
            ClothesAdapter clothesAdapter = new ClothesAdapter(clothesNodes_shuoes);
            ShoesList.setAdapter(clothesAdapter);
        }
        catch (Exception e)
        {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();

        }

        ((TextView)findViewById(R.id.click_shang)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_pants)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_shoes)).setTextColor(Color.parseColor("#28b4b3"));
        ((TextView)findViewById(R.id.click_spinss)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_luxuries)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_other)).setTextColor(Color.parseColor("#75695E"));
    }

    /**
     * Same pattern as init_cloth, for page and list entry 3.
     */
    public  void init_spinss()
    {
        vPager.setCurrentItem(3);
        try {
            List<ClothAllNode.ClothNodes> clothesNodes_towel = mWashAllclothesList.get(3);
            ClothesAdapter clothesAdapter = new ClothesAdapter(clothesNodes_towel);
            SpinssList.setAdapter(clothesAdapter);
            }
        catch (Exception e)
        {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();

        }

        ((TextView)findViewById(R.id.click_shang)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_pants)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_shoes)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_spinss)).setTextColor(Color.parseColor("#28b4b3"));
        ((TextView)findViewById(R.id.click_luxuries)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_other)).setTextColor(Color.parseColor("#75695E"));
    }

    /**
     * Same pattern as init_cloth, for page and list entry 4.
     */
    public  void init_luxuries()
    {
        vPager.setCurrentItem(4);
        try {
            List<ClothAllNode.ClothNodes> clothesNodes_bag = mWashAllclothesList.get(4);
            ClothesAdapter clothesAdapter = new ClothesAdapter(clothesNodes_bag);
            LuxuriesList.setAdapter(clothesAdapter);
        }
        catch (Exception e)
        {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();

        }
        ((TextView)findViewById(R.id.click_shang)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_pants)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_shoes)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_spinss)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_luxuries)).setTextColor(Color.parseColor("#28b4b3"));
        ((TextView)findViewById(R.id.click_other)).setTextColor(Color.parseColor("#75695E"));
    }

    /**
     * Same pattern as init_cloth, for page and list entry 5.
     */
    public void init_other()
    {
        vPager.setCurrentItem(5);
        try {
            List<ClothAllNode.ClothNodes> clothesNodes_other = mWashAllclothesList.get(5);
            ClothesAdapter clothesAdapter = new ClothesAdapter(clothesNodes_other);
            OtherList.setAdapter(clothesAdapter);
        }
        catch (Exception e)
        {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();

        }
        ((TextView)findViewById(R.id.click_shang)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_pants)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_shoes)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_spinss)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_luxuries)).setTextColor(Color.parseColor("#75695E"));
        ((TextView)findViewById(R.id.click_other)).setTextColor(Color.parseColor("#28b4b3"));
    }

    /**
     * Works out where the cursor sits under the first tab and stores mibmpW and mioffset for
     * vPageListener.
     */
    private void InitImageView()
    {
        cursor = (ImageView) findViewById(R.id.cursor);
        // The bitmap is decoded only to read its width.
        mibmpW = BitmapFactory.decodeResource(getResources(), R.drawable.daixi2).getWidth();
        //获取分辨率宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centres the bitmap in one sixth of the screen. For example, a 1080 px wide screen and a
        // 60 px bitmap give (1080 / 6 - 60) / 2 = 60. Integer division drops remainders, and a
        // bitmap wider than a sixth of the screen gives a negative offset.
        mioffset = (screenW / 6 - mibmpW) / 2;
        Matrix matrix = new Matrix();
        // Moves the cursor image right by mioffset, so it starts centred under the first label.
        matrix.postTranslate(mioffset, 0);
        cursor.setImageMatrix(matrix);
    }


    //汇总所有分类的衣物，提交订单信息
    public void BtnComplete()
    {

        // Flat list that gathers the six categories in tab order.
        List<ClothAllNode.ClothNodes> All_node  = new ArrayList<ClothAllNode.ClothNodes>();
        OrderNode orderNode = new OrderNode();


        // If any category is missing or null, collection stops at that category, the iNum filter
        // is skipped, and the catch block swallows the exception without a message.
        try {
            //添加上装的list
            List<ClothAllNode.ClothNodes> clothesNodes_cloth = mWashAllclothesList.get(0);
            for (int i = 0; i<clothesNodes_cloth.size();i++)
            {
                All_node.add(clothesNodes_cloth.get(i));
            }
            /**添加下装的list*/
            List<ClothAllNode.ClothNodes> clothesNodes_down = mWashAllclothesList.get(1);
            for (int i = 0; i<clothesNodes_down.size();i++)
            {
                All_node.add(clothesNodes_down.get(i));
            }

            /**添加鞋子的list*/
            List<ClothAllNode.ClothNodes> clothesNodes_shuoes = mWashAllclothesList.get(2);
            for (int i = 0; i<clothesNodes_shuoes.size();i++)
            {
                All_node.add(clothesNodes_shuoes.get(i));
            }

            /**添加床单被罩的list*/
            List<ClothAllNode.ClothNodes> clothesNodes_towel = mWashAllclothesList.get(3);
            for (int i = 0; i<clothesNodes_towel.size();i++)
            {
                All_node.add(clothesNodes_towel.get(i));
            }
            /**添加奢侈品的list*/
            List<ClothAllNode.ClothNodes> clothesNodes_bag = mWashAllclothesList.get(4);
            for (int i = 0; i<clothesNodes_bag.size();i++)
            {
                All_node.add(clothesNodes_bag.get(i));
            }
            /**添加其他的list*/
            List<ClothAllNode.ClothNodes> clothesNodes_other = mWashAllclothesList.get(5);
            for (int i = 0; i<clothesNodes_other.size();i++)
            {
                All_node.add(clothesNodes_other.get(i));
            }

            // The list is attached to the order before entries with no quantity are removed below.
            orderNode.setClothesNodes(All_node);


            /**去掉iNum为零的*/
            Iterator<ClothAllNode.ClothNodes> iterator = All_node.iterator();
            // Removing through the iterator lets items drop out while the list is being walked,
            // without a ConcurrentModificationException.
            while(iterator.hasNext())
            {
                ClothAllNode.ClothNodes clothesNode = iterator.next();
                // Only items with iNum of at least 1 stay; zero and negative counts are dropped.
                if (clothesNode.iNum<=0){
                    iterator.remove();

                }
            }
        }
        catch (Exception e)
        {

        }


        // The order is stored on CreatingActivity whether or not it holds any items; the check
        // below only decides whether that screen is opened.
        CreatingActivity.mOrderNode = orderNode;

        // A null list covers the case where collection failed before the list was attached; an
        // empty list means nothing had a positive count. Either way a dialog is shown and the user
        // stays on this screen.
        if (orderNode.getClothesNodes() == null||orderNode.getClothesNodes().size() ==0)
        {
            new      AlertDialog.Builder(this)           //定义警告框
                    .setMessage("您还没有添加待洗衣物呢~~")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        // The confirm button only closes the dialog.
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .show();
        }else {
            // CreatingActivity reads the order from its static mOrderNode, so the intent carries
            // no extras.
            Intent intent = new Intent(this, CreatingActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Keeps the cursor in step with swipes and fills the page that becomes selected.
     */
    public class vPageListener implements ViewPager.OnPageChangeListener
    {
        /**
         * Distance between two neighbouring tab positions: margin on both sides plus the bitmap.
         * With the numbers above, 60 * 2 + 60 = 180, one sixth of 1080. Those fields are computed
         * once, when the listener is created.
         */
        int one = mioffset * 2 + mibmpW;
        /**
         * Positions of tabs 2 to 5, as multiples of one tab width.
         */
        int two = one * 2;
        int three = one * 3;
        int four = one * 4;
        int five = one * 5;

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Only onPageSelected does any work; the two callbacks above are left empty.
            Animation animation = null;
            switch (position)
            {
                // Each case calls that page's init method and picks an animation from the old
                // cursor position in micurrIndex to the new tab's position.
                case 0:
                    init_cloth();
                    if (micurrIndex == 1) {
                        // Moving back to the first tab ends at 0, so for example coming from tab 2
                        // slides the cursor from 360 to 0 with the numbers above.
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (micurrIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    } else if (micurrIndex == 3) {
                        animation = new TranslateAnimation(three, 0, 0, 0);
                    } else if (micurrIndex == 4) {
                        animation = new TranslateAnimation(four, 0, 0, 0);
                    } else if (micurrIndex == 5) {
                        animation = new TranslateAnimation(five, 0, 0, 0);
                    }
                    break;

                case 1:
                    init_pants();
                    if (micurrIndex == 0) {
                        // Coming from the first tab, the animation starts at mioffset, not at 0.
                        animation = new TranslateAnimation(mioffset, one, 0, 0);
                    } else if (micurrIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    } else if (micurrIndex == 3) {
                        animation = new TranslateAnimation(three, one, 0, 0);
                    }else if (micurrIndex == 4) {
                        animation = new TranslateAnimation(four, one, 0, 0);
                    } else if (micurrIndex == 5) {
                        animation = new TranslateAnimation(five, one, 0, 0);
                    }
                    break;

                case 2:
                    init_shoes();
                    if (micurrIndex == 0) {
                        animation = new TranslateAnimation(mioffset, two, 0, 0);
                    } else if (micurrIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }else if (micurrIndex == 3) {
                        animation = new TranslateAnimation(three, two, 0, 0);
                    }else if (micurrIndex == 4) {
                        animation = new TranslateAnimation(four, two, 0, 0);
                    } else if (micurrIndex == 5) {
                        animation = new TranslateAnimation(five, two, 0, 0);
                    }
                    break;

                case 3:
                    init_spinss();
                    if (micurrIndex == 0) {
                        animation = new TranslateAnimation(mioffset, three, 0, 0);
                    } else if (micurrIndex == 1) {
                        animation = new TranslateAnimation(one, three, 0, 0);
                    }else if (micurrIndex == 2) {
                        animation = new TranslateAnimation(two, three, 0, 0);
                    }else if (micurrIndex == 4) {
                        animation = new TranslateAnimation(four, three, 0, 0);
                    } else if (micurrIndex == 5) {
                        animation = new TranslateAnimation(five, three, 0, 0);
                    }
                    break;

                case 4:
                    init_luxuries();
                    if (micurrIndex == 0) {
                        animation = new TranslateAnimation(mioffset, four, 0, 0);
                    } else if (micurrIndex == 1) {
                        animation = new TranslateAnimation(one, four, 0, 0);
                    }else if (micurrIndex == 2) {
                        animation = new TranslateAnimation(two, four, 0, 0);
                    }else if (micurrIndex == 3) {
                        animation = new TranslateAnimation(three, four, 0, 0);
                    } else if (micurrIndex == 5) {
                        animation = new TranslateAnimation(five, four, 0, 0);
                    }
                    break;

                case 5:
                    init_other();
                    if (micurrIndex == 0) {
                        animation = new TranslateAnimation(mioffset, five, 0, 0);
                    } else if (micurrIndex == 1) {
                        animation = new TranslateAnimation(one, five, 0, 0);
                    }else if (micurrIndex == 2) {
                        animation = new TranslateAnimation(two, five, 0, 0);
                    }else if (micurrIndex == 3) {
                        animation = new TranslateAnimation(three, five, 0, 0);
                    } else if (micurrIndex == 4) {
                        animation = new TranslateAnimation(four, five, 0, 0);
                    }
                    break;
            }
            // Updated only after the branches above, because they need the previous index to
            // choose the start point.
            micurrIndex = position;
            // setFillAfter keeps the cursor where the animation ends, since a TranslateAnimation
            // does not move the view itself.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            // The cursor slide lasts 300 milliseconds.
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }

    }

}
