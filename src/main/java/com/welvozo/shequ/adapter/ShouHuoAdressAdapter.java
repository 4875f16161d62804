/*
 * Backs an address list for PersonalMessageAdressActivity, binding each entry's name, phone and
 * address into recycled row views. The adapter does not pass data to the screens it works with
 * directly; it copies the chosen entry's fields into static fields of
 * PersonalMessageAdressActivity or PersonalMessageAdressBianJiActivity and then calls or starts
 * them. So those static fields must be written before DeleteAdress, SetMoRenAdress or the edit
 * screen runs. The edit icon starts the edit screen, the delete icon calls DeleteAdress, and a row
 * click calls SetMoRenAdress and recolours the row.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.houyuan.PersonalMessageAdressActivity;
import com.welvozo.shequ.activity.houyuan.PersonalMessageAdressBianJiActivity;
import com.welvozo.shequ.node.AdressShouHuoNode;

import java.util.LinkedList;
import java.util.List;

public class ShouHuoAdressAdapter extends BaseAdapter {

    /**
     * Starts empty; setmItemList swaps in the caller's list itself, so later adds and RemoveAll
     * act on that list.
     */
    private List<AdressShouHuoNode.AdressShouHuoInfo> mItemList = new LinkedList<AdressShouHuoNode.AdressShouHuoInfo>();
    private PersonalMessageAdressActivity mPersonalMessageAdressActivity;

    /**
     * Kept so the click handlers can call DeleteAdress and SetMoRenAdress on the live screen.
     */
    public ShouHuoAdressAdapter(PersonalMessageAdressActivity mPersonalMessageAdressActivity) {
        this.mPersonalMessageAdressActivity = mPersonalMessageAdressActivity;
    }

    public Activity getActivity() {
        return null;
    }

    public List<AdressShouHuoNode.AdressShouHuoInfo> getmItemList() {
        return mItemList;
    }

    public void setmItemList(
            List<AdressShouHuoNode.AdressShouHuoInfo> mItemList) {
        this.mItemList = mItemList;
    }

    /**
     * Appends in the given order after any existing entries and does not call
     * notifyDataSetChanged, so the caller must refresh the list.
     */
    public void AddListAdressShouHuoInfos(List<AdressShouHuoNode.AdressShouHuoInfo> listNodes) {
        int j = listNodes.size();
        for (int i = 0; i < j; i++) {
            mItemList.add(listNodes.get(i));

        }

    }

    /**
     * Clears without notifying; the list redraws only after the caller calls notifyDataSetChanged.
     */
    public void RemoveAll() {
        mItemList.clear();
    }

    @Override
    public int getCount() {
        return mItemList.size();

    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever entries shift.
        return position;
    }

    @Override
    @SuppressLint("CutPasteId")
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Stays null for a recycled view and is then read back from the view's tag.
        HoldView holdView = null;
        if (convertView == null) {
            holdView = new HoldView();
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with no parent, so the layout root's layout parameters are not applied
            // against the list.
            convertView = inflater.inflate(R.layout.adapter_houyuan_personal_adress,
                    null);

            holdView.txt_person = (TextView) convertView.findViewById(R.id.tv_personal_name);
            holdView.txt_phone = (TextView) convertView.findViewById(R.id.tv_personal_number);
            holdView.txt_adress = (TextView) convertView.findViewById(R.id.huo_adress);
            holdView.image_bianji = (ImageView) convertView.findViewById(R.id.iv_bianji);
            holdView.image_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holdView);
        }
        if (holdView == null)
            holdView = (HoldView) convertView.getTag();
        final AdressShouHuoNode.AdressShouHuoInfo node = (AdressShouHuoNode.AdressShouHuoInfo) getItem(position);

        // A field is written only when it is not null; otherwise the TextView keeps whatever text
        // the recycled row last showed.
        if (node.strUname != null && node.strUname.trim() != "") {
            holdView.txt_person.setText(node.strUname);
        }
        if (node.strMobile != null && node.strMobile.trim() != "") {
            holdView.txt_phone.setText(node.strMobile);
        }
        if (node.strAdress != null && node.strAdress.trim() != "") {
            holdView.txt_adress.setText(node.strAdress);
        }
        // Listeners are set again on every bind so they capture this position's entry, not the one
        // the view was first built for.
        convertView.findViewById(R.id.iv_bianji).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The edit screen receives the entry through these static fields rather than
                // intent extras.
                PersonalMessageAdressBianJiActivity.mstrName = node.strUname;
                PersonalMessageAdressBianJiActivity.mstrPhone = node.strMobile;
                PersonalMessageAdressBianJiActivity.mstrArea = node.strArea;
                PersonalMessageAdressBianJiActivity.mstrAddress = node.strAdress;
                PersonalMessageAdressBianJiActivity.miZipcode = node.iZipcode;
                PersonalMessageAdressBianJiActivity.miAid = node.iAid;
                PersonalMessageAdressBianJiActivity.miUid = node.iUid;
                Intent intent = new Intent();
                intent.setClass(parent.getContext(), PersonalMessageAdressBianJiActivity.class);
                (parent.getContext()).startActivity(intent);
                // Makes the list not clickable once the edit screen has been started.
                parent.setClickable(false);
            }
        });
        convertView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // These must be set before DeleteAdress runs, since they tell it which entry to
                // delete.
                PersonalMessageAdressActivity.mstrAdress = node.strAdress;
                PersonalMessageAdressActivity.miAid = node.iAid;
                PersonalMessageAdressActivity.miUid = node.iUid;
                mPersonalMessageAdressActivity.DeleteAdress();
            }
        });
        // Sets the row's click handler for the entry now shown in this view.
        GetItem(position, convertView);
        return convertView;
    }

    // Clicking a row makes that address the default one and highlights the row
    void GetItem(int i, final View parent) {
        // Captured as final so the row's click handler acts on this entry.
        final AdressShouHuoNode.AdressShouHuoInfo node = (AdressShouHuoNode.AdressShouHuoInfo) getItem(i);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Either branch sets the same ids, calls SetMoRenAdress and colours the row.
                if (PersonalMessageAdressActivity.mstIsSell.equals("1")) {
                    GlobApplication tempApp1 = (GlobApplication) mPersonalMessageAdressActivity.getApplicationContext();
                    PersonalMessageAdressActivity.miAid = node.iAid;
                    PersonalMessageAdressActivity.miUid = node.iUid;
                    mPersonalMessageAdressActivity.SetMoRenAdress();
                    // Colours the view with id dingdanliebiao inside the clicked row, using an
                    // ARGB literal with full alpha.
                    parent.findViewById(R.id.dingdanliebiao).setBackgroundColor(0xff90d5d0);
                } else {
                    PersonalMessageAdressActivity.miAid = node.iAid;
                    PersonalMessageAdressActivity.miUid = node.iUid;
                    mPersonalMessageAdressActivity.SetMoRenAdress();
                    parent.findViewById(R.id.dingdanliebiao).setBackgroundColor(0xff90d5d0);
                }
                // Cleared after every click, so a value of "1" affects only one click.
                PersonalMessageAdressActivity.mstIsSell = "";
            }
        });
    }

    /**
     * Caches the row's child views in the view's tag so that recycled rows skip the findViewById
     * lookups.
     */
    class HoldView {
        TextView txt_person;
        TextView txt_phone;
        TextView txt_adress;
        ImageView image_bianji;
        ImageView image_delete;
        View dingdanliebiao;
    }

}
