/*
 * Shows clothing entries, each with a name, a sale price, a struck-through original price, a unit
 * and a quantity field. The minus and plus buttons write the new count straight into the entry's
 * iNum and into the row's text field. The backing list itself therefore holds the chosen
 * quantities for anyone reading getClothesNodes. Rows reuse their views through the HolderView
 * tag.
 */
package com.welvozo.shequ.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.node.ClothAllNode;

import java.util.List;

public class ClothesAdapter extends BaseAdapter {
	private List<ClothAllNode.ClothNodes> clothesNodes;

	public ClothesAdapter(List<ClothAllNode.ClothNodes> clothesNodes) {
		super();
		this.clothesNodes = clothesNodes;
	}
	
	public List<ClothAllNode.ClothNodes> getClothesNodes() {
		return clothesNodes;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setClothesNodes(List<ClothAllNode.ClothNodes> clothesNodes) {
		this.clothesNodes = clothesNodes;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem has no such guard.
		return this.clothesNodes == null ? 0 : this.clothesNodes.size();
	}

	@Override
	public ClothAllNode.ClothNodes getItem(int position) {
		return this.clothesNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (null == convertView) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_clothxyy, null);
			holderView.cloth1 = (TextView)convertView.findViewById(R.id.cloth1);
			holderView.price1 = (TextView)convertView.findViewById(R.id.price1);
			holderView.price2 = (TextView)convertView.findViewById(R.id.price2);
			// The strike-through flag is set once, at inflation, and recycled views keep it.
			holderView.price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holderView.unit = (TextView)convertView.findViewById(R.id.unit);
			holderView.unit1 = (TextView)convertView.findViewById(R.id.unit1);
			holderView.nuber = (EditText)convertView.findViewById(R.id.nuber);
			holderView.reduce = (Button)convertView.findViewById(R.id.reduce);
			holderView.add = (Button)convertView.findViewById(R.id.add);
			convertView.setTag(holderView);
		}
		if (null == holderView) {
			holderView =  (HolderView)convertView.getTag();
		}
		final ClothAllNode.ClothNodes clothesNode = this.getItem(position);
		holderView.cloth1.setText(clothesNode.strCname);
		// Prices show two decimals, so 12.5 becomes "￥12.50".
		holderView.price1.setText(String.format("￥%.02f", clothesNode.dSaleprice));
		holderView.price2.setText(String.format("￥%.02f", clothesNode.dPrice));
		holderView.unit.setText(String.format("/%s", clothesNode.strNnit));
		holderView.unit1.setText(String.format("/%s", clothesNode.strNnit));
		holderView.nuber.setText(String.format("%d", clothesNode.iNum));
		final EditText nuber = holderView.nuber;
		// Listeners are rebound on every call, so a recycled row's buttons act on the entry now
		// shown there, not the one the row was inflated for.
		holderView.reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = clothesNode.iNum;
				// Quantity floors at zero: at 0 the test 0-1 >= 0 fails and nothing changes.
				if ((num - 1) >= 0) {
					clothesNode.iNum = num - 1;
					nuber.setText(String.format("%d", clothesNode.iNum));
				}
			}
		});
		holderView.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = clothesNode.iNum;
				// There is no upper limit on the quantity.
				clothesNode.iNum = num + 1;
				nuber.setText(String.format("%d", clothesNode.iNum));
			}
		});
		return convertView;
	}

	class HolderView {
		private TextView cloth1;
		private TextView price1;
		private TextView price2;
		private TextView unit;
		private TextView unit1;
		private EditText nuber;
		private Button reduce;
		private Button add;
	}
}
