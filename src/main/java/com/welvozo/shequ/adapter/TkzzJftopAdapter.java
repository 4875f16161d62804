/*
 * Shows a ranked list of TkzzScoreTopInfo entries. AddNeighbors appends entries and refreshes the
 * view, and getView inflates or reuses a row and fills the name, count and rank through OnGetItem.
 * The rank comes only from list order, so it reflects the order in which entries were added.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.taikongzhongzi.SpaceSeedActivity;
import com.welvozo.shequ.activity.taikongzhongzi.SpaceSeedZanActivity;
import com.welvozo.shequ.node.TkzzScoreTopNode;

import java.util.LinkedList;
import java.util.List;

public class TkzzJftopAdapter extends BaseAdapter {
    SpaceSeedActivity mActivity = null;
    SpaceSeedZanActivity mActivity2 = null;
    int miRanking = 0;

    public TkzzJftopAdapter(Context cont) {
        mParent = cont;
    }

    Context mParent;

    List<TkzzScoreTopNode.TkzzScoreTopInfo> mTkzzScoreTopInfoList = new LinkedList<TkzzScoreTopNode.TkzzScoreTopInfo>();

    public void SetBaseActivity(SpaceSeedActivity partent) {
        mActivity = partent;
    }

    public void SetBaseActivity2(SpaceSeedZanActivity partent) {
        mActivity2 = partent;
    }

    public void RemoveAllNeighbor() {
        mTkzzScoreTopInfoList.clear();
    }

    /**
     * Calls notifyDataSetChanged after appending, so the list redraws at once; RemoveAllNeighbor
     * clears the list without redrawing.
     */
    public void AddNeighbors(List<TkzzScoreTopNode.TkzzScoreTopInfo> neighborList) {
        mTkzzScoreTopInfoList.addAll(neighborList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTkzzScoreTopInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTkzzScoreTopInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    void OnGetItem(View convertView, int position) {
        TkzzScoreTopNode.TkzzScoreTopInfo info = (TkzzScoreTopNode.TkzzScoreTopInfo)this.getItem(position);
        // Ranks start at 1, so position 0 shows "1".
        int Number = position + 1;
        ((TextView)convertView.findViewById(R.id.tv_tname)).setText(info.strTname);
        ((TextView)convertView.findViewById(R.id.tv_zancount)).setText(info.strZcount);
        // The int is turned into a String first, because setText(int) would treat the number as a
        // resource id.
        String strNumber = "" + Number;
        ((TextView)convertView.findViewById(R.id.tv_mingci)).setText(strNumber);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows inflate from mParent, the constructor's context, so neither SetBaseActivity
            // call is needed for display.
            LayoutInflater inflater = LayoutInflater.from(mParent);
            convertView = inflater.inflate(R.layout.adapter_tkzzjftop, null);
        }
        OnGetItem(convertView, position);
        return convertView;
    }

}
