/*
 * Feeds a list view with quiz records, one row each showing the title and creation time. getView
 * reuses or inflates a row and SetListItems binds it. Tapping a row hands the title to the content
 * activity through a static field and the id through an Intent extra.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.falvhelp.YzjlContentActivity;
import com.welvozo.shequ.node.FalvHelpyzjlNodelist;

import java.util.LinkedList;
import java.util.List;

public class YuanZhuJiLuAdapter extends BaseAdapter{

    /**
     * Owned by the adapter. getCount, getItem and row binding all read from this list, and
     * positions are indexes into it.
     */
    private List<FalvHelpyzjlNodelist.Quiz> mQuizList = new LinkedList<FalvHelpyzjlNodelist.Quiz>();

    @Override
    public int getCount() {
        return mQuizList.size();
    }

    @Override
    public Object getItem(int position) {
        return mQuizList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Appends the items and refreshes the list view in one step. An empty argument still triggers
     * a refresh.
     */
    public void AddItems(List<FalvHelpyzjlNodelist.Quiz> QuizList) {
        mQuizList.addAll(QuizList);
        notifyDataSetChanged();
    }

    public void RemoveAll() {
        mQuizList.clear();
        notifyDataSetChanged();
    }
    
    
    /**
     * Appends in order but does not call notifyDataSetChanged, so the caller must refresh the view
     * before the new rows show.
     */
    public void AddListQuiz(List<FalvHelpyzjlNodelist.Quiz> listNodes) {
        
        for (int i = 0, iSize = listNodes.size(); i < iSize; i++) {
            mQuizList.add(listNodes.get(i));
        }

    }

    void SetListItems(final int position, final View convertView) {
        final FalvHelpyzjlNodelist.Quiz  info = mQuizList.get(position);
        TextView tvHelpListTitle = (TextView) (convertView.findViewById(R.id.helplist_title));
        tvHelpListTitle.setText(info.strTitle);

        TextView tvHelpListtime = (TextView) (convertView.findViewById(R.id.helplist_time));
        tvHelpListtime.setText(info.strCdate);

        // The listener is replaced on each bind, so a reused row always opens the record now at
        // its position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YzjlContentActivity.mstrTitle = info.strTitle;
                Intent  intent = new Intent();
                intent.setClass(convertView.getContext().getApplicationContext(), YzjlContentActivity.class);
                // Parsing and reformatting normalizes the id, so "042" is sent as "42". A null or
                // non-numeric id throws when the row is tapped.
                intent.putExtra("id", String.format("%d", Integer.parseInt(info.strId)));
                convertView.getContext().startActivity(intent);
            }
        });
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        if(convertView == null){
            convertView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.adapter_yzjl, null);
        }
        SetListItems(position, convertView);
        return convertView;
    }

}
