/*
 * Drives a home-screen list made of nine fixed section rows followed by a growing run of news
 * rows. All rows live in one map keyed by position, and each entry is tagged with a type. The
 * constructor creates the fixed rows, and the host activity then fills each row's payload through
 * the Set* and AddZiXuns methods, each of which triggers a redraw. Each getView inflates a fresh
 * section layout into the recycled container and routes its clicks, pager taps and countdown end
 * back to this adapter. The adapter then reads the stored payloads, casts its Context to
 * WoJiaActivity and opens other screens, often by setting static fields on the target activity
 * first.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.GonggaoLan.GongGaoContentActivity;
import com.welvozo.shequ.activity.GonggaoLan.GongGaoLanActivity;
import com.welvozo.shequ.activity.GonggaoLan.HomeGongGao;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.WoJiaActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.linjushuo.MyNeighborSaidActivity;
import com.welvozo.shequ.activity.mycommunity.AllFunctionsActivity;
import com.welvozo.shequ.activity.mycommunity.MycommunityActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.webview.ZiXunContentActivity;
import com.welvozo.shequ.custom.CountDownTime;
import com.welvozo.shequ.custom.CountDownTime.onTimeFinish;
import com.welvozo.shequ.custom.DateDistance;
import com.welvozo.shequ.custom.MyScoreView;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.custom.ViewPagerLayout.OnViewPageClickListener;
import com.welvozo.shequ.custom.ViewPagerLayout.ViewPagerItem;
import com.welvozo.shequ.custom.ViewPagerLayout3;
import com.welvozo.shequ.custom.ViewPagerLayout3.OnViewPageClickListener3;
import com.welvozo.shequ.custom.ViewPagerLayout3.ViewPagerItem3;
import com.welvozo.shequ.node.ConsulTingNode.TophinNode;
import com.welvozo.shequ.node.GoodThingSnapNode.SnapNode;
import com.welvozo.shequ.node.TianTianDayGondNode;
import com.welvozo.shequ.node.TianTianDayGondNode.WojiaAdverTopNode;
import com.welvozo.shequ.node.WoJiaLinLINode;
import com.welvozo.shequ.node.WoJiaLinLINode.SaidNode;
import com.welvozo.shequ.node.WoJiaWoDeXiaoQuNode;
import com.welvozo.shequ.node.WoJiaWoDeXiaoQuNode.WoDeXiaoQuNode;
import com.welvozo.shequ.node.WojiaGongGaoNode;
import com.welvozo.shequ.node.WojiaGongGaoNode.WojiaHintNode;
import com.welvozo.shequ.node.WojiaJhsXyNode.WojiaJhsXyPlyNode;
import com.welvozo.shequ.node.WojiaYiQiWanNode;
import com.welvozo.shequ.node.WojiaYiQiWanNode.PlayNode;
import com.welvozo.shequ.util.Tools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the list adapter and as the single click, pager and countdown listener for every
 * section view it builds, so one onClick switch handles buttons from all rows.
 */
public class WoJiaAdapter extends BaseAdapter
        implements OnClickListener, OnViewPageClickListener3, onTimeFinish,
        OnViewPageClickListener
{
    /**
     * Cast to WoJiaActivity throughout for network checks, requests and navigation, so it must be
     * a WoJiaActivity instance.
     */
    Context mParent;

    /**
     * Read only by TagLocation, which compares the drawn position against half of this value, 5.
     */
    int PAGE_SIZE = 10;

    /**
     * Row type tags. They also equal the map keys that Init assigns, 0 through 8 in the same
     * order, and onClick relies on this by using a type constant directly as a map key.
     */
    public static final int ADAPTERITEM_YIQIWAN = 0;
    public static final int ADAPTERITEM_WODEXIAOQU = 1;
    public static final int ADAPTERITEM_THING = ADAPTERITEM_WODEXIAOQU + 1;
    public static final int ADAPTERITEM_JUHUASUAN = ADAPTERITEM_THING + 1;
    public static final int ADAPTERITEM_GONGGAOLAN = ADAPTERITEM_JUHUASUAN + 1;
    public static final int ADAPTERITEM_LINJUSHUO1 = ADAPTERITEM_GONGGAOLAN + 1;
    public static final int ADAPTERITEM_LINJUSHUO2 = ADAPTERITEM_LINJUSHUO1 + 1;
    public static final int ADAPTERITEM_LINJUSHUO3 = ADAPTERITEM_LINJUSHUO2 + 1;

    /**
     * One type is shared by the news header row and every appended news row.
     */
    public static final int ADAPTERITEM_ZIXUN = ADAPTERITEM_LINJUSHUO3 + 1;
    /**
     * First key of the news area. RemoveAll deletes from here on, and setItemView shows the news
     * title only on the row at this position.
     */
    public static final int ZIXUNSTARTINDEX = ADAPTERITEM_ZIXUN;

    public boolean mbDaiBanJiaShiRefresh = true;
    public boolean isShowDaiBanJiaShiView = true;

    // 评分
    MyScoreView mScoreView;
    /**
     * Last inflated play section, kept so the next redraw can restore its pager page.
     */
    View mPlayView;
    /**
     * Last inflated tool section. The flash-sale and countdown methods update it after getView has
     * returned.
     */
    View JuHaSuanPlayWashView;
    /**
     * Score values stored by setJiFen so a later redraw of the community row can apply them. An
     * empty string means no value has been set yet.
     */
    String strPercent = "";
    String strScore = "";
    /**
     * Live views from the latest community row, updated directly by setJiFen.
     */
    TextView mTvCurScore;
    /**
     * Tool entries from the last draw of that row. onFinishTime takes the first entry's id from
     * here.
     */
    List<WojiaJhsXyPlyNode> JhsXyPlyNodeList;

    /**
     * One list row. The type picks the layout in setItemView, and obj holds that row's payload.
     * The payload is a list for the play, community, goods and tool rows, and a single node for
     * the notice, neighbour and news rows. It stays null until data arrives.
     */
    public class WoJiaItem
    {
        int iType;//记录每条数据的类型
        Object obj;
    }

    /**
     * Keys must stay contiguous from 0 because getCount returns the map size and getView looks
     * rows up by position. AddZiXuns keeps this by always inserting at key size.
     */
    Map<Integer, WoJiaItem> mWoJiaItemMap = new HashMap<Integer, WoJiaItem>();// key从0开始累加


    public WoJiaAdapter(final Context parent)
    {
        this.mParent = parent;

        // Creates the nine fixed rows, so getCount is 9 before any data arrives and every Set*
        // method can find its row.
        Init();
    }

    public void RemoveAll()
    {
        // Nothing is removed while only the fixed rows 0 to 7 and at most the header exist.
        if (mWoJiaItemMap.size() > ZIXUNSTARTINDEX)
        {
            int iSize = mWoJiaItemMap.size();
            // Removes keys ZIXUNSTARTINDEX through ZIXUNSTARTINDEX+size-1, which covers every key
            // from 8 upward because the highest key is size-1. For example, size 12 removes 8..19;
            // of those, 8..11 exist, so eight rows remain. The header row at 8 goes too, so the
            // next AddZiXuns puts its first item at 8, where it carries the news title.
            for (int i = 0; i < iSize; i++)
                mWoJiaItemMap.remove(i + ZIXUNSTARTINDEX);
        }
    }

    /**
     * Builds the fixed rows with null payloads in display order.
     */
    public void Init()
    {
        // Insertion order defines the positions, so reordering these blocks would break the
        // key-equals-type relation that onClick uses.
        int iPosition = 0;

        //加载一起玩的item
        WoJiaItem YiQiWanItem = new WoJiaItem();
        YiQiWanItem.iType = ADAPTERITEM_YIQIWAN;
        mWoJiaItemMap.put(iPosition++, YiQiWanItem);

        //加载我的小区的item
        WoJiaItem BiTunHaoHuoItem = new WoJiaItem();
        BiTunHaoHuoItem.iType = ADAPTERITEM_WODEXIAOQU;
        mWoJiaItemMap.put(iPosition++, BiTunHaoHuoItem);

        //加载天天好货的item
        WoJiaItem ThingItem = new WoJiaItem();
        ThingItem.iType = ADAPTERITEM_THING;
        mWoJiaItemMap.put(iPosition++, ThingItem);

        //加载居划算的item
        WoJiaItem item = new WoJiaItem();
        item.iType = ADAPTERITEM_JUHUASUAN;
        mWoJiaItemMap.put(iPosition++, item);

        //加载公告兰的item
        WoJiaItem GongGaoLanItem = new WoJiaItem();
        GongGaoLanItem.iType = ADAPTERITEM_GONGGAOLAN;
        mWoJiaItemMap.put(iPosition++, GongGaoLanItem);

        //加载邻居说的ITEM
        WoJiaItem LinJuShuoItem1 = new WoJiaItem();
        LinJuShuoItem1.iType = ADAPTERITEM_LINJUSHUO1;
        mWoJiaItemMap.put(iPosition++, LinJuShuoItem1);

        WoJiaItem LinJuShuoItem2 = new WoJiaItem();
        LinJuShuoItem2.iType = ADAPTERITEM_LINJUSHUO2;
        mWoJiaItemMap.put(iPosition++, LinJuShuoItem2);

        WoJiaItem LinJuShuoItem3 = new WoJiaItem();
        LinJuShuoItem3.iType = ADAPTERITEM_LINJUSHUO3;
        mWoJiaItemMap.put(iPosition++, LinJuShuoItem3);

        //加载资讯的item
        WoJiaItem ZiXunItem = new WoJiaItem();
        ZiXunItem.iType = ADAPTERITEM_ZIXUN;
        // The news header row has no payload. setZiXunItemView then fills nothing, and only the
        // title strip is shown.
        mWoJiaItemMap.put(iPosition++, ZiXunItem);

    }

    public int GetTypeFromPosition(int iPosition)
    {
        // Throws NullPointerException for a position that is not in the map.
        WoJiaItem item = mWoJiaItemMap.get(iPosition);
        return item.iType;
    }

    public int GetPositionFromType(int iType)
    {
        // Returns -1 when no row has the type.
        int iPosition = -1;
        // Returns the key of the first match in the map's iteration order. For the news type,
        // which many rows share, that order decides which key comes back.
        for (Integer iKey : mWoJiaItemMap.keySet())
        {
            WoJiaItem item = mWoJiaItemMap.get(iKey);
            if (item.iType == iType)
            {
                iPosition = iKey;
                break;
            }
        }
        return iPosition;
    }

    public WoJiaItem GetItemFromType(int iType)
    {
        // Works like GetPositionFromType but returns the item itself, or null when no row has the
        // type. The Set* callers assign obj straight away, so they rely on Init having created the
        // row.
        WoJiaItem CurrentItem = null;

        for (Integer iKey : mWoJiaItemMap.keySet())
        {
            WoJiaItem item = mWoJiaItemMap.get(iKey);
            if (item.iType == iType)
            {
                CurrentItem = item;
                break;
            }

        }
        return CurrentItem;
    }

    /**
     * 装载我的小区数据
     *
     * @param Node
     */
    public void SetWoJiaGoodthinsNode(final WoJiaWoDeXiaoQuNode Node)
    {
        // Stores only the list from the node. setItemView casts obj back to List<WoDeXiaoQuNode>.
        WoJiaItem item = GetItemFromType(ADAPTERITEM_WODEXIAOQU);
        item.obj = Node.mWoDeXiaoQuList;

        // The redraw makes getView rebuild the community row with the new carousel.
        notifyDataSetChanged();
    }

    /**
     * 加载天天好货或天天优惠
     *
     * @param TianTianDayGond 好货或优惠集合
     */
    public void SetTianTianDayDood(List<TianTianDayGondNode.WojiaAdverTopNode> TianTianDayGond)
    {
        WoJiaItem item = GetItemFromType(ADAPTERITEM_THING);
        // A null list is allowed. The row is then drawn without images or click handlers.
        item.obj = TianTianDayGond;

        notifyDataSetChanged();
    }

    /**
     * 加载按钮信息
     *
     * @param WoJiaJhsXyList 信息集合
     */
    public void SetJuHaSuanPlayWash(List<WojiaJhsXyPlyNode> WoJiaJhsXyList)
    {
        WoJiaItem item = GetItemFromType(ADAPTERITEM_JUHUASUAN);
        // On each draw, the row renders from this list and requests flash-sale data using the
        // first entry's id.
        item.obj = WoJiaJhsXyList;

        notifyDataSetChanged();
    }

    /**
     * 加载一起玩数据
     *
     * @param playnodeList
     */
    public void SetYiQiWan(List<WojiaYiQiWanNode.PlayNode> playnodeList)
    {
        WoJiaItem item = GetItemFromType(ADAPTERITEM_YIQIWAN);
        // The play row is drawn only when this list is non-null. Until then its container stays
        // empty.
        item.obj = playnodeList;

        notifyDataSetChanged();
    }


    /**
     * 加载公告数据
     *
     * @param woJiaGongGaoNode
     */
    public void SetGongGaoLan(WojiaGongGaoNode woJiaGongGaoNode)
    {
        WoJiaItem item = GetItemFromType(ADAPTERITEM_GONGGAOLAN);
        // Keeps just the inner hint node. onClick reads it back for the notice detail screen.
        item.obj = woJiaGongGaoNode.mWojianode;

        notifyDataSetChanged();
    }

    /**
     * 装载邻居说数据
     */
    public void SetNeighSaidData(WoJiaLinLINode node)
    {
        try
        {
            // Each neighbour row takes one entry by index. With fewer than three entries the get
            // call throws, the rows set so far keep their new data, and the catch skips the
            // redraw. For example, a two-entry list fills the rows at keys 5 and 6 only.
            WoJiaItem item1 = GetItemFromType(ADAPTERITEM_LINJUSHUO1);
            item1.obj = node.mSaidList.get(0);

            WoJiaItem item2 = GetItemFromType(ADAPTERITEM_LINJUSHUO2);
            item2.obj = node.mSaidList.get(1);

            WoJiaItem item3 = GetItemFromType(ADAPTERITEM_LINJUSHUO3);
            item3.obj = node.mSaidList.get(2);

            notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * 装载资讯数据
     *
     * @param TophinNodeList
     */
    public void AddZiXuns(List<TophinNode> TophinNodeList)
    {
        // Rebuilds the fixed rows if the map has been emptied, so news always follows them.
        if (mWoJiaItemMap.size() == 0)
            Init();

        for (int i = 0; i < TophinNodeList.size(); i++)
        {
            // Appends at key size. After Init (size 9), three items land at keys 9, 10 and 11
            // behind the empty header row at 8.
            int iIndex = mWoJiaItemMap.size();
            WoJiaItem item = new WoJiaItem();
            item.iType = ADAPTERITEM_ZIXUN;
            item.obj = TophinNodeList.get(i);

            mWoJiaItemMap.put((iIndex), item);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // Counts the fixed rows plus the news rows, including the header row at 8 unless RemoveAll
        // has taken it out.
        return mWoJiaItemMap.size();
    }

    @Override
    public Object getItem(int iPosition)
    {
        // Throws NullPointerException for an unknown position.
        WoJiaItem item = mWoJiaItemMap.get(iPosition);
        // Returns the payload rather than the WoJiaItem, which is null for rows whose data has not
        // arrived.
        return item.obj;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id because keys are contiguous positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Recycled rows keep their outer layout but lose the previous section view, because every
        // section is inflated anew below.
        if (convertView == null)
            convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_wojia, null);
        else
            ((LinearLayout) convertView.findViewById(R.id.wojia_item))
                    .removeAllViews();

        // Fills the container first. TagLocation then runs on every draw as well.
        setItemView(convertView, position);

        // Drawing has a side effect on the host: it calls BaclTopShow or BaclTopHide depending on
        // the drawn position.
        TagLocation(position);

        return convertView;
    }


    private void setItemView(View convertView, int position)
    {
        // Dispatches on the row's type. Each case inflates its own layout, fills it only if the
        // payload is present, and adds it to the wojia_item container.
        WoJiaItem item = mWoJiaItemMap.get(position);
        View mWoDeXiaoQuView;
        View mGondThing;
        View AnnounCementView;
        View NeighSaidView;
        switch (item.iType)
        {
        case ADAPTERITEM_WODEXIAOQU:
            List<WoDeXiaoQuNode> WoDeXiaoQUList = (List<WoDeXiaoQuNode>) item.obj;
            mWoDeXiaoQuView = LayoutInflater.from(mParent).inflate(R.layout.adapter_wojia_wodexiaoqu, null);
            if (WoDeXiaoQUList != null)
            {
                setWoDeXiaoQuData(WoDeXiaoQUList, mWoDeXiaoQuView);
            }

            // The button is wired even when no data exists yet, so it also works on the
            // placeholder row.
            setWoDeXiaoQuOnClick(mWoDeXiaoQuView);

            // Kept in fields so setJiFen can update the score without a redraw.
            mScoreView = (MyScoreView) mWoDeXiaoQuView.findViewById(R.id.view_score);
            mTvCurScore = (TextView) mWoDeXiaoQuView.findViewById(R.id.tv_curScore);
            // Applies values stored by an earlier setJiFen. strPercent must be an integer string
            // or parseInt throws.
            if (strPercent != null && !strPercent.equals(""))
            {
                mScoreView.setPercent(Integer.parseInt(strPercent));
            }
            if (strScore != null && !strScore.equals(""))
            {
                mTvCurScore.setText(strScore);
            }

            mWoDeXiaoQuView.findViewById(R.id.tv_doScore).setOnClickListener(this);
            ((LinearLayout) convertView.findViewById(R.id.wojia_item))
                    .addView(mWoDeXiaoQuView);
            break;
        case ADAPTERITEM_YIQIWAN:
            // Unlike the other sections, nothing at all is added here until the list arrives.
            List<PlayNode> playNodeList = (List<PlayNode>) item.obj;
            if (playNodeList != null)
            {
                // Page 1 is the default on the first draw. Later draws carry over whichever page
                // the previous pager showed.
                int iCurrentItemSel = 1;
                if (mPlayView != null)
                {
                    // Read before mPlayView is replaced, otherwise the old page index would be
                    // lost.
                    ViewPagerLayout vl = (ViewPagerLayout) mPlayView.findViewById(R.id.wojia_playpage);
                    iCurrentItemSel = vl.GetCurrentItem();
                }

                mPlayView = LayoutInflater.from(mParent).inflate(R.layout.adapter_wojia_play, null);
                setPlayData(playNodeList, mPlayView);

                ((LinearLayout) convertView.findViewById(R.id.wojia_item))
                        .addView(mPlayView);

                ViewPagerLayout vlNew = (ViewPagerLayout) mPlayView.findViewById(R.id.wojia_playpage);
                // Restores the saved page on the new pager after setPlayData has added its pages.
                vlNew.SetCurrentItem(iCurrentItemSel);
            }
            break;
        case ADAPTERITEM_THING:
            List<TianTianDayGondNode.WojiaAdverTopNode> mWoJiaAdvTopList = (List<TianTianDayGondNode.WojiaAdverTopNode>) item.obj;
            mGondThing = LayoutInflater.from(mParent).inflate(R.layout.adapter_wojia_goodthings, null);

            // With a null list the section is still added, but without images or click handlers.
            if (mWoJiaAdvTopList != null)
            {
                TianTianDayGond(mWoJiaAdvTopList, mGondThing);
                setGondThingOnClick(mGondThing);

            }
            ((LinearLayout) convertView.findViewById(R.id.wojia_item))
                    .addView(mGondThing);
            break;

        case ADAPTERITEM_JUHUASUAN:
            // Cached in a field so onFinishTime can request again with the first entry's id.
            JhsXyPlyNodeList = (List<WojiaJhsXyPlyNode>) item.obj;
            JuHaSuanPlayWashView = LayoutInflater.from(mParent).inflate(R.layout.adapter_wojia_tool, null);
            if (JhsXyPlyNodeList != null)
            {
                // Asks the host for flash-sale data on every draw of this row. Any exception in
                // this block is swallowed and the section is still added, for example an empty
                // list at get(0) or a list shorter than eight inside JuHaSuanPlayWash.
                try
                {
                    ((WoJiaActivity) mParent).RequstGONGThingQingGou(JhsXyPlyNodeList.get(0).strTid);
                    setJuHaSuanPlayWashOnClic(JuHaSuanPlayWashView);
                    JuHaSuanPlayWash(JhsXyPlyNodeList, JuHaSuanPlayWashView);
                }
                catch (Exception e)
                {

                }


            }
            ((LinearLayout) convertView.findViewById(R.id.wojia_item))
                    .addView(JuHaSuanPlayWashView);
            break;

        case ADAPTERITEM_GONGGAOLAN:
            // The payload is the hint node stored by SetGongGaoLan.
            WojiaHintNode node = (WojiaHintNode) item.obj;

            AnnounCementView = LayoutInflater.from(mParent).inflate(R.layout.adapter_wojia_radio, null);
            if (node != null)
            {
                // Filling the notice text is handed to HomeGongGao.
                HomeGongGao.GonggaoText(node, (TextView) AnnounCementView.findViewById(R.id.gonggao_content));
            }
            ((LinearLayout) convertView.findViewById(R.id.wojia_item))
                    .addView(AnnounCementView);
            // Wired after adding and even without data. The detail click itself checks for a null
            // payload.
            setOnclickGongGao(AnnounCementView);
            break;

        case ADAPTERITEM_LINJUSHUO1://邻居说1
            // The three neighbour rows share one layout and differ only in the title strip and the
            // more button.
            SaidNode node1 = (SaidNode) item.obj;
            NeighSaidView = LayoutInflater.from(mParent).inflate(R.layout.adapter_wojia_neighborsay_list, null);
            // Only the first neighbour row shows the section title and the more button.
            NeighSaidView.findViewById(R.id.neighb_title).setVisibility(View.VISIBLE);
            NeighSaidView.findViewById(R.id.linjusid_more_btn).setOnClickListener(this);
            if (node1 != null)
            {
                // Fills and wires the row only when its entry exists. Without an entry, the
                // inflated layout's defaults remain.
                NeighSaidPosition(position, NeighSaidView);
                SetLinJuSaidItemOnclick(position, NeighSaidView);
            }
            ((LinearLayout) convertView.findViewById(R.id.wojia_item))
                    .addView(NeighSaidView);
            break;

        case ADAPTERITEM_LINJUSHUO2://邻居说2
            SaidNode node2 = (SaidNode) item.obj;
            NeighSaidView = LayoutInflater.from(mParent).inflate(R.layout.adapter_wojia_neighborsay_list, null);
            if (node2 != null)
            {
                NeighSaidView.findViewById(R.id.neighb_title).setVisibility(View.GONE);
                NeighSaidPosition(position, NeighSaidView);
                SetLinJuSaidItemOnclick(position, NeighSaidView);
            }
            ((LinearLayout) convertView.findViewById(R.id.wojia_item))
                    .addView(NeighSaidView);
            break;
        case ADAPTERITEM_LINJUSHUO3://邻居说3
            SaidNode node3 = (SaidNode) item.obj;
            NeighSaidView = LayoutInflater.from(mParent).inflate(R.layout.adapter_wojia_neighborsay_list, null);
            NeighSaidView.findViewById(R.id.neighb_title).setVisibility(View.GONE);
            if (node3 != null)
            {
                NeighSaidPosition(position, NeighSaidView);
                SetLinJuSaidItemOnclick(position, NeighSaidView);
            }
            ((LinearLayout) convertView.findViewById(R.id.wojia_item))
                    .addView(NeighSaidView);
            break;
        //资讯
        default:
            View ZiXunView;
            // The news title is shown only on the row at key 8. That is either the empty header
            // from Init or, after RemoveAll, the first news item.
            if (position == ADAPTERITEM_ZIXUN)
            {
                ZiXunView = LayoutInflater.from(mParent).inflate(R.layout.adapter_zixuntitle, null);
                ZiXunView.findViewById(R.id.lin_wojia_zixun_title).setVisibility(View.VISIBLE);
            }
            else
            {
                ZiXunView = LayoutInflater.from(mParent).inflate(R.layout.adapter_zixuntitle, null);
                ZiXunView.findViewById(R.id.lin_wojia_zixun_title).setVisibility(View.GONE);
            }

            // The header row from Init has a null payload, so only the title strip appears there.
            setZiXunItemView(position, ZiXunView);
            ((LinearLayout) convertView.findViewById(R.id.wojia_item))
                    .addView(ZiXunView);
            break;
        }
    }

    /**
     * 天天好货添加点击事件
     *
     * @param mGondThing
     */
    private void setGondThingOnClick(View mGondThing)
    {
        // All three tiles share this adapter's onClick, which maps them to indices 0, 1 and 2 of
        // the goods list.
        mGondThing.findViewById(R.id.gondthing_one).setOnClickListener(this);
        mGondThing.findViewById(R.id.gondthing_two).setOnClickListener(this);
        mGondThing.findViewById(R.id.gondthing_three).setOnClickListener(this);
    }

    //初始化
    private void setInitHouseWork(View view)
    {
        // Expects a date string whose first two dash-separated fields are year and month. With
        // fewer than two fields, Dates[1] throws.
        String[] Dates = Tools.getDate().split("-");
        ((TextView) view.findViewById(R.id.famil_moth)).setText(Dates[1] + "月");
        ((TextView) view.findViewById(R.id.famil_year)).setText(Dates[0]);
    }

    public void setHouseWorkCount(View view, String strCount)
    {
        // Wraps the count in parentheses and colours only the part inside. For "12" the text is
        // "(12)" and the span runs from 1 to 3, covering "12".
        SpannableStringBuilder style = new SpannableStringBuilder("(" + strCount + ")");
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8F30")), 1, strCount.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //设置括号内文字的颜色
        ((TextView) view.findViewById(R.id.familytip_content)).setText(style);
    }

    public void getisShowView(boolean isShow)
    {
        isShowDaiBanJiaShiView = isShow;
    }

    /**
     * 加载我的社区点击事件
     */
    private void setWoDeXiaoQuOnClick(View view)
    {
        // The button opens the community screen through onClick, without the network check that
        // most other cases make.
        view.findViewById(R.id.wodexiaoqu_btn).setOnClickListener(this);
    }


    //点击邻居说的item跳转到邻居说详细内评
    void SetLinJuSaidItemOnclick(final int iPosition, View convertView)
    {
        // Reads the entry again at click time, so counts changed through AddLinJuSid* are already
        // in the node.
        convertView.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Clicks do nothing when the host reports no network.
                if (((WoJiaActivity) mParent).netWorkStatus())
                {
                    WoJiaItem item = mWoJiaItemMap.get(iPosition);
                    SaidNode node = (SaidNode) item.obj;

                    // The detail screen receives its data through static fields rather than the
                    // intent, so these must be set before the start call. The row position is
                    // passed as well.
                    LinJuShuoXiangXiActivity.mstrSid = node.strId;
                    LinJuShuoXiangXiActivity.mstrSuid = node.strUid;
                    LinJuShuoXiangXiActivity.miPosition = iPosition;
                    LinJuShuoXiangXiActivity.misBACKHome = true;

                    // Request code 13 marks the return from this screen to the host.
                    Intent LinjuIntent = new Intent(mParent, LinJuShuoXiangXiActivity.class);
                    ((WoJiaActivity) mParent).startActivityForResult(LinjuIntent, 13);
                }
            }
        });

    }

    //跳转到资讯 居民线听
    void setZiXunOnClick(final int position, View convertView)
    {
        convertView.setOnClickListener(new OnClickListener()
        {
            // The node is fetched once, when the listener is created at draw time. A redraw
            // installs a new listener holding the current node.
            TophinNode node = (TophinNode) getItem(position);

            @Override
            public void onClick(View v)
            {

                // strType must be numeric or the click throws NumberFormatException. Values other
                // than 0, 3, 5 and 6 do nothing.
                switch (Integer.parseInt(node.strType))
                {
                case 0://居民线听
                    if (((WoJiaActivity) mParent).netWorkStatus())
                    {
                        // Type 0 passes its counts and text through static fields and sends the
                        // row's strId. The other types send strSid instead.
                        ZiXunContentActivity.mstrZanContent = node.strZan;
                        ZiXunContentActivity.mstrCommentContent = node.strComcount;
                        ZiXunContentActivity.mstrTitle = node.strTitle;
                        ZiXunContentActivity.mstrInfoStr = node.strIntro;
                        Intent intent = new Intent(mParent, ZiXunContentActivity.class);
                        intent.putExtra("id", node.strId);
                        ((WoJiaActivity) mParent).startActivityForResult(intent, 0);
                    }
                    break;
                case 3://南京眼
                    if (((WoJiaActivity) mParent).netWorkStatus())
                    {
                        // Types 3, 5 and 6 store the row position on their target screen and share
                        // the request code from NanJingXinWenContentActivity.
                        Intent intent = new Intent(mParent, NanJingXinWenContentActivity.class);
                        intent.putExtra("id", node.strSid);
                        NanJingXinWenContentActivity.miPosition = position;
                        ((WoJiaActivity) mParent).startActivityForResult(intent, NanJingXinWenContentActivity.miNJERequestCode);
                    }
                    break;
                case 5://公告
                    if (((WoJiaActivity) mParent).netWorkStatus())
                    {
                        Intent intent = new Intent(mParent, GongGaoContentActivity.class);
                        intent.putExtra("id", node.strSid);
                        GongGaoContentActivity.miPosition = position;
                        GongGaoContentActivity.mstrCommentContent = node.strComcount;
                        GongGaoContentActivity.mstrZanContent = node.strZan;
                        ((WoJiaActivity) mParent).startActivityForResult(intent, NanJingXinWenContentActivity.miNJERequestCode);
                    }
                    break;
                case 6://我的新闻
                    if (((WoJiaActivity) mParent).netWorkStatus())
                    {
                        Intent intent = new Intent(mParent, MyNewsContentActivity.class);
                        intent.putExtra("id", node.strSid);
                        MyNewsContentActivity.mbIsHome = true;
                        MyNewsContentActivity.miPosition = position;
                        ((WoJiaActivity) mParent).startActivityForResult(intent, NanJingXinWenContentActivity.miNJERequestCode);
                    }
                    break;
                }
            }
        });

    }

    /**
     * 居民听 资讯填充
     *
     * @param position
     * @param convertView
     */
    void setZiXunItemView(final int position, View convertView)
    {
        // The node is null for the header row from Init, in which case nothing is filled or wired.
        TophinNode node = (TophinNode) getItem(position);
        // Fields that are null or empty are skipped. Because the view was inflated fresh, those
        // views keep the layout's default text.
        if (node != null)
        {
            //跳转到详情
            setZiXunOnClick(position, convertView);
            ((TextView) convertView.findViewById(R.id.zunxin_cdate)).setVisibility(View.GONE);
            // 如果创建时间存在，则设置
            if (node.strCdate != null && !node.strCdate.equals(""))
            {
                ((TextView) convertView.findViewById(R.id.zunxin_cdate)).setText(DateDistance.DiffDate(node.strCdate));
                ((TextView) convertView.findViewById(R.id.zunxin_cdate)).setVisibility(View.GONE);
            }
            // 如果标题存在，则显示
            if (node.strTitle != null && !node.strTitle.equals(""))
            {
                ((TextView) convertView.findViewById(R.id.zixun_title)).setText(node.strTitle);
            }
            // 如果预览图存在，则显示
            String[] pic;
            // Only the first picture is shown. "a.jpg,b.jpg" splits into two entries and pic[0] is
            // "a.jpg", while a single name becomes a one-element array.
            if (node.strPiclittle != null && !node.strPiclittle.equals(""))
            {
                // 如果预览图存在多个，则只显示第一张
                if (node.strPiclittle.contains(","))
                {
                    pic = node.strPiclittle.split(",");
                }
                else
                {
                    pic = new String[]{node.strPiclittle};
                }
                ((ImageView) convertView.findViewById(R.id.zixun_pic)).setVisibility(View.VISIBLE);
                // Loads through UrlImageViewHelper with wqmorenpic as placeholder. The second
                // setScaleType call wins, so the image ends up CENTER_CROP.
                UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.zixun_pic), pic[0], R.drawable.wqmorenpic);
                ((ImageView) convertView.findViewById(R.id.zixun_pic)).setScaleType(ScaleType.FIT_CENTER);
                ((ImageView) convertView.findViewById(R.id.zixun_pic)).setScaleType(ScaleType.CENTER_CROP);
            }
            else
            { // 不存在，则不显示
                ((ImageView) convertView.findViewById(R.id.zixun_pic)).setVisibility(View.GONE);
            }
            // 如果简介存在，则显示
            if (node.strIntro != null && !node.strIntro.equals(""))
            {
                ((TextView) convertView.findViewById(R.id.zixun_content)).setText(node.strIntro);
            }
            // 如果点赞数存在，则显示
            if (node.strZan != null && !node.strZan.equals(""))
            {
                ((TextView) convertView.findViewById(R.id.zixun_zan)).setText(node.strZan);
            }
            // 如果评论数存在，则显示
            if (node.strComcount != null && !node.strComcount.equals(""))
            {
                ((TextView) convertView.findViewById(R.id.zixun_pinlun)).setText(node.strComcount);
            }
        }
    }

    private void setNeighSaidItemData(View mNeighSaidView, final int iPosition)
    {
        // The position must hold a SaidNode. NeighSaidPosition passes only the three neighbour
        // rows here.
        WoJiaItem item = mWoJiaItemMap.get(iPosition);
        SaidNode node = (SaidNode) item.obj;

        //strMn为1时显示linli_v标记
        if (node.strMn.equals("1"))
            mNeighSaidView.findViewById(R.id.linli_v).setVisibility(View.VISIBLE);
        else
            mNeighSaidView.findViewById(R.id.linli_v).setVisibility(View.INVISIBLE);

        // 如果昵称存在，则显示
        if (node.strNickname != null && !node.strNickname.equals(""))
        {
            ((TextView) mNeighSaidView.findViewById(R.id.linli_name)).setText(node.strNickname);
        }
        // 如果小区名存在，则显示
        if (node.strName != null && !node.strName.equals(""))
        {
            ((TextView) mNeighSaidView.findViewById(R.id.linli_from)).setText("来自 " + node.strName);
        }
        // 如果时间存在，则显示
        if (node.strCdate != null && !node.strCdate.equals(""))
        {
            ((TextView) mNeighSaidView.findViewById(R.id.linli_time)).setText(DateDistance.DiffDate(node.strCdate));
        }
        // 如果内容存在，则显示
        if (node.strContent != null && !node.strContent.equals(""))
        {
            ((TextView) mNeighSaidView.findViewById(R.id.linli_content)).setText(node.strContent);
        }
        // 如果预览图存在，则显示
        if (node.strPic != null)
        {
            // Chooses the number of grid columns from the picture count. One picture gives 1
            // column, two or four give 2, and three or more than four give 3. For example,
            // "a,b,c,d,e" gives five URLs in three columns. A count matched by none of the
            // branches leaves the grid as inflated.
            if (!"".equals(node.strPic))
            {
                String[] picurlStrings = node.strPic.split(",");
                // 如果预览图是两张四张，则固定两列显示
                if (2 == picurlStrings.length || picurlStrings.length == 4)
                {
                    ((GridView) mNeighSaidView.findViewById(R.id.gridviews)).setNumColumns(2);
                    LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
                    ((GridView) mNeighSaidView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
                    ((GridView) mNeighSaidView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
                    // 如果预览图是三张，则固定三列显示
                }
                else if (picurlStrings.length == 3)
                {
                    ((GridView) mNeighSaidView.findViewById(R.id.gridviews)).setNumColumns(3);
                    LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
                    ((GridView) mNeighSaidView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
                    ((GridView) mNeighSaidView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
                    // 如果预览图大于四张，则固定三列显示
                }
                else if (4 < picurlStrings.length)
                {
                    ((GridView) mNeighSaidView.findViewById(R.id.gridviews)).setNumColumns(3);
                    LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
                    ((GridView) mNeighSaidView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
                    ((GridView) mNeighSaidView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
                    // 如果预览图为一张，则固定一列显示
                }
                else if (picurlStrings.length == 1)
                {
                    ((GridView) mNeighSaidView.findViewById(R.id.gridviews)).setNumColumns(1);
                    // With one picture, the whole strPic string is used, which is the same as the
                    // single split result.
                    picurlStrings = new String[]{node.strPic};
                    LingJuShuoPicAdapter picAdapter = new LingJuShuoPicAdapter(picurlStrings, picurlStrings.length);
                    ((GridView) mNeighSaidView.findViewById(R.id.gridviews)).setAdapter(picAdapter);
                    ((GridView) mNeighSaidView.findViewById(R.id.gridviews)).setVisibility(View.VISIBLE);
                }
            }
            else
            {
                ((GridView) mNeighSaidView.findViewById(R.id.gridviews)).setVisibility(View.GONE);
            }

        }
        else
        {
            ((GridView) mNeighSaidView.findViewById(R.id.gridviews)).setVisibility(View.GONE);
        }

        // Empty like and comment counts keep the layout's default text.
        if (node.strZan != null && !node.strZan.equals(""))
        {
            ((TextView) mNeighSaidView.findViewById(R.id.linli_zan)).setText(node.strZan);
        }
        if (node.strComcount != null && !node.strComcount.equals(""))
        {
            ((TextView) mNeighSaidView.findViewById(R.id.linli_pinlun)).setText(node.strComcount);
        }
        // 加载头像
        // 如果头像存在，则根据地址加载头像
        if (node.strHeadpic != null && !"".equals(node.strHeadpic))
        {
            // First pass at the avatar. A URL is loaded with avatar_no as placeholder. Without a
            // URL, sex "0" or "1" picks the matching default image, and an empty value or "9"
            // picks pic_qian. Any other sex value leaves the view unchanged.
            UrlImageViewHelper.setUrlDrawable((ImageView) mNeighSaidView.findViewById(R.id.linli_head), node.strHeadpic, R.drawable.avatar_no);
        }
        else if (!"".equals(node.strSex) && !node.strSex.equals("9"))
        {
            // 如果头像不存在且用户性别存在，则显示默认头像
            if ("0".equals(node.strSex))
            {
                ((ImageView) mNeighSaidView.findViewById(R.id.linli_head)).setImageResource(R.drawable.iv_manpic);
            }
            else if ("1".equals(node.strSex))
            {
                ((ImageView) mNeighSaidView.findViewById(R.id.linli_head)).setImageResource(R.drawable.iv_girlpic);
            }
        }
        else
        {// 否则，显示为前ME的头像
            ((ImageView) mNeighSaidView.findViewById(R.id.linli_head)).setImageResource(R.drawable.pic_qian);
        }

        // 如果头像存在，则显示
        if (node.strHeadpic != null && !node.strHeadpic.trim().equals(""))
        {
            // The second pass repeats the choice and decides the final image. A URL whose trimmed
            // form is non-empty is loaded again, this time without a placeholder. Otherwise strSex
            // is parsed, so a non-numeric value throws. An empty value gives -1, which keeps
            // whatever the first pass set.
            UrlImageViewHelper.setUrlDrawable((ImageView) mNeighSaidView.findViewById(R.id.linli_head), node.strHeadpic);
        }
        else
        {
            /*
             * 如果头像不存在则显示头像根据性别的默认头像，如果 用户有填写，则根据用户的填写显示男生/女生的头像，否则现实前ME的头像
			 */
            int miSex = -1;
            if (node.strSex.length() > 0)
                miSex = Integer.parseInt(node.strSex);

            if (miSex == 9)
            {
                ((ImageView) mNeighSaidView.findViewById(R.id.linli_head)).setImageResource(R.drawable.pic_qian);
            }
            else if (miSex == 0)
            {
                ((ImageView) mNeighSaidView.findViewById(R.id.linli_head)).setImageResource(R.drawable.iv_manpic);
            }
            else if (miSex == 1)
            {
                ((ImageView) mNeighSaidView.findViewById(R.id.linli_head)).setImageResource(R.drawable.iv_girlpic);
            }
        }

    }

    private void TagLocation(int position)
    {
        // PAGE_SIZE / 2 is 5, so drawing positions 6 and up calls BaclTopShow and positions 0 to 5
        // call BaclTopHide. The most recently drawn row decides.
        if (position > PAGE_SIZE / 2)
            ((WoJiaActivity) mParent).BaclTopShow();
        else
            ((WoJiaActivity) mParent).BaclTopHide();
    }

    /**
     * 便民调用
     *
     * @param JuHaSuanPlayWashView
     */
    private void setJuHaSuanPlayWashOnClic(View JuHaSuanPlayWashView)
    {
        // These eight click targets map, in this order, to indices 0 to 7 of the tool list in
        // onClick.
        JuHaSuanPlayWashView.findViewById(R.id.tool_sale).setOnClickListener(this);
        JuHaSuanPlayWashView.findViewById(R.id.tool_play).setOnClickListener(this);
        JuHaSuanPlayWashView.findViewById(R.id.tool_washing).setOnClickListener(this);
        JuHaSuanPlayWashView.findViewById(R.id.tool_cooking).setOnClickListener(this);
        JuHaSuanPlayWashView.findViewById(R.id.tool_five).setOnClickListener(this);
        JuHaSuanPlayWashView.findViewById(R.id.tool_six).setOnClickListener(this);
        JuHaSuanPlayWashView.findViewById(R.id.tool_seven).setOnClickListener(this);
        JuHaSuanPlayWashView.findViewById(R.id.tool_eight).setOnClickListener(this);
    }

    /**
     * 应用天天好货或天天优惠 view
     *
     * @param mWoJiaAdvTopList 获取的好货或优惠集合
     * @param mGondThing       天天好货或天天优惠的view对象
     */
    public void TianTianDayGond(List<WojiaAdverTopNode> mWoJiaAdvTopList, View mGondThing)
    {
        // An empty list leaves the layout unchanged. A non-empty list must hold at least three
        // entries, or get(1) or get(2) throws into getView, because this path has no catch.
        if (mWoJiaAdvTopList.size() > 0)
        {
            if (mWoJiaAdvTopList.get(0) != null && !mWoJiaAdvTopList.get(0).equals(""))
            {
                ((ImageView) mGondThing.findViewById(R.id.gondthing_one)).setVisibility(View.VISIBLE);
                // A null entry hides its tile instead of loading a picture.
                UrlImageViewHelper.setUrlDrawable((ImageView) mGondThing.findViewById(R.id.gondthing_one), mWoJiaAdvTopList.get(0).strPic);
            }
            else
            {
                ((ImageView) mGondThing.findViewById(R.id.gondthing_one)).setVisibility(View.GONE);
            }
            if (mWoJiaAdvTopList.get(1) != null && !mWoJiaAdvTopList.get(0).equals(""))
            {
                ((ImageView) mGondThing.findViewById(R.id.gondthing_two)).setVisibility(View.VISIBLE);
                UrlImageViewHelper.setUrlDrawable((ImageView) mGondThing.findViewById(R.id.gondthing_two), mWoJiaAdvTopList.get(1).strPic);
            }
            else
            {
                ((ImageView) mGondThing.findViewById(R.id.gondthing_two)).setVisibility(View.GONE);
            }
            if (mWoJiaAdvTopList.get(2) != null && !mWoJiaAdvTopList.get(0).equals(""))
            {
                ((ImageView) mGondThing.findViewById(R.id.gondthing_three)).setVisibility(View.VISIBLE);
                UrlImageViewHelper.setUrlDrawable((ImageView) mGondThing.findViewById(R.id.gondthing_three), mWoJiaAdvTopList.get(2).strPic);
            }
            else
            {
                ((ImageView) mGondThing.findViewById(R.id.gondthing_three)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 应用便民 view
     *
     * @param mWoJiaJhsXyList      应用加载购物工具集合
     * @param JuHaSuanPlayWashView 便民工具view对象
     */
    public void JuHaSuanPlayWash(List<WojiaJhsXyPlyNode> mWoJiaJhsXyList, View JuHaSuanPlayWashView)
    {
        // Needs all eight entries when the list is non-empty. A shorter list throws partway, and
        // the block's visibility is then not set. Slots five to eight also show the entry's title.
        if (mWoJiaJhsXyList.size() > 0)
        {
            if (mWoJiaJhsXyList.get(0) != null)
            {
                UrlImageViewHelper.setUrlDrawable((ImageView) JuHaSuanPlayWashView.findViewById(R.id.tool_one), mWoJiaJhsXyList.get(0).strPic);
            }
            if (mWoJiaJhsXyList.get(1) != null)
            {
                UrlImageViewHelper.setUrlDrawable((ImageView) JuHaSuanPlayWashView.findViewById(R.id.tool_two), mWoJiaJhsXyList.get(1).strPic);
            }
            if (mWoJiaJhsXyList.get(2) != null)
            {
                UrlImageViewHelper.setUrlDrawable((ImageView) JuHaSuanPlayWashView.findViewById(R.id.tool_three), mWoJiaJhsXyList.get(2).strPic);
            }
            if (mWoJiaJhsXyList.get(3) != null)
            {
                UrlImageViewHelper.setUrlDrawable((ImageView) JuHaSuanPlayWashView.findViewById(R.id.tool_four), mWoJiaJhsXyList.get(3).strPic);
            }
            if (mWoJiaJhsXyList.get(4) != null)
            {
                UrlImageViewHelper.setUrlDrawable((ImageView) JuHaSuanPlayWashView.findViewById(R.id.tool_five_img), mWoJiaJhsXyList.get(4).strPic);
                ((TextView) JuHaSuanPlayWashView.findViewById(R.id.tool_textfive)).setText(mWoJiaJhsXyList.get(4).strPtitle);
            }
            if (mWoJiaJhsXyList.get(5) != null)
            {
                UrlImageViewHelper.setUrlDrawable((ImageView) JuHaSuanPlayWashView.findViewById(R.id.tool_six_img), mWoJiaJhsXyList.get(5).strPic);
                ((TextView) JuHaSuanPlayWashView.findViewById(R.id.tool_textsix)).setText(mWoJiaJhsXyList.get(5).strPtitle);
            }
            if (mWoJiaJhsXyList.get(6) != null)
            {
                UrlImageViewHelper.setUrlDrawable((ImageView) JuHaSuanPlayWashView.findViewById(R.id.tool_seven_img), mWoJiaJhsXyList.get(6).strPic);
                ((TextView) JuHaSuanPlayWashView.findViewById(R.id.tool_textseven)).setText(mWoJiaJhsXyList.get(6).strPtitle);

            }
            if (mWoJiaJhsXyList.get(7) != null)
            {
                UrlImageViewHelper.setUrlDrawable((ImageView) JuHaSuanPlayWashView.findViewById(R.id.tool_eight_img), mWoJiaJhsXyList.get(7).strPic);
                ((TextView) JuHaSuanPlayWashView.findViewById(R.id.tool_texteight)).setText(mWoJiaJhsXyList.get(7).strPtitle);
            }
            // The block is shown only after all eight slots are filled. An empty list hides it
            // entirely.
            JuHaSuanPlayWashView.findViewById(R.id.wojia_juhuasuan).setVisibility(View.VISIBLE);
        }
        else
        {
            JuHaSuanPlayWashView.findViewById(R.id.wojia_juhuasuan).setVisibility(View.GONE);
        }
    }

    //公告 更多btn
    void setOnclickGongGao(View AnnounCementView)
    {
        // Both targets route through onClick. The text opens the stored notice and the button
        // opens the notice list.
        AnnounCementView.findViewById(R.id.gonggao_more_btn).setOnClickListener(this);
        ((TextView) AnnounCementView.findViewById(R.id.gonggao_content)).setOnClickListener(this);
    }

    //获取邻居说的type
    void NeighSaidPosition(int iPosition, View NeighSaidViewOneView)
    {
        // All three neighbour types use the same filler. Any other type is ignored.
        int iType = GetTypeFromPosition(iPosition);
        switch (iType)
        {
        case ADAPTERITEM_LINJUSHUO1:
            setNeighSaidItemData(NeighSaidViewOneView, iPosition);
            break;
        case ADAPTERITEM_LINJUSHUO2:
            setNeighSaidItemData(NeighSaidViewOneView, iPosition);
            break;
        case ADAPTERITEM_LINJUSHUO3:
            setNeighSaidItemData(NeighSaidViewOneView, iPosition);
            break;
        }
    }

    /**
     * 数据源的点击事件
     */
    @Override
    public void onClick(View v)
    {
        // Each case handles one view id from the sections built above. Ids not listed do nothing.
        Intent intent = null;
        switch (v.getId())
        {
        case R.id.family_lin:
            if (((WoJiaActivity) mParent).netWorkStatus())
            {
                GlobApplication App = (GlobApplication) (mParent.getApplicationContext());
                // Logged-in users trigger RequestQianDao with 13. Otherwise the login screen opens
                // with activityid 1.
                if (App.isLogin())
                {
                    ((WoJiaActivity) mParent).RequestQianDao(13);
                }
                else
                {
                    intent = new Intent(mParent, LoginActivity.class);
                    intent.putExtra("activityid", 1);
                    mParent.startActivity(intent);
                }
            }
            break;

        //便民的跳转区
        case R.id.tool_sale:
            if (((WoJiaActivity) mParent).netWorkStatus())
            {
                // Uses ADAPTERITEM_JUHUASUAN as the map key, which works only because Init put
                // that row at key 3. The list index matches the tile's position in
                // setJuHaSuanPlayWashOnClic.
                WojiaJhsXyPlyNode node = (WojiaJhsXyPlyNode) ((List) mWoJiaItemMap.get(ADAPTERITEM_JUHUASUAN).obj).get(0);
                ((WoJiaActivity) mParent).Jump(mParent, node.strTtype, node.strUrl, node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
            }
            break;
        case R.id.tool_play:
            if (((WoJiaActivity) mParent).netWorkStatus())
            {
                WojiaJhsXyPlyNode node = (WojiaJhsXyPlyNode) ((List) mWoJiaItemMap.get(ADAPTERITEM_JUHUASUAN).obj).get(1);
                ((WoJiaActivity) mParent).Jump(mParent, node.strTtype, node.strUrl, node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
            }
            break;
        case R.id.tool_washing:
            if (((WoJiaActivity) mParent).netWorkStatus())
            {
                WojiaJhsXyPlyNode node = (WojiaJhsXyPlyNode) ((List) mWoJiaItemMap.get(ADAPTERITEM_JUHUASUAN).obj).get(2);
                ((WoJiaActivity) mParent).Jump(mParent, node.strTtype, node.strUrl, node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
            }
            break;
        case R.id.tool_cooking:
            if (((WoJiaActivity) mParent).netWorkStatus())
            {
                WojiaJhsXyPlyNode node = (WojiaJhsXyPlyNode) ((List) mWoJiaItemMap.get(ADAPTERITEM_JUHUASUAN).obj).get(3);
                ((WoJiaActivity) mParent).Jump(mParent, node.strTtype, node.strUrl, node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
            }
            break;

        case R.id.tool_five:
            if (((WoJiaActivity) mParent).netWorkStatus())
            {
                WojiaJhsXyPlyNode node = (WojiaJhsXyPlyNode) ((List) mWoJiaItemMap.get(ADAPTERITEM_JUHUASUAN).obj).get(4);
                ((WoJiaActivity) mParent).Jump(mParent, node.strTtype, node.strUrl, node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
            }
            break;
        case R.id.tool_six:
            if (((WoJiaActivity) mParent).netWorkStatus())
            {
                WojiaJhsXyPlyNode node = (WojiaJhsXyPlyNode) ((List) mWoJiaItemMap.get(ADAPTERITEM_JUHUASUAN).obj).get(5);
                ((WoJiaActivity) mParent).Jump(mParent, node.strTtype, node.strUrl, node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
            }
            break;
        case R.id.tool_seven:
            if (((WoJiaActivity) mParent).netWorkStatus())
            {
                WojiaJhsXyPlyNode node = (WojiaJhsXyPlyNode) ((List) mWoJiaItemMap.get(ADAPTERITEM_JUHUASUAN).obj).get(6);
                ((WoJiaActivity) mParent).Jump(mParent, node.strTtype, node.strUrl, node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
            }
            break;
        case R.id.tool_eight:
            if (((WoJiaActivity) mParent).netWorkStatus())
            {
                WojiaJhsXyPlyNode node = (WojiaJhsXyPlyNode) ((List) mWoJiaItemMap.get(ADAPTERITEM_JUHUASUAN).obj).get(7);
                ((WoJiaActivity) mParent).Jump(mParent, node.strTtype, node.strUrl, node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
            }
            break;

        // 便民的跳转区结束

        // 我的社区
        case R.id.wodexiaoqu_btn:

            // No network check here, unlike most other cases.
            Intent intents = new Intent(mParent, MycommunityActivity.class);
            mParent.startActivity(intents);


            break;
        // Opens a fixed web page through Jump with type "1", an empty id and no share data.
        case R.id.tv_doScore:
            ((WoJiaActivity) mParent).Jump(mParent, "1", "http://community.example/shequ/html/wygx/index.html", "", "奉献", null, null);
            break;

        //邻居说 更多按钮
        case R.id.linjusid_more_btn:
            intent = new Intent();
            intent.setClass(mParent, LinJuShuoActivity.class);
            // The static flag is set before starting, so the list screen can read it when it is
            // created.
            LinJuShuoActivity.blZUICINFABU = true;
            mParent.startActivity(intent);
            break;
        //公告的textivew跳转详细页面
        case R.id.gonggao_content:
            // Also guards against a notice that has not loaded yet. Key 4 is the notice row that
            // SetGongGaoLan fills.
            if (((WoJiaActivity) mParent).netWorkStatus() && mWoJiaItemMap.get(ADAPTERITEM_GONGGAOLAN).obj != null)
            {
                WojiaHintNode node = (WojiaHintNode) mWoJiaItemMap.get(ADAPTERITEM_GONGGAOLAN).obj;
                intent = new Intent(mParent, GongGaoContentActivity.class);
                intent.putExtra("id", node.strId);
                GongGaoContentActivity.mstrCommentContent = node.strComment;
                GongGaoContentActivity.mstrZanContent = node.strZan;
                mParent.startActivity(intent);
            }
            break;
        // 公告的more按钮跳转
        case R.id.gonggao_more_btn:
            if (((WoJiaActivity) mParent).netWorkStatus())
            {
                // Opens the notice list without passing any data.
                Intent Radiointent = new Intent(mParent, GongGaoLanActivity.class);

                mParent.startActivity(Radiointent);
            }
            break;
        //天天好货
        case R.id.gondthing_one:
            if (((WoJiaActivity) mParent).netWorkStatus())
            {
                // Relies on the same key-equals-type rule, with indices 0 to 2 matching the three
                // tiles.
                WojiaAdverTopNode node = (WojiaAdverTopNode) ((List) mWoJiaItemMap.get(ADAPTERITEM_THING).obj).get(0);

                ((WoJiaActivity) mParent).Jump(mParent, node.strTtype, node.strUrl, node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
            }
            break;
        case R.id.gondthing_two:
            if (((WoJiaActivity) mParent).netWorkStatus())
            {
                WojiaAdverTopNode node = (WojiaAdverTopNode) ((List) mWoJiaItemMap.get(ADAPTERITEM_THING).obj).get(1);

                ((WoJiaActivity) mParent).Jump(mParent, node.strTtype, node.strUrl, node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
            }
            break;
        case R.id.gondthing_three:
            if (((WoJiaActivity) mParent).netWorkStatus())
            {
                WojiaAdverTopNode node = (WojiaAdverTopNode) ((List) mWoJiaItemMap.get(ADAPTERITEM_THING).obj).get(2);

                ((WoJiaActivity) mParent).Jump(mParent, node.strTtype, node.strUrl, node.strTid, node.strPtitle, node.strInfo, node.strShareurl);
            }
            break;
        }

    }

    /**
     * 加载我的社区中滚动的数据
     *
     * @param WoDeXiaoQuList
     * @param WoDeXiaoQuView
     */
    private void setWoDeXiaoQuData(List<WoDeXiaoQuNode> WoDeXiaoQuList, View WoDeXiaoQuView)
    {
        // Each community event becomes one carousel page. Its text depends on strPostion, and its
        // Tag map later tells OnViewPageClick3 where to go.
        ViewPagerLayout3 viewPager = (ViewPagerLayout3) WoDeXiaoQuView.findViewById(R.id.wojia_wodexiaoqu);
        try
        {
            List<ViewPagerItem3> pagerItemList = new LinkedList<ViewPagerItem3>();
            for (int i = 0; i < WoDeXiaoQuList.size(); i++)
            {
                WoDeXiaoQuNode NodeItem = WoDeXiaoQuList.get(i);
                // A new ViewPagerLayout3 is built for each item only to create the inner-class
                // instance.
                ViewPagerItem3 item = new ViewPagerLayout3(mParent).new ViewPagerItem3();

                // strPostion must parse. Otherwise the exception skips the remaining items and all
                // pager setup, and the catch prints it.
                switch (Integer.parseInt(NodeItem.strPostion))
                {
                case 0:
                    item.strMn = NodeItem.strCMn;
                    item.strImgSrc = NodeItem.strCHeadpic;
                    item.strType = NodeItem.strCSex;
                    // These numbers line up with the message text. 2 is just after the
                    // two-character prefix, and name length + 2 + 3 is just after the
                    // three-character verb. For a three-character name the second range starts at
                    // 8 and spans the label's length, for example 4 for "小区物业".
                    item.strTitle = ((WoJiaActivity) mParent).setTextColor("邻居" + NodeItem.strCFromname + "添加了" + getType(NodeItem.strCType)
                            + "电话，为小区建设作出了贡献，站方奖励积分" + NodeItem.strCScore + ".", 2, NodeItem.strCFromname.length(),
                            NodeItem.strCFromname.length() + 2 + 3, getType(NodeItem.strCType).length());
                    // Key "0" carries the contact type for OnViewPageClick3.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("0", NodeItem.strCType);
                    item.Tag = map;
                    break;
                case 1:// 新入驻社区

                    item.strMn = NodeItem.strUMn;
                    item.strImgSrc = NodeItem.strUHeadpic;

                    item.strType = NodeItem.strUSex;
                    item.strTitle = ((WoJiaActivity) mParent).setTextColor("邻居" + NodeItem.strUNickname + "加入了“我们”，去查看他的动态吧!", 2,
                            NodeItem.strUNickname.length(), 0, 0);
                    // Keys "2" and "3" carry the user id and nickname.
                    Map<String, Object> map1 = new HashMap<String, Object>();
                    map1.put("2", NodeItem.strUID);
                    map1.put("3", NodeItem.strUNickname);
                    item.Tag = map1;
                    break;

                case 2:
                    item.strMn = NodeItem.strSMn;
                    item.strImgSrc = NodeItem.strSHeadpic;
                    item.strType = NodeItem.strSSex;

                    // Only base type "1" gets a title. Other base types leave strTitle unset.
                    if (NodeItem.strSBasetype.trim().equals("1"))
                    { // 热点类型
                        item.strTitle = ((WoJiaActivity) mParent).setTextColor("邻居" + NodeItem.strSNickname + "发布了一条“热点”，快去看看.", 2,
                                NodeItem.strSNickname.length(), 0, 0);
                    }

                    Map<String, Object> map2 = new HashMap<String, Object>();
                    // Keyed by the base type itself, so OnViewPageClick3 opens the post when that
                    // key is 1 or 5.
                    map2.put(NodeItem.strSBasetype, NodeItem.strSID);
                    item.Tag = map2;
                    break;
                case 3:
                    item.strMn = NodeItem.strHMn;
                    item.strImgSrc = NodeItem.strHHeadpic;
                    item.strType = NodeItem.strHSex;

                    if (NodeItem.strHBasetype.trim().equals("5"))
                    { // 求助类型
                        item.strTitle = ((WoJiaActivity) mParent).setTextColor("邻居" + NodeItem.strHNickname + "发布了一条“求助”，快去看看.", 2,
                                NodeItem.strHNickname.length(), 0, 0);
                    }

                    Map<String, Object> map3 = new HashMap<String, Object>();
                    map3.put(NodeItem.strHBasetype, NodeItem.strHID);
                    item.Tag = map3;

                    break;
                // 构建温情互助的小区
                default:
                    // The default position shows a welcome line and has no Tag. The offset 7 is
                    // the length of the seven-character prefix before the community name.
                    item.strMn = "0";
                    item.strImgSrc = "";
                    item.strType = "2";
                    item.strTitle = ((WoJiaActivity) mParent).setTextColor("构建温情互助的" + NodeItem.strName + "小区，赢取“我们”超值积分", 7,
                            NodeItem.strName.length(), 0, 0);
                    break;
                }
                pagerItemList.add(item);
            }
            // 初始化控件及设定点击事件 && 设定自定易时切换
            viewPager.InitItem(80, mParent);
            viewPager.SetAutoChange(4000);
            viewPager.HideTip(true);
            // 添加页面
            viewPager.AddItem(pagerItemList);
            viewPager.SetOnViewPageClickListener(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    String getType(String strType)
    {
        // Maps a numeric category to its label. "2" gives "水电煤", "3" or any other unlisted number
        // gives "", and a non-numeric string keeps this initial value because parseInt throws
        // before the switch runs.
        String s = "周边好店";
        try
        {
            switch (Integer.parseInt(strType))
            {
            case 0:
                s = "小区物业";
                break;
            case 2:
                s = "水电煤";
                break;
            case 1:
                s = "社区民警";
                break;
            case 4:
                s = "钟点工";
                break;
            case 5:
                s = "外卖";
                break;
            case 6:
                s = "快递";
                break;
            case 7:
                s = "其他";
                break;
            default:
                s = "";
                break;
            }
        }
        catch (NumberFormatException e)
        {
        }
        return s;
    }

    @Override
    public void OnViewPageClick(Object tag)
    {
        try
        {
            // The tag is the JSON string built in setPlayData. A hint lacking type, url or id
            // throws JSONException, which is printed, and the tap is dropped.
            JSONObject jsonRoot = new JSONObject((String) tag);
            String strType = "";
            String strUrl = "";
            String strId = "";
            String strTitle = "";
            String strContent = "";
            String strShareurl = "";

            // Without a hint the navigation fields stay empty, but Jump is still called when the
            // network is up.
            if (jsonRoot.has("hint"))
            {
                JSONObject json = jsonRoot.getJSONObject("hint");
                strType = json.getString("type");
                strUrl = json.getString("url");
                strId = json.getString("id");
            }

            if (jsonRoot.has("data"))
            {
                JSONObject DataJson = jsonRoot.getJSONObject("data");
                if (DataJson.has("title"))
                    strTitle = DataJson.getString("title");
                if (DataJson.has("content"))
                    strContent = DataJson.getString("content");
                if (DataJson.has("shareurl"))
                    strShareurl = DataJson.getString("shareurl");
            }

            // The network check comes after parsing, so nothing opens while offline.
            if (((WoJiaActivity) mParent).netWorkStatus())
            {
                ((WoJiaActivity) mParent).Jump(mParent, strType, strUrl, strId, strTitle, strContent, strShareurl);
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 装载玩去儿集合数据
     *
     * @param PlayList
     * @param PlayView
     */
    private void setPlayData(List<PlayNode> PlayList, View PlayView)
    {
        ViewPagerLayout viewPager = (ViewPagerLayout) PlayView.findViewById(R.id.wojia_playpage);

        String strTag;
        try
        {
            // Dot drawables are set before the pages are added.
            viewPager.SetDotInfo(R.drawable.normal, R.drawable.focused);
            List<ViewPagerItem> pagerItemList = new LinkedList<ViewPagerItem>();
            for (int i = 0; i < PlayList.size(); i++)
            {
                PlayNode NodeItem = PlayList.get(i);
                ViewPagerItem item = new ViewPagerLayout(mParent).new ViewPagerItem();
                // Packs the navigation fields into the JSON shape that OnViewPageClick reads back.
                // hint holds type, url and id, and data holds title, content and share URL. Gname
                // and Price are always empty.
                strTag = String.format(
                        "{\"hint\":{\"type\":\"%s\",\"url\":\"%s\",\"id\":\"%s\"},\"data\":{\"Gname\":\"%s\",\"Price\":\"%s\",\"title\":\"%s\",\"content\":\"%s\",\"shareurl\":\"%s\"}}",
                        NodeItem.strTtype, NodeItem.strUrl, NodeItem.strTid, "", "", PlayList.get(i).strPtitle, PlayList.get(i).strInfo,
                        PlayList.get(i).strShareurl);

                item.Tag = strTag;
                item.strImgSrc = NodeItem.strPic;
                pagerItemList.add(item);
            }
            // 设定自定易时切换
            viewPager.SetAutoChange(4000);
            // 添加页面
            viewPager.AddItem(pagerItemList);
            // Page taps come back to OnViewPageClick with the item's Tag.
            viewPager.SetOnViewPageClickListener(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Normalises the count through an int, so "007" is stored as "7", and a non-numeric value
     * throws. The position must hold a news row's TophinNode.
     */
    public void AddPinLunCount(String strComent, int iPosition)
    {
        ((TophinNode) mWoJiaItemMap.get(iPosition).obj).strComcount = String.format("%d", Integer.parseInt(strComent));
        notifyDataSetChanged();
    }

    /**
     * Same normalisation as AddPinLunCount, applied to the like count.
     */
    public void AddZanCount(String strZan, int iPosition)
    {
        ((TophinNode) mWoJiaItemMap.get(iPosition).obj).strZan = String.format("%d", Integer.parseInt(strZan));
        notifyDataSetChanged();
    }

    /**
     * 更新邻居说评论数
     *
     * @param strComent
     * @param iPosition
     */
    public void AddLinJuSidPinLunCount(String strComent, int iPosition)
    {
        ((SaidNode) mWoJiaItemMap.get(iPosition).obj).strComcount = strComent;
        // Unlike the news counters, the string is stored unchanged. The position must be one of
        // the neighbour rows at keys 5 to 7.
        notifyDataSetChanged();
    }

    /**
     * 更新邻居说赞数
     *
     * @param strZan
     * @param iPosition
     */
    public void AddLinJuSidZanCount(String strZan, int iPosition)
    {
        ((SaidNode) mWoJiaItemMap.get(iPosition).obj).strZan = strZan;
        notifyDataSetChanged();
    }

    @Override
    public void OnViewPageClick3(Object tag)
    {
        // The tag is the map set in setWoDeXiaoQuData. Default-position pages carry none.
        if (tag == null || tag.equals(""))
            return;
        Map<String, Object> map = new HashMap<String, Object>();
        map = (Map<String, Object>) tag;
        Intent intent = null;
        // With key "0", the parsed contact type is stored on the application, falling back to 3
        // when it is not a number. The finally block opens the function list in both cases.
        if (map.get("0") != null && !map.get("0").equals(""))
        {
            GlobApplication App = (GlobApplication) (mParent.getApplicationContext());
            intent = new Intent(mParent, AllFunctionsActivity.class);
            try
            {
                App.setType(Integer.parseInt((String) map.get("0")));
            }
            catch (NumberFormatException e)
            {
                App.setType(3);
            }
            finally
            {
                mParent.startActivity(intent);
            }
        }

        // When keys "2" and "3" are both present, the user is stored on the neighbour screen's
        // static fields and the host is asked to load that user's posts.
        if (map.get("2") != null && !map.get("2").equals("") && map.get("3") != null && !map.get("3").equals(""))
        {
            MyNeighborSaidActivity.mstrUserid = (String) map.get("2");
            MyNeighborSaidActivity.mstrUname = (String) map.get("3");
            MyNeighborSaidActivity.BLLINJUSHUOLIWOZUIJIN = true;
            ((WoJiaActivity) mParent).RequetTieZi((String) map.get("2"));
        }

        // Every key is parsed as an integer, and keys 1 and 5 open the post detail with the value
        // as id. The static flags are set for every key, even when nothing is started. A
        // non-numeric key throws NumberFormatException.
        Set<String> keySet = map.keySet();
        for (Iterator<String> it = keySet.iterator(); it.hasNext(); )
        {
            Object k = it.next();
            Object v = map.get(k);
            intent = new Intent(mParent, LinJuShuoXiangXiActivity.class);
            LinJuShuoXiangXiActivity.BLLINJUSHUOZUIJINFABU = true;
            LinJuShuoXiangXiActivity.mstrActivity = "LinJuShuoActivity";
            switch (Integer.parseInt((String) k))
            {
            case 1:
                LinJuShuoXiangXiActivity.mstrSid = (String) v;
                mParent.startActivity(intent);
                break;
            case 5:
                LinJuShuoXiangXiActivity.mstrSid = (String) v;
                mParent.startActivity(intent);
                break;
            }
            // 遍历取Value
            System.out.println("K:" + k + " V:" + v);
        }

    }

    /**
     * 邻居说点击
     */
    public void JumpTieZi()
    {
        Intent intent1 = new Intent();
        intent1.setClass(mParent, MyNeighborSaidActivity.class);
        mParent.startActivity(intent1);
    }

    /**
     * 跳转道我的小区
     */
    public void JumpMyCommunity()
    {
        Intent intent1 = new Intent(mParent, MycommunityActivity.class);
        // Opens the community screen with "CurrentItem" set to 1.
        intent1.putExtra("CurrentItem", 1);
        mParent.startActivity(intent1);
    }

    /**
     * At most one countdown runs at a time, because setGongThingQiangGou cancels this one before
     * creating the next.
     */
    CountDownTime mTime;

    /**
     * Length of the last countdown in milliseconds.
     */
    long millisInFuture;

    @Override
    public void onFinishTime(View view)
    {
        // Does nothing until the tool row has been drawn at least once.
        if (JuHaSuanPlayWashView != null)
        {
            // 倒计时结束，隐藏抢购提示和抢购布局
            JuHaSuanPlayWashView.findViewById(R.id.tool_qiangou_tip).setVisibility(View.GONE);
            JuHaSuanPlayWashView.findViewById(R.id.tool_qinggou).setVisibility(View.GONE);
            // isShowTime comes from the sale type. When true, the finished text is shown. When
            // false, the next sale is requested using the first cached tool entry's id.
            if (isShowTime)
            {
                JuHaSuanPlayWashView.findViewById(R.id.tool_show_text).setVisibility(View.VISIBLE);
            }
            else
            {
                ((WoJiaActivity) mParent).RequstGONGThingQingGou(JhsXyPlyNodeList.get(0).strTid);
            }
        }
    }

    /**
     * Starts true. setGongThingQiangGou resets it from the sale type before each countdown.
     */
    boolean isShowTime = true;

    public void setJiFen(String percent, String score)
    {
        // Stored first, so a later redraw of the community row applies the values even if the
        // views do not exist yet.
        this.strPercent = percent;
        this.strScore = score;
        if (mScoreView != null)
        {
            // percent must be an integer string or parseInt throws.
            mScoreView.setPercent(Integer.parseInt(strPercent));

        }
        if (mTvCurScore != null)
        {
            mTvCurScore.setText(strScore);

        }

    }

    public void setGongThingQiangGou(SnapNode node)
    {
        try
        {
            // Starts with the time row hidden. It is shown again only for a positive remaining
            // time.
            JuHaSuanPlayWashView.findViewById(R.id.time_show_lin).setVisibility(View.GONE);
            if (node != null && !node.equals("") && JuHaSuanPlayWashView != null)
            {
                JuHaSuanPlayWashView.findViewById(R.id.tool_qinggou).setVisibility(View.VISIBLE);
                JuHaSuanPlayWashView.findViewById(R.id.tool_show_text).setVisibility(View.GONE);
                // Cancels the previous countdown, so two timers never write into the same views.
                if (mTime != null)
                {
                    mTime.cancel();
                    mTime = null;
                }

                // strIscrazy 1 hides the sale block and its tip. Any other number starts a
                // countdown.
                if (Integer.parseInt(node.strIscrazy) == 1)
                {// 已经抢购完毕
                    JuHaSuanPlayWashView.findViewById(R.id.tool_qinggou).setVisibility(View.GONE);
                    JuHaSuanPlayWashView.findViewById(R.id.tool_qiangou_tip).setVisibility(View.GONE);

                }
                else
                {
                    JuHaSuanPlayWashView.findViewById(R.id.tool_qiangou_tip).setVisibility(View.GONE);
                    if (node.strType != null && !node.strType.equals(""))
                    {
                        // Type 1 sets isShowTime to false and type 2 sets it to true. Other values
                        // leave the previous setting in place.
                        switch (Integer.parseInt(node.strType))
                        {
                        case 1:
                            ((TextView) JuHaSuanPlayWashView.findViewById(R.id.tool_qiangou_tip)).setText("");
                            isShowTime = false;
                            break;
                        case 2:
                            ((TextView) JuHaSuanPlayWashView.findViewById(R.id.tool_qiangou_tip)).setText("");
                            isShowTime = true;
                            break;
                        }
                    }
                    // strTime is in seconds, so "90" gives 90000. Zero still creates and starts a
                    // timer, with the time row left hidden.
                    millisInFuture = Long.parseLong(node.strTime) * 1000;
                    if (millisInFuture > 0)
                    {
                        JuHaSuanPlayWashView.findViewById(R.id.time_show_lin).setVisibility(View.VISIBLE);
                    }
                    // Passes the total, an interval of 1000, and the hour, minute and second
                    // views. When the countdown finishes, onFinishTime receives this tool view.
                    mTime = new CountDownTime(millisInFuture, 1000, (TextView) JuHaSuanPlayWashView.findViewById(R.id.tv_hours),
                            (TextView) JuHaSuanPlayWashView.findViewById(R.id.tv_minutes),
                            (TextView) JuHaSuanPlayWashView.findViewById(R.id.tv_seconds));
                    mTime.setOnFinishListener(this, JuHaSuanPlayWashView);
                    // 开始计时,并显示剩余时间
                    mTime.start();
                }
            }
        }
        catch (NumberFormatException e)
        {
            // Only number-format errors are caught here. The time row and sale views may already
            // have been changed by then.
            e.printStackTrace();
        }
    }
}
